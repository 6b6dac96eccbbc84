/*
 * Builds the account ("mine") screen of a merchant app: it binds the menu rows to one click
 * handler, fills name, phone and audit-state labels from the cached PersonType map and the
 * "loginInfo" bean on the hosting activity's intent, and shows a voice-prompt toggle stored in the
 * "main" preferences. On every resume and every pull-down refresh it asks
 * bankPresenter.getUserInfo for the merchant record. The answer comes back through IUserInfoView,
 * which caches attachment URLs and merchant details in the Sp stores, writes the bean back to
 * PersonType and redraws the labels. Avatar photos from the camera or gallery return through
 * onActivityResult and are sent to photoPresenter. Logging out clears every store and finishes the
 * activity.
 */
package com.midano.MaYiLi.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.BaseFragment;
import com.midano.MaYiLi.Certification.CertificationTypeActivity;
import com.midano.MaYiLi.Certification.Sp.IdCardFront;
import com.midano.MaYiLi.Certification.Sp.IdCardReverse;
import com.midano.MaYiLi.Certification.Sp.RealNameSp;
import com.midano.MaYiLi.Certification.Sp.avatar;
import com.midano.MaYiLi.Certification.Sp.util.AccountIdCardFront;
import com.midano.MaYiLi.Certification.Sp.util.AccountIdCardReverse;
import com.midano.MaYiLi.Certification.Sp.util.AccountPermits;
import com.midano.MaYiLi.Certification.Sp.util.BankCardFrontSp;
import com.midano.MaYiLi.Certification.Sp.util.BusinessLicence;
import com.midano.MaYiLi.Certification.Sp.util.CasImage;
import com.midano.MaYiLi.Certification.Sp.util.Door;
import com.midano.MaYiLi.Certification.Sp.util.OrgImage;
import com.midano.MaYiLi.Certification.Sp.util.OtherDoc;
import com.midano.MaYiLi.Certification.Sp.util.Premises;
import com.midano.MaYiLi.Certification.Sp.util.TaxImage;
import com.midano.MaYiLi.Certification.Sp.util.handidCard;
import com.midano.MaYiLi.Certification.printer.PrintSettingActivity;
import com.midano.MaYiLi.Certification.printer.PrintTextActivity;
import com.midano.MaYiLi.Other.model.LoginInfoBean;
import com.midano.MaYiLi.Other.presenter.PhotoPresenter;
import com.midano.MaYiLi.Other.view.IPhotoView;
import com.midano.MaYiLi.Other.view.LoginActivity;
import com.midano.MaYiLi.Other.view.WebViewActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.SumBankBean;
import com.midano.MaYiLi.entity.UserInfoSp;
import com.midano.MaYiLi.entity.payMerchant;
import com.midano.MaYiLi.friends.utils.MyPopupWindow;
import com.midano.MaYiLi.mine.model.PhotoBean;
import com.midano.MaYiLi.mine.model.RateBean;
import com.midano.MaYiLi.mine.presenter.BankPresenter;
import com.midano.MaYiLi.mine.presenter.CheckPresenter;
import com.midano.MaYiLi.mine.view.IBankInfoView;
import com.midano.MaYiLi.mine.view.ICheckUpdateView;
import com.midano.MaYiLi.myview.XCRoundRectImageView;
import com.midano.MaYiLi.share.CouponActivity;
import com.midano.MaYiLi.share.RWebActivity;
import com.midano.MaYiLi.trans.InfoFragment;
import com.midano.MaYiLi.trans.TranTixianActivity;
import com.midano.MaYiLi.utils.AppUtils;
import com.midano.MaYiLi.utils.EncryptionHelper;
import com.midano.MaYiLi.utils.IntentUtils;
import com.midano.MaYiLi.utils.Is;
import com.midano.MaYiLi.utils.ReadImgToBinary2;
import com.midano.MaYiLi.utils.Tool;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qs.helper.printer.PrintService;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three presenter callback interfaces so that the presenters below, each built with
 * this fragment as its view, can deliver CheckUpdateBack, IUserInfoView and UpPhotoHead results
 * back here.
 */
public class NewMineFragment extends BaseFragment implements View.OnClickListener, ICheckUpdateView, IBankInfoView, IPhotoView {

    private RelativeLayout realLayout;
    private RelativeLayout layout_main_about;
    private RelativeLayout layout_main_yjfk;
    private View view;
    private TextView app_version;
    private RelativeLayout layout_main_chack;
    private RelativeLayout layout_main_qyxx;
    private PercentRelativeLayout layout_user;
    private RelativeLayout layout_main_pwd;
    private RelativeLayout layout_main_rate;
    private RelativeLayout layout_approve;
    private RelativeLayout layout_main_help;
    private RelativeLayout layout_main_phone;
    private RelativeLayout layout_main_service;
    private RelativeLayout layout_main_user;
    private XCRoundRectImageView my_portrait;
    private TextView sh_state;
    private TextView state;
    private RelativeLayout layout_main_cardJUAN;
    private Button login_exit;
    /**
     * The presenters are created in field initializers, so they exist before onCreateView and
     * receive this instance before any view is bound.
     */
    private CheckPresenter presenter = new CheckPresenter(this);
    private BankPresenter bankPresenter = new BankPresenter(this);
    private PhotoPresenter photoPresenter = new PhotoPresenter(this);
    /**
     * Audit state used by initData to pick the sh_state label; -1 means it has not been set from a
     * bean, and no label branch matches it.
     */
    private int checkState = -1;
    private TextView name;
    private TextView phone;
    private PersonType type;
    private LoginInfoBean bean;
    private RelativeLayout layout_main_sbManager;
    private RelativeLayout layout_main_skmManager;
    private TextView login_site;
    private PercentRelativeLayout right_msg;
    private TextView my_name;
    private TextView login_type;
    /**
     * Set by initData from the bean; onActivityResult reads its merchant id for every avatar
     * upload.
     */
    private LoginInfoBean.DataBean merchant;
    private RelativeLayout layout_main_tixian;
    private RelativeLayout layout_main_tjr;
    private TextView text_tjr_info;
    /**
     * Recommender number, assigned in initData only when a recommender phone is present; the
     * recommender dial popup and permission result 112 both dial it.
     */
    private String phoneNumber;
    private TextView levelText;
    private PullToRefreshScrollView pull_to_refresh_scr;
    /**
     * Formats refresh times as hours:minutes:seconds; lastUpdateTime starts at construction time
     * and is overwritten on each pull, before initPull shows it.
     */
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm:ss");
    private String lastUpdateTime = dateFormat2.format(new Date(System.currentTimeMillis()));
    /**
     * Passed as-is to every ReadImgToBinary2.imgToBase64 call when an avatar is uploaded.
     */
    private Bitmap bitmap;
    /**
     * Camera output file, shared by photo(), the REQUEST_CODE permission branch and
     * onActivityResult, which rebuilds it with the same name if it is null.
     */
    private File file;
    private payMerchant pam;

