/*
 * Collects identity details and two photos for a passport, or for one of two other authentication
 * types, and submits them for verification. onCreate reads the authType extra, which picks the
 * title, the rows built into input_area and the businessType code that is sent. Each photo button
 * goes through a permission check and then an action sheet offering gallery or camera. picType is
 * set before either starts and tells onActivityResult which of the two image slots receives the
 * returned path. Submitting checks every row and both photo paths in order, compresses the images,
 * and on server success opens the success screen and finishes.
 */
package cn.com.torromex.sccaauthsdk.activity;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.domain.ImageEditInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.a.a.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PassportAuthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the camera, gallery and country picker; onActivityResult tells the three
     * results apart only by these values, so they must stay distinct.
     */
    private static final int TAKE_PHOTO_REQ_CODE = 20;
    private static final int FETCH_PHOTO_REQ_CODE = 30;
    private static final int COUNTRY_SELECT_CODE = 40;

    private LinearLayout input_area;
    private Button doAuth;
    private ImageView cardImgBtn;
    private ImageView handCardImgBtn;

    /**
     * Parallel arrays indexed together by initInfo: icon, hint (also reused as the empty-field
     * toast) and the key _doAuth matches on; infoImage.length sets the loop count, so infoHint and
     * infoKey need at least as many entries.
     */
    private int[] infoImage = {R.drawable.scca_icon_country, R.drawable.scca_icon_person_info, R.drawable.scca_icon_user_login};
    private String[] infoHint = {"请选择国籍", "请输入护照号码", "请输入真实姓名"};
    private String[] infoKey = {"gj", "hzhm", "realName"};

    /**
     * Used instead of infoHint and infoKey when authType is not "1"; index 0 is never read because
     * the nationality row is skipped for those types.
     */
    private String[] gatHint = {"", "请输入证件号码", "请输入真实姓名"};
    private String[] gatKey = {"", "zjhm", "realName"};

    /**
     * Rows in screen order; rebuilt by initInfo, walked by _doAuth for validation, and searched by
     * the country result for the row holding a TextView.
     */
    private List<ImageEditInfo> list = new ArrayList<ImageEditInfo>();

    /**
     * Set from the intent extra in onCreate: "1" builds the passport form with nationality, while
     * "2" and "3" build two-row forms and change the title and businessType.
     */
    private String authType = "";

    /**
     * Validation stops at the first problem with a single toast: rows in list order first, then
     * the front photo, then the hand-held photo, so nothing is uploaded until all of them pass.
     */
    private void _doAuth() {
        LogUtils.debug("开始进行数据提交");
        String username = CacheUtils.getLoginUserInfo(this).getPhoneNumber();
        // authType maps to businessType with "2" and "3" swapped: "2" sends "3", "3" sends "2",
        // and "1" or any other value sends "1".
        String businessType = "1";
        if (authType.equals("2")) {
            businessType = "3";
        } else if (authType.equals("3")) {
            businessType = "2";
        }

        String realName = "", cardNumber = "";
        for (ImageEditInfo imageEditInfo : list) {
            EditText editText = imageEditInfo.getEditText();
            TextView textView = imageEditInfo.getTextView();
            String str = editText.getText().toString();
            // The nationality row hides its EditText, so its text is empty and the TextView
            // showing the chosen country decides whether the row counts as filled.
            if (TextUtils.isEmpty(str) && textView != null) {
                str = textView.getText().toString();
            }
            if (!TextUtils.isEmpty(str)) {
                if (imageEditInfo.getKey().equals("realName")) {
                    // realName and cardNumber are read from the EditText itself, not from str, so
                    // text taken from a TextView never lands in them.
                    realName = editText.getText().toString();
                }
                if (imageEditInfo.getKey().equals("hzhm") || imageEditInfo.getKey().equals("zjhm")) {
                    cardNumber = editText.getText().toString();
                }
            } else {
                SccaAuthSdkUtils.toast(imageEditInfo.getTips(), this);
                return;
            }
        }

        // 检核图片
        if (TextUtils.isEmpty(imgFilePathOne)) {
            SccaAuthSdkUtils.toast("请上传证件照正面", this);
            return;
        }
        if (TextUtils.isEmpty(imgFilePathTwo)) {
            SccaAuthSdkUtils.toast("请上传手持证件照", this);
            return;
        }

        Map<String, String> textParam = new HashMap<String, String>();
        textParam.put("realName", realName);
        textParam.put("cardNumber", cardNumber);
        // countryCode stays empty unless the country picker has returned, and only the passport
        // form offers that picker.
        textParam.put("countryType", countryCode);
        textParam.put("username", username);
        textParam.put("businessType", businessType);

        Map<String, File> images = new HashMap<String, File>();
        // Both photos pass through qualityCompress before upload; imgFilePathOne and
        // imgFilePathTwo themselves are not reassigned.
        images.put("idCardPhotoSide", SccaAuthSdkUtils.qualityCompress(new File(imgFilePathOne)));
        images.put("idCardPhotoSideByHand", SccaAuthSdkUtils.qualityCompress(new File(imgFilePathTwo)));

        // Both callbacks hide the progress view before doing anything else.
        progressView.show();

        SccaAuthApi.passportAuth(this, textParam, images, new HttpCallBack() {

            @Override
            public void success(JSONObject jsonObject) {
                progressView.hide();
                SccaAuthSdkUtils.toast(getResources().getString(R.string.op_success), PassportAuthActivity.this);
                // The activity finishes after starting AuthSuccessActivity, so back navigation
                // does not return to the filled form.
                SccaAuthSdkUtils.startActivity(PassportAuthActivity.this, AuthSuccessActivity.class);
                PassportAuthActivity.this.finish();
            }

            @Override
            public void fail(String errMsg) {
                progressView.hide();
                // On failure the form and the selected photos stay as they are, so the user can
                // resubmit.
                SccaAuthSdkUtils.toast(errMsg, PassportAuthActivity.this);
            }
        });

    }

    /**
     * picType records which slot (1 front card, 2 hand-held) the next camera or gallery result
     * belongs to; it must be set before either starts because onActivityResult reads it to route
     * the image.
     */
    private void _selectPic(int reqCode) {
        picType = reqCode;
        uiActionSheetView.a(imageActionSheet, new a_2.f_2() {

            public void onClick(int position) {
                LogUtils.debug("菜单点击了[" + position + "]");

                // Positions follow the order of imageActionSheet: 0 is the gallery entry and 1 the
                // camera entry.
                if (position == 0) {
                    selectPicFromLocal();
                } else if (position == 1) {
                    takePhoto();
                }
            }
        });
        uiActionSheetView.b();
    }

    /**
     * The passport title is the default for "1" or any unrecognised authType.
     */
    private int fetchTitle() {
        int title = R.string.passport_title;

        if (authType.equals("2")) {
            title = R.string.gangao_auth;
        } else if (authType.equals("3")) {
            title = R.string.taiwan_auth;
        }
        return title;
    }

    /**
     * Clears both the container and the list, so calling it again does not duplicate rows.
     */
    private void initInfo() {
        input_area.removeAllViews();
        list = new ArrayList<>();

        for (int i = 0; i < infoImage.length; i++) {
            ImageEditInfo imageEditInfo = new ImageEditInfo();
            View view = null;

            EditText editText = null;

            if (authType.equals("1")) {
                view = LayoutInflater.from(this).inflate(R.layout.scca_org_register_info_item, null);
                editText = (EditText) view.findViewById(R.id.val);
                TextView textView = (TextView) view.findViewById(R.id.gj);

                editText.setHint(infoHint[i]);

                // The nationality row shows a TextView instead of the EditText and becomes
                // clickable; the row view gets the id select_gj that onClick routes on, and the
                // TextView is kept in the row info so _doAuth and the country result can reach it.
                if (infoKey[i].equals("gj")) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setHint(infoHint[i]);
                    textView.setId(R.id.select_gj_data);
                    editText.setVisibility(View.GONE);
                    view.setId(R.id.select_gj);
                    view.setOnClickListener(this);
                    imageEditInfo.setTextView(textView);
                }

                ImageView imageView = (ImageView) view.findViewById(R.id.img);
                imageView.setImageResource(infoImage[i]);

                imageEditInfo.setEditText(editText);
                imageEditInfo.setTips(infoHint[i]);
                imageEditInfo.setKey(infoKey[i]);

                // 添加到列表
                list.add(imageEditInfo);
                // 动态添加view
                input_area.addView(view);
            } else {
                // Non-passport forms skip index 0, so list ends up with two rows, certificate
                // number and real name, and none of them has a TextView.
                if (i != 0) {
                    view = LayoutInflater.from(this).inflate(R.layout.scca_org_register_info_item, null);
                    editText = (EditText) view.findViewById(R.id.val);
                    editText.setHint(gatHint[i]);

                    ImageView imageView = (ImageView) view.findViewById(R.id.img);
                    imageView.setImageResource(infoImage[i]);

                    imageEditInfo.setEditText(editText);
                    imageEditInfo.setTips(gatHint[i]);
                    imageEditInfo.setKey(gatKey[i]);

                    // 添加到列表
                    list.add(imageEditInfo);
                    // 动态添加view
                    input_area.addView(view);
                }
            }
        }
    }

    /**
     * Must run before initInfo, which adds rows into input_area.
     */
    private void initViews() {
        input_area = (LinearLayout) findViewById(R.id.input_area);
        doAuth = (Button) findViewById(R.id.doAuth);
        doAuth.setOnClickListener(this);

        cardImgBtn = (ImageView) findViewById(R.id.cardImgBtn);
        cardImgBtn.setOnClickListener(this);
        handCardImgBtn = (ImageView) findViewById(R.id.handCardImgBtn);
        handCardImgBtn.setOnClickListener(this);

        // 初始化actionSheet
        uiActionSheetView = new a_2(this);
    }

    /**
     * Both storage-write and camera permissions are needed; if either is missing, both are
     * requested with reqCode as the request code, which onRequestPermissionsResult passes back to
     * _selectPic as the slot number. Below API 23 nothing happens until both are granted.
     */
    private void selectPic(int reqCode) {
        boolean isPermission = false;
        // 获取写的权限
        int requests = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (requests == PackageManager.PERMISSION_GRANTED && camera == PackageManager.PERMISSION_GRANTED) {
            isPermission = true;
        } else {
            LogUtils.debug("当前没有权限，需要进行授权");

            String[] permissions = new String[2];
            permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            permissions[1] = Manifest.permission.CAMERA;

            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissions, reqCode);
            }
        }

        if (isPermission) {
            _selectPic(reqCode);
        }

    }

    /**
     * Per slot: the URI handed to the camera, and the file path _doAuth uploads; an empty path
     * means that slot is still missing.
     */
    private Uri mImageUriOne = null;
    private String imgFilePathOne = "";

    private Uri mImageUriTwo = null;
    private String imgFilePathTwo = "";

    /**
     * File the camera is writing into; it is adopted into the slot picked by picType only when the
     * camera returns RESULT_OK, so a cancelled capture leaves the earlier photo in place.
     */
    private String pendingPhotoPath = "";

    private a_2 uiActionSheetView = null;

    private String[] imageActionSheet = new String[]{"从相册选择图片", "拍照"};

    /**
     * 1 means the front card slot; any other value means the hand-held slot.
     */
    private int picType = 1;

    private void selectPicFromLocal() {
        Intent photoPickerIntent = new Intent(
                "android.intent.action.PICK", null);
        // Picks from the shared image store; the result handler resolves the chosen URI to a file
        // path through the _data column.
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(photoPickerIntent, FETCH_PHOTO_REQ_CODE);
    }

    /**
     * The path is held as pending before the camera starts, so the camera writes into that file and
     * the result handler adopts and decodes that path. If file creation throws or no camera app exists, a
     * toast is shown. If the URI is null, it returns silently.
     */
    private void takePhoto() {
        String errMsg = "";
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            try {
                //生成临时图片文件
                File imageFile = SccaAuthSdkUtils.createImgFile(this);
                if (picType == 1) {
                    pendingPhotoPath = imageFile.getAbsolutePath();
                    // From Android N a file URI passed to another app throws
                    // FileUriExposedException, so a FileProvider content URI is used, which
                    // requires a provider registered under the authority packageName +
                    // ".fileprovider".
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mImageUriOne = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
                    } else {
                        mImageUriOne = Uri.fromFile(imageFile);
                    }
                    if (mImageUriOne == null) {
                        return;
                    }
                    //获取图片的保存路径，创建uri文件
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUriOne);//从指定uri文件获取图片
                    // Lets the camera app write into the content URI.
                    takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    pendingPhotoPath = imageFile.getAbsolutePath();
                    // Same N-or-later choice between a FileProvider URI and a file URI as for the
                    // front slot.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mImageUriTwo = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
                    } else {
                        mImageUriTwo = Uri.fromFile(imageFile);
                    }
                    if (mImageUriTwo == null) {
                        return;
                    }
                    //获取图片的保存路径，创建uri文件
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUriTwo);//从指定uri文件获取图片
                    takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                startActivityForResult(takePhotoIntent, TAKE_PHOTO_REQ_CODE);//进入相机
                return;
            } catch (Exception e) {
                errMsg = "图片创建失败!";
                LogUtils.warn("图片创建失败", e);
            }
        } else {
            errMsg = "找不到相机应用";
        }
        SccaAuthSdkUtils.toast(errMsg, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_passport_auth);
        // authType must be set before fetchTitle and initInfo read it.
        authType = getIntent().getStringExtra("authType");
        super.setTitleText(fetchTitle());

        initViews();
        initInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, leaving the existing photo slots and
        // country untouched.
        if (resultCode == RESULT_OK) {
            // 如果是拍照
            if (requestCode == TAKE_PHOTO_REQ_CODE) {
                LogUtils.debug("拍照返回照片数据");
                try {
                    // Example: when picType is 2 because the hand-held button was pressed, this
                    // branch is skipped and the pending file goes into imgFilePathTwo instead.
                    if (picType == 1) {
                        imgFilePathOne = pendingPhotoPath;
                        LogUtils.debug("开始回显图片:" + imgFilePathOne);
                        Bitmap bp = BitmapFactory.decodeFile(imgFilePathOne);
                        cardImgBtn.setImageBitmap(bp);
                    } else {
                        imgFilePathTwo = pendingPhotoPath;
                        LogUtils.debug("开始回显图片:" + imgFilePathTwo);
                        Bitmap bp = BitmapFactory.decodeFile(imgFilePathTwo);
                        handCardImgBtn.setImageBitmap(bp);
                    }
                } catch (Exception e) {
                    LogUtils.warn("照片获取异常", e);
                    SccaAuthSdkUtils.toast("照片获取异常，请重新获取", this);
                }
            }

            if (requestCode == FETCH_PHOTO_REQ_CODE) {
                LogUtils.debug("选择照片返回照片数据");
                try {
                    Uri selectedImage = data.getData();
                    // The path comes from the _data column of the first row; if this lookup
                    // throws, the outer catch shows the retry toast and the slot keeps its
                    // previous path.
                    Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
                    String document_id;
                    try {
                        cursor.moveToFirst();
                        document_id = cursor.getString(cursor.getColumnIndex("_data"));
                    } finally {
                        cursor.close();
                    }
                    LogUtils.debug("选中的图片:" + document_id);
                    if (picType == 1) {
                        imgFilePathOne = document_id;
                        Bitmap bp = BitmapFactory.decodeFile(imgFilePathOne);
                        cardImgBtn.setImageBitmap(bp);
                    } else {
                        imgFilePathTwo = document_id;
                        LogUtils.debug("开始回显图片:" + imgFilePathTwo);
                        Bitmap bp = BitmapFactory.decodeFile(imgFilePathTwo);
                        handCardImgBtn.setImageBitmap(bp);
                    }
                } catch (Exception e) {
                    LogUtils.warn("选中图片返回异常", e);
                    SccaAuthSdkUtils.toast("照片选中异常，请重新获取", this);
                }
            }
            // Stores the code for submission and shows the name and code together, e.g.
            // countryName "France" with countryCode "FR" becomes "France - FR", in the first row
            // with a TextView, which is the nationality row.
            if (requestCode == COUNTRY_SELECT_CODE) {
                countryCode = data.getStringExtra("countryCode");
                String countryName = data.getStringExtra("countryName");

                LogUtils.debug("countryCode:" + countryCode + "   countryName:" + countryName);
                for (ImageEditInfo imageEditInfo : list) {
                    if (imageEditInfo.getTextView() != null) {
                        imageEditInfo.getTextView().setText(countryName + " - " + countryCode);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 授权提升,6.0及以上的权限回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isGranted = true;

        // Each denied permission toasts its name and blocks the picker; the request code, 1 or 2
        // from selectPic, is reused as the slot for _selectPic.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                SccaAuthSdkUtils.toast("权限" + permissions[i] + "申请失败", this);
                isGranted = false;
            }
        }
        if (isGranted) {
            _selectPic(requestCode);
        }
    }

    private String countryCode = "";

    @Override
    public void onClick(View v) {
        // select_gj is the id initInfo gives the nationality row; the photo buttons pass 1 for the
        // front card and 2 for the hand-held photo.
        if (v.getId() == R.id.doAuth) {
            _doAuth();
        } else if (v.getId() == R.id.cardImgBtn) {
            selectPic(1);
        } else if (v.getId() == R.id.handCardImgBtn) {
            selectPic(2);
        } else if (v.getId() == R.id.select_gj) {
            LogUtils.debug("选择国家");
            Intent intent = new Intent(this, CountryViewActivity.class);
            startActivityForResult(intent, COUNTRY_SELECT_CODE);
        }
    }

}
