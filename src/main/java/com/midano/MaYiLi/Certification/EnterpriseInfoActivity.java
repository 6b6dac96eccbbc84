/*
 * Drives the merchant certification form, from restoring saved input through uploading photos to
 * submitting the signed form. onCreate binds the views, relabels them when the "type" extra is "5"
 * and restores saved values through SPread. Tapping a photo slot opens a tip popup and then the
 * camera or the gallery, using the slot's request code (0, 2, 8, 10, 12 or 14). onActivityResult
 * turns that code into a thumbnail, a saved file path in the slot's store, and an upload run by
 * NameTask2. OnClickCommit checks the fields and stored photo values in a fixed order, then sends
 * a signed multipart form through NameTask, which opens BankCardCertificationActivity on success.
 * merchantId, provinceStr/cityStr and manageTypeId/manageTypeCode are shared by these handlers,
 * pDialog is shown before each request and hidden when it returns, and onDestroy writes the form
 * back through SPsave.
 */
package com.midano.MaYiLi.Certification;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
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

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.bumptech.glide.Glide;
import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.Sp.IdCardFront;
import com.midano.MaYiLi.Certification.Sp.IdCardReverse;
import com.midano.MaYiLi.Certification.Sp.RealNamePrcSp;
import com.midano.MaYiLi.Certification.Sp.RealNameSp;
import com.midano.MaYiLi.Certification.Sp.util.BusinessLicence;
import com.midano.MaYiLi.Certification.Sp.util.CasImage;
import com.midano.MaYiLi.Certification.Sp.util.Door;
import com.midano.MaYiLi.Certification.Sp.util.FileUtils;
import com.midano.MaYiLi.Certification.Sp.util.PictureUtil;
import com.midano.MaYiLi.Certification.Sp.util.Premises;
import com.midano.MaYiLi.Certification.Sp.util.ToastUtil;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.MangerTypeBean;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.mine.NewMineFragment;
import com.midano.MaYiLi.utils.ActionSheetDialog;
import com.midano.MaYiLi.utils.AddressPickTask;
import com.midano.MaYiLi.utils.EncryptionHelper;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.ImageVIewUtil;
import com.midano.MaYiLi.utils.ProgressDialogBuilder;
import com.midano.MaYiLi.utils.SignKit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业认证界面
 */
public class EnterpriseInfoActivity extends BaseActivity {
    /**
     * Header label for the licence section; onCreate changes its text to the lease contract
     * wording when type is "5".
     */
    private TextView layout1;
    private TextView layout11textView;
    private LinearLayout licenselayout;
    private View licenseline;
    /**
     * Not set in the field declaration or by SPread; onCreate and the later handlers each load it
     * from PersonType when it is still null or empty.
     */
    private String merchantId;
    private PersonType persontype;
    /**
     * Value of the "type" intent extra, sent as authType. "5" hides the licence-number views and
     * skips the licence-number checks, and both "4" and "5" select the 个体 category prefix.
     */
    private String type;
    private TextView name;
    /**
     * Shown before a request starts and hidden in the tasks' onPostExecute, so its visibility
     * tracks the latest request; dismissed in onDestroy.
     */
    private ProgressDialog pDialog;
    /**
     * Holds the tip popup currently on screen so that its submit button can dismiss it after
     * opening the action sheet.
     */
    private PopupWindow pw;
    /**
     * Set only when the camera is launched. onActivityResult treats a non-null value as "the photo
     * came from the camera" and a null value as a gallery pick, then clears it.
     */
    private Uri outputFileUri;
    private RealNamePrcSp prc;
    /**
     * Certification store read by SPread, written by the address picker and by SPsave; a local
     * variable with the same name shadows it inside some methods.
     */
    private RealNameSp sp;
    /**
     * Province and city names from the address picker or from the store. Submission needs both to
     * be non-empty, and onAddressPicker uses them as the initial selection.
     */
    private String provinceStr = "";
    private String cityStr = "";
    private TextView manageType;
    /**
     * Set together with manageTypeId, either from the picked MangerTypeBean or from the store;
     * submission needs both, plus the visible category text, to be non-empty.
     */
    private String manageTypeCode = "";
    private String manageTypeId = "";
    private EditText merchantName;
    private TextView city;
    private EditText address;
    private EditText fictitiousPerson;
    private EditText licenseNumber;
    private EditText idCardNo;
    /**
     * Thumbnails of the six photo slots; they only display images, because validation reads the
     * slot stores rather than these views.
     */
    private ImageView idCardFrontImg;
    private ImageView idCardReverseImg;
    private ImageView businessLicenceImg;
    private ImageView premisesImg;
    private ImageView casImageImg;
    private ImageView doorImg;

