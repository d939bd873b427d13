/*
 * Collects a legal-entity registration: the entity type, the unit name and code, the
 * representative's name and ID number, four photos, a phone number and a password, and uploads
 * them in one request. Each of the four image views sends its tap to onClick, which records the
 * tapped view. The action sheet then leads through a permission request to the gallery or the
 * camera. onActivityResult hands the returned picture to compression, and getView uses the
 * recorded view to pick the slot and store the path. isVal checks every input in screen order, and
 * only then does loginRegister encrypt the form fields and post them together with the four image
 * files; the handling person's name and ID number arrive as intent extras.
 */
package cn.velrilor.zwxt.ui.register.legal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.BottomResp;
import cn.velrilor.zwxt.permission.XPermission;
import cn.velrilor.zwxt.utils.CompressUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.DialogUtils;
import cn.velrilor.zwxt.utils.FileUtils;
import cn.velrilor.zwxt.utils.JumpUtils;
import cn.velrilor.zwxt.utils.Validator;
import cn.velrilor.zwxt.view.ActionSheet;
import cn.velrilor.zwxt.view.BottomListView;
import cn.velrilor.zwxt.view.ClearPhoneEditText;
import cn.velrilor.zwxt.view.EditTextWithDel;
import cn.velrilor.zwxt.view.PasswordValEditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.encrypt.AESUtils;
import com.zhouyou.http.encrypt.RSAEncrypt;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.utils.AESConts;
import com.zhouyou.http.utils.ContsCacheUtils;
import com.zhouyou.http.utils.StringRandomUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.OnCompressListener;

public class LegalRegisterThreeActivity extends TitleBaseActivity implements View.OnClickListener {

    private TextView tvLegalType;
    private EditTextWithDel providerName, setupCode,//基本信息
            legalUser, legalIdNumber;
    private ImageView ivCertificates,//单位证件
            ivPositive, ivBack, ivHold;
    private ClearPhoneEditText etPhone;
    private PasswordValEditText etPwd, etSurePwd;
    private TextView tvPwdStrength;
    private ProgressBar pwdBar;
    private CheckBox cbRead;

    /**
     * Created on the first tap of the type field and reused afterwards, so its selection listener
     * is attached only once.
     */
    private BottomListView bottomListView;
    private List<BottomResp> selectList = new ArrayList<>();
    /**
     * The image view tapped last. getView reads it after a picture returns, so it decides which
     * slot and which path field receive the image.
     */
    private View tagImageView;
    /**
     * Output file for the camera. It is set just before the camera starts and read when the
     * camera's result comes back, because the camera returns no path of its own.
     */
    private File tempFile;

    /**
     * Paths of the compressed images. Each stays empty until a picture for its slot has been
     * compressed; isVal rejects the form while any is empty, and loginRegister uploads all four
     * files.
     */
    private String urlCertificates = "";
    private String urlPositive = "";
    private String urlBack = "";
    private String urlHold = "";

    // The camera's file and the tapped picture are kept, so that a photo taken while the screen was
    // recreated still reaches its slot.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempFile", tempFile);
        outState.putInt("tagImageView", tagImageView != null ? tagImageView.getId() : View.NO_ID);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        tempFile = (File) savedInstanceState.getSerializable("tempFile");
        // View.NO_ID is saved when no picture was tapped, and looking that id up gives null, so
        // the field returns to its unset state.
        tagImageView = findViewById(savedInstanceState.getInt("tagImageView"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_register_three);
        initViews();
        initListener();

        // A picture-guidance dialog is shown each time the screen is created, including after
        // recreation.
        DialogUtils.showPictureDialog(this,getResources().getString(R.string.frame_legal_picture));
    }

