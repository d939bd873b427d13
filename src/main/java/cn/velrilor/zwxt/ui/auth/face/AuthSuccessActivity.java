/*
 * Shows the ID card fields read by OCR as editable rows, so the user can correct them before a
 * two-step check. onCreate reads the Parcelable "entity" extra. initViews then either closes the
 * screen with a toast when that extra is missing, or calls initData, which inflates one row per
 * field and keeps each row's EditText. The next button checks the id number and name, then calls
 * ReleaseAuthManager.startAuth with them. When it returns error code "0", authListenerNext checks
 * the remaining required fields, builds an AuthenticationEntity from the edited text and hands it
 * to FaceRecognitionUtils.faceRecognition. The validation methods read the EditText fields, which
 * are only set once initData has run.
 */
package cn.velrilor.zwxt.ui.auth.face;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.bean.AuthenticationEntity;
import cn.velrilor.zwxt.utils.FaceRecognitionUtils;
import cn.velrilor.zwxt.utils.Validator;

import com.galsafen.authmanager.ReleaseAuthListener;
import com.galsafen.authmanager.ReleaseAuthManager;
import com.galsafen.authmanager.ReleaseEntity;
import com.galsafen.ocrmanager.OcrScanResultEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 认证成功界面
 */
public class AuthSuccessActivity extends TitleBaseActivity {

    /**
     * OCR识别结果类
     */
    private OcrScanResultEntity entity;

    /**
     * These field references are assigned by initData from the inflated rows; they stay null if
     * the OCR entity was missing.
     */
    private EditText etNameContent;
    private EditText etIdContent;
    private EditText etSexContent;
    private EditText etNationContent;
    private EditText etBirthContent;
    private EditText etAddressContent;
    private EditText etSigningContent;
    private EditText etValidityContent;

    /**
     * This container holds one inflated row per ID card field and is emptied each time initData
     * runs.
     */
    private LinearLayout llContent;

    /**
     * The map links each label to its OCR value. LinkedHashMap keeps insertion order, so the rows
     * appear in the order they are put in initData.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_success);
        //获取传递OCR实体类对象
        entity = getIntent().getExtras().getParcelable("entity");

        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("用户信息认证");

        llContent = (LinearLayout) findViewById(R.id.llContent);

        // The return skips initData, so the EditText fields are never set. onCreate still calls
        // initListener after this.
        if (entity == null) {
            toast("OCR识别失败！");
            finish();
            return;
        }

        initData();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //授权登记接口
                loadAuthData();
            }
        });
    }

    /**
     * 授权登记接口
     */
    private void loadAuthData() {
        //身份证判断
        boolean result = Validator.isIDCard(etIdContent.getText().toString());
        // The id number is checked locally before any network call, so an invalid number never
        // reaches startAuth.
        if (!result) {
            toast("请输入合法的身份证号码");
            return;
        }

        //姓名判断
        if (TextUtils.isEmpty(etNameContent.getText())) {
            toast("姓名不能为空");
            return;
        }
        showLoading();
        String time = "0,0";//时间参数
        ReleaseAuthManager.getInstance().startAuth(this,
                "5005",
                etIdContent.getText().toString(),
                etNameContent.getText().toString(),
                "123456",
                time,
                "13000000000",
                new ReleaseAuthListener() {
                    @Override
                    public void onAuthSuccess(ReleaseEntity entity) {
                        dismissLoading();
                        // A success callback with any error code other than "0" shows the same
                        // hint as a failure.
                        if ("0".equals(entity.getErrorcode())) {
                            authListenerNext();
                        } else {
                            toast("请检查姓名或身份证号是否有误");
                        }
                    }

                    @Override
                    public void onAuthFail(String s) {
                        dismissLoading();
                        // When the failure message is empty or null, a generic hint about the name
                        // or id number is shown instead.
                        toast(TextUtils.isEmpty(s) ? "请检查姓名或身份证号是否有误" : s);
                    }
                });
    }

