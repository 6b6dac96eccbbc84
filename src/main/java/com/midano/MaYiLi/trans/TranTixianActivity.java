/*
 * Shows a merchant's wallet records in a paged expandable list, with a header card for the account
 * and bounty balances and a popup for withdrawing the bounty balance. getNet is the single load
 * entry point. Every call starts MoneyTask for one page of records, and page 1 also starts
 * SumMoneyTask for the balances. Both tasks write into the list, adapter and header views on the
 * main thread. The page and pageCount fields are shared by pull-to-refresh, load-more, the filter
 * result, and the success paths of the SMS-code and withdrawal requests, and each of these resets
 * them to 1 and 2 before reloading.
 */
package com.midano.MaYiLi.trans;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.Sp.util.ToastUtil;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.entity.newTxBean;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.MyElvListView;
import com.midano.MaYiLi.utils.MyTask;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the list's load-more listener in onCreate, so the list calls onLoadMore when it
 * scrolls to the end.
 */
public class TranTixianActivity extends BaseActivity implements MyElvListView.OnLoadMoreListener {

    private PercentRelativeLayout left_return,layout_tip;

    /**
     * Upper bound for onLoadMore, raised by one after every successful records response. Starting
     * from page=1 and pageCount=2, a success makes it 3, so page 2 may load. A failed page request
     * steps page back, so the next load-more asks for it again. Paging stops only when load-more
     * fires again before the last response arrives.
     */
    private int pageCount=2;
    /**
     * Page number of the most recent records request: onLoadMore advances it,
     * MoneyTask.onPostExecute steps it back on failure, and page 1 tells the response handler to
     * replace the list rather than append.
     */
    private int page=1;

    private MyElvListView listView;

    private TextView money,money_number,sendMsg;
    private SwipeRefreshLayout refresh;
    private Button txBtn;

    private String phone;

    /**
     * Backing data for the adapter, mutated in place so the adapter sees each change after
     * notifyDataSetChanged.
     */
    private List<newTxBean> list=new ArrayList<>();

    private WalletAdapter adapter;

    /**
     * These filter fields are only assigned, here and in onActivityResult; getNet does not put
     * them into the request.
     */
    private String tradeStateStr="2";
    private String payWayStr="";
    private String startTime;
    private String endTime;
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

    private View view;

    private TextView select_yh;

