/*
 * Runs a payment-entry screen as a fragment: keypad clicks build an amount in the money display,
 * six rows select a payment-type code, and submit checks login, audit state, network and amount
 * limits before opening GalleryActivity. getWXInfo, getZFBInfo and getKJInfo parse JSON order
 * replies and open a code or web screen, an info screen, or an SMS popup whose confirmation sends
 * a second order request. Shared fields tie the steps together: stringExtra holds the selected
 * code, valueOf the submitted amount, orderNo the pending order, and isFirst blocks repeat
 * submits. onResume sets the push alias and may start an update check.
 */
package com.midano.MaYiLi.home.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.midano.MaYiLi.BaseFragment;
import com.midano.MaYiLi.Other.model.LoginInfoBean;
import com.midano.MaYiLi.Other.view.WebViewActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.NewCardBean;
import com.midano.MaYiLi.entity.NewGalleryBean;
import com.midano.MaYiLi.home.model.GalleryBean;
import com.midano.MaYiLi.home.model.JyBean;
import com.midano.MaYiLi.home.presenter.MainFgPresenter;
import com.midano.MaYiLi.mine.CardDetailsFragment;
import com.midano.MaYiLi.mine.model.RateBean;
import com.midano.MaYiLi.mine.presenter.CheckPresenter;
import com.midano.MaYiLi.mine.view.ICheckUpdateView;
import com.midano.MaYiLi.receiver.JGPush;
import com.midano.MaYiLi.share.RWebActivity;
import com.midano.MaYiLi.trans.InfoDetails;
import com.midano.MaYiLi.trans.InfoFragment;
import com.midano.MaYiLi.trans.TransActivity;
import com.midano.MaYiLi.utils.AppUtils;
import com.midano.MaYiLi.utils.IntentUtils;
import com.midano.MaYiLi.utils.Is;
import com.midano.MaYiLi.utils.NetUtil;
import com.midano.MaYiLi.utils.RegexUtils;
import com.midano.MaYiLi.utils.ReplaceTools;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the main view, gallery, update-check and card-select callbacks, so the presenters and
 * the card picker all report back into this fragment.
 */
public class PayActivity extends BaseFragment implements IMainFgView, IGalleryView, View.OnClickListener, ICheckUpdateView, CardDetailsFragment.SelectInfo {


    private TextView name;
    /**
     * Payment-type code of the current selection, one of the six codes set in initGallery.
     * changeStyle overwrites it, and getWXInfo, the submit check and both order requests read it.
     * It starts as K0, the code at index 0.
     */
    private String stringExtra = "K0";
    private CardDetailsFragment fragment;
    private TextView money;
    /**
     * The presenters are built with this fragment as their view, so their replies come back
     * through the interface methods below.
     */
    private MainFgPresenter mainFgPresenter = new MainFgPresenter(this);
    private ImageView icon_wx_f;
    private LinearLayout wx_layout;
    private ImageView icon_zfb_f;
    private LinearLayout zfb_layout;
    private ImageView icon_yl_f;
    private LinearLayout yl_layout;
    private ImageView icon_qq_f;
    private LinearLayout qq_layout;
    private ImageView icon_jd_f;
    private LinearLayout jd_layout;
    private ImageView icon_wkf_f;
    private LinearLayout wkf_layout;
    /**
     * The six selectable rows in screen order; index i here pairs with index i of the type, img,
     * image and textViews arrays.
     */
    private LinearLayout[] linearLayouts;
    private PopupWindow pw;
    /**
     * Order number kept from a KUAI_ORDER reply in getWXInfo and sent back with the SMS code in
     * getMSG.
     */
    private String orderNo;
    private View view;
    /**
     * Both come from the login data: merchantNo is the merchant id turned into a string, and
     * userName is passed to every result screen.
     */
    private String merchantNo, userName;
    /**
     * Amount parsed at the last submit; the result callbacks print it with %.2f and the card and
     * SMS requests send it as text.
     */
    private Double valueOf;
    private ImageView[] images;
    private int[] imgs;
    private ImageView tip_img;
    private PercentRelativeLayout tip_ddsq;
    private CheckPresenter checkPresenter = new CheckPresenter(this);
    private TextView icon_wx_f_text;
    private TextView icon_zfb_f_text;
    private TextView icon_yl_f_text;
    private TextView icon_qq_f_text;
    private TextView icon_jd_f_text;
    private TextView icon_wkf_f_text;
    private ImageView[] image;
    private TextView[] textViews;
    /**
     * Guard against a second submit while one is being handled. The submit branch clears it; the
     * branches that open the next screen or show a limit toast set it back, as do the three result
     * callbacks.
     */
    private boolean isFirst = true;
    private String max = "20000", min = "0";
    /**
     * Amount limits checked at submit. They start at 1 and 20000, and the submit branch replaces
     * them from the entry in list whose pay type equals stringExtra, when one exists.
     */
    private double maxmoney = 20000, minmoney = 1;

