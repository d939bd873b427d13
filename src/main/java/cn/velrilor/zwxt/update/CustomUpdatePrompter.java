/*
 * Shows a custom update dialog for the XUpdate library and drives the download through the
 * library's update proxy. showPrompt stores the entity and the proxy, closes any other dialog it
 * was given, and fills the view fields that update() and showInstallButton use later, so it must
 * run first. For an optional update, the dialog closes and the download continues in the
 * background. For a forced update, the dialog stays open, shows download progress and then turns
 * its button into an install button.
 */
package cn.velrilor.zwxt.update;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrilor.zwxt.R;

import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.xuexiang.xupdate.widget.NumberProgressBar;

import java.io.File;

public class CustomUpdatePrompter implements IUpdatePrompter {
    private Context mContext;
    private UpdateEntity updateEntity;
    private IUpdateProxy updateProxy;
    private AlertDialog dialog;
    private TextView tvUpdate;
    private NumberProgressBar numProgress;
    private AlertDialog otherDialog;

    public CustomUpdatePrompter(Context context, AlertDialog dialog) {
        mContext = context;
        otherDialog = dialog;
    }

    @Override
    public void showPrompt(UpdateEntity updateEntity, IUpdateProxy updateProxy, PromptEntity promptEntity) {
        this.updateEntity = updateEntity;
        this.updateProxy = updateProxy;

        // The constructor accepts a null dialog. When one is given, it is dismissed so that only
        // the update dialog is on screen.
        if (otherDialog != null) {
            otherDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.XUpdate_Dialog);
        View view = View.inflate(mContext, R.layout.layout_alert_version, null);

        tvUpdate = view.findViewById(R.id.tvUpdate);
        TextView tvVersion = view.findViewById(R.id.tvVersion);
        numProgress = view.findViewById(R.id.numProgress);
        TextView tvUpdateConstant = view.findViewById(R.id.tvUpdateConstant);
        tvUpdateConstant.setMovementMethod(ScrollingMovementMethod.getInstance());
        ImageView ivClose = view.findViewById(R.id.ivClose);

        tvVersion.setText(updateEntity.getVersionName());
        tvUpdateConstant.setText(updateEntity.getUpdateContent());

        // A forced update hides the close icon, and the cancelable flag set below also blocks the
        // back key, so the user cannot leave without updating.
        ivClose.setVisibility(updateEntity.isForce() ? View.GONE : View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing also asks the proxy to cancel a download that may be running.
                CustomUpdatePrompter.this.updateProxy.cancelDownload();
                dialog.dismiss();
            }
        });

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // update() starts the download for both kinds of update. Only optional updates
                // then move it to the background and close the dialog.
                update();

                if (!CustomUpdatePrompter.this.updateEntity.isForce()) {
                    CustomUpdatePrompter.this.updateProxy.backgroundDownload();
                    dialog.dismiss();
                }
            }
        });

        builder.setCancelable(!updateEntity.isForce());

        builder.setView(view);
        dialog = builder.create();
        dialog.show();
    }

    public void update() {
        updateProxy.startDownload(updateEntity, new OnFileDownloadListener() {
            @Override
            public void onStart() {
                tvUpdate.setVisibility(View.GONE);
                numProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(float progress, long total) {
                // The fraction is scaled to a percentage, for example 0.456 becomes round(45.6) =
                // 46 out of a maximum of 100.
                numProgress.setProgress(Math.round(progress * 100.0f));
                numProgress.setMax(100);
            }

            @Override
            public boolean onCompleted(final File file) {
                // A forced update keeps the dialog open and offers an install button for the
                // downloaded file. An optional update just closes the dialog.
                if (updateEntity.isForce()) {
                    showInstallButton(file);
                } else {
                    dialog.dismiss();
                }
                return true;
            }

            @Override
            public void onError(Throwable throwable) {
                // Showing the update button again after a failure lets the user start the download
                // once more.
                numProgress.setVisibility(View.GONE);
                tvUpdate.setVisibility(View.VISIBLE);
            }
        });
    }


    private void showInstallButton(final File apkFile) {
        numProgress.setVisibility(View.GONE);
        // The same button is reused for installing: its label changes and its earlier click
        // listener is replaced, so a click no longer starts a download.
        tvUpdate.setText("安装");
        tvUpdate.setVisibility(View.VISIBLE);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInstallApk(apkFile);
            }
        });
    }

    private void onInstallApk(final File file) {
        // The download entity is passed along with the file to the library's installer.
        _XUpdate.startInstallApk(mContext, file, updateEntity.getDownLoadEntity());
    }
}
