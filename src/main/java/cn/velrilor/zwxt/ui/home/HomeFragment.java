/*
 * Drives a home screen whose sections (banner, convenience grids, licence carousel, news flippers,
 * business tabs and a topic list) all live in one header view attached to the main RecyclerView's
 * adapter, so they scroll as one page. initViews finds the views and creates the adapters, and
 * initListener wires refresh, scroll, touch and click handlers onto them, so initViews must run
 * first. loadData posts the cached area code, and on success setHanldData fans the single response
 * object out to each adapter, the banner and the two ViewFlippers. Item clicks read the clicked
 * bean back from its adapter and pass its URL and login or auth flags to JumpUtils, or switch tabs
 * on the hosting MainActivity. onResume refreshes the area label and the unread-message badge.
 */
package cn.velrilor.zwxt.ui.home;

import android.Manifest;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.velrilor.zwxt.MainActivity;
import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseFragment;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.ActionAdapterBean;
import cn.velrilor.zwxt.bean.CarouselAddConfigBean;
import cn.velrilor.zwxt.entity.ListActionEntity;
import cn.velrilor.zwxt.loader.GlideBannerImageLoader;
import cn.velrilor.zwxt.permission.XPermission;
import cn.velrilor.zwxt.ui.area.AreaCodeActivity;
import cn.velrilor.zwxt.ui.login.LoginActivity;
import cn.velrilor.zwxt.ui.message.MessageActivity;
import cn.velrilor.zwxt.ui.search.SearchMatterActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.JumpUtils;
import cn.velrilor.zwxt.utils.ScanCodeUtils;
import cn.velrilor.zwxt.view.ThematicItemDecoration;

import com.amap.api.services.weather.LocalWeatherLive;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.com.handy.function.qrcode.ScanConfig;
import com.com.handy.function.qrcode.ScanLauncher;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnTouchListener so the two business lists can switch pull-to-refresh off while they
 * are being dragged; see onTouch.
 */
public class HomeFragment extends TitleBaseFragment implements View.OnTouchListener {


    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Running sum of the main list's vertical scroll deltas in pixels. It starts at 0 with the
     * list at the top and is the only input to the header background fade.
     */
    private int distanceY = 0;
    private ThematicAdapter mThematicAdapter;
    private MatterTabAdapter mMatterTabAdapter;
    private RecyclerView recyclerViewTab;
    /**
     * llHeaderBg is the top bar whose colour and alpha follow the scroll; flHeader is pushed below
     * the status bar in setHeaderLayoutParams.
     */
    private LinearLayout llHeaderBg, flHeader;
    private Banner banner;
    private LinearLayout llBanner;
    private RecyclerView recyclerViewListTab;
    private ConvenientTabAdapter mConvenientTabAdapter;
    private TextView tvArea;

    private RecyclerView recyclerNewSever;
    private NewSeverAdapter mNewSeverAdapter;
    private ViewFlipper viewFlipper01, viewFlipper02;
    private RecyclerView recyclerAction;
    private ActionAdapter mActionAdapter;
    private RecyclerView recyclerTheme;
    private ThemeAdapter mThemeAdapter;

    private RecyclerView recyclerViewBussinessTab, recyclerViewBussinessList;
    private BusinessTabAdatper mBusinessTabAdatper;
    private BusinessListAdatper mBusinessListAdatper;

    private TextView tvNumber;
    private LinearLayout lyBarRight;
    private View topRightView;
    /**
     * Single inflated header holding every home section. It is attached to mThematicAdapter, and
     * most section views below are looked up inside it rather than in the fragment layout.
     */
    private View homeViewHeader;

    private RecyclerView recyclerLicence;
    private LicenceAdapter licenceAdapter;

