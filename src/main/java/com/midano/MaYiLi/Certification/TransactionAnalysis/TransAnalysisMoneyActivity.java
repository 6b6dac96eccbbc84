/*
 * Entry screen that reads the userType string stored by PersonType and opens
 * TransAnalysisActivity2 with the matching userType, id and operType, or shows a toast when the
 * stored type has no entry.
 */
package com.midano.MaYiLi.Certification.TransactionAnalysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.PersonType;

public class TransAnalysisMoneyActivity extends BaseActivity{
    private PersonType personType;
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trans_analysis_money);

        personType = new PersonType(this);
        // Read once in onCreate; both click handlers compare it with "1" and "2".
        type =personType.readMap().get("userType");
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Only stored type "1" opens the screen with operType 1, using merchantId as the id and
     * userType 1; every other type gets a toast.
     */
    public void onClickCompany(View view){
        //商圈
        if (type.equals("1")) {
            //总账号
            startActivity(new Intent(this, TransAnalysisActivity2.class).putExtra("userType", 1).
                   putExtra("id",personType.readMap().get("merchantId")).putExtra("operType",1));
        } else {
            Toast.makeText(this, "暂无权限使用", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Type "1" opens operType 2 with merchantId. Type "2" opens it as userType 2 with storeId and
     * name, so TransAnalysisActivity2 shows the name and hides select_yh. Any other type gets a
     * toast.
     */
    public void onClickHousehold(View view){
        //员工
        if (type.equals("1")) {
            //总账号
            startActivity(new Intent(this, TransAnalysisActivity2.class).putExtra("userType", 1).
                    putExtra("id",personType.readMap().get("merchantId")).putExtra("operType",2));
        } else if(type.equals("2")){
            startActivity(new Intent(this, TransAnalysisActivity2.class).putExtra("userType", 2).
                    putExtra("id",personType.readMap().get("storeId"))
                    .putExtra("name",personType.readMap().get("name")).putExtra("operType",2));
        } else {
            Toast.makeText(this, "暂无权限使用", Toast.LENGTH_SHORT).show();
        }
    }
}