    @Override
    protected void initViews() {
        setHeaderTitle("法人注册");
        tvLegalType = findViewById(R.id.tvLegalType);
        providerName = findViewById(R.id.providerName);
        setupCode = findViewById(R.id.setupCode);
        ivCertificates = findViewById(R.id.ivCertificates);
        legalUser = findViewById(R.id.legalUser);
        legalIdNumber = findViewById(R.id.legalIdNumber);
        ivPositive = findViewById(R.id.ivPositive);
        ivBack = findViewById(R.id.ivBack);
        ivHold = findViewById(R.id.ivHold);
        etPhone = findViewById(R.id.etPhone);
        etPwd = findViewById(R.id.etPwd);
        tvPwdStrength = findViewById(R.id.tvPwdStrength);
        pwdBar = findViewById(R.id.pwdBar);
        etSurePwd = findViewById(R.id.etSurePwd);
        cbRead = findViewById(R.id.cbRead);
    }

    @Override
    protected void initListener() {
        // Hands the strength label and progress bar to the password field.
        etPwd.setVerificationPwd(this, tvPwdStrength, pwdBar);

        tvLegalType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is cleared and refilled on every tap, so repeated taps never stack
                // duplicate entries. Each entry pairs a shown name with a code.
                selectList.clear();
                selectList.add(new BottomResp("企业法人", "C01"));
                selectList.add(new BottomResp("社会组织法人", "C02"));
                selectList.add(new BottomResp("事业单位法人", "C03"));
                selectList.add(new BottomResp("其他机构", "C04"));
                if (bottomListView == null) {
                    bottomListView = new BottomListView(LegalRegisterThreeActivity.this, false);
                    bottomListView.setMenuListener(new BottomListView.NextNodeMneuListner() {
                        @Override
                        public void onItemSelected(String menuName, Object resp) {
                            tvLegalType.setText(menuName);
                            // The selected item's object is kept as the tag. loginRegister sends
                            // its string form as accountType, while isVal only checks that the
                            // label text is not empty.
                            tvLegalType.setTag(resp);
                        }
                    });
                }
                bottomListView.setMenusList(selectList);
                bottomListView.show();
            }
        });

        // All four image views share the activity's onClick, which tells them apart by remembering
        // the tapped view.
        ivCertificates.setOnClickListener(this);
        ivPositive.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivHold.setOnClickListener(this);

        findViewById(R.id.tvProtocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuffer stringBuffer = new StringBuffer();
                // Builds a query of the form ?code=<agreement constant> and appends it to the
                // agreement base URL before opening the result in the web view.
                stringBuffer.append("?code=").append(Constants.REAL_NAME_REG_AGREEMENT);
                JumpUtils.actionWebView(LegalRegisterThreeActivity.this, HttpApi.agreementUrl + stringBuffer.toString());
            }
        });

        etPhone.setOnTestSusee(new ClearPhoneEditText.onTestSusee() {
            @Override
            public void susse(String phone) {
                // The number is read from the field's tag, not its text. An invalid number stops
                // here with a toast and sends no request.
                if (!Validator.isMobile(etPhone.getTag().toString())) {
                    toast("请输入有效的手机号码");
                    return;
                }
                HttpManager.isLegalRegister(LegalRegisterThreeActivity.this, etPhone.getTag().toString());
            }
        });

        findViewById(R.id.tvRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a fully valid form closes the keyboard and submits.
                if (isVal()) {
                    closeInput();
                    loginRegister();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Recorded before the sheet is shown, so that the later picture result can find its slot.
        tagImageView = view;
        actionSheet();
    }

    /**
     * 展示上传选择对话框
     */
    public void actionSheet() {
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setOnActionSheetSelected(new ActionSheet.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
                sendPermission(whichButton);
            }
        });
        actionSheet.show();
    }

    /**
     * 动态权限申请
     */
    public void sendPermission(int which) {
        // Request code 16 is used for both choices. Button 0 asks only for storage access and
        // opens the gallery. Any other button also asks for the camera, but only button 1 starts
        // it.
        XPermission.requestPermissions(this, 16,
                which == 0 ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE} :
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new XPermission.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (which == 0) {
                            Intent LocalIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(Intent.createChooser(LocalIntent, "请选择图片"), Constants.FROMLOCALCODE);//注意本行的第二个参数，必须大于等于0
                        } else if (which == 1) {
                            // The file is named by the current time in milliseconds, so each shot
                            // gets its own file.
                            tempFile = new File(FileUtils.getFileDir(), System.currentTimeMillis() + ".jpg");
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));//将拍取的照片保存到指定URI
                            startActivityForResult(intent, Constants.TAKECODECODE);
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean doNotAskAgain) {
                        // A plain denial stays silent. Only when the system will no longer ask is
                        // the user told to grant the permission in app management.
                        if (doNotAskAgain) {
                            toast("您没有同意获取相关权限，请在应用管理中打开权限！");
                        }
                    }
                });
    }

    /**
     * 客户端验证
     */
    public boolean isVal() {

        // Checks run in screen order and stop at the first failure, so the user sees one toast,
        // for the topmost problem. The photo checks test the stored paths, which are set only
        // after a picture has been compressed.
        if (TextUtils.isEmpty(tvLegalType.getText())) {
            toast("请选择法人类型");
            return false;
        }
        if (TextUtils.isEmpty(providerName.getText())) {
            toast("请输入单位名称");
            return false;
        }
        if (TextUtils.isEmpty(setupCode.getText())) {
            toast("请输入统一社会信用代码/注册号");
            return false;
        }

        if (TextUtils.isEmpty(urlCertificates)) {
            toast("请选择单位证件");
            return false;
        }

        if (TextUtils.isEmpty(legalUser.getText())) {
            toast("请输入法定代表人/负责人姓名");
            return false;
        }

        // Unlike the name fields, the ID number must pass the validator, not merely be non-empty.
        if (!Validator.isIDCard(legalIdNumber.getText().toString())) {
            toast("请输入合法的法定代表人/负责人身份证号");
            return false;
        }
        if (TextUtils.isEmpty(urlPositive)) {
            toast("请选择证件正面");
            return false;
        }

        if (TextUtils.isEmpty(urlBack)) {
            toast("请选择证件反面");
            return false;
        }

        if (TextUtils.isEmpty(urlHold)) {
            toast("请选择手持证件照片");
            return false;
        }

        if (!Validator.isMobile(etPhone.getTag().toString())) {
            toast("请输入有效的手机号码");
            return false;
        }


        if (!etPwd.isPwdVal()) {
            toast(getResources().getString(R.string.frame_pwd_tip));
            return false;
        }

        // The two full texts are compared exactly.
        if (!etSurePwd.getText().toString().equals(etPwd.getText().toString())) {
            toast("两次输入密码不一致");
            return false;
        }

        if (!cbRead.isChecked()) {
            toast("请先阅读并同意《天府通办网注册协议》");
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 相机操作返回图片
         */
        if (requestCode == Constants.TAKECODECODE && resultCode == RESULT_OK) {
            // The camera wrote into tempFile, so that file is compressed. Results that are not OK
            // skip both branches and leave the slot as it was.
            luban(tempFile);
        }
        /**
         * 相册操作返回图片
         */
        else if (requestCode == Constants.FROMLOCALCODE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // The gallery returns a content URI, which is turned into a file path before
            // compression.
            String tPath = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
            File file = new File(tPath);
            luban(file);
        }
    }

    /**
     * 压缩图片
     */
    public void luban(File file) {
        // The loading indicator is shown when compression starts and hidden on both outcomes. On
        // success the compressed file, not the original, is displayed and its path recorded.
        CompressUtils.luban(this, file, new OnCompressListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(File file) {
                dismissLoading();
                // getView runs before loading starts. It chooses the target view from tagImageView
                // and, as a side effect, stores the path for that slot.
                loaderImg(LegalRegisterThreeActivity.this, file.getAbsolutePath(), getView(file.getAbsolutePath()));
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                toast("图片处理失败");
            }
        });
    }

    /**
     * Glide加载照片
     */
    public static void loaderImg(Context context, String url, ImageView imageView) {
        // Returns without loading when the activity is finishing. Because of the cast, the context
        // must be an Activity.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        // The slot's own default picture serves as both placeholder and error image, and Glide's
        // memory cache is skipped.
        RequestOptions options = new RequestOptions()
                .placeholder(getDefImg(imageView))
                .error(getDefImg(imageView))
                .centerCrop()
                .skipMemoryCache(true);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Maps a slot to its default picture. Any id other than the first three, including ivHold,
     * gets frame_card_img_03.
     */
    public static int getDefImg(ImageView imageView) {
        if (imageView.getId() == R.id.ivCertificates) {
            return R.mipmap.frame_empty_img;
        }
        if (imageView.getId() == R.id.ivPositive) {
            return R.mipmap.frame_card_img_01;
        }
        if (imageView.getId() == R.id.ivBack) {
            return R.mipmap.frame_card_img_02;
        }

        return R.mipmap.frame_card_img_03;
    }

    public ImageView getView(String url) {
        // Besides returning the view, this stores the path in the matching field. A tapped view
        // matching none of the first three ids is treated as the hand-held photo.
        if (tagImageView.getId() == R.id.ivCertificates) {
            urlCertificates = url;
            return ivCertificates;
        }
        if (tagImageView.getId() == R.id.ivPositive) {
            urlPositive = url;
            return ivPositive;
        }
        if (tagImageView.getId() == R.id.ivBack) {
            urlBack = url;
            return ivBack;
        }
        urlHold = url;
        return ivHold;
    }


    /**
     * 注册
     */
    public void loginRegister() {
        //证件照片
        File Certificates = new File(urlCertificates);
        File Positive = new File(urlPositive);
        File Back = new File(urlBack);
        File Hold = new File(urlHold);

        // Each photo goes as a file part named imgId1, imgId4, imgId5 or imgId6, with the file's
        // own name as the upload name.
        HttpParams httpParams = new HttpParams();
        httpParams.put("imgId1", Certificates, Certificates.getName(), null);
        httpParams.put("imgId4", Positive, Positive.getName(), null);
        httpParams.put("imgId5", Back, Back.getName(), null);
        httpParams.put("imgId6", Hold, Hold.getName(), null);


        //数据
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("phoneNumber", etPhone.getTag().toString());
        paramsJson.addProperty("providerName", providerName.getText().toString());
        paramsJson.addProperty("setupCode", setupCode.getText().toString());
        paramsJson.addProperty("legalUser", legalUser.getText().toString());
        paramsJson.addProperty("legalIdNumber", legalIdNumber.getText().toString());
        paramsJson.addProperty("pwd", etPwd.getText().toString());
        // The handling person's name and ID number come from the extras the previous step put in
        // its bundle.
        paramsJson.addProperty("regUser", getIntent().getExtras().getString("regUser"));
        paramsJson.addProperty("regIdNumber", getIntent().getExtras().getString("regIdNumber"));
        // accountType is the string form of the tag set when a legal type was chosen.
        paramsJson.addProperty("accountType", tvLegalType.getTag().toString());
        // A new random key is stored for each submit. The form JSON is AES-encrypted with this
        // key, and the key itself is RSA-encrypted with the bundled public key; both are sent, as
        // the key and data parameters.
        ContsCacheUtils.saveKey(this, StringRandomUtils.getStringRandom());
        try {
            String key = RSAEncrypt.encryptByPublicKey(ContsCacheUtils.fetchKey(this), RSAEncrypt.getPublicKeyFromPem());
            String data = AESUtils.aesEncryptString(paramsJson.toString(), ContsCacheUtils.fetchKey(this));
            httpParams.put("key", key);
            httpParams.put("data", data);
        } catch (Exception e) {
            // If either encryption throws, its message is shown and nothing is sent. The loading
            // indicator has not been shown yet, so nothing needs dismissing.
            toast(e.getMessage());
            return;
        }

        showLoading();
        // The same key is also placed in the HTTP library's shared AESConts.key before the request
        // starts.
        AESConts.key = ContsCacheUtils.fetchKey(this);

        HttpManager.post(HttpApi.registerByUsers).params(httpParams).execute(new SimpleCallBack<Object>() {
            @Override
            public void onError(ApiException e) {
                dismissLoading();
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object t) {
                dismissLoading();
                // On success the dialog is shown and this screen stays open.
                DialogUtils.showArtificialDialog(LegalRegisterThreeActivity.this);
            }
        });


    }
}
