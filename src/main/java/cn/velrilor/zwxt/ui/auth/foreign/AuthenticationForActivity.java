/*
 * Collects identity details for real-name verification of passport, Taiwan-permit or Hong
 * Kong/Macau-permit holders and submits them encrypted. The launching intent's "tag" extra picks
 * which of the three form variants is shown. Tapping either photo slot records that slot in
 * tagImageView, asks for permissions through an action sheet, then starts the gallery or the
 * camera. Each returned image is compressed, shown in the recorded slot, and its path is kept for
 * upload. On submit, isVal must pass before loadData sends both images plus the form fields,
 * encrypted under a fresh AES key that is itself RSA-encrypted.
 */
package cn.velrilor.zwxt.ui.auth.foreign;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.NationalityBean;
import cn.velrilor.zwxt.permission.XPermission;
import cn.velrilor.zwxt.utils.CompressUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.DialogUtils;
import cn.velrilor.zwxt.utils.FileUtils;
import cn.velrilor.zwxt.view.ActionSheet;
import cn.velrilor.zwxt.view.EditTextWithDel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.encrypt.AESUtils;
import com.zhouyou.http.encrypt.RSAEncrypt;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.utils.AESConts;
import com.zhouyou.http.utils.ContsCacheUtils;
import com.zhouyou.http.utils.StringRandomUtils;

import java.io.File;

import top.zibin.luban.OnCompressListener;

/**
 * 港澳、国外、台湾
 */

