/*
 * Stand-in for the CloudWalk sample base screen (cn.cloudwalk.libproject.TemplatedActivity, renamed
 * here): an action bar with a back button (onLeftClick) and an optional right button (onRightClick),
 * a progress dialog, toasts, and picking a picture from the album or the camera.
 */
package cn.lansatec.libproject;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lansatec.libproject.progressHUD.CwProgressHUD;

import java.io.File;

public class TemplatedActivity extends Activity {

    protected CwProgressHUD processDialog;
    private TextView titleView;
    private ImageView rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        processDialog = new CwProgressHUD(this);
    }

    /** Whether the screen shows the action bar. */
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (!hasActionBar()) {
            super.setContentView(layoutResID);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bar = new FrameLayout(this);
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick(v);
            }
        });
        bar.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, Gravity.START));
        titleView = new TextView(this);
        bar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightButton = new ImageView(this);
        rightButton.setVisibility(View.GONE);
        rightButton.setContentDescription("切换");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(v);
            }
        });
        bar.addView(rightButton, new FrameLayout.LayoutParams(height, height, Gravity.END));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
    }

    public void setTitle(String title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void setRightBtnIcon(int resId) {
        if (rightButton != null) {
            rightButton.setImageResource(resId);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    public void onLeftClick(View v) {
        finish();
    }

    public void onRightClick(View v) {
    }

    protected void makeToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Picks a picture from the album; the result comes with the request code, its uri as data. */
    protected void IntentPhoto(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    /** Takes a picture into a new file of the app (shared through its FileProvider), which is returned. */
    protected File intentCamera(int requestCode, Activity activity) {
        File dir = activity.getExternalFilesDir(null);
        File file = new File(dir != null ? dir : activity.getFilesDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file) : Uri.fromFile(file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return file;
    }
}