    /**
     * 进入刷脸界面
     */
    private void authListenerNext() {
        //身份证判断
        boolean result = Validator.isIDCard(etIdContent.getText().toString());
        // The id and name are checked again, then nation, birth date, address and issuing
        // authority in that order. The first empty field shows a toast and stops. Sex and validity
        // are not required.
        if (!result) {
            toast("请输入合法的身份证号码");
            return;
        }

        //姓名判断
        if (TextUtils.isEmpty(etNameContent.getText())) {
            toast("姓名不能为空");
            return;
        }

        //民族
        if (TextUtils.isEmpty(etNationContent.getText())) {
            toast("民族不能为空");
            return;
        }
        //生日
        if (TextUtils.isEmpty(etBirthContent.getText())) {
            toast("出生日期不能为空");
            return;
        }
        //住址
        if (TextUtils.isEmpty(etAddressContent.getText())) {
            toast("住址不能为空");
            return;
        }
        //签发机关
        if (TextUtils.isEmpty(etSigningContent.getText())) {
            toast("签发机关不能为空");
            return;
        }

        // The entity is built from the current EditText text rather than from the OCR object, so
        // the user's corrections are carried forward.
        AuthenticationEntity entity = new AuthenticationEntity();
        entity.setName(etNameContent.getText().toString());
        entity.setNumber(etIdContent.getText().toString());
        entity.setSex(etSexContent.getText().toString());
        entity.setNation(etNationContent.getText().toString());
        entity.setBirthday(etBirthContent.getText().toString());
        entity.setAddress(etAddressContent.getText().toString());
        entity.setAuthority(etSigningContent.getText().toString());
        entity.setTimelimit(etValidityContent.getText().toString());
        FaceRecognitionUtils.parseCodeBean = null;
        FaceRecognitionUtils.faceRecognition(this, etNameContent.getText().toString(), etIdContent.getText().toString(), entity);
    }

    /**
     * 显示身份证信息
     */
    public void initData() {
        //循环显示身份信息
        llContent.removeAllViews();
        // Clearing both the views and the map means a repeated call replaces the rows instead of
        // appending duplicates.
        map.clear();
        // The labels are padded with spaces for alignment. The branches below match on the same
        // padded text with contains, so a changed label must also change its match.
        map.put("姓        名：", entity.getName());
        map.put("身份证号：", entity.getIdNum());
        map.put("性        别：", entity.getGender());
        map.put("民        族：", entity.getNation());
        map.put("出生日期：", entity.getBirthday());
        map.put("住        址：", entity.getAddress());
        map.put("签发机关：", entity.getAuthority());
        map.put("有效期限：", entity.getTimeLimit());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Every row uses the same etContent id, so each lookup is done inside its own row view
            // to get that row's field.
            View viewTop = LayoutInflater.from(this).inflate(R.layout.activity_auth_success_01, null);
            TextView tvTitle = (TextView) viewTop.findViewById(R.id.tvTitle);
            tvTitle.setText(entry.getKey());
            if (entry.getKey().contains("姓        名")) {
                etNameContent = (EditText) viewTop.findViewById(R.id.etContent);
                etNameContent.setText(entry.getValue());
            } else if (entry.getKey().contains("身份证号")) {
                etIdContent = (EditText) viewTop.findViewById(R.id.etContent);
                etIdContent.setText(entry.getValue());
            } else if (entry.getKey().contains("性        别")) {
                etSexContent = (EditText) viewTop.findViewById(R.id.etContent);
                etSexContent.setText(entry.getValue());
                // Only the sex and validity rows are marked not clickable; the other rows keep
                // their defaults.
                etSexContent.setClickable(false);
            } else if (entry.getKey().contains("民        族")) {
                etNationContent = (EditText) viewTop.findViewById(R.id.etContent);
                etNationContent.setText(entry.getValue());
            } else if (entry.getKey().contains("出生日期")) {
                etBirthContent = (EditText) viewTop.findViewById(R.id.etContent);
                etBirthContent.setText(entry.getValue());
            } else if (entry.getKey().contains("住        址")) {
                etAddressContent = (EditText) viewTop.findViewById(R.id.etContent);
                etAddressContent.setText(entry.getValue());
            } else if (entry.getKey().contains("签发机关")) {
                etSigningContent = (EditText) viewTop.findViewById(R.id.etContent);
                etSigningContent.setText(entry.getValue());
            } else if (entry.getKey().contains("有效期限")) {
                etValidityContent = (EditText) viewTop.findViewById(R.id.etContent);
                etValidityContent.setText(entry.getValue());
                etValidityContent.setClickable(false);
            } else {
                EditText etContent = (EditText) viewTop.findViewById(R.id.etContent);
                etContent.setText(entry.getValue());
            }
            llContent.addView(viewTop);
        }
    }
}
