/*
 * Collects an offline registration form for an organization and submits it with three photos.
 * Clicks on the organization-certificate, ID-front and ID-back images go through selectPic, which
 * checks permissions, then through _selectPic, which records picType and offers the gallery or the
 * camera. onActivityResult uses picType to store the returned file path in imgFilePathOne,
 * imgFilePathTwo or imgFilePathThree and to show the image. On the submit button, submitData
 * checks the fields in a fixed order, reads the legal-representative and account rows through
 * inputDataMap, and sends text parameters plus compressed image files through
 * SccaAuthApi.offlineRegister.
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
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.domain.FileDomain;
import cn.com.torromex.sccaauthsdk.domain.ImageEditInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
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

/**
 * 离线方式注册 企事业单位
 */
public class OfflineOtherOrgRegisterActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{
	/**
	 * 传入的参数
	 */
    String agentName = "";
    /**
     * Set from the "idCard" intent extra in onCreate and sent as agentCertNum in submitData.
     */
    String agentIdCard = "";
    String phoneNumber = "";
	/**
	 * 能否提供单位证件
	 */
    private int dwzjCheck = -1;
    private RadioGroup dwzjLx;
    /**
     * 提供证件
     */
    private LinearLayout zjArea;

    private LinearLayout selectCertType;
    private a_2 uiActionSheetView = null;
    /**
     * The text at the index chosen here is shown in zjlx, and the index itself is kept in
     * zjlxIndex.
     */
    private String[]zjlxActionSheet = new String[]{"营业执照","统一社会信用代码", "其他单位证照"};
    private TextView zjlx;//证件类型
    /**
     * Stays -1 until a certificate type is picked; submitData adds deptType from zjlxActionSheet
     * only when it is not -1.
     */
    private int zjlxIndex = -1;
    /**
     * 提供单位证件，
     */
    private EditText zjhm;//证件号码
    
    /**
     * 机构名称
     */
    private EditText jgmc;
    
    /**
     * 机构证照，身份证照输入
     */
    private ImageView jgzpBtn;//组织机构证照
    private LinearLayout fddbrInfo;
    private ImageView sfzFront;//身份证正面
    private ImageView sfzBack;//身份证背面

    /**
     * 法定代表人信息
     */
    private int[] infoImage = new int[]{R.drawable.scca_icon_user_login, R.drawable.scca_icon_person_info};
    private String[] infoHint = {"请输入法定代表人姓名", "请输入法定代表人居民身份证号"};
    private String[] infoKey = new String[]{"fddbrXm", "fddbrSfzh"};
    
    /**
     * 账号信息
     */
    private LinearLayout accountInfo;
    
    /**
     * Parallel arrays like infoImage: row 0 is the phone, and rows 1 and 2 are the password and
     * its confirmation. submitData compares the values stored under the keys "password" and
     * "newPassword".
     */
    private int[] accountInfoImage = new int[]{R.drawable.scca_icon_iphone, R.drawable.scca_icon_password, R.drawable.scca_icon_password};
    private String[] accountInfoHint = {"请输入手机号", "请输入6-20位包含数字和字母的密码", "请再次输入密码"};
    private String[] accountInfoKey = new String[]{"accountPhone","password","newPassword"};
    
    private List<ImageEditInfo> list = null;//输入框列表
    private List<ImageEditInfo>accountList = null;//账号列表

    
    /**
     * Filled by validateInput and validateAccountInput as they read each row, including empty
     * values. Entries persist between submit attempts and are overwritten on the next pass.
     */
    private Map<String, String> inputDataMap = new HashMap<String, String>();

    
    private Button doNext;//注册
    private CheckBox agreeRegister;//同意协议

    
    /**
     * 记录点击的是那张图片
     */
    private int picType = -1;
    
    private String[] imageActionSheet = new String[]{"从相册选择图片", "拍照"};
    
