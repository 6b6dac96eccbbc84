/*
 * Builds ESC/POS command bytes for a Bluetooth receipt printer, and gives every screen shared
 * behaviour: a double-press exit on the main screen, a token refresh, window dimming and printer
 * connection. openPrint is the entry to printing: it returns early when a printer link in
 * PrintService.pl already passes its checks, or else builds two Handlers, creates a BtService with
 * them and either asks the system to turn Bluetooth on or connects to the saved device. Several
 * fields are static, so PrintService.pl, isBlueTootOpen and the command arrays are shared by every
 * activity in the process.
 */
package com.midano.MaYiLi;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.midano.MaYiLi.Certification.Sp.util.PrintSp;
import com.midano.MaYiLi.Certification.printer.PrintSettingActivity;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.utils.EncryptionHelper;
import com.midano.MaYiLi.utils.HttpHelper;
import com.qs.helper.printer.Device;
import com.qs.helper.printer.PrintService;
import com.qs.helper.printer.bt.BtService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import zj.com.customize.sdk.Other;

public class BaseActivity extends AppCompatActivity {

    protected static final String TAG = "BaseActivity";
    /**
     * 换行
     */
    public static byte[] LF = new byte[]{0x0A};

    /*
     * ESC J 打印并进纸
     */
    public static byte[] ESC_J = new byte[]{0x1b, 0x4a, 0x00};

    /*
     * 通过ESC d命令执行执行打印并进纸操作
     */
    public static byte[] ESC_d = new byte[]{0x1B, 0x64, 0x00};   //    1B 64 00      携带一个字节参数

    //GS V m n 切纸
    public static byte[] GS_V_m_n = new byte[]{0x1D, 0x56, 0x42, 0x00};

    //Hex 1B 40      Decimal 27 64
    public static byte[] ESC_Init = new byte[]{0x1B, 0x40};


    /**
     * set print initial configuration
     *
     * @return instruction in bytes
     */
    public static byte[] POS_Set_PrtInit() {
        // The result is whatever Other.byteArraysToBytes builds from the one-element array list
        // holding ESC_Init.
        byte[] result = Other.byteArraysToBytes(new byte[][]
                {
                        ESC_Init,
                });
        return result;
    }

    /**
     * 切纸
     *
     * @param feed 切纸参数 n，范围：0 <= n <= 255
     * @return instruction in bytes，超出范围时返回 null
     */
    public static byte[] POS_Set_Cut(int feed) {
        byte[] result = null;
        // Out-of-range values return null before the shared array is touched; for example, 256
        // gives null and GS_V_m_n keeps its previous last byte.
        if (feed < 0 | feed > 255) {
            result = null;
            return result;
        } else {
            // The parameter goes into the static GS_V_m_n, so the array keeps this value for later
            // readers; for example, feed 16 leaves 0x10 as its last byte.
            GS_V_m_n[3] = (byte) feed;
            result = Other.byteArraysToBytes(new byte[][]
                    {
                            GS_V_m_n,
                    });
            return result;
        }
    }

    /**
     * ESC J 打印并进纸
     *
     * @param feed 进纸量，范围：0 <= n <= 255
     * @return instruction in bytes，超出范围时返回 null
     */
    public static byte[] POS_Set_PrtAndFeedPaper(int feed) {
        byte[] result = null;
        if (feed < 0 | feed > 255) {
            result = null;
            return result;
        } else {
            // Same pattern as the cut command: the feed amount is stored at index 2 of the static
            // ESC_J before joining, so ESC_J keeps the last accepted value.
            ESC_J[2] = (byte) feed;
            result = Other.byteArraysToBytes(new byte[][]
                    {
                            ESC_J,
                    });
            return result;
        }
    }


    public static boolean checkState;


    /**
     * Static and true by default; onActivityResult sets it false when the user refuses to turn
     * Bluetooth on, and openPrint will not connect while it is false.
     */
    public static boolean isBlueTootOpen = true;

