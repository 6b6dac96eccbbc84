/*
 * Collects a merchant's settlement bank card details and supporting photos for real-name
 * verification, then submits them to the server as signed multipart forms. onCreate reads the
 * stored merchant id and the "type" extra, which decides the extra sections shown and the photos
 * required, and SPread refills the form and thumbnails from local storage. Each photo tap goes
 * through imageViewSelctJ and createPw to a camera or gallery intent whose request code names the
 * photo slot. onActivityResult turns the result into a file path, stores it and uploads it at once
 * with NameTask2. The bank comes from BankTask and the setProduct picker, the branch from
 * SubBankActivity; OnClickCommit checks everything and sends it with NameTask, and onDestroy saves
 * the text fields back through SPsave.
 */
package com.midano.MaYiLi.Certification;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.bumptech.glide.Glide;
import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.Sp.RealNamePrcSp;
import com.midano.MaYiLi.Certification.Sp.RealNameSp;
import com.midano.MaYiLi.Certification.Sp.util.AccountIdCardFront;
import com.midano.MaYiLi.Certification.Sp.util.AccountIdCardReverse;
import com.midano.MaYiLi.Certification.Sp.util.AccountPermits;
import com.midano.MaYiLi.Certification.Sp.util.BankCardFrontSp;
import com.midano.MaYiLi.Certification.Sp.util.FileUtils;
import com.midano.MaYiLi.Certification.Sp.util.OrgImage;
import com.midano.MaYiLi.Certification.Sp.util.OtherDoc;
import com.midano.MaYiLi.Certification.Sp.util.PictureUtil;
import com.midano.MaYiLi.Certification.Sp.util.TaxImage;
import com.midano.MaYiLi.Certification.Sp.util.ToastUtil;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Bank;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.mine.NewMineFragment;
import com.midano.MaYiLi.utils.ActionSheetDialog;
import com.midano.MaYiLi.utils.EncryptionHelper;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.ImageVIewUtil;
import com.midano.MaYiLi.utils.ProgressDialogBuilder;
import com.midano.MaYiLi.utils.SignKit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡绑定验证
 */
public class BankCardCertificationActivity extends BaseActivity {

    /**
     * Show the chosen bank and branch names only; the codes sent to the server live in
     * accountBankCode and accountBranchBankCode, and a commit needs both the name and the code.
     */
    private TextView accountBank, accountBranchBank;
    /**
     * Text inputs of the form; idCardNo is only required and sent when type is "3", otherwise the
     * idCard value is sent instead.
     */
    private EditText accountName, settleAccount, reserveNumber, idCardNo;
    /**
     * Starts null and is filled from the PersonType store whenever it is empty; commit, photo
     * upload and SPsave all return early when no id can be found.
     */
    private String merchantId;
    /**
     * Authentication type from the "type" intent extra; "1" to "5" pick the layout in onCreate,
     * and it goes to the server as authType and picks the extra checks in OnClickCommit.
     */
    private String type;
    /**
     * Thumbnails for the seven photo slots; each one is paired with a request code in the OnClick
     * handlers and filled again in onActivityResult for the same code.
     */
    private ImageView JsIdCardFront, JSCardReverse,
            bankCardFrontImg, accountPermitsImg,
            otherDocImg, taxImageImg, orgImageImg;
    /**
     * Local store for the typed form fields; read by SPread and OnClickCommit and written by
     * SPsave.
     */
    private RealNameSp sp;
    private RealNamePrcSp prc;
    private PersonType persontype;

    /**
     * One progress dialog shared by the submit and the photo uploads; it is shown before a request
     * and hidden in each task's onPostExecute or on a failed photo pick.
     */
    private ProgressDialog pDialog;

    /**
     * Holds the tip popup most recently built by createPw, so its submit button and dismiss
     * listener act on that same window.
     */
    private PopupWindow pw;
    /**
     * Set only when the camera option is launched, so onActivityResult reads a non-null value as a
     * camera result and null as a gallery pick; it is set back to null after each result.
     */
    private Uri outputFileUri;
    /**
     * Both codes start empty, so a commit is refused until the bank picker, a branch result or the
     * stored values in SPread fill them.
     */
    private String accountBankCode = "";
    private String accountBranchBankCode = "";
    private TextView kaihu;//开户名称
    /**
     * Taken from the "city" extra, or from storage when that is empty; onClickSubBank refuses to
     * open the branch list without it and passes it on.
     */
    private String cityStr;//选择的城市
    private LinearLayout ffaLayout;//非法人界面
    private LinearLayout khLicence;//企业开户名称
    private View idCardlayoutLine;

    /**
     * ID number from the "idcard" extra; when empty at commit time the stored "idCardNo" value is
     * used, and it is sent for every type except "3".
     */
    private String idCard;
    private LinearLayout idCardlayout;

