/*
 * Runs a settings-style screen that shows the cache size, clears the cache after the user
 * confirms, opens the about and help guide screens, and starts an update check. initData asks the
 * presenter for the cache size, and the presenter reports it back through showCacheSize. Clearing
 * stores a wait dialog in the progressDialog field before calling presenter.clearCache, and the
 * next showCacheSize call closes that dialog. All four rows share the one onClick handler, which
 * tells them apart by view id.
 */
package com.eldero.android.product.appproject.navigation;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseFragment;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.AboutUsActivity;
import com.eldero.android.product.appproject.helpguide.HelpGuideActivity;
import com.eldero.android.product.component.versionupdate.VersionUpdate;

import java.util.Objects;

public class NavigationFragment extends BaseFragment<NavigationPresenter> implements NavigationView , View.OnClickListener {
    @BindView(R.id.cache_size_tv)
    TextView sizeTv;
    @BindView(R.id.clear_cache_rl)
    RelativeLayout clearRl;
    @BindView(R.id.navigation_aboutus)
    TextView aboutusTv;
    @BindView(R.id.navigation_guide)
    TextView guideTv;
    @BindView(R.id.navigation_updata)
    TextView updataTv;

    /**
     * Stays null until the user confirms a clear. It is replaced on each confirmed clear and is
     * never set back to null.
     */
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_navigation;
    }

    @Override
    public void setPresenter() {
        presenter = new NavigationPresenter();
    }

    @Override
    public void initView(View view) {
        // All four rows use this fragment as their listener, so onClick must handle each of these
        // ids.
        clearRl.setOnClickListener(this);
        aboutusTv.setOnClickListener(this);
        guideTv.setOnClickListener(this);
        updataTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //计算缓存大小
        presenter.loadCacheSize();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear_cache_rl:
                // The label text stands for the cache size. When it is empty, a success toast is
                // shown straight away and no dialog or clear request follows.
                String cacheSize = sizeTv.getText().toString();
                if (StringUtils.isEmpty(cacheSize)) {
                    ToastUtils.show(R.string.navigation_clearcache_success);
                    return;
                }
                // The confirm dialog is built on the activity, so the click is dropped when the
                // fragment has no activity or the window has no focus.
                if (getActivity() == null || !getActivity().hasWindowFocus()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("确定清空缓存？");
                builder.setPositiveButton("确定", (dialog, which) -> {
                    //这里没有判断清除成功
                    dialog.dismiss();
                    // The wait dialog is shown before clearCache is called, so that the
                    // showCacheSize call that follows the clear finds it set and can close it.
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(getString(R.string.navigation_clearcache_loading));
                    progressDialog.show();
                    presenter.clearCache();
                });
                builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
                builder.show();
                break;
            case R.id.navigation_aboutus:
                // Objects.requireNonNull throws NullPointerException if the fragment is detached
                // when the row is tapped.
                AboutUsActivity.start(Objects.requireNonNull(getActivity()));
                break;
            case R.id.navigation_guide:
                HelpGuideActivity.launch(Objects.requireNonNull(getActivity()));
                break;
            case R.id.navigation_updata:
                // The update check runs even when the wait dialog cannot be shown; it closes the
                // dialog when it ends.
                ProgressDialog mDialog = null;
                if (getActivity() != null && getActivity().hasWindowFocus()) {
                    mDialog = new ProgressDialog(getActivity());
                    mDialog.setMessage(getString(R.string.please_wait));
                    mDialog.show();
                }
                new VersionUpdate(this).checkUpdate(mDialog);
                break;
            default:
                break;
        }
    }

    @Override
    public void showCacheSize(String size) {
        // This is null on the first size load in initData, because no clear has happened yet, so
        // only the label is updated.
        if (progressDialog != null) {
            //清除缓存后，计算缓存大小成功时关闭加载对话框
            progressDialog.dismiss();
        }
        sizeTv.setText(size);
    }

    /**
     * This is a no-op, because the screen has no empty state to show.
     */
    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }
}
