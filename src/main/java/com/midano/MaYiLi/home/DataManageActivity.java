/*
 * Lists the signed-in user's stores and opens transaction analysis for one store or for the whole
 * merchant. onCreate sets the title, hides the add icon, wires the merchant-wide analysis button
 * and calls getTask, which picks the user id by user type and posts it through MessageTask.
 * MessageTask parses the reply into Door objects, switches between the list and the empty-state
 * tip, fills DoorManagerAdapter and installs the item click handler. showDialog, getDelected and
 * DeleteTask form a separate confirm-then-delete path that posts a store id and reports the
 * outcome as a toast.
 */
package com.midano.MaYiLi.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.TransactionAnalysis.TransAnalysisActivity;
import com.midano.MaYiLi.Certification.TransactionAnalysis.TransAnalysisActivity2;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.adapter.AdapterBase;
import com.midano.MaYiLi.adapter.DoorManagerAdapter;
import com.midano.MaYiLi.entity.Door;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.utils.HttpHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DataManageActivity extends BaseActivity {
    /**
     * Only ever holds 1 in this class, so every successful reply takes the first-page branch and
     * replaces the whole list.
     */
    private int page=1;
    private PullToRefreshListView listView;
    private DoorManagerAdapter adapter;
    private PercentRelativeLayout layout_tip;
    /**
     * Read from the intent's "type" extra (default 0) and forwarded to the per-store analysis as
     * "operType".
     */
    private int opearType;
    private TextView add_sd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_manage);
        TextView title=findViewById(R.id.title);
        title.setText("店铺数据");
        layout_tip=findViewById(R.id.layout_tip);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView adddoors=findViewById(R.id.add_doors);
        // The add icon is hidden, and the second header button add_doors2 is used for the merchant
        // analysis instead.
        adddoors.setVisibility(View.GONE);
        opearType=getIntent().getIntExtra("type",0);
        add_sd=findViewById(R.id.add_doors2);
        // Shown here only: opens the analysis of the whole merchant, which needs the merchant's id.
        add_sd.setVisibility(View.VISIBLE);
        add_sd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // readMap is read again on each tap, so the merchantId sent is the one stored at
                // click time.
                startActivity(new Intent(DataManageActivity.this, TransAnalysisActivity.class).putExtra("userType",1).putExtra("id",new PersonType(DataManageActivity.this).readMap().get("merchantId")));
            }
        });
        listView=findViewById(R.id.listView);
        adapter=new DoorManagerAdapter();
        // The adapter is attached to the list only when the first reply arrives, in
        // MessageTask.onPostExecute.
        getTask();
    }

    private void getTask() {
        HashMap<String,String> map=new HashMap<>();
        PersonType type=new PersonType(this);
        String userType= type.readMap().get("userType");
        String userId;
        //用户类型为商户。把商户id存上
        if (userType.equals("1")){
            userId=type.readMap().get("merchantId");
        } else if (userType.equals("2")){
            userId=type.readMap().get("storeId");
        } else {
            userId=type.readMap().get("cashierId");
        }
        map.put("userId",userId);
        map.put("userType",userType);
        new MessageTask().execute(map);
    }
    class MessageTask extends AsyncTask<HashMap<String,String>, Void, Response<List<Door>>> {

        @Override
        protected Response<List<Door>> doInBackground(HashMap<String, String>... params) {
            String json=HttpHelper.post("https://api.pay.example/wkb/store/getStores",params[0]);
            Response<List<Door>> response=new Response<>();
            if (json==null){
                response.code=-1;
            }else {
                try {
                    JSONObject obj=new JSONObject(json);
                    response.code=obj.optInt("code");
                    response.message=obj.optString("message");
                    // optString gives "" when "result" is absent, and Gson returns null for empty
                    // input, so a reply without a result arrives with a null list. A malformed
                    // result throws, and the exception is caught as -1.
                    List<Door> doors=new Gson().fromJson(obj.optString("result"),new TypeToken<List<Door>>(){}.getType());
                    response.result=doors;
                }catch (Exception e){
                    response.code=-1;
                    e.printStackTrace();
                }

            }

            return response;
        }

        @Override
        protected void onPostExecute(final Response<List<Door>> listResponse) {
            super.onPostExecute(listResponse);
            // The refresh indicator is ended before anything else, so it stops on errors and on
            // the null-list return too.
            listView.onRefreshComplete();
            if (listResponse.code==-1){
                Toast.makeText(DataManageActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
            }else if (listResponse.code==0){
                List<Door> results=listResponse.result;
                if (results==null)
                    return;
                // An empty first page swaps the list for layout_tip, and a non-empty one does the
                // reverse; setAdapter runs again on every such reply, before replaceList.
                if (page==1){
                    if (results.size()>0){
                        layout_tip.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }else {
                        listView.setVisibility(View.GONE);
                        layout_tip.setVisibility(View.VISIBLE);
                    }
                    listView.setAdapter(adapter);
                    adapter.replaceList(results);
                }
                // The handler is replaced on each successful reply and re-reads the user type at
                // tap time. Only types "1" and "2" open TransAnalysisActivity2, passing the store
                // id and name, userType 2 and the operType from the intent; other types get no
                // reaction.
                adapter.setOnItemClickListener(new AdapterBase.OnItemClickListener<Door>() {
                    @Override
                    public void onItemClick(Door door) {
                        PersonType type=new PersonType(DataManageActivity.this);
                        if (type.readMap().get("userType").equals("1")||type.readMap().get("userType").equals("2")){
                            Intent intent=new Intent(DataManageActivity.this,TransAnalysisActivity2.class);
                            intent.putExtra("id",door.getId());
                            intent.putExtra("userType",2);
                            intent.putExtra("name",door.getName());
                            intent.putExtra("operType",opearType);
                            startActivity(intent);
                        }
                    }
                });
            }else{
                Toast.makeText(DataManageActivity.this,listResponse.message,Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Kept as fields so that the cancel listener can dismiss through alert. alert is assigned from
     * create() before show() makes the buttons reachable.
     */
    private AlertDialog.Builder dialog=null;
    private AlertDialog alert=null;
    /**
     * Only the confirm button starts the delete request for storeId.
     */
    private void showDialog(final String storeId){
        dialog=new AlertDialog.Builder(this);
        alert=dialog.setTitle("提示：")
                .setMessage("是否确定删除该门店")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alert.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getDelected(storeId);

                    }
                }).create();
        alert.show();
    }

    private void getDelected(String storeId){
        HashMap<String,String> map=new HashMap<>();
        map.put("storeId",storeId);
        new DeleteTask().execute(map);
    }
    class DeleteTask extends  AsyncTask<HashMap<String,String>,Void,Response>{

        @Override
        protected Response doInBackground(HashMap<String, String>... params) {
            Response response=new Response();
            String json=HttpHelper.post("https://api.pay.example/wkb/store/delStores",params[0]);
            if (json==null){
                response.code=-1;
            }else {
                try {
                    //解析返回的Json数据
                    Log.d("zan", "doInBackground: "+json.toString());
                    JSONObject obj=new JSONObject(json);
                    //返回的错误码
                    response.code=obj.optInt("code");
                    //返回的错误信息
                    response.message=obj.optString("message");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(Response aVoid) {
            super.onPostExecute(aVoid);
            // -1 gives a network-error toast, 0 a success toast and any other code the server's
            // message. In every case the screen and the list are left as they are.
            if (aVoid.code==-1){
                Toast.makeText(DataManageActivity.this,"网络错误,请确认网络",Toast.LENGTH_SHORT).show();
            }else if (aVoid.code==0){
                Toast.makeText(DataManageActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(DataManageActivity.this,aVoid.message,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