    /**
     * Checks for the merchant id and the type before any stored data is loaded, then asks for
     * storage permissions for the photo pickers.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_certification);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pDialog = ProgressDialogBuilder.create(this, false);
        persontype = new PersonType(this);

        ffaLayout = (LinearLayout) findViewById(R.id.ffa_layout);
        khLicence = (LinearLayout) findViewById(R.id.khLicence);
        // This section is never used on this screen, so it is hidden from the start.
        findViewById(R.id.layout_shengqing).setVisibility(View.GONE);
        kaihu = (TextView) findViewById(R.id.kaihu);
        idCardlayout = (LinearLayout) findViewById(R.id.idCardlayout);
        idCardlayoutLine = findViewById(R.id.idCardlayoutLine);

        // On a new activity merchantId is still null, so this block always reads the stored id;
        // with none stored onCreate stops here, before the stored form is loaded.
        if (merchantId == null || merchantId.equals("")) {
            merchantId = persontype.readMap().get("merchantId");
            if (merchantId == null || merchantId.equals("")) {
                return;
            }
            type = getIntent().getStringExtra("type");

            // Type "1" shows the enterprise licence section and labels the account name as 企业名称;
            // "3" shows the non-legal-person section and the ID number row; "2", "4" and "5" hide
            // both extra sections; any other value keeps the layout as inflated.
            if (type.equals("1")) {
                ffaLayout.setVisibility(View.GONE);
                khLicence.setVisibility(View.VISIBLE);
                kaihu.setText("企业名称");
            } else if (type.equals("2")) {
                ffaLayout.setVisibility(View.GONE);
                khLicence.setVisibility(View.GONE);
            } else if (type.equals("3")) {
                ffaLayout.setVisibility(View.VISIBLE);
                khLicence.setVisibility(View.GONE);
                idCardlayout.setVisibility(View.VISIBLE);
                idCardlayoutLine.setVisibility(View.VISIBLE);
            } else if (type.equals("4")) {
                ffaLayout.setVisibility(View.GONE);
                khLicence.setVisibility(View.GONE);
            } else if (type.equals("5")) {
                ffaLayout.setVisibility(View.GONE);
                khLicence.setVisibility(View.GONE);
            }
        }


        // These stores must exist before SPread, which reads from sp to fill the fields.
        sp = new RealNameSp(this);
        prc = new RealNamePrcSp(this);
        persontype = new PersonType(this);
        SPread();

        // Sets the static refresh flag on NewMineFragment each time this screen is created past
        // the merchant id check.
        NewMineFragment.isRefresh = true;

        if (merchantId == null || merchantId.equals("")) {
            merchantId = persontype.readMap().get("merchantId");
            if (merchantId == null || merchantId.equals("")) {
                Toast.makeText(this, "登录失效,请重新登录", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Toggles the soft keyboard once as the screen opens, using the HIDE_NOT_ALWAYS flag.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        //以下两个用于安卓版本6.0获取相册图片
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Both requests use request code 0 and nothing waits for the answer; the camera and
            // gallery options check their permission again before each launch.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }

    }

    /**
     * 显示本地存储的认证信息
     */
    private void SPread() {
        // Intent extras win over stored values for the city and ID number, while the bank codes
        // always come from storage, so they match the bank names restored below.
        cityStr = getIntent().getStringExtra("city");
        idCard = getIntent().getStringExtra("idcard");
        if (cityStr == null || cityStr.equals("")) {
            cityStr = sp.read().get("cityStr");
        }
        accountBankCode = sp.read().get("accountBankCode");
        accountBranchBankCode = sp.read().get("accountBranchBankCode");
        // All views are looked up here rather than in onCreate, so every later method that touches
        // them relies on SPread having run.
        idCardNo = (EditText) findViewById(R.id.idCardNo);
        accountName = (EditText) findViewById(R.id.accountName);
        settleAccount = (EditText) findViewById(R.id.settleAccount);
        reserveNumber = (EditText) findViewById(R.id.reserveNumber);
        accountName.setText(sp.read().get("accountName"));
        accountBank = (TextView) findViewById(R.id.accountBank);
        accountBranchBank = (TextView) findViewById(R.id.accountBranchBank);
        JsIdCardFront = (ImageView) findViewById(R.id.JsIdCardFront);//身份证正面照
        JSCardReverse = (ImageView) findViewById(R.id.JSCardReverse);//身份证反面照
        bankCardFrontImg = (ImageView) findViewById(R.id.bankCardFront);//银行卡正面照
        accountPermitsImg = (ImageView) findViewById(R.id.accountPermits);//申请表反面
        taxImageImg = (ImageView) findViewById(R.id.taxImage);//申请表正面
        otherDocImg = (ImageView) findViewById(R.id.otherDoc);//非法人授权函
        orgImageImg = (ImageView) findViewById(R.id.orgImage);//开户许可证

        settleAccount.setText(sp.read().get("settleAccount"));
        reserveNumber.setText(sp.read().get("reserveNumber"));
        accountBank.setText(sp.read().get("accountBank"));
        accountBranchBank.setText(sp.read().get("accountBranchBank"));
        String idCardFront = new AccountIdCardFront(this).read().get("AccountIdCardFront");
        Log.d("CertDebug", "SPread: " + idCardFront);
        if (idCardFront != null && !idCardFront.equals("") && !idCardFront.equals("http://cdn.example/")) {
            Glide.with(this).load(idCardFront).into(JsIdCardFront);
        }

        String idCardReverse = new AccountIdCardReverse(this).read().get("AccountIdCardReverse");
        if (idCardReverse != null && !idCardReverse.equals("") && !idCardReverse.equals("http://cdn.example/")) {
            Glide.with(this).load(idCardReverse).into(JSCardReverse);
        }

        String bankCardFront = new BankCardFrontSp(this).read().get("bankCardFront");
        if (bankCardFront != null && !bankCardFront.equals("") && !bankCardFront.equals("http://cdn.example/")) {
            Glide.with(this).load(bankCardFront).into(bankCardFrontImg);
        }

        String accountPermits = new AccountPermits(this).read().get("accountPermits");
        if (accountPermits != null && !accountPermits.equals("") && !accountPermits.equals("http://cdn.example/")) {
            Glide.with(this).load(accountPermits).into(accountPermitsImg);
        }

        String taxImage = new TaxImage(this).read().get("taxImage");
        if (taxImage != null && !taxImage.equals("") && !taxImage.equals("http://cdn.example/")) {
            Glide.with(this).load(taxImage).into(taxImageImg);
        }

        String otherDoc = new OtherDoc(this).read().get("otherDoc");
        if (otherDoc != null && !otherDoc.equals("") && !otherDoc.equals("http://cdn.example/")) {
            Glide.with(this).load(otherDoc).into(otherDocImg);
        }

        String orgImage = new OrgImage(this).read().get("orgImage");
        if (orgImage != null && !orgImage.equals("") && !orgImage.equals("http://cdn.example/")) {
            Glide.with(this).load(orgImage).into(orgImageImg);
        }
    }

