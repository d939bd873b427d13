package com.eldero.android.product.gesturelock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.common.RxBus;

import java.util.Arrays;

/**
 * Gesture password. With gesture unlock on (entered from the splash screen), the gesture is checked
 * and a right one opens the main screen. With it off (entered from the settings screen), the same
 * gesture drawn twice is saved (only its digest), gesture unlock is turned on and the settings
 * screen is told.
 */
public class GestureLockActivity extends AppCompatActivity {

    /** The fewest points a gesture must join. */
    static final int MIN_NODES = 4;

    private TextView tipTv;
    private LinkageGroup preview;
    private Lock9View lockView;
    private boolean verify;
    private int[] firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_lock_activity);
        tipTv = findViewById(R.id.gesture_tip_tv);
        preview = findViewById(R.id.gesture_preview);
        lockView = findViewById(R.id.gesture_lock_view);
        verify = SpUtils.getInstance().getBoolean("isOpenGesture", false);
        tipTv.setText(verify ? "请绘制手势密码" : "请设置手势密码");
        lockView.setOnPatternListener(this::onPattern);
    }

    private void onPattern(int[] nodes) {
        if (verify) {
            if (digest(nodes).equals(SpUtils.getInstance().getString("gesture_password", ""))) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                lockView.showError();
                tipTv.setText("手势密码错误，请重新绘制");
            }
            return;
        }
        if (nodes.length < MIN_NODES) {
            lockView.showError();
            tipTv.setText("至少连接" + MIN_NODES + "个点，请重新绘制");
            return;
        }
        if (firstPattern == null) {
            firstPattern = nodes;
            preview.resetViews();
            preview.highlightViews(nodes, Lock9View.highlightColor);
            lockView.clear();
            tipTv.setText("请再次绘制手势密码");
        } else if (Arrays.equals(firstPattern, nodes)) {
            SpUtils.getInstance().putString("gesture_password", digest(nodes));
            SpUtils.getInstance().putBoolean("isOpenGesture", true);
            RxBus.getInstance().post("gesturelock", true);
            finish();
        } else {
            firstPattern = null;
            preview.resetViews();
            lockView.showError();
            tipTv.setText("两次绘制不一致，请重新设置");
        }
    }

    private static String digest(int[] nodes) {
        StringBuilder sb = new StringBuilder();
        for (int node : nodes) {
            sb.append(node);
        }
        return DigestUtil.digest(sb.toString());
    }
}
