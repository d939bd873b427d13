/*
 * Drives the first step of legal-person registration and picks one of two paths from the type
 * chosen in a bottom sheet. For "其他机构" (code C04), the fields and agreement are hidden, and the
 * button opens LegalRegisterFourActivity with no data, for manual review. For any other type, the
 * form is validated and posted to HttpApi.verify, and on success a face check runs on the
 * representative's name and ID number. Every face result is logged to the server; a pass opens
 * LegalRegisterOneActivity with the entered data, and a failure shows an alert. Either child
 * screen returning OK finishes the host activity.
 */
package cn.velrilor.zwxt.ui.register.legal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseFragment;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.BottomResp;
import cn.velrilor.zwxt.ui.auth.face.ResultImg;
import cn.velrilor.zwxt.utils.AlertDialogUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.FaceRecognitionUtils;
import cn.velrilor.zwxt.utils.JumpUtils;
import cn.velrilor.zwxt.utils.Validator;
import cn.velrilor.zwxt.view.BottomListView;
import cn.velrilor.zwxt.view.EditTextWithDel;

import com.google.gson.JsonObject;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.utils.ContsCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 法人注册填写信息
 */
public class LegalRegisterFragmentOne extends TitleBaseFragment {

    /**
     * These four inputs are read again for the verification request, the face check, the log entry
     * and the next screen's bundle.
     */
    private EditTextWithDel realName,idNumber,providerName,setupCode;
    private BottomListView bottomListView;
    private List<BottomResp> selectList = new ArrayList<>();
    private TextView tvLegalType, tvReal;
    private LinearLayout llContent, llAgreement, llAgreementFather;
    private CheckBox cbAgree;
    /**
     * Shown only for type C04 and hidden for the other three types.
     */
    private View viewSeat;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_legal_register_01;
    }

    @Override
    protected void initViews(View view) {
        // The fragment hides its own title header bar.
        getTitleHeaderBar().setVisibility(View.GONE);


        tvLegalType = (TextView) view.findViewById(R.id.tvLegalType);
        llContent = (LinearLayout) view.findViewById(R.id.llContent);
        llAgreement = (LinearLayout) view.findViewById(R.id.llAgreement);
        llAgreementFather = (LinearLayout) view.findViewById(R.id.llAgreementFather);
        tvReal = (TextView) view.findViewById(R.id.tvReal);
        viewSeat = view.findViewById(R.id.viewSeat);
        realName = (EditTextWithDel) view.findViewById(R.id.realName);
        idNumber = (EditTextWithDel) view.findViewById(R.id.idNumber);
        providerName = (EditTextWithDel) view.findViewById(R.id.providerName);
        setupCode = (EditTextWithDel) view.findViewById(R.id.setupCode);
        cbAgree = (CheckBox) view.findViewById(R.id.cbAgree);


    }

    @Override
    protected void initListener(View view) {
        tvLegalType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectList.clear();
                selectList.add(new BottomResp("企业法人", "C01"));
                selectList.add(new BottomResp("社会组织法人", "C02"));
                selectList.add(new BottomResp("事业单位法人", "C03"));
                selectList.add(new BottomResp("其他机构", "C04"));
                if (bottomListView == null) {
                    bottomListView = new BottomListView(getActivity(), false);
                    bottomListView.setMenuListener(new BottomListView.NextNodeMneuListner() {
                        @Override
                        public void onItemSelected(String key, Object value) {

                            // The tag keeps the chosen code (C01 to C04), which is later sent as
                            // accountType and legalType. For C04, llContent and llAgreement are
                            // hidden, viewSeat is shown and the button reads "人工审核"; the other
                            // codes do the reverse. llAgreementFather becomes visible after any
                            // choice.
                            tvLegalType.setText(key);
                            tvLegalType.setTag(value);
                            llContent.setVisibility(value.equals("C04") ? View.GONE : View.VISIBLE);
                            llAgreementFather.setVisibility(View.VISIBLE);
                            llAgreement.setVisibility(value.equals("C04") ? View.GONE : View.VISIBLE);
                            tvReal.setText(value.equals("C04") ? "人工审核" : "实名/实人认证");
                            viewSeat.setVisibility(value.equals("C04") ? View.VISIBLE : View.GONE);
                        }
                    });
                }
                bottomListView.setMenusList(selectList);
                bottomListView.show();

            }
        });


        tvReal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is set only in the sheet's listener, so this reads the code chosen
                // there. C04 skips isVal, the agreement and all server calls.
                if (tvLegalType.getTag().toString().equals("C04")) {
                    launchActivityByCode(LegalRegisterFourActivity.class, null, Constants.CALLBACK_RESULT);
                } else {
                    if (isVal()) {
                        verifyLegalInfo();
                    }
                }
            }
        });


        view.findViewById(R.id.tvProtocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuffer buffer = new StringBuffer();
                // The agreement page URL is HttpApi.agreementUrl followed by "?code=" and
                // Constants.REAL_NAME_REG_AGREEMENT, opened in a web view.
                buffer.append("?code=").append(Constants.REAL_NAME_REG_AGREEMENT);
                JumpUtils.actionWebView(mActivity, HttpApi.agreementUrl+buffer.toString());
            }
        });


    }


    /**
     * Clears the HTTP library's cache, then posts the form as JSON. The organisation code goes
     * under "setUpCode", while later bundles and logs use "setupCode". An error shows the server's
     * message, and success moves on to faceRecognition.
     */
    public void verifyLegalInfo() {
        ContsCacheUtils.clear(getActivity());
        mActivity.showLoading();
        HttpParams params = new HttpParams();
        params.put("accountType",tvLegalType.getTag().toString());
        params.put("realName",realName.getText().toString());
        params.put("idNumber",idNumber.getText().toString());
        params.put("providerName",providerName.getText().toString());
        params.put("setUpCode",setupCode.getText().toString());
        String url = HttpApi.verify;
        HttpManager.post(url).upJson(params).execute(new SimpleCallBack<Object>() {
            @Override
            public void onError(ApiException e) {
                mActivity.dismissLoading();
                mActivity.toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object o) {
                mActivity.dismissLoading();
                faceRecognition();
            }
        });
    }

    public void faceRecognition() {
        // The attempt is logged before the outcome is acted on, so both passes and failures are
        // recorded.
        FaceRecognitionUtils.faceRecognition(mActivity, realName.getText().toString(), idNumber.getText().toString(), new FaceRecognitionUtils.faceListener() {
            @Override
            public void onListener(boolean ispass, String massage) {
                authenticationLog(ispass,massage);
                if (ispass) {
                    Bundle bundle = new Bundle();
                    bundle.putString("accountType",tvLegalType.getTag().toString());
                    bundle.putString("realName",realName.getText().toString());
                    bundle.putString("idNumber",idNumber.getText().toString());
                    bundle.putString("providerName",providerName.getText().toString());
                    bundle.putString("setupCode",setupCode.getText().toString());
                    launchActivityByCode(LegalRegisterOneActivity.class, bundle, Constants.CALLBACK_RESULT);
                }else{
                    AlertDialogUtils.alertDialog(mActivity,"人脸验证失败，请确认是否本人操作！");
                }
            }
        });


    }

    /**
     * Sends the result without waiting, and both callbacks are empty, so a failed log never
     * affects registration. resultFlag is "0" on a pass and "-1" on a failure. The message is
     * prefixed with "(Android)", and a pass replaces it with a fixed success text. faceImage is
     * read from the static ResultImg.CARDIMG.
     */
    public void authenticationLog(boolean ispass, String massage){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("legalType",tvLegalType.getTag().toString());
        jsonObject.addProperty("legalName",realName.getText().toString());
        jsonObject.addProperty("legalIdNumber",idNumber.getText().toString());
        jsonObject.addProperty("organizationName",providerName.getText().toString());
        jsonObject.addProperty("setupCode",setupCode.getText().toString());
        jsonObject.addProperty("faceImage", ResultImg.CARDIMG);
        jsonObject.addProperty("massage","(Android)"+ (ispass?"人脸识别成功":massage));
        jsonObject.addProperty("resultFlag",ispass?"0":"-1");
        String url = HttpApi.authenticationLog;
        HttpManager.post(url).upJson(jsonObject).execute(new SimpleCallBack<Object>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(Object o) {
            }
        });

    }

    /**
     * Stops at the first failure with a single toast. The ID number is trimmed before
     * Validator.isIDCard, and the agreement checkbox is checked last.
     */
    public boolean isVal() {
        if (TextUtils.isEmpty(realName.getText())) {
            mActivity.toast("请输入法定代表人/负责人姓名");
            return false;
        }
        if (!Validator.isIDCard(idNumber.getText().toString().trim())) {
            mActivity.toast("请输入有效的法定代表人/负责人身份证号");
            return false;
        }

        if (TextUtils.isEmpty(providerName.getText())) {
            mActivity.toast("请输入单位名称");
            return false;
        }

        if (TextUtils.isEmpty(setupCode.getText())) {
            mActivity.toast("请输入统一社会信用代码/注册号");
            return false;
        }
        if (!cbAgree.isChecked()) {
            mActivity.toast("请先阅读并同意《天府通办网注册协议》");
            return false;
        }
        return true;
    }


    /**
     * Both child screens are launched with CALLBACK_RESULT, so an OK from either one closes the
     * whole host activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.CALLBACK_RESULT) {
            mActivity.finish();
        }
    }


}
