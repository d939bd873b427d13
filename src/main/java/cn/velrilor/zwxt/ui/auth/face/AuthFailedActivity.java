/*
 * Shows a prompt that either starts ID card scanning or resumes face data that was not uploaded.
 * The auth button looks up cached face data under the current user's id string. If an entry
 * exists, a dialog offers two choices: start scanning again and close this screen, or retry with
 * the cached parameters. Otherwise scanning starts at once. Cancel, the header back button and
 * system back all call restData, which posts a failed face result only when that cached entry
 * exists.
 */
package cn.velrilor.zwxt.ui.auth.face;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.utils.AlertDialogUtils;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.FaceRecognitionUtils;

import com.sensetime.liveness.silent.MessageEvent;
import com.zhouyou.http.model.HttpParams;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 认证界面
 */
public class AuthFailedActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_failed);

        initViews();//初始化布局变量及UI控件
        initListener();//设置监听事件
    }

    @Override
    protected void initViews() {
        setHeaderTitle("用户信息认证");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tvAuth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Map<String, HttpParams> map = CacheUtils.getFaceData();
                // The checks run left to right and stop at the first false one, so the map is only
                // read once a user with a non-empty id string is known. If any check fails, the
                // else branch starts a fresh scan.
                if (map != null && CacheUtils.getUser() != null && !TextUtils.isEmpty(CacheUtils.getUser().getIdForStr()) && map.get(CacheUtils.getUser().getIdForStr()) != null) {
                    AlertDialogUtils.faceAlertDialog(AuthFailedActivity.this, "系统检测到未上传成功的数据，是否继续上传？", new AlertDialogUtils.OnClickListener() {
                                @Override
                                public void onClick() {
                                    FaceRecognitionUtils.idCardScan(AuthFailedActivity.this);
                                    finish();
                                }
                            }, new AlertDialogUtils.OnClickListener() {
                                @Override
                                public void onClick() {
                                    // The user id is read again when the button is clicked, and
                                    // that value is used to fetch the cached parameters from the
                                    // map captured above.
                                    FaceRecognitionUtils.againFace(AuthFailedActivity.this, map.get(CacheUtils.getUser().getIdForStr()));
                                }
                            }
                    );

                } else {
                    // Finishing here means this screen is not shown again after scanning.
                    FaceRecognitionUtils.idCardScan(AuthFailedActivity.this);
                    finish();
                }
            }
        });

        findViewById(R.id.tvCanle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //界面取消，通知人脸在线检测取消
                restData();
                finish();
            }
        });

        findViewById(R.id.btnActionBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restData();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        //页面退出，通知在线人体检测取消
        super.onBackPressed();
        // super.onBackPressed finishes the activity first, and the failed result is still posted
        // afterwards.
        restData();
    }

    public void restData() {
        Map<String, HttpParams> map = CacheUtils.getFaceData();
        // Unlike the auth click check, an empty id string is not excluded here; only a null id is.
        if (CacheUtils.getUser() != null && CacheUtils.getUser().getIdForStr() != null && map != null && map.get(CacheUtils.getUser().getIdForStr()) != null) {
            //用于回传人脸在线检测结果标识
            EventBus.getDefault().post(new MessageEvent(Constants.CALLBACK_FACE_RESULT, false));
        }
    }
}
