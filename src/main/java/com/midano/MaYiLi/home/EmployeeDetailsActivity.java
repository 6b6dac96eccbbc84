/*
 * Shows one cashier-type employee record and either edits it or adds a new one, depending on the
 * integer "type" extra in the launching intent. In edit mode (1), the record arrives as JSON in
 * the "cashiers" extra and fills the form and three toggles, and each toggle change is sent to the
 * server at once. In add mode (0), a list of QR codes is fetched and one can be picked for the new
 * employee. The shared string fields trade, refund and freeze hold the toggle states, and
 * submitting sends a multipart form to an add or update endpoint.
 */
package com.midano.MaYiLi.home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.Sp.util.ToastUtil;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.adapter.AdapterBase;
import com.midano.MaYiLi.adapter.AddCashierAdapter;
import com.midano.MaYiLi.entity.Cashiers;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Qrcodes;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.mine.CollectDoorActivity;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.Is;
import com.midano.MaYiLi.utils.MyListView2;
import com.midano.MaYiLi.utils.MyTask;
import com.midano.MaYiLi.utils.ProgressDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工管理 明细界面
 *
 */
public class EmployeeDetailsActivity extends BaseActivity {
    private ScrollView scroll;
    private ProgressDialog pDialog;
    private EditText name;
    private EditText phone;
    private TextView door;
    private TextView qcode;
    private Button submit;
    private TextView title;
    private EditText write_emeployee_pwd;
    private PersonType type;
    private MyListView2 listView;
    private AddCashierAdapter adapter;
    private Qrcodes code;
    private Cashiers cashiers;
    private String state;

    /**
     * 1 means edit and 0 means add; getNet overwrites this from the intent extra, which defaults
     * to 0 when absent.
     */
    private int operType = 1;
    /**
     * Request code for the store picker, matched in onActivityResult.
     */
    private static final int CODE = 112;
    /**
     * Store id sent as "storeId" on submit; it comes from the edited record or from the store
     * picker, and is sent only when non-empty.
     */
    private String doorId;
    private ToggleButton freezeSwitch;
    private ToggleButton refundSwitch;
    private ToggleButton tradeSwitch;

