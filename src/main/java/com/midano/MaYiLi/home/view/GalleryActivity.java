/*
 * Shows the payment channels available for one payment type and amount, both passed in through the
 * launching intent, and turns a tapped channel into an order. The channel list comes from
 * GalleryPresenter through a signed request and is refreshed by pulling down; results arrive in
 * UpdateGalleryInfo and feed MyAdapter through a list both share. A tap checks the channel's state
 * and amount limits, then either orders at once through MainFgPresenter or, for the K0 type, first
 * opens a card picker. That picker can lead to a bank tip or, through an SMS code popup, to a
 * second order step. The order callbacks clear the waiting overlay, restore window brightness and
 * re-enable taps, then open a pay-code screen, a web screen or an info page, or show an error. The
 * tapped channel, its pay type, its routing id and any pending order number are kept in fields so
 * the later callbacks can read them.
 */
package com.midano.MaYiLi.home.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.NewCardBean;
import com.midano.MaYiLi.entity.NewGalleryBean;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.home.model.JyBean;
import com.midano.MaYiLi.home.presenter.GalleryPresenter;
import com.midano.MaYiLi.home.presenter.MainFgPresenter;
import com.midano.MaYiLi.mine.CardDetailsFragment;
import com.midano.MaYiLi.share.RWebActivity;
import com.midano.MaYiLi.trans.InfoDetails;
import com.midano.MaYiLi.utils.EncryptionHelper;
import com.midano.MaYiLi.utils.Is;
import com.midano.MaYiLi.utils.SignKit;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for both GalleryPresenter and MainFgPresenter, and as the selection listener
 * for the card fragment. Each callback from these three sources ends up in one of the methods
 * below.
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener, IGalleryView, IMainFgView, CardDetailsFragment.SelectInfo {

    private TextView type;
    private TextView money;
    private Button submit;
    /**
     * Both presenters are built when the field is set up, with this activity as their view, so
     * they exist before onCreate runs.
     */
    private GalleryPresenter presenter = new GalleryPresenter(this);
    private MainFgPresenter mainFgPresenter = new MainFgPresenter(this);
    /**
     * Payment type from the intent; it picks the heading label and is sent as the type filter in
     * each channel list request.
     */
    private String paytype;
    /**
     * Amount to charge, read from the intent and defaulting to 0; each tapped channel's limits are
     * checked against it.
     */
    private double paymoney;
    private MyAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * Formats only hours, minutes and seconds, so the refresh label shows the time of day without
     * a date.
     */
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm:ss");
    private String lastUpdateTime = dateFormat2.format(new Date(System.currentTimeMillis()));
    /**
     * The same list object is handed to MyAdapter, so it is updated in place with clear and
     * addAll, and never replaced.
     */
    private ArrayList<NewGalleryBean.DataBean> list = new ArrayList<>();
    private String userName;
    private String merchantNo;
    /**
     * Card picker popup; getZYpz dismisses it, so select_cardPW must have created it before a card
     * choice comes back.
     */
    private PopupWindow pw;
    /**
     * Channel most recently accepted by a tap; getZYpz reads its sub_title2 when deciding whether
     * to show a bank tip.
     */
    private NewGalleryBean.DataBean dataBean;
    /**
     * Order number from a KUAI_ORDER response; the SMS confirm step sends it back with the code
     * the user enters.
     */
    private String orderNo;
    /**
     * Pay type of the tapped channel after Is.NewOrOld; the callbacks branch on this value, not on
     * paytype from the intent.
     */
    private String payType;
    /**
     * Waiting overlay shown while an order request is pending and hidden by each order callback.
     */
    private PercentRelativeLayout tip_ddsq;
    private String routingType;
    private String ChannelID;
    private CardDetailsFragment fragment;
    /**
     * Card picker layout, inflated only the first time and reused by later popups.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        PercentRelativeLayout left_return = (PercentRelativeLayout) findViewById(R.id.left_return);
        left_return.setOnClickListener(this);
        type = (TextView) findViewById(R.id.type);
        money = (TextView) findViewById(R.id.money);
        tip_ddsq = (PercentRelativeLayout) findViewById(R.id.tip_ddsq);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // Only pull-down refresh is enabled, so onPullUpToRefresh is never reached.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Sets the loading labels before the first pull so they already show the start time.
        initPull();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The time is refreshed first and initPull runs after it, because the label text
                // is built from lastUpdateTime when initPull is called.
                lastUpdateTime = dateFormat2.format(new Date(System.currentTimeMillis()));
                initPull();
                initqingqiu();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isFirst works as a gate. When it is false the tap does nothing except reset it
                // to true, so the next tap is handled normally.
                if (isFirst) {
                    // Positions in this list count the refresh header row as 0, so one is
                    // subtracted to get the index in list.
                    dataBean = list.get(position - 1);
                    routingType = dataBean.getId() + "";
                    payType = Is.NewOrOld(dataBean.getPay_type());
                    // States 01 and 02 block the channel and show its alert text; any other state
                    // goes on to the amount check.
                    if (dataBean.getState().equals("01")) {
                        Toast.makeText(GalleryActivity.this, dataBean.getAlert(), Toast.LENGTH_SHORT).show();
                    } else if (dataBean.getState().equals("02")) {
                        Toast.makeText(GalleryActivity.this, dataBean.getAlert(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Both limits are inclusive. With min 10 and max 5000, an amount of 5000
                        // passes, while 5000.01 or 9.99 shows the limit toast.
                        if (dataBean.getAmount_max() < paymoney || paymoney < dataBean.getAmount_min()) {
                            Toast.makeText(GalleryActivity.this, "此通道限额为" + dataBean.getAmount_min() + "-" + dataBean.getAmount_max(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Taps stay blocked until an order callback sets isFirst back to true.
                            isFirst = false;
                            tip_ddsq.setVisibility(View.VISIBLE);
                            backgroundAlpha(0.7f);
                            if (!payType.equals("K0")) {
                                // For every type except K0 the order goes out at once, with step
                                // flag 1 and empty phone and card fields.
                                mainFgPresenter.WXTrans(new JyBean(paymoney + "", merchantNo, 1, payType, "", "", 1, "", "", routingType));
                            } else if (payType.equals("K0")) {
                                backgroundAlpha(0.7f);
                                select_cardPW();
                                // The K0 path does not order yet; it waits for a card choice, so
                                // taps are re-enabled right away.
                                isFirst = true;
                            }
                        }

                    }
                } else {
                    isFirst = true;
                }
            }
        });
        submit = (Button) findViewById(R.id.submit);
        // The type extra has to be present, because the checks that follow call equals on it.
        paytype = getIntent().getStringExtra("type");
        paymoney = getIntent().getDoubleExtra("money", 0);
        userName = getIntent().getStringExtra("userName");
        merchantNo = getIntent().getStringExtra("merchantNo");
        // Maps the intent's type to a heading label; a type that matches none of these leaves the
        // label's text unchanged.
        if (paytype.equals(getResources().getString(R.string.home_wx_Z0))) {
            type.setText(getResources().getString(R.string.home_wx));
        } else if (paytype.equals(getResources().getString(R.string.home_zfb_AO))) {
            type.setText(getResources().getString(R.string.home_zfb));
        } else if (paytype.equals("K0")) {
            type.setText(getResources().getString(R.string.home_kj));
        } else if (paytype.equals("J0")) {
            type.setText(getResources().getString(R.string.home_JD));
        } else if (paytype.equals("Q0")) {
            type.setText(getResources().getString(R.string.home_QQ));
        } else if (paytype.equals("Y0")) {
            type.setText(getResources().getString(R.string.home_YL));
        }
        // The amount is shown with two decimals, so 12.5 becomes the currency prefix followed by
        // 12.50.
        money.setText(getResources().getString(R.string.CNY) + String.format("%.2f", paymoney));
        // Loads the channel list once on start; later loads come only from pull-down refresh.
        initqingqiu();
    }

    /**
     * Builds the signed channel list request. Only timestamp and type go into the signature;
     * access_token and sign are added after signing, so they are not part of the signed set.
     */
    private void initqingqiu() {
        long transTyp = EncryptionHelper.getDate();
        PersonType personType = new PersonType(this);
        String accessToken = personType.readMap().get("accessToken");
        String secretKey = personType.readMap().get("secretKey");
        String sign;
        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", transTyp + "");
        params.put("type", paytype);
        // The sign has to be computed before access_token and sign are put into the map, or they
        // would be included in the signed input.
        sign = SignKit.signByMap(secretKey, params);
        params.put("access_token", accessToken);
        params.put("sign", sign);
        presenter.getGalleryInfo(params);
    }

    @Override
    public void onClick(View v) {
        // Both the back area and the submit button just close the screen.
        switch (v.getId()) {
            case R.id.left_return:
                finish();
                break;
            case R.id.submit:
                finish();
                break;
        }
    }

    /**
     * Stops the refresh animation first, so a null or failed response still ends the pull.
     */
    @Override
    public void UpdateGalleryInfo(NewGalleryBean galleryBean) {
        listView.onRefreshComplete();
        if (galleryBean != null) {
            int code = galleryBean.getCode();
            if (code == 0) {
                ArrayList<NewGalleryBean.DataBean> gallerys = galleryBean.getData();
                // A non-empty result replaces the list contents. The adapter is created on the
                // first load that has data and only notified after that.
                if (gallerys != null && gallerys.size() > 0) {
                    list.clear();
                    list.addAll(gallerys);
                    if (!Is.isNoEmptyAll(adapter)) {
                        adapter = new MyAdapter(list, this);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty result clears the list and shows a toast only if an adapter already
                    // exists, so an empty first load shows nothing.
                    if (Is.isNoEmptyAll(adapter)) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        Toast.makeText(this, "没有查询到相关信息", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The first proxy covers the pull-down header and the second covers the pull-up footer, and
     * each gets its own labels. Both labels embed lastUpdateTime as it stands when this method is
     * called.
     */
    private void initPull() {
        ILoadingLayout layoutproxy = listView.getLoadingLayoutProxy(true, false);
        layoutproxy.setLastUpdatedLabel("上次刷新时间:" + lastUpdateTime);
        layoutproxy.setPullLabel("下拉刷新");
        layoutproxy.setRefreshingLabel("正在加载数据");
        layoutproxy.setReleaseLabel("手指释放刷新数据");
        ILoadingLayout layoutproxy1 = listView.getLoadingLayoutProxy(false, true);
        layoutproxy1.setLastUpdatedLabel("上次刷新时间:" + lastUpdateTime);
        layoutproxy1.setPullLabel("上拉刷新");
        layoutproxy1.setRefreshingLabel("正在加载数据");
        layoutproxy1.setReleaseLabel("手指释放刷新数据");
    }

    /**
     * Order result for a channel ordered from the list tap. Overlay, brightness and the tap gate
     * are reset before parsing, so every outcome, including a failure, unlocks the list.
     */
    @Override
    public void getWXInfo(String string) {
        tip_ddsq.setVisibility(View.GONE);
        backgroundAlpha(1f);
        Log.d("zanZQ", "getWXInfo: " + string);
        isFirst = true;
        // An empty or null response counts as a failed order.
        if (string == null || string.equals("")) {
            Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject object = new JSONObject(string);
                int code = object.getInt("code");
                if (code == 0) {
                    JSONObject data = object.getJSONObject("data");
                    // K0 normally returns a barCode. When barCode is absent, tradeType decides:
                    // KUAI_ORDER keeps the order number and asks for an SMS code, CONSUME means
                    // payment is already done. Both returns skip the success toast below.
                    if (payType.equals("K0")) {
                        String pay_url;
                        try {
                            pay_url = data.getString("barCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If tradeType is missing as well, the JSONException reaches the outer
                            // catch and a failure toast is shown.
                            String tradeType = data.getString("tradeType");
                            if (tradeType.equals("KUAI_ORDER")) {
                                orderNo = data.getString("orderNumber");
                                getMSG();
                                return;
                            } else if (tradeType.equals("CONSUME")) {
                                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        startActivity(new Intent(this, RWebActivity.class).putExtra("url", pay_url).putExtra("title", getResources().getString(R.string.home_kj)).putExtra("type", 1).putExtra("name", userName).putExtra("money", "" + String.format("%.2f", paymoney)));
                    } else if (payType.equals("Z0")) {
                        String pay_url = data.getString("barCode");
                        startActivity(new Intent(this, PayCodeActivity.class).putExtra("url", pay_url).putExtra("title", getResources().getString(R.string.home_wx)).putExtra("name", userName).putExtra("money", "" + String.format("%.2f", paymoney)));
                    } else if (payType.equals("A0")) {
                        String pay_url = data.getString("barCode");
                        startActivity(new Intent(this, PayCodeActivity.class).putExtra("url", pay_url).putExtra("title", getResources().getString(R.string.home_zfb)).putExtra("name", userName).putExtra("money", "" + String.format("%.2f", paymoney)));
                    } else if (payType.equals("Q0")) {
                        String pay_url = data.getString("barCode");
                        startActivity(new Intent(this, PayCodeActivity.class).putExtra("url", pay_url).putExtra("title", getResources().getString(R.string.home_QQ)).putExtra("name", userName).putExtra("money", "" + String.format("%.2f", paymoney)));

                    } else if (payType.equals("J0")) {
                        String pay_url = data.getString("barCode");
                        startActivity(new Intent(this, PayCodeActivity.class).putExtra("url", pay_url).putExtra("title", getResources().getString(R.string.home_JD)).putExtra("name", userName).putExtra("money", "" + String.format("%.2f", paymoney)));

                    } else if (payType.equals("Y0")) {
                        String pay_url = data.getString("barCode");
                        startActivity(new Intent(this, PayCodeActivity.class).putExtra("url", pay_url).putExtra("title", getResources().getString(R.string.home_YL)).putExtra("name", userName).putExtra("money", "" + String.format("%.2f", paymoney)));

                    }
                    // Shown after any successful launch, and also when payType matches none of the
                    // branches above.
                    Toast.makeText(this, "下单成功", Toast.LENGTH_SHORT).show();
                } else if (code == 40038) {
                    Intent intent = new Intent(this, InfoDetails.class);
                    JSONObject data = object.getJSONObject("data");
                    if (data.getString("type").equals("html")) {
                        intent.putExtra("type", 1);
                        intent.putExtra("content", data.getString("html"));
                    } else {
                        intent.putExtra("type", 2);
                        intent.putExtra("content", data.getString("url"));
                    }
                    startActivity(intent);
                } else {
                    // The server message is shown, but a blank message, or one that equals the
                    // success text, is replaced by the failure text. A non-zero code therefore
                    // never reads as success.
                    String msg = object.getString("message");
                    if (msg == null || msg.equals("")) {
                        msg = "下单失败！";
                    }
                    if (msg.equals("下单成功")) {
                        msg = "下单失败！";
                    }
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Order result in a flat format. The code is read as a string, which JSONObject.getString also
     * returns for a numeric 0, and the pay URL sits at the top level rather than under data.
     */
    @Override
    public void getZFBInfo(String string) {
        tip_ddsq.setVisibility(View.GONE);
        backgroundAlpha(1f);
        isFirst = true;
        Log.d("zanZQ", "getZFBInfo: " + string);
        if (string == null || string.equals("")) {
            Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject object = new JSONObject(string);
                if (object.getString("code").equals("0")) {
                    String pay_url = object.getString("pay_url");
                    // Here the success toast comes before the screen is opened, and a payType
                    // outside A0, Q0, J0 and Y0 gets the toast only.
                    Toast.makeText(this, "下单成功", Toast.LENGTH_SHORT).show();
                    if (payType.equals("A0")) {
                        startActivity(new Intent(this, PayCodeActivity.class).putExtra("url", pay_url).putExtra("title", getResources().getString(R.string.home_zfb)).putExtra("name", userName).putExtra("money", "" + String.format("%.2f", paymoney)));
                    } else if (payType.equals("Q0")) {
                        startActivity(new Intent(this, PayCodeActivity.class).putExtra("url", pay_url).putExtra("title", getResources().getString(R.string.home_QQ)).putExtra("name", userName).putExtra("money", "" + String.format("%.2f", paymoney)));
                    } else if (payType.equals("J0")) {
                        startActivity(new Intent(this, PayCodeActivity.class).putExtra("url", pay_url).putExtra("title", getResources().getString(R.string.home_JD)).putExtra("name", userName).putExtra("money", "" + String.format("%.2f", paymoney)));
                    } else if (payType.equals("Y0")) {
                        startActivity(new Intent(this, PayCodeActivity.class).putExtra("url", pay_url).putExtra("title", getResources().getString(R.string.home_YL)).putExtra("name", userName).putExtra("money", "" + String.format("%.2f", paymoney)));
                    }
                } else {
                    // Errors in this format use the msg key, and get the same blank or
                    // success-text replacement as the other callbacks.
                    String msg = object.getString("msg");
                    if (msg == null || msg.equals("")) {
                        msg = "下单失败！";
                    }
                    if (msg.equals("下单成功")) {
                        msg = "下单失败！";
                    }
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Order result for card payments. It follows getWXInfo for K0, but closes this screen after a
     * CONSUME or a web launch, and knows more 40038 content types.
     */
    @Override
    public void getKJInfo(String string) {
        tip_ddsq.setVisibility(View.GONE);
        backgroundAlpha(1f);
        Log.d("zanZQ", "getKJInfo: " + string);
        isFirst = true;
        if (string == null || string.equals("")) {
            Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject object = new JSONObject(string);
                int code = object.getInt("code");
                if (code == 0) {
                    JSONObject data = object.getJSONObject("data");
                    if (payType.equals("K0")) {
                        String pay_url;
                        try {
                            pay_url = data.getString("barCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            String tradeType = data.getString("tradeType");
                            if (tradeType.equals("KUAI_ORDER")) {
                                orderNo = data.getString("orderNumber");
                                // Starts the SMS step. The orderNo stored here is sent back by the
                                // confirm button in getMSG.
                                getMSG();
                                return;
                            } else if (tradeType.equals("CONSUME")) {
                                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                                // finish() only schedules closing, so the return after it still
                                // runs and the success toast is skipped.
                                finish();
                            }
                            return;
                        }
                        startActivity(new Intent(this, RWebActivity.class).putExtra("url", pay_url).putExtra("title", getResources().getString(R.string.home_kj)).putExtra("type", 1).putExtra("name", userName).putExtra("money", String.format("%.2f", paymoney)));
                        // This path does not return, so the success toast below still shows after
                        // finish().
                        finish();
                    }
                    Toast.makeText(this, "下单成功", Toast.LENGTH_SHORT).show();
                } else if (code == 40038) {
                    Intent intent = null;
                    JSONObject data = object.getJSONObject("data");
                    // Content type html opens InfoDetails as type 1 and baseHtml as type 3, both
                    // using the html field. Anything else opens the url in RWebActivity with type
                    // 1020.
                    if (data.getString("type").equals("html")) {
                        intent = new Intent(this, InfoDetails.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("content", data.getString("html"));
                    } else if (data.getString("type").equals("baseHtml")) {
                        intent = new Intent(this, InfoDetails.class);
                        intent.putExtra("type", 3);
                        intent.putExtra("content", data.getString("html"));
                    } else {
                        intent = new Intent(this, RWebActivity.class);
                        intent.putExtra("type", 1020);
                        intent.putExtra("url", data.getString("url"));
                    }
                    startActivity(intent);
                } else {
                    String msg = object.getString("message");
                    if (msg == null || msg.equals("")) {
                        msg = "下单失败！";
                    }
                    if (msg.equals("下单成功")) {
                        msg = "下单失败！";
                    }
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called when a card is chosen in CardDetailsFragment, and passes the choice on to the order
     * step.
     */
    @Override
    public void cardInfo(NewCardBean.DataBean cardinfo) {
        getZYpz(cardinfo);
    }

    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Dismissing pw first runs its dismiss listener, which restores alpha and hides the overlay.
     * That is why the overlay is shown again further down when an order is sent.
     */
    public void getZYpz(NewCardBean.DataBean cardinfo) {
        pw.dismiss();
        // A null choice only restores brightness, and no order is sent.
        if (cardinfo == null) {
            backgroundAlpha(1f);
        } else {
            if (dataBean != null) {
                String name = cardinfo.getName();
                String sub_title2 = dataBean.getSub_title2();
                // When the channel's hint text contains the chosen card's name, a tip is shown
                // instead of ordering. For example, with sub_title2 "not for ABC" and card name
                // "ABC", no order is sent.
                if (sub_title2.contains(name)) {
                    bankTip(sub_title2);
                    return;
                }
            }
            tip_ddsq.setVisibility(View.VISIBLE);
            // First card order step: step flag 1, with the card's phone and number in the two
            // fields left empty for other types.
            mainFgPresenter.KJTrans(new JyBean(paymoney + "", merchantNo, 1, payType, "", "", 1, cardinfo.getPhone(), cardinfo.getCard_no(), routingType));
        }
    }

    /**
     * Opens the card picker. The fragment found under R.id.fl_card is put into selection mode with
     * operation type 0, and this activity is set as its listener, so a chosen card comes back
     * through cardInfo.
     */
    private void select_cardPW() {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (view == null) {
            view = inflater.inflate(R.layout.select_card, null);
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        fragment = (CardDetailsFragment) fragmentManager.findFragmentById(R.id.fl_card);
        CardDetailsFragment.getInstance(Integer.valueOf(merchantNo), 2);
        fragment.setOpear_type(0);
        fragment.setSelectInfo(this);
        TextView qx = (TextView) view.findViewById(R.id.qx);
        // The popup is 6/7 of the screen width and 1/3 of its height, using integer division; on
        // 1080 by 1920 that gives 925 by 640. Passing true makes it focusable so the fragment can
        // take input.
        pw = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels * 6 / 7, getResources().getDisplayMetrics().heightPixels * 1 / 3, true);
        pw.setOutsideTouchable(false);
        backgroundAlpha(0.6f);
        // Each way of closing, whether by a chosen card or the cancel text, restores brightness,
        // hides the overlay, drops the fragment reference and hides the soft keyboard. Any
        // exception in this cleanup is only printed.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                tip_ddsq.setVisibility(View.GONE);
                try {
                    View mv = getWindow().peekDecorView();
                    fragment = null;
                    fragmentManager.isDestroyed();
                    if (mv != null) {                                                           //加入非空判断
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(mv.getWindowToken(), 0);            //强制隐藏软件盘
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A background drawable is set so the popup reacts to the back key.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        // Anchored to the amount view only to obtain a window token; Gravity.CENTER places it in
        // the middle of the screen.
        pw.showAtLocation(money, Gravity.CENTER, 0, 0);
    }

    /**
     * Asks for the SMS code of a pending card order. Cancel just closes the popup, and confirm
     * sends the second order step.
     */
    private void getMSG() {
        View view = LayoutInflater.from(this).inflate(R.layout.bmikece_submit, null);
        final EditText edit_msg = (EditText) view.findViewById(R.id.edit_money);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("短信验证");
        TextView tx = (TextView) view.findViewById(R.id.tx);
        tx.setText("确定");
        TextView qx = (TextView) view.findViewById(R.id.qx);
        TextView tip = (TextView) view.findViewById(R.id.tip);
        String tipText = "温馨提示：短信已发送。";
        tip.setText(tipText);
        // Uses the same 6/7 width as the card picker, but 2/7 of the screen height.
        final PopupWindow pwMSG = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels * 6 / 7, getResources().getDisplayMetrics().heightPixels * 2 / 7, true);
        pwMSG.setOutsideTouchable(false);
        backgroundAlpha(0.6f);
        // Unlike the card picker, this dismiss listener leaves the overlay alone. After a confirm
        // the overlay stays visible until getKJInfo hides it.
        pwMSG.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                View mv = getWindow().peekDecorView();
                if (mv != null) {                                                           //加入非空判断
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(mv.getWindowToken(), 0);            //强制隐藏软件盘
                }
            }
        });
        pwMSG.setBackgroundDrawable(new BitmapDrawable());
        pwMSG.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwMSG.dismiss();
            }
        });
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s2 = edit_msg.getText().toString();
                // The code must be exactly six characters; anything else, including an empty
                // field, is rejected with a toast and the popup stays open.
                if (s2.equals("") || s2.length() != 6) {
                    Toast.makeText(GalleryActivity.this, "请输入正确的短信验证码", Toast.LENGTH_SHORT).show();
                } else {
                    tip_ddsq.setVisibility(View.VISIBLE);
                    // Second step, with step flag 2. The slots that held the phone and card number
                    // in step one now carry the SMS code and the stored order number.
                    mainFgPresenter.KJTrans(new JyBean(paymoney + "", merchantNo, 1, payType, "", "", 2, s2, orderNo, routingType));
                    pwMSG.dismiss();
                }
            }
        });
        pwMSG.showAtLocation(money, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows an information popup with one confirm button. The cancel button and divider are
     * hidden, and a tap outside also closes it.
     */
    private void bankTip(String tipString) {
        View view = LayoutInflater.from(this).inflate(R.layout.tip_tip, null);
        TextView qx = (TextView) view.findViewById(R.id.qx);
        TextView tx = (TextView) view.findViewById(R.id.tx);
        TextView tip = (TextView) view.findViewById(R.id.tip);
        View line = view.findViewById(R.id.tip_line);
        line.setVisibility(View.GONE);
        // The two leading tabs indent the first line of the tip text.
        tip.setText("\t\t" + tipString);
        qx.setVisibility(View.GONE);
        tx.setText("确定");
        // 6/7 of the screen width and 2/9 of its height; dismissing it in any way only restores
        // brightness.
        final PopupWindow pw = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels * 6 / 7, getResources().getDisplayMetrics().heightPixels * 2 / 9, true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.6f);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        pw.showAtLocation(money, Gravity.CENTER, 0, 0);
    }

    /**
     * Renders channel rows from the list it is given, which is the activity's own list, so
     * notifyDataSetChanged is enough after that list changes.
     */
    class MyAdapter extends BaseAdapter {
        private List<NewGalleryBean.DataBean> infoBeanList;
        private Context context;
        private LayoutInflater inflater;

        public MyAdapter(List<NewGalleryBean.DataBean> infoBeans, Context context) {
            this.infoBeanList = infoBeans;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return infoBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return infoBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, since the channel data provides no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each new row is inflated with a ViewHolder stored in its tag, and recycled rows
            // reuse that holder to avoid repeated view lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gallery_item_new, parent, false);
                holder = new ViewHolder();
                // New rows get one third of the list's current height, so about three rows fill
                // the list. Recycled rows keep the height they were given when created.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listView.getHeight() / 3));
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.money_size = (TextView) convertView.findViewById(R.id.money_size);
                holder.money_rate = (TextView) convertView.findViewById(R.id.money_rate);
                holder.money_time = (TextView) convertView.findViewById(R.id.money_time);
                holder.money_tip = (TextView) convertView.findViewById(R.id.money_tip);
                holder.money_js = (TextView) convertView.findViewById(R.id.money_js);
                holder.face = (ImageView) convertView.findViewById(R.id.img);
                holder.imgTj = (TextView) convertView.findViewById(R.id.imgTj);
                holder.img_yes_no = (ImageView) convertView.findViewById(R.id.img_yes_no);
                holder.back = (PercentRelativeLayout) convertView.findViewById(R.id.background);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The yes/no mark is hidden on every row, recycled or new.
            holder.img_yes_no.setVisibility(View.GONE);
            NewGalleryBean.DataBean bean = infoBeanList.get(position);
            holder.money_js.setText("结算:" + bean.getSettle_types());
            holder.money_tip.setText("提示:" + bean.getSub_title2());
            holder.money_time.setText("时间:" + bean.getTime_min() + "-" + bean.getTime_max());
            // Limits are cast to int, which drops any fraction; 10.5 to 5000.99 displays as
            // 10-5000.
            holder.money_size.setText("额度:" + (int) bean.getAmount_min() + "-" + (int) bean.getAmount_max() + "元/笔");
            holder.money_rate.setText("费率:" + bean.getRate());
            // Recommend code 00 shows the recommended badge; any other value hides it, which also
            // clears it from a recycled row.
            if (bean.getRecommend().equals("00")) {
                holder.imgTj.setVisibility(View.VISIBLE);
            } else {
                holder.imgTj.setVisibility(View.GONE);
            }
            // Only state 00 gets a white background, and every other state is shown in gray.
            if (bean.getState().equals("00")) {
                holder.back.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            } else {
                holder.back.setBackgroundColor(getResources().getColor(R.color.line_gray));
            }
            // The type goes through Is.NewOrOld, as in the click handler, before choosing an icon.
            // Y0 reuses the K0 icon.
            String payType = Is.NewOrOld(bean.getPay_type());
            if (getResources().getString(R.string.home_wx_Z0).equals(payType)) {
                holder.face.setImageResource(R.drawable.icon_wx_color);
            } else if (getResources().getString(R.string.home_zfb_AO).equals(payType)) {
                holder.face.setImageResource(R.drawable.icon_zfb_color);
            } else if ("K0".equals(payType)) {
                holder.face.setImageResource(R.drawable.icon_kj_color);
            } else if ("Q0".equals(payType)) {
                holder.face.setImageResource(R.drawable.icon_qq);
            } else if ("J0".equals(payType)) {
                holder.face.setImageResource(R.drawable.icon_jd);
            } else if ("Y0".equals(payType)) {
                holder.face.setImageResource(R.drawable.icon_kj_color);
            }
            String title = bean.getTitle();
            // Highlights the text after the last occurrence of the four-character marker. For
            // "ABC" followed by the marker and "9:00-18:00", the marker starts at index 3, so red
            // color and 1.3x size apply from index 7 to the end.
            if (title.contains("交易时间")) {
                SpannableString builder;
                try {
                    builder = new SpannableString(title);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    builder.setSpan(redSpan, title.lastIndexOf("交易时间") + 4, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    RelativeSizeSpan sizeSpan07 = new RelativeSizeSpan(1.3f);
                    builder.setSpan(sizeSpan07, title.lastIndexOf("交易时间") + 4, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title.setText(builder);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.title.setText(title);
                }
            } else {
                holder.title.setText(title);
            }

            return convertView;
        }

        /**
         * Holds the lookups done once per inflated row, so recycled rows need no further
         * findViewById calls.
         */
        class ViewHolder {
            TextView title;
            TextView money_size;
            TextView money_time;
            TextView money_rate;
            TextView money_tip;
            TextView money_js;
            ImageView face;
            TextView imgTj;
            ImageView img_yes_no;
            PercentRelativeLayout back;
        }
    }
}
