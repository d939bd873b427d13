/*
 * Lets the user pick an area and stores it as the current one. On creation it wires the views,
 * starts loading the hot-area tags and the full area list, and asks for storage and location
 * permission. Once permission is granted, the first location fix gives an area code, and the
 * server's answer for that code fills the location tags. The full list response also fills
 * mHeaderList, which maps list positions to index labels for the floating group bars and the side
 * index bar. A submitted search swaps the full list for a results list, and clearing the box swaps
 * it back. Every tag or row tap ends in saveCode, which stores the choice, updates history, posts
 * two events and closes the screen.
 */
package cn.velrilor.zwxt.ui.area;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrilor.zwxt.BaseActivity;
import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.AreaCodeBean;
import cn.velrilor.zwxt.permission.XPermission;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.CommonUtil;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.view.EditTextWithDel;
import cn.velrilor.zwxt.view.FloatingBarItemDecoration;
import cn.velrilor.zwxt.view.IndexBar;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.sensetime.liveness.silent.MessageEvent;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换地区
 */
public class AreaCodeActivity extends BaseActivity {
    /**
     * Holds the full list; it is always toggled opposite to seachRecyclerView, so exactly one of
     * the two lists is visible.
     */
    private RelativeLayout relList;
    private RecyclerView areaRecyclerView;
    private RecyclerView seachRecyclerView;
    private EditTextWithDel edSearchContent;
    private AreaCodeAdapter mAreaCodeAdapter;
    private AreaCodeSeachAdapter mAreaCodeSeachAdapter;
    private IndexBar indexBar;
    private View headerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Keys are adapter positions and values are index labels. Insertion order is what the index
     * bar shows and the order the letter lookup scans. It stays null until the full list first
     * loads.
     */
    private LinkedHashMap<Integer, String> mHeaderList;
    private TextView tvAreaData, tvLoactionError;
    private TagFlowLayout hisFlowLayout, hotFlowLayout, locationFlowLayout;
    /**
     * Each of these three lists is the one given to its tag adapter, so the tag click handlers can
     * index into it with the tapped position.
     */
    private List<AreaCodeBean> hotBean;
    private List<AreaCodeBean> locationAreaBeans;
    private List<AreaCodeBean> hisBean;
    /**
     * Last submitted search text; it is sent to the server and also used as the highlight term in
     * the results.
     */
    private String areaName;
    /**
     * When true, the name search shows a loading dialog and dismisses it on either outcome.
     */
    private boolean isShow = false;
    /**
     * All three are requested in one call; only a full grant starts location.
     */
    String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE
            ,Manifest.permission.WRITE_EXTERNAL_STORAGE
            ,Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_code);
        initViews();
        initListener();
        // Runs after the views are set up because the location callback writes to tvLoactionError
        // and locationFlowLayout.
        sendPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every return to the foreground, so the label follows whatever saveCode last
        // stored.
        tvAreaData.setText(CacheUtils.getAreaCode().getAreaName());
    }

    @Override
    protected void initViews() {
        // Inflated without a parent and attached later as the adapter header, so its children must
        // be looked up through headerView, not findViewById.
        headerView = LayoutInflater.from(AreaCodeActivity.this).inflate(R.layout.activity_area_code_header, null);
        tvAreaData = findViewById(R.id.tvAreaData);
        edSearchContent = findViewById(R.id.edSearchContent);
        relList = findViewById(R.id.relList);
        areaRecyclerView = findViewById(R.id.areaRecyclerView);
        seachRecyclerView = findViewById(R.id.seachRecyclerView);
        indexBar = findViewById(R.id.indexBar);
        mAreaCodeAdapter = new AreaCodeAdapter();
        areaRecyclerView.setLayoutManager(mLayoutManager = new LinearLayoutManager(this));
        mAreaCodeAdapter.setHeaderView(headerView);
        areaRecyclerView.setAdapter(mAreaCodeAdapter);
        // Must follow the findViewById calls above, since it adds listeners to edSearchContent.
        initHeaderViews();
        //搜索适配器
        mAreaCodeSeachAdapter = new AreaCodeSeachAdapter();
        seachRecyclerView.setAdapter(mAreaCodeSeachAdapter);

        // Both requests run asynchronously; their results fill the header tags and the main list
        // whenever they arrive.
        getHotArea();

        getSimpleDataArea();
    }

    protected void initHeaderViews() {
        hisFlowLayout = headerView.findViewById(R.id.hisFlowLayout);
        hotFlowLayout = headerView.findViewById(R.id.hotFlowLayout);
        tvLoactionError = headerView.findViewById(R.id.tvLoactionError);
        locationFlowLayout = headerView.findViewById(R.id.locationFlowLayout);
        // Snapshot of the cached history taken once when the screen opens; later saves change the
        // cache, not this list.
        hisBean = CacheUtils.getAreaCodeList();
        //历史搜索数据
        hisFlowLayout.setAdapter(new TagAdapter<AreaCodeBean>(hisBean) {
            @Override
            public View getView(FlowLayout parent, int position, AreaCodeBean s) {
                TextView tv = (TextView) LayoutInflater.from(AreaCodeActivity.this).inflate(R.layout.area_code_flow_tv, hisFlowLayout, false);
                tv.setText(s.getAreaName());
                return tv;
            }
        });

        edSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing alone never searches. Only an emptied box restores the full list, and a
                // search runs only on the keyboard's search action.
                if (TextUtils.isEmpty(s)) {
                    seachRecyclerView.setVisibility(View.GONE);
                    relList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(v.getText())) {
                        areaName = v.getText().toString();
                        isShow = true;
                        getParentDataAreaByName();

                    }
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        locationFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                AreaCodeBean areaCodeBean = locationAreaBeans.get(position);
                saveCode(areaCodeBean);
                return false;
            }
        });

        hotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                AreaCodeBean areaCodeBean = hotBean.get(position);
                saveCode(areaCodeBean);
                return false;
            }
        });

        hisFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                AreaCodeBean areaCodeBean = hisBean.get(position);
                saveCode(areaCodeBean);
                return false;
            }
        });

    }

    @Override
    protected void initListener() {
        //索引
        indexBar.setOnTouchingLetterChangedListener(new IndexBar.OnTouchingLetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Scans positions in insertion order and jumps to the first one whose label
                // matches. For example, with {1:"A", 5:"B"}, touching "B" scrolls row 5 to the top
                // with zero offset.
                for (Integer position : mHeaderList.keySet()) {
                    if (mHeaderList.get(position).equals(s)) {
                        mLayoutManager.scrollToPositionWithOffset(position, 0);
                        break;
                    }
                }
            }

            @Override
            public void onTouchingEnd(String s) {

            }

            @Override
            public void onTouchingStart(String s) {

            }
        });

        // Tapping the error text retries the whole permission and location sequence.
        tvLoactionError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPermission();
            }
        });
        //点击
        mAreaCodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AreaCodeBean gitInfo = (AreaCodeBean) adapter.getItem(position);
                saveCode(gitInfo);
            }
        });
        mAreaCodeSeachAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AreaCodeBean gitInfo = (AreaCodeBean) adapter.getItem(position);
                saveCode(gitInfo);
            }
        });
    }

    /**
     * 申请存储和定位权限，获得权限后开始定位
     */
    public void sendPermission() {


        // On grant it starts location, and the listener unregisters itself on the first callback,
        // so only one fix is used per request.
        XPermission.requestPermissions(AreaCodeActivity.this, 16,
                permission, new XPermission.OnPermissionListener() {

                    @Override
                    public void onPermissionGranted() {
                        startLocation(new onLocationListener() {
                            @Override
                            public void onLocationChanged(AMapLocation location) {
                                unregisterListener();
                                // In AMap an error code of 0 marks a successful fix.
                                if (location != null && location.getErrorCode() == 0) {
                                    tvLoactionError.setVisibility(View.GONE);

                                    String areaCode;
                                    // Prefers the district adcode and falls back to the city code
                                    // when the adcode is empty. Either way the result goes to
                                    // getParentDataArea.
                                    if (TextUtils.isEmpty(location.getAdCode())) {
                                        areaCode = location.getCityCode();
                                    } else {
                                        areaCode = location.getAdCode();
                                    }
                                    getParentDataArea(areaCode);

                                } else {
                                    // Shown on any failed or null fix, offering a tap to retry.
                                    tvLoactionError.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied(final String[] deniedPermissions,
                                                   boolean alwaysDenied) {
                        // Only a permanent denial gets a toast; an ordinary denial does nothing
                        // here.
                        if (alwaysDenied) {
                            toast("您没有同意获取相关权限，请在应用管理中打开权限！");
                        }
                    }
                });

    }

    /**
     * 定位数据
     */
    public void setLoactionData() {
        // Builds a new adapter over the current locationAreaBeans each time, so taps and labels
        // use the same list.
        locationFlowLayout.setAdapter(new TagAdapter<AreaCodeBean>(locationAreaBeans) {
            @Override
            public View getView(FlowLayout parent, int position, AreaCodeBean s) {
                TextView tv = (TextView) LayoutInflater.from(AreaCodeActivity.this).inflate(R.layout.area_code_flow_tv, hisFlowLayout, false);
                tv.setText(s.getAreaName());
                return tv;
            }
        });
    }

    /**
     * 获取当前地区code,获取当前区域，城市，省份的父节点数据
     *
     * @param areaCode
     */
    public void getParentDataArea(String areaCode) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("areaCode", areaCode);
        // Posts {"areaCode": code} while the progress dialog is shown. On success it replaces
        // locationAreaBeans before rebinding the tags.
        HttpManager.post(HttpApi.getParentDataArea)
                .upJson(jsonObject)
                .execute(new ProgressDialogCallBack<List<AreaCodeBean>>(progressDialog) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<AreaCodeBean> list) {
                        locationAreaBeans = list;
                        setLoactionData();
                    }
                });
    }

    /**
     * 热门区域数据
     */
    public void getHotArea() {
        // FIRSTREMOTE tries the network first and falls back to the copy cached under the endpoint
        // key; a cache time of -1 keeps that copy with no expiry.
        HttpManager.post(HttpApi.getHotArea)
                .cacheKey(HttpApi.getHotArea)
                .cacheMode(CacheMode.FIRSTREMOTE)
                .cacheTime(-1L)
                .execute(new SimpleCallBack<List<AreaCodeBean>>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(List<AreaCodeBean> list) {
                        // Stored before the adapter is set so the click handler reads the same
                        // list the tags were built from.
                        hotBean = list;
                        hotFlowLayout.setAdapter(new TagAdapter<AreaCodeBean>(list) {
                            @Override
                            public View getView(FlowLayout parent, int position, AreaCodeBean s) {
                                TextView tv = (TextView) LayoutInflater.from(AreaCodeActivity.this).inflate(R.layout.area_code_flow_tv, hotFlowLayout, false);
                                tv.setText(s.getAreaName());
                                return tv;
                            }
                        });
                    }
                });
    }

    /**
     * 获取全部地区列表
     */
    public void getSimpleDataArea() {
        // The loading indicator is dismissed on both the error and success paths.
        showLoading();
        HttpManager.post(HttpApi.getSimpleDataArea)
                .cacheKey(HttpApi.getSimpleDataArea)
                .cacheMode(CacheMode.FIRSTREMOTE)
                .cacheTime(-1L)
                .execute(new SimpleCallBack<List<AreaCodeBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissLoading();
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<AreaCodeBean> list) {
                        dismissLoading();
                        // Created lazily and cleared on each success so labels from an earlier
                        // load do not stay behind.
                        if (mHeaderList == null) {
                            mHeaderList = new LinkedHashMap<>();
                        }
                        mHeaderList.clear();

                        // Sorting must come before getTags and setNewData, because the tag
                        // positions must match the order the adapter then shows.
                        CommonUtil.sortData(list);
                        CommonUtil.getTags(list, mHeaderList);
                        // The decoration holds the same mHeaderList instance that the index lookup
                        // and index bar use.
                        areaRecyclerView.addItemDecoration(new FloatingBarItemDecoration(AreaCodeActivity.this, mHeaderList));
                        mAreaCodeAdapter.setNewData(list);
                        // Runs only after mHeaderList is filled; until then the index bar has no
                        // labels.
                        setIndexBar();
                    }
                });
    }

    /**
     * 通过区域名称获取父节点区域
     */
    public void getParentDataAreaByName() {
        // Sends {"areaName": text}; the response is the list of matching areas shown as search
        // results.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("areaName", areaName);
        if (isShow) {
            showLoading();
        }
        HttpManager.post(HttpApi.getParentDataAreaByName)
                .upJson(jsonObject)
                .execute(new SimpleCallBack<List<AreaCodeBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        if (isShow) {
                            dismissLoading();
                        }
                        toast(e.getMessage());
                        // On failure the full list returns, so the user is never left with an
                        // empty results view.
                        seachRecyclerView.setVisibility(View.GONE);
                        relList.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(List<AreaCodeBean> list) {
                        if (isShow) {
                            dismissLoading();
                        }
                        // A null or empty result keeps the full list showing instead of an empty
                        // results list.
                        if (list != null && list.size() > 0) {
                            seachRecyclerView.setVisibility(View.VISIBLE);
                            relList.setVisibility(View.GONE);
                            // The term is set before setNewData so that rows bound by the new data
                            // highlight it.
                            mAreaCodeSeachAdapter.setTip(areaName);
                            mAreaCodeSeachAdapter.setNewData(list);
                        } else {
                            seachRecyclerView.setVisibility(View.GONE);
                            relList.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    /**
     * 设置索引栏数据
     */
    public void setIndexBar() {
        // Copies the labels in the map's insertion order, which matches the order of the list
        // rows.
        indexBar.setNavigators(new ArrayList<>(mHeaderList.values()));
    }

    /**
     * Starts true and is set false when the chosen area code is already in the history.
     */
    private boolean isHis = true;

    public void saveCode(AreaCodeBean gitInfo) {
        // Stores the choice as the current area; onResume here and any other reader of
        // CacheUtils.getAreaCode see it.
        CacheUtils.saveAreaCode(gitInfo);
        List<AreaCodeBean> listBeans = CacheUtils.getAreaCodeList();
        // Duplicates are matched by area code alone. For example, picking code X when history is
        // [Y, X] leaves history unchanged, while picking Z gives [Z, Y, X].
        for (AreaCodeBean areaCodeBean : listBeans) {
            if (gitInfo.getAreaCode().equals(areaCodeBean.getAreaCode())) {
                isHis = false;
                break;
            }
        }
        if (isHis) {
            // New entries go to the front, so the history shows the most recent choice first.
            listBeans.add(0, gitInfo);
            CacheUtils.saveAreaCodeList(listBeans);
        }
        // Both events go to the default EventBus before finish() closes the screen.
        EventBus.getDefault().post(new MessageEvent(Constants.H5_RESULTT_LOGIN, true));
        EventBus.getDefault().post(new MessageEvent(Constants.RESULT_SWITCHING_AREA, true));
        finish();
    }
}
