/*
 * Shows the merchant profile screen and lets a user whose stored userType is "1" replace the
 * avatar with a camera shot or a gallery image. A portrait click opens a two-item popup. photo()
 * and selectPic() check runtime permissions first, and onRequestPermissionsResult relaunches the
 * same intents once the user answers. onActivityResult reads merchantId, accessToken and secretKey
 * from PersonType, builds a signed multipart form, shows a decoded preview, compresses the image
 * and hands the body to NameTask2, which posts it off the UI thread and turns the reply code into
 * a toast. The file field carries the camera output path from photo() or the permission callback
 * into onActivityResult.
 */
package com.midano.MaYiLi.mine;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.Sp.avatar;
import com.midano.MaYiLi.Certification.Sp.util.ToastUtil;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.friends.utils.MyPopupWindow;
import com.midano.MaYiLi.myview.XCRoundRectImageView;
import com.midano.MaYiLi.trans.TranTixianActivity;
import com.midano.MaYiLi.utils.EncryptionHelper;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.ImageVIewUtil;
import com.midano.MaYiLi.utils.Is;
import com.midano.MaYiLi.utils.ProgressDialogBuilder;
import com.midano.MaYiLi.utils.ReadImgToBinary2;
import com.midano.MaYiLi.utils.SignKit;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the withdrawal, sbManager and qyxx rows are routed through onClick. The back arrow and
 * the portrait have their own listeners.
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    private XCRoundRectImageView my_portrait;
    private TextView sh_name;
    private RelativeLayout layout_main_user;//用户协议
    private RelativeLayout layout_main_tixian;//提现
    private RelativeLayout layout_main_sbManager; //设备管理
    private RelativeLayout layout_main_qyxx;//企业信息
    /**
     * Serves both as the camera permission request code and the capture request code, so
     * onRequestPermissionsResult and onActivityResult both branch on it.
     */
    private static final int REQUEST_CODE = 100;  //拍照请求code
    /**
     * Shared the same way by the gallery permission request and the picker result.
     */
    private static final int CODE_GALLERY_REQUEST = 200; //选择照片请求code
    private RelativeLayout realLayout;
    /**
     * NameTask2 hides it when an upload finishes, but only if it is showing.
     */
    private ProgressDialog pDialog;
    /**
     * Both persontype and merchantId are refreshed on every onActivityResult call before anything
     * else runs.
     */
    private PersonType persontype;
    private String merchantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);

        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        realLayout = (RelativeLayout) findViewById(R.id.layout_main_approve);
        realLayout.setOnClickListener(this);

        pDialog = ProgressDialogBuilder.create(this, false);


        my_portrait = (XCRoundRectImageView) findViewById(R.id.my_portrait);
        my_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonType person = new PersonType(MyInfoActivity.this);
                // Only userType "1" may change the avatar; any other value shows a no-permission
                // toast. userType must be present in the stored map, because equals is called on
                // it.
                Map map = person.readMap();
                String userType = (String) map.get("userType");
                if (userType.equals("1")) {
                    showPopupWindow();
                } else {
                    Toast.makeText(MyInfoActivity.this, "暂无权限使用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        sh_name = (TextView) findViewById(R.id.sh_name);
        // The merchant name is read from the PersonType map on each creation of the screen.
        sh_name.setText(new PersonType(this).readMap().get("name"));

        layout_main_user = (RelativeLayout) findViewById(R.id.layout_main_user);
        layout_main_user.setOnClickListener(this);

        layout_main_tixian = (RelativeLayout) findViewById(R.id.layout_main_tixian);
        layout_main_tixian.setOnClickListener(this);
        PersonType personType2 = new PersonType(this);
        String merchantId2 = personType2.readMap().get("merchantId");
        // When the stored merchantId equals "5020" the withdrawal row is hidden. The id must be
        // present, since equals is called on it.
        if(merchantId2.equals("5020")){
            layout_main_tixian.setVisibility(View.GONE);
        }

        layout_main_sbManager = (RelativeLayout) findViewById(R.id.layout_main_sbManager);
        layout_main_sbManager.setOnClickListener(this);


        layout_main_qyxx = (RelativeLayout) findViewById(R.id.layout_main_qyxx);
        layout_main_qyxx.setOnClickListener(this);

        //获取保存的头像
        avatar avatar = new avatar(this);
        // A saved avatar URI is loaded through Picasso, with icon_tourist on load failure. When no
        // URI is saved, the layout's default image stays.
        Map map = avatar.read();
        String avatarUri = (String) map.get("avatar");
        //判断头像是否为空
        if (Is.isNoEmpty(avatarUri)) {
            Picasso.with(this)
                    .load(avatarUri)
                    .error(R.drawable.icon_tourist)
                    .into(my_portrait);
        }
    }

    private void showPopupWindow() {
        MyPopupWindow popupWindow = new MyPopupWindow(this);
        // Index 0 is the first label (camera) and index 1 the second (gallery); any other index
        // does nothing.
        String[] strings = {"拍照", "从相册中选择"};
        popupWindow.showPopupWindowForFoot(strings, new MyPopupWindow.Callback() {
            @Override
            public void callback(String value, int index) {
                switch (index) {
                    case 0:
                        photo();
                        break;
                    case 1:
                        selectPic();
                        break;
                }
            }
        });
    }

    /**
     * 拍照
     */
    private void photo() {
        // Without CAMERA permission on API 23 and above, it asks for CAMERA and
        // READ_EXTERNAL_STORAGE under REQUEST_CODE and returns; the capture is started later from
        // onRequestPermissionsResult. Below API 23 this branch launches nothing.
        if (ContextCompat.checkSelfPermission(MyInfoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {  //6.0权限问题
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
            }
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The same fixed path is rebuilt in onActivityResult and onRequestPermissionsResult,
            // so all three places must agree on it.
            file = new File(Environment.getExternalStorageDirectory(), "2131230824head.jpg");
            Uri uri;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {//判断版本是否在4.4以上
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // On these versions the camera app gets a content URI from the FileProvider
                // authority, with read permission granted, instead of a raw file URI.
                uri = FileProvider.getUriForFile(MyInfoActivity.this, "com.midano.MaYiLi.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The camera writes the full image to EXTRA_OUTPUT, so onActivityResult reads the file
            // rather than the returned Intent.
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * 从相册选择图片
     */
    private void selectPic() {

        // Mirrors photo(): without read access on API 23 and above it requests the storage
        // permissions under CODE_GALLERY_REQUEST, and the picker opens from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(MyInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {  //6.0权限问题
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_GALLERY_REQUEST);
            }
        } else {
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setType("image/*");
            // The chosen image's URI comes back in data.getData() under CODE_GALLERY_REQUEST.
            startActivityForResult(i, CODE_GALLERY_REQUEST);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_main_tixian:
                startActivity(new Intent(MyInfoActivity.this, TranTixianActivity.class));
                break;
            case R.id.layout_main_sbManager:
                // The sbManager row opens ModifyPasswdActivity with the stored phone and type 1.
                PersonType personType2 = new PersonType(this);
                String phone = personType2.readMap().get("phone");
                startActivity(new Intent(MyInfoActivity.this, ModifyPasswdActivity.class)
                        .putExtra("phone", phone)
                        .putExtra("type", 1)
                );
                break;
            case R.id.layout_main_qyxx:
                startActivity(new Intent(MyInfoActivity.this, MyBankActivity.class));
                break;
        }
    }

    /**
     * 头像上传
     */
    private File file;        //文件
    /**
     * Holds the last decoded preview shown in my_portrait.
     */
    private Bitmap bitmap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AaB03x is a fixed boundary between parts, and FORM gives the body the
        // multipart/form-data type.
        MultipartBody.Builder builder = new MultipartBody.Builder("AaB03x");
        builder.setType(MultipartBody.FORM);
        persontype = new PersonType(this);

        merchantId = persontype.readMap().get("merchantId");
        // Without a stored merchantId, camera and gallery results are dropped and nothing is
        // uploaded.
        if (merchantId == null || merchantId.equals("")) {
            return;
        }
        builder.addFormDataPart("id", merchantId);

        PersonType userType = new PersonType(this);
        String access_token = userType.readMap().get("accessToken");//获取accessToken
        builder.addFormDataPart("access_token", access_token);
        // The timestamp is turned into text once, so the form field and the signed value are
        // identical.
        String date = "" + EncryptionHelper.getDate();
        builder.addFormDataPart("timestamp", date);

        // signMap mirrors the signed fields: id, timestamp, uploaderType and, later, category.
        // access_token, the file and sign itself are sent but not signed.
        Map<String, String> signMap = new HashMap<>();
        signMap.put("id", merchantId);
        signMap.put("timestamp", date);

        //添加上传者类型
        String share = "1";
        signMap.put("uploaderType", share);
        Log.e("tester", "onActivityResult: "+merchantId );
        builder.addFormDataPart("uploaderType", share);
        // secretKey serves only as the key for SignKit.signByMap in each branch below.
        String secretKEY = userType.readMap().get("secretKey");//获取secretKey

        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // file is null when this instance never ran photo() or the permission callback. The
            // path is then rebuilt, and the upload proceeds only if the file exists.
            if (file == null) {
                file = new File(Environment.getExternalStorageDirectory(), "2131230824head.jpg");
                try {
                    // The upload goes on only when the camera left the photo at that path;
                    // otherwise a failure toast is shown instead.
                    if (file.exists()) {
                        String filePath = file.getAbsolutePath().toString();
                        // The decode target is twice the view width in both dimensions.
                        bitmap = ReadImgToBinary2.getBitmap(filePath, my_portrait.getWidth() * 2, my_portrait.getWidth() * 2);
                        my_portrait.setImageBitmap(bitmap);
                        my_portrait.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        //压缩图片
                        String imgPath = ImageVIewUtil.resizeNewImgPath(filePath, 100);
                        //  获取路径返回一个新的 File
                        File imgFile = new File(imgPath);

                        // category goes into both the form and signMap before signing, so the
                        // signature covers it.
                        builder.addFormDataPart("category", "avatar");
                        signMap.put("category", "avatar");
                        String sign = SignKit.signByMap(secretKEY, signMap);
                        builder.addFormDataPart("sign", sign);

                        //向builder 对象中添加文件表单数据
                        builder.addFormDataPart("file", imgPath.substring(imgPath.lastIndexOf(File.separator) + 1), RequestBody.create(MediaType.parse("image/*"), imgFile));
                        //开启线程（AsyncTask）
                        new NameTask2().execute(builder.build());

                    } else {
                        Toast.makeText(MyInfoActivity.this, "保存失败！请重新拍照", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MyInfoActivity.this, "保存失败！请重新拍照", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Here file was set before the camera launched. The success toast appears before
                // decoding, and the upload outcome is reported later by NameTask2.
                String filePath = file.getAbsolutePath().toString();
                Toast.makeText(MyInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                bitmap = ReadImgToBinary2.getBitmap(filePath, my_portrait.getWidth() * 2, my_portrait.getHeight() * 2);
                my_portrait.setImageBitmap(bitmap);
                my_portrait.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                //压缩图片
                String imgPath = ImageVIewUtil.resizeNewImgPath(filePath, 100);
                //  获取路径返回一个新的 File
                File imgFile = new File(imgPath);
                // For an imgPath such as /sdcard/a/b.jpg, the file part below is named b.jpg, the
                // text after the last separator.
                builder.addFormDataPart("category", "avatar");
                signMap.put("category", "avatar");
                String sign = SignKit.signByMap(secretKEY, signMap);
                builder.addFormDataPart("sign", sign);

                //向builder 对象中添加文件表单数据
                builder.addFormDataPart("file", imgPath.substring(imgPath.lastIndexOf(File.separator) + 1), RequestBody.create(MediaType.parse("image/*"), imgFile));
                //开启线程（AsyncTask）
                new NameTask2().execute(builder.build());
            }
        } else if (requestCode == CODE_GALLERY_REQUEST && resultCode == RESULT_OK && data != null) {
            // Gallery result: the local path is looked up in the MediaStore DATA column of the
            // returned URI.
            Cursor cursor = null;
            try {
                //获取图片路径
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                // The first row holds the selected image. Its path feeds the same decode,
                // compress, sign and upload steps as the camera branch.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String filePath = cursor.getString(columnIndex);
                //获取bitmap
                bitmap = ReadImgToBinary2.getBitmap(filePath, my_portrait.getWidth() * 2, my_portrait.getWidth() * 2);
                my_portrait.setImageBitmap(bitmap);
                my_portrait.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                String imgPath = ImageVIewUtil.resizeNewImgPath(filePath, 100);
                //  获取路径返回一个新的 File
                File imgFile = new File(imgPath);
                builder.addFormDataPart("category", "avatar");
                signMap.put("category", "avatar");
                String sign = SignKit.signByMap(secretKEY, signMap);
                builder.addFormDataPart("sign", sign);

                //向builder 对象中添加文件表单数据
                builder.addFormDataPart("file", imgPath.substring(imgPath.lastIndexOf(File.separator) + 1), RequestBody.create(MediaType.parse("image/*"), imgFile));
                //开启线程（AsyncTask）
                new NameTask2().execute(builder.build());
                // The cursor is closed after the task starts; on any exception the catch closes it
                // instead.
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) cursor.close();
                // Any failure above, for example a null cursor, triggers a retry with the URI's
                // own path component. A second failure shows the selection-failed toast.
                Uri uri2 = data.getData();
                try {
                    String filePath = uri2.getPath();
                    //获取bitmap
                    bitmap = ReadImgToBinary2.getBitmap(filePath, my_portrait.getWidth() * 2, my_portrait.getWidth() * 2);
                    my_portrait.setImageBitmap(bitmap);
                    my_portrait.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    String imgPath = ImageVIewUtil.resizeNewImgPath(filePath, 100);
                    //  获取路径返回一个新的 File
                    File imgFile = new File(imgPath);

                    builder.addFormDataPart("category", "avatar");
                    signMap.put("category", "avatar");
                    String sign = SignKit.signByMap(secretKEY, signMap);
                    builder.addFormDataPart("sign", sign);

                    //向builder 对象中添加文件表单数据
                    builder.addFormDataPart("file", imgPath.substring(imgPath.lastIndexOf(File.separator) + 1), RequestBody.create(MediaType.parse("image/*"), imgFile));
                    //开启线程（AsyncTask）
                    new NameTask2().execute(builder.build());
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(MyInfoActivity.this, "选择图片失败", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // Continues only when the first requested permission, CAMERA, was granted, then
            // repeats photo()'s capture launch, including setting file.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {   //拍照权限被允许
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                file = new File(Environment.getExternalStorageDirectory(), "2131230824head.jpg");
                Uri uri;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {//判断版本是否在4.4以上
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(MyInfoActivity.this, "com.midano.MaYiLi.fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, REQUEST_CODE);
            }
        } else if (requestCode == CODE_GALLERY_REQUEST) {
            // The gallery picker launches whatever the grant results hold.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * doInBackground posts the form on a worker thread, and onPostExecute reports the outcome on
     * the main thread.
     */
    class NameTask2 extends AsyncTask<RequestBody, Void, Response> {

        @Override
        protected Response doInBackground(RequestBody... params) {
            Response response = new Response();
            String result = HttpHelper.postFile("https://api.payapp.example/v1/attachments/upload", params[0]);
            Log.e("tag", "1-------------" + result);
            // A null reply from postFile counts as a network failure with code -1.
            if (result == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject jo = new JSONObject(result);
                    // optInt yields 0 when code is absent, which onPostExecute reads as success.
                    // Text that is not JSON yields -1 through the catch.
                    response.code = jo.optInt("code");
                    response.message = jo.optString("message");
                    response.result = jo.optString("data");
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
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.hide();
            }
            // Code 0 is success, and -1 means a network or parse failure. Codes 10000 to 19999
            // call getCheckKEY; for example 10003 toasts "10003上传失败，请重新拍照". Any other code shows
            // the server message.
            if (response.code == -1) {//网络错误
                ToastUtil.showShortToast(MyInfoActivity.this, "网络错误,请确认网络");
            } else if (response.code == 0) {
                ToastUtil.showShortToast(MyInfoActivity.this, "上传成功");
            } else if (response.code >= 10000 && response.code < 20000) {
                getCheckKEY();//检测密钥
                ToastUtil.showShortToast(MyInfoActivity.this, response.code + "上传失败，请重新拍照");
            } else {
                ToastUtil.showShortToast(MyInfoActivity.this, response.message);
            }
        }
    }


}
