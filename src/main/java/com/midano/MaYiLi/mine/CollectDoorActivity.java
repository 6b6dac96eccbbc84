/*
 * Lists the stores the logged-in account may see and hands the tapped store back to the calling
 * activity. onCreate binds the shared door-management views, hides the add button and calls
 * getTask. getTask builds the request from PersonType and starts MessageTask. The task posts in
 * the background and parses code, message and a Door list. onPostExecute then fills the adapter,
 * shows either the list or the empty tip, and installs the click listener that returns the store
 * id and name with RESULT_OK.
 */
package com.midano.MaYiLi.mine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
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

/**
 * 分配门店
 */

public class CollectDoorActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private DoorManagerAdapter adapter;
    private TextView title;
    /**
     * Empty-state container. Its image and text come from the layout, since this screen never sets
     * them.
     */
    private PercentRelativeLayout layout_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_manage);
        title = (TextView) findViewById(R.id.title);
        title.setText("分配门店");
        layout_tip = (PercentRelativeLayout) findViewById(R.id.layout_tip);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.add_doors).setVisibility(View.GONE);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        adapter = new DoorManagerAdapter();
        // The type extra only changes the title here. Unlike the cashier picker, the request does
        // not depend on it.
        if(getIntent().getIntExtra("type",0)==1) title.setText("选择门店");
        getTask();
    }

    /**
     * Unlike the cashier picker's getNet, this is an if/else chain. Any userType other than "1" or
     * "2" falls back to cashierId, so a request is sent for every type value.
     */
    private void getTask() {
        HashMap<String,String> map=new HashMap<>();
        PersonType personType = new PersonType(CollectDoorActivity.this);
        String user_type = personType.readMap().get("userType");
        String userId;
        if (user_type.equals("1")) {
            userId = personType.readMap().get("merchantId");
        }else if (user_type.equals("2")){
            userId = personType.readMap().get("storeId");
        }else {
            userId = personType.readMap().get("cashierId");
        }
        map.put("userId",userId);
        map.put("userType",user_type);
        new MessageTask().execute(map);
    }

    class MessageTask extends AsyncTask<HashMap<String, String>, Void, Response<List<Door>>> {

        @Override
        protected Response<List<Door>> doInBackground(HashMap<String, String>... maps) {
            // Same parsing path as the cashier task: a null body or any exception becomes code -1,
            // and a missing code field reads as 0.
            String json = HttpHelper.post("https://api.example/wkb/store/getStores", maps[0]);
            Response<List<Door>> response = new Response<>();
            if (json == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    Gson gson = new Gson();
                    // The TypeToken carries List<Door> so Gson produces Door elements.
                    List<Door> msgs = gson.fromJson(jsonObject.optString("result"),
                            new TypeToken<List<Door>>() {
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
        protected void onPostExecute(Response<List<Door>> response) {
            super.onPostExecute(response);
            // Ends the pull-to-refresh spinner before any branch, so it also stops on errors.
            listView.onRefreshComplete();
            if (response.code == -1) {
                Toast.makeText(CollectDoorActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            } else if (response.code == 0) {
                List<Door> msgs = response.result;
                // A null result leaves the views untouched. An empty list hides the list and shows
                // the tip.
                if (msgs != null) {
                    if(msgs.size()>0){
                        layout_tip.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }else {
                        listView.setVisibility(View.GONE);
                        layout_tip.setVisibility(View.VISIBLE);
                    }
                    // The listener is set on each successful load; the tapped Door supplies the id
                    // and name returned to the caller.
                    listView.setAdapter(adapter);
                    adapter.replaceList(msgs);
                    adapter.setOnItemClickListener(new AdapterBase.OnItemClickListener<Door>() {
                        @Override
                        public void onItemClick(Door door) {
                            Intent intent = new Intent();
                            intent.putExtra("doorId", door.getId());
                            intent.putExtra("name", door.getName());
                            // RESULT_OK plus the doorId and name extras is what the starting
                            // activity receives when this screen finishes.
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    });
                }
            } else {
                Toast.makeText(CollectDoorActivity.this, response.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