    /**
     * requestPermissions on Activity needs API 23, which is why this method and the photo handlers
     * carry this annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_enterprise_info);
        //返回
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterpriseInfoActivity.this.finish();
            }
        });

        layout1 = (TextView) findViewById(R.id.layout_1);
        layout11textView = (TextView) findViewById(R.id.layout11textView);
        name = (TextView) findViewById(R.id.name);
        fictitiousPerson = (EditText) findViewById(R.id.fictitiousPerson);
        licenselayout = (LinearLayout) findViewById(R.id.licenselayout);
        licenseline = findViewById(R.id.licenseline);
        //页面类型, 5类隐藏营业执照视图, 同时把法人信息的标题改为-->负责人
        type = getIntent().getStringExtra("type");
        pDialog = ProgressDialogBuilder.create(EnterpriseInfoActivity.this, false);
        Log.d("zan", "onCreate: "+type);
        sp = new RealNameSp(this);
        prc = new RealNamePrcSp(this);
        persontype = new PersonType(this);
        // Requires the "type" extra to be present, because type is dereferenced directly here and
        // in the click handlers.
        if (type.equals("5")) {
            layout1.setText("租赁合同");
            layout11textView.setText("租赁合同");
            name.setText("负责人    ");
            //法人姓名-->负责人姓名
            fictitiousPerson.setHint("请输入负责人姓名");
            licenselayout.setVisibility(View.GONE);
            licenseline.setVisibility(View.GONE);
        }
        // SPread binds the remaining field views and fills them, so it must run before any click
        // handler that reads those views.
        SPread();
        // Raises the fragment's static refresh flag as soon as this screen opens, whatever the
        // outcome of the later submission.
        NewMineFragment.isRefresh = true;
        ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, 2);
        // Nothing has assigned merchantId yet, so it is loaded from PersonType. If that fails, the
        // toast shows and the permission requests below are skipped, but the screen stays open.
        if (merchantId == null || merchantId.equals("")) {
            merchantId = persontype.readMap().get("merchantId");
            if (merchantId == null || merchantId.equals("")) {
                Toast.makeText(this, "登录失效,请重新登录", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Write and read storage are requested separately, both with request code 0. Their results
        // are not checked here, so the gallery action checks the write permission again before it
        // opens the picker.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * 回显本地保存的认证信息
     */
    private void SPread() {
        // Province and city are restored first because the city view shows them concatenated; for
        // example "广东" and "广州" display as "广东广州".
        provinceStr = sp.read().get("provinceStr");
        cityStr = sp.read().get("cityStr");
        //商户名称
        merchantName = (EditText) findViewById(R.id.merchantName);
        //商户城市
        city = (TextView) findViewById(R.id.city);
        //详细地址
        address = (EditText) findViewById(R.id.address);
        //营业执照号
        licenseNumber = (EditText) findViewById(R.id.licenseNumber);
        //经营类目
        manageType = (TextView) findViewById(R.id.manageType);
        //身份证号码
        idCardNo = (EditText) findViewById(R.id.idCardNo);
        //身份证正面照
        idCardFrontImg = (ImageView) findViewById(R.id.idCardFront);
        //身份证反面照
        idCardReverseImg = (ImageView) findViewById(R.id.idCardReverse);
        //营业执照
        businessLicenceImg = (ImageView) findViewById(R.id.businessLicence);
        //经营场所照
        premisesImg = (ImageView) findViewById(R.id.premises);
        //收银台照
        casImageImg = (ImageView) findViewById(R.id.casImage);
        //门头照
        doorImg = (ImageView) findViewById(R.id.door);
        //商户名称
        merchantName.setText(sp.read().get("merchantName"));
        //所在城市
        city.setText(provinceStr + cityStr);
        //详细地址
        address.setText(sp.read().get("address"));
        //法人姓名
        fictitiousPerson.setText(sp.read().get("fictitiousPerson"));
        //营业执照号
        licenseNumber.setText(sp.read().get("licenseNumber"));
        //经营类目
        manageType.setText(sp.read().get("businessCategoryName"));
        //经营类目ID  - manageTypeId
        manageTypeId = sp.read().get("businessCategoryId");
        //经营类目CODE  -- manageTypeCode
        manageTypeCode = sp.read().get("businessCategoryCode");
        //企业法人身份证号
        idCardNo.setText(sp.read().get("idCardNo"));
        //身份证正面照
        IdCardFront sp7 = new IdCardFront(this);
        // Each photo slot has its own store class keyed by the slot name. Glide is given the
        // stored string as is, so a local file path saved by onActivityResult displays the same
        // way a URL would.
        String isIdCardFront = sp7.read().get("idCardFront");
        Log.d("zanZQ", "SPread: "+isIdCardFront);
        // An empty value, or the fixed URL constant used throughout this class, counts as "no
        // image", and the view keeps its layout default. OnClickCommit applies the same rule when
        // it validates.
        if ((isIdCardFront != null) && (!isIdCardFront.equals(""))) {
            // Nested form of the rule that the other slots below write as one combined condition.
            if (!isIdCardFront.equals("http://images.merchant.example/")) {
                //用glide加载
                Glide.with(this).load(isIdCardFront).into(idCardFrontImg);
            }

        }
        // Reverse-side ID slot, same rule as the front side.
        IdCardReverse sp8 = new IdCardReverse(this);
        String isIdCardReverse = sp8.read().get("idCardReverse");
        if ((isIdCardReverse != null) && (!isIdCardReverse.equals(""))&&(!isIdCardReverse.equals("http://images.merchant.example/"))) {
            Glide.with(this).load(isIdCardReverse).into(idCardReverseImg);
        }
        // For type "5" this slot is shown as the lease contract, but it still reads and writes the
        // "businessLicence" key.
        BusinessLicence sp9 = new BusinessLicence(this);
        //营业执照
        String isbusinessLicence = sp9.read().get("businessLicence");
        if ((isbusinessLicence != null) && (!isbusinessLicence.equals(""))&&(!isbusinessLicence.equals("http://images.merchant.example/"))) {
            Glide.with(this).load(isbusinessLicence).into(businessLicenceImg);
        }

        // Door-photo slot, filled by request code 10.
        Door sp10 = new Door(this);
        //门店照
        String isDoor = sp10.read().get("door");
        if ((isDoor != null) && (!isDoor.equals(""))&&(!isDoor.equals("http://images.merchant.example/"))) {
            Glide.with(this).load(isDoor).into(doorImg);
        }
        // Premises slot, filled by request code 12.
        Premises sp11 = new Premises(this);
        //场所照
        String isPremises = sp11.read().get("premises");
        if ((isPremises != null) && (!isPremises.equals(""))&&(!isPremises.equals("http://images.merchant.example/"))) {
            Glide.with(this).load(isPremises).into(premisesImg);
        }
        // Cashier slot; it is stored under "casImage" but uploaded with the category "cashier".
        CasImage sp12 = new CasImage(this);
        //收银台
        String isCasImage = sp12.read().get("casImage");
        if ((isCasImage != null) && (!isCasImage.equals(""))&&(!isCasImage.equals("http://images.merchant.example/"))) {
            Glide.with(this).load(isCasImage).into(casImageImg);

        }
    }

    //正则表达式验证是否只包含数字和字母
    public static final String ORDER_NUMBER = "^[A-Za-z0-9]+$";

    /**
     * 判断是否是字母和数字
     */
    public boolean isLetterOrNumber(String orderNumber) {

        // Pattern.matches must match the whole string, so only a string of one or more ASCII
        // letters and digits passes: "12345ABCDE" gives true, while "1234-5678AB" or a string
        // containing a space gives false.
        return Pattern.matches(ORDER_NUMBER, orderNumber);
    }

