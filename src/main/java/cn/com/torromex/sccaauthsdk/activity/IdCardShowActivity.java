/*
 * Shows the identity-card fields cached by an earlier OCR step as editable rows, lets the user
 * correct them, and on confirmation routes by the intent's "opType" extra. For "personBaseAuth" it
 * posts the name and card number straight to the server. For every other type it starts a face
 * check whose outcome comes back through searchSuccess or searchFail on this activity. On a
 * passing comparison, searchSuccess sends the photos and face image to a server call chosen again
 * by opType, then returns a result code, reports a QR scan, or refreshes the user. onClick must
 * fill realName and idCardNumber before either request reads them.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.IdCardItem;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.MyOcrIdCardData;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LiveAuthCallBack;
import cn.com.torromex.sccaauthsdk.listener.QrCodeScanCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.QRCodeScanAuthUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;
import com.galsafen.ocrmanager.OcrManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 进行身份证信息确认并进行活体认证及服务器交互
 */
public class IdCardShowActivity extends BaseActivity implements View.OnClickListener,SearchResultListener {

    /**
     * Container that initViews fills with one inflated label-and-value row per entry of text.
     */
    private LinearLayout showContent;
    private Button nextBtn;
    //实体类集合
    private List<IdCardItem> list = null;
    //标题信息
    private String[] text = {"姓         名", "身份证号", "性         别", "民         族",  "出生日期", "住         址", "签发机关", "签发时间", "有效期限"};
    /**
     * Keys matched to text by index; they look up values in the OCR map and become each EditText's
     * tag, which onClick reads to find the name and card-number rows. Both arrays must keep the
     * same length and order.
     */
    private String[] tag = {"username", "cardNumber", "sex", "nation", "birth", "address","organization" , "startTime", "expireDate"};
    /**
     * Both stay empty until onClick copies them from the rows; the request and face-check code
     * below read them from here.
     */
    private String realName = "";
    private String idCardNumber = "";
    /**
     * Filled in initViews from the OCR cache and sent as idCardPhotoSide and idCardPhotoBack in
     * searchSuccess; they stay empty when no cache was found.
     */
    String idCardPhotoSide = "";
    String idCardPhotoBack = "";
    String phoneNumber = "";

