/*
 * Runs the "mine" profile tab: the presenter loads the user, and showUserInfo fills in the name
 * and avatar and reveals the logout button, whose visibility then serves as the logged-in flag for
 * the avatar and subscribe rows. Changing the avatar goes from an avatar tap to a bottom dialog,
 * then to the camera (request 1) or the gallery (request 2) once permissions are granted.
 * onActivityResult then resolves a file, shows a wait dialog and asks the presenter to upload it,
 * and showAvatarUploaded redraws the avatar and closes that dialog. The camera output path is kept
 * in saved state so it survives recreation of the fragment while the camera is in front.
 */
package com.eldero.android.product.component.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.eldero.android.complat.b.BaseFragment;
import com.eldero.android.complat.utils.CameraIntentUtils;
import com.eldero.android.complat.utils.FileExists;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.SettingActivity;
import com.eldero.android.product.appproject.opinion.OpinionActivity;
import com.eldero.android.product.component.favorite.activity.FavoriteActivity;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.message.MessageActivity;
import com.eldero.android.product.component.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.login.LoginHelper;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.File;
import java.util.List;

/**
 * Acts as both the MineContract view that the presenter calls back and the single click listener
 * for every row bound below.
 */
public class MineFragment extends BaseFragment<MinePresenter> implements MineContract.View, View.OnClickListener {

    @BindView(R.id.user_avatar_linear)
    LinearLayout avatarLinear;
    @BindView(R.id.mine_user_avatar)
    ImageView avatarImg;
    @BindView(R.id.home_right_logout)
    Button logoutBtn;//退出登录
    @BindView(R.id.mine_message_tv)
    TextView messageRl;
    @BindView(R.id.mine_myfavor_tv)
    TextView myfavorRl;
    @BindView(R.id.mine_subscribe_tv)
    TextView subscribeRl;
    @BindView(R.id.mine_feedback_tv)
    TextView feedbackRl;
    @BindView(R.id.mine_setting_tv)
    TextView settingRl;
    @BindView(R.id.mine_offlinedownload_tv)
    TextView offlineRl;
    @BindView(R.id.home_right_user_name)
    TextView user_name;

    /**
     * Set only by showUserInfo with a non-null bean and never cleared, even on logout; upload,
     * subscribe and logout all read it.
     */
    private UserInfoBean mUserInfoEntity;
    /**
     * Read from SpUtils under "login_type", defaulting to "1" when nothing is stored.
     */
    private String logintype;
    private ProgressDialog waitDialog; //上传头像的等待框
    /**
     * Absolute path that the camera is told to write to; it is set when the camera option is taken
     * and read back in the request-1 branch of onActivityResult.
     */
    private String fileName;

    @Override
    protected int getLayoutId() {
        return R.layout.product_mine_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the pending camera path so a result arriving after recreation can still
            // find the photo.
            fileName = savedInstanceState.getString("fileName");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileName", fileName);
    }

    @Override
    protected void initView(View view) {
        // All eight views share onClick, which tells them apart by view id.
        avatarLinear.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        subscribeRl.setOnClickListener(this);
        myfavorRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        offlineRl.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        settingRl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The loaded user comes back asynchronously through showUserInfo.
        presenter.loadUserInfo();
        logintype = SpUtils.getInstance().getString("login_type","1");
    }

