/*
 * Lets a merchant add a new store or edit an existing one, chosen by the "type" intent extra. With
 * type 1 a Door from the intent fills the form; otherwise a location client is started so device
 * coordinates fill latitude and longitude. The user picks province and city through an address
 * picker, and may pick a photo from the camera or gallery; onActivityResult records it in
 * outputFileUri and makes image non-null. onClickCommitShop validates the fields in order, builds
 * a multipart form with the fields, coordinates and either the photo or, for new stores, a bundled
 * logo, and hands it to AddDoorTask. The task posts to the update or add endpoint by type, parses
 * the JSON reply and closes the activity when the code is 0.
 */
package com.midano.MaYiLi.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.Sp.util.FileUtils;
import com.midano.MaYiLi.Certification.Sp.util.ToastUtil;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Door;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.friends.utils.MyAlertDialog;
import com.midano.MaYiLi.utils.ActionSheetDialog;
import com.midano.MaYiLi.utils.AddressPickTask;
import com.midano.MaYiLi.utils.DtoB;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.ProgressDialogBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONObject;

public class UpdateDoorShopActivity extends BaseActivity {

    private TextView title;
    /**
     * Each of these must be non-empty before onClickCommitShop sends anything; in edit mode
     * initData fills them from the Door.
     */
    private EditText name, phone, password, storeManager,depict, address;
    private TextView write_ssq;
    /**
     * Set only by initData or the address picker callback; the commit refuses to send while
     * provinceStr is empty, but cityStr is not checked.
     */
    private String provinceStr, cityStr;
    private ProgressDialog pDialog;
    private List<String> images;
    private int type;// type=1 编辑  type=0 新增
    /**
     * Set only in edit mode, where its id and phone are sent as the "id" and "oldPhone" parts.
     */
    private Door door;
    /**
     * Only its nullness is read by the commit, as the sign that a photo was chosen; the bytes are
     * read through outputFileUri.
     */
    private String image;
    /**
     * Holds the camera target file Uri or the gallery content Uri; it survives recreation through
     * onSaveInstanceState and the restore in onCreate.
     */
    private Uri outputFileUri;
    public LocationClient mLocationClient = null;

    //经纬度
    private double latitude = 0.0;
    private double longitude = 0.0;

