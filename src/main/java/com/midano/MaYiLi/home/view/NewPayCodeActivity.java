/*
 * Shows a payment QR code for an amount passed in the Intent and lets the user switch between
 * three pay types. onCreate reads the title, money and inputRemarks extras, shows the stored
 * merchant name and the formatted amount, picks the first pay type from the title, then calls
 * getNet. getNet builds the request from the ids in PersonType's stored map, the amount and the
 * current zffs, and starts a MoneyTask. That task posts the request in the background; back on the
 * main thread it either draws the returned barCode as a QR image with a pay-type icon or toasts
 * the server message. The static JGPush.isClose flag is cleared in onCreate, and onResume closes
 * the screen whenever the flag is true.
 */
package com.midano.MaYiLi.home.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.home.presenter.MainFgPresenter;
import com.midano.MaYiLi.receiver.JGPush;
import com.midano.MaYiLi.utils.ActionSheetDialog;
import com.midano.MaYiLi.utils.DtoB;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.Is;
import com.midano.MaYiLi.utils.ZXingUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements IMainFgView only to act as the presenter's view; its three callbacks do nothing here.
 */
public class NewPayCodeActivity extends BaseActivity implements IMainFgView{
    private TextView scan_mcht_name,scan_money,tip_img;
    private ImageView scan_image;
    private PercentRelativeLayout left_return;
    /**
     * Amount text from the Intent; the first getNet call rewrites it without commas, so every
     * later request reuses the stripped value.
     */
    private String money;
    private String title = "微信支付";
    private String obj = "www.baidu.com";
    private String inputRemarks;//备注
    private MainFgPresenter mainFgPresenter;
    /**
     * Pay type sent as payType: "weixin", "alipay" or "yl". The switch sheet changes it before
     * each new request.
     */
    private String zffs;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new pay code stays open until a payment comes in while it is shown.
        JGPush.isClose = false;
        title = getIntent().getStringExtra("title");
        mainFgPresenter = new MainFgPresenter(this);
        money = getIntent().getStringExtra("money");
        inputRemarks = getIntent().getStringExtra("inputRemarks");//暂存信息
        setContentView(R.layout.activity_new_pay_code);
        scan_mcht_name = this.findViewById(R.id.scan_mcht_name);
        PersonType personType = new PersonType(this);
        HashMap<String, String> personHashMap = personType.readMap();
        scan_mcht_name.setText(personHashMap.get("name"));
        scan_money = this.findViewById(R.id.scan_money);
        // Commas are stripped only for display here, so "1,234.5" becomes "1234.5" and prints as
        // "1234.50" after the currency string.
        scan_money.setText(getResources().getString(R.string.CNY) + String.format("%.2f", Double.valueOf(money.replaceAll(",", ""))));
        scan_image = this.findViewById(R.id.scan_image);
        tip_img = this.findViewById(R.id.tip_img_text);
        final TextView qiehuan = this.findViewById(R.id.qiehuan);


