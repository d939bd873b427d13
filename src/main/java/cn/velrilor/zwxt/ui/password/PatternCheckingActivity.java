/*
 * Asks the user to draw the saved gesture pattern and, on a correct match, removes the gesture
 * password and closes with RESULT_OK. Each completed drawing goes to
 * PatternHelper.validateForChecking, whose isOk and message drive the lock view's error state and
 * the hint text. Removal happens in onClear once the helper reports both ok and finished, or after
 * phone verification returns through onActivityResult; both paths clear the stored password with
 * CacheUtils.clearPwd. Leaving by the back button or the back key also sets RESULT_OK, so callers
 * cannot tell a cancel from a removal by result code alone.
 */
package cn.velrilor.zwxt.ui.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.ui.update.VerificationPhoneActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;

import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternLockerView;

import java.util.List;

/**
 * 手势密码校验
 *
 */
public class PatternCheckingActivity extends TitleBaseActivity {

    private TextView textMsg;
    private PatternLockerView patternLockView;
    private PatternHelper mPatternHelper;
    private TextView btnActionBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_checking);
        // initViews must run before initListener, since the listeners are attached to
        // patternLockView and btnActionBack, which initViews looks up.
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("手势解锁");
        btnActionBack = (TextView) findViewById(R.id.btnActionBack);
        mPatternHelper = new PatternHelper();
        textMsg = (TextView) findViewById(R.id.textMsg);
        patternLockView = (PatternLockerView) findViewById(R.id.patternLockView);
        RippleLockerINormalCellView mRippleLockerINormalCellView = new RippleLockerINormalCellView();
        patternLockView.setNormalCellView(mRippleLockerINormalCellView);
        final RippleLockerHitCellView mRippleLockerHitCellView = new RippleLockerHitCellView();
        // The hit cell view is initialised before it is handed to the lock view.
        mRippleLockerHitCellView.init();
        patternLockView.setHitCellView(mRippleLockerHitCellView);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tvForgetGestures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forgot-gesture path verifies the phone instead. The bundle gives
                // VerificationPhoneActivity the update key and type, and the request code is the
                // one onActivityResult checks.
                Bundle bundle = new Bundle();
                bundle.putString("updateKey", "gestures");
                bundle.putString("type", "1010");
                launchActivityByCode(VerificationPhoneActivity.class, bundle, Constants.CALLBACK_RESULT);
            }
        });
        patternLockView.setOnPatternChangedListener(new OnPatternChangeListener() {

            @Override
            public void onStart(PatternLockerView view) {

            }

            @Override
            public void onChange(PatternLockerView view, List<Integer> hitIndexList) {

            }

            @Override
            public void onComplete(PatternLockerView view, List<Integer> hitIndexList) {
                final boolean isOk = isPatternOk(hitIndexList);
                // updateStatus takes an error flag, hence the negation: a wrong pattern is shown
                // in the error state.
                view.updateStatus(!isOk);
                updateMsg();
            }

            @Override
            public void onClear(PatternLockerView view) {
                // Removal waits for the lock view to clear the drawn pattern, and happens only
                // when the helper reports both ok and finished; otherwise clearing does nothing
                // here.
                if (mPatternHelper.isOk() && mPatternHelper.isFinish()) {
                    toast("手势密码取消成功");
                    CacheUtils.clearPwd();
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
        mPatternHelper.validateForChecking(hitIndexList);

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
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the phone verification started above removes the password;
        // any other result leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == Constants.CALLBACK_RESULT) {
            toast("手势密码取消成功");
            CacheUtils.clearPwd();
            setResult(RESULT_OK);
            finish();
        }
    }
}