    //定位为信息监听器
    public MyLocationListenner myListener = new MyLocationListenner();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_door);
        // Restored first so a camera result delivered to a recreated activity still knows which
        // file was written.
        if (savedInstanceState != null) {
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
        }
        images = new ArrayList<>();
        title = (TextView) findViewById(R.id.title);
        pDialog = ProgressDialogBuilder.create(this, false);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitHint();
            }
        });
        name = (EditText) findViewById(R.id.write_sk_name);
        phone = (EditText) findViewById(R.id.write_shop_phone);
        password = (EditText) findViewById(R.id.write_shop_pwd);
        storeManager = (EditText) findViewById(R.id.write_shop_manager);
        depict = (EditText) findViewById(R.id.write_shop_type);
        address = (EditText) findViewById(R.id.write_shop_site);
        write_ssq = (TextView) findViewById(R.id.write_ssq);

        // A missing extra defaults to 0, so any value other than 1 is handled as adding a store.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            initData();
            title.setText("修改店铺信息");
        }else {
            title.setText("店铺编辑");
            // initLocation creates the client, so it must run before start; in edit mode the
            // client stays null, which onDestroy checks for.
            initLocation();
            mLocationClient.start();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the confirm dialog and super.onKeyDown is skipped for it; every other
        // key keeps the default handling.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitHint();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Shared by the return button and the Back key: confirm dismisses the dialog and finishes,
     * cancel only dismisses it.
     */
    private void exitHint() {
        MyAlertDialog.showDialogForIOS(this, "确定返回？", "未提交的信息不会保存", new MyAlertDialog.OnCallbackListener() {
            @Override
            public void onConfrimClick(AlertDialog dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancelClick(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Checks run in a fixed order and only the first empty field gets a toast; for example, with
     * the name filled but the phone empty, only the phone prompt shows and nothing is sent.
     */
    public void onClickCommitShop(View view) {
        if (TextUtils.isEmpty(name.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入商家名称");
        } else if (TextUtils.isEmpty(phone.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入店长手机号");
        } else if (TextUtils.isEmpty(password.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入登录密码");
        } else if (TextUtils.isEmpty(storeManager.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入店长名字");
        } else if (TextUtils.isEmpty(provinceStr)) {
            ToastUtil.showShortToast(this, "请选择省市区");
        } else if (TextUtils.isEmpty(address.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入具体门店地址");
        } else if (TextUtils.isEmpty(depict.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入店铺描述");
        } else {
            String BOUNDARY = "AaB03x"; //数据分隔线
            MultipartBody.Builder builder = new MultipartBody.Builder(BOUNDARY);
            // The merchantId part comes from the merchant data that PersonType reads back, not
            // from the form.
            PersonType person = new PersonType(this);
            builder.setType(MultipartBody.FORM);
            // Edit mode adds the existing store id and its stored phone so the server can match
            // the record even if the phone field was changed.
            if (type == 1) {
                builder.addFormDataPart("id", door.getId() + "");
                builder.addFormDataPart("oldPhone", door.getPhone() + "");
            }
            builder.addFormDataPart("merchantId", person.readMap().get("merchantId"));
            builder.addFormDataPart("name", name.getText().toString());
            builder.addFormDataPart("province", provinceStr);
            builder.addFormDataPart("city", cityStr);
            builder.addFormDataPart("address", address.getText().toString());
            builder.addFormDataPart("depict", depict.getText().toString());
            builder.addFormDataPart("storeManager", storeManager.getText().toString());
            builder.addFormDataPart("phone", phone.getText().toString());
            builder.addFormDataPart("password", password.getText().toString());
            // String.valueOf gives the decimal form, such as "113.32", or "0.0" when no
            // coordinates were set.
            builder.addFormDataPart("longitude", String.valueOf(longitude));
            builder.addFormDataPart("latitude", String.valueOf(latitude));

            // A chosen photo is read through outputFileUri (a file Uri from the camera, a content
            // Uri from the gallery) and sent as the "images" part. Without one, new stores upload
            // the bundled logo instead. It is written to a temp file because the multipart part is
            // built from a File.
            if (image != null) {
                // Try-with-resources closes the stream; the whole photo is read into memory and
                // the part is named after the Uri's last path segment.
                try (BufferedSource photo = Okio.buffer(Okio.source(getContentResolver().openInputStream(outputFileUri)))) {
                    builder.addFormDataPart("images", outputFileUri.getLastPathSegment(), RequestBody.create(MediaType.parse("image/*"), photo.readByteArray()));
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(this, "图片读取失败,请重新选择");
                    // Returning here skips the progress dialog and the task, so nothing is sent
                    // when the photo cannot be read.
                    return;
                }
            } else if (type == 0) {
                Drawable drawable = getResources().getDrawable(R.drawable.logo);
                Bitmap bitmap = DtoB.byD(drawable);
                // The logo drawable is turned into a bitmap and saved to a File, and the part
                // below is built from that file.
                File temp = DtoB.saveBitmap(this, bitmap, "2131231074");
                //添加图片
                builder.addFormDataPart("images", temp.getName(), RequestBody.create(MediaType.parse("image/*"), temp));
            }

            // Shown before the task starts and dismissed in onPostExecute whatever the result.
            pDialog.show();
            new AddDoorTask().execute(builder.build());

        }
    }

    /**
     * Coordinates from the Door replace the 0.0 defaults, so an edit keeps the stored location,
     * since no location client runs in this mode.
     */
    private void initData() {
        door = (Door) getIntent().getSerializableExtra("door");
        name.setText(door.getName());
        phone.setText(door.getPhone());
        address.setText(door.getAddress());
        password.setText(door.getPassword());
        storeManager.setText(door.getStoreManager());
        depict.setText(door.getDepict());
        provinceStr = door.getProvince();
        cityStr = door.getCity();
        longitude = Double.valueOf(door.getLongitude());
        latitude = Double.valueOf(door.getLatitude());
        write_ssq.setText(provinceStr+cityStr);
    }

    /**
     * Registers myListener and asks for bd09ll coordinates in high accuracy mode with GPS, address
     * and location description; it does not start the client, the caller does.
     */
    private void initLocation(){
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedAddress(true);
        //打开gps
        option.setOpenGps(true);
        //设置需要地址信息
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }


    @Override
    public void onDestroy() {
        // Location runs from onCreate when adding; it is stopped and its listener let go here.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        super.onDestroy();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for a camera result that arrives after this activity was recreated.
        outState.putParcelable("outputFileUri", outputFileUri);
    }


    /**
     * Click handler for the photo view; opens the camera or gallery action sheet.
     */
    public void OnClickImageView(View view) {
        imageViewSelctJ();
    }


    /**
     * In both items a permission value other than 0 (granted) only triggers a request with code 0
     * and launches nothing, so the user must tap again after granting.
     */
    private void imageViewSelctJ() {
        new ActionSheetDialog(this).builder()
                .addSheetItem("相机", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                //检查权限
                                if (ContextCompat.checkSelfPermission(UpdateDoorShopActivity.this, Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE) != 0) {
                                    ActivityCompat.requestPermissions(UpdateDoorShopActivity.this, new String[]{Manifest
                                            .permission.WRITE_EXTERNAL_STORAGE}, 0);
                                } else {
                                    // The plain file Uri is kept in outputFileUri for reading the
                                    // photo later, even on API 24 and above where the camera
                                    // receives a FileProvider Uri for the same file.
                                    File file = FileUtils.createImageFile();
                                    outputFileUri = Uri.fromFile(file);
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                                    //适配7.0照相机获取图片，指定Uri路径
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        // The authority string must match a FileProvider declared
                                        // with that authority, or getUriForFile throws.
                                        Uri uri = FileProvider.getUriForFile(UpdateDoorShopActivity.this,
                                                "com.midano.MaYiLi.fileprovider",
                                                file);
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                        //添加写权限
                                        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        //添加读权限
                                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // Request code 0 marks the camera and 1 the gallery;
                                        // onActivityResult tells the two apart by it.
                                        startActivityForResult(cameraIntent, 0);
                                    } else {
                                        startActivityForResult(cameraIntent, 0);
                                    }

                                }
                            }
                        })
                .addSheetItem("从手机相册选取", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                //检查权限
                                if (ContextCompat.checkSelfPermission(UpdateDoorShopActivity.this, Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE) != 0) {
                                    ActivityCompat.requestPermissions(UpdateDoorShopActivity.this, new String[]{Manifest
                                            .permission.WRITE_EXTERNAL_STORAGE}, 0);
                                } else {
                                    //去本地选取图片
                                    Intent localIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images
                                            .Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(localIntent, 1);
                                }
                            }
                        }).show();
    }

    /**
     * A cancelled or failed result changes nothing, so an earlier choice stays; the gallery case
     * replaces outputFileUri with the returned content Uri, while the camera case keeps the file
     * Uri set before launch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 照相获取图片
        if (resultCode == RESULT_OK && requestCode == 0) {
            image = outputFileUri.getPath();
            //相册选取图片
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            outputFileUri = data.getData();
            image = data.getData().toString();
        }


    }


    public void onClickCity(View view) {
        onAddressPicker();
    }

    // 省市区选择
    private void onAddressPicker() {
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtil.showShortToast(UpdateDoorShopActivity.this, "数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // County is null when the picker returns only two levels, and the label then shows
                // province and city.
                if (county == null) {
                    write_ssq.setText(province.getAreaName() + city.getAreaName());
                } else {
                    write_ssq.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                }
                provinceStr = province.getAreaName();
                cityStr = city.getAreaName();
            }
        });
        // These three names are the initial selection shown by the picker.
        task.execute("广东", "广州", "天河");
    }


    /**
     * Runs the upload off the main thread and reads the activity's type field to choose between
     * the update and add endpoints.
     */
    class AddDoorTask extends AsyncTask<RequestBody, Void, Response> {

        @Override
        protected Response doInBackground(RequestBody... params) {
            Response res = new Response();
            String json;
            if (type == 1) {
               json = HttpHelper.postFile("https://api.example/wkb/store/updateStores",params[0]);
            } else {
                json =  HttpHelper.postFile("https://api.example/wkb/store/addStores",params[0]);
            }
            // A null reply from postFile, or one that is not JSON, is treated as a network failure
            // with code -1.
            if (json == null) {
                res.code = -1;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt returns 0 when "code" is missing, which onPostExecute then treats as
                    // success.
                    res.code = jsonObject.optInt("code");
                    res.message = jsonObject.optString("message");
                    res.result = jsonObject.optString("result");

                } catch (Exception e) {
                    res.code = -1;
                    e.printStackTrace();
                }
            }
            return res;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            pDialog.dismiss();
            // Code -1 means no reply or a reply that is not JSON; 0 shows the server message and
            // finishes; any other code shows the message and keeps the form open for correction.
            if (response.code == -1) {
                ToastUtil.showShortToast(UpdateDoorShopActivity.this, "网络错误,请确认网络");
            } else if (response.code == 0) {
                ToastUtil.showShortToast(UpdateDoorShopActivity.this, response.message);
                finish();
            } else {
                ToastUtil.showShortToast(UpdateDoorShopActivity.this, response.message);
            }

        }
    }

    /**
     * Called for each location result; every result overwrites the coordinates, so the last fix
     * before commit is the one sent.
     */
    class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {


            // A null city is taken as a sign that location services are off, but the coordinates
            // below are still stored.
            if (bdLocation.getCity() == null) {
                ToastUtil.showLongToast(UpdateDoorShopActivity.this, "请查看定位功能是否开启");
            }

            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();

        }
    }
}
