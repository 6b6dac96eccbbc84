/*
 * Lists the stores linked to the signed-in user and lets merchants delete one after confirming.
 * The list is fetched from the server each time the screen resumes and on each pull-down. getTask
 * builds the request from the role and ids read through PersonType, then runs MessageTask.
 * MessageTask's onPostExecute shows either the list or an empty-state tip, and sets the adapter's
 * click handlers. A merchant's long press opens showDialog; confirming calls getDelected, which
 * runs DeleteTask, and a successful delete calls getTask again. Both tasks turn a missing or
 * unparsable reply into code -1 and treat code 0 as success.
 */
package com.midano.MaYiLi.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.Sp.util.ToastUtil;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.adapter.AdapterBase;
import com.midano.MaYiLi.adapter.DoorManagerAdapter;
import com.midano.MaYiLi.entity.Door;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.utils.HttpHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 门店管理
 */
public class DoorManageActivity extends BaseActivity {
    /**
     * Pull-to-refresh list. Only the pull-down callback does any work.
     */
    private PullToRefreshListView listView;
    /**
     * Checked in MessageTask: only when it is 1 is the adapter attached and its rows replaced.
     */
    private int page =1;
    private DoorManagerAdapter adapter;

    private ImageView add_door,tip_img;
    private PercentRelativeLayout layout_tip;
    private TextView no_info;
    private TextView tip_text;

