/*
 * Lists the employees (cashiers) tied to the signed-in account and lets merchant and store users
 * open them for adding or editing. onCreate wires the views and builds an EmployeeAdapter. Each
 * onResume and each pull-down calls getTask, which builds a request from the PersonType map and
 * runs MessageTask. MessageTask fetches in the background, then on the main thread stops the
 * refresh indicator, switches between the list and the empty tip, fills the adapter and sets item
 * clicks. A separate confirmation path runs showDialog, then getDelected, then DeleteTask, which
 * posts a delete request and reports the result in a toast.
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
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.adapter.AdapterBase;
import com.midano.MaYiLi.adapter.EmployeeAdapter;
import com.midano.MaYiLi.entity.Cashiers;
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
 * 员工管理页
 */

public class EmployeeManageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private TextView title;
    private ImageView add_door;
    private PullToRefreshListView listView;
    private EmployeeAdapter adapter;
    /**
     * Only when page is 1 does MessageTask.onPostExecute attach the adapter, replace its rows and
     * choose between the list and the empty tip.
     */
    private int page = 1;
    private PercentRelativeLayout layout_tip;
    private TextView tip_text;
    private ImageView tip_img;
    private AlertDialog.Builder dialog = null; //创建类AlertDialog.Builder的对象dialog
    /**
     * alert is kept as a field because the negative button's listener reads it when clicked, which
     * is after create() has assigned it.
     */
    private AlertDialog alert = null;    //创建类AlertDialog的对象alert
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_manage);

        title = findViewById(R.id.title);
        title.setText("员工管理");
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This button opens EmployeeDetailsActivity with type 0, while item clicks pass type 1
        // plus a "cashiers" JSON extra, so the details screen can tell the two cases apart.
        add_door = findViewById(R.id.add_doors);
        tip_img = findViewById(R.id.tip_img);
        layout_tip = findViewById(R.id.layout_tip);
        tip_text = findViewById(R.id.tip_text);
        add_door.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmployeeManageActivity.this, EmployeeDetailsActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        PersonType person = new PersonType(this);
        String userType = person.readMap().get("userType");
        // Any userType other than "1" or "2" hides the button; for example, "3" sets it to GONE.
        if (userType.equals("1") || userType.equals("2")) { //收银员不可以添加员工
            add_door.setVisibility(View.VISIBLE);
        } else {
            add_door.setVisibility(View.GONE);
        }
        listView = findViewById(R.id.listView);
        listView.setOnRefreshListener(this);
        // The adapter is not attached here; MessageTask attaches it to listView only after a
        // successful first-page response.
        adapter = new EmployeeAdapter();

    }

    /**
     * The userId key takes a different stored id depending on userType. For example, userType "2"
     * sends userId set to the stored storeId along with userType "2", while any unlisted type
     * falls through to cashierId.
     */
    private void getTask() {
        HashMap<String, String> map = new HashMap<>();
        PersonType person = new PersonType(this);
        String userType = person.readMap().get("userType");
        String id = null;
        if (userType.equals("1")) {  //1为商户 2为门店 其他为收银员
            id = person.readMap().get("merchantId");
        } else if (userType.equals("2")) {
            id = person.readMap().get("storeId");
        } else {
            id = person.readMap().get("cashierId");
        }
        map.put("userId", id);
        map.put("userType", userType);
        new MessageTask().execute(map);
    }

    /**
     * Pull-down reloads the whole list with the same request that onResume sends.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getTask();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Reloading on every resume means the list is fetched again after returning from
     * EmployeeDetailsActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getTask();
    }

    /**
     * The positive button forwards the captured id to getDelected, and the negative button closes
     * the dialog through the alert field.
     */
    private void showDialog(final String storeId) {
        dialog = new AlertDialog.Builder(this);
        alert = dialog
                .setTitle("提示：")
                .setMessage("是否确定删除该门店")
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alert.dismiss();
                            }

                        })
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getDelected(storeId);
                            }
                        }).create();             //创建AlertDialog对象
        alert.show();
    }

    /**
     * The id is sent under the key "storeId" in the map that DeleteTask posts.
     */
    private void getDelected(String storeId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("storeId", storeId);
        new DeleteTask().execute(map);
    }

    /**
     * A null reply from HttpHelper.post becomes code -1. Otherwise code and message come from JSON
     * optInt and optString, which return 0 and an empty string when a key is absent.
     */
    class DeleteTask extends AsyncTask<HashMap<String, String>, Void, Response> {

        @Override
        protected Response doInBackground(HashMap<String, String>... params) {
            Response response = new Response();
            String result = HttpHelper.post("https://api.pay.example/wkb/store/delStores", params[0]);
            if (result == null) {
                response.code = -1;

            } else {
                try {
                    Log.d("devlog", "doInBackground: " + result.toString());
                    JSONObject jsonObject = new JSONObject(result);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            if (response.code == -1) {
                Toast.makeText(EmployeeManageActivity.this, "网络错误,请确认网络", Toast.LENGTH_SHORT).show();
            } else if (response.code == 0) {
                Toast.makeText(EmployeeManageActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(EmployeeManageActivity.this, response.message, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Reply handling resembles DeleteTask's, but here any exception during parsing, including one
     * from Gson, also sets code -1, so onPostExecute shows the network-error toast.
     */
    class MessageTask extends AsyncTask<HashMap<String, String>, Void, Response<List<Cashiers>>> {

        @Override
        protected Response<List<Cashiers>> doInBackground(HashMap<String, String>... params) {
            String result = HttpHelper.post("https://api.pay.example/wkb/store/getCashiers", params[0]);

            Response<List<Cashiers>> response = new Response<>();
            if (result == null) {
                response.code = -1;

            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");

                    // The "result" field is read as a string and deserialized by Gson into a typed
                    // List<Cashiers>. The anonymous TypeToken keeps the generic type at runtime.
                    List<Cashiers> list = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<Cashiers>>() {
                    }.getType());
                    response.result = list;
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(final Response<List<Cashiers>> response) {
            super.onPostExecute(response);
            // This runs before the branch on code, so the pull-down indicator stops on every
            // outcome, errors included.
            listView.onRefreshComplete();
            if (response.code == -1) {
                Toast.makeText(EmployeeManageActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            } else if (response.code == 0) {
                final List<Cashiers> storesList = response.result;
                // A missing result leaves the list null, which skips all list updates while still
                // counting as code 0.
                if (storesList != null) {
                    if (page == 1) {
                        if (storesList.size() > 0) {
                            layout_tip.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            listView.setVisibility(View.GONE);
                            tip_img.setImageResource(R.drawable.no_users);
                            tip_text.setText("你暂时还没会员，请先添加");
                            layout_tip.setVisibility(View.VISIBLE);
                        }
                        listView.setAdapter(adapter);
                        adapter.replaceList(storesList);
                    }
                    // The listener is set again on each successful response. It reads userType at
                    // tap time, and only types "1" and "2" open the details. Taps from other user
                    // types do nothing.
                    adapter.setOnItemClickListener(new AdapterBase.OnItemClickListener<Cashiers>() {
                        @Override
                        public void onItemClick(final Cashiers stores) {

                            PersonType person = new PersonType(EmployeeManageActivity.this);
                            String PersonType = person.readMap().get("userType");

                            if (PersonType.equals("1") || PersonType.equals("2")) {   //1为商户 2为门店
                                Intent intent = new Intent(EmployeeManageActivity.this, EmployeeDetailsActivity.class);
                                // The tapped item goes to the details screen as Gson JSON in the
                                // "cashiers" extra.
                                String storesString = new Gson().toJson(stores);
                                intent.putExtra("cashiers", storesString);
                                intent.putExtra("type", 1);
                                Log.e("tag", "123123------"+storesString);

                                startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                Toast.makeText(EmployeeManageActivity.this, response.message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
