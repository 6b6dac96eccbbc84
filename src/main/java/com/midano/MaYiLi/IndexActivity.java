/*
 * Shows a splash screen that fades in a background image, starts MyService and, 1500 ms later,
 * sends the user to the next screen. onCreate loads the "main" preferences and posts message 0 to
 * the handler. The handler chooses MainActivity for a remembered login, LoginActivity when the
 * stored version name matches the installed one, or FristIndexActivity otherwise, and then
 * finishes this activity. IUserInfoView can post the same message, and onDestroy drops any message
 * still pending.
 */
package com.midano.MaYiLi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.midano.MaYiLi.Other.model.LoginInfoBean;
import com.midano.MaYiLi.Other.view.LoginActivity;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.SumBankBean;
import com.midano.MaYiLi.entity.payMerchant;
import com.midano.MaYiLi.mine.presenter.BankPresenter;
import com.midano.MaYiLi.mine.view.IBankInfoView;
import com.midano.MaYiLi.service.MyService;
import com.midano.MaYiLi.utils.AppUtils;
import com.midano.MaYiLi.utils.NetUtil;

import java.util.ArrayList;

public class IndexActivity extends BaseActivity implements IBankInfoView {
    private BankPresenter presenter = new BankPresenter(this);
    private SharedPreferences shared;

    /**
     * Routing runs in dispatchMessage after the default dispatch, and any what other than 0 is
     * ignored.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    //判断是否记住密码
                    boolean remember = shared.getBoolean("remember", false);
                    // A remembered login returns before the version check and its update below, so
                    // after an upgrade the intro screen waits for a launch without remember set.
                    if (remember) {
                        LoginInfoBean read = new PersonType(IndexActivity.this).read();
                        startActivity(new Intent(IndexActivity.this, MainActivity.class).putExtra("phone", read.getData().getPhone()).putExtra("loginInfo",read));
                        finish();
                        return;
                    }
                    // If the stored version name equals the installed one, this version has
                    // already shown the intro, so the user goes straight to login.
                    boolean one_su_index = shared.getString("version", "").equals(AppUtils.getVersionName(IndexActivity.this));
                    if (one_su_index) {
                        startActivity(new Intent(IndexActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        SharedPreferences.Editor edit = shared.edit();
                        edit.putString("version", AppUtils.getVersionName(IndexActivity.this));
                        // commit writes synchronously, so the new version is saved before
                        // FristIndexActivity starts, and the next launch of this version goes to
                        // LoginActivity.
                        edit.commit();
                        Intent intent = new Intent(IndexActivity.this, FristIndexActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        // This must be set before the delayed message reaches the handler, which reads shared; the
        // message is posted later in this method, so the order holds.
        shared = getSharedPreferences("main", MODE_PRIVATE);
        ImageView back = (ImageView) findViewById(R.id.back);
        init2(back);
        Intent intent = new Intent(this,MyService.class);
        startService(intent);
        SharedPreferences.Editor edit = shared.edit();
        String mchtNo = shared.getString("mchtNo", "");
        // Every branch posts message 0 after 1500 ms. Without a network a toast is shown first,
        // and a stored mchtNo does not change the delay.
        if (!NetUtil.isConnectionNet(IndexActivity.this)) {
            Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(0, 1500);

        } else {
            if (mchtNo!=null&&!mchtNo.equals("")){
                handler.sendEmptyMessageDelayed(0, 1500);

            }else {
                handler.sendEmptyMessageDelayed(0, 1500);

            }
        }
        // On API 21 and up the layout extends under the status and navigation bars, and both bars
        // are made transparent. The translucent flags are cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set because the bar colors only take effect that
        // way.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending message 0, so leaving the splash during the 1500 ms delay does not
        // start another screen from a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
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

    @Override
    public void IUserInfoView(payMerchant merchantBean) {
        // Posts message 0 after 1500 ms with the merchant bean in obj. Case 0 does not read obj,
        // so the routing is the same as the message posted from onCreate.
        Message message = Message.obtain();
        message.obj = merchantBean;
        message.what = 0;
        handler.sendMessageDelayed(message, 1500);
    }

    /**
     * Fades the image from 75% to full opacity over 2000 ms at a steady rate, and fillAfter keeps
     * it opaque. Routing is scheduled at 1500 ms, before this fade would end.
     */
    private void init2(ImageView img) {
        img.setImageResource(R.drawable.back);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.75f, 1f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        img.startAnimation(alphaAnimation);
    }
}