public class AuthenticationForActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * Row holding the nationality picker; it is visible only for tag "1", and its visibility
     * decides whether isVal demands a nationality.
     */
    private LinearLayout llNationality;
    private TextView tvNationality;
    private EditTextWithDel regIdNumber;
    private EditTextWithDel regUer;
    private ImageView imgId4;
    /**
     * Path of the compressed front photo; null until getView stores it, and isVal checks it before
     * loadData reads it.
     */
    private String imgId4Url;
    private ImageView imgId6;
    /**
     * Path of the compressed handheld photo, filled and checked the same way as imgId4Url.
     */
    private String imgId6Url;
    /**
     * Photo slot tapped last; getView reads it to decide which slot a compressed image goes to.
     */
    private View tagImageView;
    /**
     * Camera output target. It must survive until the 1003 result arrives, even in a recreated
     * screen (it is kept in the saved state), because that result is
     * handled without reading the returned intent.
     */
    private File tempFile;
    /**
     * Form variant from the intent: "1" passport, "2" Taiwan permit, "3" Hong Kong/Macau permit;
     * it is also sent as differenceType.
     */
    private String tag = "";

    // The camera's file and the tapped picture are kept, so that a photo taken while the screen was
    // recreated still reaches its slot.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempFile", tempFile);
        // The id is stored rather than the view, with NO_ID when no slot has been tapped yet.
        outState.putInt("tagImageView", tagImageView != null ? tagImageView.getId() : View.NO_ID);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        tempFile = (File) savedInstanceState.getSerializable("tempFile");
        // The slot is looked up again by id in the new view hierarchy; NO_ID matches no view, so
        // the field stays null.
        tagImageView = findViewById(savedInstanceState.getInt("tagImageView"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_authentication_for);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        // The header uses the "title" extra when it is present, otherwise the default title.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("title") != null) {
            setHeaderTitle(getIntent().getExtras().getString("title"));
        } else {
            setHeaderTitle("实名认证");
        }

        tag = getIntent().getExtras().getString("tag");
        llNationality = findViewById(R.id.llNationality);
        tvNationality = findViewById(R.id.tvNationality);
        regIdNumber = findViewById(R.id.regIdNumber);
        regUer = findViewById(R.id.regUer);
        imgId4 = findViewById(R.id.imgId4);
        imgId6 = findViewById(R.id.imgId6);

        // The tag sets the ID-number hint and whether the nationality row shows; any other value
        // leaves the layout's defaults.
        if (tag.equals("2")) {
            llNationality.setVisibility(View.GONE);
            regIdNumber.setHint("请输入台湾居民来往内地通行证号码");
        } else if (tag.equals("1")) {
            llNationality.setVisibility(View.VISIBLE);
            regIdNumber.setHint("请输入护照号码");
        } else if (tag.equals("3")) {
            llNationality.setVisibility(View.GONE);
            regIdNumber.setHint("请输入港澳居民来往内地通行证号码");
        }
    }

    @Override
    protected void initListener() {
        imgId4.setOnClickListener(this);
        imgId6.setOnClickListener(this);
        // 所选国家
        tvNationality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen country comes back in onActivityResult under CALLBACK_RESULT as a
                // NationalityBean in the "bean" extra.
                launchActivityByCode(NationalityActivity.class, null, Constants.CALLBACK_RESULT);
            }
        });
        // 提交审核
        findViewById(R.id.tvReal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVal()) {
                    loadData();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The slot is saved before the sheet opens, because the picture arrives later through
        // onActivityResult.
        tagImageView = view;
        actionSheet();
    }

    /**
     * 弹出框
     */
    public void actionSheet() {
        ActionSheet sheet = new ActionSheet(this);
        sheet.setOnActionSheetSelected(new ActionSheet.OnActionSheetSelected() {
            @Override
            public void onClick(int which) {
                sendPermission(which);
            }
        });
        sheet.show();
    }

    // 申请权限后选择图片或拍照
    public void sendPermission(int which) {
        // Choice 0 (gallery) asks only for storage; any other choice (camera) also asks for
        // CAMERA. 16 is the permission request code.
        XPermission.requestPermissions(this, 16
                , which == 0 ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE} :
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , new XPermission.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        switch (which) {
                            case 0:
                                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(Intent.createChooser(photoPickerIntent, "请选择图片"), Constants.FROMLOCALCODE);
                                break;
                            case 1:
                                // 获取存储路径
                                tempFile = new File(FileUtils.getFileDir(), System.currentTimeMillis() + ".jpg");
                                // 拍照
                                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                                // The camera writes to tempFile, so the result handler reads that
                                // file instead of the returned intent.
                                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                                startActivityForResult(getImageByCamera, Constants.TAKECODECODE);
                                break;
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean neverAskAgain) {
                        // A plain denial shows nothing, so the user can simply tap the slot again.
                        if (neverAskAgain) {
                            toast("您没有同意获取相关权限，请在应用管理中打开权限！");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result is read from tempFile; the data intent is ignored.
        if (requestCode == Constants.TAKECODECODE && resultCode == Activity.RESULT_OK) {
            luban(tempFile);
        } else if (requestCode == Constants.FROMLOCALCODE && resultCode == Activity.RESULT_OK) {
            String realPath;
            final Uri selectedImage = data.getData();
            // The gallery URI is turned into a file path because the compressor takes a File.
            realPath = FileUtils.getRealFilePathFromUri(getApplicationContext(), selectedImage);
            File f = new File(realPath);
            luban(f);
        } else if (requestCode == Constants.CALLBACK_RESULT && resultCode == RESULT_OK) {
            // The country name is shown, and its id is kept as the view's tag; loadData sends the
            // shown text.
            NationalityBean bean = (NationalityBean) data.getSerializableExtra("bean");
            tvNationality.setText(bean.getCountry());
            tvNationality.setTag(bean.getId());
        }
    }

    /**
     * 图片压缩
     */
    public void luban(File file) {
        // Compression runs asynchronously: onStart shows the loading indicator and both onSuccess
        // and onError dismiss it.
        CompressUtils.luban(this, file, new OnCompressListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(File file) {
                dismissLoading();
                // The target slot is chosen when compression finishes, from tagImageView as it is
                // at that moment.
                loaderImg(AuthenticationForActivity.this, file.getAbsolutePath(), getView(file.getAbsolutePath()));
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                toast("图片处理失败");
            }
        });
    }

    // 加载图片
    public static void loaderImg(Context context, String url, ImageView iv) {
        // The context must be an Activity because of the cast; a finishing screen is skipped so no
        // load starts for it.
        if (context != null && !((Activity) context).isFinishing()) {
            RequestOptions ro = new RequestOptions()
                    .placeholder(R.mipmap.id_card_bg)  //占位图
                    .error(R.mipmap.id_card_bg)    //错误图
                    .centerCrop()
                    .skipMemoryCache(true);
            Glide.with(context).load(url).apply(ro).into(iv);
        }
    }

    /**
     * 获取对应的View
     */
    public ImageView getView(String path) {
        // Any view other than imgId4 counts as imgId6. Storing the path is a side effect that lets
        // isVal and loadData see the upload.
        if (tagImageView.getId() == R.id.imgId4) {
            imgId4Url = path;
            return imgId4;
        } else {
            imgId6Url = path;
            return imgId6;
        }
    }

    /**
     * 验证是否可以提交
     */
    public boolean isVal() {

        // Checks run in order, and the first failure shows its toast and stops. For example, an
        // empty name plus missing photos shows only the name message.
        if (llNationality.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tvNationality.getText())) {
            toast("请选择国籍");
            return false;
        } else if (TextUtils.isEmpty(regIdNumber.getText())) {
            toast("请输入证件号码");
            return false;
        } else if (TextUtils.isEmpty(regUer.getText())) {
            toast("请输入真实姓名");
            return false;
        } else if (TextUtils.isEmpty(imgId4Url)) {
            toast("请上传证件照正面");
            return false;
        } else if (TextUtils.isEmpty(imgId6Url)) {
            toast("请上传手持证件照");
            return false;
        }

        return true;
    }

    /**
     * 提交认证资料
     */
    public void loadData() {
        // isVal has already ensured that both paths are non-empty.
        File file4 = new File(imgId4Url);
        File file6 = new File(imgId6Url);

        HttpParams params = new HttpParams();
        // The images go as separate file parts named by field, outside the encrypted payload.
        params.put("imgId4", file4, file4.getName(), null);
        params.put("imgId6", file6, file6.getName(), null);

        JsonObject json = new JsonObject();
        json.addProperty("regUser", regUer.getText().toString());
        json.addProperty("regIdNumber", regIdNumber.getText().toString());
        // countryType is the picker's shown text, which is empty for tags "2" and "3" where the
        // row is hidden.
        json.addProperty("countryType", tvNationality.getText().toString());
        json.addProperty("differenceType", tag);

        // 开始加密
        ContsCacheUtils.saveKey(this, StringRandomUtils.getStringRandom());
        try {
            // 公钥加密AES密码
            String key = RSAEncrypt.encryptByPublicKey(ContsCacheUtils.fetchKey(this), RSAEncrypt.getPublicKeyFromPem());
            // 数据加密
            String data = AESUtils.aesEncryptString(json.toString(), ContsCacheUtils.fetchKey(this));
            params.put("key", key);
            params.put("data", data);
        } catch (Exception e) {
            // Any encryption failure shows its message and returns before the request, leaving
            // AESConts.key unchanged.
            toast(e.getMessage());
            return;
        }
        // The key is copied into the library's static field only after both encryptions succeed.
        AESConts.key = ContsCacheUtils.fetchKey(this);

        // The callback drives progressDialog; onError calls super first, then toasts the message.
        HttpManager.post(HttpApi.HMTPass)
                .params(params)
                .execute(new ProgressDialogCallBack<Object>(progressDialog) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // On success the response body is not read; only the nationality dialog is
                        // shown.
                        DialogUtils.showNationalityDialog(AuthenticationForActivity.this);
                    }
                });
    }

}