    /**
     * 个人完成基础实名认证
     */
    private void _personBaseAuth(){
        // Shown before the request and dismissed in both callbacks, so the screen is blocked until
        // the server answers.
        progressView.show();
        LoginUserInfo userInfo = CacheUtils.getLoginUserInfo(this);
        // The phone number comes from the cached login info, so a login must already be cached
        // when this runs.
        SccaAuthApi.personBaseAuth(this, "111",realName,idCardNumber, userInfo.getPhoneNumber(), "",new HttpCallBack() {
            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg,IdCardShowActivity.this);
            }

            @Override
            public void success(JSONObject data) {
                progressView.dismiss();
                // On success the cached login is updated with the confirmed name and number and a
                // base-auth flag of "1", so later reads of the cache see the user as
                // authenticated; the caller receives result code 100.
                userInfo.setRealName(realName);
                userInfo.setIdNumber(idCardNumber);
                userInfo.setBaseAuth("1");
                CacheUtils.saveLoginUserInfo(IdCardShowActivity.this,userInfo);
                setResult(100);
                finish();
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        showContent = (LinearLayout) findViewById(R.id.showContent);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);
        // 获取注册临时存储信息
        MyOcrIdCardData idCard = CacheUtils.getRegisterOcrCache(this);
        // Uses the same keys as tag. If the cache is missing the map stays empty, every row shows
        // no value, and onClick then rejects the empty fields.
        Map<String, String> rerultInfo = new HashMap<>();
        if(idCard==null){
            LogUtils.warn("身份信息不存在，请检查!");
        }else{
            rerultInfo.put("username", idCard.getName());
            rerultInfo.put("cardNumber", idCard.getIdNum());
            rerultInfo.put("sex", idCard.getGender());
            rerultInfo.put("nation", idCard.getNation());
            rerultInfo.put("birth", idCard.getBirthday());
            rerultInfo.put("address",idCard.getAddress());
            rerultInfo.put("organization", idCard.getAuthority());
            rerultInfo.put("expireDate", idCard.getTimeLimit());
            // The photo entries use keys that are not in tag, so they are not shown as rows; they
            // are copied into the fields just below instead.
            rerultInfo.put("idCardPhotoSide",idCard.getFrontBitmap());
            rerultInfo.put("idCardPhotoBack",idCard.getBackBitmap());
            rerultInfo.put("startTime",idCard.getStartTime());

            idCardPhotoSide = rerultInfo.get("idCardPhotoSide");
            idCardPhotoBack = rerultInfo.get("idCardPhotoBack");
            // The phone number is read only when cached OCR data exists; otherwise it stays an
            // empty string.
            phoneNumber = getIntent().getStringExtra("phoneNumber");
        }
        //清除ocr临时缓存信息
        CacheUtils.clearRegisterOcr(this);

        // The OCR cache is cleared before the rows are built, so from here on the rows and the
        // photo fields hold the only copy of the scanned data.
        list = new ArrayList<>();
        //动态加载的视图
        View view = null;
        // One row per label. For example, i = 1 gives the label "身份证号", tag "cardNumber", and an
        // EditText pre-filled with the OCR card number.
        for (int i = 0; i < text.length; i++) {
            // Inflated without a parent and attached to showContent at the end of each pass.
            view = LayoutInflater.from(this).inflate(R.layout.scca_idcard_info_item, null);
            TextView tv = (TextView) view.findViewById(R.id.title);
            tv.setText(text[i]);
            EditText et = (EditText) view.findViewById(R.id.titleVal);
            et.setText(rerultInfo.get(tag[i]));
            //给EditText设置标签
            et.setTag(tag[i]);
            IdCardItem idCardItem = new IdCardItem();
            //保存et和tv的实体类
            idCardItem.setEt(et);
            idCardItem.setTv(tv);
            // 保存实体类
            list.add(idCardItem);
            showContent.addView(view);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_idcard_show);
        super.setTitleText(R.string.msg_confirm);
        // Must run after setContentView, because initViews looks up views in that layout.
        initViews();
    }

    /**
     * 开始进行人脸识别
     */
    private void startFaceScan(){
        OcrManager.getInstance();
        // Upper-cases the card number, for example a trailing "x" becomes "X". The face check, and
        // the later searchSuccess and searchFail calls, use this changed value.
        idCardNumber = idCardNumber.toUpperCase();
        //人脸识别对比
        FaceCompManager.getInstance().startFaceCheck(this,SccaAuthConfig.scanType,realName,idCardNumber,this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextBtn) {
            String text2 = "", content2 = "";
            // Copies the name and card-number rows into the fields. The loop returns at the first
            // empty row, so no request starts, although rows before it may already have updated
            // realName or idCardNumber.
            for (IdCardItem idCardItem : list) {
                content2 = idCardItem.getEt().getTag().toString();
                text2 = idCardItem.getEt().getText().toString();
                //EditText中输入的身份证信息若存在为空，提示用户并不进行认证
                if (TextUtils.isEmpty(text2)) {
                    SccaAuthSdkUtils.toast(getResources().getString(R.string.param_error),this);
                    return;
                }
                if (content2.equals("username")) {
                    realName = text2 ;
                }
                if (content2.equals("cardNumber")) {
                    idCardNumber = text2;
                }
                LogUtils.debug("获取的值:"+idCardItem.getEt().getText().toString());
            }

            //判断当前操作属性
            String opType = getIntent().getStringExtra("opType");
            // For registration, the edited name and number must equal the realName and idNumber
            // extras. If either extra is absent, equals returns false and registration stops here.
            if("register".equals(opType)){
                String oldName = getIntent().getStringExtra("realName");
                String oldIdCard = getIntent().getStringExtra("idNumber");
                if(!realName.equals(oldName) || !idCardNumber.equals(oldIdCard)){
                    LogUtils.warn("OCR识别信息与注册带入信息不一致，不能继续注册");
                    SccaAuthSdkUtils.toast("OCR识别的身份证与传入的证件信息不匹配",this);
                    return ;
                }
            }
            // Base authentication skips the face check entirely. Every other opType, including a
            // registration that passed the check above, falls through to startFaceScan.
            if("personBaseAuth".equals(opType)){
                //完成基础信息认证
                LogUtils.debug("当前为个人完成基础实名认证，直接请求成功后返回");
                _personBaseAuth();
                return;
            }
            //认证进行人脸识别
            startFaceScan();
        }
    }

