/*
 * Scans a QR code and, once the user confirms, binds the scanned URI to the signed-in user on the
 * server. The scanner callback sorts results by parsed type: a URI opens a confirm dialog, plain
 * text is only logged and toasted, and other types get no reaction. On confirmation, the user type
 * and its matching id are read from PersonType and packed with the URI by getNet. MoneyTask then
 * posts them in the background, and its reply decides between a toast alone and a toast followed
 * by closing the screen. The scanner view is resumed and paused along with the activity.
 */
package com.midano.MaYiLi.home;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.utils.HttpHelper;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.TextParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BingCodeActivity extends BaseActivity {
    private ScannerView mScannerView;

    private static boolean light = false;
    private PercentRelativeLayout left_return;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bing_code);
        left_return = findViewById(R.id.left_return);
        left_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mScannerView = (ScannerView) findViewById(R.id.scanner_view);
        ((LinearLayout) findViewById(R.id.img_layout)).setVisibility(View.GONE);
        findViewById(R.id.tip).setVisibility(View.GONE);

        mScannerView.setOnScannerCompletionListener(new OnScannerCompletionListener() {
            @Override
            public void OnScannerCompletion(com.google.zxing.Result result, ParsedResult parsedResult, Bitmap barcode) {

                // Only URI and TEXT are handled; any other parsed type matches no case and the
                // scan produces no reaction.
                ParsedResultType type = parsedResult.getType();
                switch (type) {
                    case URI:
                        URIParsedResult uriParsedResult = (URIParsedResult) parsedResult;
                        // Final so that the 确认 listener can capture it and send it as qrcodeNum.
                        final String scanResult= uriParsedResult.getURI();
                        new AlertDialog.Builder(BingCodeActivity.this)
                                .setMessage("确定是否绑定台卡?")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .setNeutralButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PersonType type=new PersonType(BingCodeActivity.this);
                                        // The id sent depends on the stored user type: "1" sends
                                        // merchantId, "2" sends storeId and "3" sends cashierId.
                                        // For any other value no branch matches and nothing is
                                        // posted. For example, userType "2" with storeId "15"
                                        // posts userId "15", userType "2" and the scanned URI.
                                        String userType= type.readMap().get("userType");
                                        if (userType.equals("1")){
                                            String merchantId=type.readMap().get("merchantId");
                                            getNet(merchantId,userType,scanResult);
                                        }
                                        if (userType.equals("2")){
                                            String storeId=type.readMap().get("storeId");
                                            getNet(storeId,userType,scanResult);
                                        }
                                        if (userType.equals("3")){
                                            String cashierId=type.readMap().get("cashierId");
                                            getNet(cashierId,userType,scanResult);
                                        }
                                    }
                                })
                                .create().show();
                        break;
                    // A plain-text code is only logged and shown as a toast; nothing is sent to
                    // the server.
                    case TEXT:
                        TextParsedResult rawResult = (TextParsedResult) parsedResult;
                        String code_msg = rawResult.getText();
                        Log.d("zanZQ", "OnScannerCompletion2: " + code_msg);
                        Toast.makeText(BingCodeActivity.this, code_msg, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }


    /**
     * Builds the bindQrcode request, with userId as the id chosen by user type, qrcodeNum as the
     * scanned URI and userType passed through unchanged, then runs it off the main thread in
     * MoneyTask.
     */
    private void getNet(String id,String userType,String qrcodeNum){
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",id);
        map.put("qrcodeNum",qrcodeNum);
        map.put("userType",userType);
        new MoneyTask().execute(map);
    }
    @Override
    protected void onResume() {
        // The scanner view is resumed here and paused in onPause, each time before the matching
        // super call.
        mScannerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mScannerView.onPause();
        super.onPause();
    }

    /**
     * code -1 marks a missing or unreadable reply, 0 a successful bind, and any other code shows
     * the server's message.
     */
    class MoneyTask extends AsyncTask<HashMap<String,String>,Void,Response>{
        @Override
        protected Response doInBackground(HashMap<String, String>... params) {
            Response response=new Response();
            String json=HttpHelper.post("https://api.pay.example/wkb/store/bindQrcode",params[0]);
            if (json==null){
                response.code=-1;
            }else {
                //解析json
                try {
                    JSONObject obj=new JSONObject(json);
                    // optInt gives 0 when "code" is missing or not a number, so a JSON body
                    // without a code is handled as a successful bind; optString likewise gives ""
                    // for a missing message.
                    response.code=obj.optInt("code");
                    //返回的错误信息
                    response.message=obj.optString("message");
                } catch (JSONException e) {
                    // A body that is not JSON is reported like a network failure.
                    response.code=-1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response aVoid) {
            super.onPostExecute(aVoid);
            // Only on -1 does the screen stay open. Both success and a server-reported error close
            // it after the toast, and the error toast shows the server's message field as
            // received.
            if (aVoid.code==-1){
                Toast.makeText(BingCodeActivity.this,"网络错误,请确认网络",Toast.LENGTH_SHORT).show();
            }else if (aVoid.code==0){
                Toast.makeText(BingCodeActivity.this,"绑定成功",Toast.LENGTH_SHORT).show();
                finish();
            }else {
                Toast.makeText(BingCodeActivity.this,aVoid.message,Toast.LENGTH_SHORT).show();
                finish();

            }
        }
    }
}