    /**
     * Used both as the storage permission request code and as the gallery activity request code;
     * the two branches are told apart because one arrives in onRequestPermissionsResult and the
     * other in onActivityResult.
     */
    private static final int CODE_GALLERY_REQUEST = 200;
    /**
     * Used both as the camera permission request code and, as the literal 100, as the camera
     * activity request code that onActivityResult checks.
     */
    private static final int REQUEST_CODE = 100;
    public static final String IMAGE_HOST = "http://cdn.example/";
    public static boolean isRefresh;
    /**
     * Query suffix appended to every attachment URL in IUserInfoView before it is saved, so every
     * cached image URL carries it.
     */
    private static final String size = "?imageView2/1/w/200/h/200";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated hierarchy is reused if this fragment already has one, but every lookup and
        // listener below still runs on each call.
        if (view == null) {
            view = inflater.inflate(R.layout.fm_main_mine_new, container, false);
        }
        type = new PersonType(getActivity());
        layout_main_about = (RelativeLayout) view.findViewById(R.id.layout_main_about);
        layout_main_about.setOnClickListener(this);
        layout_main_yjfk = (RelativeLayout) view.findViewById(R.id.layout_main_yjfk);
        layout_main_yjfk.setOnClickListener(this);
        layout_main_phone = (RelativeLayout) view.findViewById(R.id.layout_main_phone);
        layout_main_phone.setOnClickListener(this);
        layout_main_skmManager = (RelativeLayout) view.findViewById(R.id.layout_main_skmManager);
        layout_main_skmManager.setOnClickListener(this);
        layout_main_sbManager = (RelativeLayout) view.findViewById(R.id.layout_main_sbManager);
        layout_main_sbManager.setOnClickListener(this);
        layout_main_help = (RelativeLayout) view.findViewById(R.id.layout_main_help);
        layout_main_help.setOnClickListener(this);
        layout_main_qyxx = (RelativeLayout) view.findViewById(R.id.layout_main_qyxx);
        layout_main_qyxx.setOnClickListener(this);
        view.findViewById(R.id.layout_main_chack).setOnClickListener(this);
        my_portrait = (XCRoundRectImageView) view.findViewById(R.id.my_portrait);
        layout_main_user = (RelativeLayout) view.findViewById(R.id.layout_main_user);
        layout_main_user.setOnClickListener(this);
        layout_main_tixian = (RelativeLayout) view.findViewById(R.id.layout_main_tixian);
        layout_main_tixian.setOnClickListener(this);
        view.findViewById(R.id.login_exit).setOnClickListener(this);
        realLayout = (RelativeLayout) view.findViewById(R.id.layout_main_approve);
        realLayout.setOnClickListener(this);
        // sh_state and state use the same view id and so refer to one TextView, as do name and
        // my_name; the same holds for phone and login_type, which initView binds.
        state = (TextView) view.findViewById(R.id.sh_state);
        name = (TextView) view.findViewById(R.id.my_name);
        phone = (TextView) view.findViewById(R.id.login_type);
        my_name = (TextView) view.findViewById(R.id.my_name);             //  名字
        login_site = (TextView) view.findViewById(R.id.login_site);       //  入驻地址

        // This local shadows the type field; readMap reads the cached login values, and merchantId
        // and userType are expected to be present.
        PersonType type = new PersonType(getActivity());
        String merchantId = type.readMap().get("merchantId");
        // For the cached merchant id "5020", the withdraw and collection-code rows are hidden.
        if (merchantId.equals("5020")){
            layout_main_tixian.setVisibility(View.GONE);
            layout_main_skmManager.setVisibility(View.GONE);
        }

