/*
 * Shows the details of one coupon passed in the launching Intent. The user can copy its code or
 * share a screenshot of the screen. For a used coupon it also fetches who used it. onCreate fills
 * the fixed labels from the coupon and builds a signed form: timestamp, userId, phone and code,
 * then access_token and sign. It posts that form through NameTask2 only when state is "1"; an
 * unused coupon instead gets fixed quota text chosen by level. NameTask2 then overwrites the user,
 * opened-count and quota labels from the first entry of the reply. initSend runs from the share
 * button and does not depend on the request.
 */
package com.midano.MaYiLi.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.CouponBean;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.utils.DtoB;
import com.midano.MaYiLi.utils.EncryptionHelper;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.Is;
import com.midano.MaYiLi.utils.SignKit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponDerailsActivity extends BaseActivity {
    private TextView title;
    private PercentRelativeLayout left_return, my_code_layout;
    ClipboardManager myClipboard;
    private String id, phone;
    /**
     * Date-only format for the time label. That label shows the current date when the screen
     * opens, not a date taken from the coupon.
     */
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Coupon that CouponActivity passes under the data extra. Every label and the request read it,
     * so onCreate needs it present.
     */
    private CouponBean.DataBean dataBean;
    private ImageView face, number;
    private LinearLayout layout;
    private TextView no, kaitongren, date, title2, time, kaitong, kaitongnumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_derails);

        title = (TextView) findViewById(R.id.title);
        my_code_layout = (PercentRelativeLayout) findViewById(R.id.my_code_layout);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The share button captures the whole current screen as an image and hands it to the share
        // sheet in initSend.
        findViewById(R.id.right_title_fenxiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSend();
            }
        });

        TextView fuzhi = (TextView) findViewById(R.id.right_title);
        fuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only the coupon code as plain text. dataBean is assigned later in
                // onCreate, but always before any click can run.
                ClipData myClip = ClipData.newPlainText("text", dataBean.getCode());
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(CouponDerailsActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });

        left_return = (PercentRelativeLayout) findViewById(R.id.left_return);
        left_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        face = (ImageView) findViewById(R.id.face);
        layout = (LinearLayout) findViewById(R.id.layout);
        number = (ImageView) findViewById(R.id.number);
        no = (TextView) findViewById(R.id.idno);
        kaitongren = (TextView) findViewById(R.id.kaitongren);
        date = (TextView) findViewById(R.id.date);
        title2 = (TextView) findViewById(R.id.title2);
        time = (TextView) findViewById(R.id.time);
        kaitong = (TextView) findViewById(R.id.kaitong);
        kaitongnumber = (TextView) findViewById(R.id.kaitongnumber);
        // These are the same keys CouponActivity sets: id is the user id and phone is the user's
        // phone.
        id = getIntent().getStringExtra("id");
        phone = getIntent().getStringExtra("phone");
        dataBean = (CouponBean.DataBean) getIntent().getSerializableExtra("data");
        // 请求使用卡券人的信息
        PersonType personType = new PersonType(CouponDerailsActivity.this);
        String accessToken = personType.readMap().get("accessToken");// 获取令牌
        String secretKey = personType.readMap().get("secretKey");
        Map<String, String> params = new HashMap<String, String>();
        long transTyp = EncryptionHelper.getDate();
        String timestamp = transTyp + "";
        // 前面已经拿到了唯一标识timestamp。把它放到map里面
        params.put("timestamp", timestamp);
        params.put("userId", id);
        params.put("phone", phone);
        // Adding the code here puts it inside the sign along with timestamp, userId and phone.
        // access_token and sign are added after signing and stay outside it.
        params.put("code", dataBean.getCode());
        String sign = SignKit.signByMap(secretKey, params);
        params.put("access_token", accessToken);
        params.put("sign", sign);
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.e("123", "OnClickCommit: " + entry.getKey());
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody requestBody = builder.build();
        String end_time = dataBean.getEnd_time();
        int level = dataBean.getLevel();
        //使用过
        if (Is.isNoEmpty(dataBean.getState()) && dataBean.getState().equals("1")) {
            // State "1" means the coupon is used. The badge is shown and the usage info is
            // requested, and its labels are filled only when the reply arrives.
            number.setVisibility(View.VISIBLE);
            NameTask2 nameTask = new NameTask2();
            nameTask.execute(requestBody);
        } else {
            number.setVisibility(View.GONE);
            kaitongren.setText("未使用");
            // For an unused coupon the quota is fixed by level: 4 gives 50, 5 gives 100 and 6
            // gives 150. Any other level leaves the text unchanged.
            if (level == 4) {
                kaitongnumber.setText("稻谷券:激活开通有效会员50个");
            } else if (level == 5) {
                kaitongnumber.setText("米粒券:激活开通有效会员100个");
            } else if (level == 6) {
                kaitongnumber.setText("益米券:激活开通有效会员150个");
            }
        }
        time.setText(dateFormat2.format(new Date()));
        if (end_time != null) {
            // Keeps the first 11 characters, so a non-null end_time needs to be at least that
            // long.
            date.setText("截止时间:" + end_time.substring(0, 11));
        }
        no.setText("编号:" + dataBean.getCode());
        String type;
        // A non-zero type also sets the assessment label to "no assessment needed" right away. For
        // a used coupon, NameTask2 sets it again from the reply.
        if (dataBean.getType().equals("0")) {
            type = "开通卷";
        } else {
            type = "开通免核卷";
            kaitong.setText("无需考核");
        }

        // Both titles and the background use index level - 1, so level must run from 1 to the
        // length of R.array.name and back. For example, level 6 gives names[5] and card_red.
        String names[] = getResources().getStringArray(R.array.name);
        title.setText(names[level - 1] + type);
        title2.setText(names[level - 1] + type);
        layout.setBackgroundResource(back[level - 1]);
    }

    private void initSend() {
        // Takes a snapshot of the whole window through the drawing cache. The bitmap is copied out
        // before the cache is disabled and destroyed.
        View view = getWindow().getDecorView();// 获得它的顶级View
        view.setDrawingCacheEnabled(true);// 打开它的缓存功能
        view.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());// 获取缓存图片
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        // 分享
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 隐藏平台
        oks.addHiddenPlatform(TencentWeibo.NAME);
        oks.addHiddenPlatform(WechatFavorite.NAME);
        oks.addHiddenPlatform(QQ.NAME);
        oks.addHiddenPlatform(WechatMoments.NAME);
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(QZone.NAME);
        // 标题
        oks.setTitle(getResources().getString(R.string.app_name));
        // 分享的URL
        oks.setTitleUrl(getResources().getString(R.string.service_tg));
        // 分享的内容
        oks.setText(getResources().getString(R.string.service_tg));
        // Writes the snapshot to a file through DtoB under the given name string. The file's
        // absolute path is what the share sheet attaches.
        File file = DtoB.saveBitmap(CouponDerailsActivity.this, bmp, "2131296556");
        String imagePath = file.getAbsolutePath().toString();
        oks.setImagePath(imagePath);
        // 显示分享界面
        oks.show(CouponDerailsActivity.this);
    }


    /**
     * Fetches usage info for a used coupon and fills the user, opened-count and quota labels on
     * the UI thread.
     */
    class NameTask2 extends AsyncTask<RequestBody, Void, String> {

        @Override
        protected String doInBackground(RequestBody... params) {
            String data = null;
            data = HttpHelper.postFile("https://api.pay.example/api/v1/merchant/getCouponsInfo", params[0]);
            Log.e("tag", "1-------------" + data);
            if (data == null) {
                data = null;
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // A null or empty reply shows the network error and returns without changing any
            // label.
            if (data == null || data.equals("")) {
                Toast.makeText(CouponDerailsActivity.this, "网络错误,请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject object = new JSONObject(data);
                int code = object.getInt("code");
                if (code == 0) {
                    JSONArray array = object.getJSONArray("data");
                    // Only the first element of data is read. An empty array throws JSONException,
                    // which the catch only logs, showing the user nothing.
                    JSONObject data0 = array.getJSONObject(0);
                    String loginPhone = data0.getString("merchantName");
                    data0.getString("merchantNo");
                    int kaitongrenshu = data0.getInt("userNum");
                    int liebiaonum = data0.getInt("request");
                    // The merchantName field of the reply is shown as the coupon's user.
                    kaitongren.setText("使用人:" + loginPhone);
                    // Type "0" shows how many users were opened, taken from userNum. Other types
                    // show "no assessment needed".
                    if (dataBean.getType().equals("0")) {
                        kaitong.setText("已有" + kaitongrenshu + "人开通");
                    } else {
                        kaitong.setText("无需考核");
                    }
                    int level = dataBean.getLevel();
                    // The quota now comes from the request field instead of the fixed 50, 100 or
                    // 150. Levels outside 4 to 6 leave the text untouched.
                    if (level == 4) {
                        kaitongnumber.setText("稻谷券:激活开通有效会员" + liebiaonum + "个");
                    } else if (level == 5) {
                        kaitongnumber.setText("米粒券:激活开通有效会员" + liebiaonum + "个");
                    } else if (level == 6) {
                        kaitongnumber.setText("益米券:激活开通有效会员" + liebiaonum + "个");
                    }
                } else if (code > 10000 && code < 20000) {
                    // As in the list screen, codes strictly between 10000 and 20000 go to the
                    // inherited getCheckKEY, and all other non-zero codes toast the server
                    // message.
                    getCheckKEY();
                } else {
                    Toast.makeText(CouponDerailsActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Same level - 1 table as the list rows: levels 4, 5 and 6 map to card_yellow, card_fen and
     * card_red, and lower levels map to 0.
     */
    private int[] back = {0, 0, 0, R.drawable.card_yellow, R.drawable.card_fen, R.drawable.card_red};
}