    public Thread tv_update;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * True means the next back press on MainActivity only warns; false means a back press finishes
     * it.
     */
    public boolean isFirst = true;
    /**
     * Created on the thread that builds the activity, so message 100 from onBackPressed is handled
     * there and resets isFirst.
     */
    private Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) { //初始化状态
                isFirst = true;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Only the simple class name of the task's top activity is compared, taken after the last
        // dot of the full name.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runninglist = manager.getRunningTasks(1);
        String cls = runninglist.get(0).topActivity.getClassName();
        cls = cls.substring(cls.lastIndexOf(".") + 1, cls.length());
        Log.d("zan", "onBackPressed: " + cls);
        if (!cls.equals("MainActivity")) {
            finish();
        } else {
            // Two presses 1 s apart finish MainActivity; a second press after 2.5 s finds isFirst
            // reset by message 100 and only shows the warning again.
            if (isFirst) {
                isFirst = false;
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                //2.5秒后恢复初始状态
                baseHandler.sendEmptyMessageDelayed(100, 2500);
            } else {
                finish();
            }
        }
    }


    public boolean checkMain() {
        boolean is = false;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        String className = runningTaskInfos.get(0).topActivity.getClassName(); // 完整信息
        runningTaskInfos.get(0).describeContents();
        String className2 = runningTaskInfos.get(0).baseActivity.getClassName();
        Log.d("zanZQ", "checkMain: className:" + className + " className:" + className2);
        // Returns true only when the task's top and base activity are the same class and that
        // class is TransDetails or ProfitDetailsActivity; every other case returns false.
        if (className2.equals(className)) {
            if (className.equals("com.midano.MaYiLi.trans.TransDetails")
                    || className.equals("com.midano.MaYiLi.home.ProfitDetailsActivity")) {
                return true;
            }
        }
        return is;
    }


    public void getCheckKEY() {
        // Stored credentials come from the "main" preferences, with empty strings when a key is
        // absent, and are posted as form fields phone and password.
        SharedPreferences mainShared = getSharedPreferences("main", MODE_PRIVATE);
        String name = mainShared.getString("name", "");
        String pwd = mainShared.getString("pwd", "");
        RequestBody requestBody = new FormBody.Builder()
                .add("phone", name)
                .add("password", pwd)
                .build();
        new NameTask2().execute(requestBody);
    }


    /**
     * doInBackground runs the request off the main thread; onPostExecute then handles the body on
     * the main thread, where Toasts and saving are done.
     */
    class NameTask2 extends AsyncTask<RequestBody, Void, String> {

        @Override
        protected String doInBackground(RequestBody... params) {
            String strResult = null;
            // Returns the response body from HttpHelper.postFile, or null, which onPostExecute
            // reports as a network error.
            String path = HttpHelper.postFile("https://api.app-service.example/v1/auth/refresh", params[0]);
            Log.e("tag", "1-------------" + (path == null ? "null" : "received"));
            if (path != null) {
                strResult = path;
            }
            return strResult;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null || s.equals("")) {
                Toast.makeText(BaseActivity.this, "网络错误,请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject tObject = new JSONObject(s);
                    // optInt gives 0 when "code" is missing, so such a body takes the success
                    // branch; codes other than 0 and 20000 are ignored.
                    int code = tObject.optInt("code");
                    String message = tObject.optString("message");
                    String data2 = tObject.optString("data");
                    if (code == 0) {
                        // getString throws JSONException if secretKey or accessToken is absent;
                        // the catch below only prints it, so nothing is saved.
                        JSONObject tData = new JSONObject(data2);
                        String secret_key = tData.getString("secretKey");
                        String access_token = tData.getString("accessToken");
                        PersonType personType = new PersonType(BaseActivity.this);
                        String time = EncryptionHelper.getDate() + "";
                        // The new token, the secret key and the current time from
                        // EncryptionHelper.getDate are stored together through PersonType.
                        personType.saveKey(access_token, secret_key, time);
                    } else if (code == 20000) {
                        Toast.makeText(BaseActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 改变屏幕不透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the window's alpha from 0.0, fully transparent, to 1.0, fully opaque; BaseFragment
        // dims to 0.6 while a popup is shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0   1.0 完全不透明, 0.0完全透明
        getWindow().setAttributes(lp);
    }


    /**
     * 回调处理
     */
    public Handler mhandler2 = null;
    /**
     * Both Handlers are created by openPrint and passed to BtService: mhandler2 receives
     * connection states and bytes read from the printer, handler receives found devices.
     */
    public Handler handler = null;

    public void openPrint() {
        // Skips reconnecting only when a service exists, its IsOpen is true, getState returns 3
        // and the saved "isopen" setting is "true".
        if (PrintService.pl != null) {//在蓝牙连接成功后判断
            if (PrintService.pl.IsOpen()) {//判断蓝牙打开
                if (PrintService.pl.getState() == 3) {//判断蓝牙连接状态
                    if (new PrintSp(this).read().get("isopen").equals("true")) {
                        return;
                    }
                }
            }
        }
        /*获取上一次保存的MAC地址*/
        PrintSp printSp = new PrintSp(this);
        String cmd = printSp.read().get("description");
        // The saved "description" is the address later passed to connect; nothing happens unless
        // printing is enabled, an address is saved and Bluetooth was not refused.
        if (printSp.read().get("isopen").equals("true") && !cmd.equals("") && isBlueTootOpen) {//已开启打印且有保存的设备
            mhandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1://蓝牙
                            // arg1 picks the Toast: 4 shows LOSE_CONNECT, 2 STATE_CONNECTING, 5
                            // the connection-failed text, and 6 sends a command to the printer
                            // before the success text.
                            switch (msg.arg1) {

                                case 4:
                                    Toast.makeText(getApplicationContext(), "LOSE_CONNECT", Toast.LENGTH_SHORT).show();

                                    break;
                                case 6:
                                    try {
                                        Thread.sleep(10);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    PrintService.pl.write(new byte[]{0x1D, 0x67, 0x33});
                                    Toast.makeText(getApplicationContext(), "蓝牙打印机连接成功", Toast.LENGTH_SHORT).show();

                                    break;
                                case 2:
                                    Toast.makeText(getApplicationContext(), "STATE_CONNECTING", Toast.LENGTH_SHORT).show();
                                    break;
                                case 5:
                                    Toast.makeText(getApplicationContext(), "蓝牙打印机连接失败", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                            break;
                        case 2:

                            // msg.obj carries the bytes read from the printer and arg1 the count,
                            // which bounds the String built from them.
                            byte[] readBuf = (byte[]) msg.obj;
                            String readMessage = new String(readBuf, 0, msg.arg1);// 创建新的字符
                            Log.i(TAG, "readMessage=" + readMessage);
                            Log.i(TAG, "readBuf:" + readBuf[0]);
                            // The first byte alone chooses the status: 0x13 and 0x11 also set
                            // PrintService.isFUll to true or false, and 0x01 shows nothing.
                            if (readBuf[0] == 0x13) {
                                PrintService.isFUll = true;
                                ShowMsg(getResources().getString(R.string.str_printer_state) + ":" + getResources().getString(R.string.str_printer_bufferfull));
                            } else if (readBuf[0] == 0x11) {
                                PrintService.isFUll = false;
                                ShowMsg(getResources().getString(R.string.str_printer_state) + ":" + getResources().getString(R.string.str_printer_buffernull));
                            } else if (readBuf[0] == 0x08) {
                                ShowMsg(getResources().getString(R.string.str_printer_state) + ":" + getResources().getString(R.string.str_printer_nopaper));
                            } else if (readBuf[0] == 0x01) {
                                // 0x01 不做提示
                            } else if (readBuf[0] == 0x04) {
                                ShowMsg(getResources().getString(R.string.str_printer_state) + ":" + getResources().getString(R.string.str_printer_hightemperature));
                            } else if (readBuf[0] == 0x02) {
                                ShowMsg(getResources().getString(R.string.str_printer_state) + ":" + getResources().getString(R.string.str_printer_lowpower));
                            } else {
                                // Any other reply is read as text: containing "800" sets
                                // PrintService.imageWidth to 72, containing "580" sets 48, and
                                // neither leaves it unchanged.
                                if (readMessage.contains("800"))//80mm paper
                                {
                                    PrintService.imageWidth = 72;
                                    Toast.makeText(getApplicationContext(), "80mm", Toast.LENGTH_SHORT).show();
                                } else if (readMessage.contains("580"))//58mm paper
                                {
                                    PrintService.imageWidth = 48;
                                    Toast.makeText(getApplicationContext(), "58mm", Toast.LENGTH_SHORT).show();
                                }

                            }

                            break;
                    }
                    super.handleMessage(msg);
                }

            };
            // Each what 1 message carries a found Device, which goes into the static
            // PrintSettingActivity.deviceList, created on first use.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    switch (msg.what) {
                        case 1:
                            Device device = (Device) msg.obj;

                            if (device != null) {
                                if (PrintSettingActivity.deviceList == null) {
                                    PrintSettingActivity.deviceList = new ArrayList<Device>();
                                }
                                // Devices are kept unique by deviceAddress, so a printer reported
                                // twice appears once in the list.
                                if (!checkData(PrintSettingActivity.deviceList, device)) {
                                    PrintSettingActivity.deviceList.add(device);
                                }
                            }

                            break;
                        default:
                            break;
                    }
                }
            };

            tv_update = new Thread() {
                @Override
                public void run() {
                }
            };
            tv_update.start();
            /*打开蓝牙连接*/
            Log.e("cmd", "cmd:" + cmd);
            // Replaces any earlier shared service, so the handlers made by this activity receive
            // the printer's later callbacks.
            PrintService.pl = new BtService(this, mhandler2, handler);
            // When Bluetooth is off, the connect is not made here; after the user turns it on,
            // onActivityResult only sets the flag, and a later openPrint call connects.
            if (!PrintService.pl.IsOpen()) { //并检查蓝牙模块的开启
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, 46);
            } else {
                PrintService.pl.connect(cmd);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 46 matches the enable-Bluetooth request in openPrint.
        if (requestCode == 46) {
            if (resultCode == RESULT_OK) {//打开蓝牙返回码
                isBlueTootOpen = true;
            } else if (resultCode == RESULT_CANCELED) {
                isBlueTootOpen = false;
                // Refusal also saves "isopen" as "false", so later openPrint calls stop before
                // connecting even after the static flag resets.
                new PrintSp(this).saveIsopen("false"); //将isopen保存为false
            }
        }
    }

    private void ShowMsg(String str) {
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }

    private boolean checkData(List<Device> list, Device device) {
        // Linear scan that stops at the first entry with an equal deviceAddress; an empty list
        // returns false.
        boolean check = false;
        for (Device listDevice : list) {
            if (listDevice.deviceAddress.equals(device.deviceAddress)) {
                check = true;
                break;
            }
        }
        return check;
    }
}
