/*
 * Shows a fixed menu of data-analysis entries and routes each tap by entry id and the stored user
 * type. onCreate sets the title, hides the add button and the no-info text, and turns off
 * pull-to-refresh. It then fills the adapter with Door objects built from parallel local arrays
 * and installs the click listener that starts the matching screen.
 */
package com.midano.MaYiLi.Certification.TransactionAnalysis;

import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.adapter.AdapterBase;
import com.midano.MaYiLi.adapter.TransAnalysisSelectAdapter;
import com.midano.MaYiLi.entity.Door;
import com.midano.MaYiLi.entity.PersonType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *数据分析 选择
 *
 */
public class TransAnalysisSelectActivity extends BaseActivity {
    //------本地组件---Start----
    private TextView title,no_info;
    private PullToRefreshListView listView;
    private TransAnalysisSelectAdapter adapter ;
    private PercentRelativeLayout layout_tip;
    private ImageView tip_img,add_door;
    private TextView tip_text;
    //----参数----
    private int page = 1;
    private AlertDialog.Builder dialog = null;
    private AlertDialog alert = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_manage);
        no_info = (TextView)findViewById(R.id.no_info);
        no_info.setVisibility(View.GONE);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        add_door = (ImageView)findViewById(R.id.add_doors);
        tip_img = (ImageView)findViewById(R.id.tip_img);
        layout_tip = (PercentRelativeLayout)findViewById(R.id.layout_tip);
        tip_text = (TextView)findViewById(R.id.tip_text);

        title = (TextView)findViewById(R.id.title);
        title.setText("数据分析");
        add_door.setVisibility(View.GONE);

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // Pulling is turned off; the list is built locally and is not reloaded.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new TransAnalysisSelectAdapter();
        listView.setAdapter(adapter);

        List<Door> doorList = new ArrayList<>();
        // The icon, name and description arrays are indexed together; the loop below reads only
        // the first two indexes, so only the business-data and amount-ranking entries are shown.
        int[] icon = {R.drawable.icon_1,R.drawable.icon_2,R.drawable.icon_3,R.drawable.icon_4};
        String[] name = {"经营数据","交易额排名","活动分析","会员分析"};
        String[] deitl = {"查看店铺经营情况","查看店铺与员工交易额排名情况","查看参与活动使用情况","查看会员使用情况"};
        for(int i=0;i<2;i++)
        {
            Door door = new Door();
            door.setName(name[i]);
            door.setAddress(deitl[i]);
            door.setImg(icon[i]);
            // The id is the array index as a string, which onItemClick compares against "0" and
            // "1".
            door.setId(""+i);
            doorList.add(door);
        }
        adapter.replaceList(doorList);
        adapter.setOnItemClickListener(new AdapterBase.OnItemClickListener<Door>() {
            @Override
            public void onItemClick(Door data) {
                // Stored user info is read again on every tap, so the routing follows the current
                // saved user type.
                PersonType p = new PersonType(TransAnalysisSelectActivity.this);
                HashMap< String, String> map1 = p.readMap();
                String type =map1.get("userType");
                String id = data.getId();
                if(id.equals("0"))
                {
                    // User type "1" opens TransAnalysisActivity2 with the merchantId, "2" opens it
                    // with the storeId and name, and any other value shows a no-permission toast.
                    if(type.equals("1"))
                    {
                        startActivity(new Intent(TransAnalysisSelectActivity.this, TransAnalysisActivity2.class).putExtra("userType",1).putExtra("id",map1.get("merchantId")).putExtra("operType",0));
                    }else if(type.equals("2"))
                    {
                        startActivity(new Intent(TransAnalysisSelectActivity.this, TransAnalysisActivity2.class).putExtra("userType",2).putExtra("id",map1.get("storeId")).putExtra("name",map1.get("name")).putExtra("operType",0));
                    }else
                    {
                        Toast.makeText(TransAnalysisSelectActivity.this,"暂无权限使用",Toast.LENGTH_SHORT).show();
                    }
                }else
                if(id.equals("1"))
                {
                    // The ranking entry opens TransAnalysisMoneyActivity with no extras, whatever
                    // the user type.
                    startActivity(new Intent(TransAnalysisSelectActivity.this, TransAnalysisMoneyActivity.class));
                }else
                {
                    Toast.makeText(TransAnalysisSelectActivity.this,"正在开发中",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
