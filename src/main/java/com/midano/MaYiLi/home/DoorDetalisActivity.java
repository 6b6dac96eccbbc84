/*
 * Shows one store's details, its today and current-month totals, and a paged list of its trade
 * records. The Door passed in the intent fills an inflated header, and onCreate starts
 * SumMoneyTask for the totals and DoorAdapterTask for page 1. onLoadMore fetches further pages,
 * and a swipe refresh resets the paging state and reloads page 1. page and pageCount are shared by
 * onLoadMore, the refresh listener and DoorAdapterTask, which reads page to decide whether to
 * replace or append the adapter's contents.
 */
package com.midano.MaYiLi.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.adapter.DoorDealAdapter;
import com.midano.MaYiLi.entity.Door;
import com.midano.MaYiLi.entity.DoorDeal;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.Is;
import com.midano.MaYiLi.utils.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorDetalisActivity extends BaseActivity implements MyListView.OnLoadMoreListener {

    private MyListView listView;
    private DoorDealAdapter adapter;
    private SwipeRefreshLayout refresh;
    /**
     * Upper bound for page in onLoadMore. It starts one above page and grows by one for each reply
     * that contains records.
     */
    private int pageCount = 2;
    private int page = 1;
    /**
     * Taken from the intent's "door" extra; the header, both requests and the edit screen all read
     * it, so the intent must carry it.
     */
    private Door door;
    private TextView totalMoney7;
    private TextView totalMoney30;
    private int operType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_detalis);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = findViewById(R.id.listView);
        listView.setEndFootVisiable(true);
        refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restores the starting state, page 1 with pageCount 2, and turns load more back
                // on after onLoadMore has switched it off.
                page = 1;
                pageCount = 2;
                listView.setCanLoadMore(true);

                getNetAdapter("" + door.getId(), page);
            }
        });
        // Refreshing is left to the SwipeRefreshLayout; the list only loads more and reports that
        // to this activity.
        listView.setCanRefresh(false);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setOnLoadListener(this);
        adapter = new DoorDealAdapter();
        door= (Door) getIntent().getSerializableExtra("door");
        // Inflated without a parent and added as a list header, so it scrolls with the records.
        // The two total views are kept for SumMoneyTask.
        View view=LayoutInflater.from(this).inflate(R.layout.door_drtalis_title,null);
        EditText name=view.findViewById(R.id.name);
        EditText phone=view.findViewById(R.id.phone);
        EditText manager=view.findViewById(R.id.password);
        EditText address=view.findViewById(R.id.storeManager);
        manager.setText(door.getStoreManager());
        phone.setText(door.getPhone());
        name.setText(door.getName());
        address.setText(door.getAddress());
        totalMoney7=view.findViewById(R.id.totalMoney7);
        totalMoney30=view.findViewById(R.id.totalMoney30);
        listView.addHeaderView(view);
        getNetDoor();
        getNetAdapter(door.getId(), page);
    }

    private void getNetDoor() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sotreId", door.getId());
        new SumMoneyTask().execute(map);
    }


    @Override
    public void onLoadMore() {
        page++;
        if (page <= pageCount) {
            getNetAdapter("" + door.getId(), page);
        } else {
            // Past the bound, the footer is shown, the load-more state is closed and further loads
            // stay off until a refresh.
            listView.setEndFootVisiable(true);
            listView.onLoadMoreComplete();
            listView.setCanLoadMore(false);
        }
    }

    /**
     * The parameter page shadows the field, but onPostExecute reads the field when it chooses
     * between replace and append.
     */
    private void getNetAdapter(String storeId, int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(page));
        map.put("storeId", storeId);
        new DoorAdapterTask().execute(map);
    }

    /**
     * Only user type "1" opens UpdateDoorShopActivity, passing the Door and type 1; any other type
     * gets a no-permission toast.
     */
    public void OnClickManagerDs(View view) {
        PersonType type=new PersonType(DoorDetalisActivity.this);
        if (type.readMap().get("userType").equals("1")){
        Intent intent=new Intent(DoorDetalisActivity.this, UpdateDoorShopActivity.class);
        intent.putExtra("door",door);
        intent.putExtra("type",1);
        startActivity(intent);
        }else {
            Toast.makeText(DoorDetalisActivity.this,"你没有该权限。",Toast.LENGTH_SHORT).show();
        }

    }
    class DoorAdapterTask extends AsyncTask<HashMap<String, String>, Void, Response<List<DoorDeal>>> {

        @Override
        protected Response<List<DoorDeal>> doInBackground(HashMap<String, String>... params) {
            String json = HttpHelper.post("https://api.pay.example/wkb/store/getStoreTodayTradeRecords", params[0]);
            Response<List<DoorDeal>> response = new Response<>();
            if (json == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject obj = new JSONObject(json);
                    response.code = obj.optInt("code");
                    response.message = obj.optString("message");
                    List<DoorDeal> doorDeals = new Gson().fromJson(obj.optString("result"), new TypeToken<List<DoorDeal>>() {
                    }.getType());
                    response.result = doorDeals;
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }

            }

            return response;
        }

        @Override
        protected void onPostExecute(final Response<List<DoorDeal>> listResponse) {
            super.onPostExecute(listResponse);
            // Both the load-more state and the swipe indicator are ended first, so they stop on
            // errors and on a null list too.
            listView.onLoadMoreComplete();
            refresh.setRefreshing(false);
            if (listResponse.code == -1) {
                Toast.makeText(DoorDetalisActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            } else if (listResponse.code == 0) {
                List<DoorDeal> results = listResponse.result;
                if (results == null)
                    return;
                // A non-empty page raises the bound by one, which allows at least one more fetch;
                // empty or failed pages leave it unchanged.
                if (results.size() > 0) {
                    pageCount++;
                }
                // The choice uses page as it stands when the reply is handled: page 1 reattaches
                // the adapter and replaces its list, and later pages are appended.
                if (page == 1) {
                    listView.setAdapter(adapter);
                    adapter.replaceList(results);
                } else {
                    adapter.addList(results);
                }
            } else {
                Toast.makeText(DoorDetalisActivity.this, listResponse.message, Toast.LENGTH_SHORT).show();
            }
        }
    }
    class SumMoneyTask extends AsyncTask<HashMap<String,String>,Void,Response> {
        @Override
        protected Response doInBackground(HashMap<String, String>... params) {
            Response response=new Response();
            String json=HttpHelper.post("https://api.pay.example/wkb/store/getStoreDetail",params[0]);
            if (json==null){
                response.code=-1;
            }else {
                //解析json
                try {
                    //解析返回的Json数据
                    Log.d("zan", "doInBackground: "+json.toString());
                    JSONObject obj=new JSONObject(json);
                    //返回的错误码
                    response.code=obj.optInt("code");

                    //返回的错误信息
                    response.message=obj.optString("message");
                    // result is read only on success; other codes keep the server's code and
                    // message and leave result unset.
                    if (response.code==0){
                        JSONObject result=obj.getJSONObject("result");
                        response.result=result;
                    }
                } catch (JSONException e) {
                    // A malformed body, or a success without its result, is reported like a
                    // network failure.
                    response.code=-1;
                    e.printStackTrace();
                }

            }
            return response;
        }

        @Override
        protected void onPostExecute(Response aVoid) {
            super.onPostExecute(aVoid);
            listView.onLoadMoreComplete();
            if (aVoid.code==-1){
                Toast.makeText(DoorDetalisActivity.this,"网络错误,请确认网络",Toast.LENGTH_SHORT).show();
            }else if (aVoid.code==0){
                try {
                    // Each total is read separately, so a missing field affects only its own
                    // value: getString throws, the string stays null and goes to the check below,
                    // whose failing branch shows ￥0.00.
                    JSONObject result=(JSONObject)aVoid.result;
                    String todayTotalMoney= null;
                    try {
                       todayTotalMoney = "" + result.getString("todayTotalMoney");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String currentMonthTotalMoney= null;
                    try {
                        currentMonthTotalMoney = result.getString("currentMonthTotalMoney");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!Is.isNoEmpty(todayTotalMoney)) {
                        totalMoney7.setText("￥0.00");
                    } else {
                        totalMoney7.setText("￥" + todayTotalMoney);
                    }
                    if (!Is.isNoEmpty(currentMonthTotalMoney)) {
                        totalMoney30.setText("￥0.00");
                    } else {
                        totalMoney30.setText("￥" + currentMonthTotalMoney);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(DoorDetalisActivity.this,aVoid.message,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