    /**
     * 保存认证信息提交
     *
     * @param view
     */
    public void OnClickCommit(View view) {

        // Checks run in this order and stop at the first failure with a toast, so the user is told
        // about one missing item at a time.
        if (TextUtils.isEmpty(accountBank.getText().toString())) {
            ToastUtil.showShortToast(this, "请输选择开户银行");
            return;
        }
        if (TextUtils.isEmpty(accountBranchBank.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入开户支行");
            return;
        }
        // A bank name can be shown without its code, for example after restored text with no
        // stored code, so the codes are checked on their own.
        if (accountBankCode == null || accountBankCode.equals("")) {
            ToastUtil.showShortToast(this, "请重新选择开户行");
            return;
        }
        if (accountBranchBankCode == null || accountBranchBankCode.equals("")) {
            ToastUtil.showShortToast(this, "请重新选择开户行");
            return;
        }
        if (TextUtils.isEmpty(accountName.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入结算卡姓名");
            return;
        }
        // Only the non-legal-person type asks for a typed ID number; the other types send the
        // idCard value.
        if (type.equals("3")) {
            if (TextUtils.isEmpty(idCardNo.getText().toString())) {
                ToastUtil.showShortToast(this, "请输入正确的身份证号码");
                return;
            }
        }
        if (TextUtils.isEmpty(settleAccount.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入银行卡");
            return;
        }
        if (TextUtils.isEmpty(reserveNumber.getText().toString())) {
            ToastUtil.showShortToast(this, "请输银行预留手机号");
            return;
        }

        // Photo checks read the paths stored when a photo was chosen, not the ImageViews; a slot
        // counts as set as soon as its path was saved, whatever the upload result was.
        String bankStr = new BankCardFrontSp(this).read().get("bankCardFront");
        if (TextUtils.isEmpty(bankStr) || bankStr.equals("http://cdn.example/")) {
            ToastUtil.showShortToast(this, "请选择银行卡正面照");
            return;
        }

        // Type "3" also needs both ID card sides and the authorisation letter, and type "1" needs
        // the licence photo; the bank card front is required for every type.
        if(type.equals("3")){
            String idStr = new AccountIdCardFront(this).read().get("AccountIdCardFront");
            if (TextUtils.isEmpty(idStr) || idStr.equals("http://cdn.example/")) {
                ToastUtil.showShortToast(this, "请选择身份证正面照");
                return;
            }

            String idCardStr = new AccountIdCardReverse(this).read().get("AccountIdCardReverse");
            if (TextUtils.isEmpty(idCardStr) || idCardStr.equals("http://cdn.example/")) {
                ToastUtil.showShortToast(this, "请选择身份证反面照");
                return;
            }

            String otherDoc = new OtherDoc(this).read().get("otherDoc");
            if (TextUtils.isEmpty(otherDoc) || otherDoc.equals("http://cdn.example/")) {
                ToastUtil.showShortToast(this, "请选非法人结算照");
                return;
            }
        }

        if (type.equals("1")) {
            String orgImage = new OrgImage(this).read().get("orgImage");
            if (TextUtils.isEmpty(orgImage) || orgImage.equals("http://cdn.example/")) {
                ToastUtil.showShortToast(this, "请上传开户许可证");
                return;
            }
        }

        // A fixed boundary string with FORM type gives a multipart/form-data body; all text fields
        // below go as form parts.
        MultipartBody.Builder builder = new MultipartBody.Builder("AaB03x");
        builder.setType(MultipartBody.FORM);
        Map<String, String> params = new HashMap<>();
        // If no merchant id can be found at this point, the submit is dropped without any message.
        if (merchantId == null || merchantId.equals("")) {
            merchantId = persontype.readMap().get("merchantId");
            if (merchantId == null || merchantId.equals("")) {
                return;
            }
        }
        params.put("merchantId", merchantId);
        params.put("authType", type);
        params.put("accountName", accountName.getText().toString());
        if (TextUtils.isEmpty(idCard)) {
            idCard = sp.read().get("idCardNo");
        }
        if (type.equals("3")) {
            params.put("idCardNo", idCardNo.getText().toString());
        } else {
            params.put("idCardNo", idCard);
        }
        // Step "2" is a fixed value sent with this form.
        params.put("step", "2");
        params.put("settleAccount", settleAccount.getText().toString());
        params.put("accountBank", accountBank.getText().toString());
        params.put("reserveNumber", reserveNumber.getText().toString());
        params.put("accountBranchBank", accountBranchBank.getText().toString());
        params.put("accountBankCode", accountBankCode);//开户行编号
        params.put("accountBranchBankCode", accountBranchBankCode);//支行编号

        // The timestamp is put into params, so it is both sent and included in the signature.
        String time = EncryptionHelper.getDate() + "";
        params.put("timestamp", time);


        // Every params entry becomes a form part; access_token and sign are added after this loop
        // and stay out of params, so they are sent but not signed.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.e("123", "OnClickCommit: " + entry.getKey());
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        PersonType userType = new PersonType(this);
        String access_token = userType.readMap().get("accessToken");
        builder.addFormDataPart("access_token", access_token);
        String secret_key = userType.readMap().get("secretKey");
        // Signs the params map with the stored secretKey; the sign must be computed after every
        // signed field is in params.
        String value2 = SignKit.signByMap(secret_key, params);
        builder.addFormDataPart("sign", value2);


        // The POST runs off the main thread; the dialog shown here is hidden in
        // NameTask.onPostExecute.
        NameTask task = new NameTask();
        task.execute(builder.build());
        pDialog.show();

    }


    /**
     * 选择开户行银行
     *
     * @param view
     */
    public void OnClickBankName(View view) {
        //获取银行信息
        HashMap<String, String> params = new HashMap<>();
        // The bank list request sends only an empty userId.
        params.put("userId", "");
        new BankTask().execute(params);
    }

    /**
     * options holds the names in the same order as bank, so the position the picker returns picks
     * the matching Bank and its code.
     */
    private void setProduct(final List<Bank> bank, String[] options) {

        OptionPicker picker = new OptionPicker(this, options);
        picker.setCycleDisable(true);//禁用循环
        picker.setTopBackgroundColor(Color.parseColor("#ffffff"));
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        picker.setTopLineHeight(1);
        picker.setTitleTextColor(Color.parseColor("#28a039"));
        picker.setTitleTextSize(15);
        picker.setCancelTextColor(0xFF33B5E5);
        picker.setCancelTextSize(15);
        picker.setSubmitTextColor(0xFF33B5E5);
        picker.setSubmitTextSize(15);
        picker.setBackgroundColor(Color.parseColor("#ffffff"));
        picker.setTextColor(Color.parseColor("#28a039"), Color.parseColor("#28a039"));
        picker.setTextSize(14);
        picker.setCancelTextColor(Color.parseColor("#aaaaaa"));

        WheelView.LineConfig config = new WheelView.LineConfig();
        config.setColor(Color.parseColor("#000000"));// 线颜色
        config.setAlpha(80);
        config.setRatio(1f / 4f);
        picker.setLineConfig(config);
        picker.setBackgroundColor(0xFFE1E1E1);

        // Starts the wheel on the eighth entry, index 7.
        picker.setSelectedIndex(7);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                accountBank.setText(option);
                // Only the bank code changes here; accountBranchBankCode keeps its earlier value
                // until a new branch is chosen.
                accountBankCode = bank.get(position).getBankCode();
                Log.e("tag", "-1-1------accountBankCode-----" + accountBankCode);

            }
        });
        picker.show();
    }

