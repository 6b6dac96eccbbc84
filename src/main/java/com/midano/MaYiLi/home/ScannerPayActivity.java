/*
 * Scans a customer's payment code and submits a payment for an amount handed over by the calling
 * screen. onCreate reads the "money" and "inputRemarks" extras, then the scanner listener branches
 * on the decoded type. A URI opens WebViewActivity and closes this screen. Text builds a payment
 * request from the extras and the stored PersonType ids and runs MoneyTask. Other types are
 * ignored. MoneyTask posts in the background, and its onPostExecute shows a toast and closes the
 * screen for any server reply.
 */
package com.midano.MaYiLi.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Other.view.WebViewActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.utils.HttpHelper;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.TextParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScannerPayActivity extends BaseActivity implements View.OnClickListener {
    private PercentRelativeLayout left_return;
    private ScannerView mScannerView;
    private static boolean light = false;
    private String money;
    private String inputRemarks;   //添加备注
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_pay);
        // The TEXT branch calls replaceAll on money, so callers must supply this extra.
        money=getIntent().getStringExtra("money");
        inputRemarks= getIntent().getStringExtra("inputRemarks");


        left_return = (PercentRelativeLayout) findViewById(R.id.left_return);
        left_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mScannerView = (ScannerView) findViewById(R.id.scanner_view);
        mScannerView.setOnScannerCompletionListener(new OnScannerCompletionListener() {

            @Override
            public void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {

                // Only URI and TEXT results lead to an action; the default case drops every other
                // decoded type.
                ParsedResultType type = parsedResult.getType();
                switch (type) {
                    case URI:
                        URIParsedResult uriParsedResult = (URIParsedResult) parsedResult;
                        startActivity(new Intent(ScannerPayActivity.this, WebViewActivity.class)
                                .putExtra("url", uriParsedResult.getURI()));
                        finish();
                        break;
                    case TEXT:
                        TextParsedResult textParsedResult = (TextParsedResult) parsedResult;
                        String code_msg = textParsedResult.getText();
                        // 付款码属于支付凭证，不写入日志
                        Log.d("devlog2", "OnScannerCompletion2");
                        HashMap<String, String> map = new HashMap<>();
                        // The merchant, store and cashier ids are read from three separate
                        // PersonType instances, and all three are sent whatever the user type is.
                        map.put("merchantId", new PersonType(ScannerPayActivity.this).readMap().get("merchantId"));
                        // Grouping commas are removed before sending; for example, "1,234.50"
                        // becomes "1234.50".
                        map.put("amount", money.replaceAll(",", ""));
                        // The decoded text is sent unchanged as "authno", the payment code the
                        // server charges against.
                        map.put("authno", code_msg);
                        map.put("storeId", new PersonType(ScannerPayActivity.this).readMap().get("storeId"));
                        map.put("cashierId", new PersonType(ScannerPayActivity.this).readMap().get("cashierId"));
                        map.put("appType", "Android");
                        map.put("remarks",inputRemarks);   //添加备注
                        new MoneyTask().execute(map);
                        Toast.makeText(ScannerPayActivity.this, code_msg, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The scanner view's lifecycle follows the activity's, and it is resumed before super.onResume
     * and paused before super.onPause.
     */
    @Override
    protected void onResume() {
        mScannerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mScannerView.onPause();
        super.onPause();
    }

    /**
     * A null reply from HttpHelper.post becomes code -1; otherwise code and message come from the
     * JSON with optInt and optString.
     */
    class MoneyTask extends AsyncTask<HashMap<String, String>, Void, Response> {

        @Override
        protected Response doInBackground(HashMap<String, String>... params) {
            Response response = new Response();

            String result = HttpHelper.post("https://api.pay.example/wkb/pay/activePay", params[0]);
            if (result == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                } catch (JSONException e) {
                    // A body that is not JSON is reported like a network failure.
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            // On -1 the activity stays open. Code 0 and every other code show the server's message
            // and then call finish, returning to the caller.
            if (response.code == -1) {
                Toast.makeText(ScannerPayActivity.this, "网络错误,请确认网络", Toast.LENGTH_SHORT).show();
            } else if (response.code == 0) {
                Toast.makeText(ScannerPayActivity.this, response.message, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(ScannerPayActivity.this, response.message, Toast.LENGTH_SHORT).show();
                finish();

            }

        }
    }

}
