/*
 * Shows a channel's resources as ViewPager pages under a TabLayout, one fragment per resource,
 * made by FragmentFactory. initView reads the arguments and sets up ColumnDragDialogFragment,
 * which the "more" icon opens. Its remove, move and add callbacks edit the pager adapter in place
 * and then redraw the tab views. initData asks the presenter for resources. showResources replaces
 * the pager adapter with one built from the result, then repeats the tab setup. updateTabViews
 * must follow any adapter change, because it installs each tab's custom view from the adapter.
 */
package com.eldero.android.product.component.column.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseFragment;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.FragmentFactory;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.adapter.ColumnScrollAdapter;

import java.util.ArrayList;
import java.util.List;

public class ColumnScrollFragment extends BaseFragment<ColumnPresenter> implements ColumnContract.View {
    @BindView(R.id.column_tl)
    TabLayout columnTl;
    @BindView(R.id.column_vp)
    ViewPager columnVp;
    @BindView(R.id.column_more_iv)
    ImageView moreIv;
    @BindView(R.id.column_line)
    View lineView;
    public static final String CHANNEL_ID = "CHANNEL_ID";
    public static final String HAVE_MORE = "HAVE_MORE";
    public static final String SHOW_TOOLBAR = "showToolbar";
    private String channelid;
    /**
     * Java default false applies only when there are no arguments; with arguments but no key,
     * initView uses true.
     */
    private boolean havemore;
    private ColumnScrollAdapter pagerAdapter;
    private ColumnDragDialogFragment dialogFragment;

    public static ColumnScrollFragment newInstance(String channelId, boolean haveMore, boolean showToolbar) {
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID, channelId);
        args.putBoolean(HAVE_MORE, haveMore);
        args.putBoolean(SHOW_TOOLBAR, showToolbar);
        ColumnScrollFragment fragment = new ColumnScrollFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ColumnScrollFragment newInstanceWithToolbar(String channelId, boolean showToolbar) {
        return newInstance(channelId, true, showToolbar);
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    protected void initView(View view) {
        Bundle mBundle = getArguments();
        if (null != mBundle) {
            channelid = mBundle.getString(CHANNEL_ID, "");
            havemore = mBundle.getBoolean(HAVE_MORE, true);
        }
        // The "more" icon and its separator line show or hide together.
        moreIv.setVisibility(havemore ? View.VISIBLE : View.GONE);
        lineView.setVisibility(havemore ? View.VISIBLE : View.GONE);
        dialogFragment = ColumnDragDialogFragment.newInstance(channelid);
        dialogFragment.setOnChangedListener(new ColumnDragDialogFragment.OnChangedListener() {
            @Override
            public void onItemRemoved(int position) {
                // After a removal or a move, the pager returns to the first page.
                pagerAdapter.removeFragment(position);
                updateTabViews();
                columnVp.setCurrentItem(0);
            }

            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                pagerAdapter.moveItem(fromPosition, toPosition);
                updateTabViews();
                columnVp.setCurrentItem(0);
            }

            @Override
            public void onItemAdded(ResourceBean resourceBean) {
                // An added resource gets a new page and tab at the end; the current page is kept.
                Fragment fragment = FragmentFactory.createFragment(resourceBean);
                pagerAdapter.addFragment(fragment, resourceBean.getResourceName());
                updateTabViews();
            }
        });
        dialogFragment.setOnMineItemClickListener(position -> {
            // The dialog's position is used directly as the tab index, then the dialog closes.
            columnTl.getTabAt(position).select();
            dialogFragment.dismiss();
        });
        moreIv.setOnClickListener(v -> {
            // getFragmentManager returns null while the fragment is not attached, so the tap does
            // nothing then.
            if (null != getFragmentManager()) {
                dialogFragment.show(getFragmentManager(), "managerColumn");
            }
        });
        // An empty adapter is installed at once, so the pager has an adapter before data arrives
        // and pagerAdapter is non-null for the dialog callbacks.
        pagerAdapter = new ColumnScrollAdapter(getChildFragmentManager(), getActivity(), new ArrayList<>(), new ArrayList<>());
        columnVp.setAdapter(pagerAdapter);
        columnTl.setupWithViewPager(columnVp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_scorll_fragment;
    }

    @Override
    protected void initData() {
        // Sends "1" when the "more" entry is enabled, else an empty flag, for both requests.
        presenter.loadResourcesAsc(channelid, havemore ? "1" : "");
        presenter.loadChannelCategories(channelid, havemore ? "1" : "");
    }

    @Override
    public void showResources(List<ResourceBean> resourceBeans) {
        List<Fragment> list = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (ResourceBean resourceBean : resourceBeans) {
            Fragment fragment = FragmentFactory.createFragment(resourceBean);
            titles.add(resourceBean.getResourceName());
            list.add(fragment);
        }
        // If the fragment is no longer attached, the pages built above are dropped, since
        // getChildFragmentManager would throw.
        if (isAdded()) {
            pagerAdapter = new ColumnScrollAdapter(getChildFragmentManager(), getActivity(), list, titles);
            columnVp.setAdapter(pagerAdapter);
            columnTl.setupWithViewPager(columnVp);
            // setupWithViewPager recreates the tabs from the adapter, so custom views must be
            // applied again afterwards.
            updateTabViews();
        }
    }

    @Override
    public void showFilteredResources(List<ResourceBean> resourceBeans) {
    }

    private void updateTabViews() {
        // For example, with 3 tabs, indexes 0 to 2 each get pagerAdapter.getTabView(i); null tabs
        // are skipped.
        for (int i = 0; i < columnTl.getTabCount(); i++) {
            TabLayout.Tab tab = columnTl.getTabAt(i);
            if (null != tab) {
                tab.setCustomView(pagerAdapter.getTabView(i));
            }
        }
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }
}