    /**
     * 去拿所以支行
     *
     * @param view
     */
    public void onClickSubBank(View view) {

        // The branch list needs both a bank name and a city, so the bank must be picked before the
        // branch.
        if (TextUtils.isEmpty(accountBank.getText().toString())) {
            ToastUtil.showShortToast(this, "请选择开户银行");
            return;
        }
        if (TextUtils.isEmpty(cityStr)) {
            ToastUtil.showShortToast(this, "请选择省市区");
            return;
        }
        Intent localIntent = new Intent(this, SubBankActivity.class);//启动支行界面
        Intent intent = new Intent(localIntent);
        intent.putExtra("bankName", accountBank.getText().toString());
        intent.putExtra("city", cityStr);
        // Request code 25 sits above every photo code, so onActivityResult skips the path lookup
        // (requestCode < 24) and only reads the branch extras.
        startActivityForResult(intent, 25);
    }

    /**
     * The seven photo handlers pass request codes 0, 2, 6, 16, 18, 20 and 22; each code chooses
     * the tip shown now and the slot, stored path and upload category in onActivityResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void OnClickJsIdCardFront(View v) {
        imageViewSelctJ(0);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void OnClickidJSCardReverse(View v) {
        imageViewSelctJ(2);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void OnClickbankCardFront(View v) {
        imageViewSelctJ(6);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void OnClickaccountPermits(View v) {
        imageViewSelctJ(16);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void OnClickotherDoc(View v) {
        imageViewSelctJ(18);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void OnClickTaxImage(View v) {
        imageViewSelctJ(20);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void OnClickorgImage(View v) {
        imageViewSelctJ(22);
    }


    /**
     * 选择启动相机，还是相册
     *
     * @param photoType
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void imageViewSelctJ(final int photoType) {

        // The defaults match case 0, so a code not listed below still shows the ID card front tip.
        String title = "身份证正面照";
        int photo = R.drawable.idcard_z;
        boolean islength = false;

        switch (photoType) {
            case 0:
                title = "身份证正面照";
                photo = R.drawable.idcard_z;

                break;
            case 2:
                title = "身份证反面照";
                photo = R.drawable.idcard_f;

                break;
            case 6:
                title = "银行卡正面照";
                photo = R.drawable.xyk_z;

                break;
            case 16:
                title = "申请表反面";
                photo = R.drawable.sqb_f;
                // Codes 16, 18 and 20 set islength, which makes createPw use the taller popup.
                islength = true;

                break;

            case 18:
                title = "非法人授权函";
                photo = R.drawable.ffaren;
                islength = true;

                break;
            case 20:
                title = "申请表正面";
                photo = R.drawable.sqb_z;
                islength = true;

                break;
            case 22:
                title = "开户许可证";
                photo = R.drawable.xkz;

                break;

        }

        createPw(title, photo, photoType, islength);

    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private void createPw(String title, int photo, final int photoType, boolean isLength) {
        // Builds a tip popup with the title and sample image for the slot; its submit button opens
        // the camera or gallery chooser with photoType as the request code.
        View view = LayoutInflater.from(this).inflate(R.layout.photo_tip, null);
        TextView tip_title = (TextView) view.findViewById(R.id.tip_title);
        tip_title.setText(title);
        ImageView tip_photo = (ImageView) view.findViewById(R.id.tip_photo);
        tip_photo.setImageResource(photo);
        Button submit = (Button) view.findViewById(R.id.submit);

        // The popup is 5/7 of the screen width and either 2/3 or 1/2 of its height; on a 1080x1920
        // screen that gives 771 by 1280 for the tall form and 771 by 960 otherwise, using integer
        // division.
        if (isLength) {
            pw = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels * 5 / 7, getResources().getDisplayMetrics().heightPixels * 2 / 3, true);
        } else {
            pw = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels * 5 / 7, getResources().getDisplayMetrics().heightPixels / 2, true);
        }
        pw.setOutsideTouchable(false);
        pw.setBackgroundDrawable(new BitmapDrawable());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action sheet is shown and the tip popup is dismissed right away, so the
                // sheet stays on screen by itself.
                new ActionSheetDialog(BankCardCertificationActivity.this).builder()
                        .addSheetItem("相机", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        //启动相机
                                        if (ContextCompat.checkSelfPermission(
                                                BankCardCertificationActivity.this, Manifest.permission.CAMERA)
                                                != PackageManager.PERMISSION_GRANTED) {
                                            // Without camera permission this only asks for it and
                                            // launches nothing; the user has to choose the camera
                                            // option again after granting it.
                                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                                        } else {
                                            // outputFileUri is set before launch because the
                                            // camera returns no data, and onActivityResult reads
                                            // the file path from this Uri.
                                            File file = FileUtils.createImageFile();
                                            outputFileUri = Uri.fromFile(file);
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            if (Build.VERSION.SDK_INT > 23) {
                                                Uri uriForFile = FileProvider.getUriForFile(BankCardCertificationActivity.this, "com.midano.MaYiLi.fileprovider", file);
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                startActivityForResult(intent, photoType);
                                            } else {
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                                                startActivityForResult(intent, photoType);
                                            }

                                        }
                                    }
                                })
                        .addSheetItem("从手机相册选取", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The gallery path leaves outputFileUri null, which is how
                                        // onActivityResult knows to read the picked Uri from data.
                                        if (ContextCompat.checkSelfPermission(BankCardCertificationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(BankCardCertificationActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                                        } else {
                                            Intent localIntent = new Intent(Intent.ACTION_PICK,
                                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            startActivityForResult(localIntent, photoType);
                                        }
                                    }
                                }).show();
                pw.dismiss();
            }
        });
        // Dims the whole window to 0.7 while the popup shows; the dismiss listener puts it back to
        // 1.
        backgroundAlpha(0.7f);
        pw.showAtLocation(view, Gravity.CENTER, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 用于获取图片路径，上传图片，开启银行搜索结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles every result, including branch picks (25); the common upload parts are built
        // first, and with no merchant id the method returns before anything else, outputFileUri
        // included.
        super.onActivityResult(requestCode, resultCode, data);
        try {

            MultipartBody.Builder builder = new MultipartBody.Builder("AaB03x");
            builder.setType(MultipartBody.FORM);

            if (merchantId == null || merchantId.equals("")) {
                return;
            }
            // id, access_token, timestamp and uploaderType are sent as parts; params mirrors id,
            // timestamp and uploaderType and later gets the category, so access_token is the only
            // unsigned field besides sign.
            builder.addFormDataPart("id", merchantId);


            PersonType userType = new PersonType(this);
            String access_token = userType.readMap().get("accessToken");
            builder.addFormDataPart("access_token", access_token);
            String time = EncryptionHelper.getDate() + "";
            builder.addFormDataPart("timestamp", time);
            Map<String, String> params = new HashMap<>();
            params.put("id", merchantId);
            params.put("timestamp", time);
            params.put("uploaderType", "1");

            Log.e("CertDebug", "onActivityResult: " + merchantId);
            builder.addFormDataPart("uploaderType", "1");
            String path = "";
            // Only successful photo results (codes below 24) resolve a path; for other results
            // path stays empty and none of the photo branches below match.
            if (resultCode == RESULT_OK && requestCode < 24) {
                // Shown before the path is resolved. NameTask2 hides it when the upload finishes;
                // a failed pick or any exception hides it here.
                pDialog.show();
                //在相机回调中此时data中没有数据
                if (outputFileUri == null) {
                    // A gallery pick is turned into a file path by reading the DATA column; if
                    // that throws, the raw Uri path is tried, and if that fails as well the pick
                    // is dropped with a toast and the dialog hidden.
                    try {
                        Uri selectedImage = data.getData();
                        String[] filePathColumns = {MediaStore.Images.Media.DATA};
                        Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                        try {
                            c.moveToFirst();
                            int columnIndex = c.getColumnIndex(filePathColumns[0]);
                            path = c.getString(columnIndex);
                        } finally {
                            c.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            path = data.getData().getPath();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            Toast.makeText(this, "选择图片失败", Toast.LENGTH_SHORT).show();
                            outputFileUri = null;
                            pDialog.hide();
                            return;
                        }
                    }
                } else {
                    // Camera result: the path of the file created before launch, which on API 24+
                    // the camera filled through the content Uri.
                    path = outputFileUri.getPath();
                }
            }

            String secret_key = userType.readMap().get("secretKey");
            // Each photo branch runs the same steps: show a 200x200 thumbnail, store the original
            // path, build a resized copy with ImageVIewUtil, add the category to both the body and
            // params, sign, attach the file and upload it with NameTask2.
            if (resultCode == RESULT_OK && requestCode == 0) {
                JsIdCardFront.setImageBitmap(PictureUtil.getSmallBitmap(path, 200, 200));
                Log.e("tag", "122-----" + path);
                new AccountIdCardFront(this).save(path);
                String idCarFrontStr = ImageVIewUtil.resizeNewImgPath(path, 100);
                File file = new File(idCarFrontStr);
                // The category is put into params before signing, so the server can check it; code
                // 0 uploads as accountIdCardFront.
                builder.addFormDataPart("category", "accountIdCardFront");
                params.put("category", "accountIdCardFront");
                String value2 = SignKit.signByMap(secret_key, params);
                builder.addFormDataPart("sign", value2);

                Log.e("123", "onActivityResult: " + value2);

                // The file part's name is the text from the last separator onward, separator
                // included; for "/sdcard/x/abc.jpg" it is "/abc.jpg".
                builder.addFormDataPart("file",
                        idCarFrontStr.substring(idCarFrontStr.lastIndexOf(File.separator)),
                        RequestBody.create(MediaType.parse("image/*"), file));
                NameTask2 task2 = new NameTask2();
                task2.execute(builder.build());

            }
            if (resultCode == RESULT_OK && requestCode == 2) {
                JSCardReverse.setImageBitmap(PictureUtil.getSmallBitmap(path, 200, 200));
                Log.e("tag", "1333333322-----" + path);
                new AccountIdCardReverse(this).save(path);
                String idCarFrontStr = ImageVIewUtil.resizeNewImgPath(path, 100);
                File file = new File(idCarFrontStr);
                // Code 2 uploads as accountIdCardReverse and refreshes the reverse side thumbnail.
                builder.addFormDataPart("category", "accountIdCardReverse");
                params.put("category", "accountIdCardReverse");
                String value2 = SignKit.signByMap(secret_key, params);
                builder.addFormDataPart("sign", value2);

                builder.addFormDataPart("file", idCarFrontStr.substring(idCarFrontStr.lastIndexOf(File.separator)), RequestBody.create(MediaType.parse("image/*"), file));

                NameTask2 task2 = new NameTask2();
                task2.execute(builder.build());

            }
            if (resultCode == RESULT_OK && requestCode == 6) {
                bankCardFrontImg.setImageBitmap(PictureUtil.getSmallBitmap(path, 200, 200));
                new BankCardFrontSp(this).save(path);
                String idCarFrontStr = ImageVIewUtil.resizeNewImgPath(path, 100);
                File file = new File(idCarFrontStr);
                // Code 6 uploads as bankCardFront; here the file part is added before the sign
                // part, which leaves the signed fields the same.
                builder.addFormDataPart("category", "bankCardFront");
                builder.addFormDataPart("file", idCarFrontStr.substring(idCarFrontStr.lastIndexOf(File.separator)), RequestBody.create(MediaType.parse("image/*"), file));
                params.put("category", "bankCardFront");
                String value2 = SignKit.signByMap(secret_key, params);
                builder.addFormDataPart("sign", value2);
                NameTask2 task2 = new NameTask2();
                task2.execute(builder.build());

            }

            if (resultCode == RESULT_OK && requestCode == 20) {
                Log.d("CertDebug", "onActivityResult:商户申请表正面 ");
                taxImageImg.setImageBitmap(PictureUtil.getSmallBitmap(path, 200, 200));
                new TaxImage(BankCardCertificationActivity.this).save(path);
                String idCarFrontStr = ImageVIewUtil.resizeNewImgPath(path, 100);
                File file = new File(idCarFrontStr);
                // Code 20 fills the taxImage slot but uploads under the category applicationFront.
                builder.addFormDataPart("category", "applicationFront");
                builder.addFormDataPart("file", idCarFrontStr.substring(idCarFrontStr.lastIndexOf(File.separator)), RequestBody.create(MediaType.parse("image/*"), file));
                params.put("category", "applicationFront");
                String value2 = SignKit.signByMap(secret_key, params);
                builder.addFormDataPart("sign", value2);
                NameTask2 task2 = new NameTask2();
                task2.execute(builder.build());

            }

            if (resultCode == RESULT_OK && requestCode == 16) {
                accountPermitsImg.setImageBitmap(PictureUtil.getSmallBitmap(path, 200, 200));
                new AccountPermits(BankCardCertificationActivity.this).save(path);
                String idCarFrontStr = ImageVIewUtil.resizeNewImgPath(path, 100);
                File file = new File(idCarFrontStr);
                // Code 16 fills the accountPermits slot but uploads under the category
                // applicationReverse.
                builder.addFormDataPart("category", "applicationReverse");
                builder.addFormDataPart("file", idCarFrontStr.substring(idCarFrontStr.lastIndexOf(File.separator)), RequestBody.create(MediaType.parse("image/*"), file));
                params.put("category", "applicationReverse");
                String value2 = SignKit.signByMap(secret_key, params);
                builder.addFormDataPart("sign", value2);
                NameTask2 task2 = new NameTask2();
                task2.execute(builder.build());

            }

            if (resultCode == RESULT_OK && requestCode == 18) {
                otherDocImg.setImageBitmap(PictureUtil.getSmallBitmap(path, 200, 200));
                new OtherDoc(BankCardCertificationActivity.this).save(path);
                String idCarFrontStr = ImageVIewUtil.resizeNewImgPath(path, 100);
                File file = new File(idCarFrontStr);
                // Code 18 uploads as otherDoc, the letter that OnClickCommit requires for type
                // "3".
                builder.addFormDataPart("category", "otherDoc");
                builder.addFormDataPart("file", idCarFrontStr.substring(idCarFrontStr.lastIndexOf(File.separator)), RequestBody.create(MediaType.parse("image/*"), file));
                params.put("category", "otherDoc");
                String value2 = SignKit.signByMap(secret_key, params);
                builder.addFormDataPart("sign", value2);
                NameTask2 task2 = new NameTask2();
                task2.execute(builder.build());

            }

            if (resultCode == RESULT_OK && requestCode == 22) {
                orgImageImg.setImageBitmap(PictureUtil.getSmallBitmap(path, 200, 200));
                new OrgImage(BankCardCertificationActivity.this).save(path);
                String idCarFrontStr = ImageVIewUtil.resizeNewImgPath(path, 100);
                File file = new File(idCarFrontStr);
                // Code 22 fills the orgImage slot but uploads under the category accountPermits;
                // OnClickCommit requires this slot for type "1".
                builder.addFormDataPart("category", "accountPermits");
                builder.addFormDataPart("file", idCarFrontStr.substring(idCarFrontStr.lastIndexOf(File.separator)), RequestBody.create(MediaType.parse("image/*"), file));
                params.put("category", "accountPermits");
                String value2 = SignKit.signByMap(secret_key, params);
                builder.addFormDataPart("sign", value2);
                NameTask2 task2 = new NameTask2();
                task2.execute(builder.build());

            }
            if (resultCode == RESULT_OK && requestCode == 25) {//选择支行的
                // SubBankActivity returns the branch name and code in the subName and subCode
                // extras; both replace the current values.
                accountBranchBank.setText(data.getStringExtra("subName"));
                accountBranchBankCode = data.getStringExtra("subCode");
                Log.e("tag", "11----accountBranchBankCode--" + accountBranchBankCode);
            }

        } catch (Exception e) {
            // Any other exception in this method ends as a toast showing its message, and no
            // upload runs to hide the progress dialog.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            // Any other exception in this method, such as a failed resize, ends as a toast with
            // its message and hides the dialog.
            pDialog.hide();
        }
        // Reset after each result that gets this far, successful or not, so a later gallery pick
        // is not read as a camera result.
        outputFileUri = null;
    }

    /**
     * Uploads one photo body in the background and turns the reply into a Response; a null reply
     * or JSON that cannot be parsed both become code -1.
     */
    class NameTask2 extends AsyncTask<RequestBody, Void, Response> {
        @Override
        protected Response doInBackground(RequestBody... mRequestBody) {
            Response response = new Response();
            String json = HttpHelper.postFile("https://api.app.example/v1/attachments/upload", mRequestBody[0]);
            Log.e("tag", "1-------------" + json);
            if (json == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject object = new JSONObject(json);
                    response.code = object.optInt("code");
                    response.message = object.optString("message");
                    response.result = object.optString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            // The dialog is hidden before the result is handled, whatever the outcome.
            if (pDialog != null && pDialog.isShowing())
                pDialog.hide();

            // -1 means no usable reply, 0 is success, 10000 to 19999 calls the inherited
            // getCheckKEY and asks for a new photo (code 10003 shows "10003上传失败，请重新拍照"), and any
            // other code shows the server message.
            if (response.code == -1) {
                ToastUtil.showShortToast(BankCardCertificationActivity.this, "网络错误,请确认网络");
            } else if (response.code == 0) {
                ToastUtil.showShortToast(BankCardCertificationActivity.this, "上传成功");
            } else if (response.code >= 10000 && response.code < 20000) {
                getCheckKEY();
                ToastUtil.showShortToast(BankCardCertificationActivity.this, response.code + "上传失败，请重新拍照");
            } else {
                ToastUtil.showShortToast(BankCardCertificationActivity.this, response.message);
            }

        }
    }


