/*
 * Collects an organisation's one-time registration details, four photos and the agent identity
 * passed in by the launching intent, then submits them in one call to
 * SccaAuthApi.registCompanyByPeople. Tapping a photo slot stores its number in picType and checks
 * storage and camera permissions. If either is missing, it requests both, using that number as the
 * request code; otherwise it offers gallery or camera. The result callback reads picType again to
 * decide which of the four path fields and previews to fill. The next button validates in a fixed
 * order, requires all four files to exist on disk, shows the progress view, and on success opens
 * OrgRegisterCSuccessActivity and finishes.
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
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.a.a.a_2;
import com.aries.ui.widget.c.b_2;

import java.io.File;

import org.json.JSONObject;

/**
 * 事业单位或者社会团体一次性注册
 */
public class OrgRegisterCActivity extends BaseActivity implements View.OnClickListener {

    // 启动拍照功能的请求码
    private static final int TAKE_PHOTO_REQ_CODE = 20;

    //访问图库的请求码
    private static final int FETCH_PHOTO_REQ_CODE = 30;
    private Button nextButton;

    private TextView legalTypeNameTV;
    private LinearLayout selectLegalTypeLLayout;

    // 机构注册的业务信息
    private EditText companyName; //机构名称
    private EditText companyNumber; //组织机构统一社会代码证

    // 图片信息
    private ImageView companyPhoto;
    private ImageView idcardFont;
    private ImageView idcardBack;
    private ImageView handIdcard;

    // 法人或者委托人信息
    private EditText legalName;
    private EditText legalIdcard;

    // 登录设置
    private EditText createPhone;
    private EditText createPassword;
    private EditText repassword;
    private CheckBox agreeRegister;

    /**
     * Filled from the launching intent's "userName" extra in onCreate and sent as the agent's
     * name; a blank value blocks submission.
     */
    private String agentName; // 姓名
    /**
     * Filled from the launching intent's "idCard" extra in onCreate; a blank value blocks
     * submission just like a blank name.
     */
    private String agentCertNum; // idcard

    // 本地文件的存储路径
    private String takePhotoFilePath = "";

    /**
     * Picture paths by slot: One for picType 1 through Four for picType 4. Each stays null until a
     * camera or gallery result fills it, and getFile rejects a null path.
     */
    private String imgFilePathOne = null;
    private String imgFilePathTwo = null;
    private String imgFilePathThree = null;
    private String imgFilePathFour = null;

    // 选择机构的类型
    private String[] orgTypeActionSheet = {"企业", "社会团体", "事业单位", "个体工商户"};
    /**
     * Set only by the organisation-type sheet, so it stays null until the user picks one, and the
     * next button rejects it as blank.
     */
    private String selectCardTypeCode;

    /**
     * Built in initViews and shown only while the registration request runs; both request
     * callbacks dismiss it.
     */
    protected b_2 progressView;

    /**
     * Parallel to orgTypeActionSheet by index, so picking index 2, "事业单位", yields "C03".
     */
    private String[] cardTypeCode = {"C01", "C02", "C03", "C04"};

    private String[] imageActionSheet = {"从相册选择图片", "拍照"};
    private a_2 uiActionSheetView = null;

    /**
     * Shared between the click that starts a pick and onActivityResult, which has no other way to
     * know which slot a returned picture belongs to.
     */
    private int picType = 1; // 1-机构照片, 2-身份证正面照, 3-身份证反面照, 4-手持证件照
    // 照片的URI标识
    private Uri mImageUriOne,mImageUriTwo,mImageUriThree;
    private Uri mImageUriFour=null;

    private String phoneNumber=null;

    /**
     *  记录图片类型并弹出图片来源菜单
     */
    private void _selectPic(int type){
        // Must be set before the sheet opens, because both the camera path and the gallery path
        // read it later when their results arrive.
        picType = type;
        uiActionSheetView.a(imageActionSheet, new a_2.f_2() {

            /**
             * 点击选项事件
             */
            @Override
            public void onClick(int index) {
                LogUtils.debug("菜单点击了[" + index + "]");
                // Index 0 matches the first entry of imageActionSheet and index 1 the second; any
                // other index does nothing.
                if (index == 0) {
                    // 从相册选择
                    selectPicFromLocal();
                } else if (index == 1) {
                    takePhoto();
                } else {
                    return;
                }
            }
        });
        uiActionSheetView.b();
    }