    private String storeId="";
    private String cashierId="";
    /**
     * Withdrawable bounty balance from the last balance response; it gates the withdraw button and
     * becomes the requested withdrawal amount.
     */
    private double bountyMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_data);


        // Both ends of the date range default to today, formatted as yyyy-MM-dd.
        startTime=dateFormat2.format(new Date());
        endTime=dateFormat2.format(new Date());

        left_return=(PercentRelativeLayout)findViewById(R.id.left_return);
        left_return.setVisibility(View.VISIBLE);
        layout_tip=(PercentRelativeLayout)findViewById(R.id.layout_tip);
        left_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        select_yh=(TextView)findViewById(R.id.select_yh);
        select_yh.setVisibility(View.GONE);

        TextView title=(TextView)findViewById(R.id.title);
        title.setText("我要提现");


        // Read once here; the SMS-code request, the popup text and the withdrawal request all use
        // this copy.
        phone=new PersonType(this).readMap().get("phone");




        listView=(MyElvListView)findViewById(R.id.listView);

        listView.setEndFootVisiable(true);

        // Returning true consumes group clicks, so groups expanded by the response handler cannot
        // be collapsed by a tap.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                return true;
            }
        });




        refresh=(SwipeRefreshLayout)findViewById(R.id.refresh);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging and re-enables load-more, which onLoadMore may have
                // turned off once page passed pageCount.
                page=1;
                pageCount=2;
                listView.setCanLoadMore(true);
                getNet(page);

            }
        });


        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent and added as a list header below, so the balance card scrolls
        // with the records.
        View headerView = inflater.inflate(R.layout.activity_tixian_data, null);

        txBtn=(Button)headerView.findViewById(R.id.txBtn);
        money=(TextView)headerView.findViewById(R.id.money);
        money_number=(TextView)headerView.findViewById(R.id.money_number);


        adapter=new WalletAdapter(list,this);
        listView.setAdapter(adapter);
        listView.setEnabled(true);

        listView.setCanRefresh(false);


        listView.setCanLoadMore(true);
        listView.setGroupIndicator(null);
        listView.setAutoLoadMore(true);

        listView.setOnLoadListener(this);

        // The first load is queued before the header is attached; the responses arrive later on
        // the main thread, after onCreate has finished.
        getNet(1);
        listView.addHeaderView(headerView);


        txBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                 // Withdrawal needs a bounty balance of at least 10: 12.50 opens the popup, 9.99
                 // shows the toast.
                 if(bountyMoney>=10){
                        initPOP();
                    }else {
                     ToastUtil.showShortToast(TranTixianActivity.this,"你的鼓励金额小于10元,暂不能提现");
                    }
                }catch (Exception e){
                    ToastUtil.showShortToast(TranTixianActivity.this,"输入的金额有误！");
                }


            }
        });


    }

    /**
     * Parameters come from the stored login map; a page number other than 1 fetches records only
     * and leaves the balances untouched.
     */
    private void getNet(int pagNo){

        HashMap<String,String> hashMap=new HashMap<>();

        PersonType personType=new PersonType(this);

        hashMap.put("merchantId",personType.readMap().get("merchantId"));
        hashMap.put("pageNo",""+pagNo);
        hashMap.put("phone",personType.readMap().get("phone"));


        new MoneyTask().execute(hashMap);

        if(pagNo==1){

            HashMap<String,String> SumMoney=new HashMap<>();

            SumMoney.put("merchantId",personType.readMap().get("merchantId"));
            SumMoney.put("phone",personType.readMap().get("phone"));
            new SumMoneyTask().execute(SumMoney);
        }

    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        // Applies the filter extras only for request 789 with result code 0, then reloads from
        // page 1, which also refreshes the balances.
        if(requestCode==789&&resultCode==0){


            startTime=data.getStringExtra("startTime");
            endTime=data.getStringExtra("endTime");
            tradeStateStr=data.getStringExtra("tradeStateStr");
            payWayStr=data.getStringExtra("payWayStr");
            storeId=data.getStringExtra("storeId");
            cashierId=data.getStringExtra("cashierId");

                    pageCount=2;
                    page=1;
                    getNet(page);
        }

    }

    @Override
    public void onLoadMore() {
        // The page counter moves forward before the check. With page 2 and pageCount 3, the next
        // call asks for page 3; with pageCount still 2 it stops paging instead.
        page++;
        if (page <= pageCount) {
            getNet(page);

        }else {


            // Disables load-more until the next pull-to-refresh.
            listView.setEndFootVisiable(true);
            listView.onLoadMoreComplete();
            listView.setCanLoadMore(false);

        }

    }



    /**
     * Fetches one page of records off the main thread and merges it into list when done.
     */
    class MoneyTask extends AsyncTask<HashMap<String,String>,Void,Response>{


        @Override
        protected Response doInBackground(HashMap<String, String> ...params) {
            Response<JSONArray> rs = new Response<>();


            // Code -1 marks both a missing reply and malformed JSON, and onPostExecute shows the
            // network toast for both; any other nonzero code carries the server message.
            String reply = HttpHelper.post("https://api.payment.example/wkb/merchant/getWalletRecords", params[0]);
            if (reply == null) {
                rs.code = -1;
            } else {
                try {
                    Log.d("zan", "doInBackground: "+reply.toString());
                    JSONObject json = new JSONObject(reply);


                    // result is set only for code 0. A JSON parse failure marks rs -1 as well.
                    rs.code = json.optInt("code");
                    rs.message = json.optString("message");
                    if (rs.code == 0) {
                        rs.result = json.getJSONArray("result");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    rs.code = -1;
                }
            }
            return rs;
        }


        /**
         * Runs on the main thread, so it may touch the views and the list directly.
         */
        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            // The footer and the refresh spinner are cleared first, so they stop even when the
            // request failed.
            listView.onLoadMoreComplete();
            refresh.setRefreshing(false);
            // A failed page is given back, so the next load-more asks for it again.
            if (response.code != 0) page--;
            if (response.code == -1) {
                Toast.makeText(TranTixianActivity.this, "网络错误,请确认网络", Toast.LENGTH_SHORT).show();
            } else if (response.code == 0) {

                JSONArray jsonArray = (JSONArray) response.result;

                List<newTxBean> txBean=new ArrayList<newTxBean>();

                Gson gson=null;

                // A bad element ends the loop, but the elements parsed before it are still kept
                // and shown.
                try{
                     gson=new Gson();
                    for(int i=0;i<jsonArray.length();i++){

                        txBean.add(gson.fromJson(jsonArray.getString(i),newTxBean.class));

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }



                // 每次成功返回后允许再加载下一页
                pageCount++;

                // Page 1 replaces the content, so a refresh or filter change does not stack old
                // and new records; later pages append.
                if(page==1){
                    list.clear();
                    list.addAll(txBean);

                    adapter.notifyDataSetChanged();
                    if(list.size()>0){
                        layout_tip.setVisibility(View.GONE);
                    }else {
                        layout_tip.setVisibility(View.VISIBLE);
                    }

                    // Every group is expanded after each change, including groups from earlier
                    // pages, so all child rows stay visible.
                    for(int i=0;i<list.size();i++){
                        listView.expandGroup(i);
                    }
                }else {

                    list.addAll(txBean);
                    adapter.notifyDataSetChanged();


                    for(int i=0;i<list.size();i++){
                        listView.expandGroup(i);
                    }
                }


            } else {
                Toast.makeText(TranTixianActivity.this, response.message, Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Fetches the account and bounty balances; getNet starts it only for page 1.
     */
    class SumMoneyTask extends AsyncTask<HashMap<String,String>,Void,Response>{


        @Override
        protected Response doInBackground(HashMap<String, String> ...params) {
            Response<JSONObject> rs = new Response<>();


            String reply = HttpHelper.post("https://api.payment.example/wkb/merchant/getBalance", params[0]);
            if (reply == null) {
                rs.code = -1;
            } else {
                try {
                    Log.d("zan", "doInBackground: "+reply.toString());
                    JSONObject json = new JSONObject(reply);


                    rs.code = json.optInt("code");
                    rs.message = json.optString("message");
                    if (rs.code == 0) {
                        rs.result = json.getJSONObject("result");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    rs.code = -1;
                }
            }
            return rs;
        }


        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            // Also clears the list footer, since this task finishes alongside the page-1 records
            // request.
            listView.onLoadMoreComplete();

            if (response.code == -1) {
                Toast.makeText(TranTixianActivity.this, "网络错误,请确认网络", Toast.LENGTH_SHORT).show();
            } else if (response.code == 0) {

                JSONObject jsonArray = (JSONObject) response.result;

                try {

                    // Amounts are shown with two decimals, for example 12.5 as ￥12.50.
                    money.setText("￥"+String.format("%.2f",jsonArray.getDouble("accountMoney")));
                    // If this key is missing, the exception leaves bountyMoney at its previous
                    // value, 0 before the first success, and the withdraw button then refuses.
                    bountyMoney=jsonArray.getDouble("bountyMoney");
                    money_number.setText("￥"+String.format("%.2f",bountyMoney));

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                Toast.makeText(TranTixianActivity.this, response.message, Toast.LENGTH_SHORT).show();
            }
        }


    }



    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    @Override
    public void backgroundAlpha(float bgAlpha)
    {
        // Changes the alpha of the whole activity window; 0.6 dims the screen behind the popup and
        // 1.0 restores it.
        WindowManager.LayoutParams lp =getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * The open withdrawal popup; the dismiss calls in initPOP's listeners refer to it.
     */
    private PopupWindow pw;

    /**
     * Builds a new popup on each call and shows it centred over the activity, with an SMS-code
     * field, a send-code button, a confirm button and a cancel button.
     */
    private void initPOP(){
        int width ;
        int height ;
        //弹窗布局
        View view2 = LayoutInflater.from(this).inflate(R.layout.pop_msg2,null);

        final EditText editMoney=(EditText)view2.findViewById(R.id.edit_money);
        TextView tx=(TextView)view2.findViewById(R.id.tx);
        TextView qx=(TextView)view2.findViewById(R.id.qx);
        sendMsg=(TextView)view2.findViewById(R.id.sendMsg);
        TextView edit_money2=(TextView)view2.findViewById(R.id.edit_money2);
        edit_money2.setText(money_number.getText().toString());

        TextView tip=(TextView)view2.findViewById(R.id.tip);

         String  data="温馨提示：提现金额不能低于10元,单笔手续费1元。";

        // The format string has no specifiers, so the tip text is unchanged, but substring still
        // needs phone to hold at least 7 characters.
        String  data2=String.format(data,phone.substring(7,phone.length()));
        tip.setText(data2);

        width = getResources().getDisplayMetrics().widthPixels;
        // The popup is 6/7 of the screen width and 1/3 of its height; on a 1080x1920 screen that
        // is 925x640 after integer division.
        height=getResources().getDisplayMetrics().heightPixels*1/3;
        width=(width*6)/7;
        pw = new PopupWindow(view2,width, height,true);

        pw.setOutsideTouchable(false);
        // The dim set here is undone by the dismiss listener, which also hides the keyboard the
        // code field may have opened.
        backgroundAlpha(0.6f);

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);

                View mv=getWindow().peekDecorView();

                if(mv!=null){
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(mv.getWindowToken(), 0);//强制隐藏键盘
                }

            }
        });


        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each call sets the whole mode, so only ADJUST_RESIZE remains in effect.
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //相关回调事件
       qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });

        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMsgCode();
            }
        });

        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String s=editMoney.getText().toString();
                // The field holds the SMS code, so anything under 4 characters is rejected before
                // a request is made.
                if(s.equals("")||s.length()<4){

                    ToastUtil.showShortToast(TranTixianActivity.this,"请输入短信验证码");

                    return;
                }

                // The full bounty balance is requested, written as its double text, for example
                // 12.5 becomes "12.5".
                getNet2(phone,s,bountyMoney+"",new PersonType(TranTixianActivity.this).readMap().get("merchantId"));

                // The popup closes at once, without waiting for the withdrawal response.
                pw.dismiss();


            }
        });

        // Anchored to the header's money view only to get a window token; Gravity.CENTER places it
        // in the middle of the screen.
        pw.showAtLocation(money, Gravity.CENTER,0,0);
    }

    //发送手机验证码
    private void getMsgCode(){

        // Requires a stored phone of at least 11 characters before requesting a code.
        if(phone==null||phone.equals("")||phone.length()<11){

            ToastUtil.showShortToast(this,"请重新登录后再试");

            return;
        }

        HashMap<String ,String> hashMap=new HashMap<>();
        new PersonType(this);

        hashMap.put("phone",phone);

        // On success it also reloads page 1 and the balances before confirming; on a nonzero code
        // this callback shows nothing.
        new MyTask<Response>("https://api.payment.example/wkb/account/sendCode"){
            @Override
            protected void doResult(Response t) {
                if(t.code==0){
                    page=1;
                    pageCount=2;
                    getNet(1);
                    ToastUtil.showShortToast(TranTixianActivity.this,"发送成功");

                }
            }
        }.execute(hashMap);


    }

    /**
     * Sends the withdrawal request with merchant id, amount, SMS code and phone.
     */
    private void getNet2(String phone,String code,String money,String merid){

        HashMap<String ,String> hashMap=new HashMap<>();
        new PersonType(this);

        hashMap.put("merchantId",merid);
        hashMap.put("amount",money);
        hashMap.put("code",code);
        hashMap.put("phone",phone);

        // A success reloads page 1, so both the records and the reduced balance are fetched again;
        // nothing is shown here for a nonzero code.
        new MyTask<Response>("https://api.payment.example/wkb/merchant/artificialTXpay"){
            @Override
            protected void doResult(Response t) {
                if(t.code==0){
                    page=1;
                    pageCount=2;
                    getNet(1);
                    ToastUtil.showShortToast(TranTixianActivity.this,"发起代付成功");

                }
            }
        }.execute(hashMap);

    }




}
