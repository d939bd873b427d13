/*
 * Lets the user draw a new gesture pattern and closes with RESULT_OK once PatternHelper accepts
 * it. Each completed drawing goes through validateForSetting. The helper's isOk and message then
 * drive the lock view's error state, the small indicator view and the hint text. The screen
 * finishes only from onClear, when the helper reports both ok and finished, or when the user
 * leaves by the back button or key, which also return RESULT_OK. Nothing in this class stores the
 * pattern itself.
 */
package cn.velrilor.zwxt.ui.password;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;

import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;

import java.util.List;

/**
 * 手势密码设置
 */
public class PatternSettingActivity extends TitleBaseActivity {

    private TextView textMsg;
    private PatternIndicatorView patternIndicatorView;
    private PatternLockerView patternLockView;
    private PatternHelper mPatternHelper;
    private TextView btnActionBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_setting);
        initViews();
        // initViews runs first because initListener uses the views it looks up.
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("设置手势密码");
        mPatternHelper = new PatternHelper();
        btnActionBack = (TextView) findViewById(R.id.btnActionBack);
        textMsg = (TextView) findViewById(R.id.textMsg);
        patternIndicatorView = (PatternIndicatorView) findViewById(R.id.patternIndicatorView);
        patternLockView = (PatternLockerView) findViewById(R.id.patternLockView);
        RippleLockerINormalCellView mRippleLockerINormalCellView = new RippleLockerINormalCellView();
        patternLockView.setNormalCellView(mRippleLockerINormalCellView);
        final RippleLockerHitCellView mRippleLockerHitCellView = new RippleLockerHitCellView();
        mRippleLockerHitCellView.init();
        patternLockView.setHitCellView(mRippleLockerHitCellView);
    }

    @Override
    protected void initListener() {
        patternLockView.setOnPatternChangedListener(new OnPatternChangeListener() {

            @Override
            public void onStart(PatternLockerView view) {

            }

            @Override
            public void onChange(PatternLockerView view, List<Integer> hitIndexList) {
            }

            @Override
            public void onComplete(PatternLockerView view, List<Integer> hitIndexList) {
                //校验输入密码
                final boolean isOk = isPatternOk(hitIndexList);
                view.updateStatus(!isOk);
                // The indicator gets the same hit indexes and error flag as the lock view, so both
                // show a rejected pattern together.
                patternIndicatorView.updateState(hitIndexList, !isOk);
                updateMsg();
            }

            @Override
            public void onClear(PatternLockerView view) {
                // Finishing waits until the lock view clears the drawn pattern, and happens only
                // when the helper reports both ok and finished; an ok drawing with isFinish false
                // leaves the screen open.
                if (mPatternHelper.isOk() && mPatternHelper.isFinish()) {
                    toast("手势密码设置成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        btnActionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private boolean isPatternOk(List<Integer> hitIndexList) {
        //校验密码，并更新提示文案
        mPatternHelper.validateForSetting(hitIndexList);

        //判断是否输入正确
        return mPatternHelper.isOk();
    }

    /**
     * 更新提示文案
     */
    private void updateMsg() {
        //更新提示文案
        textMsg.setText(mPatternHelper.getMessage());

        //更改提示文案颜色
        textMsg.setTextColor(mPatternHelper.isOk() ?
                getResources().getColor(R.color.color_4E8CEE) :
                getResources().getColor(R.color.color_red));
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK just like a successful setting, so the caller cannot tell the two
        // apart by result code.
        setResult(RESULT_OK);
        finish();
    }
}
