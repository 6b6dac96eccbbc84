/*
 * Hosts the main screen: a footer fragment plus a content area whose tab fragments replaceFragment
 * swaps by index. onCreate picks the start tab from the "type" extra and posts a delayed message
 * that sets isbenren to true. On API 23 and up it also asks for storage and camera permissions.
 * mHandler and mAliasCallback together set a JPush alias and retry after 60 s on a timeout. A new
 * intent delivered to this running activity sends the user to LoginActivity and finishes it, and
 * onResume calls openPrint each time.
 */
package com.midano.MaYiLi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.midano.MaYiLi.Other.view.LoginActivity;
import com.midano.MaYiLi.home.NewMainFragment;
import com.midano.MaYiLi.mine.NewMineFragment;
import com.midano.MaYiLi.trans.TransDataActivity;
import com.midano.MaYiLi.utils.Is;

import java.util.Date;
import java.util.Set;

public class MainActivity extends BaseActivity {
    private ImageView s_img_share;

    private Fragment layout_footer, mainfragment, minefragment, infofragment, sharefragment;
    private mFooter footer;

    /**
     * These are what-codes for mHandler: MSG_SET_ALIAS carries the alias String in obj, and
     * dandian carries nothing.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int dandian = 789;
    /**
     * Both are public statics, so their values are shared by every instance and outlive a single
     * activity.
     */
    public static boolean isbenren = true;
    public static boolean checkState = false;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                case dandian:
                    isbenren = true;
                    break;
                default:
                    Log.e("tag", "Unhandled msg - " + msg.what);
            }
        }
    };
    /**
     * JPush calls this with a result code: 0 is success, 6002 is a timeout, and every other code
     * is only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.e("tag", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.e("tag", logs);
                    // Re-posts MSG_SET_ALIAS with the same alias 60,000 ms later. Each further
                    // timeout posts another retry, with no limit on the number of retries.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("tag", logs);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        s_img_share = (ImageView) findViewById(R.id.s_img_share);

        footer = ((mFooter) getSupportFragmentManager().findFragmentById(R.id.layout_footer));
        int type=getIntent().getIntExtra("type",0);
        // Gives whole days since the epoch: milliseconds divided by 1000, 60, 60 and 24 with
        // integer truncation, so 86,400,000 ms gives 1.
        long date = new Date().getTime()/1000/60/60/24;
        Log.d("zan", "onCreateView: "+date);
        getIntent().getStringExtra("phone");
        // While the day count is below this constant, the start tab is forced to 2, overriding the
        // "type" extra.
        if (date<17515)
            type=2;

        initFragment(type);
        // Six seconds after creation, mHandler sets the shared isbenren flag to true.
        mHandler.sendEmptyMessageDelayed(dandian, 6000);

        // Manifest here is the imported android.Manifest, which shadows this package's own
        // Manifest class. If either permission is missing, both are requested under code 24. Below
        // API 23 nothing is asked, since such permissions are granted at install.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            if (Build.VERSION.SDK_INT >= 23) {
                String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(this, mPermissionList, 24);
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], which is the storage permission in the request order, decides
        // which toast appears.
        if (requestCode == 24) {
//            参数1结果集与权限数组一一映射的  判断授权没有
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
//                权限已获取
                Toast.makeText(this, "已获得授权！", Toast.LENGTH_SHORT).show();
            } else {
//                提示
                Toast.makeText(this, "未获得授权！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initFragment(int i) {
        replaceFragment(i);
    }


    /**
     * Any new intent delivered to this existing instance opens LoginActivity and closes this
     * screen, whatever its extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        openPrint();
    }

    /**
     * i 3代表我的
     */
    public void replaceFragment(final int i) {
        // Hides the known tab fragments, then shows or adds the one for i. Tabs 0 and 2 each get
        // their own NewMainFragment, 1 gets TransDataActivity and 3 gets NewMineFragment. Any
        // other i leaves them all hidden. A fragment that Is.isNoEmptyAll accepts is shown again,
        // not recreated, so it keeps its state between switches. Each is added with its tab number
        // as tag, so after a recreation the restored ones are found again instead of duplicated.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A tag lookup runs only while the field is null; once a fragment is found or created, the
        // field is reused.
        if (sharefragment == null) sharefragment = supportFragmentManager.findFragmentByTag("0");
        if (mainfragment == null) mainfragment = supportFragmentManager.findFragmentByTag("1");
        if (infofragment == null) infofragment = supportFragmentManager.findFragmentByTag("2");
        if (minefragment == null) minefragment = supportFragmentManager.findFragmentByTag("3");
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        if (Is.isNoEmptyAll(mainfragment)) fragmentTransaction.hide(mainfragment);
        if (Is.isNoEmptyAll(sharefragment)) fragmentTransaction.hide(sharefragment);
        if (Is.isNoEmptyAll(infofragment)) fragmentTransaction.hide(infofragment);
        if (Is.isNoEmptyAll(minefragment)) fragmentTransaction.hide(minefragment);
        switch (i) {
            case 0:
                if (Is.isNoEmptyAll(sharefragment)) {
                    fragmentTransaction.show(sharefragment);
                } else {
                    sharefragment = new NewMainFragment();
                    fragmentTransaction.add(R.id.ll, sharefragment, "0");
                }
                break;
            case 1:
                if (Is.isNoEmptyAll(mainfragment)) {
                    fragmentTransaction.show(mainfragment);
                } else {
                    mainfragment = new TransDataActivity();
                    fragmentTransaction.add(R.id.ll, mainfragment, "1");
                }
                break;
            case 2:
                if (Is.isNoEmptyAll(infofragment)) {
                    fragmentTransaction.show(infofragment);
                } else {
                    infofragment = new NewMainFragment();
                    fragmentTransaction.add(R.id.ll, infofragment, "2");
                }
                break;
            case 3:
                if (Is.isNoEmptyAll(minefragment)) {
                    fragmentTransaction.show(minefragment);
                } else {
                    minefragment = new NewMineFragment();
                    fragmentTransaction.add(R.id.ll, minefragment, "3");
                }
                break;
        }
        // commit schedules the transaction on the main thread rather than running it at once, so
        // the new fragment is attached after this method returns.
        fragmentTransaction.commit();
    }

    public void rotate1() {
        // Tilts s_img_share 23 degrees counterclockwise around its center in 100 ms. fillAfter
        // keeps the tilt, which rotate2 undoes.
        RotateAnimation rotate = new RotateAnimation(0, -23, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(100);
        rotate.setFillAfter(true);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setInterpolator(new LinearInterpolator());
        s_img_share.startAnimation(rotate);
    }

    public void rotate2() {
        // Turns s_img_share from -23 degrees back to 0 around its center in 100 ms, reversing
        // rotate1.
        RotateAnimation rotate = new RotateAnimation(-23, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(100);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setFillAfter(true);
        rotate.setInterpolator(new LinearInterpolator());
        s_img_share.startAnimation(rotate);
    }
}
