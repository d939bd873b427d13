/*
 * Shows the signed-in user's profile as a list of rows and lets the user change their avatar. Each
 * resume fetches user info from the server, stores it with CacheUtils and rebuilds the rows from
 * the cache, even when the request fails. Avatar changes run header tap, action sheet, permission
 * request, then gallery pick or camera capture into tempFile, a square uCrop crop, upload, and an
 * update of the cached icon id followed by a refresh. Row taps open edit screens by row code; the
 * email row goes through phone verification first and opens the email editor only when that screen
 * returns "email".
 */
package cn.velrilor.zwxt.ui.info;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.UserInfoBean;
import cn.velrilor.zwxt.entity.UserEntity;
import cn.velrilor.zwxt.loader.GlideLoadr;
import cn.velrilor.zwxt.permission.XPermission;
import cn.velrilor.zwxt.ui.auth.AuthCentreActivity;
import cn.velrilor.zwxt.ui.update.UpdateEmailActivity;
import cn.velrilor.zwxt.ui.update.UpdateNickNameActivity;
import cn.velrilor.zwxt.ui.update.VerificationPhoneActivity;
import cn.velrilor.zwxt.utils.AuthenticationUtils;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.FileUtils;
import cn.velrilor.zwxt.view.ActionSheet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yalantis.ucrop.UCrop;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends TitleBaseActivity {

    private TextView tvLevel;
    private TextView tvLevelDes;
    private TextView tvAuth;
    private UserInfoAdapter mUserInfoAdapter;
    /**
     * Set just before the camera is launched and read back when request 1003 returns. It is kept
     * in the saved instance state so that a recreated activity still has it.
     */
    private File tempFile; //头像

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the views are built, so a camera result arriving in a recreated activity
        // can still find the captured file.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        }
        setContentView(R.layout.activity_user_info);
        initViews();
        initListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null when no photo has been taken yet; onCreate then restores null.
        outState.putSerializable("tempFile", tempFile);
    }

    @Override
    protected void initViews() {
        tvLevel = findViewById(R.id.tvLevel);
        tvLevelDes = findViewById(R.id.tvLevelDes);
        tvAuth = findViewById(R.id.tvAuth);
        mUserInfoAdapter = new UserInfoAdapter();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mUserInfoAdapter);
    }

    @Override
    protected void initListener() {
        mUserInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only codes 1001, 1003, 1004 and 1005 are handled, so tapping the account row
                // (1002) or any company row (2001 to 2007) does nothing.
                UserEntity item = (UserEntity) adapter.getItem(position);
                switch (item.getCode()){
                    case 1001: //昵称
                        launchActivity(UpdateNickNameActivity.class,null);
                        break;
                    case 1003: //真实姓名
                    case 1004: //身份证号
                        launchActivity(AuthCentreActivity.class,null);
                        break;
                    case 1005: //邮箱地址
                        // Email changes start at the verification screen, for result;
                        // onActivityResult opens the email editor only if that screen comes back
                        // with updateKey "email".
                        Bundle b = new Bundle();
                        b.putString("updateKey","email");
                        b.putString("type","1004");
                        launchActivityByCode(VerificationPhoneActivity.class,b,Constants.CALLBACK_RESULT);
                        break;
                }
            }
        });

        tvAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity(AuthCentreActivity.class,null);
            }
        });

        findViewById(R.id.tvHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet(); //头像选择
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check is separate from the if/else chain below, so the email branch runs
        // independently of the image request codes.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.CALLBACK_RESULT) {
            if(data!=null && "email".equals(data.getStringExtra("updateKey"))){
                launchActivity(UpdateEmailActivity.class,null);
            }
        }
        // The camera writes to the file passed as EXTRA_OUTPUT, so the result intent is ignored
        // and the stored tempFile is cropped instead; if tempFile is null nothing happens.
        if (requestCode == Constants.TAKECODECODE && resultCode == Activity.RESULT_OK) {
            if (tempFile != null){
                imgCrop(Uri.fromFile(tempFile));
            }
        } else if (requestCode == Constants.FROMLOCALCODE && resultCode == Activity.RESULT_OK) {
            // The gallery returns the chosen image's URI in the result intent.
            if (data != null) {
                Uri uri = data.getData();
                imgCrop(uri);
            }
        }else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK){
            // The crop output URI is turned into a file path because updateHeader uploads a File.
            Uri resultUri = UCrop.getOutput(data);
            String realFilePathFromUri = FileUtils.getRealFilePathFromUri(getApplicationContext(), resultUri);
            updateHeader(realFilePathFromUri);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including from the edit screens, so their changes
        // show; updateHeader also calls onResume directly after an upload.
        refreshUserData();
    }

    @Override
    public void refreshUserData() {
        HttpParams params = new HttpParams();
        // Sends an empty JSON body; the server response is the whole user record.
        HttpManager.post(HttpApi.getUserInfo).upJson(params).execute(new SimpleCallBack<UserInfoBean>() {
            @Override
            public void onError(ApiException e) {
                // On failure the screen is still rebuilt from whatever user is already cached, so
                // older data is shown instead of nothing.
                loadData();
            }
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                CacheUtils.saveUser(userInfoBean);
                loadData();
            }
        });
    }

    public void loadData() {
        // A fresh list is built each call and setNewData replaces the adapter's contents, so rows
        // never accumulate across refreshes.
        List<UserEntity> mList = new ArrayList<>();
        mList.clear();
        // With no cached user the method returns before touching the title, rows, avatar or level,
        // leaving the screen as it was.
        if(CacheUtils.getUser()==null){ return; }
        // userType 0 gives the five personal rows with codes 1001 to 1005; any other value gives
        // the seven company rows with codes 2001 to 2007.
        if (CacheUtils.getUser().getUserType()==0){ //个人信息
            setHeaderTitle("个人信息");
            mList.add(new UserEntity(1001, "昵称：",CacheUtils.getUser().getNickName(), "未设置昵称",true));
            mList.add(new UserEntity(1002, "帐号：", CacheUtils.getUser().getHidePhoneNumber(), "",false));
            mList.add(new UserEntity(1003, "真实姓名：", CacheUtils.getUser().getHideRealName(), "未认证",false));
            mList.add(new UserEntity(1004, "身份证号：", CacheUtils.getUser().getHideIdNumber(), "未认证",false));
            mList.add(new UserEntity(1005, "邮箱地址：", CacheUtils.getUser().getEmail(), "未设置邮箱地址",true));
        }else {
            setHeaderTitle("法人信息");
            mList.add(new UserEntity(2001, "企业名称：",CacheUtils.getUser().getProviderName(), "",false));
            mList.add(new UserEntity(2002, "帐号：", CacheUtils.getUser().getHidePhoneNumber(), "",false));
            mList.add(new UserEntity(2003, "企业类型：", AuthenticationUtils.getLegalType(CacheUtils.getUser().getLegalType()), "",false));
            mList.add(new UserEntity(2004, "法定代表人：", CacheUtils.getUser().getHideRealName(), "",false));
            mList.add(new UserEntity(2005, "法定代表人证件类型：", "身份证", "",false));
            mList.add(new UserEntity(2006, "法定代表人身份证号：", CacheUtils.getUser().getHideIdNumber(), "未认证",false));
            mList.add(new UserEntity(2007, "统一社会信用代码：", CacheUtils.getUser().getSetupCode(),"未设置",false));
        }
        mUserInfoAdapter.setNewData(mList);
        // The avatar comes from the cached icon id, which updateHeader replaces after a successful
        // upload.
        GlideLoadr.loaderHeader(this, CacheUtils.getUser().getIconId(), (ImageView) findViewById(R.id.ivHeader));
        tvLevel.setText(CacheUtils.getUser().getLevelName());
    }

    /**
     * 上传头像actionsheet
     */
    public void actionSheet() {
        ActionSheet sheet = new ActionSheet(this);
        sheet.setOnActionSheetSelected(new ActionSheet.OnActionSheetSelected() {
            @Override
            public void onClick(int which) {
                // which is the index of the chosen sheet item; sendPermission treats 0 as gallery
                // and 1 as camera.
                sendPermission(which);
            }
        });
        sheet.show();
    }

    /**
     * 申请权限
     * @param which
     */
    public void sendPermission(final int which){
        // Choosing the gallery asks for storage permissions only; any other choice also asks for
        // the camera.
        String[] permission=which==0?new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}
        :new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        XPermission.requestPermissions(this, 16, permission,new XPermission.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                // A value other than 0 or 1 gets permissions but launches nothing.
                if (which == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(Intent.createChooser(intent, "请选择图片"), Constants.FROMLOCALCODE);
                } else if (which == 1) {
                    // A timestamped name gives each capture its own file, and keeping it in the
                    // field is how onActivityResult finds the photo, since the camera result
                    // carries no path.
                    tempFile = new File(FileUtils.getFileDir(), System.currentTimeMillis() + ".jpg");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    startActivityForResult(intent, Constants.TAKECODECODE);
                }
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                // Only a permanent denial shows a toast; an ordinary denial ends silently.
                if (alwaysDenied){
                    toast("您没有同意获取相关权限，请在应用管理中打开权限！");
                }
            }
        });
    }

    /**
     * 剪切图片
     *
     * @param uri
     */
    public void imgCrop(Uri uri) {
        // The crop produces a lossless PNG in a 1:1 frame, scaled to at most 200 by 200 pixels.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG); //设置输出格式
        options.setCompressionQuality(100); //设置输出图片的压缩质量
        options.setAllowedGestures(1, 2, 3); //各标签页允许的手势
        options.setMaxScaleMultiplier(5); //设置裁剪的最大倍数
        options.setDimmedLayerColor(Color.parseColor("#AA000000")); //设置边框阴影的颜色
        options.setShowCropFrame(true); //显示裁剪边框
        options.setShowCropGrid(false); //隐藏裁剪的网格
        options.setHideBottomControls(true); //隐藏底部工具条
        options.setCropFrameColor(Color.WHITE);
        options.setCropFrameStrokeWidth(2);
        options.setCropGridColor(Color.GREEN);
        options.setStatusBarColor(Color.WHITE);
        options.withAspectRatio(1, 1); //设置剪切框比例
        options.withMaxResultSize(200,200); //指定输出的最大尺寸
        // The crop output goes to a new timestamped PNG in the same directory; uCrop returns it
        // under UCrop.REQUEST_CROP, which onActivityResult passes on to updateHeader.
        UCrop.of(uri, Uri.fromFile(new File(FileUtils.getFileDir(),System.currentTimeMillis() + ".png")))
                .withOptions(options)
                .start(this);
    }

    /**
     * 上传头像
     * @param path
     */
    public void updateHeader(String path) {
        File file = new File(path);
        HttpParams params = new HttpParams();
        // The image is sent as a multipart part named "file" carrying the file's own name.
        params.put("file",file,file.getName(), null);
        // The base activity's progressDialog is handed to the callback for the duration of the
        // upload.
        HttpManager.post(HttpApi.headImg).params(params).execute(new ProgressDialogCallBack<Long>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                // The base error handling runs first, then the server's message is shown.
                super.onError(e);
                toast(e.getMessage());
            }
            @Override
            public void onSuccess(Long aLong) {
                // The server answers with a numeric id for the new image; it is written into the
                // cached user as a string, and onResume re-fetches the profile so loadData shows
                // the new avatar.
                UserInfoBean user = CacheUtils.getUser();
                user.setIconId(String.valueOf(aLong));
                CacheUtils.saveUser(user);
                onResume();
            }
        });
    }

}
