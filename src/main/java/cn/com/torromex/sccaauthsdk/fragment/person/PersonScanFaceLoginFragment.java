/*
 * Logs a person in by face scan, for a user who has already logged in another way. initViews loads
 * the cached LoginUserInfo and, once basic real-name auth is done, puts its phone number in the
 * read-only name field. A click needs a cached jwtToken and a non-empty name; it fetches a uuid
 * from SccaAuthApi.getFaceLogonUUID, checks storage and camera permissions, then calls
 * startFaceScan. startFaceScan uses FaceCompManager for the identity-card ID type, with results
 * arriving in searchSuccess or searchFail; otherwise it uses SilentLivenessActivity, whose image
 * onActivityResult sends to nationalFaceAuth. Both paths end in doFaceLogin, and the fields
 * realName, idCardNumber, uuid and faceScanLogin carry state between these callbacks.
 */
package cn.com.torromex.sccaauthsdk.fragment.person;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;
import com.sensetime.liveness.silent.SilentLivenessActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonScanFaceLoginFragment extends BaseLoginFragment implements SearchResultListener {
    /**
     * 用户名字段
     */
    private EditText userName;
    /**
     * 人脸登录按钮
     */
    private Button personFaceLoginBtn;
    /**
     * 用户真实姓名
     */
    private String realName = "";
    /**
     * 用户身份证号
     */
    private String idCardNumber = "";
    /**
     * Holds the layout inflated in onCreateView; initViews looks up its widgets here.
     */
    private View view = null;
    /**
     * Stays empty until the UUID request succeeds; doFaceLogin sends whatever value it holds then.
     */
    private String uuid = "";
    /**
     * Read once in initViews from CacheUtils; supplies the name, ID number, ID type and nation
     * used by the scan steps.
     */
    private LoginUserInfo faceScanLogin = null;

    /**
     * 扫脸登录对应的请求码
     */
    protected static final int REQUEST_FACE_SCAN_PERMISSIONS = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_person_face_login_fragment, container, false);
        // Clears the inherited userNameText whenever the layout is inflated; the click handler
        // refills it from the name field.
        userNameText = "";
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initViews();
    }

    /**
     * 获取人脸扫描密钥失败时的提示
     */
    @Override
    public void onGetFaceScanSecretKeyFail(String msg) {
        SccaAuthSdkUtils.toast(msg, getActivity());
    }

    /**
     * 人脸扫描比对成功后的回调
     */
    @Override
    public void searchSuccess(FaceCheckEntity checkEntity, Activity act) {
        try {
            // Compares the scan against realName and idCardNumber, which were copied from the
            // cache when the uuid arrived. Only a true result goes on to doFaceLogin; any
            // exception while parsing becomes a retry toast.
            boolean facePassFlag = SccaAuthSdkUtils.checkFaceSimilarity(checkEntity, realName, idCardNumber, getActivity(), FaceAuthDisplayName.PERSON_SCAN_FACE_LOGON);
            if (facePassFlag) {
                //活体认证通过，去获取登录信息，然后进行跳转
                LogUtils.debug("活体认证通过，去获取登录信息，然后进行跳转");
                doFaceLogin();
            } else {
                SccaAuthSdkUtils.toast("认证不通过，请重试!", getActivity());
            }
        } catch (Exception e) {
            LogUtils.warn("活体认证解析数据失败", e);
            SccaAuthSdkUtils.toast("活体认证失败，请重试!", getActivity());
        }


    }

    /**
     * 人脸扫描比对失败后的回调，提示并上传失败信息
     */
    @Override
    public void searchFail(String msg, Activity act) {
        SccaAuthSdkUtils.toast(msg, getActivity());
        // Reports the failure with the same identity and display name used by the success check.
        SccaAuthSdkUtils.uploadFailAuthData(getActivity(), msg, idCardNumber, realName, FaceAuthDisplayName.PERSON_SCAN_FACE_LOGON);
    }

    /**
     * 登录时，不涉及登录方式和按钮的转换
     */
    @Override
    protected void loginBtnControl(boolean b) {

    }

    /**
     * 获取OCR密钥失败时的提示
     */
    @Override
    public void onGetOCRtSecretFail(String msg) {
        SccaAuthSdkUtils.toast(msg, getActivity());
    }

    @Override
    public void onCompareCancel() {
        LogUtils.debug("扫脸登录人脸对比取消");
    }

    /**
     * 初始化界面的相关视图
     */
    private void initViews() {
        userName = view.findViewById(R.id.userName);
        // The user cannot type a name. The field holds only the cached phone number, so with no
        // cache, or with baseAuth "0", it stays empty and a click shows the account hint.
        userName.setEnabled(false);
        personFaceLoginBtn = view.findViewById(R.id.personFaceLoginBtn);
        personFaceLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.debug("开始人脸登录");
                // Read from the cache at each click; an empty token means there was no earlier
                // login, so no request is made.
                final String jwtToken = CacheUtils.getJwtToken(getActivity());
                userNameText = userName.getText().toString();
                //用户输入判断
                if (TextUtils.isEmpty(jwtToken)) {
                    SccaAuthSdkUtils.toast(getResources().getString(R.string.token_not_exists), getActivity());
                } else {
                    // 用户输入信息不为空；则向后台申请
                    if (!TextUtils.isEmpty(userNameText)) {
                        progressView.show();
                        //获取人脸登录的uuid
                        SccaAuthApi.getFaceLogonUUID(getActivity(), userNameText, jwtToken, new HttpCallBack() {
                            @Override
                            public void success(JSONObject jsonObject) {
                                progressView.dismiss();
                                JSONObject data = SccaAuthSdkUtils.getJSONObject("data", jsonObject);
                                // The uuid is kept for doFaceLogin; realName and idCardNumber are
                                // copied from the cache for the scan and its result callbacks.
                                uuid = SccaAuthSdkUtils.getJsonString("uuid", data);
                                realName = faceScanLogin.getRealName();
                                idCardNumber = faceScanLogin.getIdNumber();
                                // Runtime permission checks apply only from API 23; on older
                                // versions the scan starts directly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    String[] permissions = null;
                                    List<String> lackedPermission = null;
                                    // Example: storage granted and camera denied gives the list
                                    // [CAMERA], which is requested with code 1; with both granted
                                    // the list stays null and the scan starts at once.
                                    if (!(getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                            PackageManager.PERMISSION_GRANTED)) {
                                        lackedPermission = new ArrayList<String>();
                                        lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    }
                                    if (!(getActivity().checkSelfPermission(Manifest.permission.CAMERA) ==
                                            PackageManager.PERMISSION_GRANTED)) {
                                        if (lackedPermission == null) {
                                            lackedPermission = new ArrayList<String>();
                                        }
                                        lackedPermission.add(Manifest.permission.CAMERA);
                                    }
                                    if (lackedPermission != null) {
                                        permissions = new String[lackedPermission.size()];
                                        lackedPermission.toArray(permissions);
                                        // Code 1 is the value onRequestPermissionsResult checks
                                        // before restarting the scan.
                                        requestPermissions(permissions, 1);
                                    } else {
                                        startFaceScan();
                                    }
                                } else {
                                    startFaceScan();
                                }
                            }

                            @Override
                            public void fail(String msg) {
                                progressView.dismiss();
                                SccaAuthSdkUtils.toast(msg, getActivity());
                            }
                        });
                    } else {
                        SccaAuthSdkUtils.toast(getResources().getString(R.string.account_hint), getActivity());
                    }
                }
            }
        });
        // Runs during setup, before any click, so the UUID callback and startFaceScan can read
        // faceScanLogin later.
        faceScanLogin = CacheUtils.getFaceScanLogin(getActivity());
        if (faceScanLogin == null) {
            LogUtils.warn("扫脸登录时，找不到上一个登录信息");
            SccaAuthSdkUtils.toast("请先使用其它方式登录一次后再进行扫脸登录", getActivity());
        } else {
            String baseAuth = faceScanLogin.getBaseAuth();
            // Any baseAuth other than "0" counts as having basic real-name auth and fills in the
            // phone number.
            if (!baseAuth.equals("0")) {
                userName.setText(faceScanLogin.getPhoneNumber());
            } else {
                LogUtils.warn("当前用户还没有进行基础实名认证");
                SccaAuthSdkUtils.toast("请先使用其它方式登录并完成基础实名认证", getActivity());
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.debug("授权返回");
        boolean hasAllGranted = true;
        // Each requested permission is checked. With [STORAGE, CAMERA] and results [GRANTED,
        // DENIED], one toast names CAMERA and the scan does not start.
        for (int i = 0; i < permissions.length; i++) {
            // Check if request for this permission was granted
            LogUtils.debug("权限" + permissions[i] + "授权结果");
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                SccaAuthSdkUtils.toast("权限" + permissions[i] + "申请失败", getActivity());
                hasAllGranted = false;
            }
        }
        if (hasAllGranted) {
            if (requestCode==1) {
                startFaceScan();
            }
        }

    }

    public void startFaceScan() {

        // The ID type chooses the liveness engine: FaceCompManager reports back through this
        // fragment as SearchResultListener, while the other path uses an activity result keyed by
        // SENSE_TIME_REQUEST_CODE.
        if (SccaAuthSdkUtils.isIdTypeIdentity(faceScanLogin.getIdType())) {
            //通过第三方活体检测获取活体检测结果
            FaceCompManager.getInstance().startFaceCheck(getActivity(), SccaAuthConfig.scanType, realName, idCardNumber, this);
        } else {
            Intent intent = new Intent(getActivity(), SilentLivenessActivity.class);
            startActivityForResult(intent, SccaAuthConfig.SENSE_TIME_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is matched; resultCode is not checked, and success is judged by
        // whether fetchNationImg returns a non-empty image.
        if (requestCode == SccaAuthConfig.SENSE_TIME_REQUEST_CODE) {
            LogUtils.debug("当前为出入境类型人脸登录");

            String base64Image = SccaAuthSdkUtils.fetchNationImg();
            if (!TextUtils.isEmpty(base64Image)) {
                // Verifies the image against the cached name, nation, ID number and ID type; only
                // success continues to doFaceLogin.
                SccaAuthApi.nationalFaceAuth(getActivity(), faceScanLogin.getRealName(), base64Image, faceScanLogin.getNation(), faceScanLogin.getIdNumber(), faceScanLogin.getIdType(), new HttpCallBack() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        doFaceLogin();
                    }

                    @Override
                    public void fail(String msg) {
                        SccaAuthSdkUtils.toast(msg, getActivity());
                    }
                });
            } else {
                LogUtils.debug("出入境活体认证返回图片不存在，请检查");
                SccaAuthSdkUtils.toast("活体认证失败，请重试!", getActivity());
            }
        }
    }

    public void doFaceLogin() {
        // Sends the token re-read from the cache, the uuid from the earlier request and the
        // userNameText from the click, so it must follow a successful UUID request.
        final String jwtToken = CacheUtils.getJwtToken(getActivity());
        progressView.show();
        SccaAuthApi.authenFaceLogonSdk(getActivity(), userNameText, uuid, jwtToken, new HttpCallBack() {

            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                LogUtils.debug("人脸登录成功");
                if (SccaAuthConfig.loginCallBack != null) {
                    // Unlike account login, the callback gets the whole reply as a JSON string,
                    // not the cached login data.
                    SccaAuthConfig.loginCallBack.success(jsonObject.toString());
                } else {
                    // 清空前面的栈，然后会进入默认的界面
                    ActivityManager.getInstance().logout();
                    SccaAuthSdkUtils.startActivity(getActivity(), PersonProfileActivity.class);
                }
            }

            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg, getActivity());
            }
        });
    }
}
