/*
 * Lets the user pick the account holder (legal person or not) and the account kind (public or
 * private), then turns the pair into a type code for EnterpriseInfoActivity. The two boolean
 * fields hold the choice. The click handlers change them and call isFaPerson or isGongAccount to
 * repaint the matching icon and text pair. The handlers refuse a non-legal person with a public
 * account.
 */
package com.midano.MaYiLi.Certification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;

public class CertificationSettleTypeActivity extends BaseActivity {
    private ImageView FaPersonImg, FFaPersonImg, GongAccountImg, SiAccountImg;
    private TextView FaPersonText, FFaPersonText, GongAccountText, SiAccountText;
    /**
     * Both start true, so the first tap on the non-legal-person option is refused until the
     * private account has been chosen.
     */
    private boolean faPerson = true, GongAccount = true;    //faPerson==true:法人账户/GongAccount==true:公账户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_settle_type);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    private void initView() {
        FaPersonImg = findViewById(R.id.FaPersonImg);
        FaPersonText = findViewById(R.id.FaPersonText);
        FFaPersonImg = findViewById(R.id.FFaPersonImg);
        FFaPersonText = findViewById(R.id.FFaPersonText);

        GongAccountImg = findViewById(R.id.GongAccountImg);
        GongAccountText = findViewById(R.id.GongAccountText);
        SiAccountImg = findViewById(R.id.SiAccountImg);
        SiAccountText = findViewById(R.id.SiAccountText);
    }

    /**
     * Refused while the public account is selected; choosing the private account first lets this
     * succeed.
     */
    public void onClickFeiFaPerson(View view) {
        if (GongAccount) {
            Toast.makeText(this, "非法人不能使用公账", Toast.LENGTH_SHORT).show();
        } else {
            faPerson = false;
            isFaPerson();
        }
    }

    public void onClickFaPerson(View view) {
        faPerson = true;
        isFaPerson();
    }

    public void onClickSiAccount(View view) {
        GongAccount = false;
        isGongAccount();
    }

    /**
     * Mirror of the guard in onClickFeiFaPerson: the public account can only be chosen while the
     * legal-person option is on.
     */
    public void onClickGongAccount(View view) {
        if (!faPerson) {
            Toast.makeText(this, "非法人不能使用公账", Toast.LENGTH_SHORT).show();
        } else {
            GongAccount = true;
            isGongAccount();
        }
    }

    /**
     * The chosen side gets the red icon and black text, the other side the grey icon and grey
     * text.
     */
    private void isFaPerson() {
        if (faPerson) {
            FaPersonImg.setImageResource(R.drawable.fa_red);
            FaPersonText.setTextColor(getResources().getColor(R.color.black));
            FFaPersonImg.setImageResource(R.drawable.ffa_hui);
            FFaPersonText.setTextColor(getResources().getColor(R.color.colorGray));
        } else {
            FaPersonImg.setImageResource(R.drawable.fa_hui);
            FaPersonText.setTextColor(getResources().getColor(R.color.colorGray));
            FFaPersonImg.setImageResource(R.drawable.ffa_red);
            FFaPersonText.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Same scheme as isFaPerson, driven by GongAccount.
     */
    private void isGongAccount() {
        if (GongAccount) {
            GongAccountImg.setImageResource(R.drawable.gong_red);
            GongAccountText.setTextColor(getResources().getColor(R.color.black));
            SiAccountImg.setImageResource(R.drawable.si_hui);
            SiAccountText.setTextColor(getResources().getColor(R.color.colorGray));
        } else {
            GongAccountImg.setImageResource(R.drawable.honghui);
            GongAccountText.setTextColor(getResources().getColor(R.color.colorGray));
            SiAccountImg.setImageResource(R.drawable.si_red);
            SiAccountText.setTextColor(getResources().getColor(R.color.black));
        }
    }

    public void next(View view) {
        String type;
        String fullType = faPerson ? "法人" : "非法人";
        fullType += GongAccount ? ",公账" : ",私账";
        // Legal person with public account sends "1", legal person with private sends "2",
        // non-legal person with private sends "3".
        if (faPerson && GongAccount) {
            type = "1";
        } else if (faPerson && !GongAccount) {
            type = "2";
        } else if (!(faPerson || GongAccount)) {
            type = "3";
        } else {
            // The pair left over, non-legal person with public account, is the one the click
            // guards refuse; it shows an error and stays here.
            Toast.makeText(this, "你的选择有误，请重新选择", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, EnterpriseInfoActivity.class).putExtra("type", type));
        finish();
    }
}
