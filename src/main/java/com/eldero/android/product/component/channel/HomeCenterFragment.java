/*
 * Hosts a bottom bar of up to five tabs, each backed by a child fragment built from the channel
 * list that the presenter delivers through showChannels. A tab click sets selectedIndex, then
 * showFragment hides every existing child and shows or lazily creates the chosen one, and
 * updateTabStyle swaps icons and label colors to match. When there are more than five channels,
 * the fifth tab opens a dialog listing the extra channels. The fragment also runs an identity
 * flow: a QR scan result can start a face check, which gets permissions, opens a liveness screen
 * and sends the captured image for verification. It also writes the logged-in user's details into
 * Weex storage, and forwards activity results to Weex page fragments.
 */
package com.eldero.android.product.component.channel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SenseTimeCheckCallBackListener;
import cn.com.torromex.sccaauthsdk.listener.SenseTimeStartCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.QRCodeScanAuthUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.eldero.android.complat.b.BaseFragment;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StatusBarUtil2;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.expection.LimitExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.FragmentFactory;
import com.eldero.android.product.login.LoginHelper;
import com.eldero.android.product.settings.AppSettings;
import com.eldero.android.product.widget.MoreChannelsDialog;
import com.eldero.android.weexlib.intent.WXPageFragment;
import com.huawei.hms.ml.scan.HmsScan;
import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import json.core.util.JsonUtils;

/**
 * The presenter is created in setPresenter and is used for channel requests from initView and
 * initData, so both rely on it existing before they run.
 */
public class HomeCenterFragment extends BaseFragment<ChannelPresenter> implements ChannelContract.View {


    /**
     * Bottom tab bar. It is hidden when there are fewer than two channels, and its height is
     * passed to the more-channels dialog.
     */
    @BindView(R.id.home_bottom_rl)
    RelativeLayout bottomLl;
    /**
     * Each of the five tabs has a container that takes clicks, a normal icon, a selected icon and
     * a label; updateTabStyle shows exactly one of the two icons per tab.
     */
    @BindView(R.id.home_tab_rl)
    RelativeLayout home_tab_rl;
    @BindView(R.id.home_tab_iv)
    ImageView home_tab_iv;
    @BindView(R.id.home_tab_iv_select)
    ImageView home_tab_iv_select;
    @BindView(R.id.home_tab_tv)
    TextView home_tab_tv;

    @BindView(R.id.service_tab_rl)
    RelativeLayout service_tab_rl;
    @BindView(R.id.service_tab_iv)
    ImageView service_tab_iv;
    @BindView(R.id.service_tab_iv_select)
    ImageView service_tab_iv_select;
    @BindView(R.id.service_tab_tv)
    TextView service_tab_tv;

    @BindView(R.id.matter_tab_rl)
    RelativeLayout matter_tab_rl;
    @BindView(R.id.matter_tab_iv)
    ImageView matter_tab_iv;
    @BindView(R.id.matter_tab_iv_select)
    ImageView matter_tab_iv_select;
    @BindView(R.id.matter_tab_tv)
    TextView matter_tab_tv;

    @BindView(R.id.interaction_tab_rl)
    RelativeLayout interaction_tab_rl;
    @BindView(R.id.interaction_tab_iv)
    ImageView interaction_tab_iv;
    @BindView(R.id.interaction_tab_iv_select)
    ImageView interaction_tab_iv_select;
    @BindView(R.id.interaction_tab_tv)
    TextView interaction_tab_tv;

    @BindView(R.id.mine_tab_rl)
    RelativeLayout mine_tab_rl;
    @BindView(R.id.mine_tab_iv)
    ImageView mine_tab_iv;
    @BindView(R.id.mine_tab_iv_select)
    ImageView mine_tab_iv_select;
    @BindView(R.id.mine_tab_tv)
    TextView mine_tab_tv;

    /**
     * Empty or error view. Its refresh listener hides it and asks the presenter for channels
     * again.
     */
    @BindView(R.id.home_limit)
    LimitExpection homeLimit;

