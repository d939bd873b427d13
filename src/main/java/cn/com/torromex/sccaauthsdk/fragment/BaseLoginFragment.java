/*
 * Base class for login fragments, with two jobs. First, it starts ID card OCR; a successful scan
 * is cached and IdCardShowActivity opens in "login" mode with userNameText. Second, it looks up
 * the organisations linked to a phone number. If activation is required, it reveals the caller's
 * activation area and disables login through the subclass's loginBtnControl. Otherwise it offers
 * the returned organisation names for selection and stores the chosen deptName and orgCode.
 * progressView is built in onActivityCreated and shown during the lookup, so selectQrg must not
 * run before that callback.
 */
package cn.com.torromex.sccaauthsdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.IdCardShowActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.OrgSelectListener;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.a.a.a_2;
import com.aries.ui.widget.c.b_2;
import com.galsafen.ocrmanager.OcrManager;
import com.galsafen.ocrmanager.OcrResultListener;
import com.galsafen.ocrmanager.OcrScanResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseLoginFragment extends Fragment implements OcrResultListener {

    protected static final int REQUEST_OCR_SCAN_PERMISSIONS = 1;

    /**
     * Sent as the "phoneNumber" extra after a successful scan. It stays empty unless a subclass
     * assigns it before scanning.
     */
    protected String userNameText = "";

    /** 选中的机构名称 */
    protected String deptName = "";
    /** 选中的机构编码 */
    protected String orgCode = "";

    /**
     * Null until onActivityCreated runs, so calling selectQrg earlier would throw at
     * progressView.show().
     */
    protected b_2 progressView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        progressView = new b_2(getActivity(), 2);
        // Both result paths of selectQrg call dismiss() on this object before doing anything else.
        progressView.a("加载中...");
        progressView.setCancelable(false);
    }

    /**
     * @Description 控制登录按钮是否可用
     */
    protected abstract void loginBtnControl(boolean isEnabled);

    /**
     * @Description 拉起ORC相机
     */
    protected void _startIDCardOcr() {
        // This fragment is passed as the listener, so the outcome arrives at onFail, onOCRCancel
        // or onSuccess below. The scan mode comes from the global SccaAuthConfig.ocrType.
        OcrManager.getInstance().startOcrScan(getActivity(), SccaAuthConfig.ocrType, this);
    }

    /**
     * @Description OcrResultListener的方法
     */
    @Override
    public void onFail(Activity activity, String msg) {
        LogUtils.debug("OCR识别返回错误");
        SccaAuthSdkUtils.toast("身份证识别异常，请稍后再试!",getActivity());
    }

    /**
     * @Description OcrResultListener的方法
     */
    @Override
    public void onOCRCancel() {
        LogUtils.debug("登录OCR取消...");
    }

    /**
     * @Description OcrResultListener的方法
     */
    @Override
    public void onSuccess(Activity activity, OcrScanResultEntity ocrScanResultEntity) {
        LogUtils.debug("OCR识别成功");
        Intent intent = new Intent(getActivity(), IdCardShowActivity.class);
        // The scan result goes through the cache rather than the intent; only opType and
        // phoneNumber travel as extras.
        CacheUtils.saveRegisterOcrCache(getActivity(), ocrScanResultEntity);
        intent.putExtra("opType", "login");
        intent.putExtra("phoneNumber",userNameText);
        // Finishes the activity handed over by the OCR callback, then starts the next screen from
        // this fragment.
        activity.finish();
        startActivity(intent);
    }

    /**
     * @Description 根据手机号选择企业的Dialog
     */
    protected void selectQrg(String phoneNumber, OrgSelectListener orgSelectListener, LinearLayout activeArea) {
        LogUtils.debug("根据手机号选择企业");
        // A null or empty phone number only shows the account hint; no request is sent and
        // progressView stays hidden.
        if (TextUtils.isEmpty(phoneNumber)) {
            SccaAuthSdkUtils.toast(
                    getActivity().getResources().getString(R.string.account_hint),
                    getActivity()
            );
        } else {
            progressView.show();
            SccaAuthApi.queryOrgInfoByIphoneAndOrgIDNet(getActivity(), phoneNumber, new HttpCallBack() {
                @Override
                public void fail(String errorMsg) {
                    progressView.dismiss();
                    SccaAuthSdkUtils.toast(
                            getResources().getString(R.string.org_not_exists),
                            getActivity()
                    );
                }

                @Override
                public void success(JSONObject obj) {
                    progressView.dismiss();
                    try {
                        // A missing needActive defaults to "0", so only an explicit "1" shows the
                        // activation area and disables login.
                        String needActive = obj.optString("needActive", "0");
                        if (needActive.equals("1")) {
                            activeArea.setVisibility(View.VISIBLE);
                            loginBtnControl(false);
                        } else {
                            loginBtnControl(true);
                            activeArea.setVisibility(View.GONE);
                            List<String> orgCodeList = new ArrayList<>();
                            a_2 itemListssDialog = new a_2(getActivity());
                            // getJSONArray throws if "data" is missing or not an array. The catch
                            // below turns that into the data_error toast.
                            JSONArray jsonArray = obj.getJSONArray("data");
                            List<String> items = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String socialCreditCode = SccaAuthSdkUtils.getJsonString("socialCreditCode",jsonObject);
                                String deptName = SccaAuthSdkUtils.getJsonString("deptName",jsonObject);
                                // Codes and names are filled in the same loop, so position i in
                                // both lists refers to the same organisation. The click handler
                                // relies on this pairing.
                                orgCodeList.add(socialCreditCode);
                                items.add(deptName);
                            }
                            // An empty data array gives the same org_not_exists toast as a failed
                            // request.
                            if (items.size() > 0) {
                                itemListssDialog.a(items, new a_2.f_2() {
                                    @Override
                                    public void onClick(int index) {
                                        // The tapped index picks the code and the name at the same
                                        // position. For example, index 1 gives the second
                                        // socialCreditCode and deptName. Here deptName is the
                                        // field, because the loop's local variable is out of
                                        // scope. Both values are kept in the fields and passed to
                                        // the listener if one was given.
                                        orgCode = orgCodeList.get(index);
                                        deptName = items.get(index).toString();
                                        LogUtils.debug("点击了企业编码:" + orgCode + "   企业名称:" + deptName);
                                        if (orgSelectListener != null){
                                            orgSelectListener.success(deptName,orgCode);
                                        }
                                    }
                                });
                                itemListssDialog.b();
                            } else {
                                SccaAuthSdkUtils.toast(
                                        getResources().getString(R.string.org_not_exists),
                                        getActivity()
                                );
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.warn("数据解析异常",e);
                        SccaAuthSdkUtils.toast(
                                getResources().getString(R.string.data_error),
                                getActivity()
                        );
                    }
                }
            });
        }
    }

}
