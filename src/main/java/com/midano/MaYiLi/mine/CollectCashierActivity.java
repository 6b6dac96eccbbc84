/*
 * Shows a pull-to-refresh list of cashiers fetched from the server and hands the one the user taps
 * back to the calling activity. onCreate picks where the owner id comes from. With the type extra
 * at 0 or absent, getNet reads the logged-in user's type and matching id from PersonType;
 * otherwise the storeId extra is used with user type "2". Both paths end in getNetCashiers, which
 * starts a MessageTask. The task posts and parses in the background, then onPostExecute on the UI
 * thread fills the adapter, switches between list and empty tip, and wires the item click that
 * sets RESULT_OK and finishes.
 */
package com.midano.MaYiLi.mine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择收银员
 */

public class CollectCashierActivity extends BaseActivity {
    /**
     * Bound in onCreate and read later by MessageTask.onPostExecute; the task is started only at
     * the end of onCreate, so these are set before any result arrives.
     */
    private ImageView tip_img;
    private TextView title;
    private TextView tip_text;
    private PullToRefreshListView listView;
    /**
     * Created once here but attached to the list only after a successful reply.
     */
    private EmployeeAdapter adapter;
    private PercentRelativeLayout layout_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the door-management layout, whose add button is hidden below because this screen
        // only selects.
        setContentView(R.layout.activity_door_manage);
        title = (TextView) findViewById(R.id.title);
        title.setText("分配收银员");
        tip_img = (ImageView) findViewById(R.id.tip_img);
        layout_tip = (PercentRelativeLayout) findViewById(R.id.layout_tip);
        tip_text = (TextView) findViewById(R.id.tip_text);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.add_doors).setVisibility(View.GONE);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        adapter = new EmployeeAdapter();
        // A missing type extra defaults to 0, so a caller that passes nothing gets the list for
        // the logged-in account. Any other value lists the given store's cashiers: type 1 with
        // storeId "12" posts userId "12" and userType "2", and the title is changed to match.
        if(getIntent().getIntExtra("type",0)==0)getNet();
        else {
            getNetCashiers(getIntent().getStringExtra("storeId"),"2");
            title.setText("选择收银员");
        }
    }

    /**
     * Maps the stored userType to the id key for that account: 1 uses merchantId, 2 storeId and 3
     * cashierId. The checks are separate ifs, but one string can match at most one of them. For
     * any other type no request is sent and the list stays as the layout left it.
     */
    private void getNet() {
        PersonType personType = new PersonType(CollectCashierActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CollectCashierActivity.this);
        layoutManager.setOrientation(layoutManager.VERTICAL);
        String user_type = personType.readMap().get("userType");
        if (user_type.equals("1")) {
            String userId = personType.readMap().get("merchantId");
            getNetCashiers(userId,user_type);
        }
        if (user_type.equals("2")) {
            String userId = personType.readMap().get("storeId");
            getNetCashiers(userId,user_type);
        }
        if (user_type.equals("3")) {
            String userId = personType.readMap().get("cashierId");
            getNetCashiers(userId,user_type);
        }
    }

    /**
     * Each call builds a fresh form map and starts a new task, so the reply of each call replaces
     * the list contents when it arrives.
     */
    private void getNetCashiers(String userId,String user_type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("userType", user_type);
        new MessageTask().execute(map);
    }

    /**
     * Generic parameters are the request map in, no progress, and a parsed Response out; as an
     * inner class it can reach the activity's views and setResult.
     */
    class MessageTask extends AsyncTask<HashMap<String, String>, Void, Response<List<Cashiers>>> {

        @Override
        protected Response<List<Cashiers>> doInBackground(HashMap<String, String>... maps) {
            String json = HttpHelper.post("https://api.example/wkb/store/getCashiers", maps[0]);
            Response<List<Cashiers>> response = new Response<>();
            // A null body from HttpHelper.post is marked -1, the same local failure code used when
            // parsing throws below.
            if (json == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt yields 0 when the code field is missing, and onPostExecute treats 0
                    // as success.
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    Gson gson = new Gson();
                    // The TypeToken keeps the List<Cashiers> element type, which erasure would
                    // otherwise drop, so Gson builds Cashiers objects rather than maps.
                    List<Cashiers> msgs = gson.fromJson(jsonObject.optString("result"),
                            new TypeToken<List<Cashiers>>() {
                            }.getType());
                    response.result = msgs;
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<Cashiers>> response) {
            super.onPostExecute(response);
            // Stops the refresh spinner on every outcome, before branching on the code.
            listView.onRefreshComplete();
            // -1 is the local failure marker, 0 is success, and any other server code shows the
            // server's own message.
            if (response.code == -1) {
                Toast.makeText(CollectCashierActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            } else if (response.code == 0) {
                List<Cashiers> msgs = response.result;
                // A null list leaves the screen unchanged. An empty list still installs the
                // adapter, but hides the list and shows the no-users tip.
                if (msgs != null) {
                    if(msgs.size()>0){
                        layout_tip.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }else {
                        listView.setVisibility(View.GONE);
                        tip_img.setImageResource(R.drawable.no_users);
                        tip_text.setText("你暂时还没会员，请先添加");
                        layout_tip.setVisibility(View.VISIBLE);
                    }
                    // Adapter and click listener are set again on each successful load, and
                    // replaceList swaps in the new rows.
                    listView.setAdapter(adapter);
                    adapter.replaceList(msgs);
                    adapter.setOnItemClickListener(new AdapterBase.OnItemClickListener<Cashiers>() {
                        @Override
                        public void onItemClick(Cashiers cashiers) {
                            // The picked cashier's id and name go back to the starting activity as
                            // extras with RESULT_OK, and this screen closes.
                            Intent intent = new Intent();
                            intent.putExtra("cashiers", cashiers.getId());
                            intent.putExtra("name",cashiers.getName());
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    });
                }
            } else {
                Toast.makeText(CollectCashierActivity.this, response.message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
