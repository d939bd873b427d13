/*
 * Presents the two real-name verification entry points and closes itself once either path reports
 * success. Tapping the base-auth row opens an area-choice dialog, and the string it returns
 * decides between the ID-card form and the passport/travel-permit form. Both forms are launched
 * with CALLBACK_REFRESH, so a RESULT_OK reply finishes this screen. The face row starts an ID-card
 * scan whose outcome arrives instead as an EventBus message on the main thread. The activity
 * registers with the bus in onCreate and unregisters in onDestroy, each guarded so a repeated
 * register or unregister is skipped.
 */
package cn.velrilor.zwxt.ui.auth.foreign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.DialogUtils;
import cn.velrilor.zwxt.utils.FaceRecognitionUtils;

import com.sensetime.liveness.silent.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthenticationActivity extends TitleBaseActivity {

    private LinearLayout llBaseAuth;
    private LinearLayout llFaceAuth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_authentication);
        initViews();
        initListener();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initViews() {
        setHeaderTitle("实名认证");

        llFaceAuth = findViewById(R.id.llFaceAuth);
        llBaseAuth = findViewById(R.id.llBaseAuth);
    }

    @Override
    protected void initListener() {
        // The skip action in the header just finishes, without any verification result.
        setRightHeader("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 基础认证
        llBaseAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showChoiceAreaDialog(AuthenticationActivity.this, new DialogUtils.OnClickDataListener() {
                    @Override
                    public void onClickDataListener(String data) {
                        // The dialog's string "4" routes to BaseAuthActivity. Any other value is
                        // passed on as the "tag" extra, which AuthenticationForActivity uses to
                        // pick its hint text and to decide whether nationality is shown.
                        if (data.equals("4")) {
                            launchActivityByCode(BaseAuthActivity.class, null, Constants.CALLBACK_REFRESH);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("tag", data);
                            launchActivityByCode(AuthenticationForActivity.class, bundle, Constants.CALLBACK_REFRESH);
                        }
                    }
                });
            }
        });
        // 人脸认证
        llFaceAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FaceRecognitionUtils.idCardScan(AuthenticationActivity.this);
            }
        });
    }

    /**
     * 解绑事件总线
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply for CALLBACK_REFRESH closes this screen, so backing out of a form
        // leaves the user here to choose again.
        if (resultCode == RESULT_OK && requestCode == Constants.CALLBACK_REFRESH) {
            finish();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        MessageEvent message = (MessageEvent) event;
        // afreshLogin sees every incoming message before the face-result check runs.
        afreshLogin(message);

        // 如果是人脸识别回来的
        if (message.getTag().equals(Constants.CALLBACK_FACE_RESULT)) {
            // A face-result message carries a Boolean: true closes the screen, and false keeps it
            // open for another attempt.
            boolean data = (boolean) message.getMessage();
            if (data) {
                finish();
            }
        }
    }
}