    //点击提交
    public void OnClickCommit(View v) {
        // Validation stops at the first failing check, shows its toast, and sends nothing. The
        // order is: name, person, ID number, (licence number for types other than "5"), city,
        // address, category, then the six photo slots.
        if (TextUtils.isEmpty(merchantName.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入商户名称");
        } else if (TextUtils.isEmpty(fictitiousPerson.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入法人姓名");
        } else if (TextUtils.isEmpty(idCardNo.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入正确的身份证号码");
        } else if (!type.equals("5")) {
            if (!TextUtils.isEmpty(licenseNumber.getText().toString())) {
                Log.e("tag", "123123--------------" + licenseNumber.getText().toString().length());
                // Only a minimum length of 10 is enforced in this method: a 9-character number is
                // rejected with the length toast, and a 10-character number goes on to the
                // character check.
                if (licenseNumber.getText().toString().length() >= 10) {
                    if (isLetterOrNumber(licenseNumber.getText().toString())) {
                        // The visible city text alone is not enough; provinceStr and cityStr are
                        // set together only by the address picker or by restoring from the store.
                        if (!TextUtils.isEmpty(city.getText().toString()) && !TextUtils.isEmpty(cityStr) && !TextUtils.isEmpty(provinceStr)) {
                            if (!TextUtils.isEmpty(address.getText().toString())) {
                                // length() counts UTF-16 characters, so "天河路12" has 5 and passes,
                                // while "天河路1" has 4 and fails.
                                if (address.getText().toString().length() >= 5) {
                                    // All three category values must be set; the ID and code come
                                    // only from the picker or from the store, so text typed into
                                    // the view would not satisfy this check.
                                    if (!TextUtils.isEmpty(manageType.getText().toString()) && !TextUtils.isEmpty(manageTypeCode) && !TextUtils.isEmpty(manageTypeId)) {
                                        // Photos are checked through their stored values, not the
                                        // ImageViews, in this order: licence, ID front, ID
                                        // reverse, door, premises, cashier. An empty value or the
                                        // fixed URL constant counts as missing.
                                        String bl = new BusinessLicence(this).read().get("businessLicence");
                                        if (!TextUtils.isEmpty(bl) && !bl.equals("http://images.merchant.example/")) {
                                            String isIdCardFront = new IdCardFront(this).read().get("idCardFront");
                                            if (!TextUtils.isEmpty(isIdCardFront) && !isIdCardFront.equals("http://images.merchant.example/")) {
                                                String isIdCardReverse = new IdCardReverse(this).read().get("idCardReverse");
                                                if (!TextUtils.isEmpty(isIdCardReverse) && !isIdCardReverse.equals("http://images.merchant.example/")) {
                                                    String isDoor = new Door(this).read().get("door");
                                                    if (!TextUtils.isEmpty(isDoor)) {
                                                        if(!isDoor.equals("http://images.merchant.example/")) {
                                                            String isPremises = new Premises(this).read().get("premises");
                                                            if (!TextUtils.isEmpty(isPremises)&&(!isPremises.equals("http://images.merchant.example/"))) {
                                                                String isCasImage = new CasImage(this).read().get("casImage");
                                                                if (!TextUtils.isEmpty(isCasImage) && !isCasImage.equals("http://images.merchant.example/")) {
                                                                    // Uses the same fixed boundary string as the uploads
                                                                    // in onActivityResult.
                                                                    MultipartBody.Builder builder = new MultipartBody.Builder("AaB03x");
                                                                    builder.setType(MultipartBody.FORM);
                                                                    Map<String, String> data = new HashMap();
                                                                    // merchantId is loaded again here, because the load
                                                                    // in onCreate may have found nothing.
                                                                    if (merchantId == null || merchantId.equals("")) {
                                                                        merchantId = persontype.readMap().get("merchantId");
                                                                        if (merchantId == null || merchantId.equals("")) {
                                                                            Toast.makeText(this, "登录失效,请重新登录", Toast.LENGTH_SHORT).show();
                                                                            return;
                                                                        }
                                                                    }
                                                                    // Exactly the entries of this map are passed to
                                                                    // SignKit below; access_token and sign are added to
                                                                    // the form afterwards and are not in the map.
                                                                    data.put("merchantId", merchantId);
                                                                    data.put("authType", type);
                                                                    data.put("step", "1");
                                                                    data.put("merchantName", merchantName.getText().toString());
                                                                    data.put("fictitiousPerson", fictitiousPerson.getText().toString());
                                                                    data.put("idCardNo", idCardNo.getText().toString());
                                                                    data.put("businessCategoryId", manageTypeId);
                                                                    data.put("businessCategoryCode", manageTypeCode);
                                                                    data.put("businessCategoryName", manageType.getText().toString());
                                                                    // Inside this branch type is never "5", so
                                                                    // licenseNumber is always included.
                                                                    if (!type.equals("5")) {
                                                                        data.put("licenseNumber", licenseNumber.getText().toString());
                                                                    }
                                                                    data.put("province", provinceStr);
                                                                    data.put("city", cityStr);
                                                                    data.put("address", address.getText().toString());
                                                                    // The timestamp goes into the signed map, so each
                                                                    // submission is signed with a value that depends on
                                                                    // the current time.
                                                                    String time = EncryptionHelper.getDate() + "";
                                                                    data.put("timestamp", time);
                                                                    // HashMap iteration order is unspecified, so the
                                                                    // order of the form parts can vary between runs;
                                                                    // each entry becomes one form-data part.
                                                                    Iterator iterator = data.entrySet().iterator();

                                                                    while (iterator.hasNext()) {
                                                                        Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                                                                        Log.e("123", "OnClickCommit: " + entry.getKey() + "value");
                                                                        builder.addFormDataPart(entry.getKey(), entry.getValue());
                                                                    }

                                                                    // This local PersonType shadows the RealNameSp field
                                                                    // named sp for the rest of this block.
                                                                    PersonType sp = new PersonType(this);
                                                                    String access_token = sp.readMap().get("accessToken");
                                                                    builder.addFormDataPart("access_token", access_token);
                                                                    String secret_key = sp.readMap().get("secretKey");
                                                                    // The signature is computed over the data map only,
                                                                    // so any field added to the form must also go into
                                                                    // data before this call to be covered by the sign.
                                                                    builder.addFormDataPart("sign", SignKit.signByMap(secret_key, data));
                                                                    (new EnterpriseInfoActivity.NameTask()).execute(new RequestBody[]{builder.build()});
                                                                    // The dialog is shown after execute returns;
                                                                    // NameTask.onPostExecute runs on the main thread
                                                                    // only after this handler finishes, so its hide call
                                                                    // always comes after this show.
                                                                    this.pDialog.show();
                                                                } else {
                                                                    // Missing cashier photo, the last slot in the
                                                                    // validation order.
                                                                    ToastUtil.showShortToast(this, "请选择收银台照片");
                                                                }
                                                            } else {
                                                                ToastUtil.showShortToast(this, "请选择经营场所照");
                                                            }
                                                        }else{
                                                            // Reached when the door slot holds the fixed URL
                                                            // constant; an empty value gives the same toast
                                                            // below.
                                                            ToastUtil.showShortToast(this, "请选择门店照");
                                                        }
                                                    } else {
                                                        ToastUtil.showShortToast(this, "请选择门店照");
                                                    }
                                                } else {
                                                    ToastUtil.showShortToast(this, "请选择身份证反面照");
                                                }
                                            } else {
                                                ToastUtil.showShortToast(this, "请选择身份证正面照");
                                            }
                                        } else if (this.type.equals("5")) {
                                            ToastUtil.showShortToast(this, "请选择租赁合同");
                                        } else {
                                            ToastUtil.showShortToast(this, "请选择营业执照");
                                        }
                                    } else {
                                        ToastUtil.showShortToast(this, "请选择经营类目");
                                    }
                                } else {
                                    ToastUtil.showShortToast(this, "详细地址不能少于五个字");
                                }
                            } else {
                                ToastUtil.showShortToast(this, "请输入详细地址");
                            }
                        } else {
                            // Shown when either the visible text or one of provinceStr and cityStr
                            // is empty.
                            ToastUtil.showShortToast(this, "请选择省市区");
                        }
                    } else {
                        // Any character outside A–Z, a–z and 0–9, such as a hyphen or a space,
                        // ends here.
                        ToastUtil.showShortToast(this, "营业执照号只能包含数字和字母");
                    }
                } else {
                    ToastUtil.showShortToast(this, "营业执照号在10到20位之间");
                }
            } else {
                // For types other than "5" an empty licence number stops submission.
                ToastUtil.showShortToast(this, "请输入营业执照号");
            }
        } else if (!TextUtils.isEmpty(this.city.getText().toString()) && !TextUtils.isEmpty(this.cityStr) && !TextUtils.isEmpty(this.provinceStr)) {
            if (!TextUtils.isEmpty(this.address.getText().toString())) {
                if (this.address.getText().toString().length() >= 5) {
                    if (!TextUtils.isEmpty(this.manageType.getText().toString()) && !TextUtils.isEmpty(this.manageTypeCode) && !TextUtils.isEmpty(this.manageTypeId)) {
                        // Type "5" still needs a stored image under "businessLicence", which is
                        // the slot relabelled as the lease contract in onCreate.
                        String bl2 = new BusinessLicence(this).read().get("businessLicence");
                        if (!TextUtils.isEmpty(bl2) && !bl2.equals("http://images.merchant.example/")) {
                            String isIdCardFront2 = new IdCardFront(this).read().get("idCardFront");
                            if (!TextUtils.isEmpty(isIdCardFront2) && !isIdCardFront2.equals("http://images.merchant.example/")) {
                                String isIdCardReverse2 = new IdCardReverse(this).read().get("idCardReverse");
                                if (!TextUtils.isEmpty(isIdCardReverse2) && !isIdCardReverse2.equals("http://images.merchant.example/")) {
                                    String isDoor2 = new Door(this).read().get("door");
                                    if (!TextUtils.isEmpty(isDoor2)) {
                                        if(!isDoor2.equals("http://images.merchant.example/")) {
                                            String isPremises2 = new Premises(this).read().get("premises");
                                            if (!TextUtils.isEmpty(isPremises2)&&(!isPremises2.equals("http://images.merchant.example/"))) {
                                                String isCasImage2 = new CasImage(this).read().get("casImage");
                                                if (!TextUtils.isEmpty(isCasImage2)&&(!isCasImage2.equals("http://images.merchant.example/"))) {
                                                    // Same form layout, boundary and signing steps as
                                                    // the branch for the other types.
                                                    MultipartBody.Builder builder2 = new MultipartBody.Builder("AaB03x");
                                                    builder2.setType(MultipartBody.FORM);
                                                    Map<String, String> data2 = new HashMap();
                                                    // Same merchantId reload as in the other branch;
                                                    // without an ID nothing is sent and the user is
                                                    // asked to log in again.
                                                    if (merchantId == null || merchantId.equals("")) {
                                                        merchantId = persontype.readMap().get("merchantId");
                                                        if (merchantId == null || merchantId.equals("")) {
                                                            Toast.makeText(this, "登录失效,请重新登录", Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }
                                                    }
                                                    data2.put("merchantId", merchantId);
                                                    data2.put("authType", type);
                                                    data2.put("step", "1");
                                                    data2.put("merchantName", merchantName.getText().toString());
                                                    data2.put("fictitiousPerson", fictitiousPerson.getText().toString());
                                                    data2.put("idCardNo", idCardNo.getText().toString());
                                                    data2.put("businessCategoryId", manageTypeId);
                                                    data2.put("businessCategoryCode", manageTypeCode);
                                                    data2.put("businessCategoryName", manageType.getText().toString());
                                                    // In this branch type is always "5", so
                                                    // licenseNumber is left out of both the form and the
                                                    // signature.
                                                    if (!type.equals("5")) {
                                                        data2.put("licenseNumber", licenseNumber.getText().toString());
                                                    }
                                                    data2.put("province", provinceStr);
                                                    data2.put("city", cityStr);
                                                    data2.put("address", address.getText().toString());
                                                    //添加时间戳
                                                    String time2 = EncryptionHelper.getDate() + "";
                                                    data2.put("timestamp", time2);

                                                    for (Iterator iterator2 = data2.entrySet().iterator(); iterator2.hasNext(); ) {
                                                        Map.Entry<String, String> entry2 = (Map.Entry) iterator2.next();
                                                        Log.e("123", "OnClickCommit: " + entry2.getKey() + "value");
                                                        builder2.addFormDataPart(entry2.getKey(), entry2.getValue());
                                                    }

                                                    // Local PersonType providing the access token and
                                                    // the secret key for this request.
                                                    PersonType sp2 = new PersonType(this);
                                                    String access_token2 = sp2.readMap().get("accessToken");
                                                    builder2.addFormDataPart("access_token", access_token2);
                                                    String secret_key2 = sp2.readMap().get("secretKey");
                                                    builder2.addFormDataPart("sign", SignKit.signByMap(secret_key2, data2));
                                                    (new EnterpriseInfoActivity.NameTask()).execute(new RequestBody[]{builder2.build()});
                                                    // Hidden again by NameTask.onPostExecute.
                                                    this.pDialog.show();
                                                } else {
                                                    ToastUtil.showShortToast(this, "请选择收银台照片");
                                                }
                                            } else {
                                                ToastUtil.showShortToast(this, "请选择经营场所照");
                                            }
                                        }else{
                                            ToastUtil.showShortToast(this, "请选择门店照");
                                        }
                                    } else {
                                        ToastUtil.showShortToast(this, "请选择门店照");
                                    }
                                } else {
                                    ToastUtil.showShortToast(this, "请选择身份证反面照");
                                }
                            } else {
                                ToastUtil.showShortToast(this, "请选择身份证正面照");
                            }
                        } else if (this.type.equals("5")) {
                            // In this branch type is always "5", so a missing licence-slot image
                            // is reported as a missing lease contract, matching the relabelled
                            // slot.
                            ToastUtil.showShortToast(this, "请选择租赁合同");
                        } else {
                            ToastUtil.showShortToast(this, "请选择营业执照");
                        }
                    } else {
                        ToastUtil.showShortToast(this, "请选择经营类目");
                    }
                } else {
                    ToastUtil.showShortToast(this, "详细地址不能少于五个字");
                }
            } else {
                ToastUtil.showShortToast(this, "请输入详细地址");
            }
        } else {
            ToastUtil.showShortToast(this, "请选择省市区");
        }
    }

    //点击身份证正面
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void OnClickIdCardFront(View v) {
        // Each slot handler passes a fixed code that later comes back as the requestCode in
        // onActivityResult: 0 front, 2 reverse, 8 licence, 10 door, 12 premises, 14 cashier.
        this.imageViewSelctJ(0);
    }

    //点击身份证反面
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void OnClickidCardReverse(View v) {
        // Code 2 routes the result to the reverse-side branch in onActivityResult.
        this.imageViewSelctJ(2);
    }

    //点击营业执照
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void OnCliclbusinessLicence(View v) {
        //值是8
        this.imageViewSelctJ(8);
    }

    //点击门店照
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void OnClickDoor(View v) {
        // Code 10 routes the result to the door branch.
        this.imageViewSelctJ(10);
    }

    //点击场所照
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void OnClickpremises(View v) {
        // Code 12 routes the result to the premises branch.
        this.imageViewSelctJ(12);
    }

    //点击收银台照
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void OnClickcasImage(View v) {
        // Code 14 routes the result to the cashier branch, which uploads with the category
        // "cashier".
        this.imageViewSelctJ(14);
    }

    /**
     * Chooses the popup title and sample drawable for a slot code. Only code 8 sets islength,
     * which gives a taller popup; any code not listed keeps the ID-front defaults.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void imageViewSelctJ(int photoType) {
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
            case 8:
                title = "营业执照";
                photo = R.drawable.yyzz;
                islength = true;
                break;
            case 10:
                title = "门店照";
                photo = R.drawable.door;
                break;
            case 12:
                title = "经营场地照";
                photo = R.drawable.jycs;
                break;
            case 14:
                title = "收银台照片";
                photo = R.drawable.casier;
        }

        // photoType is passed on unchanged so that the camera or gallery launch uses it as the
        // request code.
        this.createPw(title, photo, photoType, islength);
    }

    /**
     * Builds and shows the tip popup for one slot. Its button opens an action sheet that starts
     * the camera or the gallery with photoType as the request code.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void createPw(String title, int photo, final int photoType, boolean isLength) {
        View view = LayoutInflater.from(this).inflate(R.layout.photo_tip, null);
        TextView tip_title = (TextView) view.findViewById(R.id.tip_title);
        tip_title.setText(title);
        ImageView tip_photo = (ImageView) view.findViewById(R.id.tip_photo);
        tip_photo.setImageResource(photo);
        Button submit = (Button) view.findViewById(R.id.submit);
        // The width is 5/7 of the screen; the height is 2/3 of the screen for the licence and 1/2
        // otherwise. On a 1080×1920 screen that gives 771×1280 or 771×960, after integer division.
        if (isLength) {
            this.pw = new PopupWindow(view, this.getResources().getDisplayMetrics().widthPixels * 5 / 7, this.getResources().getDisplayMetrics().heightPixels * 2 / 3, true);
        } else {
            this.pw = new PopupWindow(view, this.getResources().getDisplayMetrics().widthPixels * 5 / 7, this.getResources().getDisplayMetrics().heightPixels / 2, true);
        }

        // Touches outside do not close the popup; it closes through its own button.
        this.pw.setOutsideTouchable(false);
        this.pw.setBackgroundDrawable(new BitmapDrawable());
        submit.setOnClickListener(new View.OnClickListener() {
            // The action sheet is shown first, then the popup is dismissed, which fires the
            // dismiss listener and restores the window alpha.
            public void onClick(View v) {
                (new ActionSheetDialog(EnterpriseInfoActivity.this)
                        .builder()).addSheetItem("相机", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    public void onClick(int which) {
                        // When the permission is missing, only the request is made and nothing is
                        // launched, so the user has to pick again after granting.
                        if (ContextCompat.checkSelfPermission(EnterpriseInfoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            EnterpriseInfoActivity.this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                        } else {
                            // outputFileUri is set before the launch so that onActivityResult
                            // reads the photo from this file. A cancelled capture still clears it,
                            // because onActivityResult resets it at the end.
                            File file = FileUtils.createImageFile();
                            EnterpriseInfoActivity.this.outputFileUri = Uri.fromFile(file);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri imageUri;
                            // API 24 and above receive a content URI from FileProvider; the
                            // authority string must match a FileProvider registered for the app.
                            // Older versions receive the plain file URI.
                            if (Build.VERSION.SDK_INT > 23) {
                                imageUri = FileProvider.getUriForFile(EnterpriseInfoActivity.this, "com.midano.MaYiLi.fileprovider", file);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                // The camera app needs write access to store the photo at the content URI.
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                // Read access is granted together with the write access.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                EnterpriseInfoActivity.this.startActivityForResult(intent, photoType);
                            } else {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, EnterpriseInfoActivity.this.outputFileUri);
                                // Same request code as the FileProvider path, so both reach the
                                // same slot branch.
                                EnterpriseInfoActivity.this.startActivityForResult(intent, photoType);
                            }
                        }

                    }
                }).addSheetItem("从手机相册选取", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    public void onClick(int which) {
                        // Without write-storage permission only the request is made, and the user
                        // has to choose again after granting it.
                        if (ContextCompat.checkSelfPermission(EnterpriseInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(EnterpriseInfoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        } else {
                            // outputFileUri stays null for this path, so onActivityResult resolves
                            // the file from the returned data URI.
                            Intent localIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            EnterpriseInfoActivity.this.startActivityForResult(localIntent, photoType);
                        }

                    }
                }).show();
                // Dismissing here triggers the listener registered below, which undoes the
                // dimming.
                EnterpriseInfoActivity.this.pw.dismiss();
            }
        });
        // Dims the window to 0.7 while the popup is open; the dismiss listener sets it back to
        // 1.0.
        this.backgroundAlpha(0.7F);
        this.pw.showAtLocation(view, 17, 0, 0);
        this.pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                EnterpriseInfoActivity.this.backgroundAlpha(1.0F);
            }
        });
    }

    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        this.getWindow().setAttributes(lp);
    }

    /**
     * Builds the common upload form (id, access_token, timestamp, uploaderType) and the map to
     * sign (id, timestamp, uploaderType). It then resolves the picked file's path, and the
     * matching slot branch adds the category, sign and file before NameTask2 uploads the form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RequestBody requestBody;
        try {
            MultipartBody.Builder builder = (new MultipartBody.Builder("AaB03x")).setType(MultipartBody.FORM);
            // Returning here skips the reset of outputFileUri at the end of this method, so a
            // camera URI set earlier stays in the field.
            if (this.merchantId == null || this.merchantId.equals("")) {
                return;
            }
            builder.addFormDataPart("id", this.merchantId);
            PersonType sp = new PersonType(this);
            String token = sp.readMap().get("accessToken");
            builder.addFormDataPart("access_token", token);
            String time = EncryptionHelper.getDate() + "";
            builder.addFormDataPart("timestamp", time);
            Map<String, String> map = new HashMap();
            map.put("id", this.merchantId);
            // The signed map mirrors the form parts except access_token, which is not signed.
            map.put("timestamp", time);
            //添加上传类型
            map.put("uploaderType", "1");
            Log.e("zzq", "onActivityResult: " + merchantId);
            builder.addFormDataPart("uploaderType", "1");
            String path = "";
            // A path is resolved only for successful results with codes below 24, which covers all
            // six slot codes. A cancelled result leaves path as "", and every slot branch also
            // needs RESULT_OK, so nothing is uploaded.
            if (resultCode == RESULT_OK && requestCode < 24) {
                this.pDialog.show();
                // A null outputFileUri means a gallery pick. The path is read from the MediaStore
                // DATA column of the returned URI; if that throws, the URI's own path is used, and
                // if that also fails the user sees a toast and the method returns.
                if (this.outputFileUri == null) {
                    try {
                        Uri selectedImage = data.getData();
                        String[] filePathColumns = new String[]{MediaStore.Images.Media.DATA};
                        //查询所选图片的路径
                        Cursor c = this.getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                        try {
                            c.moveToFirst();
                            int columnIndex = c.getColumnIndex(filePathColumns[0]);
                            path = c.getString(columnIndex);
                        } finally {
                            c.close();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();

                        try {
                            path = data.getData().getPath();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            Toast.makeText(this, "选择图片失败", Toast.LENGTH_SHORT).show();
                            this.outputFileUri = null;
                            this.pDialog.hide();
                            return;
                        }
                    }
                } else {
                    // Camera result: the file path comes from the file URI created before the
                    // capture, whatever data the camera returned.
                    path = this.outputFileUri.getPath();
                }
            }

            // The secret key is read once and used by whichever slot branch matches.
            String secret_key = sp.readMap().get("secretKey");
            // Front-ID branch. A 200×200 thumbnail is shown, the original path is saved to the
            // slot store, and a resized copy from ImageVIewUtil is what gets uploaded.
            if (resultCode == RESULT_OK && requestCode == 0) {
                //获取缩略图
                Bitmap bitmap = PictureUtil.getSmallBitmap(path, 200, 200);
                //设置照片
                idCardFrontImg.setImageBitmap(bitmap);
                Log.e("tag", "122-----" + path);
                //这里是路径,不是Bitmap
                IdCardFront sp7 = new IdCardFront(this);
                // The path is saved before the upload starts, so the stored value, and therefore
                // OnClickCommit's photo check, does not depend on the upload result.
                sp7.save(path);
                //将上传的图片重新调整尺寸
                String idCarFrontStr = ImageVIewUtil.resizeNewImgPath(path, 100);

                File file = new File(idCarFrontStr);
                requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                builder.addFormDataPart("category", "idCardFront");
                map.put("category", "idCardFront");
                // The sign is computed after category is put into the map, because category is one
                // of the signed fields.
                String sign = SignKit.signByMap(secret_key, map);
                builder.addFormDataPart("sign", sign);
                Log.e("123", "onActivityResult: " + sign);
                // The file-name part starts at the last separator and so includes it: for
                // "/data/pic/a.jpg" the name sent is "/a.jpg".
                builder.addFormDataPart("file", idCarFrontStr.substring(idCarFrontStr.lastIndexOf(File.separator)), requestBody);
                (new  EnterpriseInfoActivity.NameTask2()).execute(new RequestBody[]{builder.build()});
            }

            // Reverse-ID branch, same steps under the category "idCardReverse".
            if (resultCode == RESULT_OK && requestCode == 2) {
                Bitmap bitmap2 = PictureUtil.getSmallBitmap(path, 200, 200);
                idCardReverseImg.setImageBitmap(bitmap2);
                Log.e("tag", "1333333322-----" + path);
                IdCardReverse sp8 = new IdCardReverse(this);
                sp8.save(path);
                //将上传的图片重新调整尺寸
                String idCarFrontStr = ImageVIewUtil.resizeNewImgPath(path, 100);

                File file1 = new File(idCarFrontStr);
                requestBody = RequestBody.create(MediaType.parse("image/*"), file1);
                builder.addFormDataPart("category", "idCardReverse");
                map.put("category", "idCardReverse");
                builder.addFormDataPart("sign", SignKit.signByMap(secret_key, map));
                builder.addFormDataPart("file", idCarFrontStr.substring(idCarFrontStr.lastIndexOf(File.separator)), requestBody);
                (new  EnterpriseInfoActivity.NameTask2()).execute(new RequestBody[]{builder.build()});
            }

            // Licence branch. The file part is added before the sign here, but the signed map
            // still holds the same four fields.
            if (resultCode == RESULT_OK && requestCode == 8) {
                Bitmap bitmap23 = PictureUtil.getSmallBitmap(path, 200, 200);
                businessLicenceImg.setImageBitmap(bitmap23);
                BusinessLicence sp9 = new BusinessLicence(this);
                sp9.save(path);
                //将上传的图片重新调整尺寸
                String idCarFrontStr = ImageVIewUtil.resizeNewImgPath(path, 100);
                File file9 = new File(idCarFrontStr);
                requestBody = RequestBody.create(MediaType.parse("image/*"), file9);
                builder.addFormDataPart("category", "businessLicence");
                builder.addFormDataPart("file", idCarFrontStr.substring(idCarFrontStr.lastIndexOf(File.separator)), requestBody);
                map.put("category", "businessLicence");
                builder.addFormDataPart("sign", SignKit.signByMap(secret_key, map));
                (new  EnterpriseInfoActivity.NameTask2()).execute(new RequestBody[]{builder.build()});
            }

            // Door branch, category "door".
            if (resultCode == RESULT_OK && requestCode == 10) {
                Bitmap bitmap3 = PictureUtil.getSmallBitmap(path, 200, 200);
                doorImg.setImageBitmap(bitmap3);
                Door sp10 = new Door(this);
                sp10.save(path);
                //将上传的图片重新调整尺寸
                String idCarFrontStr = ImageVIewUtil.resizeNewImgPath(path, 100);
                File file10 = new File(idCarFrontStr);
                requestBody = RequestBody.create(MediaType.parse("image/*"), file10);
                builder.addFormDataPart("category", "door");
                builder.addFormDataPart("file", idCarFrontStr.substring(idCarFrontStr.lastIndexOf(File.separator)), requestBody);
                map.put("category", "door");
                builder.addFormDataPart("sign", SignKit.signByMap(secret_key, map));
                (new  EnterpriseInfoActivity.NameTask2()).execute(new RequestBody[]{builder.build()});
            }

            // Premises branch, category "premises".
            if (resultCode == RESULT_OK && requestCode == 12) {
                Bitmap bitmap5 = PictureUtil.getSmallBitmap(path, 200, 200);
                premisesImg.setImageBitmap(bitmap5);
                Premises sp11 = new Premises(this);
                sp11.save(path);
                //将上传的图片重新调整尺寸
                String idCarFrontStr = ImageVIewUtil.resizeNewImgPath(path, 100);
                File file11 = new File(idCarFrontStr);
                requestBody = RequestBody.create(MediaType.parse("image/*"), file11);
                builder.addFormDataPart("category", "premises");
                builder.addFormDataPart("file", idCarFrontStr.substring(idCarFrontStr.lastIndexOf(File.separator)), requestBody);
                map.put("category", "premises");
                builder.addFormDataPart("sign", SignKit.signByMap(secret_key, map));
                (new EnterpriseInfoActivity.NameTask2()).execute(new RequestBody[]{builder.build()});
            }

            // Cashier branch. It saves to the "casImage" store but sends the category "cashier".
            if (resultCode == RESULT_OK && requestCode == 14) {
                Bitmap bitmap6 = PictureUtil.getSmallBitmap(path, 200, 200);
                casImageImg.setImageBitmap(bitmap6);
                CasImage sp12 = new CasImage(this);
                sp12.save(path);
                //将上传的图片重新调整尺寸
                String idCarFrontStr = ImageVIewUtil.resizeNewImgPath(path, 100);
                File file12 = new File(idCarFrontStr);
                requestBody = RequestBody.create(MediaType.parse("image/*"), file12);
                builder.addFormDataPart("category", "cashier");
                builder.addFormDataPart("file", idCarFrontStr.substring(idCarFrontStr.lastIndexOf(File.separator)), requestBody);
                map.put("category", "cashier");
                builder.addFormDataPart("sign", SignKit.signByMap(secret_key, map));
                (new EnterpriseInfoActivity.NameTask2()).execute(new RequestBody[]{builder.build()});
            }
        } catch (Exception e) {
            // Any exception, including a failed resize or a missing file, shows its message and
            // hides the dialog; outputFileUri is still cleared below.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            this.pDialog.hide();
        }

        // Clearing the field ensures that a later gallery pick is not read as a camera result.
        this.outputFileUri = null;
    }

    /**
     * Uploads one attachment form and turns the JSON reply into a Response object. A null HTTP
     * result or unparsable JSON both become code -1.
     */
    class NameTask2 extends AsyncTask<RequestBody, Void, com.midano.MaYiLi.entity.Response> {
        NameTask2() {
        }

        protected com.midano.MaYiLi.entity.Response doInBackground(RequestBody... params) {
            com.midano.MaYiLi.entity.Response response = new com.midano.MaYiLi.entity.Response();
            String result = HttpHelper.postFile("https://api.merchant.example/v1/attachments/upload", params[0]);
            Log.e("tag", "1-------------" + result);
            if (result == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    // data is kept as a raw string; onPostExecute does not read it.
                    response.result = jsonObject.optString("data");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    response.code = -1;
                }
            }

            return response;
        }

        protected void onPostExecute(com.midano.MaYiLi.entity.Response response) {
            super.onPostExecute(response);
            // Hides the dialog that onActivityResult showed for this upload.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.hide();
            }

            // -1 means no reply or bad JSON, 0 means success, 10000–19999 calls getCheckKEY and
            // asks for a new photo, and any other code shows the server message.
            if (response.code == -1) {
                ToastUtil.showShortToast(EnterpriseInfoActivity.this, "网络错误,请确认网络");
            } else if (response.code == 0) {
                ToastUtil.showShortToast(EnterpriseInfoActivity.this, "上传成功");
            } else if (response.code >= 10000 && response.code < 20000) {
                // getCheckKEY is called before the toast for any code in this range.
                EnterpriseInfoActivity.this.getCheckKEY();
                ToastUtil.showShortToast(EnterpriseInfoActivity.this, response.code + "上传失败，请重新拍照");
            } else {
                ToastUtil.showShortToast(EnterpriseInfoActivity.this, response.message);
            }

        }
    }

    /**
     * Entry point for the city field; it opens the province and city picker.
     */
    public void OnClickCity(View v) {
        onAddressPicker();
    }

    /**
     * Province and city picker with the county level hidden. A pick updates the city text and both
     * string fields and saves them to RealNameSp straight away, without waiting for onDestroy.
     */
    private void onAddressPicker() {
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtil.showShortToast(EnterpriseInfoActivity.this, "数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city1, County county) {
                // With the county hidden this argument is expected to be null; if a county is
                // passed, its name is appended to the text but not stored.
                if (county == null) {
                    city.setText(province.getAreaName() + city1.getAreaName());
                } else {
                    city.setText(province.getAreaName() + city1.getAreaName() + county.getAreaName());
                }
                provinceStr =province.getAreaName().toString();
                cityStr =city1.getAreaName().toString();
                RealNameSp sp = new RealNameSp(EnterpriseInfoActivity.this);
                // A local RealNameSp named sp shadows the field inside this callback.
                sp.saveTypecity( cityStr, provinceStr);
            }

        });
        // The last chosen pair is used as the initial selection; otherwise the picker opens at
        // 广东/广州.
        if (!cityStr.equals("") && !provinceStr.equals("")) {
            task.execute(provinceStr, cityStr);
        } else {
            task.execute("广东", "广州");
        }
    }

