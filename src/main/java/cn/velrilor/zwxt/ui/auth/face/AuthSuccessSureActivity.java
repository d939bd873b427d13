/*
 * Shows a confirmation screen after face authentication that closes itself when the user taps
 * confirm, taps the countdown label or presses back, or when a three-second countdown ends. Every
 * one of these exits posts a MessageEvent with Constants.CALLBACK_FACE_RESULT and true on the
 * default EventBus. initViews creates and starts the timer, and onDestroy cancels it.
 */
package cn.velrilor.zwxt.ui.auth.face;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.utils.Constants;

import com.sensetime.liveness.silent.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 认证界面
 */
public class AuthSuccessSureActivity extends TitleBaseActivity {
    /**
     * The countdown is shared by initViews, the label's click handler and onDestroy, and is set to
     * null once it is cancelled.
     */
    private TimeCount time;
    private TextView tvOutTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_success_sure);

        initViews();//初始化布局变量及UI控件
        initListener();//设置监听事件
    }

    @Override
    protected void initViews() {
        setHeaderTitle("用户信息认证");
        showBackView(false);

        // This must be assigned before time.start() and initListener, because onTick writes to
        // this view and a listener is attached to it.
        tvOutTime = (TextView) findViewById(R.id.tvOutTime);

        //设置时间进度
        if (time == null) {
            //第一个参数超时时长，第二个参数数间隔
            time = new TimeCount(3000, 1000);
        }
        // The timer counts down 3000 ms and ticks every 1000 ms.
        time.start();
    }

    @Override
    protected void initListener() {
        //确定按钮
        findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确定通知申请成功
                EventBus.getDefault().post(new MessageEvent(Constants.CALLBACK_FACE_RESULT, true));
                finish();
            }
        });

        tvOutTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (time != null) {
                    // Cancelling first keeps onFinish from posting the result a second time and
                    // calling finish again after this click.
                    time.cancel();
                    time = null;
                }
                //确定通知申请成功
                EventBus.getDefault().post(new MessageEvent(Constants.CALLBACK_FACE_RESULT, true));
                finish();
            }
        });
    }

    /**
     * 时间数取消
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //确定通知申请成功
        EventBus.getDefault().post(new MessageEvent(Constants.CALLBACK_FACE_RESULT, true));
    }

    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    总共持续的毫秒数
         * @param countDownInterval 接收回调的时间间隔
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /*接收回调的时间*/
        @Override
        public void onTick(long millisUntilFinished) {
            // 防止计时过程中重复点击
            tvOutTime.setEnabled(false);
            // Integer division drops the remainder, so 2400 ms left shows "2s".
            tvOutTime.setText(millisUntilFinished / 1000 + "s");
        }

        //计时结束
        @Override
        public void onFinish() {
            // 恢复可点击
            tvOutTime.setEnabled(true);
            //确定通知申请成功
            EventBus.getDefault().post(new MessageEvent(Constants.CALLBACK_FACE_RESULT, true));
            // This runs only if no click has cancelled the timer first.
            finish();
        }

    }
}
