/*
 * Builds the fixed list of settings rows, with null entries as section separators, and binds each
 * row either as a divider line or as a titled row with an arrow or a switch. Each switch row keeps
 * its on/off state in the entity's subtitle as "Y" or "N", and convert reads that subtitle to set
 * the switch. Toggle paths therefore write the subtitle and rebind the row. Switch taps toggle
 * push through JPush, start gesture screens through the owning SettingActivity, or run fingerprint
 * authentication, whose callbacks flip the stored fingerprint flag.
 */
package cn.velrilor.zwxt.ui.setting;

import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.entity.MineTabEntity;
import com.eldero.android.product.component.mine.UseGuideActivity;
import cn.velrilor.zwxt.ui.about.AboutUsActivity;
import cn.velrilor.zwxt.ui.info.UserInfoActivity;
import cn.velrilor.zwxt.ui.password.FingerPrintUtil;
import cn.velrilor.zwxt.ui.password.PatternCheckingActivity;
import cn.velrilor.zwxt.ui.password.PatternSettingActivity;
import cn.velrilor.zwxt.ui.update.VerificationPhoneActivity;
import cn.velrilor.zwxt.utils.AlertDialogUtils;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.FileUtils;
import cn.velrilor.zwxt.view.SwitchButton;
import cn.jpush.android.api.JPushInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends BaseQuickAdapter<MineTabEntity, BaseViewHolder> {


    /**
     * Backing list that is reused: getListEntity clears and refills it, so its contents are
     * replaced on each call.
     */
    private List<MineTabEntity> listEntity = new ArrayList<>();
    /**
     * Row index remembered for the callbacks of alertMessgeDialog; a second call overwrites it
     * before the callbacks of an earlier dialog run.
     */
    private int mPosition;
    private SettingActivity activity;

    public SettingAdapter(SettingActivity activity) {
        super(R.layout.item_setting);
        this.activity = activity;
        // activity must be assigned first, because getListEntity uses it to read the push state,
        // the fingerprint hardware and the cache size.
        setNewData(getListEntity());
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MineTabEntity entity) {
        View view = helper.getView(R.id.viewLine);
        LinearLayout llItemView = helper.getView(R.id.llItemView);
        // A null entity is a separator, so only the divider line shows.
        if (entity == null) {
            view.setVisibility(View.VISIBLE);
            llItemView.setVisibility(View.GONE);
        } else {
            llItemView.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            helper.setVisible(R.id.ivIcon, false);
            helper.setText(R.id.tvTitle, entity.getTitle());
            helper.setVisible(R.id.ivRightImg, entity.isShowRight());
            final SwitchButton switchButton = helper.getView(R.id.switchButton);
            // The switch is shown exactly when the arrow is hidden, so each row shows one of the
            // two.
            switchButton.setVisibility(entity.isShowRight() ? View.GONE : View.VISIBLE);
            // Only the cache row and the account cancellation row display their subtitle text; on
            // switch rows the subtitle holds the Y/N state instead.
            if (entity.getIcon() == 1007 || entity.getIcon() == 1011) {
                helper.setVisible(R.id.tvSub, true);
                helper.setText(R.id.tvSub, entity.getSub());
            } else {
                helper.setVisible(R.id.tvSub, false);
            }
            // Rows whose subtitle is null, or text other than "Y", get an unchecked switch, but on
            // those rows the switch is hidden.
            switchButton.setChecked("Y".equals(entity.getSub()));

            // Hides the bottom divider at the end of the list or before a separator. The size
            // check runs first, so the last row never reads past the list. For example, the user
            // info row at index 1 loses its divider because index 2 is null.
            if (helper.getAdapterPosition() == getData().size() - 1 || getData().get(helper.getAdapterPosition() + 1) == null) {
                helper.getView(R.id.inLine05).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.inLine05).setVisibility(View.VISIBLE);
            }
            switchButton.setOnClickListener(new SwitchButton.OnClickListener() {
                @Override
                public void onClick(SwitchButton view) {
                    if (entity.getCode() == 1005) {//手势解锁
                        Bundle bundle = new Bundle();
                        bundle.putString("title", entity.getTitle());
                        // With no stored gesture password the setting screen opens, otherwise the
                        // checking screen does. SettingActivity refreshes the gesture row when
                        // that screen returns OK.
                        activity.launchActivityByCode((TextUtils.isEmpty(CacheUtils.getGesturePwd()) ? PatternSettingActivity.class : PatternCheckingActivity.class), bundle, Constants.CALLBACK_SETTING_PWD);
                    } else if (entity.getCode() == 1001) {//消息推送
                        // Switches push to the opposite of its current state and records the new
                        // state in the subtitle, so the next bind matches it.
                        if (JPushInterface.isPushStopped(activity)) {
                            JPushInterface.resumePush(activity);
                            getData().get(helper.getLayoutPosition()).setSub("Y");
                            activity.toast("消息推送已开启");
                        } else {
                            getData().get(helper.getLayoutPosition()).setSub("N");
                            JPushInterface.stopPush(activity);
                            activity.toast("消息推送已关闭");
                            notifyItemChanged(helper.getLayoutPosition());
                        }

                    } else if (entity.getCode() == 1004) {//指纹解锁
                        onFingerprintClick(helper.getLayoutPosition());//指纹解锁
                    }
                }
            });

        }
    }

    public List<MineTabEntity> getListEntity() {
        listEntity.clear();
        listEntity.add(new MineTabEntity(1001, "消息", 1001, false, JPushInterface.isPushStopped(activity) ? "N" : "Y", null));
        listEntity.add(new MineTabEntity(1002, "用户资料", 1002, true, null, UserInfoActivity.class));
        listEntity.add(null);
        listEntity.add(new MineTabEntity(1003, "修改密码", 1003, true, null, VerificationPhoneActivity.class));
        // The fingerprint row is added only when hardware is detected; without it, every later row
        // sits one index lower.
        if (FingerPrintUtil.isHardwareDetected(activity)) {
            listEntity.add(new MineTabEntity(1004, "指纹解锁", 1004, false, CacheUtils.getFinger() ? "Y" : "N", null));
        }
        listEntity.add(new MineTabEntity(1005, "手势解锁", 1005, false, TextUtils.isEmpty(CacheUtils.getGesturePwd()) ? "N" : "Y", null));
        listEntity.add(null);
        listEntity.add(new MineTabEntity(1006, "使用指南", 1006, true, null, UseGuideActivity.class));
        listEntity.add(new MineTabEntity(1007, "清除缓存", 1007, true, FileUtils.getCacheSizes(activity), null));
        listEntity.add(new MineTabEntity(1008, "关于我们", 1008, true, null, AboutUsActivity.class));
        listEntity.add(new MineTabEntity(1011, "注销帐号", 1011, true, "注销后无法恢复，请谨慎操作", null));
        return listEntity;
    }


    /**
     * 指纹识别
     */
    public void onFingerprintClick(final int position) {
        // Starts fingerprint scanning. Each failure path rebinds the row at position, so the
        // switch snaps back to the state still held in the unchanged subtitle.
        FingerPrintUtil.callFingerPrint(activity, new FingerPrintUtil.OnCallBackListenr() {
            @Override
            public void onSupportFailed() {
                activity.toast("当前设备不支持指纹");
                notifyItemChanged(position);
            }

            @Override
            public void onInsecurity() {
                activity.toast("当前设备未处于安全保护中");
                notifyItemChanged(position);
            }

            @Override
            public void onEnrollFailed() {
                activity.toast("请到设置中设置指纹");
                notifyItemChanged(position);
            }

            @Override
            public void onAuthenticationStart() {
                // The dialog's button cancels scanning, closes the dialog and rebinds the row,
                // leaving the setting unchanged.
                AlertDialogUtils.showFingerDialog(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FingerPrintUtil.cancel();
                        if (AlertDialogUtils.dialog != null) {
                            AlertDialogUtils.dialog.dismiss();
                        }
                        notifyItemChanged(position);
                    }
                });
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                activity.toast(errString.toString());
                FingerPrintUtil.cancel();
                if (AlertDialogUtils.dialog != null) {
                    AlertDialogUtils.dialog.dismiss();
                }
                notifyItemChanged(position);
            }

            @Override
            public void onAuthenticationFailed() {
                // A failed match keeps scanning and only turns the dialog hint into a red retry
                // prompt; it returns early when the hint view is absent.
                if (AlertDialogUtils.tvDes01 == null) {
                    return;
                }
                AlertDialogUtils.tvDes01.setText("再试一次");
                AlertDialogUtils.tvDes01.setTextColor(activity.getResources().getColor(R.color.color_red));
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                activity.toast(helpString.toString());
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                if (AlertDialogUtils.dialog != null) {
                    AlertDialogUtils.dialog.dismiss();

                }
                // The toast reads the flag before it is flipped, so it names the new state: a
                // stored true becomes false and reports that fingerprint unlock is off. The
                // subtitle is then set from the flipped value.
                activity.toast(CacheUtils.getFinger() ? "指纹解锁已关闭" : "指纹解锁已开启");
                CacheUtils.saveFinger(!CacheUtils.getFinger());
                getData().get(position).setSub(CacheUtils.getFinger() ? "Y" : "N");
                notifyItemChanged(position);
            }
        });
    }

    public void alertMessgeDialog(int position) {
        // A position of -1, RecyclerView's NO_POSITION value, is ignored.
        if (position == -1) {
            return;
        }
        mPosition = position;
        // The first callback only marks the row "N". The second resumes push and marks the row
        // "Y". Both rebind the row stored in mPosition.
        AlertDialogUtils.alertMessgeDialog(activity, new AlertDialogUtils.OnClickListener() {
            @Override
            public void onClick() {
                getData().get(mPosition).setSub("N");
                notifyItemChanged(mPosition);

            }
        }, new AlertDialogUtils.OnClickListener() {
            @Override
            public void onClick() {
                JPushInterface.resumePush(activity);
                getData().get(mPosition).setSub("Y");
                activity.toast("消息推送已开启");
                notifyItemChanged(mPosition);

            }
        });
    }
}