    @Override
    protected void onRestart() {
        // Repeats the soft-input toggle from onCreate each time the activity comes back into view.
        super.onRestart();
        ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, 2);
    }


    /**
     * Requests the category list with the prefix "个体" for types "4" and "5" and "企业" for all
     * others; MangerTypeTask shows the picker when the list arrives.
     */
    public void onClickManagerType(View v) {
        String lineseType;
        if (this.type.equals("4") || this.type.equals("5")) {
            lineseType = "个体";
        } else {
            lineseType = "企业";
        }

        HashMap<String, String> params = new HashMap();
        params.put("prefix", lineseType);
        (new EnterpriseInfoActivity.MangerTypeTask()).execute(new HashMap[]{params});
    }

    /**
     * options[i] is the name of bank.get(i), so the index the picker returns selects the matching
     * bean directly.
     */
    private void setProduct(final List<MangerTypeBean> bank, String[] options) {

        OptionPicker picker = new OptionPicker(this, options);
        picker.setCycleDisable(false);
        picker.setTopBackgroundColor(Color.parseColor("#ffffff"));
        picker.setTopHeight(50);
        picker.setTopLineColor(-13388315);
        picker.setTopLineHeight(1);
        picker.setTitleTextColor(Color.parseColor("#28a039"));
        picker.setTitleTextSize(15);
        picker.setCancelTextColor(-13388315);
        picker.setCancelTextSize(15);
        picker.setSubmitTextColor(-13388315);
        picker.setSubmitTextSize(15);
        picker.setBackgroundColor(Color.parseColor("#ffffff"));
        picker.setTextColor(Color.parseColor("#28a039"), Color.parseColor("#28a039"));
        picker.setTextSize(14);
        picker.setCancelTextColor(Color.parseColor("#aaaaaa"));
        WheelView.LineConfig config = new WheelView.LineConfig();
        config.setColor(Color.parseColor("#000000"));
        config.setAlpha(80);
        config.setRatio(0.25F);
        picker.setLineConfig(config);
        picker.setBackgroundColor(-1973791);
        // Sets the initially highlighted entry of the wheel.
        picker.setSelectedIndex(7);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            public void onOptionPicked(int index, String item) {
                manageType.setText(item);
                // Relies on options and bank having the same order and length, which
                // MangerTypeTask.onPostExecute guarantees by building options from bank.
                MangerTypeBean mangerTypeBean = bank.get(index);
                manageTypeCode = mangerTypeBean.getCode();
                manageTypeId = mangerTypeBean.getId();
                Log.e("tag", "-1-1------manageTypeCode-----" + manageTypeCode);
            }
        });
        picker.show();
    }

    @Override
    protected void onDestroy() {
        // Saving in onDestroy keeps the form for the next opening, including after NameTask
        // finishes the activity on success.
        super.onDestroy();
        this.pDialog.dismiss();
        this.SPsave();
    }

    /**
     * Writes the current field values into RealNameSp, the store SPread reads at the next
     * onCreate. Nothing is saved when no merchantId can be found.
     */
    private void SPsave() {
        PersonType typeSp = new PersonType(this);
        if (merchantId == null || merchantId.equals("")) {
            merchantId = typeSp.readMap().get("merchantId");
            if (merchantId == null || merchantId.equals("")) {
                return;
            }
        }
        sp.saveType1(merchantId, merchantName.getText().toString(), cityStr, address.getText().toString(),
                fictitiousPerson.getText().toString(), licenseNumber.getText().toString(), idCardNo.getText().toString(), cityStr, provinceStr, manageTypeId, manageTypeCode, manageType.getText().toString());
    }

    /**
     * Posts the category prefix and decodes the "data" array into MangerTypeBean objects with
     * Gson. Any exception while parsing sets code -1.
     */
    class MangerTypeTask extends AsyncTask<HashMap<String, String>, Void, com.midano.MaYiLi.entity.Response<List<MangerTypeBean>>> {
        MangerTypeTask() {
        }

        protected com.midano.MaYiLi.entity.Response<List<MangerTypeBean>> doInBackground(HashMap<String, String>... params) {
            String result = HttpHelper.post("https://api.merchant.example/v1/commons/bcategories", params[0]);
            com.midano.MaYiLi.entity.Response<List<MangerTypeBean>> response = new com.midano.MaYiLi.entity.Response();
            if (result == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    String data = jsonObject.optString("data");
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic list type that Gson needs to build
                    // MangerTypeBean elements instead of maps.
                    List<MangerTypeBean> banks = (List) gson.fromJson(data, new TypeToken<List<MangerTypeBean>>() {
                    }.getType());
                    response.result = banks;
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }

            return response;
        }

        protected void onPostExecute(com.midano.MaYiLi.entity.Response<List<MangerTypeBean>> response) {
            super.onPostExecute(response);
            // Unlike the upload tasks, this task neither shows nor hides pDialog.
            if (response.code == -1) {
                Toast.makeText(EnterpriseInfoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            } else if (response.code == 0) {
                List<MangerTypeBean> banks = (List) response.result;
                // One picker label per bean, in list order, which keeps the index mapping in
                // setProduct valid.
                String[] options = new String[banks.size()];

                for (int i = 0; i < banks.size(); ++i) {
                    MangerTypeBean bank = banks.get(i);
                    options[i] = bank.getName();
                }

                EnterpriseInfoActivity.this.setProduct(banks, options);
            } else {
                Toast.makeText(EnterpriseInfoActivity.this, response.message, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Submits the certification form and maps the reply into a Response whose message is the text
     * to show the user.
     */
    class NameTask extends AsyncTask<RequestBody, Void, com.midano.MaYiLi.entity.Response> {
        NameTask() {
        }

        protected com.midano.MaYiLi.entity.Response doInBackground(RequestBody... params) {
            com.midano.MaYiLi.entity.Response response = new com.midano.MaYiLi.entity.Response();
            String result = HttpHelper.postFile("https://api.merchant.example/v2/merchant/realname", params[0]);
            Log.e("tag", "1-------------" + result);
            if (result == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    response.code = jsonObject.optInt("code");
                    // For code 30000 the "data" field, when present, replaces the message.
                    // optString gives "" for a missing key and the text "null" for a JSON null, so
                    // both fall back to "message".
                    if (response.code != 30000) {
                        response.message = jsonObject.optString("message");
                    } else {
                        String data = jsonObject.optString("data");
                        if (data != null && !data.equals("") && !data.equals("null")) {
                            response.message = data;
                        } else {
                            response.message = jsonObject.optString("message");
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    response.code = -1;
                }
            }

            return response;
        }

        protected void onPostExecute(com.midano.MaYiLi.entity.Response response) {
            super.onPostExecute(response);
            // Hides the dialog shown by OnClickCommit.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.hide();
            }

            if (response.code == -1) {
                ToastUtil.showShortToast(EnterpriseInfoActivity.this, "网络错误,请确认网络");
            } else if (response.code == 0) {
                // On success the next step receives the type, the city name and the ID number, and
                // this screen finishes; its onDestroy still saves the form.
                ToastUtil.showShortToast(EnterpriseInfoActivity.this, response.message);
                EnterpriseInfoActivity.this.startActivity((new Intent(EnterpriseInfoActivity.this, BankCardCertificationActivity.class)).putExtra("type", type).putExtra("city", EnterpriseInfoActivity.this.cityStr).putExtra("idcard", idCardNo.getText().toString()));
                EnterpriseInfoActivity.this.finish();
            } else if (response.code >= 10000 && response.code < 20000) {
                // As with uploads, codes 10000–19999 call getCheckKEY before showing the timeout
                // toast.
                EnterpriseInfoActivity.this.getCheckKEY();
                ToastUtil.showShortToast(EnterpriseInfoActivity.this, response.code + "网络超时,请稍后再试");
            } else {
                ToastUtil.showShortToast(EnterpriseInfoActivity.this, response.message);
            }

        }
    }
}
