/*
 * Shows one payment's details and prints its receipt, either by asking the server to print it or
 * by writing bytes directly to a connected Bluetooth printer. onCreate fills the text views from a
 * Pay parsed from the JPush extra and from a Data parsed from the "data" extra; when both exist,
 * Data's values overwrite Pay's. PrintPay offers both print routes: initGPRSPrint posts orderNo
 * and merchantId through NameTask in the background, while initBluetoothPrint builds receipt bytes
 * from Data, or from Pay when Data does not qualify. The isprint flag is read only by the
 * Bluetooth route.
 */
package com.midano.MaYiLi.trans;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.Sp.util.PrintSp;
import com.midano.MaYiLi.Certification.Sp.util.ToastUtil;
import com.midano.MaYiLi.Certification.printer.PrintPicture;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Data;
import com.midano.MaYiLi.entity.Pay;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.utils.ActionSheetDialog;
import com.midano.MaYiLi.utils.BitmapUtil;
import com.midano.MaYiLi.utils.DateTime;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.Is;
import com.midano.MaYiLi.utils.ProgressDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.qs.helper.printer.BarcodeCreater;
import com.qs.helper.printer.PrintService;

import java.io.UnsupportedEncodingException;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打印
 */

public class TestActivity extends BaseActivity {

    private TextView amount,orderNo,paySate,payWay,tradeSyy,tradeTime,payRemarks,tradeStore;
    private Pay pay;
    private Data data;
    private LinearLayout Syylayout,Storelayout;
    private View syyline;
    private ProgressDialog pDialog;
    /**
     * Set before any bytes are written; once true, initBluetoothPrint shows a toast and returns,
     * so a repeat tap on this screen cannot print twice. The server print route never reads it.
     */
    private boolean isprint= false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestActivity.this.finish();
            }
        });
        amount = findViewById(R.id.amount);
        orderNo = findViewById(R.id.orderNo);
        paySate = findViewById(R.id.paySate);
        payWay = findViewById(R.id.payWay);
        Syylayout = findViewById(R.id.Syylayout);
        tradeSyy = findViewById(R.id.tradeSyy);
        tradeTime = findViewById(R.id.tradeTime);
        syyline = findViewById(R.id.syyline);
        payRemarks = findViewById(R.id.payRemarks);
        Storelayout = findViewById(R.id.Storelayout);
        tradeStore = findViewById(R.id.tradeStore);
        Bundle bundle = getIntent().getExtras();
        pDialog = ProgressDialogBuilder.create(this, false);
        // The push extra holds a JSON Pay; it fills the views first so the Data block below can
        // overwrite the same fields.
        String string =bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (string!=null){
            pay = new Gson().fromJson(string, new TypeToken<Pay>(){}.getType());
            amount.setText(pay.getAmount()+"");
            orderNo.setText(pay.getOrderNo());
            paySate.setText(pay.getPaySate());
            payWay.setText(pay.getPayWay());
            tradeTime.setText(pay.getTradeTime());
        }
        String dataStr = getIntent().getStringExtra("data");
        // Gson returns null for a null string, so without the "data" extra this field stays null
        // and the block is skipped; both print routes then fall back or do nothing.
        data = new Gson().fromJson(dataStr, new TypeToken<Data>(){}.getType());
         if(data!=null){
             amount.setText(data.getRealTradeMoney()+"");
             // Data's trade time goes through DateTime.getStrTimeSS, whereas the Pay path shows
             // its time as received.
             tradeTime.setText(DateTime.getStrTimeSS(data.getTradeTime()));
             payWay.setText(data.getPayWay());
             orderNo.setText(data.getOrderNo());
             // The colour is picked by comparing the state with the same literal that
             // initBluetoothPrint uses to decide whether Data is printable.
             if (data.getTradeState().equals("")){
                 paySate.setTextColor(getResources().getColor(R.color.green));
             }else{
                 paySate.setTextColor(getResources().getColor(R.color.colorBlack));
             }
             if (Is.isNoEmpty(data.getRemarks())){
                 payRemarks.setText(data.getRemarks());
             }else{
                 payRemarks.setText("");
             }
             paySate.setText(data.getTradeState());
             // TextUtils.isEmpty covers both null and empty, so either case shows "--" for the
             // store and, below, for the cashier.
             if (!TextUtils.isEmpty(data.getStoreName())){
                 tradeStore.setText(data.getStoreName());
             }else{
                 tradeStore.setText("--");
             }

             if (!TextUtils.isEmpty(data.getCashierName())){
                 tradeSyy.setText(data.getCashierName());
             }else{
                 tradeSyy.setText("--");
             }


         }
    }

    /**
     * Shows a sheet with two items: the first asks the server to print, the second prints locally
     * over Bluetooth.
     */
    public void PrintPay(View view){
        new ActionSheetDialog(this).builder().addSheetItem("",ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                initGPRSPrint();
            }
        }).addSheetItem("",ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                initBluetoothPrint();
            }
        }).show();
    }

    private void initGPRSPrint() {
        FormBody.Builder builder = new FormBody.Builder();

        // Requires Data with a non-empty order number; with only Pay, or neither, the tap does
        // nothing and no dialog appears.
        if (data != null && !TextUtils.isEmpty(data.getOrderNo())){
            builder.add("orderNo", data.getOrderNo());
            builder.add("merchantId", new PersonType(this).readMap().get("merchantId"));
            // Shown before the task starts; NameTask.onPostExecute dismisses it.
            pDialog.show();
            new NameTask().execute(builder.build());
        }

    }

    /**
     * 打印小票
     */
    private void initBluetoothPrint(){
        // Checked before anything else so a second tap gets only a toast.
        if (isprint){
            ToastUtil.showShortToast(this,"该订单已打印");
            return;
        }

        // Data is printed only when its trade state matches the literal; otherwise control goes to
        // the else branch, which tries Pay instead even if Data is non-null.
        if(this.data!=null&&this.data.getTradeState().equals("")){
            // The printer must exist, be open and report state 3; anything else returns before
            // isprint is set, so the user may retry.
            if (!(PrintService.pl != null && PrintService.pl.IsOpen() && PrintService.pl.getState() == 3)) {
                ToastUtil.showShortToast(this,"");
                return;
            }
            Bitmap btMap = null;
            ToastUtil.showShortToast(this,"");
            // Set before encoding and writing, so even a failed write counts as printed.
            isprint =true;
            try {
                // Encodes the order number as a CODE_128 barcode; if encoding throws, btMap stays
                // null and the receipt goes out without the image.
                btMap = BarcodeCreater.encodeAsBitmap(data.getOrderNo(),BarcodeFormat.CODE_128,384,90);
            } catch (WriterException e1) {
                e1.printStackTrace();
            }
            try {
                PersonType userType = new PersonType(this);
                String sendURL_ = "";
                String sen;
                // The QR code id is appended only when it is non-null, non-empty and not the
                // literal text "null".
                if ((data.getQrcodeId() != null) && (!data.getQrcodeId().equals("")) && (!data.getQrcodeId().equals("null"))) {
                    // The stored description loses every colon, e.g. "Shop:A" becomes "ShopA",
                    // before the QR id and formatted trade time are appended.
                    sen = "" + new PrintSp(this).read().get("description").replaceAll(":","") + "" + this.data.getQrcodeId() + "" + DateTime.getStrTimeSS(data.getTradeTime()) + "";
                } else {
                    sen = "" + new PrintSp(this).read().get("description").replaceAll(":","") + "" + DateTime.getStrTimeSS(data.getTradeTime()) + "";
                }
                String namesf = userType.readMap().get("");
                // A non-empty name gets a trailing newline so the following receipt line starts on
                // its own row; null or empty becomes the literal.
                if ((namesf != null) && (!namesf.equals("")))
                {
                    namesf = "" + namesf + "\n";
                } else {
                    namesf = "";
                }
                // The pattern is filled with the store name and namesf centred to 16 and 23
                // columns, then right-aligned pay way, the real trade money twice and the trade
                // state, and finally the raw order number.
                String des = String.format(sendURL_, new Object[] {BitmapUtil.getCentersString(userType.readMap().get("name"),16), BitmapUtil.getCentersString(namesf,23), BitmapUtil.getRightString(data.getPayWay(), 11, 2), BitmapUtil.getRightString(data.getRealTradeMoney(), 11, 1), BitmapUtil.getRightString(data.getRealTradeMoney(), 10, 1), BitmapUtil.getRightString(data.getTradeState(), 11, 2), data.getOrderNo() });
                byte[] str =des.getBytes("");
                byte[] str2 = sen.getBytes("");
                // Write order matters: header text, then barcode, then footer text, then the extra
                // write, so the barcode lands between the order details and the description.
                PrintService.pl.write(str);
                String is58mm = new PrintSp(this).read().get("");
                if (btMap!=null){
                    // The stored printer setting chooses between raster bytes from
                    // PrintPicture.POS_PrintBMP at width 384 and the driver's own printImage.
                    if (is58mm.equals("")){
                        // This local data shadows the Data field; inside this block the name means
                        // the bitmap bytes.
                        byte[] data = PrintPicture.POS_PrintBMP(btMap,384,0);
                        PrintService.pl.write(data);
                    }else{
                        PrintService.pl.printImage(btMap);
                    }
                }
                PrintService.pl.write(str2);
                byte[] enter = {};
                PrintService.pl.write(enter);
                // Feed, cut and reinitialise are sent only for the same setting that chose raster
                // bytes; the other setting ends after the footer.
                if (is58mm.equals("")){
                byte[] feed = POS_Set_PrtAndFeedPaper(30);
                PrintService.pl.write(feed);
                byte[] cut = POS_Set_Cut(1);
                PrintService.pl.write(cut);
                byte[] init = POS_Set_PrtInit();
                PrintService.pl.write(init);}
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

        }else{
          // Fallback when Data is absent or not in the printable state: Pay is printed if its pay
          // state matches the literal, otherwise nothing happens.
          if (this.pay!=null&& pay.getPaySate().equals("")){
              if (!(PrintService.pl != null && PrintService.pl.IsOpen() && PrintService.pl.getState() == 3)) {
                  ToastUtil.showShortToast(this,"");
                  return;
              }
              Bitmap btMap = null;
              isprint = true;
              try {
                  btMap = BarcodeCreater.encodeAsBitmap(pay.getOrderNo(),BarcodeFormat.CODE_128,384,90);
              } catch (WriterException e1) {
                  e1.printStackTrace();
              }
              try {

                  PersonType userType = new PersonType(this);
                  String namesf = userType.readMap().get("");
                  if ((namesf != null) && (!namesf.equals("")))
                  {
                      namesf = "" + namesf + "\n";
                  } else {
                      namesf = "";
                  }
                  String sendURL_ = "";
                  String sen;
                  if ((pay.getQrcodeId() != null) && (!pay.getQrcodeId().equals("")) && (!pay.getQrcodeId().equals("null"))) {
                      // Unlike the Data branch, Pay's trade time is appended as stored, without
                      // DateTime formatting.
                      sen = "" + new PrintSp(this).read().get("description").replaceAll(":","")
                              + "" + this.pay.getQrcodeId() + "" + pay.getTradeTime() + "";
                  } else {
                      sen = "" + new PrintSp(this).read().get("description").replaceAll(":","")
                              + "" + pay.getTradeTime() + "";
                  }
                  // Same layout as the Data branch, except namesf is centred to 20 columns, pay
                  // way uses mode 3, and Pay's amount fills both money columns.
                  String des = String.format(sendURL_, new Object[] { BitmapUtil.getCentersString(userType.readMap().get("name"),16),BitmapUtil.getCentersString(namesf,20),BitmapUtil.getRightString(pay.getPayWay(), 11, 3),BitmapUtil.getRightString(pay.getAmount(), 11, 1),BitmapUtil.getRightString(pay.getAmount(), 10, 1),BitmapUtil.getRightString(pay.getPaySate(), 11, 2), pay.getOrderNo() });
                  byte[] str =des.getBytes("");
                  byte[] str2 = sen.getBytes("");
                  PrintService.pl.write(str);
                  String is58mm = new PrintSp(this).read().get("");
                  if (btMap!=null){
                      if (is58mm.equals("")){
                          byte[] data = PrintPicture.POS_PrintBMP(btMap,384,0);
                          PrintService.pl.write(data);
                      }else{
                          PrintService.pl.printImage(btMap);
                      }
                  }
                  PrintService.pl.write(str2);
                  byte[] enter = {};
                  PrintService.pl.write(enter);
                  if (is58mm.equals("")){
                      byte[] feed = POS_Set_PrtAndFeedPaper(30);
                      PrintService.pl.write(feed);
                      byte[] cut = POS_Set_Cut(1);
                      PrintService.pl.write(cut);
                      byte[] init = POS_Set_PrtInit();
                      PrintService.pl.write(init);}
              } catch (UnsupportedEncodingException e1) {
                  e1.printStackTrace();
              }

          }
        }
    }

    /**
     * Posts the form built in initGPRSPrint on a background thread and turns the JSON reply into a
     * Response; onPostExecute then runs on the UI thread.
     */
    class NameTask extends AsyncTask<RequestBody, Void, Response> {
        @Override
        protected Response doInBackground(RequestBody... params) {
            Response r = new Response();
            String reV = HttpHelper.postFile("https://api.pay.example/wkb/pay/print", params[0]);
            Log.e("tag", "1-------------" + reV);
            // A null reply and unparsable JSON both become code -1, which onPostExecute reports as
            // a failure.
            if (reV == null) {
                r.code = -1;
            } else {
                try {
                    JSONObject ja = new JSONObject(reV);
                    // optInt yields 0 when "code" is missing, which onPostExecute handles like
                    // success.
                    r.code = ja.optInt("code");
                    r.message = ja.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    r.code = -1;
                }
            }
            return r;


        }
        @Override
        protected void onPostExecute(Response r) {
            super.onPostExecute(r);
            // Dismissed before the branch so the dialog closes on every outcome.
            if (TestActivity.this.pDialog != null && TestActivity.this.pDialog.isShowing()) {
                TestActivity.this.pDialog.dismiss();
            }

            // Outcome by code: -1 is local failure, 0 success; 10000 to 19999, e.g. 10500, calls
            // getCheckKEY and shows the code with a timeout message; any other value, such as
            // 20000 or 1, shows the server's message.
            if (r.code == -1) {
                ToastUtil.showShortToast(TestActivity.this, "");
            } else if (r.code == 0) {
                Toast.makeText(TestActivity.this, "", Toast.LENGTH_SHORT).show();
            } else if(r.code >= 10000 && r.code<20000) {
                getCheckKEY();
                ToastUtil.showShortToast(TestActivity.this, r.code + "网络超时,请稍后再试");

            }else{
                ToastUtil.showShortToast(TestActivity.this, r.message);
            }

        }

    }
}