    /**
     * Permission flags as "0"/"1" strings: a checked toggle gives "0" and an unchecked one gives
     * "1", so the initial "1" matches an unchecked switch.
     */
    private String trade = "1";
    private String freeze = "1";
    private String refund = "1";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                code = (Qrcodes) msg.obj;
                qcode.setText(code.getId());
                Log.e("tag", "1---------------" + code.getId());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_details);
        title = findViewById(R.id.title);
        submit = findViewById(R.id.submit);
        type = new PersonType(this);
        scroll = findViewById(R.id.scroll);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = findViewById(R.id.write_emeployee_name);
        phone = findViewById(R.id.write_emeployee_phone);
        door = findViewById(R.id.write_emeployee_shop);
        qcode = findViewById(R.id.write_ssq);
        write_emeployee_pwd = findViewById(R.id.write_emeployee_pwd);
        pDialog = ProgressDialogBuilder.create(this, false);

        listView = findViewById(R.id.listView);
        freezeSwitch = findViewById(R.id.freeze);
        refundSwitch = findViewById(R.id.refund);
        tradeSwitch = findViewById(R.id.trade);

        // getNet runs before the toggle listeners are attached, so the setChecked calls it makes
        // while loading an existing record do not send update requests back to the server.
        getNet();
        // 冻结切换按钮
        freezeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    freeze = "0";
                } else {
                    freeze = "1";
                }
                // Only in edit mode does a toggle push its value immediately; in add mode the
                // value is just kept and sent with the form on submit.
                if (operType == 1) {
                    getState(freeze);
                }
            }
        });
        // 退款 切换按钮
        refundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    refund = "0";
                } else {
                    refund = "1";
                }
                if (operType == 1) {
                    // Trade and refund are updated together, so either toggle sends the current
                    // value of both.
                    getTrader(trade, refund);
                }
            }
        });
        tradeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    trade = "0";
                } else {
                    trade = "1";
                }
                if (operType == 1) {
                    getTrader(trade, refund);
                }
            }
        });
    }

    // 修改交易 退款权限
    public void getTrader(String trade, String refund) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("trade", trade);
        hashMap.put("refund", refund);
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("cashierId", cashiers.getId());
        parmas.put("authority", new Gson().toJson(hashMap));
        new MyTask("https://api.pay.example/wkb/store/updateAuthority") {
            @Override
            protected void doResult(Response t) {
                if (t.code == 0) {
                    ToastUtil.showShortToast(EmployeeDetailsActivity.this, "修改成功");
                } else {
                    ToastUtil.showShortToast(EmployeeDetailsActivity.this, t.message);
                }
            }
        }.execute(parmas);
    }

    // 冻结状态
    private void getState(String state) {
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("cashierId", cashiers.getId());
        parmas.put("state", state);
        new MyTask("https://api.pay.example/wkb/store/updateState") {
            @Override
            protected void doResult(Response t) {
                if (t.code == 0) {
                    ToastUtil.showShortToast(EmployeeDetailsActivity.this, "修改成功");
                } else {
                    ToastUtil.showShortToast(EmployeeDetailsActivity.this, t.message);
                }
            }
        }.execute(parmas);
    }

    /**
     * Reads the mode from the intent and prepares the screen: edit mode hides the QR list and
     * fills the form from the passed JSON, and add mode hides the bank-site section and loads the
     * QR codes.
     */
    private void getNet() {
        Intent intent = getIntent();
        operType = intent.getIntExtra("type", 0);
        if (operType == 1) {//修改员工信息
            findViewById(R.id.tip_taikai).setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            title.setText("员工明细");
            String cashier = intent.getStringExtra("cashiers");
            cashiers = new Gson().fromJson(cashier, new TypeToken<Cashiers>() {
            }.getType());

            String authority = cashiers.getAuthority();
            freeze = cashiers.getState();
            // State "1" unchecks the freeze toggle and "0" checks it; any other value leaves the
            // layout default.
            if (freeze.equals("1")) {
                freezeSwitch.setChecked(false);
            } else if (freeze.equals("0")) {
                freezeSwitch.setChecked(true);
            }
            try {
                // Authority is read first as a JSON array; each element overwrites trade and
                // refund, so the last element wins, e.g. [{"trade":"0"},{"trade":"1"}] leaves
                // trade "1".
                JSONArray jsonObject = new JSONArray(authority);
                for (int i = 0; i < jsonObject.length(); i++) {
                    JSONObject json = jsonObject.optJSONObject(i);

                    // optString returns "" for a missing key, which matches neither "0" nor "1",
                    // so that toggle keeps its layout state.
                    trade = json.optString("trade");
                    refund = json.optString("refund");
                }
                if (trade.equals("1")) {
                    tradeSwitch.setChecked(false);
                } else if (trade.equals("0")) {
                    tradeSwitch.setChecked(true);
                }
                if (refund.equals("1")) {
                    refundSwitch.setChecked(false);
                } else if (refund.equals("0")) {
                    refundSwitch.setChecked(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                try {
                    // Fallback when authority is not an array: it is read as one JSON object with
                    // the same trade/refund keys; if that also fails, the fields keep their prior
                    // values and the toggles are not touched.
                    JSONObject json = new JSONObject(authority);
                    trade = json.optString("trade");
                    refund = json.optString("refund");
                    if (trade.equals("1")) {
                        tradeSwitch.setChecked(false);
                    } else if (trade.equals("0")) {
                        tradeSwitch.setChecked(true);
                    }
                    if (refund.equals("1")) {
                        refundSwitch.setChecked(false);
                    } else if (refund.equals("0")) {
                        refundSwitch.setChecked(true);
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }

            name.setText(cashiers.getName());
            phone.setText(cashiers.getPhone());
            door.setText(cashiers.getStoreName());
            write_emeployee_pwd.setText(cashiers.getPassword());
            doorId = cashiers.getStoreId();
            // An empty or null QR code number shows the "未绑定" placeholder instead.
            if (cashiers.getQrcodeNumber() != null && !cashiers.getQrcodeNumber().equals("")) {
                qcode.setText(cashiers.getQrcodeNumber());
            } else {
                qcode.setText("未绑定");
            }
        } else {
            findViewById(R.id.tip_taikai).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_bank_site).setVisibility(View.GONE);
            title.setText("添加员工");
            getNetAdapter();
        }

    }

    /**
     * 提交员工信息（添加或修改）
     */
    public void OnClickManagerDs(View view) {
        // Phone is checked before name, so only the first missing field is reported.
        if (TextUtils.isEmpty(phone.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入手机号");
        } else if (TextUtils.isEmpty(name.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入姓名");
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("trade", trade);
            hashMap.put("refund", refund);
            // Edit mode also sends oldPhone and id so the server can find the existing record, and
            // sends qrcodeId only when the record already has one.
            if (operType == 1) { // 修改员工
                // Both branches build a multipart form with a fixed boundary string.
                MultipartBody.Builder builder = new MultipartBody.Builder("AaB03x");
                PersonType type = new PersonType(this);
                builder.setType(MultipartBody.FORM);
                // merchantId comes from the stored login data read through PersonType, not from
                // this screen.
                builder.addFormDataPart("merchantId", type.readMap().get("merchantId"));
                if (Is.isNoEmpty(doorId))
                    builder.addFormDataPart("storeId", doorId);
                builder.addFormDataPart("name", name.getText().toString());
                builder.addFormDataPart("phone", phone.getText().toString());
                builder.addFormDataPart("password", write_emeployee_pwd.getText().toString());
                if (Is.isNoEmpty(cashiers.getQrcodeNumber()))
                    builder.addFormDataPart("qrcodeId", cashiers.getQrcodeNumber());
                builder.addFormDataPart("authority", new Gson().toJson(hashMap));
                builder.addFormDataPart("position", "收银员");
                builder.addFormDataPart("state", freeze);
                builder.addFormDataPart("oldPhone", cashiers.getPhone());
                builder.addFormDataPart("id", cashiers.getId());
                // The progress dialog is dismissed in AddDoorTask.onPostExecute, whatever the
                // result.
                pDialog.show();
                new AddDoorTask().execute(builder.build());
            } else if (operType == 0) { // 添加员工
                MultipartBody.Builder builder = new MultipartBody.Builder("AaB03x");
                PersonType type = new PersonType(this);
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("merchantId", type.readMap().get("merchantId"));
                if (Is.isNoEmpty(doorId))
                    builder.addFormDataPart("storeId", doorId);
                builder.addFormDataPart("name", name.getText().toString());
                builder.addFormDataPart("phone", phone.getText().toString());
                builder.addFormDataPart("password", write_emeployee_pwd.getText().toString());
                builder.addFormDataPart("qrcodeId", qcode.getText().toString());
                builder.addFormDataPart("authority", new Gson().toJson(hashMap));
                builder.addFormDataPart("position", "收银员");
                builder.addFormDataPart("state", freeze);
                new AddDoorTask().execute(builder.build());
                pDialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is present; the picker's "name" is shown and
        // its "doorId" replaces the stored store id.
        if (requestCode == CODE && data != null) {
            String doorName = data.getStringExtra("name");
            door.setText(doorName);
            doorId = data.getStringExtra("doorId");
        }
    }

    public void OnClickDoorItem(View view) {
        Intent intent = new Intent(this, CollectDoorActivity.class);
        startActivityForResult(intent, CODE);
    }

    /**
     * Picks the id that matches the logged-in user type: merchantId for "1", storeId for "2",
     * cashierId for "3"; any other type makes no request, so the QR list stays empty.
     */
    private void getNetAdapter() {
        PersonType type = new PersonType(this);
        String userType = type.readMap().get("userType");
        if (userType.equals("1")) {
            getNetQrcodes(type.readMap().get("merchantId"), userType);
        }
        if (userType.equals("2")) {
            getNetQrcodes(type.readMap().get("storeId"), userType);
        }
        if (userType.equals("3")) {
            getNetQrcodes(type.readMap().get("cashierId"), userType);
        }

    }

    private void getNetQrcodes(String id, String userType) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", id);
        hashMap.put("userType", userType);
        new MessageTask().execute(hashMap);
    }

    /**
     * Fetches the QR codes for a user and, on success, fills the list with a single-choice
     * adapter.
     */
    class MessageTask extends AsyncTask<HashMap<String, String>, Void, Response<List<Qrcodes>>> {
        @Override
        protected Response<List<Qrcodes>> doInBackground(HashMap<String, String>... hashMaps) {
            String message = HttpHelper.post("https://api.pay.example/wkb/merchant/getQrcodes", hashMaps[0]);
            Response<List<Qrcodes>> response = new Response<>();
            // A null body or any parse error becomes code -1, which onPostExecute shows as a
            // network error instead of a server message.
            if (message == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    // The "result" field is read as a string and parsed by Gson into the list; an
                    // absent field gives an empty string, and Gson yields null, so the list step
                    // is skipped.
                    List<Qrcodes> message11 = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<Qrcodes>>() {
                    }.getType());
                    response.result = message11;
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<Qrcodes>> listResponse) {
            super.onPostExecute(listResponse);
            if (listResponse.code == -1) {
                Toast.makeText(EmployeeDetailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();

            } else if (listResponse.code == 0) {
                final List<Qrcodes> list = listResponse.result;
                if (list != null) {
                    adapter = new AddCashierAdapter(EmployeeDetailsActivity.this, handler, list);
                    listView.setAdapter(adapter);
                    adapter.replaceList(list);
                    // Keeps at most one code checked: every item is unchecked while the previously
                    // checked id is recorded, then the clicked item is checked unless it was that
                    // one.
                    adapter.setOnItemClickListener(new AdapterBase.OnItemClickListener<Qrcodes>() {
                        @Override
                        public void onItemClick(Qrcodes qrcodes) {
                            String i = "";
                            for (Qrcodes bean : list) {
                                if (bean.isCheck()) {
                                    i = bean.getId();
                                }
                                bean.setCheck(false);
                            }
                            // E.g. A checked and B clicked: A is cleared and B checked; A clicked
                            // again while checked: nothing stays checked and the code field is
                            // cleared. The field is only written here when clearing.
                            if (!i.equals(qrcodes.getId())) {
                                qrcodes.setCheck(true);
                            } else {
                                qcode.setText("");
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            } else {
                Toast.makeText(EmployeeDetailsActivity.this, listResponse.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 添加或修改员工
     */
    class AddDoorTask extends AsyncTask<RequestBody, Void, Response> {

        @Override
        protected Response doInBackground(RequestBody... params) {
            String message = null;
            Response response = new Response();
            // The endpoint is chosen by operType when the task runs, matching the branch that
            // built the form.
            if (operType == 1) { //修改
                message = HttpHelper.postFile("https://api.pay.example/wkb/store/updateCashier", params[0]);
            } else { // 添加
                message = HttpHelper.postFile("https://api.pay.example/wkb/store/addCashier", params[0]);
            }
            if (message == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    // The result is kept as a raw string; only code and message are used
                    // afterwards.
                    response.result = jsonObject.optString("result");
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
            pDialog.dismiss();
            if (response.code == -1) {
                ToastUtil.showShortToast(EmployeeDetailsActivity.this, "网络错误,请确认网络");
            } else if (response.code == 0) {
                // On success the server message is shown and the screen closes; any other non -1
                // code shows the message and keeps the form open so it can be resubmitted.
                ToastUtil.showShortToast(EmployeeDetailsActivity.this, response.message);
                finish();
            } else {
                ToastUtil.showShortToast(EmployeeDetailsActivity.this, response.message);
            }
        }
    }
}
