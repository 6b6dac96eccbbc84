/*
 * Shows a paged list of transaction records, grouped and expandable, with a header that holds the
 * total amount and the record count for the chosen date range and filters. onCreateView builds the
 * views once and calls getNet for page 1. getNet builds request maps from the stored user identity
 * and the current filter fields, then starts MoneyTask for the list, plus SumMoneyTask for the
 * header when the page is the first. MoneyTask replaces or extends the shared list, and page and
 * pageCount decide whether onLoadMore asks for another page. Pull-to-refresh and a result from the
 * filter screen both reset page to 1 and pageCount to 2 before fetching again.
 */
package com.midano.MaYiLi.trans;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.BaseFragment;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Data;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.Is;
import com.midano.MaYiLi.utils.MyElvListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransDataActivity extends BaseFragment implements MyElvListView.OnLoadMoreListener {


    private MyElvListView listView;
    private TextView select_yh;
    private TextView money;
    private TextView money_number;
    private TextView time_text;


    /**
     * Highest page number onLoadMore will request. It starts at 2 and MoneyTask raises it by one
     * on every successful reply, whatever the reply holds, so after page 1 succeeds it is 3.
     */
    private int pageCount = 2;
    /**
     * Number of the page last asked for. A value of 1 makes MoneyTask replace the list rather than
     * append to it.
     */
    private int page = 1;
    /**
     * Groups shown by the adapter. MoneyTask changes this same list in place and then notifies the
     * adapter.
     */
    private List<TxBean> list = new ArrayList<>();
    private WalletAdapter2 adapter;//流水账单适配器

    /**
     * Shown only when a first-page reply leaves the list empty.
     */
    private PercentRelativeLayout layout_tip;//暂无订单


    private String startTime;
    private String endTime;
    /**
     * Sent as tradeState until the filter screen replaces it. Filter strings that are empty are
     * left out of both requests.
     */
    private String tradeStateStr = "2";
    private String payWayStr = "";
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");//只显示到日的时间
    private SwipeRefreshLayout refresh;


    /**
     * When set, these override userId and userType in both requests. cashierId is applied after
     * storeId, so it wins when both are set.
     */
    private String storeId = "";
    private String cashierId = "";

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is inflated and set up only once. A view created again gets it back as it
        // was, with its list, page and header.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_trans_data, container, false);
        } else {
            return view;
        }


        // Start and end both get today's date, so the first load covers a single day.
        startTime = dateFormat2.format(new Date());
        endTime = dateFormat2.format(new Date());
        select_yh = (TextView) view.findViewById(R.id.select_yh);
        layout_tip = (PercentRelativeLayout) view.findViewById(R.id.layout_tip);


        select_yh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 789 is matched in onActivityResult, together with result code 8789.
                startActivityForResult(new Intent(getActivity(), TransSelectActivity.class), 789);
            }
        });
        listView = (MyElvListView) view.findViewById(R.id.listView);
        listView.setEndFootVisiable(true);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so a tap cannot collapse a group. Groups
                // are expanded in code after each load.
                return true;
            }
        });

        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts paging over from page 1 and allows load-more again.
                page = 1;
                pageCount = 2;
                listView.setCanLoadMore(true);
                getNet(page);
            }
        });


        // The header is inflated without a parent. SumMoneyTask fills its amount and count fields,
        // and it is added to the list only after the first fetch has started.
        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.wallet_title, null);
        money = (TextView) view2.findViewById(R.id.money);
        money_number = (TextView) view2.findViewById(R.id.money_number);
        time_text = (TextView) view2.findViewById(R.id.time_text);

        time_text.setText(startTime + "—" + endTime);


        adapter = new WalletAdapter2(list, getActivity());
        listView.setAdapter(adapter);
        listView.setEnabled(true);
        // The list's own pull-to-refresh is off, because the SwipeRefreshLayout handles
        // refreshing.
        listView.setCanRefresh(false);
        listView.setCanLoadMore(true);
        listView.setGroupIndicator(null);
        listView.setAutoLoadMore(true);
        listView.setOnLoadListener(this);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children are TxBean.DataBean items. Their fields are copied into a Data object,
                // with numbers turned into strings.
                TxBean.DataBean txBean1 = (TxBean.DataBean) adapter.getChild(groupPosition, childPosition);
                Data data = new Data();
                data.setOrderNo(txBean1.getOrder_no());
                data.setRealTradeMoney(txBean1.getTrade_money() + "");
                data.setStoreName(txBean1.getStoreName());
                data.setCashierName(txBean1.getCashierName());
                data.setPayWay(txBean1.getPayWay());
                data.setTradeTime(txBean1.getTrade_time() + "");
                data.setTradeState(txBean1.getTradeState());
                data.setId(txBean1.getId() + "");
                data.setSerialNo(txBean1.getSerial_no());
                data.setRemarks(txBean1.getRemarks());

                Intent intent1 = new Intent(getActivity(), TestActivity.class);
                Gson gson = new Gson();
                // The detail screen gets the record as one JSON string under the "data" key.
                String s = gson.toJson(data);
                intent1.putExtra("data", s);
                startActivity(intent1);

                return false;
            }
        });

        getNet(1);
        listView.addHeaderView(view2);
        return view;
    }


    /**
     * Builds the request parameters for pagNo from the stored user map. userType "1" takes
     * merchantId, "2" takes storeId, and any other value takes cashierId. For example, a user of
     * type "2" whose filter holds cashierId "c9" ends up sending userId "c9" with userType "3".
     */
    private void getNet(int pagNo) {
        HashMap<String, String> hashMap = new HashMap<>();
        String userType = "";
        PersonType personType = new PersonType(getActivity());
        userType = personType.readMap().get("userType");

        String pid = "";
        if (userType.equals("1")) {
            pid = personType.readMap().get("merchantId");
        } else if (userType.equals("2")) {
            pid = personType.readMap().get("storeId");
        } else {
            pid = personType.readMap().get("cashierId");
        }

        hashMap.put("userId", pid);
        hashMap.put("pageNo", pagNo + "");
        hashMap.put("phone", personType.readMap().get("phone"));
        hashMap.put("startTime", startTime);
        hashMap.put("endTime", endTime);
        hashMap.put("userType", userType);
        // Optional filters are added only when they are not empty.
        if (Is.isNoEmpty(tradeStateStr)) {
            hashMap.put("tradeState", tradeStateStr);
        }
        if (Is.isNoEmpty(payWayStr)) {
            hashMap.put("payWay", payWayStr);
        }

        if (Is.isNoEmpty(storeId)) {
            hashMap.put("userId", storeId);
            hashMap.put("userType", "2");
        }
        if (Is.isNoEmpty(cashierId)) {
            hashMap.put("userId", cashierId);
            hashMap.put("userType", "3");
        }

        // The list request goes out for every page. The sum request carries no page number, so it
        // is sent only with the first page.
        new MoneyTask().execute(hashMap);

        if (pagNo == 1) {
            HashMap<String, String> SumMoney = new HashMap<>();
            if (userType.equals("1")) {
                pid = personType.readMap().get("merchantId");
            } else if (userType.equals("2")) {
                pid = personType.readMap().get("storeId");
            } else {
                pid = personType.readMap().get("cashierId");
            }
            SumMoney.put("userId", pid);
            SumMoney.put("phone", personType.readMap().get("phone"));
            // The sum endpoint takes startDate and endDate keys, while the list endpoint takes
            // startTime and endTime.
            SumMoney.put("startDate", startTime);
            SumMoney.put("endDate", endTime);
            SumMoney.put("userType", userType);

            if (Is.isNoEmpty(tradeStateStr)) {
                SumMoney.put("tradeState", tradeStateStr);
            }
            if (Is.isNoEmpty(payWayStr)) {
                SumMoney.put("payWay", payWayStr);
            }

            if (Is.isNoEmpty(storeId)) {
                SumMoney.put("userId", storeId);
                SumMoney.put("userType", "2");
            }
            if (Is.isNoEmpty(cashierId)) {
                SumMoney.put("userId", cashierId);
                SumMoney.put("userType", "3");
            }
            new SumMoneyTask().execute(SumMoney);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only for request 789 answered with code 8789. Other results, and a
        // null intent, leave the filters unchanged.
        if (requestCode == 789 && resultCode == 8789) {
            if (data != null) {
                startTime = data.getStringExtra("startTime");
                endTime = data.getStringExtra("endTime");
                // Every filter field is replaced by the returned extras, including store and
                // cashier.
                tradeStateStr = data.getStringExtra("tradeStateStr");
                payWayStr = data.getStringExtra("payWayStr");

                storeId = data.getStringExtra("storeId");
                cashierId = data.getStringExtra("cashierId");

                // The header's date range is updated before the first page is fetched again.
                time_text.setText(startTime + "—" + endTime);
                pageCount = 2;
                page = 1;
                listView.setCanLoadMore(true);
                getNet(page);
            }
        }
    }


    //流水账单
    class MoneyTask extends AsyncTask<HashMap<String, String>, Void, Response<JSONArray>> {

        @Override
        protected Response<JSONArray> doInBackground(HashMap<String, String>... params) {
            Response<JSONArray> response = new Response<>();
            // A null reply from HttpHelper.post is treated as a network failure.
            String s = HttpHelper.post("https://api.pay.example/wkb/trade/getWalletRecords2", params[0]);
            if (s == null) {
                // -1 marks no reply from the server, or one that cannot be read. The result is read
                // only when the server's code is 0.
                response.code = -1;
            } else {
                try {
                    Log.d("zan", "doInBackground: " + s.toString());
                    JSONObject jsonObject = new JSONObject(s);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    if (response.code == 0) {
                        // getJSONArray throws when "result" is missing. The catch below then turns
                        // that into code -1.
                        response.result = jsonObject.getJSONArray("result");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<JSONArray> response) {
            super.onPostExecute(response);
            // Both the load-more footer and the swipe spinner are stopped, whatever the outcome.
            listView.onLoadMoreComplete();
            refresh.setRefreshing(false);
            // A failed page is given back, so the next load-more asks for it again.
            if (response.code != 0) page--;
            // A detached fragment skips the toast and the list update, but the failed page has
            // already been given back.
            if (getActivity() == null) return;
            if (response.code == -1) {
                Toast.makeText(getActivity(), "网络错误,请确认网络", Toast.LENGTH_SHORT).show();
            } else if (response.code == 0) {
                JSONArray jsonArray = response.result;
                List<TxBean> txBean = new ArrayList<>();
                Gson gson = new Gson();
                int i;
                try {
                    // Each element is parsed as one TxBean group. A bad element ends the loop, and
                    // the groups parsed before it are kept.
                    for (i = 0; i < jsonArray.length(); i++) {
                        txBean.add(gson.fromJson(jsonArray.getString(i), TxBean.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every successful reply raises the cap by one. For example, after page 2 succeeds
                // with pageCount at 3, the cap becomes 4 and page 3 can still be requested.
                pageCount++;

                // The first page replaces the list and decides whether the empty-state tip shows.
                // Later pages are appended.
                if (page == 1) {
                    list.clear();
                    list.addAll(txBean);
                    adapter.notifyDataSetChanged();
                    if (list.size() > 0) {
                        layout_tip.setVisibility(View.GONE);
                    } else {
                        layout_tip.setVisibility(View.VISIBLE);
                    }
                    // Every group is expanded, because group clicks are consumed and could not
                    // expand them.
                    for (i = 0; i < list.size(); i++) {
                        listView.expandGroup(i);
                    }
                } else {
                    list.addAll(txBean);
                    adapter.notifyDataSetChanged();
                    for (i = 0; i < list.size(); i++) {
                        listView.expandGroup(i);
                    }
                }
            } else {
                // Any other server code shows the server's own message.
                Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
            }
        }
    }


    //加载时顶部统计数据
    class SumMoneyTask extends AsyncTask<HashMap<String, String>, Void, Response<JSONObject>> {

        @Override
        protected Response<JSONObject> doInBackground(HashMap<String, String>... params) {
            Response<JSONObject> response = new Response<>();
            String s = HttpHelper.post("https://api.pay.example/wkb/data/tradeRecordsSum", params[0]);
            if (s == null) {
                response.code = -1;
            } else {
                try {
                    Log.d("zan", "doInBackground: " + s.toString());
                    JSONObject jsonObject = new JSONObject(s);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    if (response.code == 0) {
                        response.result = jsonObject.getJSONObject("result");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<JSONObject> response) {
            super.onPostExecute(response);
            // This also ends the list's load-more state, since the sum request runs alongside page
            // 1.
            listView.onLoadMoreComplete();
            if (getActivity() == null) return;
            if (response.code == -1) {
                Toast.makeText(getActivity(), "网络错误,请确认网络", Toast.LENGTH_SHORT).show();
            } else if (response.code == 0) {
                JSONObject jsonObject = response.result;
                try {
                    // The sum is shown with two decimals, so 12.5 becomes "￥12.50". A missing sum
                    // or num field is only logged.
                    money.setText("￥" + String.format("%.2f", jsonObject.getDouble("sum")));
                    money_number.setText(jsonObject.getInt("num") + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onLoadMore() {
        // The page number is advanced before it is checked. With page 1 loaded and pageCount at 3,
        // page becomes 2 and is fetched.
        page++;
        if (page <= pageCount) {
            getNet(page);
        } else {

            listView.setEndFootVisiable(true);
            listView.onLoadMoreComplete();
            // Past the cap, load-more is switched off until a refresh or new filters. Only the end
            // footer stays visible.
            listView.setCanLoadMore(false);

        }

    }
}
