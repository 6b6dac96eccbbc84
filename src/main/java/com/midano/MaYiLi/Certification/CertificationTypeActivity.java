/*
 * Entry screen for choosing the kind of certification. Company leads to
 * CertificationSettleTypeActivity for the settlement choice, household goes straight to
 * EnterpriseInfoActivity with type "4", and the personal option only shows a notice. Each route
 * that opens a screen also finishes this one, so going back from there does not return here.
 */
package com.midano.MaYiLi.Certification;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;

public class CertificationTypeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_type);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onClickCompany(View view) {
        startActivity(new Intent(this, CertificationSettleTypeActivity.class));
        finish();
    }

    public void onClickHousehold(View view) {
        startActivity(new Intent(this, EnterpriseInfoActivity.class).putExtra("type", "4"));
        finish();
    }

    /**
     * Opens no screen; the dialog only explains that this kind of certification is paused.
     */
    public void onClickPerson(View view) {
        initTip();
    }

    private void initTip() {
        // Both buttons only dismiss the dialog, and no choice is recorded.
        new AlertDialog.Builder(this).setTitle("提示：").setMessage("\t\t根据上游银行调整，暂停小微商户认证申请，请选择企业与个体户认证，开通时间另行通知。").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNeutralButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
}
