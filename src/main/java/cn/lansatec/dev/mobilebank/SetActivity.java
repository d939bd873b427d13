/*
 * Settings screen that loads the face-liveness, threshold, server, licence and OCR score values
 * from shared preferences, shows them in edit fields and writes them back after validation.
 * onCreate binds the views, creates lansatecSDK and stores its init result in initRet, then
 * initData fills the fields. When a key has never been saved, initData uses the MainActivity
 * static as the default. onClick handles both image toggles and the save button; toggles only
 * change in-memory flags, which reach preferences only when a save passes every check. onDestroy
 * calls i() on the same lansatecSDK instance created in onCreate.
 */
package cn.lansatec.dev.mobilebank;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import b.a.a_2;
import b.a.b_2;
import b.a.c_2;

import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.TemplatedActivity;
import cn.lansatec.libproject.util.NullUtils;
import cn.lansatec.libproject.util.PreferencesUtils;
import cn.lansatec.libproject.util.ToasterUtil;

public class SetActivity extends TemplatedActivity  implements View.OnClickListener{
    /**
     * These literal strings are the keys that the save branch writes and initData reads; changing
     * one makes values already saved under it unreachable, so initData falls back to its default.
     */
    public static final String PREF_FACESERVER = "pref_faceserver";
    protected static final String PREF_LICENCE = "pref_licence";

    public static final String PREF_YUZ = "Pref_yuz";
    public static final String PREF_LIVECOUNT = "pref_livecount";
    public static final String PREF_LIVELEVEL = "pref_livelevel";
    public static final String PREF_LIVETIME = "pref_livetime";

    static final String PREF_Score_High = "socre_high";
    static final String PREF_Score_Mid = "socre_mid";
    static final String PREF_Score_Low = "socre_low";

    public static final String PREF_AUTOROTATE = "pref_autorotate";
    public static final String PREF_IS_SER_DET = "pref_isServerDet" ;
    public static final String PREF_IS_SAVEJPG_DET = "pref_isSaveJpg";

    /**
     * 是否保存抠取后的图片
     */
    private boolean isSaveJpgForSetting;

    /**
     * 设置中是否采用服务端活体检测
     */
    private boolean isServerDetForSetting;

    protected String licence;

    /**
     * liveCount, yuz, liveTime and the score fields are overwritten by onClick as soon as they
     * parse, even when a later range check rejects the save, so after a rejected save they can
     * differ from what is stored.
     */
    int liveCount;

    float yuz;
    int liveTime;
    float scoreHigh;
    float scoreMid;
    float scoreLow;


    String faceserver;

    EditText et_faceserver;
    EditText et_licence;

    EditText et_version;

    EditText et_livecount;

    EditText et_yuz;

    EditText et_liveTime;

    EditText editScoreLow;
    EditText editScoreHigh;
    EditText editScoreMid;

    Button bt_save;

    private ImageView iv_switch;
    private ImageView iv_saveJpg;

    private int livelevel = 1;

    /**
     * initRet holds the value returned by lansatecSDK.a in onCreate; initData builds the version
     * details only when it is 0 and otherwise shows a failure text in et_version.
     */
    public b_2 lansatecSDK;
    public int initRet;

