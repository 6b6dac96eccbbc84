/*
 * Shows a merchant's coupons in a pull-to-refresh list and opens a detail screen for the coupon
 * that is tapped. onCreate reads phone and id from the launching Intent and builds a signed form
 * from stored credentials: timestamp, userId and phone first, then access_token and sign. It posts
 * that form once through NameTask2. NameTask2 parses the JSON reply on the UI thread and appends
 * each coupon to the shared list. It creates MyAdapter over that same list on the first non-empty
 * result and only notifies it after that. MyAdapter draws each row's title, number, deadline, used
 * badge and level-based background.
 */
package com.midano.MaYiLi.share;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.CouponBean;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.utils.EncryptionHelper;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.Is;
import com.midano.MaYiLi.utils.SignKit;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private PercentRelativeLayout left_return;
    private PullToRefreshListView listView;
    private String phone, machNo;
    private ImageView no_info;
    /**
     * Formats only the time of day. lastUpdateTime below is first set from it when the activity is
     * constructed, and set again on each pull-down.
     */
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm:ss");
    // 定义一个String类型变量用以存储最后刷新时间
    private String lastUpdateTime = dateFormat2.format(new Date(System.currentTimeMillis()));
    /**
     * Backing list shared with MyAdapter by reference. NameTask2 appends to it and the adapter
     * reads from it, so it has to change on the UI thread before notifyDataSetChanged is called.
     */
    private ArrayList<CouponBean.DataBean> list = new ArrayList<>();
    /**
     * Null until the first non-empty response. NameTask2 creates it then and reuses it after that.
     */
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning_record);
        title = (TextView) findViewById(R.id.title);
        no_info = (ImageView) findViewById(R.id.no_info);
        no_info.setVisibility(View.GONE);

        title.setText("卡券管理");
        left_return = (PercentRelativeLayout) findViewById(R.id.left_return);
        left_return.setOnClickListener(this);
        // Reassigned later in onCreate from the id extra before the request is built, so the
        // userId that is sent and the id passed to the detail screen both come from id.
        machNo = getIntent().getStringExtra("merchantNo");
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // Pull gestures are switched off here, although the loading labels and the refresh
        // listener are still configured.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        initPull();
        // 点击条目打开卡券详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position runs one past the item's index in list, so one is subtracted;
                // tapping the first coupon at position 1 opens list.get(0).
                CouponBean.DataBean dataBean = list.get(position - 1);
                // The detail screen reads these extras under the same keys: data as the
                // serializable coupon, phone, and id as the user id for its own signed request.
                startActivity(new Intent(CouponActivity.this, CouponDerailsActivity.class).putExtra("data", dataBean).putExtra("phone", phone).putExtra("id", machNo));
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 下拉刷新的操作
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Updates only the last-refresh label text. No new request is sent, so the list
                // contents stay the same.
                lastUpdateTime = dateFormat2.format(new Date(System.currentTimeMillis()));
                // 修改上次刷新时间的Label
                initPull();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        // phone and machNo have to be read before the params map is built, because they become its
        // phone and userId fields.
        phone = getIntent().getStringExtra("phone");
        machNo = getIntent().getStringExtra("id");
        PersonType personType = new PersonType(this);
        String accessToken = personType.readMap().get("accessToken");// 获取令牌
        String secretKey = personType.readMap().get("secretKey");
        Map<String, String> params = new HashMap<String, String>();
        long transTyp = EncryptionHelper.getDate();
        String timestamp = transTyp + "";
        // 前面已经拿到了唯一标识timestamp。把它放到map里面
        params.put("timestamp", timestamp);
        params.put("userId", machNo);
        params.put("phone", phone);
        // The sign covers only timestamp, userId and phone. access_token and sign are added after
        // signing, so neither is part of the signed data.
        String sign = SignKit.signByMap(secretKey, params);
        params.put("access_token", accessToken);
        params.put("sign", sign);
        FormBody.Builder builder = new FormBody.Builder();
        // Copies every entry into the form body. The log prints only the keys, not the values.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.e("123", "OnClickCommit: " + entry.getKey());
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody requestBody = builder.build();
        // Posts once per onCreate. The reply is handled in NameTask2.onPostExecute on the UI
        // thread.
        new NameTask2().execute(requestBody);
    }

    //初始化下拉
    private void initPull() {
        // (true, false) selects the header layout used for pull-down, and (false, true) below
        // selects the footer. Each end gets its own labels, and both show the same last-refresh
        // time.
        ILoadingLayout startLabes = listView.getLoadingLayoutProxy(true, false);
        startLabes.setLastUpdatedLabel("上次刷新时间:" + lastUpdateTime);// 最后更新时间
        startLabes.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabes.setRefreshingLabel("正在加载数据");// 刷新时
        startLabes.setReleaseLabel("手指释放刷新数据");// 下来达到一定距离时，显示的提示

        // 底部显示的样式
        ILoadingLayout endLabes = listView.getLoadingLayoutProxy(false, true);
        endLabes.setLastUpdatedLabel("上次刷新时间:" + lastUpdateTime);// 最后更新时间
        endLabes.setPullLabel("上拉刷新");// 刚上拉时，显示的提示
        endLabes.setRefreshingLabel("正在加载数据");// 刷新时
        endLabes.setReleaseLabel("手指释放刷新数据");// 上拉达到一定距离时，显示的提示
    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled, and it closes this screen.
        switch (v.getId()) {
            case R.id.left_return:
                finish();
                break;
        }
    }

    /**
     * Holds the same ArrayList reference as the activity, so coupons appended in NameTask2 appear
     * after notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        private ArrayList<CouponBean.DataBean> mapBeen;
        private LayoutInflater inflater;
        private Context context;


        public MyAdapter(ArrayList<CouponBean.DataBean> mapBeen, Context context) {
            this.mapBeen = mapBeen;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mapBeen.size();
        }

        @Override
        public Object getItem(int position) {
            return mapBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and looks up its views once. A recycled row gets its cached holder
            // back from the view tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_coupon, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.face = (ImageView) convertView.findViewById(R.id.face);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                holder.number = (ImageView) convertView.findViewById(R.id.number);
                holder.no = (TextView) convertView.findViewById(R.id.idno);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CouponBean.DataBean map_bean = mapBeen.get(position);
            // State "1" shows the number image. Any other or empty state hides it, which also
            // resets a recycled row that had it shown.
            if (Is.isNoEmpty(map_bean.getState()) && map_bean.getState().equals("1")) {
                holder.number.setVisibility(View.VISIBLE);
            } else {
                holder.number.setVisibility(View.GONE);
            }
            String end_time = map_bean.getEnd_time();
            // Keeps the first 11 characters of end_time, so a non-null end_time needs at least
            // that many. When end_time is null, the date text is not touched.
            if (end_time != null) {
                holder.date.setText("截止时间:" + end_time.substring(0, 11));
            }
            holder.no.setText("编号:" + map_bean.getCode());
            String type;
            // Type "0" is the plain opening coupon and any other value gives the review-free kind.
            // getType must not return null here.
            if (map_bean.getType().equals("0")) {
                type = "开通卷";
            } else {
                type = "开通免核卷";
            }

            // level picks both the name from R.array.name and the background from back at index
            // level - 1. For example, level 5 gives names[4] and back[4], which is card_fen. level
            // must be at least 1 and within both arrays.
            int level = map_bean.getLevel();
            String names[] = context.getResources().getStringArray(R.array.name);
            holder.title.setText(names[level - 1] + type);
            holder.layout.setBackgroundResource(back[level - 1]);
            return convertView;
        }

        /**
         * Indexed by level - 1. Levels 1 to 3 map to resource 0, which clears the background, so
         * only levels 4, 5 and 6 get a card drawable.
         */
        private int[] back = {0, 0, 0, R.drawable.card_yellow, R.drawable.card_fen, R.drawable.card_red};

        class ViewHolder {
            TextView title;
            ImageView face;
            LinearLayout layout;
            ImageView number;
            TextView no;
            TextView date;
        }
    }

    /**
     * Posts the signed form off the UI thread, then turns the reply into list rows back on the UI
     * thread.
     */
    class NameTask2 extends AsyncTask<RequestBody, Void, String> {

        @Override
        protected String doInBackground(RequestBody... params) {
            String data = null;
            // A null result from this post is reported by onPostExecute as a network error.
            data = HttpHelper.postFile("https://api.pay.example/api/v1/merchant/getCoupons", params[0]);
            Log.d("zan", "1-------------" + data);
            if (data == null) {
                data = null;
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // A null or empty reply shows the network-error toast. Otherwise the JSON is parsed
            // field by field into a CouponBean.
            if (data != null && !data.equals("")) {
                CouponBean bean = new CouponBean();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String message = jsonObject.getString("message");
                    int code = jsonObject.getInt("code");
                    bean.setMessage(message);
                    bean.setCode(code);
                    // getJSONArray throws if data is missing. The catch then leaves message and
                    // code already set on bean, but no data list from this reply.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<CouponBean.DataBean> dataBeenList = new ArrayList<CouponBean.DataBean>();
                        // 循环得到每个item的值
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into a string and mapped by Gson
                            // onto DataBean.
                            CouponBean.DataBean dataBean = new Gson().fromJson(jsonArray.getString(i), CouponBean.DataBean.class);
                            dataBeenList.add(dataBean);
                        }
                        bean.setData(dataBeenList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (bean != null) {
                    int code = bean.getCode();
                    // Code 0 means success. An empty or missing list hides the list view, and a
                    // non-empty one is shown and appended.
                    if (code == 0) {
                        List<CouponBean.DataBean> mapList = bean.getData();
                        if (mapList != null && mapList.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            // Appends rather than replaces, so list keeps every coupon from each
                            // successful response.
                            list.addAll(mapList);
                            // When Is.isNoEmptyAll reports no adapter yet, one is created over
                            // list and attached. Otherwise the existing adapter is only notified.
                            if (!Is.isNoEmptyAll(adapter)) {
                                adapter = new MyAdapter(list, CouponActivity.this);
                                listView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            listView.setVisibility(View.GONE);
                        }
                    } else if (code > 10000 && code < 20000) {
                        // Codes strictly between 10000 and 20000, for example 10001, go to the
                        // inherited getCheckKEY. 10000 and 20000 themselves fall through to the
                        // message toast.
                        getCheckKEY();
                    } else {
                        Toast.makeText(CouponActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(CouponActivity.this, "网络错误,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