    /**
     * The builder and the built dialog are kept as fields so the cancel listener can dismiss the
     * same dialog it belongs to.
     */
    private AlertDialog.Builder dialog = null;
    private AlertDialog alert = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_manage);
        no_info = (TextView) findViewById(R.id.no_info);
        // Visible at start. MessageTask hides it when the returned store list is empty and shows
        // it again when stores come back.
        no_info.setVisibility(View.VISIBLE);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_door = (ImageView) findViewById(R.id.add_doors);
        tip_img = (ImageView) findViewById(R.id.tip_img);
        layout_tip = (PercentRelativeLayout) findViewById(R.id.layout_tip);// 没有门店布局
        tip_text = (TextView) findViewById(R.id.tip_text);
        add_door.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoorManageActivity.this,UpdateDoorShopActivity.class);
                // Passes type 0 to UpdateDoorShopActivity when it is opened from the add button.
                intent.putExtra("type",0);
                startActivity(intent);
            }
        });
        PersonType personType = new PersonType(this);
        // Only userType "1", the merchant role according to getTask's comments, gets the add
        // button.
        if (personType.readMap().get("userType").equals("1")){
            add_door.setVisibility(View.VISIBLE);
        }else {
            add_door.setVisibility(View.GONE);
        }
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads the whole list with the same request used in onResume.
                getTask();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Created once and reused. Each first-page result attaches it to the list again and
        // replaces its contents.
        adapter = new DoorManagerAdapter();
        // request location permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= 23) {
            ActivityCompat.requestPermissions(this, new String[] {
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, 111);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the list also refreshes when the user returns
        // from the add or detail screens.
        getTask();

    }

    /**
     * Picks which stored id to send as userId from the role. For example, userType "2" sends
     * storeId as userId. Any value other than "1" or "2" falls through to cashierId.
     */
    private void getTask() {
        HashMap<String,String> map = new HashMap<>();
        PersonType personType = new PersonType(this);
        String type = personType.readMap().get("userType");
        if (type.equals("1")){//商户身份
            String id = personType.readMap().get("merchantId");
            map.put("userId",id);
        } else if (type.equals("2")) { //门店管理者
            String id = personType.readMap().get("storeId");
            map.put("userId",id);

        }else {// 收银员
            String id = personType.readMap().get("cashierId");
            map.put("userId",id);
        }
        // The role is sent along with the id so the two go to the server together.
        map.put("userType",type);
        new MessageTask().execute(map);
    }
    /**
     * Only the positive button starts a deletion of the store with the given id. Cancel just
     * dismisses the dialog.
     */
    private void showDialog(final String id){
        dialog = new AlertDialog.Builder(this);
        alert = dialog.setTitle("提示：").setMessage("是否确定删除该门店")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alert.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getDelected(id);
                    }
                }).create();
        alert.show();
    }
    /**
     * Sends only storeId. DeleteTask reloads the list when the deletion succeeds.
     */
    private void getDelected(String id){
        HashMap<String,String> map = new HashMap<>();
        map.put("storeId",id);
        new DeleteTask().execute(map);
    }
    /**
     * Fetches the stores off the UI thread and renders them in onPostExecute on the UI thread.
     */
    class MessageTask extends AsyncTask<HashMap<String,String>, Void,
            Response<List<Door>>> {
        @Override
        protected Response<List<Door>>  doInBackground(HashMap<String, String>... params) {
            // A null reply from HttpHelper.post becomes code -1 and is reported as a network
            // error.
            String json = HttpHelper.post("https://api.example/wkb/store/getStores", params[0]);
            Response<List<Door>>  response = new Response<>();
            if (json == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    // The result field is parsed a second time with Gson into a Door list. A
                    // failure in either the JSON or the Gson step lands in the catch below as code
                    // -1.
                    List<Door> result = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<Door>>() {}.getType());
                        response.result = result;
                }catch (Exception e){
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }
        @Override
        protected void onPostExecute(Response<List<Door>> response) {
            super.onPostExecute(response);
            // Ends the refresh spinner before anything else so it stops on every outcome, errors
            // included.
            listView.onRefreshComplete();
            // -1 is the local failure marker set in doInBackground and 0 is success. Any other
            // code shows the server's message text.
            if (response.code == -1) {
                Toast.makeText(DoorManageActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            } else if (response.code == 0) {
                List<Door> list = response.result;
                if (list != null){
                    // Only the first page changes views. A non-empty list shows the rows; an empty
                    // one hides the list and shows the tip with the no-store image and a prompt to
                    // add one.
                    if (page == 1){
                        if (list.size()>0) {
                            layout_tip.setVisibility(View.GONE);
                            no_info.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
                        }else {
                            listView.setVisibility(View.GONE);
                            no_info.setVisibility(View.GONE);
                            tip_img.setImageResource(R.drawable.no_door);
                            tip_text.setText("你暂时还没有门店，请先添加");
                            layout_tip.setVisibility(View.VISIBLE);
                        }
                        // The adapter is set and its rows replaced in both cases, so an empty
                        // reply also clears rows left from an earlier load.
                        listView.setAdapter(adapter);
                        adapter.replaceList(list);
                    }
                    // Both listeners are set again on each successful load. The role is read from
                    // PersonType at click time, not when the listener is created.
                    adapter.setOnLongItemClickListener(new AdapterBase.OnLongItemClickListener<Door>() {
                        @Override
                        public void onLongItemClick(Door door) {
                            PersonType personType = new PersonType(DoorManageActivity.this);
                            // Only merchants may delete a store; any other role gets a toast
                            // instead.
                            if (personType.readMap().get("userType").equals("1")){//商户身份
                                showDialog(door.getId());
                            }else {
                                ToastUtil.showShortToast(DoorManageActivity.this,"该功能只能商家使用");
                            }
                        }
                    });
                    adapter.setOnItemClickListener(new AdapterBase.OnItemClickListener<Door>() {
                        @Override
                        public void onItemClick(Door door) {
                            PersonType personType = new PersonType(DoorManageActivity.this);
                            String usType = personType.readMap().get("userType");
                            // Merchants and store managers open the detail screen with the tapped
                            // Door passed as an extra. For any other role a tap does nothing.
                            if (usType.equals("1") || usType.equals("2")){
                                Intent intent =new Intent(DoorManageActivity.this,DoorDetalisActivity.class);
                                intent.putExtra("door",door);
                                startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                Toast.makeText(DoorManageActivity.this, response.message, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Uses the raw Response type because only code and message are read from the reply.
     */
    class DeleteTask extends AsyncTask<HashMap<String,String>, Void,
            Response> {
        @Override
        protected Response  doInBackground(HashMap<String, String>... params) {
            String json = HttpHelper.post("https://api.example/wkb/store/delStores", params[0]);
            Response<String>  response = new Response<>();
            if (json == null) {
                response.code = -1;
            } else {
                try {
                    Log.d("zan", "doInBackground: "+json.toString());
                    JSONObject jsonObject = new JSONObject(json);
                    response.code = jsonObject.optInt("code");
                    // Nothing in the body beyond code and message is used.
                    response.message = jsonObject.optString("message");
                }catch (Exception e){
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }
        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            // -1 is set when no body came back or it was malformed.
            if (response.code == -1) {
                Toast.makeText(DoorManageActivity.this, "网络错误,请确认网络", Toast.LENGTH_SHORT).show();
            } else if (response.code == 0) {
                Toast.makeText(DoorManageActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                // Reloads after a successful delete so the removed store drops out of the list.
                getTask();

            } else {
                Toast.makeText(DoorManageActivity.this, response.message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