    private ImageView iVinteractActimage;
    //tab
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    /**
     * initViews adds one tab per entry, so this array decides the tab count.
     */
    private String[] titles = {"专题服务"};
    /**
     * setHanldData clears and rebuilds this on each successful load, adding one ThematicFragment.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private TextView switchLegalLogin;
    /**
     * Permissions requested by sendPermission before the scanner starts; only the camera.
     */
    private String[] permission = new String[]{Manifest.permission.CAMERA};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(View view) {
        // The base title bar is hidden; this screen draws its own header from llHeaderBg and
        // flHeader.
        showTitleHeaderBar(false);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        llHeaderBg = view.findViewById(R.id.llHeaderBg);
        flHeader = view.findViewById(R.id.flHeader);
        tvArea = view.findViewById(R.id.tvArea);
        lyBarRight = view.findViewById(R.id.lyBarRight);
        // Must follow the lyBarRight lookup, because loadRightLayout adds the inflated view into
        // it. tvNumber is the unread badge inside that right-hand layout.
        topRightView = loadRightLayout(R.layout.home_right_action);
        tvNumber = topRightView.findViewById(R.id.tvNumber);

        // Inflated with a null parent so it can be handed to the adapter as a header; the section
        // views are then found inside it.
        homeViewHeader = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_view_header, null);
        View layout_height_footer = LayoutInflater.from(getActivity()).inflate(R.layout.layout_height_footer, null);
        recyclerViewTab = homeViewHeader.findViewById(R.id.recyclerViewTab);
        mThematicAdapter = new ThematicAdapter();
        // Spacing of 10 dp between topic items, converted to pixels.
        recyclerView.addItemDecoration(new ThematicItemDecoration(PtrLocalDisplay.dp2px(10)));
        mThematicAdapter.removeAllHeaderView();
        // The header and footer become extra adapter rows around the topic items, so every section
        // scrolls with the one list.
        mThematicAdapter.addHeaderView(homeViewHeader);
        mThematicAdapter.addFooterView(layout_height_footer);
        recyclerView.setAdapter(mThematicAdapter);


        mMatterTabAdapter = new MatterTabAdapter();
        recyclerViewTab.setAdapter(mMatterTabAdapter);

        banner = homeViewHeader.findViewById(R.id.banner);
        llBanner = homeViewHeader.findViewById(R.id.llBanner);
        recyclerViewListTab = homeViewHeader.findViewById(R.id.recyclerViewListTab);
        mConvenientTabAdapter = new ConvenientTabAdapter();
        recyclerViewListTab.setAdapter(mConvenientTabAdapter);

        recyclerNewSever = homeViewHeader.findViewById(R.id.recyclerNewSever);
        mNewSeverAdapter = new NewSeverAdapter();
        recyclerNewSever.setAdapter(mNewSeverAdapter);


        recyclerLicence = homeViewHeader.findViewById(R.id.recyclerLicence);
        // The snap helper makes the licence carousel settle with one card centred after a fling.
        LinearSnapHelper licenceSnapHelper = new LinearSnapHelper();
        licenceSnapHelper.attachToRecyclerView(recyclerLicence);
        licenceAdapter = new LicenceAdapter();
        recyclerLicence.setAdapter(licenceAdapter);
        viewFlipper01 = homeViewHeader.findViewById(R.id.viewFlipper01);
        viewFlipper02 = homeViewHeader.findViewById(R.id.viewFlipper02);
        recyclerAction = homeViewHeader.findViewById(R.id.recyclerAction);
        mActionAdapter = new ActionAdapter();
        recyclerAction.setAdapter(mActionAdapter);
        recyclerTheme = homeViewHeader.findViewById(R.id.recyclerTheme);
        mThemeAdapter = new ThemeAdapter();
        recyclerTheme.setAdapter(mThemeAdapter);
        // Same snapping for the action carousel.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(recyclerAction);
        recyclerViewBussinessTab = homeViewHeader.findViewById(R.id.recyclerViewBussinessTab);
        recyclerViewBussinessList = homeViewHeader.findViewById(R.id.recyclerViewBussinessList);
        mBusinessListAdatper = new BusinessListAdatper();
        mBusinessTabAdatper = new BusinessTabAdatper();
        recyclerViewBussinessTab.setAdapter(mBusinessTabAdatper);
        recyclerViewBussinessList.setAdapter(mBusinessListAdatper);

        iVinteractActimage = homeViewHeader.findViewById(R.id.iVinteractActimage);