    @Override
    public void setPresenter() {
        presenter = new MinePresenter();
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showUserInfo(UserInfoBean mUserInfoEntity) {
        // Nobody logged in: the tab stays signed out.
        if (mUserInfoEntity == null) {
            return;
        }
        this.mUserInfoEntity = mUserInfoEntity;
        // Showing the logout button is what onClick later checks to decide whether a user is
        // logged in.
        logoutBtn.setVisibility(View.VISIBLE);
        user_name.setText(mUserInfoEntity.getName());
        loadAvatar(mUserInfoEntity.getHeadurl(), avatarImg);
    }

    /**
     * These contract callbacks do nothing on this screen.
     */
    @Override
    public void showLoginInfo(String logintype,String lastLoginTime,String loginIp) {

    }

    @Override
    public void showUsedApps(List<LightAppBean> apps) {

    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void showMedalList(List<WearingMedalBean> medals) {
    }

    @Override
    public void showRecentApps(List<LightAppBean> apps) {

    }

    @Override
    public void showOftenApps(List<LightAppBean> apps) {
    }

    @Override
    public void showFavoriteApps(List<LightAppBean> apps) {
    }

    @Override
    public void showCollectionList(List<LightAppBean> apps) {
    }

    /**
     * Centre-crops the image at the given URL into the view; the default avatar drawable is used
     * as both the placeholder and the error image, so a failed load still shows it.
     */
    private void loadAvatar(String bezier, ImageView avatarImg) {
        ImageLoader2.Builder builder = new ImageLoader2.Builder();
        builder.setImageView(avatarImg);
        builder.setUrl(bezier);
        builder.setCenterCrop(true);
        builder.setPlaceholder(R.drawable.mine_user_avatar);
        builder.setErrorRes(R.drawable.mine_user_avatar);
        builder.load();
    }

    @SuppressLint("CheckResult")
    public void showChooseDialog(){
        RxPermissions permissionRequester = new RxPermissions(getActivity());
        // The dialog is dismissed by the chosen option, by the cancel button or by touching
        // outside it.
        final AlertDialog chooseDialog = new AlertDialog.Builder(getActivity()).create();
        chooseDialog.setCanceledOnTouchOutside(true);
        Window window = chooseDialog.getWindow();
        // Without a window the dialog is never shown and no listeners are attached.
        if (window == null) {
            return;
        }
        // Shown before setContentView so that the AlertDialog has already built its own content,
        // which the custom bottom-sheet layout then replaces.
        chooseDialog.show();
        window.setContentView(R.layout.submit_choose_bottom_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager windowManager = getActivity().getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();//获取屏幕分辨率
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Spans the full screen width and sits at the bottom, with a transparent background so the
        // layout's own shape shows.
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(lp);

        // RxPermissions' ensure turns each tap into a single boolean that is true only when every
        // listed permission is granted; bindToLifecycle drops the subscription with the fragment.
        RxView.clicks(window.findViewById(R.id.takephoto))
                .compose(bindToLifecycle())
                .compose(permissionRequester.ensure(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(granted -> {
                    // The dialog closes whether or not permission was granted.
                    chooseDialog.dismiss();
                    if (granted) {
                        File dir = PathUtils.getPublicDirectory(Environment.DIRECTORY_PICTURES);
                        if(dir==null) return;
                        // Builds a name such as <pictures dir>/<current millis>.jpg, so each
                        // capture gets a new file.
                        fileName = dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                        File currentFile = new File(fileName);
                        final Intent intent = CameraIntentUtils.getTakePhotoIntent(currentFile);
                        // Request code 1 is matched by the camera branch of onActivityResult.
                        startActivityForResult(intent, 1);
                    } else {
                        ToastUtils.show("相机权限申请失败");
                    }
                });

        RxView.clicks(window.findViewById(R.id.album))
                .compose(bindToLifecycle())
                .compose(permissionRequester.ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(granted -> {
                    chooseDialog.dismiss();
                    if (granted) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 2 is matched by the gallery branch of onActivityResult.
                        startActivityForResult(intent, 2);
                    } else {
                        ToastUtils.show("您没有授权，请在设置中打开授权");
                    }
                });

        window.findViewById(R.id.cancle).setOnClickListener(v -> chooseDialog.dismiss());
    }

    /**
     * Blocks touches outside the dialog until showAvatarUploaded dismisses it.
     */
    public void showWaitDialog() {
        // The dialog is created only while the activity is not finishing; otherwise waitDialog keeps
        // its earlier value, which may be null.
        if (!getActivity().isFinishing()) {
            waitDialog = new ProgressDialog(getActivity());
            waitDialog.setMessage(getString(R.string.please_wait_uploadhead));
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception here, for example from null result data, is printed and the pick is
        // dropped with no dialog shown.
        try {
            if (resultCode == Activity.RESULT_OK && requestCode == 2) { //相册
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                // Turns the gallery content URI into a local File for upload.
                File file = FileExists.uriToFile(getActivity(),uri);

                // A missing file ends the flow before the wait dialog appears, so there is nothing
                // to dismiss later.
                if (!file.exists()) {
                    return;
                }
                showWaitDialog();
                // mUserInfoEntity is set here because the chooser opens only while the logout
                // button is visible, and only showUserInfo makes it visible.
                presenter.uploadHeadPic(mUserInfoEntity.getLoginname(),file,getActivity());
            } else if (resultCode == Activity.RESULT_OK && requestCode == 1) { //拍照
                // Relies on fileName from showChooseDialog, or on the copy restored in onCreate
                // after recreation.
                File file = new File(fileName);
                if (!file.exists()) {
                    return;
                }
                showWaitDialog();
                presenter.uploadHeadPic(mUserInfoEntity.getLoginname(),file,getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showAvatarUploaded(String bezier) {
        loadAvatar(bezier, avatarImg);
        // Null when showWaitDialog skipped creating it because the activity was finishing.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        ToastUtils.show(R.string.uploadhead_success);


    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The avatar and subscribe rows use the logout button's visibility as the login test, settings
     * asks LoginHelper, and favourites, messages and feedback open without any check.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.user_avatar_linear://用户头像编辑
                // Only GONE counts as logged out; any other visibility leads to the chooser.
                if (logoutBtn.getVisibility() == View.GONE) {//当前未登录
                    showLoginPrompt();
                } else {
                    showChooseDialog();
                }
                break;
            case R.id.mine_subscribe_tv://订阅管理
                if (logoutBtn.getVisibility() == View.GONE) {//当前未登录
                    showLoginPrompt();
                } else {
                    SubscribeMyListActivity.start(getActivity(), mUserInfoEntity.getLoginname());
                }
                break;
            case R.id.mine_myfavor_tv: // 我的收藏
                intent = new Intent(getActivity(), FavoriteActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_message_tv: // 我的消息
                intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_setting_tv:
                boolean isLogin = LoginHelper.isLoggedIn(getContext());
                if (isLogin) {
                    intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请先登录");
                }
                break;
            case R.id.mine_feedback_tv:
                intent = new Intent(getActivity(), OpinionActivity.class);
                startActivity(intent);
                break;
            case R.id.home_right_logout:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.mine_logout_title);
                builder.setMessage(R.string.mine_logout_message);
                // On confirm, clears the auth SDK's stored login, passes the user's name and type
                // to the presenter, and resets the header to its logged-out look; hiding the
                // logout button is what makes later avatar and subscribe taps go to login.
                builder.setPositiveButton(R.string.sure, (dialog, which) -> {
                    SccaAuthSdkUtils.clearLoginInfo(getActivity());
                    presenter.saveUserAndSubscribe(mUserInfoEntity.getName(), mUserInfoEntity.getType());
                    logoutBtn.setVisibility(View.GONE);
                    avatarImg.setImageResource(R.drawable.mine_user_avatar);
                    // The name field becomes a prompt inviting the user to log in.
                    user_name.setText("立即登录");
                    dialog.dismiss();
                });
                builder.setNegativeButton(R.string.cancle, (dialog, which) -> dialog.dismiss());
                builder.show();
                break;
            default:
                break;
        }
    }

    private void showLoginPrompt(){
        // Opens the auth SDK's login screen.
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

}
