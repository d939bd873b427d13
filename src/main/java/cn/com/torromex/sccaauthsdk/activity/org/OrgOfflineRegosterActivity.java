/*
 * Collects an organisation's offline registration: form text, three photos (organisation document,
 * ID front, ID back) and an SMS code, then submits them as one request with files. Tapping a photo
 * slot stores its number (1, 2 or 3) in picType, checks storage and camera permission, then offers
 * album or camera; onActivityResult reads picType back to record that slot's file path and show
 * the bitmap in the matching ImageView. Sending the SMS code stores a server-returned uuid, which
 * doRegister requires before it validates the rest and _doRegister uploads compressed copies of
 * the three images. On success the success screen opens and this activity finishes.
 */
package cn.com.torromex.sccaauthsdk.activity.org;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.BaseActivity;
import cn.com.torromex.sccaauthsdk.activity.OrgRegisterCSuccessActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.FileDomain;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.a.a.a_2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：线下注册
 */

public class OrgOfflineRegosterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Form inputs, bound in initViews; doRegister checks them in the order the form shows them.
     */
    private EditText deptName, socialCreditCode, deptPerson, deptPersonCode, registerPhone, registerSmsCode, registerPassword, registerPasswordConfirm;
    private TextView getRegisterSmsCode;
    private ImageView deptPicBtn, cardFront, cardBack;
    private Button doNext;

    // 业务对象相关
    private String uuid = "";
    /**
     * Photo slot being filled: 1 is the organisation document shown in deptPicBtn, 2 the ID front
     * in cardFront, 3 the ID back in cardBack; -1 until a slot is tapped. It must outlive the call
     * because camera and album results arrive later in onActivityResult.
     */
    private int picType = -1;
    /**
     * Order matters: index 0 opens the album and index 1 the camera, matching the which values
     * handled in _selectPic.
     */
    private String[] imageActionSheet = new String[]{"从相册选择图片","拍照"};

    // 相机相关
    private static final int TAKE_PHOTO_REQ_CODE = 0x14; // 拍照
    private static final int FETCH_PHOTO_REQ_CODE = 0x1e; // 本地上传

    private Uri mImageUriOne = null;
    /**
     * Chosen image path per slot; an empty string means the slot has no photo yet, which
     * doRegister reports.
     */
    private String imgFilePathOne = "";

    private Uri mImageUriTwo = null;
    private String imgFilePathTwo = "";

    private Uri mImageUriThree = null;
    private String imgFilePathThree = "";

    /**
     * File the camera was told to write; it is copied into the slot's path only when the capture
     * returns RESULT_OK, so a cancelled capture keeps the previous photo.
     */
    private String takePhotoFilePath = "";

    /**
     * Built once in initViews and reused for every photo slot.
     */
    private a_2 uiActionSheetView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, otherwise findViewById finds nothing.
        setContentView(R.layout.scca_activity_org_offline_register);
        setTitleText(R.string.offline_register);

        // 初始化视图
        initViews();
    }

    // 初始化视图
    private void initViews() {

        deptName = (EditText) findViewById(R.id.deptName);
        socialCreditCode = (EditText) findViewById(R.id.socialCreditCode);
        deptPerson = (EditText) findViewById(R.id.deptPerson);
        deptPersonCode = (EditText) findViewById(R.id.deptPersonCode);
        registerPhone = (EditText) findViewById(R.id.registerPhone);
        registerSmsCode = (EditText) findViewById(R.id.registerSmsCode);
        registerPassword = (EditText) findViewById(R.id.registerPassword);
        registerPasswordConfirm = (EditText) findViewById(R.id.registerPasswordConfirm);

        getRegisterSmsCode = (TextView) findViewById(R.id.getRegisterSmsCode);
        // The activity handles all clicks itself and branches on the view id in onClick.
        getRegisterSmsCode.setOnClickListener(this);

        deptPicBtn = (ImageView) findViewById(R.id.deptPicBtn);
        deptPicBtn.setOnClickListener(this);
        cardFront = (ImageView) findViewById(R.id.cardFront);
        cardFront.setOnClickListener(this);
        cardBack = (ImageView) findViewById(R.id.cardBack);
        cardBack.setOnClickListener(this);

        doNext = (Button) findViewById(R.id.doNext);
        doNext.setOnClickListener(this);

        // 单独创建一个
        uiActionSheetView = new a_2(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.getRegisterSmsCode) {
            // 线下注册发送验证码
            if (SccaAuthSdkUtils.checkEditTextEmpty(this, registerPhone)) {
                // The progress view stays up until either callback dismisses it.
                progressView.show();
                SccaAuthSdkUtils.sendSmsCode(registerPhone.getText().toString(), getRegisterSmsCode, this, "orgOfflineRegisterSms", new SmsCallBack() {
                    @Override
                    public void success(JSONObject data) {
                        progressView.dismiss();
                        JSONObject sms = SccaAuthSdkUtils.getJSONObject("data", data);
                        // The uuid is read from the data object inside the response and ties the
                        // SMS code to the later submission; doRegister refuses to submit while it
                        // is empty.
                        uuid = SccaAuthSdkUtils.getJsonString("uuid", sms);
                    }

                    @Override
                    public void fail(String exceptionMsg) {
                        progressView.dismiss();
                    }
                });
            }
        } else if (v.getId() == R.id.doNext) {
            // 线下注册认证
            doRegister();
        } else if (v.getId() == R.id.deptPicBtn || v.getId() == R.id.cardFront || v.getId() == R.id.cardBack) {
            // Maps the tapped view to its slot number, e.g. cardFront gives 2.
            int type;
            if (v.getId() == R.id.deptPicBtn) {
                type = 1;
            } else if (v.getId() == R.id.cardFront) {
                type = 2;
            } else if (v.getId() == R.id.cardBack) {
                type = 3;
            } else {
                // Java's definite-assignment rule needs every path to either set type or leave
                // before selectPic uses it.
                return;
            }
            selectPic(type);
        }
    }

    // 线下注册
    private void doRegister() {
        // Validation stops at the first problem. Empty text fields return at once without the
        // toast below, while missing photos, missing uuid, mismatched passwords or an unticked
        // agreement set checkMsg and fall through to one toast. Example: all text filled, both ID
        // photos present but no organisation document gives the "upload organisation document"
        // message.
        String checkMsg = "";
        boolean result = SccaAuthSdkUtils.checkEditTextEmpty(this, deptName, socialCreditCode);
        if (!result) {
            return;
        }
        if (TextUtils.isEmpty(imgFilePathOne)) {
            checkMsg = "请上传法人证件";
        } else {
            result = SccaAuthSdkUtils.checkEditTextEmpty(this, deptPerson, deptPersonCode);
            if (!result) {
                return;
            }
            if (TextUtils.isEmpty(imgFilePathTwo)) {
                checkMsg = "请上传证件照正面";
            } else {
                if (TextUtils.isEmpty(imgFilePathThree)) {
                    checkMsg = "请上传证件照反面";
                } else {
                    result = SccaAuthSdkUtils.checkEditTextEmpty(this, registerPhone);
                    if (!result) {
                        return;
                    }
                    // An empty uuid means no SMS send has succeeded yet, so the code typed in
                    // could not be matched.
                    if (TextUtils.isEmpty(uuid)) {
                        LogUtils.debug("短信还没有发送!");
                        checkMsg = getResources().getString(R.string.send_sms_validate);
                    } else {
                        result = SccaAuthSdkUtils.checkEditTextEmpty(this, registerSmsCode, registerPassword, registerPasswordConfirm);
                        if (!result) {
                            return;
                        }
                        // Exact string comparison, so a trailing space in one field counts as a
                        // mismatch.
                        if (!registerPassword.getText().toString().equals(registerPasswordConfirm.getText().toString())) {
                            LogUtils.debug("密码和确认密码不一样，请检查!");
                            checkMsg = getResources().getString(R.string.register_pwd_neq_tips);
                        } else {
                            // 用户是否同意
                            if (!agreeRegisterCheckbox.isChecked()) {
                                checkMsg = getResources().getString(R.string.register_check_protocal_tips);
                            } else {
                                // Returning here skips the toast, since checkMsg is still empty.
                                _doRegister();
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Shows the single message chosen by the first failed check.
        SccaAuthSdkUtils.toast(checkMsg, this);
    }

    private void _doRegister() {
        // 提交线下注册申请
        Map<String, String> params = new HashMap<String, String>();
        // The phone number doubles as the username.
        params.put("username", registerPhone.getText().toString());
        params.put("deptName", deptName.getText().toString());
        params.put("socialCreditCode", socialCreditCode.getText().toString());
        params.put("deptPerson", deptPerson.getText().toString());
        params.put("deptPersonCode", deptPersonCode.getText().toString());
        params.put("password", registerPassword.getText().toString());
        params.put("source", SccaAuthConfig.NORMAL_DATA_SOURCE);
        params.put("uuid", uuid);
        params.put("smsCode", registerSmsCode.getText().toString());

        // Each image goes through qualityCompress before upload; the slot paths themselves are
        // left as chosen.
        Map<String, File> files = new HashMap<String, File>();
        files.put("orgPhotoSide", SccaAuthSdkUtils.qualityCompress(new File(imgFilePathOne)));
        files.put("idCardPhotoSide", SccaAuthSdkUtils.qualityCompress(new File(imgFilePathTwo)));
        files.put("idCardPhotoBack", SccaAuthSdkUtils.qualityCompress(new File(imgFilePathThree)));
        progressView.show();
        // On success the success screen opens and finish removes this form from the back stack; on
        // failure the error text from the callback is shown and the form stays filled for another
        // try.
        SccaAuthApi.offlineRegister(this, params, files, new HttpCallBack() {
            @Override
            public void success(JSONObject data) {
                progressView.dismiss();
                LogUtils.debug("提交成功!");
                SccaAuthSdkUtils.startActivity(OrgOfflineRegosterActivity.this, OrgRegisterCSuccessActivity.class);
                finish();
            }

            @Override
            public void fail(String exceptionMsg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(exceptionMsg, OrgOfflineRegosterActivity.this);
            }
        });
    }

    // 选择图片的方式
    private void selectPic(int picType) {

        // 权限检测
        if (ContextCompat.checkSelfPermission(OrgOfflineRegosterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(OrgOfflineRegosterActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Both permissions are needed because either album or camera may be chosen next.
            _selectPic(picType);
        } else {
            LogUtils.debug("当前没有权限，需要进行授权");
            String[] requestPermissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                // The slot number doubles as the request code so onRequestPermissionsResult can
                // resume with the same slot. Below API 23 no request is made here.
                requestPermissions(requestPermissions, picType);
            }
        }

    }

    private void _selectPic(int picType) {
        // Stored before the sheet opens, because the later result handlers read it to pick the
        // slot.
        this.picType = picType;
        uiActionSheetView.a(imageActionSheet, new a_2.f_2() {
            @Override
            public void onClick(int which) {
                LogUtils.debug("菜单点击了[" + which + "]");
                // Any other which value does nothing.
                if (which == 0) {
                    selectPicFromLocal();
                } else if (which == 1) {
                    takePhoto();
                }
            }
        });
        uiActionSheetView.b();
    }

    private FileDomain _takePic() {
        FileDomain fileDomain = new FileDomain();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imgFile = SccaAuthSdkUtils.createImgFile(this);

        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            // 支持7.0
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imgFile);

        } else {
            imageUri = Uri.fromFile(imgFile);
        }

        if (imageUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Lets the camera app write into the URI it was handed.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        fileDomain.setIntent(intent);
        // The absolute path is kept so the result handler can decode the file directly.
        fileDomain.setImageFilePath(imgFile.getAbsolutePath());
        fileDomain.setImageUri(imageUri);
        return fileDomain;
    }


    // 启动相机
    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String msg = "";
        // A null result means no installed app can take a photo, so the "no camera app" toast is
        // shown.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            try {
                // 创建临时文件
                Intent takeIntent;
                // The three branches differ only in which URI field receives the new URI; the path
                // always goes to takePhotoFilePath.
                if (picType == 1) {
                    FileDomain fileDomain = _takePic();
                    takePhotoFilePath = fileDomain.getImageFilePath();
                    mImageUriOne = fileDomain.getImageUri();
                    takeIntent = fileDomain.getIntent();
                } else if (picType == 2) {
                    FileDomain fileDomain = _takePic();
                    takePhotoFilePath = fileDomain.getImageFilePath();
                    mImageUriTwo = fileDomain.getImageUri();
                    takeIntent = fileDomain.getIntent();
                } else {
                    FileDomain fileDomain = _takePic();
                    takePhotoFilePath = fileDomain.getImageFilePath();
                    mImageUriThree = fileDomain.getImageUri();
                    takeIntent = fileDomain.getIntent();
                }
                // Returning skips the toast, which is only for the two failure paths.
                startActivityForResult(takeIntent, TAKE_PHOTO_REQ_CODE);
                return;
            } catch (Exception ex) {
                // Covers failures creating the image file or building the FileProvider URI.
                LogUtils.warn("图片创建失败", ex);
                msg = "图片创建失败!";
            }

        } else {
            msg = "找不到相机应用";
        }
        SccaAuthSdkUtils.toast(msg, this);
    }

    // 从相册中选择图片
    private void selectPicFromLocal() {
        // Picks from external image storage; the result comes back under FETCH_PHOTO_REQ_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, FETCH_PHOTO_REQ_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean checkPer = true;
        // Every denied permission gets its own toast, and one denial is enough to keep the action
        // sheet closed.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                checkPer = false;
                SccaAuthSdkUtils.toast("权限" + permissions[i] + "申请失败", this);
            }
        }
        if (checkPer) {
            // requestCode is the slot number passed by selectPic, so the same slot continues after
            // permission is granted.
            this._selectPic(requestCode);
        }
        return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled camera or album results are ignored, leaving slot paths unchanged.
        if (resultCode == RESULT_OK) {
            LogUtils.debug("照片返回处理");
            // 拍照返回图片
            if (requestCode == TAKE_PHOTO_REQ_CODE) {
                LogUtils.debug("拍照返回照片数据");
                try {
                    Bitmap bitmap;
                    ImageView targetImageView;
                    if (picType == 1) {
                        // 将照片显示到ImageView
                        this.imgFilePathOne = takePhotoFilePath;
                        LogUtils.debug("开始回显图片:" + this.imgFilePathOne);
                        bitmap = BitmapFactory.decodeFile(imgFilePathOne);
                        targetImageView = deptPicBtn;
                    } else if (picType == 2) {
                        this.imgFilePathTwo = takePhotoFilePath;
                        LogUtils.debug("开始回显图片:" + this.imgFilePathTwo);
                        bitmap = BitmapFactory.decodeFile(imgFilePathTwo);
                        targetImageView = cardFront;
                    } else {
                        this.imgFilePathThree = takePhotoFilePath;
                        LogUtils.debug("开始回显图片:" + this.imgFilePathThree);
                        bitmap = BitmapFactory.decodeFile(imgFilePathThree);
                        targetImageView = cardBack;
                    }
                    // Shows the photo in the ImageView of the slot that was tapped.
                    targetImageView.setImageBitmap(bitmap);
                } catch (Exception ex) {
                    LogUtils.warn("照片获取异常", ex);
                    SccaAuthSdkUtils.toast("照片获取异常，请重新获取", this);
                }
            }

            // 选区相册返回图片数据
            if (requestCode == FETCH_PHOTO_REQ_CODE) {
                LogUtils.debug("选择照片返回照片数据");

                try {

                    // 获取地址
                    Uri selectedImage = data.getData();
                    // The picker returns a content URI; querying it for the DATA column yields a
                    // filesystem path, which decodeFile and the later upload both need.
                    Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
                    String indexStr;
                    try {
                        cursor.moveToFirst();

                        // 获取本地图片
                        indexStr = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    } finally {
                        // Closed in finally so the cursor is released even if reading the column
                        // throws.
                        cursor.close();
                    }
                    LogUtils.debug("选中的图片:" + indexStr);

                    Bitmap bitmap;
                    ImageView targetImageView;

                    // Same slot-to-view mapping as the camera branch.
                    if (picType == 1) {
                        // 将照片显示到ImageView
                        this.imgFilePathOne = indexStr;
                        bitmap = BitmapFactory.decodeFile(imgFilePathOne);
                        targetImageView = deptPicBtn;
                    } else if (picType == 2) {
                        this.imgFilePathTwo = indexStr;
                        LogUtils.debug("开始回显图片:" + this.imgFilePathTwo);
                        bitmap = BitmapFactory.decodeFile(imgFilePathTwo);
                        targetImageView = cardFront;
                    } else {
                        this.imgFilePathThree = indexStr;
                        LogUtils.debug("开始回显图片:" + this.imgFilePathThree);
                        bitmap = BitmapFactory.decodeFile(imgFilePathThree);
                        targetImageView = cardBack;
                    }
                    targetImageView.setImageBitmap(bitmap);
                } catch (Exception ex) {
                    // Any failure reading the selection leaves the slot's previous path and asks
                    // the user to pick again.
                    LogUtils.warn("选中图片返回异常", ex);
                    SccaAuthSdkUtils.toast("照片选中异常，请重新获取", this);
                }
            }
        }
    }

}