        //tab
        tabLayout = homeViewHeader.findViewById(R.id.tabLayout);
        mViewPager = homeViewHeader.findViewById(R.id.mViewPager);
        // One tab per title, then the TabLayout is bound to the ViewPager found in the header.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }
        tabLayout.setupWithViewPager(mViewPager);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        switchLegalLogin = view.findViewById(R.id.switchLegalLogin);
        // The banner starts with a local placeholder and is filled later by setBanner.
        // setHeaderLayoutParams needs flHeader, llHeaderBg and recyclerViewTab, which are all
        // found above.
        setBannerView();
        setHeaderLayoutParams();
    }

    @Override
    protected void initListener(View view) {
        // Pull-to-refresh reloads the whole home payload; loadData stops the spinner in both of
        // its callbacks.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is signed, so scrolling back up lowers the sum again.
                distanceY += dy;
                // Past 20 dp the bar takes the primary colour, and its alpha grows linearly with
                // the scroll: if dp2px(100) is 300 px, a distance of 150 px gives alpha 0.5. At or
                // below 20 dp the background is cleared to transparent and alpha is reset to 1.
                if (distanceY > PtrLocalDisplay.dp2px(20)) {
                    llHeaderBg.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        llHeaderBg.setAlpha(distanceY * 1.0f / PtrLocalDisplay.dp2px(100));
                    }
                } else {
                    llHeaderBg.setAlpha(1);
                    llHeaderBg.setBackgroundColor(0);
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selected and unselected tabs both get a fresh 18 sp bold black TextView from
                // item_rank_tab as their custom view, replacing whatever view the tab had before.
                TextView tabone = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_rank_tab, null);
                tabone.setTextSize(18);//设置选中字体大小
                tabone.setText(tab.getText());
                tabone.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabone.setTextColor(getResources().getColor(android.R.color.black));
                tab.setCustomView(tabone);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabOne = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_rank_tab, null);
                tabOne.setTextSize(18);
                tabOne.setText(tab.getText());
                tabOne.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabOne.setTextColor(getResources().getColor(android.R.color.black));
                tab.setCustomView(tabOne);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Both business lists report their touches to onTouch, which gates pull-to-refresh.
        recyclerViewBussinessTab.setOnTouchListener(this);
        recyclerViewBussinessList.setOnTouchListener(this);
        // Scanning goes through sendPermission so the camera permission is requested first.
        topRightView.findViewById(R.id.ivScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendPermission();
            }
        });
        topRightView.findViewById(R.id.ivMessges).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity(MessageActivity.class, null);
            }
        });
        view.findViewById(R.id.tvSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity(SearchMatterActivity.class, null);
            }
        });
        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity(AreaCodeActivity.class, null);
            }
        });
        iVinteractActimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mActivity).switchTab(3);
            }
        });
        switchLegalLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("isLegal", true);
                launchActivity(LoginActivity.class, mBundle);
            }
        });
        // A class action on the item takes priority over its code. Without one, codes 1001, 1002,
        // 1004 and 1005 each take a fixed route, and any other code does nothing.
        mMatterTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ListActionEntity listActionEntity = (ListActionEntity) adapter.getItem(position);
                if (listActionEntity.getClassAction() != null) {
                    Bundle b = new Bundle();
                    b.putString("title", listActionEntity.getTitle());
                    mActivity.isLoginActivity(listActionEntity.getClassAction(), b);
                } else if (listActionEntity.getCode() == 1001) {
                    ((MainActivity) mActivity).switchTab(2);
                } else if (listActionEntity.getCode() == 1002) {//我的预约
                    // Constants.isRelease12345 chooses between the release and test URLs for both
                    // web pages in this chain.
                    JumpUtils.actionLoginWeb(mActivity, Constants.isRelease12345 ? HttpApi.myAppointmentListUrlRelease : HttpApi.myAppointmentListUrlTest);
                } else if (listActionEntity.getCode() == 1005) {
                    JumpUtils.actionLoginWeb(mActivity, Constants.isRelease12345 ? HttpApi.consultationUrlRelease : HttpApi.consultationUrlTest);
                } else if (listActionEntity.getCode() == 1004) {//我的证照
                    // With no cached common base config, the licence list URL is built from the
                    // release API root plus the release path; otherwise the cached config supplies
                    // it.
                    if (CacheUtils.getCommBase() == null) {
                        JumpUtils.actionAuthWeb(mActivity, HttpApi.API_URLRelease + HttpApi.licenseListUrlRelease);
                    } else
                        JumpUtils.actionAuthWeb(mActivity, CacheUtils.getCommBase().getLicenseList());
                }
            }
        });
        mConvenientTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                CarouselAddConfigBean.IndexConvenientBean indexConvenientBean = (CarouselAddConfigBean.IndexConvenientBean) adapter.getItem(position);
                // Items whose name contains the fixed marker text switch MainActivity to tab 1
                // instead of opening a service. All other items open through JumpUtils with their
                // app id, URL, and login and auth flags.
                if (indexConvenientBean.getName().contains("更多")) {
                    ((MainActivity) mActivity).switchTab(1);
                } else {
                    JumpUtils.actionConvenientService(getActivity(), indexConvenientBean.getAppId(), indexConvenientBean.getUrl(), indexConvenientBean.getIsLogin(),
                            indexConvenientBean.getIsAuth());
                }

            }
        });
        mNewSeverAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CarouselAddConfigBean.NewConvenientBean newtem = (CarouselAddConfigBean.NewConvenientBean) adapter.getItem(position);
                JumpUtils.actionConvenientService(getActivity(), newtem.getAppId(), newtem.getUrl(), newtem.getIsLogin(),
                        newtem.getIsAuth());
            }
        });
        mActionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // turntoact resolves action items; it ignores null items and items without a class
                // action.
                turntoact(adapter, position);
            }
        });
        mThematicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Topic and theme items share one route: URL, theme flag, login and auth flags, id
                // and description go to actionSpecialConvenient.
                CarouselAddConfigBean.SpecialConvenientBean itx = (CarouselAddConfigBean.SpecialConvenientBean) adapter.getItem(position);
                JumpUtils.actionSpecialConvenient(mActivity, itx.getUrl(), itx.getIsTheme(), itx.getIsLogin(), itx.getIsAuth(), itx.getId(), itx.getDescriptionRemark());
            }
        });
        mThemeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CarouselAddConfigBean.ThemeConvenientBean itx = (CarouselAddConfigBean.ThemeConvenientBean) adapter.getItem(position);
                JumpUtils.actionSpecialConvenient(mActivity, itx.getUrl(), itx.getIsTheme(), itx.getIsLogin(), itx.getIsAuth(), itx.getId(), itx.getDescriptionRemark());
            }
        });
        mBusinessTabAdatper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Business tab items open as convenience services, while business list items below
                // open their URL as a guide page with an empty second argument.
                CarouselAddConfigBean.ItemsBean itx = (CarouselAddConfigBean.ItemsBean) adapter.getItem(position);
                JumpUtils.actionConvenientService(mActivity, itx.getAppId(), itx.getUrl(), itx.getIsLogin(), itx.getIsAuth());
            }
        });
        mBusinessListAdatper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CarouselAddConfigBean.ItemsBean itx = (CarouselAddConfigBean.ItemsBean) adapter.getItem(position);
                JumpUtils.actionGuideHttpUrl(mActivity, itx.getUrl(), "");
            }
        });
        // Licence cards react to child-view clicks only, because BaseQuickAdapter fires this
        // listener only for child views the adapter registers, not for the card as a whole.
        licenceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CarouselAddConfigBean.ElectronicLicenseListBean item = (CarouselAddConfigBean.ElectronicLicenseListBean) adapter.getItem(position);
                JumpUtils.actionLicence(mActivity, item.getUrl(), item.getIsLogin(), item.getIsAuth());
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mSwipeRefreshLayout.setEnabled(false);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mSwipeRefreshLayout.setEnabled(true);
                break;
        }
        return false;
    }


    /**
     * Pushes flHeader below the status bar with a top margin equal to the bar's height. It then
     * measures llHeaderBg unconstrained and sets recyclerViewTab's top margin to that height plus
     * 15 dp, so the tab row sits clear of the bar. Example: a 120 px header with dp2px(15) of 45
     * px gives a 165 px margin. The new params replace any margins set in XML.
     */
    public void setHeaderLayoutParams() {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, ImmersionBar.getStatusBarHeight(mActivity), 0, 0);
        flHeader.setLayoutParams(linearParams);
        llHeaderBg.measure(0, 0);
        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        recyclerParams.setMargins(0, llHeaderBg.getMeasuredHeight() + PtrLocalDisplay.dp2px(15), 0, 0);
        recyclerViewTab.setLayoutParams(recyclerParams);
    }

    @Override
    public void onResume() {
        // Runs on every return to the fragment: the area label is re-read from the cache and the
        // badge is fetched again. The home payload itself reloads only on pull-to-refresh or
        // through setWeatherData.
        super.onResume();
        tvArea.setText(CacheUtils.getAreaCode().getAreaName());
        getIsReadCount();

    }

    /**
     * 加载标题栏右边布局
     */
    @Override
    public View loadRightLayout(int layout) {
        // Any previous right-hand layout is removed first, so repeated calls leave only the newest
        // view. The returned view lets the caller find its children.
        View view = LayoutInflater.from(getActivity()).inflate(layout, null);
        lyBarRight.removeAllViews();
        lyBarRight.addView(view);
        lyBarRight.setVisibility(View.VISIBLE);
        return view;
    }

    public void setBannerView() {
        // Starts the banner with one local placeholder so it has something to show before data
        // arrives; setBanner later swaps in image URLs through update. Slides change every 5000
        // ms.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.default_image);

        banner.setImages(list)
                .setBannerStyle(1)
                .setIndicatorGravity(6)
                .setDelayTime(5000)
                .setImageLoader(new GlideBannerImageLoader())
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Clicks are ignored until setBanner has stored some items. position
                        // indexes bannerBeans, which lines up because bannerList was filled from
                        // it in the same order.
                        if (bannerBeans == null || bannerBeans.size() == 0)
                            return;
                        // One banner item, matched by its exact name, opens a WeChat mini program.
                        // All others go through actionIsLogin with their URL and their login and
                        // auth flags.
                        if (bannerBeans.get(position).getName().equals("四川群防快线")) {
                            siChuanQunFangKuaiXian();
                        } else {
                            JumpUtils.actionIsLogin(mActivity,
                                    bannerBeans.get(position).getUrl(),
                                    bannerBeans.get(position).getIsLogin(),
                                    bannerBeans.get(position).getIsAuth());
                        }
                    }
                })
                .start();
    }

    public void siChuanQunFangKuaiXian() {
        // Creates a WeChat API handle. If the WeChat client is not installed it shows a toast and
        // stops; otherwise it sends a launch request for the mini program's start page path.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        boolean isWXAppInstalled = api.isWXAppInstalled();
        if (!isWXAppInstalled) {
            mActivity.toast("您还未安装微信客户端");
            return;
        }
        WXLaunchMiniProgram.Req mini_req = new WXLaunchMiniProgram.Req();
        mini_req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
        mini_req.path = "pages/index/index";            //拉起小程序页面的路径
        mini_req.miniprogramType = 0;
        api.sendReq(mini_req);
    }

    private void turntoact(BaseQuickAdapter adapter, int position) {
        // Ignores null items and items without a class action. Otherwise the item's first text
        // line becomes the title extra, and the activity's isLoginActivity decides how to open the
        // class.
        ActionAdapterBean acti = (ActionAdapterBean) adapter.getItem(position);
        if (acti != null) {
            if (acti.getClassAction() != null) {
                Bundle b = new Bundle();
                b.putString("title", acti.getTv_one());
                mActivity.isLoginActivity(acti.getClassAction(), b);
            }
        }

    }

    public void loadData() {
        // Posts the cached area code as JSON to the index endpoint. FIRSTREMOTE asks the network
        // first and falls back to the copy cached under the carouselAddconfig key, and a cache
        // time of -1 keeps that copy with no expiry. Both callbacks stop the refresh spinner.
        // Errors only show a toast, so the previous screen content stays in place.
        JsonObject jj = new JsonObject();
        jj.addProperty("areaCode", CacheUtils.getAreaCode().getAreaCode());
        PostRequest superheroPost = (PostRequest) HttpManager.post(HttpApi.getIndexData)
                .upJson(jj)
                .cacheKey(HttpApi.carouselAddconfig)
                .cacheMode(CacheMode.FIRSTREMOTE)
                .cacheTime(-1);
        superheroPost.execute(new SimpleCallBack<CarouselAddConfigBean>() {
            @Override
            public void onError(ApiException e) {
                mActivity.toast(e.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(CarouselAddConfigBean carouselAddConfigBeans) {
                mSwipeRefreshLayout.setRefreshing(false);
                setHanldData(carouselAddConfigBeans);
            }
        });
    }

    public void setHanldData(CarouselAddConfigBean carouselAddConfigBeans) {
        // Each load replaces fragments with one new ThematicFragment carrying an empty bundle.
        fragments.clear();
        ThematicFragment fragment = new ThematicFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragments.add(fragment);
        // Most lists are passed straight to setNewData; only the licence list and the two business
        // groups are checked for null or empty first.
        setBanner(carouselAddConfigBeans.getIndexBanner());
        mConvenientTabAdapter.setNewData(carouselAddConfigBeans.getIndexConvenient());
        // An absent or empty licence list hides the whole icLicence block instead of leaving an
        // empty carousel.
        if (carouselAddConfigBeans.getElectronicLicenseList() == null || carouselAddConfigBeans.getElectronicLicenseList().size() == 0) {
            homeViewHeader.findViewById(R.id.icLicence).setVisibility(View.GONE);
        } else {
            homeViewHeader.findViewById(R.id.icLicence).setVisibility(View.VISIBLE);
            licenceAdapter.setNewData(carouselAddConfigBeans.getElectronicLicenseList());
        }
        mNewSeverAdapter.setNewData(carouselAddConfigBeans.getNewConvenient());
        mThemeAdapter.setNewData(carouselAddConfigBeans.getThemeConvenient());
        // Only the first group of each business list is shown. When a list is null or empty, its
        // adapter keeps its previous items, so a refresh that returns no groups leaves the old
        // tabs visible.
        if (carouselAddConfigBeans.getBusinessConvenient() != null && carouselAddConfigBeans.getBusinessConvenient().size() != 0)
            mBusinessTabAdatper.setNewData(carouselAddConfigBeans.getBusinessConvenient().get(0).getItems());
        if (carouselAddConfigBeans.getWorkGuideConvenient() != null && carouselAddConfigBeans.getWorkGuideConvenient().size() != 0)
            mBusinessListAdatper.setNewData(carouselAddConfigBeans.getWorkGuideConvenient().get(0).getItems());
        mThematicAdapter.setNewData(carouselAddConfigBeans.getSpecialConvenient());
        initViewFlipper(carouselAddConfigBeans);
    }

    private void initViewFlipper(CarouselAddConfigBean listADSBean) {
        // Both flippers are emptied before refilling, so a refresh does not stack duplicate lines.
        // With no hot attention data, they stay empty.
        viewFlipper01.removeAllViews();
        viewFlipper02.removeAllViews();
        if (listADSBean.getHotAttention() == null)
            return;
        // Each pinned entry becomes one single-line, ellipsized grey TextView with its bean stored
        // as the tag, so the click handler can read it back.
        for (CarouselAddConfigBean.HotAttentionBean.TopBean topbean : listADSBean.getHotAttention().getTop()) {//置顶
            TextView tv = new TextView(mActivity);
            tv.setText(topbean.getTitle());
            tv.setTextSize(14);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setLines(1);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTag(topbean);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CarouselAddConfigBean.HotAttentionBean.TopBean adsItem = (CarouselAddConfigBean.HotAttentionBean.TopBean) view.getTag();
                    // The target is the entry's openUrl, or the default advertising page when
                    // openUrl is empty, followed by id and areaCode query parameters. For example,
                    // an empty openUrl, id 7 and area code 100 give adivitiseHtml +
                    // "?id=7&areaCode=100".
                    JumpUtils.actionWebView(mActivity, (TextUtils.isEmpty(adsItem.getOpenUrl()) ? HttpApi.adivitiseHtml : adsItem.getOpenUrl()) + "?id=" + adsItem.getId() + "&areaCode=" + adsItem.getAreaCode());
                }
            });
            viewFlipper01.addView(tv);
        }


        // Dynamic entries are built the same way but in blue, and they go into the second flipper.
        for (CarouselAddConfigBean.HotAttentionBean.DynamicBean topbean : listADSBean.getHotAttention().getDynamic()) {
            TextView tv = new TextView(mActivity);
            tv.setText(topbean.getTitle());
            tv.setTextSize(14);
            tv.setLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(Color.parseColor("#40A9FF"));
            tv.setTag(topbean);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CarouselAddConfigBean.HotAttentionBean.DynamicBean adsItem = (CarouselAddConfigBean.HotAttentionBean.DynamicBean) view.getTag();
                    JumpUtils.actionWebView(mActivity, (TextUtils.isEmpty(adsItem.getOpenUrl()) ? HttpApi.adivitiseHtml : adsItem.getOpenUrl()) + "?id=" + adsItem.getId() + "&areaCode=" + adsItem.getAreaCode());
                }
            });
            viewFlipper02.addView(tv);
        }


    }

    /**
     * bannerList holds the image URLs for the banner view and bannerBeans the matching items for
     * clicks; both come from the first banner group only.
     */
    private List<String> bannerList = new ArrayList<>();
    private List<CarouselAddConfigBean.ItemsBean> bannerBeans;

    public void setBanner(List<CarouselAddConfigBean.IndexBannerBean> list) {
        // A null or empty group list returns at once, leaving the current banner and its click
        // targets untouched.
        if (list == null || list.size() == 0)
            return;
        bannerBeans = list.get(0).getItems();
        bannerList.clear();
        for (CarouselAddConfigBean.ItemsBean add : bannerBeans) {
            bannerList.add(add.getBigIconImage());
        }
        // If the first group has no items, the banner is hidden. Otherwise it is shown again.
        if (bannerList.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        banner.update(bannerList);
    }

    public void setWeatherData(LocalWeatherLive data) {
        // Re-reads the area label from the cache and reloads the home payload for that area.
        tvArea.setText(CacheUtils.getAreaCode().getAreaName());
        loadData();
    }

    /**
     * Skipped when there is no token. The badge is shown for any non-null count other than "0".
     * Otherwise it is hidden.
     */
    public void getIsReadCount() {
        if (CacheUtils.getToken() == null)
            return;
        // The request body is an empty parameter set. On error nothing changes, so the badge keeps
        // its last state.
        HttpParams params = new HttpParams();
        PostRequest request = (PostRequest) HttpManager.post(HttpApi.getIsReadCount).upJson(params);
        request.execute(new SimpleCallBack<Object>() {
            @Override
            public void onSuccess(Object entity) {
                if (entity != null && !entity.toString().equals("0"))
                    tvNumber.setVisibility(View.VISIBLE);
                else
                    tvNumber.setVisibility(View.GONE);
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    public void sendPermission() {
        // Request code 16 identifies this camera request. Once it is granted, a single scan starts
        // and its decoded string goes to ScanCodeUtils.getCode. A denial shows a toast only when
        // the user chose never to be asked again; otherwise nothing is shown.
        XPermission.requestPermissions(mActivity, 16, permission, new XPermission.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                ScanLauncher mLauncher = new ScanLauncher();

                //单个扫码
                mLauncher.startSingle(mActivity, new ScanConfig.ScanResultListener() {
                    @Override
                    public void resultListener(String s) {
                        ScanCodeUtils.getCode(mActivity, s);
                    }
                });
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean isNeverAsk) {
                if (isNeverAsk) {
                    mActivity.toast("您没有同意获取相关权限，请在应用管理中打开权限！");
                }
            }
        });
    }

}
