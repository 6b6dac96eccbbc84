/*
 * Shows the merchant's settlement bank card: holder name, the last four characters of the account,
 * and a background chosen from the bank name. getNet posts the stored merchantId through MyTask.
 * It runs in onCreate and again on every onRestart, so coming back to this screen reloads the
 * card. The reply's result is read as a Gson LinkedTreeMap of string fields.
 */
package com.midano.MaYiLi.mine;

import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.utils.MyTask;
import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;

/**
 * 我的银行卡
 */

public class MyBankActivity extends BaseActivity {
    private PercentRelativeLayout layout;
    private TextView accountName, settleAccount;
    /**
     * Created in onCreate before the first getNet; onRestart's later calls reuse it.
     */
    private PersonType type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank);
        layout = (PercentRelativeLayout) findViewById(R.id.layout);
        accountName = (TextView) findViewById(R.id.accountName);
        settleAccount = (TextView) findViewById(R.id.settleAccount);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        type= new PersonType(this);
        getNet();
    }

    /**
     * Runs when the activity returns from the stopped state, for example after another screen
     * covered it, so the card is fetched again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getNet();
    }

    private void getNet() {
        String userId = type.readMap().get("merchantId");
        HashMap<String,String> map=new HashMap<>();
        map.put("merchantId",userId);
        new MyTask("https://api.example/wkb/merchant/getSettleCard"){
            @Override
            @SuppressWarnings("unchecked")
            protected void doResult(Response t) {
                Log.d("bank", "doResult: "+t.toString());
                if(t.code==0){
                    // A null result becomes an empty map, so each lookup below yields null instead
                    // of failing. A non-null result is cast unchecked, which the annotation
                    // allows.
                    LinkedTreeMap<String,String> map= t.result == null ? new LinkedTreeMap<String, String>() : (LinkedTreeMap<String, String>) t.result;
                    String Name=map.get("accountName");
                    String SettleAccount=map.get("settleAccount");
                    // A missing branch name becomes an empty string, so no bank check matches and
                    // the layout's default background stays.
                    String AccountBranchBank=map.get("accountBranchBank") == null ? "" : map.get("accountBranchBank");
                    // These checks are not exclusive; each match sets the background again. If a
                    // name contains two of these bank names, the later check wins.
                    if (AccountBranchBank.contains("农业银行")) layout.setBackgroundResource(R.drawable.nongye);
                    if (AccountBranchBank.contains("工商银行")) layout.setBackgroundResource(R.drawable.gongshang);
                    if (AccountBranchBank.contains("光大银行")) layout.setBackgroundResource(R.drawable.guangda);
                    if (AccountBranchBank.contains("广发银行")) layout.setBackgroundResource(R.drawable.guangfa);
                    if (AccountBranchBank.contains("华夏银行")) layout.setBackgroundResource(R.drawable.huaxia);
                    if (AccountBranchBank.contains("建设银行")) layout.setBackgroundResource(R.drawable.jianshe);
                    if (AccountBranchBank.contains("交通银行")) layout.setBackgroundResource(R.drawable.jiaotong);
                    if (AccountBranchBank.contains("民生银行")) layout.setBackgroundResource(R.drawable.mingsheng);
                    if (AccountBranchBank.contains("平安银行")) layout.setBackgroundResource(R.drawable.pingan);
                   // Both spellings select the same drawable.
                   if (AccountBranchBank.contains("浦发银行")||AccountBranchBank.contains("浦东发展银行")) layout.setBackgroundResource(R.drawable.pufa);
                   if (AccountBranchBank.contains("招商银行")) layout.setBackgroundResource(R.drawable.zhaoshang);
                   if (AccountBranchBank.contains("中国银行")) layout.setBackgroundResource(R.drawable.china);
                    if (SettleAccount != null) {
                        // substring needs at least four characters. An account ending in 5678 is
                        // shown as three masked groups followed by 5678.
                        String m1=SettleAccount.substring(SettleAccount.length()-4);
                        settleAccount.setText("****      ****      ****     "+m1);
                    }
                    // Set even when the name key is missing, in which case a null name is passed
                    // to setText.
                    accountName.setText(Name);
                }else Toast.makeText(MyBankActivity.this, t.message, Toast.LENGTH_SHORT).show();
            }
        }.execute(map);
    }
}
