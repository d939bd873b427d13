/*
 * Collects an organisation's details and its legal representative's identity for the next
 * registration step, LegalRegisterFiveActivity. Each of the three picture slots (organisation
 * certificate, ID front, ID back) works the same way. A tap records the view in tagImageView and
 * shows an action sheet. After the permission request, the gallery or the camera opens. The
 * returned picture is compressed, and getView uses the recorded view to store the compressed path
 * and pick the target ImageView. isVal must pass before the text fields and stored paths are
 * bundled to the next screen, and an OK result from that screen closes this one with RESULT_OK.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.bean.BottomResp;
import cn.velrilor.zwxt.permission.XPermission;
import cn.velrilor.zwxt.utils.CompressUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.FileUtils;
import cn.velrilor.zwxt.utils.Validator;
import cn.velrilor.zwxt.view.ActionSheet;
import cn.velrilor.zwxt.view.BottomListView;
import cn.velrilor.zwxt.view.EditTextWithDel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.OnCompressListener;

/**
 * @Description 填写法人信息
 */

public class LegalRegisterFourActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * Checking rbBut01 shows lltype and rbBut02 hides it. isVal requires the certificate type and
     * number only while lltype is visible.
     */
    private RadioGroup radGroup;
    private LinearLayout lltype;
    private EditTextWithDel providerName;
    private TextView tvCerType;
    private EditTextWithDel setupCode;
    private ImageView ivCertificates;
    private EditTextWithDel legalUser;
    private EditTextWithDel legalIdNumber;
    private ImageView ivPositive;
    private ImageView ivBack;
    /**
     * Refilled from scratch on every tap of tvCerType, so the three options never pile up as
     * duplicates.
     */
    private List<BottomResp> selectList = new ArrayList<>();
    /**
     * Built on the first tap and reused afterwards, so its selection listener is attached only
     * once.
     */
    private BottomListView bottomListView;
    /**
     * The picture slot last tapped. It is read only when compression finishes, so it links the tap
     * to the slot that the asynchronous result fills.
     */
    private View tagImageView;

    /**
     * Absolute paths of the compressed pictures. They stay empty until a compression succeeds, and
     * isVal treats an empty path as a missing picture.
     */
    private String urlCertificates="";
    private String urlPositive="";
    private String urlBack="";


    // The camera's file and the tapped picture are kept, so that a photo taken while the screen was
    // recreated still reaches its slot.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempFile", tempFile);
        outState.putInt("tagImageView", tagImageView != null ? tagImageView.getId() : View.NO_ID);
    }

    /**
     * When no slot was tapped, the saved id is View.NO_ID. Android's findViewById returns null for
     * it, so tagImageView comes back null.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        tempFile = (File) savedInstanceState.getSerializable("tempFile");
        tagImageView = findViewById(savedInstanceState.getInt("tagImageView"));
    }

    /**
     * initViews must run before initListener, because the listeners are attached to the fields it
     * fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_register_four);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        radGroup = (RadioGroup) findViewById(R.id.radGroup);
        lltype = (LinearLayout) findViewById(R.id.lltype);
        providerName = (EditTextWithDel) findViewById(R.id.providerName);
        tvCerType = (TextView) findViewById(R.id.tvCerType);
        setupCode = (EditTextWithDel) findViewById(R.id.setupCode);
        ivCertificates = (ImageView) findViewById(R.id.ivCertificates);
        legalUser = (EditTextWithDel) findViewById(R.id.legalUser);
        legalIdNumber = (EditTextWithDel) findViewById(R.id.legalIdNumber);
        ivPositive = (ImageView) findViewById(R.id.ivPositive);
        ivBack = (ImageView) findViewById(R.id.ivBack);

    }

    @Override
    protected void initListener() {
        // i is the id of the newly checked button. Any id other than the two handled leaves lltype
        // as it was.
        radGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i==R.id.rbBut01){
                    lltype.setVisibility(View.VISIBLE);
                }else if(i==R.id.rbBut02){
                    lltype.setVisibility(View.GONE);
                }

            }
        });

        // Only the label (key) reaches tvCerType. The code such as "C01" is not stored anywhere
        // and is not put into the next screen's bundle.
        tvCerType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectList.clear();
                selectList.add(new BottomResp("营业执照","C01"));
                selectList.add(new BottomResp("统一社会信用代码","C02"));
                selectList.add(new BottomResp("其他单位证照","C03"));
                if (bottomListView == null) {
                    bottomListView = new BottomListView(LegalRegisterFourActivity.this,false);
                    bottomListView.setMenuListener(new BottomListView.NextNodeMneuListner() {
                        @Override
                        public void onItemSelected(String key, Object value) {
                            tvCerType.setText(key);
                        }
                    });
                }
                bottomListView.setMenusList(selectList);
                bottomListView.show();
            }
        });

        // Launched with CALLBACK_RESULT, so onActivityResult can finish this screen once the next
        // step reports success.
        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isVal()){
                    Bundle bundle = new Bundle();
                    bundle.putString("providerName",providerName.getText().toString());
                    bundle.putString("setupCode",setupCode.getText().toString());
                    bundle.putString("ivCertificates", urlCertificates);
                    bundle.putString("legalUser", legalUser.getText().toString());
                    bundle.putString("legalIdNumber", legalIdNumber.getText().toString());
                    bundle.putString("ivPositive", urlPositive);
                    bundle.putString("ivBack", urlBack);

                    launchActivityByCode(LegalRegisterFiveActivity.class, bundle, Constants.CALLBACK_RESULT);

                }


            }
        });


        // All three slots share this activity's onClick, which tells them apart only later,
        // through tagImageView's id.
        ivCertificates.setOnClickListener(this);
        ivPositive.setOnClickListener(this);
        ivBack.setOnClickListener(this);


    }

    /**
     * The view is recorded before the sheet opens, because the chosen picture arrives
     * asynchronously and must be routed back to this slot.
     */
    @Override
    public void onClick(View view) {
        tagImageView = view;
        actionSheet();
    }

    /**
     * Checks run in screen order and stop at the first failure, so only one toast shows at a time.
     * The ID number is checked untrimmed with Validator.isIDCard. The three pictures count as
     * present only once their compressed path is stored.
     */
    public boolean isVal() {
        if (TextUtils.isEmpty(providerName.getText())) {
            toast("请输入机构名称");
            return false;
        }

        if (lltype.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(tvCerType.getText())) {
                toast("请选择证件类型");
                return false;
            }
            if (TextUtils.isEmpty(setupCode.getText())) {
                toast("请输入证件号码");
                return false;
            }
        }
        if (TextUtils.isEmpty(urlCertificates)) {
            toast("请选择机构证件");
            return false;
        }

        if (TextUtils.isEmpty(legalUser.getText())) {
            toast("请输入法定代表人/负责人姓名");
            return false;
        }

        if (!Validator.isIDCard(legalIdNumber.getText().toString())) {
            toast("请输入合法的法定代表人/负责人身份证号");
            return false;
        }


        if(TextUtils.isEmpty(urlPositive)){
            toast("请选择证件正面");
            return false;
        }

        if(TextUtils.isEmpty(urlBack)){
            toast("请选择证件反面");
            return false;
        }


        return true;
    }


    /**
     * A new sheet is built on every tap, and the index of the chosen entry is handed to
     * sendPermission.
     */
    public void actionSheet() {
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setOnActionSheetSelected(new ActionSheet.OnActionSheetSelected() {
            @Override
            public void onClick(int which) {
                sendPermission(which);
            }
        });
        actionSheet.show();
    }


    private File tempFile;

    /**
     * which 0 (gallery) asks for storage permissions only, and any other value also asks for
     * CAMERA. Once permissions are granted, only 0 and 1 start an activity, and any other index
     * does nothing.
     */
    public void sendPermission(final int which) {
        XPermission.requestPermissions(this, 16
                , which == 0 ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , new XPermission.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(Intent.createChooser(intent, "请选择图片"), Constants.FROMLOCALCODE);
                                break;
                            case 1:
                                // The camera writes into this file through EXTRA_OUTPUT and
                                // returns no data, so the file is kept in a field and saved in
                                // onSaveInstanceState.
                                tempFile = new File(FileUtils.getFileDir(), System.currentTimeMillis() + ".jpg");
                                //跳转到调用系统相机
                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                                startActivityForResult(takePictureIntent, Constants.TAKECODECODE);
                                break;

                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        // Only a permanent denial shows a toast. A one-time denial just returns
                        // without opening anything.
                        if (alwaysDenied) {
                            toast("您没有同意获取相关权限，请在应用管理中打开权限！");
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first branch is the camera and the second the gallery. Cancelled results
        // fall through and change nothing.
        if (requestCode == Constants.TAKECODECODE && resultCode == RESULT_OK) {
            luban(tempFile);
        } else if (requestCode == Constants.FROMLOCALCODE && resultCode == RESULT_OK) {
            // The picked content URI is turned into a filesystem path, because the compressor is
            // given a File.
            Uri uri = data.getData();
            String path = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
            luban(new File(path));
        }else if(resultCode == RESULT_OK && requestCode==Constants.CALLBACK_RESULT){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * CompressUtils.luban shows the loading dialog on start and dismisses it on success or error.
     * On success, the compressed file's path goes to the tapped slot.
     */
    public void luban(File file) {
        CompressUtils.luban(this, file, new OnCompressListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(File file) {
                dismissLoading();
                // getView runs before loaderImg as its argument, so the path field is updated even
                // when loaderImg skips loading because the activity is finishing.
                LegalRegisterFourActivity.loaderImg(LegalRegisterFourActivity.this, file.getAbsolutePath(), getView(file.getAbsolutePath()));
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                toast("图片处理失败");
            }
        });

    }


    /**
     * context is cast to Activity, so only an Activity may be passed. The slot's default frame
     * serves as both placeholder and error image, and Glide's memory cache is skipped for this
     * load.
     */
    public static void loaderImg(Context context, String url, ImageView imageView) {
        if (context != null && !((Activity) context).isFinishing()) {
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
    }

    /**
     * ivCertificates maps to frame 04 and ivPositive to frame 01. Every other view, ivBack
     * included, falls to frame 02.
     */
    public static int getDefImg(ImageView imageView){

        if(imageView.getId()==R.id.ivCertificates){
            return  R.mipmap.frame_card_img_04;
        }else if(imageView.getId()==R.id.ivPositive){
            return  R.mipmap.frame_card_img_01;
        }else {
            return  R.mipmap.frame_card_img_02;
        }

    }


    /**
     * Besides returning the view, this stores url into the matching path field. Any id other than
     * the first two is treated as the back of the ID.
     */
    public ImageView getView(String url) {
        if(tagImageView.getId()==R.id.ivCertificates){
            urlCertificates=url;
            return ivCertificates;
        }else if(tagImageView.getId()==R.id.ivPositive){
            urlPositive=url;
            return ivPositive;
        }else{
            urlBack=url;
            return ivBack;
        }
    }






}
