/*
 * Bottom navigation bar fragment with five tabs, each an icon and a label, plus a share popup
 * offering three actions and a close button. onCreateView binds the views and makes this fragment
 * the click listener for all of them. It stores parallel icon and label arrays through initStyle,
 * then uses the stored merchant id and the current day count to decide whether the sk and home
 * tabs are hidden; in every branch tab index 3 ends up highlighted. Tab clicks move the highlight
 * through changeStyle and ask a MainActivity host to swap fragments. The share tab instead opens a
 * lazily built PopupWindow whose buttons route back into the same onClick; opening it dims the
 * window and tilts the share tab, and dismissing it reverses both.
 */
package com.midano.MaYiLi;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midano.MaYiLi.Other.view.RegisterActivity;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.share.RWebActivity;
import com.midano.MaYiLi.utils.Is;

import java.util.Date;

public class mFooter extends BaseFragment implements View.OnClickListener {
    private PercentRelativeLayout layout_bottom_home, layout_bottom_share, layout_bottom_mine, layout_bottom_trans, layout_bottom_sk;
    private RelativeLayout share_zu, friends, zc_mdm;
    private ImageView close;
    private ImageView s_img_home, s_img_share, s_img_mine, s_img_trans, s_img_sk;
    private TextView s_text_home, s_text_share, s_text_mine, s_text_trans, s_text_sk;
    /**
     * images, imagesOfFocus, imagesOfNoFocus and texts are parallel arrays indexed by tab
     * position: 0 sk, 1 home, 2 share, 3 trans, 4 mine.
     */
    private ImageView[] images;
    private int[] imagesOfFocus, imagesOfNoFocus;
    private TextView[] texts;
    /**
     * pointer is the highlighted tab index, and -1 makes changeStyle do nothing; bcolor is applied
     * to the newly highlighted label and wcolor to the one losing the highlight.
     */
    private int pointer = -1, bcolor, wcolor;
    /**
     * Built once by createPw and reused on every later open; the popup buttons only become
     * clickable after it exists, so the onClick cases that touch pw never see it null.
     */
    private PopupWindow pw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_main_footer, container, false);
        layout_bottom_home = (PercentRelativeLayout) view.findViewById(R.id.layout_bottom_home);
        layout_bottom_share = (PercentRelativeLayout) view.findViewById(R.id.layout_bottom_share);
        layout_bottom_mine = (PercentRelativeLayout) view.findViewById(R.id.layout_bottom_mine);
        layout_bottom_trans = (PercentRelativeLayout) view.findViewById(R.id.layout_bottom_trans);
        layout_bottom_sk = (PercentRelativeLayout) view.findViewById(R.id.layout_bottom_sk);
        s_img_home = (ImageView) view.findViewById(R.id.s_img_home);
        s_img_share = (ImageView) view.findViewById(R.id.s_img_share);
        s_img_mine = (ImageView) view.findViewById(R.id.s_img_mine);
        s_img_trans = (ImageView) view.findViewById(R.id.s_img_trans);
        s_img_sk = (ImageView) view.findViewById(R.id.s_img_sk);
        s_text_home = (TextView) view.findViewById(R.id.s_text_home);
        s_text_share = (TextView) view.findViewById(R.id.s_text_share);
        s_text_mine = (TextView) view.findViewById(R.id.s_text_mine);
        s_text_trans = (TextView) view.findViewById(R.id.s_text_trans);
        s_text_sk = (TextView) view.findViewById(R.id.s_text_sk);
        // Array order here fixes the tab indices used by every changeStyle call below; both colour
        // arguments are the same resource, so labels keep one colour and only the icons visibly
        // change.
        initStyle(new ImageView[]{s_img_sk,s_img_home, s_img_share, s_img_trans, s_img_mine}, new int[]{R.drawable.collection_blue,R.drawable.home_blue, R.drawable.share,
                R.drawable.trans_blue, R.drawable.mine_blue}, new int[]{R.drawable.collection,R.drawable.home, R.drawable.share_no,
                R.drawable.trans, R.drawable.mine}, new TextView[]{s_text_sk,s_text_home, s_text_share, s_text_trans, s_text_mine},R.color.colorGray2,R.color.colorGray2);
        layout_bottom_home.setOnClickListener(this);
        layout_bottom_share.setOnClickListener(this);
        layout_bottom_mine.setOnClickListener(this);
        layout_bottom_trans.setOnClickListener(this);
        layout_bottom_sk.setOnClickListener(this);
        String phone = getActivity().getIntent().getStringExtra("phone");
        Date date = new Date();
        long time = date.getTime();
        // days since the epoch
        long times = time / 1000 / 60 / 60 / 24;
        Log.d("zan", "onCreateView: " + times);
        PersonType personType = new PersonType(getActivity());
        // Three outcomes: merchant id "5020" hides sk and home; otherwise a day count of at least
        // 17515 leaves all five tabs visible; below that, sk and home are hidden again. Each path
        // highlights tab 3, which moves the highlight off index 0, the value initStyle leaves in
        // pointer.
        if (personType.readMap().get("merchantId").equals("5020")) {
            changeStyle(3);
            layout_bottom_sk.setVisibility(View.GONE);
            layout_bottom_home.setVisibility(View.GONE);
        } else {
            if (times >= 17515) {
                changeStyle(3);
            } else {
                layout_bottom_sk.setVisibility(View.GONE);
                layout_bottom_home.setVisibility(View.GONE);
                changeStyle(3);
            }
        }

        return view;
    }

    /**
     * Accepts the arrays only when Is.isNoEmptyAll passes all six arguments and all four arrays
     * have equal length, then sets pointer to 0 so tab 0 counts as current. A length mismatch sets
     * pointer to -1, which disables styling; if the emptiness check fails, pointer keeps its
     * previous value.
     */
    private void initStyle(ImageView[] image,int[] fimage,int[] unfimage, TextView[] text,int befocus,int focus) {
        if (Is.isNoEmptyAll(image,fimage,unfimage, text,befocus,focus)) {
            if (image.length == fimage.length && image.length ==unfimage.length&& image.length == text.length) {
                this.images = image;
                this.imagesOfFocus = fimage;
                this.imagesOfNoFocus = unfimage;
                this.texts = text;
                this.bcolor = befocus;
                this.wcolor = focus;
                this.pointer = 0;
            } else {
                this.pointer = -1;
            }
        }
    }

    /**
     * Swaps the highlight: the current tab gets its unfocused icon and wcolor, then the tab at id
     * gets its focused icon and bcolor. Calling it with the current index changes nothing. id is
     * not range-checked, so it must lie within 0–4 for the arrays built in onCreateView.
     */
    public  void changeStyle(int id) {
        if (this.pointer >= 0) {
            if (id != this.pointer) {
                this.images[pointer].setImageResource(imagesOfNoFocus[pointer]);
                texts[pointer].setTextColor(getResources().getColor(wcolor));
                this.pointer = id;
                this.images[pointer].setImageResource(imagesOfFocus[pointer]);
                this.texts[pointer].setTextColor(getResources().getColor(bcolor));
            }
        }
    }

    @Override
    public void onClick(View v) {
        String phone = getActivity().getIntent().getStringExtra("phone");
        // Tab cases pair a highlight index with a fragment index that differ for some tabs: home
        // 1→1, trans 3→2, mine 4→3, sk 0→0. The share tab never calls changeStyle, so index 2 is
        // never highlighted.
        switch (v.getId()) {
            case R.id.layout_bottom_home:
                changeStyle(1);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).replaceFragment(1);
                }
                break;
            case R.id.layout_bottom_share:
                createPw();
                break;
            // Every branch dismisses the popup first. Only the third branch, reached when the
            // merchant id is not "5020" and the day count is at least 17515, goes on to the bean
            // and audit checks and the web page.
            case R.id.share_zu://分享赚
                Date date = new Date();
                long time = date.getTime();
                // Same whole-day arithmetic as in onCreateView: 86,400,000 ms divides down to
                // exactly 1 day.
                long times = time / 1000 / 60 / 60 / 24;
                PersonType personType = new PersonType(getActivity());
                if (personType.readMap().get("merchantId").equals("5020")) {
                    if (pw.isShowing()) {
                        pw.dismiss();
                    }
                } else if (times < 17515) {
                    if (pw.isShowing()) {
                        pw.dismiss();
                    }
                } else {
                    if (pw.isShowing()) {
                        pw.dismiss();
                    }
                    // Two gates in order: a null bean hands off to checkBean(v) and ends the
                    // click, and an audit state other than 2 hands off to checkSMRZBean(v). The
                    // share page is reached only when both pass.
                    if (null == bean) {
                        checkBean(v);
                        return;
                    }
                    if (((bean.getData().getAuditState()) != 2)) {
                        checkSMRZBean((v));
                        return;
                    }
                    // The URL is built before the phone is checked. A null phone would yield the
                    // text "phone=null", but the guard below rejects null, empty, "0" and "null",
                    // so no activity starts in those cases.
                    String path = "https://api.pay.example/share/share.html?phone=" + phone;
                    if ((phone != null) && (!phone.equals("")) && !phone.equals("0") && !phone.equals("null")) {

                        // The merchant id is turned into a String by concatenating it with "" and
                        // passed as the "no" extra, next to type 0 and the page url.
                        String merchantNo = bean.getData().getMerchantId() + "";
                        startActivity(new Intent(getActivity(), RWebActivity.class)
                                .putExtra("type", 0).putExtra("no", merchantNo)
                                .putExtra("url", path));
                    }
                }
                break;

            // Unlike the other two share actions, this one has no day-count or audit-state gate;
            // it only needs a non-null bean, whose merchant id is passed as "ID" with Permissions
            // 0.
            case R.id.friends://朋友圈
                if (pw.isShowing()) {
                    pw.dismiss();
                }
                if (null == bean) {
                    checkBean(v);
                    return;
                }
                startActivity(new Intent(getActivity(), com.midano.MaYiLi.friends.activity.MainActivity.class).putExtra("ID",bean.getData().getMerchantId()).putExtra("Permissions",0));
                break;
            case R.id.zc_mdm://注册码
                Date date2 = new Date();
                long time2 = date2.getTime();
                long times2 = time2 / 1000 / 60 / 60 / 24;
                // This gate tests the bean's phone, while share_zu tests the stored merchant id.
                // The bean != null check comes first, so a null bean falls through to the
                // day-count test and then to checkBean in the last branch.
                if (bean != null && bean.getData().getPhone().equals("10000000000")) {
                    if (pw.isShowing()) {
                        pw.dismiss();
                    }

                } else if (times2 < 17515) {
                    if (pw.isShowing()) {
                        pw.dismiss();
                    }

                } else {
                    if (pw.isShowing()) {
                        pw.dismiss();
                    }
                    if (null == bean) {
                        checkBean(v);
                        return;
                    }

                    if (((bean.getData().getAuditState()) != 2)) {
                        checkSMRZBean((v));
                        return;
                    }
                    // Opens registration with the bean's phone passed as "tjr" and the extra "1"
                    // set to 1.
                    startActivity(new Intent(getActivity(), RegisterActivity.class).putExtra("1", 1).putExtra("tjr", bean.getData().getPhone()));
                }
                break;
            case R.id.close://取消
                if (pw.isShowing()) {
                    pw.dismiss();
                }
                break;
            case R.id.layout_bottom_mine:
                changeStyle(4);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).replaceFragment(3);
                }
                break;
            case R.id.layout_bottom_trans:
                changeStyle(3);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).replaceFragment(2);
                }
                break;
            case R.id.layout_bottom_sk:
                changeStyle(0);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).replaceFragment(0);
                }
                break;
        }
    }

    /**
     * Views and listeners are wired only on first use, but outside-touch, background, dimming,
     * animations and the dismiss listener are applied again on every open. Height is three eighths
     * of the screen: a 1920-pixel display gives 720 pixels.
     */
    private void createPw() {
        if (pw == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_share, null);
            share_zu = (RelativeLayout) view.findViewById(R.id.share_zu);
            share_zu.setOnClickListener(this);
            friends = (RelativeLayout) view.findViewById(R.id.friends);
            friends.setOnClickListener(this);
            zc_mdm = (RelativeLayout) view.findViewById(R.id.zc_mdm);
            zc_mdm.setOnClickListener(this);
            close = (ImageView) view.findViewById(R.id.close);
            close.setOnClickListener(this);
            pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels * 3 / 8, true);
        }
        // A background drawable is set together with outside-touchable, so a touch outside the
        // popup dismisses it and runs the dismiss listener.
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.25f);
        rotate1();
        // The slide-in animations are started after showAtLocation, once the popup views are
        // attached to the shown window; the share tab tilt is started just before.
        pw.showAtLocation(layout_bottom_home, Gravity.BOTTOM, 0, 0);
        translate1();
        translate2();
        translate3();
        // Dismissal, whether by close, an action or an outside touch, restores full window
        // opacity, rotates the share tab back and makes it visible.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layout_bottom_share.setVisibility(View.VISIBLE);
                backgroundAlpha(1f);
                rotate2();
            }
        });
    }

    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Slides share_zu up from four times its own height below its final spot to rest over 400 ms;
     * fill-after keeps it at the end position. translate2 and translate3 apply the same motion to
     * friends and zc_mdm.
     */
    public void translate1() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                4, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(400);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setFillAfter(true);
        share_zu.startAnimation(translateAnimation);
    }

    public void translate2() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                4, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(400);
        translateAnimation.setFillAfter(true);
        translateAnimation.setRepeatMode(Animation.RESTART);
        friends.startAnimation(translateAnimation);
    }

    public void translate3() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                4, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(400);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setFillAfter(true);
        zc_mdm.startAnimation(translateAnimation);
    }

    /**
     * Same kind of slide for the close button, but starting from only twice its height and delayed
     * 900 ms.
     */
    public void translate4() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                2, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(400);
        translateAnimation.setStartOffset(900);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setFillAfter(true);
        close.startAnimation(translateAnimation);
    }

    public void rotate1() {//逆时针旋转23度
        // Pivots at the tab's centre (0.5 of its own width and height); fill-after keeps the tab
        // tilted until rotate2 runs from the dismiss listener.
        RotateAnimation rotateAnimation = new RotateAnimation(0, -23, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(100);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        layout_bottom_share.startAnimation(rotateAnimation);
    }

    public void rotate2() {//恢复
        // Exact mirror of rotate1, from -23 back to 0 degrees about the same centre in 100 ms, so
        // the tab ends upright.
        RotateAnimation rotateAnimation = new RotateAnimation(-23, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(100);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        layout_bottom_share.startAnimation(rotateAnimation);
    }

}