    /**
     * Returns the file only if it exists. A null path or a missing file shows the no-exists toast
     * and returns null, so callers only need to stop on null.
     */
    private File getFile(String imgFilePath) {
        File takePhotoFile = null;
        if (imgFilePath != null) {
            takePhotoFile = new File(imgFilePath);
        }
        if (takePhotoFile == null || !takePhotoFile.exists()) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_register_c_photo_noexists), OrgRegisterCActivity.this);
            return null;
        }
        return takePhotoFile;
    }

    /**
     * Looks up every view from the layout set in onCreate, so it must run after setContentView.
     * The four photo views, the type row and the next button all use this activity as their click
     * listener, routed by view id in onClick.
     */
    private void initViews(){

        // 初始化时初始化控件
        selectLegalTypeLLayout = findViewById(R.id.selectLegalTypeLLayout);
        selectLegalTypeLLayout.setOnClickListener(this);

        legalTypeNameTV = findViewById(R.id.legalTypeNameTV);

        //初始化
        companyName = findViewById(R.id.companyName);
        companyNumber = findViewById(R.id.companyNumber);

        // 图片处理
        companyPhoto = findViewById(R.id.companyPhoto);
        companyPhoto.setOnClickListener(this);
        legalName = findViewById(R.id.legalName);
        legalIdcard = findViewById(R.id.legalIdcard);
        createPhone = findViewById(R.id.createPhone);
        createPassword = findViewById(R.id.createPassword);
        repassword = findViewById(R.id.repassword);
        idcardFont = findViewById(R.id.idcardFont);
        idcardFont.setOnClickListener(this);
        idcardBack = findViewById(R.id.idcardBack);
        idcardBack.setOnClickListener(this);
        handIdcard = findViewById(R.id.handIdcard);
        handIdcard.setOnClickListener(this);
        agreeRegister = findViewById(R.id.agreeRegister);
        nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        // Created once and reused for both the picture-source choice and the organisation-type
        // choice; each use passes its own callback.
        uiActionSheetView = new a_2(this);

        // 提示信息显示
        progressView = new b_2(OrgRegisterCActivity.this, 2);
        progressView.a("加载中...");
        // Not cancelable, so the user cannot dismiss it while the registration request is pending;
        // only the request callbacks dismiss it.
        progressView.setCancelable(false);
    }

    /**
     * 1、打开系统相册，请求打开系统相册，带有系统回调函数
     */
    private void selectPicFromLocal(){
        // Picking from the external images collection returns a content Uri, which
        // onActivityResult resolves to a file path under FETCH_PHOTO_REQ_CODE.
        Intent intent=new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        startActivityForResult(intent, FETCH_PHOTO_REQ_CODE);
    }

    /**
     * 选择图片，首先检测是否有权限
     */
    private void selectPic(int type) {
        // 判定读写权限和相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested together even if only one is missing. The picture
            // type doubles as the request code so that onRequestPermissionsResult can reopen the
            // source menu for the same slot.
            LogUtils.debug("当前没有权限，需要进行授权");
            // 请求需要的权限
            String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            // Activity.requestPermissions exists only from API 23, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.requestPermissions(permission, type);
            }
        } else {
            // With both permissions already granted, the source menu opens at once.
            _selectPic(type);
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // resolveActivity returns null when no installed app handles image capture; starting the
        // intent then would fail.
        if (intent.resolveActivity(getPackageManager()) == null) {
            // 设备上没有应用程序能处理图片捕获
            SccaAuthSdkUtils.toast("找不到相机应用", this);
            return;
        }
        try {
            // 创建文件来保存拍摄的照片
            File photoFile = SccaAuthSdkUtils.createImgFile(this);
            // The path is held before launching, because the camera writes straight into this
            // file. The capture result carries no image when EXTRA_OUTPUT is set, so the picture
            // takes this path, and its preview is decoded from it, only once the photo is taken.
            if (picType == 1) {
                // takePhotoFilePath is shared by all four slots; onActivityResult copies it into
                // the slot that matches picType.
                takePhotoFilePath = photoFile.getAbsolutePath();
                mImageUriOne = (Build.VERSION.SDK_INT >= 24) ? FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", photoFile) : Uri.fromFile(photoFile);
                if (mImageUriOne == null) {
                    return;
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUriOne);
                // Grants the camera app write access to the content Uri so it can save the photo
                // into this file.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            } else if (picType == 2) {
                takePhotoFilePath = photoFile.getAbsolutePath();
                mImageUriTwo = (Build.VERSION.SDK_INT >= 24) ? FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", photoFile) : Uri.fromFile(photoFile);
                if (mImageUriTwo == null) {
                    return;
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUriTwo);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else if (picType == 3) {
                takePhotoFilePath = photoFile.getAbsolutePath();
                mImageUriThree = (Build.VERSION.SDK_INT >= 24) ? FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", photoFile) : Uri.fromFile(photoFile);

                if (mImageUriThree == null) {
                    return;
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUriThree);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else if (picType == 4) {
                takePhotoFilePath = photoFile.getAbsolutePath();
                mImageUriFour = (Build.VERSION.SDK_INT >= 24) ? FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", photoFile) : Uri.fromFile(photoFile);
                if (mImageUriFour == null) {
                    return;
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUriFour);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                return;
            }
            // The result returns to onActivityResult under TAKE_PHOTO_REQ_CODE.
            startActivityForResult(intent, TAKE_PHOTO_REQ_CODE);
        } catch (Exception ex) {
            // Covers failure to create the file or build the Uri. No camera is launched, and the
            // slot keeps its previous picture.
            LogUtils.warn("图片创建失败", ex);
            SccaAuthSdkUtils.toast("图片创建失败!", this);
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker returns another result code, so every slot path and preview
        // stays unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == TAKE_PHOTO_REQ_CODE) {   // 拍摄照片返回
                LogUtils.debug("拍照返回照片数据");
                // 拍摄成功，拍摄的照片会显示在预览控件上面
                try {
                    Bitmap mImageViewBitMap = null;
                    // takePhotoFilePath was set by takePhoto for the same picType, so the file the
                    // camera just wrote lands in the matching slot; for example, picType 3 fills
                    // imgFilePathThree and the idcardBack preview.
                    if (picType == 1) {
                        imgFilePathOne = takePhotoFilePath;
                        LogUtils.debug("开始回显图片:" + imgFilePathOne);
                        // decodeFile loads the whole image at full size for the preview and
                        // returns null if the file cannot be decoded.
                        mImageViewBitMap = BitmapFactory.decodeFile(imgFilePathOne);
                        companyPhoto.setImageBitmap(mImageViewBitMap);
                    } else if (picType == 2) {
                        imgFilePathTwo = takePhotoFilePath;
                        LogUtils.debug("开始回显图片:" + imgFilePathTwo);
                        mImageViewBitMap = BitmapFactory.decodeFile(imgFilePathTwo);
                        idcardFont.setImageBitmap(mImageViewBitMap);
                    } else if (picType == 3) {
                        imgFilePathThree = takePhotoFilePath;
                        LogUtils.debug("开始回显图片:" + imgFilePathThree);
                        mImageViewBitMap = BitmapFactory.decodeFile(imgFilePathThree);
                        idcardBack.setImageBitmap(mImageViewBitMap);
                    } else if (picType == 4) {
                        imgFilePathFour = takePhotoFilePath;
                        LogUtils.debug("开始回显图片:" + imgFilePathFour);
                        mImageViewBitMap = BitmapFactory.decodeFile(imgFilePathFour);
                        handIdcard.setImageBitmap(mImageViewBitMap);
                    }
                } catch (Exception ex) {
                    LogUtils.warn("照片获取异常", ex);
                    SccaAuthSdkUtils.toast("照片获取异常，请重新获取", this);
                }
            }
            if (requestCode == FETCH_PHOTO_REQ_CODE) {
                LogUtils.debug("选择照片返回照片数据");
                try {
                    // The picker returns the chosen image's Uri as the data of the result intent.
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    // The DATA column read below holds the image's file path, which getFile later
                    // checks for existence before submission.
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    String imgName;
                    try {
                        cursor.moveToFirst();
                        imgName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    } finally {
                        // Closed in finally so the cursor is released even if reading the column
                        // throws.
                        cursor.close();
                    }
                    LogUtils.debug("选中的图片:" + imgName);
                    Bitmap mImageViewBitMap = null;
                    // Unlike the camera branch, this path comes from the media store, not from a
                    // file this activity created.
                    if (picType == 1) {
                        imgFilePathOne = imgName;
                        mImageViewBitMap = BitmapFactory.decodeFile(imgFilePathOne);
                        companyPhoto.setImageBitmap(mImageViewBitMap);
                    } else if (picType == 2) {
                        imgFilePathTwo = imgName;
                        LogUtils.debug("开始回显图片:" + imgFilePathTwo);
                        mImageViewBitMap = BitmapFactory.decodeFile(imgFilePathTwo);
                        idcardFont.setImageBitmap(mImageViewBitMap);
                    } else if (picType == 3) {
                        imgFilePathThree = imgName;
                        LogUtils.debug("开始回显图片:" + imgFilePathThree);
                        mImageViewBitMap = BitmapFactory.decodeFile(imgFilePathThree);
                        idcardBack.setImageBitmap(mImageViewBitMap);
                    } else if(picType == 4) {
                        imgFilePathFour = imgName;
                        LogUtils.debug("开始回显图片:" + imgFilePathFour);
                        mImageViewBitMap = BitmapFactory.decodeFile(imgFilePathFour);
                        handIdcard.setImageBitmap(mImageViewBitMap);
                    } else {
                        return;
                    }
                }catch (Exception ex){
                    LogUtils.warn("选中图片返回异常",ex);
                    SccaAuthSdkUtils.toast("照片选中异常，请重新获取",this);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // 选择法定代表人的类型
        if (v.getId() == R.id.selectLegalTypeLLayout) {
            // The chosen index maps into orgTypeActionSheet for the label and into cardTypeCode
            // for the submitted code; for example, index 0 shows "企业" and stores "C01".
            uiActionSheetView.a(orgTypeActionSheet, new a_2.f_2() {
                @Override
                public void onClick(int index) {
                    selectCardTypeCode = cardTypeCode[index];
                    legalTypeNameTV.setText(orgTypeActionSheet[index]);
                }
            });
            uiActionSheetView.b();
        } else if (v.getId() == R.id.companyPhoto) {
            // Slot numbers 1 to 4 here match the picType branches in takePhoto and
            // onActivityResult.
            selectPic(1);
        } else if (v.getId() == R.id.idcardFont) {
            selectPic(2);
        } else if (v.getId() == R.id.idcardBack) {
            selectPic(3);
        } else if (v.getId() == R.id.handIdcard) {
            selectPic(4);
        } else if (v.getId() == R.id.nextButton) {
            String createPhoneText = createPhone.getText().toString();
            String companyNameText = companyName.getText().toString();
            String companyNumberText = companyNumber.getText().toString();

            String legalNameText = legalName.getText().toString();
            String legalIdcardText = legalIdcard.getText().toString();
            String createPasswordText = createPassword.getText().toString();

            String selectCardTypeCodeText = selectCardTypeCode;

            // Checks run in a fixed order, and the first failure shows its toast and stops: agent
            // identity from the intent, organisation type, the six text fields, password match,
            // the agreement box, then the four files.
            if (SccaAuthSdkUtils.isAnyBlank(agentName, agentCertNum)) {
                SccaAuthSdkUtils.toast(getResources().getString(R.string.org_register_c_agent_error), OrgRegisterCActivity.this);
                return;
            }

            // 法定代表人的类型
            if (SccaAuthSdkUtils.isAnyBlank(selectCardTypeCodeText)) {
                SccaAuthSdkUtils.toast(getResources().getString(R.string.org_register_c_dept_type_error), OrgRegisterCActivity.this);
                return;
            }

            // 基本信息
            if (SccaAuthSdkUtils.isAnyBlank(createPhoneText, companyNameText, companyNumberText, legalNameText,
                    legalIdcardText, createPasswordText)) {
                SccaAuthSdkUtils.toast(getResources().getString(R.string.param_error), OrgRegisterCActivity.this);
                return;
            }
            // Compares the raw texts exactly, so a trailing space in only one field fails the
            // match.
            if (!createPassword.getText().toString().equals(repassword.getText().toString())) {
                SccaAuthSdkUtils.toast(getResources().getString(R.string.org_register_c_create_passwrod_error), OrgRegisterCActivity.this);
                return;
            }
            // 协议
            if (agreeRegister.isChecked()) {
                // 四张照片都必须存在
                File licenceFile = getFile(imgFilePathFour);
                // Paths are checked from slot four down to slot one, and the files go to the
                // request in that same order. getFile has already shown the toast, so returning is
                // enough.
                if (licenceFile == null) {
                    return;
                }
                File idcardOneFile = getFile(imgFilePathThree);
                if (idcardOneFile == null) {
                    return;
                }
                File idcardTwoFile = getFile(imgFilePathTwo);
                if (idcardTwoFile == null) {
                    return;
                }
                File idcardHandFile = getFile(imgFilePathOne);
                if (idcardHandFile == null) {
                    return;
                }

                // 显示加载中信息
                progressView.show();

                // 注册信息: 注册的手机号, 机构名称, 组织机构统一社会代码证，
                // 法定代表人名称， 证件号码， 登录密码， 机构类型，
                // 业务办理人的信息（姓名,身份证号)， 四张照片
                SccaAuthApi.registCompanyByPeople(OrgRegisterCActivity.this,
                        createPhoneText, companyNameText, companyNumberText, legalNameText,
                        legalIdcardText, createPasswordText, selectCardTypeCodeText, agentName,
                        agentCertNum, licenceFile, idcardOneFile, idcardTwoFile,
                        idcardHandFile,
                        new HttpCallBack() {
                            // Dismisses the progress view so the form is usable again, then shows
                            // the message passed to fail.
                            @Override
                            public void fail(String msg) {
                                progressView.dismiss();
                                SccaAuthSdkUtils.toast(msg, OrgRegisterCActivity.this);
                            }

                            /**
                             * 提交成功消息
                             */
                            @Override
                            public void success(JSONObject jsonObject) {
                                // Finishing removes this form from the back stack, so going back
                                // from the success screen does not return to it.
                                progressView.dismiss();
                                Intent mIntent = new Intent(OrgRegisterCActivity.this, OrgRegisterCSuccessActivity.class);
                                startActivity(mIntent);
                                finish();
                            }
                        }
                );
            } else {
                // An unchecked agreement box blocks submission before any photo is checked.
                SccaAuthSdkUtils.toast(getResources().getString(R.string.register_protocal), OrgRegisterCActivity.this);
                return;
            }
        } else {
            return;
        }
    }

    /**
     * 页面初始化时的内容
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_org_register_c);
        setTitleText(R.string.org_register_c_title);
        // The views are ready before the extras are read, so the form still shows even when the
        // extras turn out blank.
        initViews();

        agentName = getIntent().getStringExtra("userName");
        agentCertNum = getIntent().getStringExtra("idCard");
        phoneNumber = getIntent().getStringExtra("phoneNumber");

        // A blank name or ID only shows a toast. The activity stays open, and the next button
        // repeats this check and refuses to submit.
        if (SccaAuthSdkUtils.isAnyBlank(agentName, agentCertNum)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.param_error), OrgRegisterCActivity.this);
            return;
        }
        LogUtils.debug(agentName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true and becomes false on any denied entry; an empty permissions array leaves it
        // true, and the menu then opens.
        boolean canSelectPic = true;
        // 对权限信息进行判定，看看是否授权了
        for(int i = 0; i < permissions.length; i++) {
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                canSelectPic = false;
                // Each denied permission gets its own toast, so denying both shows two.
                SccaAuthSdkUtils.toast("权限"+permissions[i]+"申请失败", OrgRegisterCActivity.this);
            }
        }
        // requestCode is the picture type passed from selectPic, so the menu reopens for the same
        // slot; for example, code 2 targets the ID front.
        if (canSelectPic) {
            // 权限获取成功， 选择照片
            _selectPic(requestCode);
        }
    }
}