    private ImageView type_zf;
    private TextView type_tv;
    private View typeView;
    private TextView title;
    private PercentRelativeLayout image_return;
    private TextView tip_money;
    /**
     * Index into images, imgs and types of the selected row; any negative value makes changeStyle
     * ignore every call.
     */
    private int pointer = -1;//类型下标
    /**
     * Channel entries searched at submit for the selected code's limits; while it is empty the
     * current limits apply unchanged.
     */
    private ArrayList<GalleryBean.DataBean> list = new ArrayList<>();
    /**
     * Filled by initGallery in row order and handed to initStyle, which keeps them as types and
     * imgs.
     */
    private String[] type = new String[6];
    private int[] img = new int[6];
    private String moneyInfo;
    private TextView submit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once and kept, so a recreated fragment view reuses the same
        // widgets, while the lookups and listeners below run again on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_pay, container, false);
        }
        // Login data comes from the host activity's intent extra loginInfo. It can be null, and
        // the submit, return and message handlers route to checkBean when it or its data is
        // missing.
        bean = (LoginInfoBean) getActivity().getIntent().getSerializableExtra("loginInfo");
        title = (TextView) view.findViewById(R.id.title);
        image_return = (PercentRelativeLayout) view.findViewById(R.id.left_return);
        image_return.setOnClickListener(this);
        name = (TextView) view.findViewById(R.id.name);
        tip_money = (TextView) view.findViewById(R.id.tip_money);
        money = (TextView) view.findViewById(R.id.money);
        type_zf = (ImageView) view.findViewById(R.id.type_zf);
        type_tv = (TextView) view.findViewById(R.id.type_tv);
        view.findViewById(R.id.right_msg).setOnClickListener(this);
        wx_layout = (LinearLayout) view.findViewById(R.id.wx_layout);
        wx_layout.setOnClickListener(this);
        zfb_layout = (LinearLayout) view.findViewById(R.id.zfb_layout);
        zfb_layout.setOnClickListener(this);
        yl_layout = (LinearLayout) view.findViewById(R.id.yl_layout);
        yl_layout.setOnClickListener(this);
        qq_layout = (LinearLayout) view.findViewById(R.id.qq_layout);
        qq_layout.setOnClickListener(this);
        jd_layout = (LinearLayout) view.findViewById(R.id.jd_layout);
        jd_layout.setOnClickListener(this);
        wkf_layout = (LinearLayout) view.findViewById(R.id.wkf_layout);
        wkf_layout.setOnClickListener(this);
        // This order fixes the index each layout click passes to changeStyle.
        linearLayouts = new LinearLayout[]{wx_layout, zfb_layout, yl_layout, qq_layout, jd_layout, wkf_layout};
        icon_wx_f = (ImageView) view.findViewById(R.id.icon_wx_f);
        icon_zfb_f = (ImageView) view.findViewById(R.id.icon_zfb_f);
        icon_yl_f = (ImageView) view.findViewById(R.id.icon_yl_f);
        icon_qq_f = (ImageView) view.findViewById(R.id.icon_qq_f);
        icon_jd_f = (ImageView) view.findViewById(R.id.icon_jd_f);
        icon_wkf_f = (ImageView) view.findViewById(R.id.icon_wkf_f);
        icon_wx_f_text = (TextView) view.findViewById(R.id.icon_wx_f_text);
        icon_zfb_f_text = (TextView) view.findViewById(R.id.icon_zfb_f_text);
        icon_yl_f_text = (TextView) view.findViewById(R.id.icon_yl_f_text);
        icon_qq_f_text = (TextView) view.findViewById(R.id.icon_qq_f_text);
        icon_jd_f_text = (TextView) view.findViewById(R.id.icon_jd_f_text);
        icon_wkf_f_text = (TextView) view.findViewById(R.id.icon_wkf_f_text);
        tip_img = (ImageView) view.findViewById(R.id.tip_img);
        // Only the first icon starts enabled; the enabled state marks the selected row, and
        // changeStyle moves it.
        icon_wx_f.setEnabled(true);
        icon_zfb_f.setEnabled(false);
        icon_yl_f.setEnabled(false);
        icon_qq_f.setEnabled(false);
        icon_jd_f.setEnabled(false);
        icon_wkf_f.setEnabled(false);
        image = new ImageView[]{icon_wx_f, icon_zfb_f, icon_yl_f, icon_qq_f, icon_jd_f, icon_wkf_f};
        textViews = new TextView[]{icon_wx_f_text, icon_zfb_f_text, icon_yl_f_text, icon_qq_f_text, icon_jd_f_text, icon_wkf_f_text};

        tip_ddsq = (PercentRelativeLayout) view.findViewById(R.id.tip_ddsq);
        // Keys key_0 to key_12 are found by resource name rather than by R.id constants and all
        // route to onClick; key_13 is the submit key, kept in a field.
        for (int i = 0; i < 13; i++) {
            view.findViewById(this.getResources().getIdentifier("key_" + i, "id", this.getActivity().getPackageName())).setOnClickListener(this);
        }
        submit = (TextView) view.findViewById(R.id.key_13);
        submit.setOnClickListener(this);

        // merchantNo and userName stay null when no login data is present.
        if (bean != null && bean.getData() != null) {
            merchantNo = bean.getData().getMerchantId() + "";
            userName = bean.getData().getName();
            // A name that is the literal text null is not shown either.
            if (Is.isNoEmpty(userName) && !userName.equals("null")) {
                name.setText(userName);
            }
        }
        money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the tip_money hint while the display is null, empty or equal to the zero
                // string, and hides it otherwise.
                if (s == null || s.toString().equals("") || s.toString().equals(getResources().getString(R.string.zroe))) {
                    tip_money.setVisibility(View.VISIBLE);
                } else {
                    tip_money.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Must run after the arrays above are filled, since initGallery writes into image,
        // textViews and linearLayouts by index.
        initGallery();
        return view;
    }

    /**
     * Stores the arrays for changeStyle only when Is.isNoEmptyAll accepts them and image and type
     * have equal length; pointer is then set to 1 so the first changeStyle(0) call is not skipped
     * as a repeat. Unequal lengths set pointer to -1, which turns selection off.
     */
    private void initStyle(ImageView[] image, String[] type, int[] img) {
        if (Is.isNoEmptyAll(image, type)) {
            int len2 = image.length;
            int len3 = type.length;
            if (len2 == len3) {
                images = image;
                imgs = img;
                types = type;
                pointer = 1;
            } else {
                pointer = -1;
            }
        }
    }

    /**
     * Type codes by row, set in initStyle; changeStyle copies the selected one into stringExtra.
     */
    private String[] types;

    /**
     * Runs the update check only while the fragment is attached, because getActivity is needed for
     * the version name.
     */
    private void checkUP() {
        if (isAdded()) {
            checkPresenter.getCheckUpdate(AppUtils.getVersionName(getActivity()), "Android");
        }
    }

    /**
     * Handles the order reply whose code is an integer. Code 0 opens a screen from the data object
     * according to the selected type, 40038 opens InfoDetails, and any other code shows the server
     * message. For K0 a missing barCode is not an error: tradeType decides between the SMS step
     * and a consume result. For example, tradeType KUAI_ORDER stores orderNumber, opens getMSG,
     * and skips the success toast at the end.
     */
    @Override
    public void getWXInfo(String info) {
        // Hides the overlay that cardInfo shows and undims the window before any outcome, so a
        // failure still leaves the screen usable.
        tip_ddsq.setVisibility(View.GONE);
        backgroundAlpha(1f);
        Log.d("zanZQ", "getWXInfo: " + info);
        isFirst = true;
        if (info == null || info.equals("")) {
            Toast.makeText(getActivity(), "下单失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject object = new JSONObject(info);
            int code = object.getInt("code");
            if (code == 0) {
                JSONObject data = object.getJSONObject("data");
                if (stringExtra.equals("K0")) {//快捷
                    String pay_url = null;
                    // getString throws JSONException when barCode is absent, so the catch below is
                    // the normal path for K0 replies without a code URL.
                    try {
                        pay_url = data.getString("barCode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        String tradeType = data.getString("tradeType");//订单类型
                        if (tradeType.equals("KUAI_ORDER")) {//快捷-发短信
                            orderNo = data.getString("orderNumber");
                            getMSG();
                            return;
                        }
                        // Any tradeType other than these two ends silently, with no toast.
                        if (tradeType.equals("CONSUME")) {//消费
                            Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    // K0 with a barCode opens the web screen with type 1, unlike the other types,
                    // which open the code screen.
                    startActivity(new Intent(getActivity(), RWebActivity.class)
                            .putExtra("url", pay_url)
                            .putExtra("title", getResources().getString(R.string.home_kj))
                            .putExtra("type", 1)
                            .putExtra("name", userName)
                            .putExtra("money", "" + String.format("%.2f", valueOf)));
                } else if (stringExtra.equals("Z0")) {//微信
                    // For the remaining types a missing barCode throws JSONException, caught at
                    // the end as an order failure.
                    String pay_url = data.getString("barCode");
                    startActivity(new Intent(getActivity(), PayCodeActivity.class)
                            .putExtra("url", pay_url)
                            .putExtra("title", getResources().getString(R.string.home_wx))
                            .putExtra("name", userName)
                            .putExtra("money", "" + String.format("%.2f", valueOf)));
                } else if (stringExtra.equals("A0")) {//支付宝
                    String pay_url = data.getString("barCode");
                    startActivity(new Intent(getActivity(), PayCodeActivity.class)
                            .putExtra("url", pay_url)
                            .putExtra("title", getResources().getString(R.string.home_zfb))
                            .putExtra("name", userName)
                            .putExtra("money", "" + String.format("%.2f", valueOf)));
                } else if (stringExtra.equals("Q0")) {//QQ
                    String pay_url = data.getString("barCode");
                    startActivity(new Intent(getActivity(), PayCodeActivity.class)
                            .putExtra("url", pay_url)
                            .putExtra("title", getResources().getString(R.string.home_QQ))
                            .putExtra("name", userName)
                            .putExtra("money", "" + String.format("%.2f", valueOf)));
                } else if (stringExtra.equals("J0")) {//京东
                    String pay_url = data.getString("barCode");
                    startActivity(new Intent(getActivity(), PayCodeActivity.class)
                            .putExtra("url", pay_url)
                            .putExtra("title", getResources().getString(R.string.home_JD))
                            .putExtra("name", userName)
                            .putExtra("money", "" + String.format("%.2f", valueOf)));
                } else if (stringExtra.equals("Y0")) {//银联
                    String pay_url = data.getString("barCode");
                    startActivity(new Intent(getActivity(), PayCodeActivity.class)
                            .putExtra("url", pay_url)
                            .putExtra("title", getResources().getString(R.string.home_YL))
                            .putExtra("name", userName)
                            .putExtra("money", "" + String.format("%.2f", valueOf)));
                }
                // Shown for code 0 after every type branch, including when stringExtra matches
                // none of them and nothing is opened.
                Toast.makeText(getActivity(), "下单成功", Toast.LENGTH_SHORT).show();
            } else if (code == 40038) {
                // Code 40038 carries content to show: a data.type of html sends the markup with
                // type 1, and any other value sends data.url with type 2.
                Intent intent = new Intent(getActivity(), InfoDetails.class);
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
                // A missing message key throws and ends in the failure toast. An empty message, or
                // one equal to the success text, is replaced with the failure text, so a non-zero
                // code never reads as success.
                String msg = object.getString("message");
                if (msg == null || msg.equals("")) {
                    msg = "下单失败！";
                }
                if (msg.equals("下单成功")) {
                    msg = "下单失败！";
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "下单失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles a reply whose code is the string 00 on success: pay_url opens the code screen with
     * the A0 title, whatever type is selected. Otherwise msg is shown, with the same empty and
     * success-text replacement as getWXInfo. Unlike getWXInfo, the success toast comes before the
     * screen opens.
     */
    @Override
    public void getZFBInfo(String info) {
        tip_ddsq.setVisibility(View.GONE);
        backgroundAlpha(1f);
        isFirst = true;
        Log.d("zanZQ", "getZFBInfo: " + info);
        if (info == null || info.equals("")) {
            Toast.makeText(getActivity(), "下单失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject object = new JSONObject(info);
            if (object.getString("code").equals("00")) {
                String pay_url = object.getString("pay_url");
                Toast.makeText(getActivity(), "下单成功", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), PayCodeActivity.class)
                        .putExtra("url", pay_url)
                        .putExtra("title", getResources().getString(R.string.home_zfb))
                        .putExtra("name", userName)
                        .putExtra("money", "" + String.format("%.2f", valueOf)));
            } else {
                String msg = object.getString("msg");
                if (msg == null || msg.equals("")) {
                    msg = "下单失败！";
                }
                if (msg.equals("下单成功")) {
                    msg = "下单失败！";
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(getActivity(), "下单失败！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getZFBInfo, but pay_url opens the web screen with type 1 and the K0 title.
     */
    @Override
    public void getKJInfo(String info) {
        tip_ddsq.setVisibility(View.GONE);
        backgroundAlpha(1f);
        Log.d("zanZQ", "getKJInfo: " + info);
        isFirst = true;
        if (info == null || info.equals("")) {
            Toast.makeText(getActivity(), "下单失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject object = new JSONObject(info);
            if (object.getString("code").equals("00")) {
                Toast.makeText(getActivity(), "下单成功", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), RWebActivity.class)
                        .putExtra("url", object.getString("pay_url"))
                        .putExtra("title", getResources().getString(R.string.home_kj))
                        .putExtra("type", 1)
                        .putExtra("name", userName)
                        .putExtra("money", "" + String.format("%.2f", valueOf)));
            } else {
                String msg = object.getString("msg");
                if (msg == null || msg.equals("")) {
                    msg = "下单失败！";
                }
                if (msg.equals("下单成功")) {
                    msg = "下单失败！";
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "下单失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles every click in three passes that all run: an ImageView key, a TextView key, then the
     * id switch for rows and header buttons. Row layouts are LinearLayouts, so they skip both key
     * passes, and a keypad key matches no case in the switch. The display holds a one-character
     * currency prefix followed by the amount, which substring(1) strips.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof ImageView) {
            ImageView tv = (ImageView) v;
            // Image keys carry their label in the content description, so they are matched against
            // the same string resources as the text keys.
            String text = tv.getContentDescription().toString();
            String oldmoy = money.getText().toString();
            String oldmoney = oldmoy.substring(1, oldmoy.length());
            if (getResources().getString(R.string.key_backspace).equals(text) && Is.isNoEmpty(oldmoy)) {
                try {
                    if (Is.isNoEmpty(oldmoy) && ReplaceTools.parseMoneyThousand(oldmoney) > 0) {
                        // The last digit is cut off (not rounded), so 5.36 becomes 0.53. At
                        // zero or below, the display resets to the zero string.
                        money.setText(getResources().getString(R.string.CNY) + ReplaceTools.formatMoneyThousand(Math.floor(ReplaceTools.parseMoneyThousand(oldmoney + text) * 10 + 0.001) / 100));
                    } else {
                        money.setText(getResources().getString(R.string.zroe));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // For a TextView key the text picks the action, checked in this order: backspace, clear,
        // key_10, submit, then digits.
        if (v instanceof TextView) {
            try {
                TextView tv = (TextView) v;
                String text = tv.getText().toString();
                String oldmoy = money.getText().toString();
                String oldmoney = oldmoy.substring(1, oldmoy.length());
                if (getResources().getString(R.string.key_backspace).equals(text) && Is.isNoEmpty(oldmoy)) {
                    if (Is.isNoEmpty(oldmoy) && ReplaceTools.parseMoneyThousand(oldmoney) > 0) {
                        money.setText(getResources().getString(R.string.CNY) + ReplaceTools.formatMoneyThousand(Math.floor(ReplaceTools.parseMoneyThousand(oldmoney + text) * 10 + 0.001) / 100));
                    } else {
                        money.setText(getResources().getString(R.string.zroe));
                    }
                } else if (getResources().getString(R.string.key_empty).equals(text)) {
                    money.setText(getResources().getString(R.string.zroe));
                } else if (getResources().getString(R.string.key_10).equals(text)) {
                    // The key_10 label may appear only once in the display: a second press, or a
                    // press with an empty display, shows an input-error toast. It is appended
                    // after the digits without rescaling the amount.
                    if (Is.isNoEmpty(oldmoy)) {
                        if (oldmoy.contains(getResources().getString(R.string.key_10))) {
                            Toast.makeText(getActivity(), "输入有误！", Toast.LENGTH_SHORT).show();
                        } else {
                            String newmoy = getResources().getString(R.string.CNY) + oldmoney + getResources().getString(R.string.key_10);
                            money.setText(newmoy);
                        }
                    } else {
                        Toast.makeText(getActivity(), "输入有误！", Toast.LENGTH_SHORT).show();
                    }
                } else if (getResources().getString(R.string.submit).equals(text) && Is.isNoEmpty(oldmoy)) {
                    // Submit requires login data, then an audit state of exactly 2, then a network
                    // connection; each failure hands off or toasts and returns before any amount
                    // is read.
                    if (bean == null || bean.getData() == null) {
                        checkBean(v);
                        return;
                    }
                    if (bean.getData().getAuditState() != 2) {
                        checkSMRZBean(v);
                        return;
                    }
                    if (!NetUtil.isConnectionNet(getActivity())) {
                        Toast.makeText(getActivity(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Looks up the entry for the selected code to set this submit's limits. When
                    // one matches, maxmoney takes its single maximum and the string min resets to
                    // 10, but minmoney keeps its old value unless the remark holds a range.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            GalleryBean.DataBean dataBean = list.get(i);
                            if (stringExtra.equals(dataBean.getMerchantPass().getPayType())) {
                                String remark = dataBean.getMerchantPass().getRemark();
                                min = "10";
                                maxmoney = dataBean.getMerchantPass().getSingleMaxMoney();
                                try {
                                    // Takes the remark from its last | onward and reads the
                                    // minimum between the text 单笔 and the last hyphen; for a
                                    // remark ending in |单笔10-5000 the minimum is 10. A remark with
                                    // no | makes substring throw, and the catch only logs it and
                                    // leaves minmoney unchanged.
                                    String substring = remark.substring(remark.lastIndexOf("|"), remark.length());
                                    if (substring.contains("-")) {
                                        min = substring.substring(substring.indexOf("单笔") + 2, substring.lastIndexOf("-"));
                                        minmoney = Double.valueOf(min);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    if (isFirst) {
                        isFirst = false;
                        // The amount is parsed from the display without its prefix; for example
                        // 12.50 passes the default limits of 1 and 20000.
                        valueOf = ReplaceTools.parseMoneyThousand(oldmoney);
                        // The limit toasts cast to int, so a minimum of 0.5 would read as 0.
                        if (valueOf >= minmoney) {
                            if (valueOf <= maxmoney) {
                                if (stringExtra.equals("")) {
                                    Toast.makeText(getActivity(), "请选择支付方式", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Order creation continues in GalleryActivity, which gets the type
                                // code, the amount as a double, the merchant id and the user name.
                                startActivity(new Intent(getActivity(), GalleryActivity.class)
                                        .putExtra("type", stringExtra)
                                        .putExtra("money", valueOf)
                                        .putExtra("merchantNo", merchantNo)
                                        .putExtra("userName", userName));
                                isFirst = true;
                            } else {
                                isFirst = true;
                                Toast.makeText(getActivity(), "单笔交易金额为" + (int) maxmoney + "元内", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            isFirst = true;
                            Toast.makeText(getActivity(), "最低交易金额为" + (int) minmoney + "元", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (RegexUtils.isNumber(text)) {
                    // Digit keys append to the amount and multiply by 10, so with 1.23 shown, 4
                    // gives 1.234 times 10, which is 12.34; the key_00 key multiplies by 100
                    // instead.
                    String newmoy;
                    // An empty display is only reset to the zero string, and the pressed key is
                    // dropped.
                    if (!Is.isNoEmpty(oldmoy)) {
                        newmoy = getResources().getString(R.string.zroe);
                    } else if (text.equals(getResources().getString(R.string.key_00))) {
                        newmoy = getResources().getString(R.string.CNY) + ReplaceTools.formatMoneyThousand(ReplaceTools.parseMoneyThousand(oldmoney + text) * 100);
                    } else {
                        newmoy = getResources().getString(R.string.CNY) + ReplaceTools.formatMoneyThousand(ReplaceTools.parseMoneyThousand(oldmoney + text) * 10);
                    }
                    // The new text is kept only when it is under 11 characters and its amount is
                    // below 100000; otherwise the press is ignored and the display stays as it
                    // was.
                    if (Is.isNoEmpty(newmoy) && newmoy.length() < 11 && ReplaceTools.parseMoneyThousand(newmoy.substring(1, newmoy.length())) < 100000) {
                        money.setText(newmoy);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Runs for every click after the key passes, so only the ids listed here act further.
        switch (v.getId()) {
            case R.id.jd_layout:
                changeStyle(4);
                break;
            // The return and message buttons apply the same login and audit checks as submit
            // before opening their screens.
            case R.id.left_return:
                if (bean == null || bean.getData() == null) {
                    checkBean(v);
                    return;
                }
                if (bean.getData().getAuditState() != 2) {
                    checkSMRZBean(v);
                    return;
                }
                startActivity(new Intent(getActivity(), TransActivity.class)
                        .putExtra("loginInfo", bean));
                break;
            case R.id.qq_layout:
                changeStyle(3);
                break;
            case R.id.right_msg:
                if (bean == null || bean.getData() == null) {
                    checkBean(v);
                    return;
                }
                if (bean.getData().getAuditState() != 2) {
                    checkSMRZBean(v);
                    return;
                }
                startActivity(new Intent(getActivity(), InfoFragment.class).putExtra("merchantNo", bean.getData().getMerchantId() + ""));
                break;
            // The last row is never selected by a click: it only shows a not-open toast, so
            // changeStyle is never called with 5 from here.
            case R.id.wkf_layout:
                Toast.makeText(getActivity(), "当前未开放", Toast.LENGTH_SHORT).show();
                break;
            case R.id.wx_layout:
                changeStyle(0);
                break;
            case R.id.yl_layout:
                changeStyle(2);
                break;
            case R.id.zfb_layout:
                changeStyle(1);
                break;
        }
    }

    /**
     * Moves the selection: disables the old icon, enables the new one, shows its image from imgs
     * in tip_img and sets stringExtra to its code. Repeat taps, and any call while pointer is
     * negative, change nothing. With the rows from initGallery, changeStyle(1) selects A0 and
     * img[1].
     */
    public void changeStyle(int id) {
        if (pointer < 0) {
            return;
        }
        if (id == pointer) {
            return;
        }
        images[pointer].setEnabled(false);
        pointer = id;
        images[pointer].setEnabled(true);
        tip_img.setImageResource(imgs[pointer]);
        stringExtra = types[pointer];
    }

    /**
     * Sets the activity window's alpha; the popups dim it to 0.6, and their dismiss listeners and
     * the result callbacks restore 1.
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Fills the six rows from a fixed code order, so row i gets type2[i] regardless of its layout
     * id: the first row, handled as wx_layout, carries K0. Each code sets the row icon, its label
     * and its selected image, and K0 and Y0 share one selected image. initStyle then stores the
     * arrays and changeStyle(0) selects K0.
     */
    public void initGallery() {
        String[] type2 = {"K0", "A0", "Z0", "Q0", "J0", "Y0"};
        int len = type2.length;
        for (int i = 0; i < len; i++) {
            String payType = type2[i];
            linearLayouts[i].setVisibility(View.VISIBLE);
            type[i] = payType;
            switch (payType) {
                case "Z0":
                    image[i].setImageResource(R.drawable.icon_wx_f);
                    img[i] = R.drawable.icon_wx_color;
                    textViews[i].setText("微信扫码");
                    break;
                case "A0":
                    image[i].setImageResource(R.drawable.icon_zfb_f);
                    img[i] = R.drawable.icon_zfb_color;
                    textViews[i].setText("支付宝扫码");
                    break;
                case "K0":
                    image[i].setImageResource(R.drawable.icon_yl_f);
                    textViews[i].setText("银联快捷");
                    img[i] = R.drawable.icon_kj_color;
                    break;
                case "Q0":
                    image[i].setImageResource(R.drawable.icon_qq_f);
                    textViews[i].setText("QQ钱包");
                    img[i] = R.drawable.icon_qq_color;
                    break;
                case "J0":
                    image[i].setImageResource(R.drawable.icon_jd_f);
                    textViews[i].setText("京东钱包");
                    img[i] = R.drawable.icon_jd_color;
                    break;
                case "Y0":
                    image[i].setImageResource(R.drawable.icon_wkf_f);
                    textViews[i].setText("银联扫码");
                    img[i] = R.drawable.icon_kj_color;
                    break;
            }
        }
        initStyle(image, type, img);
        changeStyle(0);
    }

    /**
     * Gallery updates are not used by this screen.
     */
    @Override
    public void UpdateGalleryInfo(NewGalleryBean galleryBean) {

    }

    /**
     * On each resume, ties the push alias to the login phone and copies login data into JGPush's
     * static fields; without login data the alias is cleared with null. The update check runs only
     * when WebViewActivity.isUp is false and IntentUtils.typeUpdata is 1 or -1.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bean != null && bean.getData() != null) {
            String phoneNumber = bean.getData().getPhone();
            Log.d("zanZQ", "onCreateView: " + phoneNumber);
            JGPush.bean = bean;
            JGPush.name = bean.getData().getName();
            JGPush.phone = phoneNumber;
            JPushInterface.setAlias(getActivity(), phoneNumber, null);
        } else {
            JPushInterface.setAlias(getActivity(), null, null);
        }
        if (!WebViewActivity.isUp) {
            if (IntentUtils.typeUpdata == 1) {
                checkUP();
            } else if (IntentUtils.typeUpdata == -1) {
                checkUP();
            }
        } else if (!isAdded()) {

        }
    }

    /**
     * Update reply: a code other than 0, or a missing data object, shows sMessage; otherwise
     * IntentUtils.tipAppUpdate gets the data with tip_img as its view. A null or empty reply is
     * ignored, and a parse error is only logged.
     */
    @Override
    public void CheckUpdateBack(String info) {
        Log.d("zanZQ", "CheckUpdateBack: " + info);
        if (info != null && !info.equals("")) {
            try {
                JSONObject object = new JSONObject(info);
                int nResul = object.getInt("code");
                JSONObject jsonObject = object.optJSONObject("data");
                if (nResul != 0 || jsonObject == null) {
                    Toast.makeText(getActivity(), object.getString("sMessage"), Toast.LENGTH_SHORT).show();
                } else {
                    IntentUtils.tipAppUpdate(tip_img, getActivity(), jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rate info is not used by this screen.
     */
    @Override
    public void getRateInfo(RateBean rateBean) {

    }

    /**
     * Opens a focusable popup for the SMS code sent for a KUAI_ORDER. Confirm needs a
     * six-character code, then sends a second order request with 2 where getZYpz passes 1, the
     * code and orderNo, reusing the amount and type from the submit. Cancel and a valid confirm
     * both dismiss it, and dismissing undims the window and hides the keyboard.
     */
    private void getMSG() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bmikece_submit, null);
        final EditText edit_msg = (EditText) view.findViewById(R.id.edit_money);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("短信验证");
        final TextView tx = (TextView) view.findViewById(R.id.tx);
        tx.setText("确定");
        TextView qx = (TextView) view.findViewById(R.id.qx);
        TextView textView = (TextView) view.findViewById(R.id.tip);
        String tip = "温馨提示：短信已发送。";
        textView.setText(tip);
        // Sized to six sevenths of the screen width and two sevenths of its height, then centred
        // using the money view as the anchor.
        final PopupWindow pw = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels * 6 / 7, getResources().getDisplayMetrics().heightPixels * 2 / 7, true);
        pw.setOutsideTouchable(false);
        backgroundAlpha(0.6f);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                View mv = getActivity().getWindow().peekDecorView();
                if (mv != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(mv.getWindowToken(), 0);
                }
            }
        });
        pw.setBackgroundDrawable(new BitmapDrawable());
        //添加此属性防止popup输入法挡住虚拟键盘上去
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String smsCode = edit_msg.getText().toString();
                // Only the length is checked, not that the characters are digits; a wrong length
                // keeps the popup open and shows a toast.
                if (!smsCode.equals("") && smsCode.length() == 6) {
                    mainFgPresenter.WXTrans(new JyBean("" + String.valueOf(valueOf), merchantNo, 1, stringExtra, "", "", 2, smsCode, orderNo, ""));
                    pw.dismiss();
                } else {
                    Toast.makeText(getActivity(), "请输入正确的短信验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
        pw.showAtLocation(money, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows a card picker popup backed by the CardDetailsFragment in fl_card, with this fragment
     * as its selection listener so a pick lands in cardInfo. The popup is stored in pw, which
     * cardInfo dismisses. It needs login data, since it reads the merchant id.
     */
    private void select_cardPW() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The picker view is inflated once and reused on later calls.
        if (typeView == null) {
            typeView = inflater.inflate(R.layout.select_card, null);
        }
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragment = (CardDetailsFragment) fragmentManager.findFragmentById(R.id.fl_card);
        CardDetailsFragment.getInstance(bean.getData().getMerchantId(), 2);
        fragment.setOpear_type(0);
        fragment.setSelectInfo(this);
        TextView qx = (TextView) typeView.findViewById(R.id.qx);
        pw = new PopupWindow(typeView, getResources().getDisplayMetrics().widthPixels * 6 / 7, getResources().getDisplayMetrics().heightPixels * 1 / 3, true);
        pw.setOutsideTouchable(false);
        backgroundAlpha(0.6f);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                View mv = getActivity().getWindow().peekDecorView();
                // Dropping the fragment reference on dismiss means the next call looks it up
                // again.
                fragment = null;
                fragmentManager.isDestroyed();
                if (mv != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(mv.getWindowToken(), 0);
                }
            }
        });
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        pw.showAtLocation(money, Gravity.CENTER, 0, 0);
    }

    /**
     * Card picked: closes the picker, requests the order with the card, and shows the tip_ddsq
     * overlay until a result callback hides it. pw must have been set by select_cardPW first.
     */
    @Override
    public void cardInfo(NewCardBean.DataBean bean) {
        pw.dismiss();
        getZYpz(bean);
        tip_ddsq.setVisibility(View.VISIBLE);
    }

    /**
     * Order request with a card: passes the amount as text, the merchant, the selected code and 1,
     * with the card's phone and number in the slots where getMSG passes the SMS code and orderNo.
     */
    public void getZYpz(NewCardBean.DataBean cardinfo) {
        mainFgPresenter.WXTrans(new JyBean("" + valueOf, merchantNo, 1, stringExtra, "", "", 1, cardinfo.getPhone(), cardinfo.getCard_no(), ""));
    }
}