        // Any userType other than "1" hides the withdraw and certification rows; the value "1"
        // also gates the name and phone updates in IUserInfoView.
        String userType = type.readMap().get("userType");
        if (!userType.equals("1")) {
            layout_main_tixian.setVisibility(View.GONE);                  //  我要提现
            realLayout.setVisibility(View.GONE);                          //  企业认证
        }
        pull_to_refresh_scr = (PullToRefreshScrollView) view.findViewById(R.id.pull_to_refresh_scr);
        pull_to_refresh_scr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Sets the header labels before the first pull so that the initial last-update time is
        // shown.
        initPull();
        pull_to_refresh_scr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //刷新刷新时间
                lastUpdateTime = dateFormat2.format(new Date(System.currentTimeMillis()));
                initPull();
                // With a bean, the refresh ends in IUserInfoView, which calls onRefreshComplete;
                // without a bean, nothing is fetched, so the spinner has to be stopped here.
                if (bean != null) {
                    String key = new PersonType(getActivity()).readMap().get("secretKey");
                    String token = new PersonType(getActivity()).readMap().get("accessToken");
                    bankPresenter.getUserInfo(key, token);
                } else {
                    pull_to_refresh_scr.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        // Must run after name, phone, state and realLayout are bound, because it writes into all
        // of them.
        initData2();
        //语音提示
        ToggleButton mTogBtn = (ToggleButton) view.findViewById(R.id.mTogBtn);
        // The voice-prompt flag lives under key "yuyin" in the "main" preferences and defaults to
        // false; the button is set before its listener is attached, so this initial setChecked
        // does not write back.
        boolean yuyin = getActivity().getSharedPreferences("main", Context.MODE_PRIVATE).getBoolean("yuyin", false);
        if (yuyin) {
            mTogBtn.setChecked(true);
        } else {
            mTogBtn.setChecked(false);
        }
        mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences shared = getActivity().getSharedPreferences("main", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                if (isChecked) {
                    editor.putBoolean("yuyin", true);
                } else {
                    editor.putBoolean("yuyin", false);
                }
                // commit writes synchronously, so the flag is on disk before the callback returns;
                // initView repeats this setup and replaces this listener with an identical one.
                editor.commit();
            }
        });

        //处理头像
        String avatar1 = new avatar(getActivity()).read().get("avatar");
        // The cached avatar URL is loaded only when it is non-empty; on a load error Picasso shows
        // the tourist icon instead.
        if (Is.isNoEmpty(avatar1)) {
            Picasso.with(getActivity()).load(avatar1).error(R.drawable.icon_tourist).into(my_portrait);
        }
        // Runs after initData2 and reads the bean again from the intent, then binds the remaining
        // rows.
        initView();
        return view;
    }

    /**
     * Shows the cached name, phone and audit state without waiting for the network. auditState is
     * parsed with Integer.valueOf, so it must be numeric text. Values map as follows: 1 waiting
     * (green), 2 passed (green), 3 rejected (red), 0 not certified (red), 5 four-element check
     * failed (red). For -1 or any other value the label is left as it was. Example: a cached "3"
     * gives 审核不通过 in red.
     */
    private void initData2() {
        // May be null when the hosting activity was started without the "loginInfo" extra; most
        // click actions check this and call checkBean instead.
        bean = (LoginInfoBean) getActivity().getIntent().getSerializableExtra("loginInfo");
        PersonType personType = new PersonType(getActivity());
        name.setText(personType.readMap().get("name"));
        phone.setText(personType.readMap().get("phone"));
        int ReakNameState = Integer.valueOf(personType.readMap().get("auditState"));
        if (ReakNameState != -1) {
            my_name.setContentDescription(getResources().getString(R.string.tip_login_hou));
            if (ReakNameState == 1) {
                realLayout.setEnabled(true);
                state.setText("等待审核");
                state.setTextColor(getActivity().getResources().getColor(R.color.green));
            } else if (ReakNameState == 3) {
                realLayout.setEnabled(true);
                state.setText("审核不通过");
                state.setTextColor(getActivity().getResources().getColor(R.color.red));
            } else if (ReakNameState == 2) {
                realLayout.setEnabled(true);
                state.setText("审核通过");
                state.setTextColor(getActivity().getResources().getColor(R.color.green));
            } else if (ReakNameState == 0) {
                realLayout.setEnabled(true);
                state.setText("未进行实名认证");
                state.setTextColor(getActivity().getResources().getColor(R.color.red));
            } else if (ReakNameState == 5) {
                realLayout.setEnabled(true);
                state.setText("四要素不通过");
                state.setTextColor(getActivity().getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * Binds the rows not handled in onCreateView, including the recommender label, the version
     * text, the portrait click and the change-card, coupon, rate and service rows. It then decides
     * whether the change-card and coupon rows are shown.
     */
    private void initView() {
        bean = (LoginInfoBean) getActivity().getIntent().getSerializableExtra("loginInfo");
        my_name = (TextView) view.findViewById(R.id.my_name);             //  名字
        login_type = (TextView) view.findViewById(R.id.login_type);       //  手机号
        text_tjr_info = (TextView) view.findViewById(R.id.text_tjr_info);
        right_msg = (PercentRelativeLayout) view.findViewById(R.id.right_msg);
        right_msg.setOnClickListener(this);
        view.findViewById(R.id.layout_main_about).setOnClickListener(this);
        view.findViewById(R.id.layout_main_help).setOnClickListener(this);
        app_version = (TextView) view.findViewById(R.id.app_version);
        my_portrait.setOnClickListener(this);
        layout_main_chack = (RelativeLayout) view.findViewById(R.id.layout_main_chack);
        layout_main_cardJUAN = (RelativeLayout) view.findViewById(R.id.layout_main_cardJUAN);
        layout_main_cardJUAN.setOnClickListener(this);
        layout_user = (PercentRelativeLayout) view.findViewById(R.id.layout_main_user);
        layout_main_pwd = (RelativeLayout) view.findViewById(R.id.layout_main_pwd);
        sh_state = (TextView) view.findViewById(R.id.sh_state);
        layout_main_rate = (RelativeLayout) view.findViewById(R.id.layout_main_rate);
        layout_main_rate.setOnClickListener(this);
        layout_main_pwd.setOnClickListener(this);
        layout_user.setOnClickListener(this);
        layout_main_chack.setOnClickListener(this);
        layout_approve = (RelativeLayout) view.findViewById(R.id.layout_main_approve);
        layout_approve.setOnClickListener(this);
        login_exit = (Button) view.findViewById(R.id.login_exit);
        login_exit.setOnClickListener(this);
        layout_main_service = (RelativeLayout) view.findViewById(R.id.layout_main_service);
        layout_main_service.setOnClickListener(this);
        //语音提示
        ToggleButton mTogBtn = (ToggleButton) view.findViewById(R.id.mTogBtn);
        boolean yuyin = getActivity().getSharedPreferences("main", Context.MODE_PRIVATE).getBoolean("yuyin", false);
        if (yuyin) {
            mTogBtn.setChecked(true);
        } else {
            mTogBtn.setChecked(false);
        }
        mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences shared = getActivity().getSharedPreferences("main", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                if (isChecked) {
                    editor.putBoolean("yuyin", true);
                } else {
                    editor.putBoolean("yuyin", false);
                }
                editor.commit();
            }
        });
        // Whole days since the epoch, using integer division: 86,400,000 ms gives 1.
        long date = new Date().getTime() / 1000 / 60 / 60 / 24;
        // Both rows are hidden when the bean's phone equals this fixed number, or for every
        // account while the day count is below the fixed threshold; otherwise both are shown. A
        // non-null bean must carry a non-null phone here.
        if ((bean != null && bean.getData().getPhone().equals("13800000000")) || date < 17515) {
            layout_main_pwd.setVisibility(View.GONE);
            layout_main_cardJUAN.setVisibility(View.GONE);
        } else {
            layout_main_pwd.setVisibility(View.VISIBLE);
            layout_main_cardJUAN.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the start (header) loading layout is configured, which matches the PULL_FROM_START
     * mode; it is called again before each refresh so that the label shows the new time.
     */
    private void initPull() {
        ILoadingLayout layoutProxy = pull_to_refresh_scr.getLoadingLayoutProxy(true, false);
        layoutProxy.setLastUpdatedLabel("上次刷新时间:" + lastUpdateTime);
        layoutProxy.setPullLabel("下拉刷新");
        layoutProxy.setRefreshingLabel("正在加载数据");
        layoutProxy.setReleaseLabel("手指释放刷新数据");
    }

    /**
     * One dispatcher for every bound row, keyed by view id. Rows that need account data call
     * checkBean when the bean is null. Rows that also need a completed audit call checkSMRZBean
     * unless the bean's audit state is 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_main_about:               //关于我们
                startActivity(new Intent(getActivity(), AboutUsActivityActivity.class));
                break;
            case R.id.layout_main_qyxx:                //签约信息
                startActivity(new Intent(getActivity(), SignInfoActivity.class));
                break;
            case R.id.layout_main_chack:               //设置
                // Passes the cached phone number to the settings screen.
                startActivity(new Intent(getActivity(), SettingActivity.class).putExtra("phone", type.readMap().get("phone")));
                break;
            case R.id.layout_main_tjr:                //推荐人
                if (bean == null) {
                    checkBean(v);
                } else {
                    final PopupWindow pw;
                    final String s1 = text_tjr_info.getText().toString();
                    // The dial prompt appears only when the recommender label holds real text; an
                    // empty label or the no-recommender text falls through to the toast below.
                    if (s1 != null && !s1.equals("") && !s1.equals("未有推荐人")) {

                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tip_tip, null);
                        TextView qx = (TextView) view.findViewById(R.id.qx);
                        TextView tx = (TextView) view.findViewById(R.id.tx);
                        TextView tip = (TextView) view.findViewById(R.id.tip);
                        tip.setText("\t\t你要拨打联系人电话吗？");
                        tx.setText("马上拨打");
                        // The popup is 6/7 of the screen width and 2/9 of its height, and it is
                        // focusable. On a 1080×1920 screen that is 925×426 after integer division.
                        pw = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels * 6 / 7, getResources().getDisplayMetrics().heightPixels * 2 / 9, true);
                        pw.setOutsideTouchable(true);
                        // A background drawable is set so that touches outside the popup dismiss
                        // it, which PopupWindow needs on older platform versions.
                        pw.setBackgroundDrawable(new BitmapDrawable());
                        // The window is dimmed to 0.6 while the popup is open; the dismiss
                        // listener restores it to 1 however the popup closes.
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
                                // Without CALL_PHONE, the permission is requested with code 112,
                                // and onRequestPermissionsResult dials phoneNumber after a grant;
                                // below API 23 nothing is dialed. Either way the popup is
                                // dismissed.
                                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 112);

                                    }
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    Uri data = Uri.parse("tel:" + phoneNumber);
                                    intent.setData(data);
                                    startActivity(intent);
                                }
                                pw.dismiss();
                            }
                        });
                        qx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pw.dismiss();
                            }
                        });
                        pw.showAtLocation(v, Gravity.CENTER, 0, 0);
                    } else {
                        // The toast shows the label text itself, for example the no-recommender
                        // text.
                        Toast.makeText(getActivity(), s1, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.layout_main_user:                //用户详情
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
                break;
            case R.id.layout_main_rate:                //费率 显示
            // The rate row and the right_msg area share this branch; the merchant id is turned
            // into a string with + "" for the extra.
            case R.id.right_msg:
                if (bean == null) {
                    checkBean(v);
                } else {
                    startActivity(new Intent(getActivity(), InfoFragment.class).putExtra("merchantNo", bean.getData().getMerchantId() + ""));
                }
                break;
            // Same popup as the recommender dial, but it calls the service number from resources
            // and asks for permission with code 111.
            case R.id.layout_main_phone:            //拨打客服电话
                final PopupWindow pw3;
                View view3 = LayoutInflater.from(getActivity()).inflate(R.layout.tip_tip, null);
                TextView qx3 = (TextView) view3.findViewById(R.id.qx);
                TextView tx3 = (TextView) view3.findViewById(R.id.tx);
                TextView tip3 = (TextView) view3.findViewById(R.id.tip);
                tip3.setText("\t\t你要拨打联系人电话吗？");
                tx3.setText("马上拨打");
                pw3 = new PopupWindow(view3, getResources().getDisplayMetrics().widthPixels * 6 / 7, getResources().getDisplayMetrics().heightPixels * 2 / 9, true);
                pw3.setOutsideTouchable(true);
                pw3.setBackgroundDrawable(new BitmapDrawable());
                backgroundAlpha(0.6f);
                pw3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });
                tx3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                // 111: after the grant, dial the service number
                                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 111);
                            }
                        } else {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + getActivity().getString(R.string.tip_my_service_tel));
                            intent.setData(data);
                            startActivity(intent);
                        }
                        pw3.dismiss();
                    }
                });
                qx3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw3.dismiss();
                    }
                });
                pw3.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.layout_main_help:               //帮助
                // Opens the help page in RWebActivity with the type extra 2.
                startActivity(new Intent(getActivity(), RWebActivity.class).putExtra("url", "http://app.example/help.html").putExtra("title", getResources().getString(R.string.tip_my_help)).putExtra("type", 2));
                break;
            case R.id.layout_main_yjfk:               //意见反馈
                // The cached merchant id is appended as a query parameter to the feedback page
                // URL.
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("url", "http://app.example/feedback/feedback.html?merchantId=" + type.readMap().get("merchantId")).putExtra("title", "意见反馈").putExtra("type", 20));
                break;
            case R.id.layout_main_sbManager:          //设备管理
                if (bean == null) {
                    checkBean(v);
                } else {
                    // Device management, like collection codes, withdrawal, card change and
                    // coupons, opens only when the bean's audit state is exactly 2.
                    if (bean.getData().getAuditState() != 2) {
                        checkSMRZBean(v);
                    } else {
                        // The print test screen opens only when PrintService.pl exists, reports
                        // open and has state 3; in any other case the printer settings screen
                        // opens.
                        if(PrintService.pl != null && PrintService.pl.IsOpen() && PrintService.pl.getState() == 3)
                            startActivity(new Intent(getActivity(), PrintTextActivity.class));
                        else
                            startActivity(new Intent(getActivity(), PrintSettingActivity.class));
                    }
                }
                break;
            case R.id.layout_main_skmManager:         //收款码管理
                if (bean == null) {
                    checkBean(v);
                } else {
                    if (bean.getData().getAuditState() != 2) {
                        checkSMRZBean(v);
                    } else {
                        startActivity(new Intent(getActivity(), MyCollectMoneyActivity.class));
                    }
                }
                break;
            // Service chat prompt; the chat URI is opened with ACTION_VIEW, and if no installed
            // app handles it, the exception is caught and a toast is shown.
            case R.id.layout_main_service:              //QQ客服
                final PopupWindow pw;
                View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.tip_tip, null);
                TextView qx2 = (TextView) view2.findViewById(R.id.qx);
                TextView tx2 = (TextView) view2.findViewById(R.id.tx);
                TextView tip2 = (TextView) view2.findViewById(R.id.tip);
                tip2.setText("\t\tQQ客服为你服务");
                tx2.setText("跳转QQ");
                pw = new PopupWindow(view2, getResources().getDisplayMetrics().widthPixels * 6 / 7, getResources().getDisplayMetrics().heightPixels * 2 / 9, true);
                pw.setOutsideTouchable(true);
                pw.setBackgroundDrawable(new BitmapDrawable());
                backgroundAlpha(0.6f);
                pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });
                tx2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1")));//uin是发送过去的qq号码
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "未安装QQ或安装的版本不支持", Toast.LENGTH_SHORT).show();
                        }
                        pw.dismiss();
                    }
                });
                qx2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                    }
                });
                pw.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.layout_main_tixian:              //我要提现
                if (bean == null) {
                    checkBean(v);
                } else {
                    if (bean.getData().getAuditState() != 2) {
                        checkSMRZBean(v);
                    } else {
                        startActivity(new Intent(getActivity(), TranTixianActivity.class));
                    }
                }
                break;
            // Log out: the push alias is cleared, the login screen is started, the saved account
            // keys are removed and "remember" is reset, every cached store is cleared, and then
            // this activity finishes. The next login therefore starts with no cached image URLs or
            // merchant data.
            case R.id.login_exit:                    //切换账户
                JPushInterface.setAlias(getActivity(), null, null);
                startActivity(new Intent(getActivity(), LoginActivity.class));

                SharedPreferences.Editor editor = getActivity().getSharedPreferences("main", Context.MODE_PRIVATE).edit();
                editor.remove("mchtNo");
                editor.remove("mchtName");
                editor.remove("ID");
                editor.putBoolean("remember", false);
                editor.commit();
                //清空证件图片保存的链接
                new avatar(getActivity()).clearData(getActivity());
                new UserInfoSp(getActivity()).clearData(getActivity());
                new RealNameSp(getActivity()).clearData(getActivity());
                new AccountPermits(getActivity()).clearData(getActivity());
                new BankCardFrontSp(getActivity()).clearData(getActivity());
                new BusinessLicence(getActivity()).clearData(getActivity());
                new Door(getActivity()).clearData(getActivity());
                new handidCard(getActivity()).clearData(getActivity());
                new IdCardFront(getActivity()).clearData(getActivity());
                new IdCardReverse(getActivity()).clearData(getActivity());
                new OrgImage(getActivity()).clearData(getActivity());
                new OtherDoc(getActivity()).clearData(getActivity());
                new Premises(getActivity()).clearData(getActivity());
                new TaxImage(getActivity()).clearData(getActivity());
                new CasImage(getActivity()).clearData(getActivity());
                // After PersonType is cleared, readMap on this fragment would return the cleared
                // values, so finish() follows directly.
                new PersonType(getActivity()).clearData(getActivity());
                new AccountIdCardReverse(getActivity()).clearData(getActivity());
                new AccountIdCardFront(getActivity()).clearData(getActivity());

                getActivity().finish();
                break;
            case R.id.layout_main_pwd:                //更换银行卡
                if (bean == null) {
                    checkBean(v);
                } else {
                    if (bean.getData().getAuditState() != 2) {
                        checkSMRZBean(v);
                    } else {
                        startActivity(new Intent(getActivity(), CardManageActivity.class).putExtra("loginInfo", bean));
                    }
                }
                break;
            case R.id.layout_main_cardJUAN:             //代金卷
                if (bean == null) {
                    checkBean(v);
                } else {
                    if (bean.getData().getAuditState() != 2) {
                        checkSMRZBean(v);
                    } else {

                        // Coupons also need a non-empty phone in the bean; otherwise the user is
                        // asked to refresh first.
                        if (bean.getData().getPhone() != null && !bean.getData().getPhone().equals("")) {
                            startActivity(new Intent(getActivity(), CouponActivity.class)
                                    .putExtra("phone", bean.getData().getPhone())
                                    .putExtra("id", bean.getData().getMerchantId() + ""));
                        } else
                            Toast.makeText(getActivity(), "请先刷新一下", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.layout_main_approve:           //企业认证
                if (bean == null) {
                    checkBean(v);
                } else {
                    // The decision uses the cached auditState, not the bean: "2" and "1" only show
                    // a toast, and any other value (such as 0, 3 or 5) opens the certification
                    // type screen. IUserInfoView keeps this cache in step with the server.
                    String auditState = type.readMap().get("auditState");
                    if (auditState.equals("2")) {
                        Toast.makeText(getActivity(), "您已完成实名认证", Toast.LENGTH_SHORT).show();
                    } else if (auditState.equals("1")) {
                        Toast.makeText(getActivity(), "正在审核,请等待", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), CertificationTypeActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Checks only CAMERA, but asks for CAMERA and READ_EXTERNAL_STORAGE together under
     * REQUEST_CODE. After a grant, the REQUEST_CODE branch of onRequestPermissionsResult repeats
     * the capture setup below.
     */
    private void photo() {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                //申请相机和读取存储权限
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
            }
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The output path is rebuilt with this same expression in onRequestPermissionsResult
            // and onActivityResult; all three must stay identical or the upload will look for the
            // wrong file.
            file = new File(Environment.getExternalStorageDirectory(), (R.string.photo_head + ".jpg"));
            Uri imageUri;
            // Above KitKat the camera app receives a FileProvider content URI with a read grant,
            // and the authority string must match the provider declared for the app. Older
            // versions get a plain file URI.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageUri = FileProvider.getUriForFile(getActivity(), "com.midano.MaYiLi.fileprovider", file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//将拍取的照片保存到指定URI
            // The literal 100 must match the requestCode check in onActivityResult.
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Checks READ_EXTERNAL_STORAGE and, if it is missing, asks for read and write under
     * CODE_GALLERY_REQUEST; otherwise it opens the image picker with the same code, which
     * onActivityResult handles.
     */
    private void selectPic() {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                //申请WRITE_EXTERNAL_STORAGE权限
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_GALLERY_REQUEST);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * Routes permission results by request code: 111 dials the service number, 112 dials the
     * recommender, REQUEST_CODE starts the camera capture, and CODE_GALLERY_REQUEST opens the
     * gallery. Code 0, used by IUserInfoView, has no branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 111) {
            // Only the first entry of grantResults decides the outcome, which is the single
            // CALL_PHONE permission requested for 111 and 112.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + getResources().getString(R.string.tip_my_service_tel));
                intent.setData(data);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 112) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phoneNumber);
                intent.setData(data);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE) {
            // For the camera, only the first result (CAMERA) is checked; a denial does nothing and
            // shows no message.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                file = new File(Environment.getExternalStorageDirectory(), (R.string.photo_head + ".jpg"));
                Uri imageUri;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imageUri = FileProvider.getUriForFile(getActivity(), "com.midano.MaYiLi.fileprovider", file);
                } else {
                    imageUri = Uri.fromFile(file);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//将拍取的照片保存到指定URI
                startActivityForResult(intent, 100);
            }
        } else if (requestCode == CODE_GALLERY_REQUEST) {
            //打开手机中的相册
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The gallery URI and the image MIME type are set together so that both stay on the
            // intent.
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pickIntent, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * Handles the update-check reply: null or empty text is ignored, and an nResul above 1 passes
     * the parsed Data object to the update prompt. Any other nResul shows sMessage as a toast, and
     * malformed JSON is only logged. Example: {"nResul":2,"Data":{...}} opens the prompt.
     */
    @Override
    public void CheckUpdateBack(String result) {
        Log.d("MineLog", "CheckUpdateBack: " + result);
        if (result != null && !result.equals("")) {
            try {
                JSONObject object = new JSONObject(result);
                int nResul = object.getInt("nResul");
                if (nResul > 1) {
                    // getString returns either a text value or a nested object's JSON text, and
                    // both are parsed again into a JSONObject here.
                    JSONObject data = new JSONObject(object.getString("Data"));
                    IntentUtils.tipAppUpdate(sh_state, getActivity(), data);
                } else
                    Toast.makeText(getActivity(), object.getString("sMessage"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These bank-info callbacks are required by IBankInfoView and do nothing on this screen.
     */
    @Override
    public void getRateInfo(RateBean rateBean) {

    }

    @Override
    public void ISumBankInfoView(ArrayList<SumBankBean> blankBean) {

    }

    @Override
    public void IBranchBankInfoView(ArrayList<SumBankBean> list) {

    }

    @Override
    public void ISubmitInfoBack(String backInfo) {

    }

    /**
     * Receives getUserInfo results from onResume and from a pull. The refresh spinner is stopped
     * first so that it stops even when the fragment is detached or the result is null. Code 0
     * updates the caches and labels. Codes 10000 to 19999 ask the hosting BaseActivity to fetch
     * its key again, and any other code is ignored.
     */
    @Override
    public void IUserInfoView(payMerchant merchantBean) {
        Log.d("MineLog", "IUserInfoView: 刷新");
        pull_to_refresh_scr.onRefreshComplete();
        if (!isAdded() || merchantBean == null) {
            return;
        }
        int code = merchantBean.getCode();
        if (code == 0) {
            List<payMerchant.DataBean.PayAttachmentsBean> payAttachments = merchantBean.getData().getPayAttachments();
            // Each attachment URL, with the size suffix appended, is saved into the store chosen
            // by its category, and categories not listed are skipped. The mapping is fixed as
            // written: accountPermits goes to OrgImage, applicationReverse to AccountPermits, and
            // applicationFront to TaxImage, so any reader of these stores must follow it.
            for (int i = 0; i < payAttachments.size(); i++) {
                payMerchant.DataBean.PayAttachmentsBean payAttachmentsBean = payAttachments.get(i);
                String url = payAttachmentsBean.getUrl() + size;
                switch (payAttachmentsBean.getCategory()) {

                    case "idCardFront":
                        new IdCardFront(getActivity()).save(url);
                        break;
                    case "idCardReverse":
                        new IdCardReverse(getActivity()).save(url);
                        break;
                    case "handIdCard":
                        new handidCard(getActivity()).save(url);
                        break;
                    case "bankCardFront":
                        new BankCardFrontSp(getActivity()).save(url);
                        break;
                    case "businessLicence":
                        new BusinessLicence(getActivity()).save(url);
                        break;
                    case "door":
                        new Door(getActivity()).save(url);
                        break;
                    case "premises":
                        new Premises(getActivity()).save(url);
                        break;
                    case "accountPermits":
                        new OrgImage(getActivity()).save(url);
                        break;
                    case "applicationReverse":
                        new AccountPermits(getActivity()).save(url);
                        break;
                    case "otherDoc":
                        new OtherDoc(getActivity()).save(url);
                        break;
                    case "applicationFront":
                        new TaxImage(getActivity()).save(url);
                        break;
                    case "cashier":
                        new CasImage(getActivity()).save(url);
                        break;
                    case "accountIdCardFront":
                        new AccountIdCardFront(getActivity()).save(url);
                        break;
                    case "accountIdCardReverse":
                        new AccountIdCardReverse(getActivity()).save(url);
                        break;
                    case "avatar":
                        new avatar(getActivity()).save(url);
                        break;

                }
            }
            //处理头像
            String avatar1 = new avatar(getActivity()).read().get("avatar");
            if (Is.isNoEmpty(avatar1)) {
                Picasso.with(getActivity()).load(avatar1).error(R.drawable.icon_tourist).into(my_portrait);
            }
            payMerchant.DataBean.PayMerchantBean payMerchant = merchantBean.getData().getPayMerchant();
            if (payMerchant != null) {
                RealNameSp sp = new RealNameSp(getActivity());
                PersonType typeSp = new PersonType(getActivity());
                String personType;
                // A licenseType of "1" is stored as 公司; any other value, including null, is stored
                // as 个体户.
                if (payMerchant.getLicenseType() != null && payMerchant.getLicenseType().equals("1"))   //1-企业
                    personType = "公司";
                else
                    personType = "个体户";

                String group;
                // An accountType of "12" is stored as 对公账户; anything else is stored as 对私账户.
                if (payMerchant.getAccountType() != null && payMerchant.getAccountType().equals("12"))  //12-对公
                    group = "对公账户";
                else
                    group = "对私账户";

                // When the audit state is not 0, the full record is saved, keyed by the cached
                // merchant id rather than one from the payload. At state 0 only the parts already
                // filled in are saved: saveType1 when an ID card number exists and saveType2 when
                // a reserved phone exists.
                if (payMerchant.getAuditState() != 0) {
                    sp.save(typeSp.readMap().get("merchantId"),
                            payMerchant.getMerchantName(),                  //商户名称
                            payMerchant.getCity(),
                            payMerchant.getAddress(),                       //地址
                            payMerchant.getFictitiousPerson(),              //法人姓名
                            payMerchant.getLicenseNumber(),                 //营业执照号
                            payMerchant.getManageType(),                    //经营类目
                            payMerchant.getAccountName(),                   //账户名称
                            "",
                            payMerchant.getIdCardNo(),
                            payMerchant.getSettleAccount(),                 //结算账号
                            payMerchant.getReserveNumber(),                 //预留手机号
                            payMerchant.getAccountBank(),                   //开户银行(开户行)
                            payMerchant.getAccountBranchBank(),             //银行支行名(支行，总行)
                            personType,                                     //公司  或 个体
                            group,                                          //对公账户 或 对私账户
                            "",
                            payMerchant.getCity(),                          //市
                            payMerchant.getProvince(),                      //省

                            payMerchant.getAccountBankCode(),               //开户银行 编码
                            payMerchant.getAccountBranchBankCode(),         //开户支行 编码
                            payMerchant.getBusinessCategoryId(),
                            payMerchant.getBusinessCategoryCode(),          //经营类目 编码
                            payMerchant.getBusinessCategoryName()
                    );
                } else {
                    if (payMerchant.getIdCardNo() != null && !payMerchant.getIdCardNo().equals(""))
                        sp.saveType1(typeSp.readMap().get("merchantId"),
                                payMerchant.getMerchantName(),              //商户名称
                                payMerchant.getCity(),
                                payMerchant.getAddress(),                   //地址
                                payMerchant.getFictitiousPerson(),          //法人姓名
                                payMerchant.getLicenseNumber(),             //执照号
                                payMerchant.getIdCardNo(),                  //身份证号
                                payMerchant.getCity(),                      //市
                                payMerchant.getProvince(),                  //省
                                payMerchant.getBusinessCategoryId(),
                                payMerchant.getBusinessCategoryCode(),      //经营类目 fenleicode
                                payMerchant.getBusinessCategoryName());     //经营类目 fenleiName
                    if (payMerchant.getReserveNumber() != null && !payMerchant.getReserveNumber().equals(""))
                        sp.saveType2(typeSp.readMap().get("merchantId"),
                                payMerchant.getAccountName(),               //账户名称
                                payMerchant.getSettleAccount(),             //结算账号
                                payMerchant.getReserveNumber(),             //预留手机号
                                payMerchant.getAccountBank(),               //结算银行
                                payMerchant.getAccountBranchBank(),         //支行
                                payMerchant.getAccountBankCode(),           //开户银行 编码
                                payMerchant.getAccountBranchBankCode()      //开户支行 编码


                        );
                }
                // Concatenating with "" shows the text null when the address is null.
                login_site.setText(payMerchant.getAddress() + "");
                int ReakNameState = payMerchant.getAuditState();
                String userType = type.readMap().get("userType");
                // The bean's audit state is synced from the server. For userType "1" with state 2,
                // level, phone, ID number and merchant name are copied too. The bean is then saved
                // to PersonType, which refreshes the cached auditState that initData2 and the
                // certification click read.
                if (bean != null) bean.getData().setAuditState(merchantBean.getData().getPayMerchant().getAuditState());
                if (bean != null && userType.equals("1") && merchantBean.getData().getPayMerchant().getAuditState() == 2) {
                    bean.getData().setLevel(merchantBean.getData().getPayMerchant().getLevel());
                    bean.getData().setPhone(merchantBean.getData().getPayMerchant().getPhone());
                    bean.getData().setIdCardNo(merchantBean.getData().getPayMerchant().getIdCardNo());
                    bean.getData().setName(merchantBean.getData().getPayMerchant().getMerchantName());
                }
                if (bean != null) new PersonType(getActivity()).save(bean);
                // With no userType, the method returns before any label is updated; the bean has
                // already been saved just above.
                if (userType == null || userType.equals("")) {
                    return;
                }
                if (userType.equals("1")) {
                    name.setText(payMerchant.getMerchantName());
                    phone.setText(payMerchant.getPhone());
                }
                // Each successful refresh without CAMERA asks for it with request code 0, which
                // onRequestPermissionsResult passes over.
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                }
                // Uses the same state-to-label mapping as initData2, but each matched state
                // returns early. The later save is therefore reached only for -1 or unlisted
                // states such as 4, or when payMerchant is null.
                if (ReakNameState != -1) {
                    my_name.setContentDescription(getResources().getString(R.string.tip_login_hou));
                    if (ReakNameState == 1) {
                        realLayout.setEnabled(true);
                        state.setText("等待审核");
                        state.setTextColor(getActivity().getResources().getColor(R.color.green));
                        return;
                    }
                    if (ReakNameState == 3) {
                        realLayout.setEnabled(true);
                        state.setText("审核不通过");
                        state.setTextColor(getActivity().getResources().getColor(R.color.red));
                        return;
                    }
                    if (ReakNameState == 2) {
                        realLayout.setEnabled(true);
                        state.setText("审核通过");
                        state.setTextColor(getActivity().getResources().getColor(R.color.green));
                        return;
                    }
                    if (ReakNameState == 0) {
                        realLayout.setEnabled(true);
                        state.setText("未进行实名认证");
                        state.setTextColor(getActivity().getResources().getColor(R.color.red));
                        return;
                    }
                    if (ReakNameState == 5) {
                        realLayout.setEnabled(true);
                        state.setText("四要素不通过");
                        state.setTextColor(getActivity().getResources().getColor(R.color.red));
                        return;
                    }
                }
            }
            // Reached when payMerchant is null or no audit label matched; it saves the bean in the
            // same way as the save above.
            if (bean != null) new PersonType(getActivity()).save(bean);
        } else if (code < 20000 && code >= 10000) {
            ((BaseActivity)getActivity()).getCheckKEY();
        }
    }

    /**
     * Fetches the merchant record on every resume, so labels catch up after the user returns from
     * certification or card screens; the secret key and access token come from the cache.
     */
    @Override
    public void onResume() {
        super.onResume();
        String key = new PersonType(getActivity()).readMap().get("secretKey");
        String token = new PersonType(getActivity()).readMap().get("accessToken");
        bankPresenter.getUserInfo(key, token);
    }

    /**
     * Builds the version text, the masked recommender label, the display name, phone, level and
     * audit label from the bean. Without a bean only the version text is set, and sh_state is
     * changed only if checkState was set earlier.
     */
    private void initData() {
        app_version.setText("当前版本: " + AppUtils.getVersionName(getActivity()));
        if (bean != null) {
            checkState = bean.getData().getAuditState();           //1待审核 2审核通过，3审核不通过
            merchant = bean.getData();
            String recommendNo = merchant.getPhone();            //手机号
            String name;
            String phone;
            // The branch depends on the merchant's own phone, not on the recommender fields; an
            // empty phone gives the no-recommender text.
            if (recommendNo != null && !recommendNo.equals("")) {
                name = bean.getData().getRecommendName();      //名字
                // Masks the recommender name: 2 characters become the first one plus "*", and
                // longer names keep the first and last characters with Tool.getxing(length - 2)
                // between them. For 4 characters that is first + getxing(2) + last.
                if (name != null && name.length() > 0) {// name
                    int length = name.length();
                    if (length == 2)
                        name = name.substring(0, 1) + "*";
                    else if (length > 2)
                        name = name.substring(0, 1) + Tool.getxing(length - 2) + name.substring(length - 1, length);
                } else name = "";
                phoneNumber = merchant.getRecommendphone();     //电话
                // Only an 11-character number is shown: first 3 + Tool.getxing(4) + last 4
                // (substring(7, 11)). Other lengths leave the label unchanged, though phoneNumber
                // still holds the raw value for dialing.
                if (phoneNumber != null && !phoneNumber.equals("") && phoneNumber.length() == 11) {
                    int i = phoneNumber.length();
                    phone = phoneNumber.substring(0, 3) + Tool.getxing(i - 7) + phoneNumber.substring(i - 4, i);
                    text_tjr_info.setText(name + "\t\t" + phone);
                }
            } else {
                text_tjr_info.setText("未有推荐人");
            }

            name = merchant.getName();
            // A null, blank or literal "null" name shows 游客.
            if (name != null && !name.trim().equals("") && !name.equals("null")) {
                my_name.setText(name);
            } else {
                my_name.setText("游客");
            }
            login_type.setText(bean.getData().getPhone());
            my_name.setContentDescription(getResources().getString(R.string.tip_login_hou));
            String[] stringArray = getResources().getStringArray(R.array.name);
            // Levels above 1 index the name array at level - 1, so level 2 reads index 1 and the
            // array must cover the highest level. Levels of 1 or below show the tourist label.
            int levelValue = merchant.getLevel();
            if (levelValue > 1) {
                levelText.setText("等级:" + stringArray[levelValue - 1]);
            } else {
                levelText.setText("等级:游客");
            }
        }
        // States 3 and 5 both show as failed; an unset -1 or any unlisted value leaves the label
        // as it was.
        if (checkState == 1) {
            sh_state.setText("审核中");
            sh_state.setTextColor(getResources().getColor(R.color.c5));
        } else if (checkState == 2) {
            sh_state.setText("审核通过");
            sh_state.setTextColor(getResources().getColor(R.color.blue));
        } else if (checkState == 3 || checkState == 5) {
            sh_state.setText("审核失败");
            sh_state.setTextColor(getResources().getColor(R.color.red));
        } else if (checkState == 0) {
            sh_state.setText("未提交");
            sh_state.setTextColor(getResources().getColor(R.color.colorGray));
        }
    }

    /**
     * Handles the camera (100) and gallery (CODE_GALLERY_REQUEST) results. Each one uploads
     * through SubmitHeandPhoto, with a PhotoBean holding the fixed transaction code, an MD5 key of
     * that code plus the current time, the merchant id and the time itself, and a base64 image
     * scaled using the portrait width for both dimensions. The merchant field must already be set
     * by initData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // If the file field is gone, for example after the fragment was recreated while the
            // camera was open, the path is rebuilt, and the upload is attempted only if the file
            // exists.
            if (file == null) {
                file = new File(Environment.getExternalStorageDirectory(), (R.string.photo_head + ".jpg"));
                try {
                    boolean newFile = file.exists();
                    if (newFile) {
                        file.getAbsolutePath().toString();
                        // The key is the MD5 of the transaction code followed by the timestamp,
                        // and the same timestamp goes into the PhotoBean so that both sides match.
                        // For a time t that is md5("1063" + t).
                        long transTyp = EncryptionHelper.getDate();
                        String transTy = "1063" + transTyp;
                        String transKe = EncryptionHelper.md5(transTy);
                        photoPresenter.SubmitHeandPhoto(new PhotoBean("1063", transKe, merchant.getMerchantId() + "", transTyp), ReadImgToBinary2.imgToBase64(file.getAbsolutePath(), my_portrait.getWidth(),
                                my_portrait.getWidth(), bitmap, null));
                    } else {
                        Toast.makeText(getActivity(), "保存失败！请重新拍照", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                file.getAbsolutePath().toString();
                long transTyp = EncryptionHelper.getDate();
                String transTy = "1063" + transTyp;
                String transKe = EncryptionHelper.md5(transTy);
                photoPresenter.SubmitHeandPhoto(new PhotoBean("1063", transKe, merchant.getMerchantId() + "", transTyp), ReadImgToBinary2.imgToBase64(file.getAbsolutePath(), my_portrait.getWidth(),
                        my_portrait.getWidth(), bitmap, null));
            }
        } else if (requestCode == CODE_GALLERY_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            // First tries to turn the picked URI into a file path through the MediaStore DATA
            // column; if that throws, it falls back to the URI's own path.
            Cursor c = null;
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                c = getContext().getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                String imagePath = c.getString(columnIndex);
                long transTyp = EncryptionHelper.getDate();
                String transTy = "1063" + transTyp;
                String transKe = EncryptionHelper.md5(transTy);
                photoPresenter.SubmitHeandPhoto(new PhotoBean("1063", transKe, merchant.getMerchantId() + "", transTyp), ReadImgToBinary2.imgToBase64(imagePath, my_portrait.getWidth(),
                        my_portrait.getWidth(), bitmap, null));
                c.close();
            } catch (Exception e1) {
                e1.printStackTrace();
                // The cursor is closed here because the exception skipped the close in the try
                // block.
                if (c != null) c.close();
                //通过URI获取文件路径
                try {
                    Uri uri = data.getData();
                    // The raw URI path is used as the file path; if that upload also throws, the
                    // user sees a failure toast.
                    String path = uri.getPath();
                    long transTyp = EncryptionHelper.getDate();
                    String transTy = "1063" + transTyp;
                    String transKe = EncryptionHelper.md5(transTy);
                    photoPresenter.SubmitHeandPhoto(new PhotoBean("1063", transKe, merchant.getMerchantId() + "", transTyp), ReadImgToBinary2.imgToBase64(path, my_portrait.getWidth(),
                            my_portrait.getWidth(), bitmap, null));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "选择图片失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * UpPhoto and UpPhotoPath are required by IPhotoView and do nothing on this screen.
     */
    @Override
    public void UpPhoto(String info, int type) {

    }

    @Override
    public void UpPhotoPath(String info) {

    }

    /**
     * Shows the server message only when nResul is 1; other values, null input and malformed JSON
     * give no feedback apart from the log.
     */
    @Override
    public void UpPhotoHead(String info) {
        Log.d("MineLog", "UpPhotoHead: " + info);
        if (info != null) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                int nResul = jsonObject.getInt("nResul");
                if (nResul == 1) {
                    Toast.makeText(getActivity(), jsonObject.getString("sMessage"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bottom menu with two entries: position 0 starts the camera flow through photo() and position
     * 1 the gallery flow through selectPic().
     */
    private void showPopupWindow() {
        MyPopupWindow popupWindow = new MyPopupWindow(getActivity());
        String[] items = {"拍照", "从相册中选择"};
        popupWindow.showPopupWindowForFoot(items, new MyPopupWindow.Callback() {
            @Override
            public void callback(String text, int position) {
                switch (position) {
                    case 0:
                        photo();
                        break;
                    case 1:
                        selectPic();
                        break;
                }
            }
        });
    }
}