        left_return = this.findViewById(R.id.left_return);
        left_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title must match a string resource exactly, and only these two titles set zffs
        // before the first request.
        if (title.equals(getResources().getString(R.string.home_wx))) {
            zffs = "weixin";
            tip_img.setText(getResources().getText(R.string.scan_wx_tip));
            qiehuan.setBackgroundColor(getResources().getColor(R.color.wx_color));
        } else if (title.equals(getResources().getString(R.string.home_zfb))) {
            zffs ="alipay";
            tip_img.setText(getResources().getText(R.string.scan_alipay_tip));
            qiehuan.setBackgroundColor(getResources().getColor(R.color.zfb_color));
        }
        // Runs after zffs is set, so the first code uses the pay type chosen from the title.
        getNet();//获取收款码
        qiehuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item sets the tip, colour and zffs before calling getNet, because getNet
                // reads zffs when it builds the parameters.
                new ActionSheetDialog(NewPayCodeActivity.this).builder().addSheetItem("微信", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int i) {
                        tip_img.setText(getResources().getText(R.string.scan_wx_tip));
                        qiehuan.setBackgroundColor(getResources().getColor(R.color.wx_color));
                        zffs = "weixin";
                        getNet();
                    }
                }).addSheetItem("支付宝", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int i) {
                        tip_img.setText(getResources().getText(R.string.scan_alipay_tip));
                        qiehuan.setBackgroundColor(getResources().getColor(R.color.zfb_color));
                        zffs = "alipay";
                        getNet();

                    }
                }).addSheetItem("银联钱包", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int i) {
                        tip_img.setText(getResources().getText(R.string.scan_yl_tip));
                        qiehuan.setBackgroundColor(getResources().getColor(R.color.yl_color));
                        zffs = "yl";
                        getNet();

                    }
                }).show();
            }
        });
    }

    /**
     * Builds a new parameter map on every call and rereads the stored merchant, store and cashier
     * ids, so a switch resends the same amount and remarks with only payType changed.
     */
    private void getNet() {
        HashMap<String, String> params = new HashMap<>();
        //如果有逗号去掉
        if (money.contains(",")) {
            money = money.replaceAll(",", "");
        }
        PersonType personType = new PersonType(this);
        HashMap<String, String> personHashMap = personType.readMap();
        params.put("merchantId", personHashMap.get("merchantId"));
        params.put("amount", money);
        params.put("storeId", personHashMap.get("storeId"));
        params.put("cashierId", personHashMap.get("cashierId"));
        params.put("appType", "Android");
        params.put("payType", zffs);
        params.put("remarks", inputRemarks);
        new MoneyTask().execute(params);//获取收款码

    }
    /**
     * Posts the parameters off the main thread. Code -1 means no or an unreadable reply, 0 means
     * success with barCode in result, and any other value is the server's code and message.
     */
    class MoneyTask extends AsyncTask<HashMap<String, String>, Void, Response> {
        /**
         * Kept per task because zffs may change while the request is still running.
         */
        private String payType;

        @Override
        protected Response doInBackground(HashMap<String, String>... hashMaps) {
            Response response = new Response();
            payType = hashMaps[0].get("payType");

            // Blocking post on the background thread; a null reply becomes code -1 below.
            String result = HttpHelper.post("https://api.pay.example/wkb/pay/passivePay", hashMaps[0]);
            if (result == null) {
                response.code = -1;
            } else {
                try {
                    Log.d("zan", "doInBackground: " + result.toString());
                    JSONObject jsonObject = new JSONObject(result);

                    // A parse failure, or a success without result.barCode, is reported like a
                    // network failure.
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    if (response.code == 0) {
                        JSONObject result2 = jsonObject.getJSONObject("result");
                        response.result = result2.getString("barCode");
                    }
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            if (response.code == -1) {
                Toast.makeText(NewPayCodeActivity.this, "网络错误,请确认网络", Toast.LENGTH_SHORT).show();
            } else if (response.code == 0) {
                Bitmap bitmap = null;
                // The centre icon follows the pay type this code was requested for.
                if (payType.equals("weixin")) {
                    bitmap = DtoB.byD(getResources().getDrawable(R.drawable.ewm_wx));
                } else if (payType.equals("alipay")) {
                    bitmap = DtoB.byD(getResources().getDrawable(R.drawable.ewm_zfb));
                } else {
                    bitmap = DtoB.byD(getResources().getDrawable(R.drawable.ewm_yl));
                }

                Toast.makeText(NewPayCodeActivity.this, response.message, Toast.LENGTH_SHORT).show();
                // Width and height are 300dp in pixels, for example 600 px at density 2.0. The
                // pay-type bitmap is passed as the last argument.
                scan_image.setImageBitmap(new ZXingUtils().createQRImage(Is.isNoEmptyAll(response.result) ? (String) response.result : "", (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, NewPayCodeActivity.this.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, NewPayCodeActivity.this.getResources().getDisplayMetrics()), bitmap));
            } else {
                Toast.makeText(NewPayCodeActivity.this, response.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void getWXInfo(String message) {

    }

    @Override
    public void getZFBInfo(String message) {

    }

    @Override
    public void getKJInfo(String message) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (JGPush.isClose) {
            finish();
        }
    }
}