    @Override
    public void onGetFaceScanSecretKeyFail(String failMsg) {
        SccaAuthSdkUtils.toast(failMsg,this);
    }

    @Override
    public void onCompareCancel() {
        LogUtils.debug("IdCardShowActivity 活体认证返回");
    }

    @Override
    public void searchFail(String s, Activity activity) {
        // Dismisses the progress view, shows the failure text, and reports the failed attempt with
        // the name and card number last set by onClick and startFaceScan.
        progressView.dismiss();
        LogUtils.warn("活体认证失败结果:"+s);
        SccaAuthSdkUtils.toast(s,this);
        FaceAuthDisplayName faceAuthDisplayName = FaceAuthDisplayName.PERSON_AUTH;
        String opType = getIntent().getStringExtra("opType");
        if("qrCode".equals(opType)){
            //使用二维码进行扫码进行认证
            faceAuthDisplayName = FaceAuthDisplayName.PERSON_AUTH;
        }
        SccaAuthSdkUtils.uploadFailAuthData(this, s, idCardNumber, realName, faceAuthDisplayName);
    }

    @Override
    public void searchSuccess(FaceCheckEntity checkEntity, Activity activity) {
        // Exceptions thrown while this method builds and sends the request are caught below and
        // shown as a retry message.
        try {
            String opType = getIntent().getStringExtra("opType");
            FaceAuthDisplayName faceAuthDisplayName = FaceAuthDisplayName.PERSON_AUTH;
            if("qrCode".equals(opType)){
                //使用二维码进行扫码进行认证
                faceAuthDisplayName = FaceAuthDisplayName.PERSON_AUTH;
            }

            String img64 = checkEntity.getImg64();
            //使用去双方数据进行人脸相似度比较
            boolean checkResult = SccaAuthSdkUtils.checkFaceSimilarity(checkEntity,realName,idCardNumber, this,faceAuthDisplayName);
            if(checkResult){
                //通过后调用服务器认证接口
                progressView.show();
                // Arguments alternate key and value. Some branches send this map; the QR branch
                // changes it before sending.
                final Map<String, String> params = SccaAuthSdkUtils.initMap(
                        "phone", phoneNumber,
                        "idCard",idCardNumber, "realName", realName,
                        "idCardPhotoSide", idCardPhotoSide,
                        "idCardPhotoBack", idCardPhotoBack,
                        "personPhoto", img64);

                // Branches are checked in order: orgFaceAuth, personFaceAuth, qrCode, and then
                // every other value, including register and a missing extra.
                if("orgFaceAuth".equals(opType)){
                    //法人活体认证请转相关处理
                    LogUtils.debug("法人活体认证返回处理");
                    // The legal-person branch sends only the socialCreditCode and authLevel
                    // extras, not the photo map.
                    SccaAuthApi.companyChangeAuthenLevel(this, getIntent().getStringExtra("socialCreditCode"), getIntent().getStringExtra("authLevel"), new HttpCallBack() {
                        @Override
                        public void fail(String msg) {
                            progressView.dismiss();
                            SccaAuthSdkUtils.toast(msg,IdCardShowActivity.this);
                        }

                        @Override
                        public void success(JSONObject data) {
                            progressView.dismiss();
                            LogUtils.debug("法人认证完成，进行返回");
                            setResult(SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
                            finish();
                        }
                    });
                }else if("personFaceAuth".equals(opType)){
                    //个人信息认证通过
                    LogUtils.debug("个人认证通过");
                    // On success the caller gets AUTH_REAL_REQUEST_RESULT_CODE and this activity
                    // finishes; on failure it stays open with a message.
                    SccaAuthApi.faceCheck(this,params, new HttpCallBack() {
                        @Override
                        public void fail(String msg) {
                            progressView.dismiss();
                            SccaAuthSdkUtils.toast(msg,IdCardShowActivity.this);
                        }

                        @Override
                        public void success(JSONObject result) {
                            progressView.dismiss();
                            LogUtils.debug("个人中心认证完成，进行返回");
                            setResult(SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
                            finish();
                        }
                    });
                }else if("qrCode".equals(opType)){
                    //执行二维码处理逻辑
                    String qrType = getIntent().getStringExtra("qrType");
                    final String qrId = getIntent().getStringExtra("qrId");
                    //如果当前进入本界面表明是别人使用二维码来进行扫码过来
                    LogUtils.debug("当前为二维码扫码过来进行识别");
                    // The QR upload identifies the session by qrId, adds a fixed idCardType, and
                    // sends the phone as an empty string in place of phoneNumber.
                    params.put("qrId",qrId);
                    params.put("idCardType","111");
                    //手机身份号不传
                    params.put("phone","");
                    SccaAuthApi.qrcodeUploadImg(this, params, new HttpCallBack() {
                        @Override
                        public void fail(String msg) {
                            progressView.dismiss();
                            // 别人扫码推送，返回认证结果。
                            QRCodeScanAuthUtils.qRScanOver(IdCardShowActivity.this,qrId,false,"认证失败",qrType);
                            QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                            if(qrCodeScanCallBack!=null){
                                qrCodeScanCallBack.fail(IdCardShowActivity.this,qrType,msg);
                            }else{
                                SccaAuthSdkUtils.toast(msg,IdCardShowActivity.this);
                            }
                        }

                        @Override
                        public void success(JSONObject result) {
                            progressView.dismiss();
                            // 别人扫码推送，返回认证结果。
                            QRCodeScanAuthUtils.qRScanOver(IdCardShowActivity.this,qrId,true,"推送成功",qrType);
                        }
                    });
                }else {
                    // Default flow: after the face check succeeds on the server, the user record
                    // is refreshed using the cached phone number.
                    SccaAuthApi.faceCheck(this,params, new HttpCallBack() {
                        @Override
                        public void fail(String msg) {
                            progressView.dismiss();
                            SccaAuthSdkUtils.toast(msg,IdCardShowActivity.this);
                        }

                        @Override
                        public void success(JSONObject result) {
                            // The progress view is not dismissed here; it stays up until
                            // personUserSearch answers.
                            LogUtils.debug("活体认证成功，返回主界面");
                            LoginUserInfo cacheUserInfo = CacheUtils.getLoginUserInfo(IdCardShowActivity.this);
                            SccaAuthApi.personUserSearch(IdCardShowActivity.this, cacheUserInfo.getPhoneNumber(), new HttpCallBack() {
                                @Override
                                public void fail(String msg) {
                                    LogUtils.debug("用户信息刷新失败:"+msg);
                                    progressView.dismiss();
                                    SccaAuthSdkUtils.toast("用户信息获取失败，请重新登录",IdCardShowActivity.this);
                                }

                                @Override
                                public void success(JSONObject data) {
                                    LogUtils.debug("刷新用户成功");
                                    progressView.dismiss();
                                    //返回C端的个人信息界面
                                    activity.finish();
                                    LiveAuthCallBack liveAuthCallBack = SccaAuthConfig.liveAuthCallBack;
                                    if(liveAuthCallBack!=null){
                                        //回调处理
                                        liveAuthCallBack.success();
                                    }else{
                                        //用户已经认证成功需要重新登录
                                        ActivityManager.getInstance().logout();
                                        SccaAuthSdkUtils.startActivity(IdCardShowActivity.this, PersonProfileActivity.class);
                                    }
                                }
                            });
                        }
                    });
                }
            }else{
                // The face did not match the entered name and card number; no server request is
                // made.
                SccaAuthSdkUtils.toast(getResources().getString(R.string.confirm_self),this);
            }
        }catch (Exception e){
            LogUtils.warn("活体认证异常，请稍后再试",e);
            SccaAuthSdkUtils.toast("活体认证异常，请重试!",this);
        }
    }
}