    /**
     * Posts the full verification form; the reply's code and message are read the same way as in
     * NameTask2, except for code 30000.
     */
    class NameTask extends AsyncTask<RequestBody, Void, Response> {
        @Override
        protected Response doInBackground(RequestBody... mRequestBody) {
            Response response = new Response();
            String json = HttpHelper.postFile("https://api.app.example/v2/merchant/realname", mRequestBody[0]);
            Log.e("tag", "1-------------" + json);
            if (json == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject object = new JSONObject(json);
                    response.code = object.optInt("code");
                    // For code 30000 the data field takes the place of the message unless it is
                    // empty or the literal string "null", which optString returns for a JSON null.
                    if (response.code == 30000) {
                        String data = object.optString("data");
                        if (data == null || data.equals("") || data.equals("null")) {
                            response.message = object.optString("message");
                        } else {
                            response.message = data;
                        }
                    } else {
                        response.message = object.optString("message");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            if (pDialog != null && pDialog.isShowing())
                pDialog.hide();

            if (response.code == -1) {
                ToastUtil.showShortToast(BankCardCertificationActivity.this, "网络错误,请确认网络");
            } else if (response.code == 0) {
                ToastUtil.showShortToast(BankCardCertificationActivity.this, response.message);
                startActivity(new Intent(BankCardCertificationActivity.this, SucceedActivity.class));
                finish();
            } else if (response.code >= 10000 && response.code < 20000) {
                getCheckKEY();
                ToastUtil.showShortToast(BankCardCertificationActivity.this, response.code + "网络超时,请稍后再试");
            } else {
                ToastUtil.showShortToast(BankCardCertificationActivity.this, response.message);
            }

        }
    }

    /**
     * Fetches the bank list and parses its "result" field into Bank objects with Gson; any
     * exception while parsing becomes code -1.
     */
    class BankTask extends AsyncTask<HashMap<String, String>, Void, Response<List<Bank>>> {
        @Override
        protected Response<List<Bank>> doInBackground(HashMap<String, String>... mParams) {
            String json = HttpHelper.post("https://pay.app.example/wkb/merchant/getBank", mParams[0]);
            Response<List<Bank>> response = new Response<>();
            if (json == null) {
                response.code = -1;
            } else {
                try {

                    JSONObject object = new JSONObject(json);
                    response.code = object.optInt("code");
                    response.message = object.optString("message");
                    Gson gson = new Gson();
                    List<Bank> result = gson.fromJson(object.optString("result"), new TypeToken<List<Bank>>() {
                    }.getType());

                    response.result = result;
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<Bank>> listResponse) {
            super.onPostExecute(listResponse);
            if (listResponse.code == -1) {
                Toast.makeText(BankCardCertificationActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            } else if (listResponse.code == 0) {
                // On code 0 the names are copied in list order into options, which setProduct
                // relies on to map a picked position back to a Bank.
                List<Bank> bank = listResponse.result;
                String[] options = new String[bank.size()];
                for (int i = 0; i < bank.size(); i++) {
                    options[i] = bank.get(i).getBankName();
                }
                setProduct(bank, options);

            } else {
                Toast.makeText(BankCardCertificationActivity.this, listResponse.message, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Dismisses the shared dialog so it does not outlive the activity, then saves the current form
     * text.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        pDialog.dismiss();
        SPsave();
    }

    /**
     * Saves the text fields and both bank codes under the merchant id; with no stored id, nothing
     * is saved.
     */
    private void SPsave() {
        PersonType typeSp = new PersonType(this);
        if (merchantId == null || merchantId.equals("")) {
            merchantId = typeSp.readMap().get("merchantId");
            if (merchantId == null || merchantId.equals("")) {
                return;
            }
        }
        sp.saveType2(merchantId, accountName.getText().toString(),
                settleAccount.getText().toString(), reserveNumber.getText().toString(),
                accountBank.getText().toString(), accountBranchBank.getText().toString(),
                accountBankCode, accountBranchBankCode);
    }


}