    /**
     * Trims before testing, so whitespace-only input counts as empty; on true it has already shown
     * a toast and moved focus to the field, and callers just return.
     */
    private boolean checkEmpty(EditText editText) {

        if (NullUtils.isEmpty(editText.getText().toString().trim())) {
            ToasterUtil.showToast(SetActivity.this, null, "输入不能为空");
            editText.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Must run after the views are bound and initRet is set, because it writes into every field
     * and reads initRet. The OCR scores fall back to fixed values of 0.45, 0.6 and 0.7, and are
     * shown with two decimals, so 0.6 appears as 0.60.
     */
    private void initData() {

        yuz = PreferencesUtils.getFloat(this, PREF_YUZ, MainActivity.yuz);
        liveCount = PreferencesUtils.getInt(this, PREF_LIVECOUNT, MainActivity.liveCount);
        liveTime = PreferencesUtils.getInt(this, PREF_LIVETIME, MainActivity.liveTime);

        isServerDetForSetting = PreferencesUtils.getBoolean(this, PREF_IS_SER_DET, MainActivity.isServerDet);
        // The activated flag mirrors the boolean so that onClick can read the current toggle state
        // from the view itself.
        if (isServerDetForSetting) {
            iv_switch.setImageResource(R.drawable.icon_switch_on);
            iv_switch.setActivated(true);
        } else {
            iv_switch.setImageResource(R.drawable.icon_swith_off);
            iv_switch.setActivated(false);
        }

        isSaveJpgForSetting = PreferencesUtils.getBoolean(this, PREF_IS_SAVEJPG_DET, MainActivity.isSaveJpgDet);
        if (isSaveJpgForSetting) {
            iv_saveJpg.setImageResource(R.drawable.icon_switch_on);
            iv_saveJpg.setActivated(true);
        } else {
            iv_saveJpg.setImageResource(R.drawable.icon_swith_off);
            iv_saveJpg.setActivated(false);
        }

        faceserver = PreferencesUtils.getString(this, PREF_FACESERVER, MainActivity.faceserver);
        licence = PreferencesUtils.getString(this, PREF_LICENCE, MainActivity.licence);

        scoreLow = PreferencesUtils.getFloat(this, PREF_Score_Low, 0.45F);
        scoreMid = PreferencesUtils.getFloat(this, PREF_Score_Mid, 0.6F);
        scoreHigh = PreferencesUtils.getFloat(this, PREF_Score_High, 0.7F);
        editScoreLow.setText(String.format("%.2f", scoreLow));
        editScoreMid.setText(String.format("%.2f", scoreMid));
        editScoreHigh.setText(String.format("%.2f", scoreHigh));
        et_livecount.setText("" + liveCount);
        et_yuz.setText("" + yuz);
        et_liveTime.setText("" + liveTime);
        et_faceserver.setText(faceserver);
        et_licence.setText(licence);

        if (initRet == 0) {

            // Each part is followed by a newline, so the finished text ends with a trailing line
            // break.
            String infoWithInitc = "" + this.lansatecSDK.h();
            infoWithInitc = infoWithInitc + "\n";
            infoWithInitc = infoWithInitc + "CardFront：" + a_2.a(this).f();
            infoWithInitc = infoWithInitc + "\n";
            infoWithInitc = infoWithInitc + "RecogBankcard：" + a_2.a(this).e();
            infoWithInitc = infoWithInitc + "\n";
            infoWithInitc = infoWithInitc + "RecogIdcard：" + c_2.a(this).b();
            infoWithInitc = infoWithInitc + "\n";
            et_version.setText(infoWithInitc);


        } else {
            et_version.setText("句柄初始化失败,请检查授权");
        }

    }

    /**
     * Closes the screen without saving, so any edits or toggle changes not committed through the
     * save button are dropped.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sends the template's left-button click down the same path as the back key.
     */
    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {

        // These three fields are parsed on every click, toggles included, so an unparsable value
        // in any of them also blocks a toggle click after its toast. For example, an empty
        // live-count field makes parseInt throw and the rest of the handler does not run.
        try {
            liveCount = Integer.parseInt(et_livecount.getText().toString().trim());

        } catch (NumberFormatException e) {

            ToasterUtil.showToast(SetActivity.this, null, "活体个数输入不合法");
            return;

        }

        try {
            liveTime = Integer.parseInt(et_liveTime.getText().toString().trim());

        } catch (NumberFormatException e) {

            ToasterUtil.showToast(SetActivity.this, null, "活体检测时间输入不合法");
            return;

        }

        try {

            yuz = Float.parseFloat(et_yuz.getText().toString().trim());

        } catch (NumberFormatException e) {

            ToasterUtil.showToast(SetActivity.this, null, "阈值输入不合法");
            return;
        }

        switch (view.getId()) {
            case R.id.iv_switch:
                // 切换离线和在线活体

                if (iv_switch.isActivated()) {

                    // Only the in-memory flag and the image change here; the flag is persisted by
                    // the save branch.
                    isServerDetForSetting = false;
                    iv_switch.setImageResource(R.drawable.icon_swith_off);
                    iv_switch.setActivated(false);
                } else {
                    // 采用图片做按钮
                    // 切换时图片也会切换
                    isServerDetForSetting = true;
                    iv_switch.setImageResource(R.drawable.icon_switch_on);
                    iv_switch.setActivated(true);
                }
                break;

            case R.id.iv_saveJpg:
                // 切换是否保存图片

                if (iv_saveJpg.isActivated()) {

                    // The same in-memory-only toggle as above, applied to the save-image flag.
                    isSaveJpgForSetting = false;
                    iv_saveJpg.setImageResource(R.drawable.icon_swith_off);
                    iv_saveJpg.setActivated(false);
                } else {
                    // 采用图片做按钮
                    // 切换时图片也会切换
                    isSaveJpgForSetting = true;
                    iv_saveJpg.setImageResource(R.drawable.icon_switch_on);
                    iv_saveJpg.setActivated(true);
                }
                break;


            // The checks stop at the first empty field, which receives focus; faceserver and
            // licence are trimmed only for this check and are stored exactly as typed.
            case R.id.bt_save:
                if (checkEmpty(et_livecount))
                    return;
                if (checkEmpty(et_yuz))
                    return;
                if (checkEmpty(et_faceserver))
                    return;
                if (checkEmpty(et_licence))
                    return;
                if (checkEmpty(et_liveTime))
                    return;

                liveCount = Integer.parseInt(et_livecount.getText().toString().trim());
                yuz = Float.parseFloat(et_yuz.getText().toString().trim());
                liveTime = Integer.parseInt(et_liveTime.getText().toString().trim());
                faceserver = et_faceserver.getText().toString();
                licence = et_licence.getText().toString();

                // The checks run in this order and only the first failure is reported. Bounds are
                // inclusive: liveCount 4 and yuz 1.0 pass, while liveCount 5 or yuz 1.01 fail, and
                // liveTime must be at least 1.
                if (liveCount > 4 || liveCount < 0) {

                    ToasterUtil.showToast(SetActivity.this, null, "活体个数范围为0 - 4");

                } else if (yuz > 1 || yuz < 0) {

                    ToasterUtil.showToast(SetActivity.this, null, "人脸阈值范围为0 - 1");

                } else if (liveTime <= 0) {

                    ToasterUtil.showToast(SetActivity.this, null, "活体检测时间大于0");

                } else {

                    // 检查通过,读取OCR阈值
                    try {
                        // A parse failure in any of the three aborts before any preference is
                        // written.
                        scoreLow = Float.parseFloat(editScoreLow.getText().toString().trim());
                        scoreMid = Float.parseFloat(editScoreMid.getText().toString().trim());
                        scoreHigh = Float.parseFloat(editScoreHigh.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToasterUtil.showToast(SetActivity.this, null, "OCR阈值输入不合法");
                        return;
                    }

                    // 检查OCR阈值范围后保存
                    if (scoreLow > 1 || scoreLow < 0 || scoreMid > 1 || scoreMid < 0 || scoreHigh > 1 || scoreHigh < 0) {

                        ToasterUtil.showToast(SetActivity.this, null, "OCR阈值范围为0 - 1");

                    } else {

                        // Every value, including both toggle flags, is written together only here,
                        // so a rejected save leaves all stored values unchanged.
                        PreferencesUtils.putFloat(this, PREF_YUZ, yuz);
                        PreferencesUtils.putInt(this, PREF_LIVECOUNT, liveCount);
                        PreferencesUtils.putString(this, PREF_FACESERVER, faceserver);
                        PreferencesUtils.putString(this, PREF_LICENCE, licence);

                        PreferencesUtils.putInt(this, PREF_LIVETIME, liveTime);

                        PreferencesUtils.putFloat(this, PREF_Score_Low, scoreLow);
                        PreferencesUtils.putFloat(this, PREF_Score_Mid, scoreMid);
                        PreferencesUtils.putFloat(this, PREF_Score_High, scoreHigh);

                        PreferencesUtils.putBoolean(this, PREF_IS_SER_DET, isServerDetForSetting);
                        PreferencesUtils.putBoolean(this, PREF_IS_SAVEJPG_DET, isSaveJpgForSetting);

                        ToasterUtil.showToast(this, null, "设置保存成功!");

                    }
                }
                break;
        }
    }

    /**
     * Views are bound and listeners attached before lansatecSDK.a runs; initData comes last
     * because it reads initRet and writes into the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        setTitle("设置");
        et_version = (EditText) findViewById(R.id.et_version);

        et_livecount = (EditText) findViewById(R.id.et_livecount);

        et_liveTime = (EditText) findViewById(R.id.et_liveTime);

        et_yuz = (EditText) findViewById(R.id.et_yuz);

        et_faceserver = (EditText) findViewById(R.id.et_faceserver);

        et_licence = (EditText) findViewById(R.id.et_licence);

        bt_save = (Button) findViewById(R.id.bt_save);

        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        iv_switch.setOnClickListener(this);

        iv_saveJpg = (ImageView) findViewById(R.id.iv_saveJpg);
        iv_saveJpg.setOnClickListener(this);

        editScoreLow = (EditText) findViewById(R.id.editScoreLow);
        editScoreMid = (EditText) findViewById(R.id.editScoreMid);
        editScoreHigh = (EditText) findViewById(R.id.editScoreHigh);

        bt_save.setOnClickListener(this);

        lansatecSDK = new b_2();
        initRet = lansatecSDK.a(this, Bulider.licence);

        initData();
    }

    @Override
    protected void onDestroy() {
        // Calls i() on the instance created in onCreate before the superclass teardown.
        this.lansatecSDK.i();
        super.onDestroy();
    }

}