    /**
     * Channels backing the five tabs, by position: index 0 is the home tab, up to index 4 for the
     * last tab. When there are more than five channels it holds only the first four.
     */
    private List<ChannelBean> channelsList = new ArrayList<>();
    /**
     * Channels from the fifth onward, filled only when more than five arrive. Any entry here turns
     * the last tab into a "more" button.
     */
    private List<ChannelBean> moreChannelsList = new ArrayList<>();

    /**
     * Lazily created child fragments, one per tab. A null field means "create on next show";
     * showChannels nulls them to force a rebuild.
     */
    private Fragment homeFragment;
    private Fragment serviceFragment;
    private Fragment matterFragment;
    private Fragment interactionFragment;
    private Fragment mineFragment;
    /**
     * Index 0 to 4 of the current tab. It is reset to 0 on a fresh channel load but kept when
     * isRefesh is true.
     */
    private int selectedIndex;
    /**
     * Set to true by the changeSite event and not reset anywhere in this class. After that,
     * showChannels keeps the selected tab and also rebuilds the home fragment.
     */
    private boolean isRefesh = false;
    /**
     * These five fields hold the arguments of startFaceAuth across the round trip to the liveness
     * activity, because onActivityResult needs them to call the verification API.
     */
    private String realName;
    private String idCardNumber;
    private String idCardType;
    private String nation;
    private SenseTimeCheckCallBackListener senseTimeCheckCallBackListener;
    /**
     * User details written as JSON into Weex storage. It is a field, so keys from one syncUserInfo
     * call persist into the next, and the token callback updates the same map.
     */
    private HashMap<String, String> mapInfo = new HashMap<>();

    /**
     * Request code checked in onActivityResult for scan results carrying an HmsScan extra.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 101;

    @Override
    public void initView(View view) {
        // All five listeners follow the same order: store the index, swap the visible fragment,
        // then restyle the tabs. performTabClick and the gotoMatter event reuse this path through
        // performClick.
        home_tab_rl.setOnClickListener(v -> {
            selectedIndex = 0;
            showFragment(selectedIndex);
            updateTabStyle(selectedIndex);
        });
        service_tab_rl.setOnClickListener(v -> {
            selectedIndex = 1;
            showFragment(selectedIndex);
            updateTabStyle(selectedIndex);
        });
        matter_tab_rl.setOnClickListener(v -> {
            selectedIndex = 2;
            showFragment(selectedIndex);
            updateTabStyle(selectedIndex);
        });
        interaction_tab_rl.setOnClickListener(v -> {
            selectedIndex = 3;
            showFragment(selectedIndex);
            updateTabStyle(selectedIndex);
        });
        mine_tab_rl.setOnClickListener(v -> {
            selectedIndex = 4;
            showFragment(selectedIndex);
            updateTabStyle(selectedIndex);
        });
        // Hide the error view first so it does not stay over the content while the new request is
        // in flight.
        homeLimit.setOnRefreshListener(() -> {
            homeLimit.setVisibility(View.GONE);
            presenter.requestChannels();
        });
    }

    /**
     * Tints a tab icon so it takes the app_tab color when selected or pressed and a fixed idle
     * color otherwise. The same drawable is used for every state; only the tint changes.
     */
    void tintTabIcon(Drawable drawable, ImageView imageView) {
        // Colors line up with the state array by index: selected and pressed get app_tab, and the
        // catch-all state gets the idle color.
        int[] color = new int[]{ContextCompat.getColor(getActivity(), R.color.app_tab),ContextCompat.getColor(getActivity(), R.color.app_tab),
                Color.parseColor("#A0998E")};
        int[][] state = new int[3][];
        state[0] = new int[]{android.R.attr.state_selected};
        state[1] = new int[]{android.R.attr.state_pressed};
        // The empty state set matches any state, so it must stay last; placed earlier it would
        // hide the selected and pressed entries.
        state[2] = new int[]{};

        ColorStateList tints = new ColorStateList(state, color);

        StateListDrawable selector = new StateListDrawable();
        selector.addState(state[0], drawable);
        selector.addState(state[1], drawable);
        selector.addState(state[2], drawable);

        Drawable.ConstantState constantState = selector.getConstantState();
        // Takes a fresh copy from the constant state when one exists, then mutates it. The tint is
        // applied only to this copy and does not change other drawables that share the same state.
        Drawable wrapDrawable = DrawableCompat.wrap(constantState != null ? constantState.newDrawable() : selector).mutate();
        DrawableCompat.setTintList(wrapDrawable, tints);
        imageView.setImageDrawable(wrapDrawable);
    }