    /**
     * These differ from the picType values 1 to 3, which selectPic reuses as permission request
     * codes, so the two kinds of callback cannot be confused.
     */
    private static final int TAKE_PHOTO_REQ_CODE = 20;//拍照请求码
    private static final int FETCH_PHOTO_REQ_CODE = 30;//本地选择图片
    
    //图片上传结果处理
    private Uri mImageUriOne = null;
    /**
     * Empty until a photo result arrives; submitData treats an empty string as "not uploaded".
     */
    private String imgFilePathOne = "";

    private Uri mImageUriTwo = null;
    private String imgFilePathTwo = "";

    private Uri mImageUriThree = null;
    private String imgFilePathThree = "";

    /**
     * Path of the file created for the latest camera launch. Only one such path exists, so the
     * slot it lands in is decided by picType when the camera result returns.
     */
    private String takePhotoFilePath = "";


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            LogUtils.debug("照片返回处理");
            if(requestCode==TAKE_PHOTO_REQ_CODE){
                //拍照返回
                LogUtils.debug("拍照返回照片数据");
                try{
                    ImageView backUrl = null;
                    Bitmap bitmap = null;
                    if(picType==1){
                        // The camera app has written into the file created in _takePic, so its
                        // saved path becomes the stored path for this slot. Example: with picType
                        // 2 it is stored in imgFilePathTwo and shown in sfzFront.
                        imgFilePathOne = takePhotoFilePath;
                        LogUtils.debug("开始回显图片:"+imgFilePathOne);
                        bitmap = BitmapFactory.decodeFile(imgFilePathOne);
                        backUrl = jgzpBtn;
                    }else if(picType==2){
                        imgFilePathTwo = takePhotoFilePath;
                        LogUtils.debug("开始回显图片:"+imgFilePathTwo);
                        bitmap = BitmapFactory.decodeFile(imgFilePathTwo);
                        backUrl = sfzFront;
                    }else{
                        imgFilePathThree = takePhotoFilePath;
                        LogUtils.debug("开始回显图片:"+imgFilePathThree);
                        bitmap = BitmapFactory.decodeFile(imgFilePathThree);
                        backUrl = sfzBack;
                    }
                    // BitmapFactory.decodeFile returns null when the file cannot be decoded, so
                    // the view is cleared in that case while the path stays set.
                    backUrl.setImageBitmap(bitmap);//显示图片
                }catch (Exception e){
                    LogUtils.warn("照片获取异常", e);
                    SccaAuthSdkUtils.toast("照片获取异常，请重新获取",this);
                    return;
                }
            }
            if(requestCode==FETCH_PHOTO_REQ_CODE){
                LogUtils.debug("选择照片返回照片数据");
                try{
                    // A gallery pick returns a content URI. The "_data" column is queried to get a
                    // file path, because submitData builds File objects from these path strings.
                    Uri uri = data.getData();
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    String imagePath;
                    try {
                        cursor.moveToFirst();
                        imagePath = cursor.getString(cursor.getColumnIndex("_data"));
                    } finally {
                        // Closed in finally so the cursor is released even if reading the column
                        // throws.
                        cursor.close();
                    }
                    LogUtils.debug("选中的图片:"+imagePath);
                    Bitmap bitmap = null;
                    ImageView backUrl = null;
                    if(picType==1){
                        imgFilePathOne = imagePath;
                        bitmap = BitmapFactory.decodeFile(imgFilePathOne);
                        backUrl = jgzpBtn;
                    }else if(picType==2){
                        imgFilePathTwo = imagePath;
                        LogUtils.debug("开始回显图片:"+imgFilePathTwo);
                        bitmap = BitmapFactory.decodeFile(imgFilePathTwo);
                        backUrl = sfzFront;
                    }else{
                        imgFilePathThree = imagePath;
                        LogUtils.debug("开始回显图片:"+imgFilePathThree);
                        bitmap = BitmapFactory.decodeFile(imgFilePathThree);
                        backUrl = sfzBack;
                    }
                    backUrl.setImageBitmap(bitmap);//显示图片
                }catch (Exception e){
                    LogUtils.warn("选中图片返回异常", e);
                    SccaAuthSdkUtils.toast("照片选中异常，请重新获取",this);
                    return;
                }
            }
        }
    }

    /**
     * 检查权限后选择图片，未授权时先申请权限
     * @param picType 图片类型，同时作为权限请求码
     */
    private void selectPic(int picType){
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED||ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
            //当前没有授权，需要进行授权
            LogUtils.debug("当前没有权限，需要进行授权");
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA
            };
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
                requestPermissions(permissions,picType);
            }
        }else{
            _selectPic(picType);
        }
    }

    private void selectPicFromLocal() {
        //直接选择已有的图片进行传递
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        //调用相册获取图片
        startActivityForResult(intent, FETCH_PHOTO_REQ_CODE);
    }

    /**
     * Builds a capture intent whose output is a newly created image file. It returns the intent,
     * the file's absolute path and the URI together in a FileDomain, so the caller can keep the
     * path for the later result.
     */
    private FileDomain _takePic(){
        FileDomain domain = new FileDomain();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //开始创建文件
        File file = SccaAuthSdkUtils.createImgFile(this);
        Uri fileUri = null;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            //7.0系统
            fileUri = FileProvider.getUriForFile(this,this.getPackageName()+".fileprovider",file);
        }else{
            fileUri = Uri.fromFile(file);
        }

        //写入返回URI
        if(fileUri!=null){
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
            // Lets the camera app write into the content URI it receives.
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        //img本地路径
        domain.setIntent(cameraIntent);
        domain.setImageFilePath(file.getAbsolutePath());
        domain.setImageUri(fileUri);
        return domain;

    }

    /**
     * Stores picType before showing the choices, so whichever result arrives later is routed to
     * this slot. A callback is registered on uiActionSheetView for imageActionSheet: index 0 opens
     * the gallery, index 1 the camera, and any other index does nothing.
     */
    private void _selectPic(int picType){
        this.picType = picType;
        uiActionSheetView.a(imageActionSheet, new a_2.f_2() {
            @Override
            public void onClick(int index) {
                LogUtils.debug("菜单点击了["+index+"]");
                if(index==0){
                    //直接选择已有的图片进行传递
                    selectPicFromLocal();
                }else if(index==1){
                    //新拍照片进行传递
                    takePhoto();
                }
            }
        });
        uiActionSheetView.b();
    }


    /**
     * Checks resolveActivity first, so startActivityForResult is never called when no app handles
     * ACTION_IMAGE_CAPTURE; that case shows the "camera not found" toast instead.
     */
    private void takePhoto() {
        //创建拍照逻辑
        if(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(getPackageManager())!=null){
            //点击了拍摄照片按钮
            Intent intent = null;
            try {
                //开始创建文件
                if(picType==1){
                    FileDomain domain = _takePic();
                    takePhotoFilePath = domain.getImageFilePath();
                    mImageUriOne = domain.getImageUri();
                    intent = domain.getIntent();
                }else if(picType==2){
                    FileDomain domain = _takePic();
                    takePhotoFilePath = domain.getImageFilePath();
                    mImageUriTwo = domain.getImageUri();
                    intent = domain.getIntent();
                }else{
                    FileDomain domain = _takePic();
                    takePhotoFilePath = domain.getImageFilePath();
                    mImageUriThree = domain.getImageUri();
                    intent = domain.getIntent();
                }
                // A failure while creating the file or intent is caught below, and the camera is
                // then not started.
                startActivityForResult(intent, TAKE_PHOTO_REQ_CODE);
            }catch (Exception e){
                LogUtils.warn("图片创建失败", e);
                SccaAuthSdkUtils.toast("图片创建失败!", this);
                return;
            }
        }else{
            SccaAuthSdkUtils.toast("找不到相机应用", this);
        }
    }

    //表单信息填写
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_other_org_offline_register);
        super.setTitleText(R.string.offline_org_title);
        // getStringExtra returns null for a missing extra, which replaces the empty-string
        // defaults.
        agentName = getIntent().getStringExtra("userName");
        agentIdCard = getIntent().getStringExtra("idCard");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        //初始化按钮
        initViews();
        initFddbrxx();
        initAccount();
    }

    private void initViews(){
        // Created once here and reused by both the image-source choice in _selectPic and the
        // certificate-type choice in onClick.
        uiActionSheetView = new a_2(this);
        dwzjLx = (RadioGroup)findViewById(R.id.dwzjLx);
        dwzjLx.setOnCheckedChangeListener(this);
        zjArea = (LinearLayout)findViewById(R.id.zjArea);
        //证件选择
        selectCertType = (LinearLayout) findViewById(R.id.selectCertType);
        selectCertType.setOnClickListener(this);
        zjlx = (TextView)findViewById(R.id.zjlx);
        zjhm = (EditText)findViewById(R.id.zjhm);
        //jgmc、jgzp、sfzf、sfzb
        fddbrInfo = (LinearLayout)findViewById(R.id.fddbrInfo);
        jgzpBtn = (ImageView)findViewById(R.id.jgzpBtn);//jgzpBtn添加事件
        jgzpBtn.setOnClickListener(this);
        
        sfzFront = (ImageView)findViewById(R.id.sfzFront);
        sfzFront.setOnClickListener(this);
        sfzBack = (ImageView)findViewById(R.id.sfzBack);
        sfzBack.setOnClickListener(this);
        
        doNext = (Button)findViewById(R.id.doNext);
        doNext.setOnClickListener(this);
        
        jgmc = (EditText)findViewById(R.id.jgmc);
        
        accountInfo = (LinearLayout)findViewById(R.id.accountInfo);
        
        agreeRegister = (CheckBox) findViewById(R.id.agreeRegister);
    }

    /**
     * 初始化法定代表人信息
     */
    private void initFddbrxx() {
    	// Clearing the container and replacing the list keeps rows from being duplicated if this
    	// method runs again.
    	fddbrInfo.removeAllViews();
        list = new ArrayList<ImageEditInfo>();
        for (int i = 0; i < infoImage.length; i++) {
            // Inflated with a null parent and then added with addView, so the row's own root
            // layout parameters are not applied from a parent.
            View v = LayoutInflater.from(this).inflate(R.layout.scca_org_register_info_item, null);
            EditText editText = (EditText) v.findViewById(R.id.val);
            editText.setHint(infoHint[i]);
            ImageView imageView = (ImageView) v.findViewById(R.id.img);
            imageView.setImageResource(infoImage[i]);
            ImageEditInfo imageEditInfo = new ImageEditInfo();
            imageEditInfo.setKey(infoKey[i]);
            imageEditInfo.setEditText(editText);
            imageEditInfo.setTips(infoHint[i]);
            list.add(imageEditInfo);
            fddbrInfo.addView(v);
        }
    }
    
    /**
     * 初始化用户账号信息
     */
    private void initAccount(){
    	accountInfo.removeAllViews();
    	accountList = new ArrayList<ImageEditInfo>();
    	 for (int i = 0; i < accountInfoImage.length; i++) {
    		 View v = LayoutInflater.from(this).inflate(R.layout.scca_org_register_info_item, null);
             EditText editText = (EditText) v.findViewById(R.id.val);
             editText.setHint(accountInfoHint[i]);
             ImageView imageView = (ImageView) v.findViewById(R.id.img);
             imageView.setImageResource(accountInfoImage[i]);
             //第二、三个框是密码
             if(i>0) {
            	 LogUtils.debug("设置密码类型");
            	 editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
             }
             ImageEditInfo imageEditInfo = new ImageEditInfo();
             imageEditInfo.setKey(accountInfoKey[i]);
             imageEditInfo.setEditText(editText);
             imageEditInfo.setTips(accountInfoHint[i]);
             accountList.add(imageEditInfo);
             accountInfo.addView(v);
    	 }
   	 	
    }

    /**
     * 检查输入是否有空的
     * @return 全部已填写时为true
     */
    private boolean validateInput(){
        // Stops at the first empty row and shows that row's hint as the toast. Values are stored
        // before the check, so rows up to and including the empty one are in inputDataMap.
        // Example: name filled and ID empty stores both (the ID as "") and shows "请输入法定代表人居民身份证号".
        for (ImageEditInfo model : list) {
            inputDataMap.put(model.getKey(), model.getEditText().getText().toString());
            if(TextUtils.isEmpty(model.getEditText().getText().toString())){
                LogUtils.warn("数据不完整!");
                SccaAuthSdkUtils.toast(model.getTips(),this);
                return false;
            }
        }
        //验证都通过了
        return true;
    }
    
    /**
     * 检查输入是否有空的
     * @return 全部已填写时为true
     */
    private boolean validateAccountInput(){
        // Same rule as validateInput for the phone and both password rows. Returning true
        // guarantees that "password" and "newPassword" are non-empty in inputDataMap.
        for (ImageEditInfo model : accountList) {
            inputDataMap.put(model.getKey(), model.getEditText().getText().toString());
            if(TextUtils.isEmpty(model.getEditText().getText().toString())){
                LogUtils.warn("数据不完整!");
                SccaAuthSdkUtils.toast(model.getTips(),this);
                return false;
            }
        }
        //验证都通过了
        return true;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        LogUtils.debug("选择了"+checkedId);
        this.dwzjCheck = checkedId;
        //修改区域
        if (checkedId==R.id.dwzjCan){
            zjArea.setVisibility(View.VISIBLE);
        }else {
            zjArea.setVisibility(View.GONE);
        }
    }

	@Override
	public void onClick(View v) {
        // The certificate-type choice writes zjlxIndex and the zjlx text. All other clicks fall
        // through to the image or submit handling.
        if(v.getId()==R.id.selectCertType){
            //选择证件类型
            uiActionSheetView.a(zjlxActionSheet, new a_2.f_2() {
                @Override
                public void onClick(int index) {
                    zjlxIndex = index;
                    zjlx.setText(zjlxActionSheet[zjlxIndex]);
                }
            });
            uiActionSheetView.b();
        }else{
            // Maps the clicked image to its picType (1, 2 or 3). The submit button leaves ri at
            // -1, so it never opens the picker.
            int ri = -1;
            if(v.getId()==R.id.jgzpBtn){
                //点击了机构证照
                ri=1;
            }else if (v.getId()==R.id.sfzFront){
                ri=2;
            }else if(v.getId()==R.id.sfzBack){
                ri=3;
            }else if(v.getId()==R.id.doNext){
                submitData();
            }
            if(ri!=-1){
                //打开照片
                selectPic(ri);
            }
        }

	}
	/**
	 * 收集数据，提交注册
	 */
	private void submitData() {
		// Each check shows a toast and returns, so only the first problem is reported. The order
		// is: certificate choice, organization name, type and number, organization photo, legal
		// representative rows, ID front, ID back, account rows, password match, agreement.
		if(dwzjCheck==-1){
			SccaAuthSdkUtils.toast("请选择能否提供单位证件",this);
			return;
		}
		
		String deptName = jgmc.getText().toString();
		
		if(TextUtils.isEmpty(deptName)){
			SccaAuthSdkUtils.toast("请输入机构名称",this);
			return;
		}
		String zjlxValue = zjlx.getText().toString();
		String zjhmValue = zjhm.getText().toString();

		// Type and number are required only when the unit can provide certificates (dwzjCan).
		// Otherwise zjhmValue may be empty and is still sent as socialCreditCode.
		if(dwzjCheck==R.id.dwzjCan) {
			if(TextUtils.isEmpty(zjlxValue)) {
				SccaAuthSdkUtils.toast("请选择证件类型",this);
				return;
			}
			
			if(TextUtils.isEmpty(zjhmValue)) {
				SccaAuthSdkUtils.toast("请输入证件号码",this);
				return;
			}
		}
		
		
        // The photo paths are empty strings until a camera result or gallery pick sets them, so
        // emptiness means that image was never chosen.
        if(TextUtils.isEmpty(imgFilePathOne)){
            SccaAuthSdkUtils.toast("请上传机构证件照片", this);
            
            return;
        }

        if(!validateInput()){
            return;
        }

        if(TextUtils.isEmpty(imgFilePathTwo)){
            SccaAuthSdkUtils.toast("请上传居民身份证正面照片",this);
            return;
        }
        
        if(TextUtils.isEmpty(imgFilePathThree)){
            SccaAuthSdkUtils.toast("请上传居民身份证背面照片", this);
            return;
        }
        //需要验证手机号、密码
        
        //验证是否输入错误
        if(!validateAccountInput()) {
        	return;
        }
        // Compared exactly, including case. Both values were just written by validateAccountInput.
        String password =inputDataMap.get("password");
        String newPassword =inputDataMap.get("newPassword");
        if(!password.equals(newPassword)) {
        	SccaAuthSdkUtils.toast(getString(R.string.register_pwd_neq_tips),OfflineOtherOrgRegisterActivity.this);
        	return;
        }
        
        
        if(!agreeRegister.isChecked()){
        	SccaAuthSdkUtils.toast(getString(R.string.register_check_protocal_tips),OfflineOtherOrgRegisterActivity.this);
        	return;
        }

        //写入参数
		Map<String,String> params = new HashMap<String,String>();
		params.put("username", inputDataMap.get("accountPhone"));//用户名
		params.put("deptName", deptName);
		params.put("socialCreditCode", zjhmValue);//统一信用代码
		params.put("deptPerson", inputDataMap.get("fddbrXm"));
		params.put("deptPersonCode", inputDataMap.get("fddbrSfzh"));
		params.put("password", inputDataMap.get("password"));
		if(zjlxIndex!=-1) {
			params.put("deptType", zjlxActionSheet[zjlxIndex]);//证件名称
		}
		//推广员
		params.put("agentName", agentName);
		params.put("agentCertNum", agentIdCard);
		params.put("deptType", "01");
		
		
        //准备文件
        Map<String,File> imgMap = new HashMap<String,File>();
        //压缩图片
        imgMap.put("orgPhotoSide", SccaAuthSdkUtils.qualityCompress(new File(imgFilePathOne)));
        imgMap.put("idCardPhotoSide", SccaAuthSdkUtils.qualityCompress(new File(imgFilePathTwo)));
        imgMap.put("idCardPhotoBack", SccaAuthSdkUtils.qualityCompress(new File(imgFilePathThree)));
        //填充参数和文件后，需要开始上传
        progressView.show();
        SccaAuthApi.offlineRegister(this,params, imgMap, new HttpCallBack() {
            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg,OfflineOtherOrgRegisterActivity.this);
            }
            @Override
            public void success(JSONObject result) {
                progressView.dismiss();
                LogUtils.debug("提交成功!");
                // finish removes the form, so back navigation from the success screen does not
                // return to it.
                SccaAuthSdkUtils.startActivity(OfflineOtherOrgRegisterActivity.this,OrgRegisterCSuccessActivity.class);
                finish();
            }
        });
		
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allSuc = true;
        for(int i=0;i<permissions.length;i++){
            //授权没有成功
            if(grantResults[i]!=PackageManager.PERMISSION_GRANTED){
                SccaAuthSdkUtils.toast("权限"+permissions[i]+"申请失败",OfflineOtherOrgRegisterActivity.this);
                allSuc = false;
            }
        }
        if(allSuc) {
            _selectPic(requestCode);
        }
    }
}