    /**
     * Glide listener that routes a loaded icon through tintTabIcon. Both fields have no
     * constructor and must be assigned before the request starts.
     */
    static class TabIconListener implements RequestListener<Drawable> {
        HomeCenterFragment fragment;
        ImageView imageView;

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            this.fragment.tintTabIcon(resource, this.imageView);
            // Returning true tells Glide the resource was handled, so Glide does not set it on the
            // target itself; tintTabIcon has already set it on imageView.
            return true;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Returning false lets Glide run its normal failure handling, such as an error
            // placeholder.
            return false;
        }
    }

    /**
     * For the given index, hides that tab's normal icon, shows its selected icon and gives its
     * label the highlight color; every other tab gets the opposite. Indices outside 0 to 4 change
     * nothing.
     */
    private void updateTabStyle(int index) {
        switch (index) {
            case 0:
                home_tab_iv.setVisibility(View.GONE);
                home_tab_iv_select.setVisibility(View.VISIBLE);

                service_tab_iv.setVisibility(View.VISIBLE);
                service_tab_iv_select.setVisibility(View.GONE);

                matter_tab_iv.setVisibility(View.VISIBLE);
                matter_tab_iv_select.setVisibility(View.GONE);

                interaction_tab_iv.setVisibility(View.VISIBLE);
                interaction_tab_iv_select.setVisibility(View.GONE);

                mine_tab_iv.setVisibility(View.VISIBLE);
                mine_tab_iv_select.setVisibility(View.GONE);

                home_tab_tv.setTextColor(Color.parseColor("#197FFE"));
                service_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                matter_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                interaction_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                mine_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                break;
            case 1:
                home_tab_iv.setVisibility(View.VISIBLE);
                home_tab_iv_select.setVisibility(View.GONE);

                service_tab_iv.setVisibility(View.GONE);
                service_tab_iv_select.setVisibility(View.VISIBLE);

                matter_tab_iv.setVisibility(View.VISIBLE);
                matter_tab_iv_select.setVisibility(View.GONE);

                interaction_tab_iv.setVisibility(View.VISIBLE);
                interaction_tab_iv_select.setVisibility(View.GONE);

                mine_tab_iv.setVisibility(View.VISIBLE);
                mine_tab_iv_select.setVisibility(View.GONE);

                home_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                service_tab_tv.setTextColor(Color.parseColor("#197FFE"));
                matter_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                interaction_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                mine_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                break;
            case 2:
                home_tab_iv.setVisibility(View.VISIBLE);
                home_tab_iv_select.setVisibility(View.GONE);

                service_tab_iv.setVisibility(View.VISIBLE);
                service_tab_iv_select.setVisibility(View.GONE);

                matter_tab_iv.setVisibility(View.GONE);
                matter_tab_iv_select.setVisibility(View.VISIBLE);

                interaction_tab_iv.setVisibility(View.VISIBLE);
                interaction_tab_iv_select.setVisibility(View.GONE);

                mine_tab_iv.setVisibility(View.VISIBLE);
                mine_tab_iv_select.setVisibility(View.GONE);

                home_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                service_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                matter_tab_tv.setTextColor(Color.parseColor("#197FFE"));
                interaction_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                mine_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                break;
            case 3:
                home_tab_iv.setVisibility(View.VISIBLE);
                home_tab_iv_select.setVisibility(View.GONE);

                service_tab_iv.setVisibility(View.VISIBLE);
                service_tab_iv_select.setVisibility(View.GONE);

                matter_tab_iv.setVisibility(View.VISIBLE);
                matter_tab_iv_select.setVisibility(View.GONE);

                interaction_tab_iv.setVisibility(View.GONE);
                interaction_tab_iv_select.setVisibility(View.VISIBLE);

                mine_tab_iv.setVisibility(View.VISIBLE);
                mine_tab_iv_select.setVisibility(View.GONE);

                home_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                service_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                matter_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                interaction_tab_tv.setTextColor(Color.parseColor("#197FFE"));
                mine_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                break;
            case 4:
                home_tab_iv.setVisibility(View.VISIBLE);
                home_tab_iv_select.setVisibility(View.GONE);

                service_tab_iv.setVisibility(View.VISIBLE);
                service_tab_iv_select.setVisibility(View.GONE);

                matter_tab_iv.setVisibility(View.VISIBLE);
                matter_tab_iv_select.setVisibility(View.GONE);

                interaction_tab_iv.setVisibility(View.VISIBLE);
                interaction_tab_iv_select.setVisibility(View.GONE);

                mine_tab_iv.setVisibility(View.GONE);
                mine_tab_iv_select.setVisibility(View.VISIBLE);

                home_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                service_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                matter_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                interaction_tab_tv.setTextColor(Color.parseColor("#A0998E"));
                mine_tab_tv.setTextColor(Color.parseColor("#197FFE"));
                break;
        }
    }


    /**
     * Builds one transaction that first hides every child that exists, then shows or creates only
     * the chosen one, so at most one tab's content is visible after commit. A child is created
     * from channelsList at the same index, so the chosen index must exist in that list.
     */
    private void showFragment(int index) {
        // Uses the fragment manager that holds this fragment, so the children are added to the
        // host container as siblings, not as nested children.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (serviceFragment != null) {
            transaction.hide(serviceFragment);
        }
        if (matterFragment != null) {
            transaction.hide(matterFragment);
        }
        if (interactionFragment != null) {
            transaction.hide(interactionFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        switch (index) {
            case 0:
                // Tabs 0 to 3 pass true for the status bar mode, and the last tab passes false.
                StatusBarUtil2.setStatusBarMode(Objects.requireNonNull(getActivity()), true);
                if (homeFragment != null) {
                    transaction.show(homeFragment);
                } else {
                    homeFragment = FragmentFactory.createFragment(channelsList.get(0));
                    // Only the home channel's id is saved, and only when the home fragment is
                    // first created.
                    SpUtils.getInstance().put("home_channels", channelsList.get(0).getId());
                    // The tags "1" to "5" match tab positions 0 to 4 and are set only when the
                    // fragment is added.
                    transaction.add(R.id.product_home_fl, homeFragment, "1");
                }
                break;
            case 1:
                StatusBarUtil2.setStatusBarMode(Objects.requireNonNull(getActivity()), true);
                if (serviceFragment != null) {
                    transaction.show(serviceFragment);
                } else {
                    serviceFragment = FragmentFactory.createFragment(channelsList.get(1));
                    transaction.add(R.id.product_home_fl, serviceFragment, "2");
                }
                break;
            case 2:
                StatusBarUtil2.setStatusBarMode(Objects.requireNonNull(getActivity()), true);
                if (matterFragment != null) {
                    transaction.show(matterFragment);
                } else {
                    matterFragment = FragmentFactory.createFragment(channelsList.get(2));
                    transaction.add(R.id.product_home_fl, matterFragment, "3");
                }
                break;
            case 3:
                StatusBarUtil2.setStatusBarMode(Objects.requireNonNull(getActivity()), true);
                if (interactionFragment != null) {
                    transaction.show(interactionFragment);
                } else {
                    interactionFragment = FragmentFactory.createFragment(channelsList.get(3));
                    transaction.add(R.id.product_home_fl, interactionFragment, "4");
                }
                break;
            case 4:
                StatusBarUtil2.setStatusBarMode(Objects.requireNonNull(getActivity()), false);
                // With extra channels, the last tab shows a dialog instead of content. Returning
                // before commit drops the queued hides, so the fragment that was visible stays
                // visible, while the click listener still restyles the last tab as selected.
                if (moreChannelsList != null && moreChannelsList.size() > 0) {
                    //有更多频道时弹出频道列表，不提交切换
                    MoreChannelsDialog linearDialog = new MoreChannelsDialog(Objects.requireNonNull(getActivity()), moreChannelsList, bottomLl.getHeight());
                    linearDialog.show();
                    return;
                } else {
                    if (mineFragment != null) {
                        transaction.show(mineFragment);
                    } else {
                        mineFragment = FragmentFactory.createFragment(channelsList.get(4));
                        transaction.add(R.id.product_home_fl, mineFragment, "5");
                    }
                }
                break;
            default:
                // An unknown index returns without committing, so the hides queued above are
                // discarded and nothing changes on screen.
                return;
        }
        // Commits once after the hide and show steps so the swap happens in a single transaction.
        transaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frament_home_center;
    }

    @Override
    public void showChannels(List<ChannelBean> channels, boolean isLogin) {
        // Both lists are cleared before refilling, because the split loop below only appends.
        moreChannelsList.clear();
        channelsList.clear();
        if (isLogin) {
            // The home child is dropped only on a site-change refresh; the other children are
            // dropped whenever they exist. Each removal sets the field to null so showFragment
            // creates a fresh instance.
            if (isRefesh && homeFragment != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                home_tab_tv.setText(channels.get(0).getName());
                transaction.remove(homeFragment);
                transaction.commit();
                homeFragment = null;
            }
            // Each removal runs in its own committed transaction, and the label is set from the
            // channel at the same position.
            if (serviceFragment != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                service_tab_tv.setText(channels.get(1).getName());
                transaction.remove(serviceFragment);
                transaction.commit();
                serviceFragment = null;
            }
            if (matterFragment != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                matter_tab_tv.setText(channels.get(2).getName());
                transaction.remove(matterFragment);
                transaction.commit();
                matterFragment = null;
            }
            if (interactionFragment != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                interaction_tab_tv.setText(channels.get(3).getName());
                transaction.remove(interactionFragment);
                transaction.commit();
                interactionFragment = null;
            }
            if (mineFragment != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                mine_tab_tv.setText(channels.get(4).getName());
                transaction.remove(mineFragment);
                transaction.commit();
                mineFragment = null;
            }
            // When logged in, the error view shows only if the new list is null or empty.
            if (channels != null && channels.size() > 0) {
                homeLimit.setVisibility(View.GONE);
            } else {
                homeLimit.setVisibility(View.VISIBLE);
            }
        } else {
            if (channels != null && channels.size() > 0) {

            }
            // When not logged in, the error view is hidden whatever the list contains.
            homeLimit.setVisibility(View.GONE);
        }
        // Two or more channels use the tab bar; zero or one fall through to the single-content
        // branch.
        if (channels != null && channels.size() > 1) {
            bottomLl.setVisibility(View.VISIBLE);
            // Example: 7 channels give indices 0 to 3 as tabs and 4 to 6 as extras, so the last
            // tab becomes "more". Exactly 5 channels all become tabs with no extras.
            if (channels.size() > 5) {
                for (int i = 0; i < channels.size(); i++) {
                    if (i >= 4) {
                        moreChannelsList.add(channels.get(i));
                    } else {
                        channelsList.add(channels.get(i));
                    }
                }
            } else {
                // For 2 to 5 channels the incoming list is used directly, not copied, so
                // channelsList and channels are the same list object.
                channelsList = channels;
            }
            // A site change keeps the user on their current tab; any other load goes back to the
            // first tab.
            if (!isRefesh) {
                selectedIndex = 0;
            }
            // Each tab shows its channel's name; with more channels the fifth tab is "more".
            TextView[] labels = {home_tab_tv, service_tab_tv, matter_tab_tv, interaction_tab_tv, mine_tab_tv};
            // Labels are set only for positions that have a channel; with 3 channels the last two
            // labels keep their earlier text.
            for (int i = 0; i < channelsList.size(); i++) {
                labels[i].setText(channelsList.get(i).getName());
            }
            // This overrides the fifth label, which was just given the fourth channel's name, with
            // the "more" text.
            if (!moreChannelsList.isEmpty()) {
                mine_tab_tv.setText(R.string.column_more);
            }
            // showFragment is called directly here, so updateTabStyle is not run as part of this
            // call.
            showFragment(selectedIndex);
        } else {
            bottomLl.setVisibility(View.GONE);
            // With exactly one channel the bottom bar is gone and the home child is shown alone.
            // If the home child already exists, it is hidden and then shown again in the same
            // transaction, which leaves it visible.
            if (channels != null && channels.size() == 1) {
                channelsList = channels;
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (homeFragment != null) {
                    transaction.hide(homeFragment);
                }
                if (homeFragment == null) {
                    homeFragment = FragmentFactory.createFragment(channelsList.get(0));
                    transaction.add(R.id.product_home_fl, homeFragment, "1");
                } else {
                    transaction.show(homeFragment);
                }
                transaction.commit();
            }
        }

    }

    /**
     * Triggers a tab the same way a user tap would, by calling the container's click listener.
     * Indices outside 0 to 4 are ignored.
     */
    public void performTabClick(int index) {
        switch (index) {
            case 0:
                home_tab_rl.performClick();
                break;
            case 1:
                service_tab_rl.performClick();
                break;
            case 2:
                matter_tab_rl.performClick();
                break;
            case 3:
                interaction_tab_rl.performClick();
                break;
            case 4:
                mine_tab_rl.performClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // Calls loadChannels and then requestChannels on the presenter; the results come back
        // through showChannels, showEmptyView or toastMessage.
        presenter.loadChannels();
        presenter.requestChannels();
        // Each subscription is tied to this fragment's lifecycle through bindToLifecycle. Login
        // and logout both resync the user info held in Weex storage.
        RxBus.getInstance()
                .observeKey("login")
                .compose(bindToLifecycle())
                .subscribe(rxEvent -> {
                    syncUserInfo();
                });
        RxBus.getInstance()
                .observeKey("logout")
                .compose(bindToLifecycle())
                .subscribe(rxEvent -> {
                    syncUserInfo();
                });

        // Requests a new channel list and marks the next showChannels as a refresh, which keeps
        // the current tab and rebuilds the home child.
        RxBus.getInstance()
                .observeKey("changeSite")
                .compose(bindToLifecycle())
                .subscribe(rxEvent -> {
                    presenter.requestChannels();
                    isRefesh = true;
                });
        // Jumps to the third tab through its click listener, so the fragment swap and tab styling
        // both happen.
        RxBus.getInstance()
                .observeKey("gotoMatter")
                .compose(bindToLifecycle())
                .subscribe(rxEvent -> matter_tab_rl.performClick());
    }

    /**
     * Saves the person's details and the result listener in fields, then opens the liveness
     * screen. If storage, camera and phone-state permissions are not all granted, it asks for them
     * first, and onRequestPermissionsResult resumes the flow.
     */
    protected void startFaceAuth(String realName, String idCardNumber, String idCardType, String nation, SenseTimeCheckCallBackListener senseTimeCheckCallBackListener) {
        this.realName = realName;
        this.idCardNumber = idCardNumber;
        this.idCardType = idCardType;
        this.nation = nation;
        this.senseTimeCheckCallBackListener = senseTimeCheckCallBackListener;
        //校验权限是否给予
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            //已经具备活体识别权限，直接进行活体识别
            //开始进行活体识别
            startLivenessActivity();

        } else {
            //如果当前没有权限，则需要给予授权
            LogUtils.debug("当前没有权限，需要进行授权");
            // Request code 1 is the value onRequestPermissionsResult checks before opening the
            // liveness screen.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    /**
     * 进入活体识别页面进行
     */
    private void startLivenessActivity() {
        // The result returns to onActivityResult under this request code, where the captured image
        // is sent for verification.
        startActivityForResult(new Intent(getActivity(), SilentLivenessActivity.class), SccaAuthConfig.SENSE_TIME_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限授权返回结果
        LogUtils.debug("授权返回");
        //统一验证权限申请结果
        boolean flag = true;
        // Any denied permission shows a toast naming it and clears flag. If the arrays are empty,
        // flag stays true.
        for (int i = 0; i < permissions.length; i++) {
            LogUtils.debug("权限" + permissions[i] + "授权结果");
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                SccaAuthSdkUtils.toast("权限" + permissions[i] + "申请失败", getActivity());
                flag = false;
            }
        }
        //进行后续的操作
        if (flag) {
            // The liveness screen opens only if every permission was granted and the request came
            // from startFaceAuth.
            if (requestCode == 1) {
                //活体识别权限申请成功，进入活体识别
                startLivenessActivity();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked here; whether a capture happened is judged only by whether
        // fetchNationImg returns a non-empty image.
        if (requestCode == SccaAuthConfig.SENSE_TIME_REQUEST_CODE) {
            LogUtils.debug("当前为出入境认证返回数据，进行处理");
            //商汤SDK返回数据
            String bestImg = SccaAuthSdkUtils.fetchNationImg();
            if (!TextUtils.isEmpty(bestImg)) {
                // Uses the details stored by the last startFaceAuth call, so that call must have
                // run before this result arrives.
                SccaAuthApi.nationalFaceAuth(getActivity(), realName, bestImg, nation, idCardNumber, idCardType, new HttpCallBack() {
                    @Override
                    public void fail(String error) {
                        senseTimeCheckCallBackListener.fail(error);
                    }

                    @Override
                    public void success(JSONObject response) {
                        // On success the listener receives the captured image, not the server
                        // response.
                        senseTimeCheckCallBackListener.success(bestImg);
                    }
                });
            }
        }
        // A scan result starts the chain that leads to face verification: the scanned text goes to
        // processQrcode, whose callback calls startFaceAuth, which in turn brings a later liveness
        // result back into this method.
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            if (null != data) {
                // The scan result is read from the "SCAN_RESULT" extra as an HmsScan; a missing
                // intent or extra is skipped.
                HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
                if (obj != null) {
                    LogUtils.debug("扫码返回结果:" + obj.originalValue);
                    QRCodeScanAuthUtils.processQrcode(getActivity(), obj.originalValue, new SenseTimeStartCallBack() {
                        @Override
                        public void startSenseTimeCheck(String name, String idCardNumber, String idCardType, String nation, SenseTimeCheckCallBackListener senseTimeCheckCallBackListener) {
                            LogUtils.debug("开始打开出入境活体认证");
                            startFaceAuth(name, idCardNumber, idCardType, nation, senseTimeCheckCallBackListener);
                        }
                    });
                }
            }
        }
        //把结果转发给Weex页面
        if (getFragmentManager() != null) {
            // Every result, including the ones handled above, is passed on to each Weex page
            // fragment in this manager, because those pages may have started activities of their
            // own.
            List<Fragment> fragments = getFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                // Only Weex page fragments get the result; other children in this manager do not.
                if (fragment instanceof WXPageFragment)
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Syncs once at creation so a user who is already logged in has their details in Weex
        // storage before any page reads them.
        super.onCreate(savedInstanceState);
        //首次进入主页面后，如果已经登录，则把登录信息同步
        syncUserInfo();
    }

    /**
     * 同步登录信息
     */
    public void syncUserInfo() {
        // Logged in: it requests a fresh token asynchronously, fills mapInfo from the saved login
        // settings and writes it to Weex storage at once. When the token arrives it writes the map
        // again. Logged out: it removes the stored entry but leaves mapInfo in memory. In both
        // cases a refresh broadcast goes out at the end so Weex pages reload.
        IWXStorageAdapter wxStorageAdapter = WXSDKEngine.getIWXStorageAdapter();
        if (LoginHelper.isLoggedIn(getContext())) {
            // The callback runs later. Until it does, the map carries the token saved from an
            // earlier fetch, or an empty string if there is none.
            SccaAuthApi.fetchToken(getContext(), new HttpCallBack() {
                @Override
                public void fail(String error) {
                    SccaAuthSdkUtils.toast(error, getContext());
                }

                @Override
                public void success(JSONObject response) {
                    // The new token is saved for later syncs and put into the shared map so the
                    // rewrite below includes it.
                    SpUtils.getInstance().put("login_token", response.optString("token"));
                    mapInfo.put("token", response.optString("token"));
                    // The write and the second refresh broadcast happen only while the fragment is
                    // attached and cached login data exists, matching the condition on the
                    // synchronous write below.
                    if (getActivity() != null && !StringUtils.isEmpty(CacheUtils.getLoginData(getActivity()))) {
                        wxStorageAdapter.setItem("userInfo", JsonUtils.toJson(mapInfo), map -> {
                        });
                        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(new Intent(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH));
                    }
                }
            });
            // The cached login data is used only as a presence check for whether to write
            // userInfo; its contents are not parsed.
            String userInfo = CacheUtils.getLoginData(getContext());
            AppSettings appSettings = LoginHelper.loadLoginInfo(getContext());
            mapInfo.put("realName", appSettings.getId());
            mapInfo.put("idNumber", appSettings.getName());
            mapInfo.put("sex", appSettings.getVersion());
            mapInfo.put("address", appSettings.getKey());
            mapInfo.put("username", appSettings.getToken());
            mapInfo.put("employeeMobile", appSettings.getUrl());
            mapInfo.put("employeeMail", appSettings.getTitle());
            mapInfo.put("authLevel", appSettings.getIcon());
            mapInfo.put("jwtToken", appSettings.getType());
            mapInfo.put("socialCreditCode", appSettings.getSecret());
            mapInfo.put("deptCode", appSettings.getLabel());
            mapInfo.put("deptName", appSettings.getTime());
            mapInfo.put("deptPerson", appSettings.getHost());
            mapInfo.put("deptPersonCode", appSettings.getPath());
            // Falls back to an empty string when no token has been saved yet; the token callback
            // replaces it once it succeeds.
            mapInfo.put("token", SpUtils.getInstance().get("login_token", ""));
            mapInfo.put("device", SccaAuthSdkUtils.createXHawkClient());
            mapInfo.put("type", appSettings.getExtra());
            mapInfo.put("uuid", appSettings.getCode());
            String userInfoJson = JsonUtils.toJson(mapInfo);
            // Writes only when cached login data is non-empty, so being logged in without cached
            // data leaves the stored entry unchanged.
            if (!StringUtils.isEmpty(userInfo)) {
                wxStorageAdapter.setItem("userInfo", userInfoJson, map -> {
                });
            }

        } else {
            // Removes the stored user info so Weex pages no longer see the previous user.
            wxStorageAdapter.removeItem("userInfo", map -> {
            });
        }
        //发送广播
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(new Intent(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH));
    }

    @Override
    public void setPresenter() {
        // Called by the base class to supply the presenter that initView and initData use.
        presenter = new ChannelPresenter();
    }

    @Override
    public void showEmptyView() {
        // Shows the empty view only when there are no channels to display, so an already filled
        // tab list is not covered.
        homeLimit.setVisibility(channelsList != null && channelsList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void toastMessage(String message) {
        // Skips empty messages so blank toasts are not shown.
        if (!StringUtils.isEmpty(message))
            ToastUtils.show(message);
    }
}
