/*
 * Drives a search screen: typing in the search box asks the server for suggestion words, and
 * submitting a word from the keyboard, a suggestion, a hot tag or a history tag posts a search
 * that shows at most three guide items and three service items. The category from the launch
 * extras and the cached area code and level go into each request. tipRequestId is bumped by each
 * suggestion request and each search, so only the newest suggestion reply is shown and a late one
 * cannot cover search results. Search history is read from and written to CacheUtils, and
 * loadHisData rebuilds the history tags after each change. Tapping a result opens it through
 * JumpUtils, and the More links open SearchMoreActivity with the searched text and a fixed
 * category.
 */
package cn.velrilor.zwxt.ui.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrilor.zwxt.BaseActivity;
import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.HotWordsBean;
import cn.velrilor.zwxt.bean.SearchResultBean;
import cn.velrilor.zwxt.bean.ThImplementListListBean;
import cn.velrilor.zwxt.bean.ThirdPartyAddrconfigListBean;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.JumpUtils;
import cn.velrilor.zwxt.view.EditTextWithDel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 搜索页面
 */
public class SearchMatterActivity extends BaseActivity {
    private RecyclerView recyclerViewHandlingGuide, recyclerViewConvenientService;//事项指南和便民服务列表
    private EditTextWithDel edSearchContent;//输入搜索内容
    private RecyclerView recyclerViewTip;//实时提示列表
    private LinearLayout llHandlingGuide;//事项指南布局
    private LinearLayout llConvenientService;//便民服务布局
    private LinearLayout llHisData;//历史搜索布局
    private TextView tvGuideMore, tvServiceMore;//更多事项指南，便民服务
    
    private SearchMatterTipAdapter mSearchMatterTipAdapter;//実時提示
    private HandlingGuideAdapter mHandlingGuideAdapter;//事项指南
    private ConvenientServiceAdapter mConvenientServiceAdapter;//便民服务

    private TagFlowLayout hotFlowLayout,//热门搜索
    //历史搜索
    hisFlowLayout;

    private LinearLayout llFlowLayout,//热门搜索和历史搜索的布局
            llSeachResult,//搜索结果页布局
            llSeachResultNoData,//搜索结果页无数据布局
            llSeachResultHaveData;// 搜索结果页有数据布局

    /**
     * Holds the last hot-word reply; hot tag positions index straight into it, so it must stay the
     * same list the hot tag adapter was built from, as set together in findHotWords.
     */
    private List<HotWordsBean> hotList;

    /**
     * Stays 0 when the launch extras carry no value; it is passed unchanged as the category of
     * every suggestion, hot-word and search request.
     */
    private int category = 0;//1-事项指南，2-便民服务

    /**
     * A reply to findAssociationalWord is shown only if this still equals the id taken when that
     * request was sent.
     */
    private int tipRequestId;//最近一次实时提示请求序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_matter);
        // The activity can be started without extras, in which case category keeps its default of
        // 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            category = getIntent().getExtras().getInt("category", 0);
        }
        // Views and adapters must exist before initListener attaches listeners to them, and
        // category must be read before findHotWords puts it into the request body.
        initViews();
        initListener();

        findHotWords();//查询热词接口
    }

    @Override
    protected void initViews() {
        recyclerViewHandlingGuide = findViewById(R.id.recyclerViewHandlingGuide);
        recyclerViewConvenientService = findViewById(R.id.recyclerViewConvenientService);
        edSearchContent = findViewById(R.id.edSearchContent);
        recyclerViewTip = findViewById(R.id.recyclerViewTip);
        llHandlingGuide = findViewById(R.id.llHandlingGuide);
        llConvenientService = findViewById(R.id.llConvenientService);
        llHisData = findViewById(R.id.llHisData);
        tvGuideMore = findViewById(R.id.tvGuideMore);
        tvServiceMore = findViewById(R.id.tvServiceMore);

        // The three adapters are created here, before initListener registers their item click
        // listeners.
        mSearchMatterTipAdapter = new SearchMatterTipAdapter();
        recyclerViewTip.setAdapter(mSearchMatterTipAdapter);
        mHandlingGuideAdapter = new HandlingGuideAdapter();
        recyclerViewHandlingGuide.setAdapter(mHandlingGuideAdapter);
        mConvenientServiceAdapter = new ConvenientServiceAdapter();
        recyclerViewConvenientService.setAdapter(mConvenientServiceAdapter);

        llFlowLayout = findViewById(R.id.llFlowLayout);
        hotFlowLayout = findViewById(R.id.hotFlowLayout);
        hisFlowLayout = findViewById(R.id.hisFlowLayout);
        llSeachResult = findViewById(R.id.llSeachResult);
        llSeachResultNoData = findViewById(R.id.llSeachResultNoData);
        llSeachResultHaveData = findViewById(R.id.llSeachResultHaveData);
        // Builds the history tags on first display from whatever CacheUtils already holds.
        loadHisData();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.ivHisDetele).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading right after clearing rebuilds the history tags and the visibility of
                // llHisData from the emptied cache.
                CacheUtils.clearHisSeach();
                loadHisData();
                toast("清除成功");
            }
        });
        edSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action counts, and blank text is ignored; the word is
                // saved to history before the search is sent, and returning false leaves the event
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(v.getText())) {
                        closeInput();
                        saveHisData(v.getText().toString());
                        toSearch(v.getText().toString());
                    }
                }
                return false;
            }
        });
        edSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box drops results and suggestions and brings back the hot and
                // history tags instead of sending a request for empty text.
                if (TextUtils.isEmpty(s)) {
                    llSeachResult.setVisibility(View.GONE);
                    recyclerViewTip.setVisibility(View.GONE);
                    llFlowLayout.setVisibility(View.VISIBLE);
                } else {
                    findAssociationalWord(s.toString());//实时模糊搜索事项
                }
            }
        });
        mSearchMatterTipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // setText runs afterTextChanged at once, which sends a suggestion request;
                // toSearch then bumps tipRequestId again, so that reply is dropped. Example: id 5
                // becomes 6 for the suggestion and 7 for the search, and the reply tagged 6 is
                // ignored.
                String item = (String) adapter.getItem(position);
                edSearchContent.setText(item);
                toSearch(item);
            }
        });

        hotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Unlike a suggestion or history tap, a hot tag tap also records the word in
                // history before searching.
                saveHisData(hotList.get(position).getWord());
                edSearchContent.setText(hotList.get(position).getWord());
                toSearch(hotList.get(position).getWord());
                return false;
            }
        });
        hisFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position is looked up in a fresh read of the cached history, which matches
                // the tags because loadHisData rebuilds them after every save or clear; a history
                // tap does not reorder the history.
                edSearchContent.setText(CacheUtils.getHisSeach().get(position));
                toSearch(CacheUtils.getHisSeach().get(position));
                return false;
            }
        });
        mHandlingGuideAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guide items open with their guide URL, event id, shard key and apply object.
                ThImplementListListBean thImplementListListBean = (ThImplementListListBean) adapter.getItem(position);
                JumpUtils.actionGuide(SearchMatterActivity.this, thImplementListListBean.getWorkGuideUrl(),
                        thImplementListListBean.getEventId(), thImplementListListBean.getShardKey(), thImplementListListBean.getApplyObject());
            }
        });
        mConvenientServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ThirdPartyAddrconfigListBean thirdPartyAddrconfigListBean = (ThirdPartyAddrconfigListBean) adapter.getItem(position);
                JumpUtils.actionConvenientService(SearchMatterActivity.this, thirdPartyAddrconfigListBean.getAppId(), thirdPartyAddrconfigListBean.getUrl(),
                        thirdPartyAddrconfigListBean.getIsLogin(), thirdPartyAddrconfigListBean.getIsAuth());
            }
        });
        tvGuideMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The tip is the text of the last successful search, set by toSearch, and category
                // 1 tells SearchMoreActivity to list guides.
                bundle.putString("tip", mHandlingGuideAdapter.getTip());
                bundle.putInt("category", 1);
                launchActivity(SearchMoreActivity.class, bundle);
            }
        });
        tvServiceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Same as the guide link, but category 2 asks for convenience services.
                bundle.putString("tip", mConvenientServiceAdapter.getTip());
                bundle.putInt("category", 2);
                launchActivity(SearchMoreActivity.class, bundle);
            }
        });
    }

    /*加载历史搜索*/
    public void loadHisData() {
        // The history section is hidden when the cache returns null or an empty list and shown
        // otherwise.
        llHisData.setVisibility(CacheUtils.getHisSeach() == null || CacheUtils.getHisSeach().size() == 0 ? View.GONE : View.VISIBLE);
        // Each history word becomes one inflated item_flow_tv text view, in the cached order.
        hisFlowLayout.setAdapter(new TagAdapter<String>(CacheUtils.getHisSeach()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(SearchMatterActivity.this).inflate(R.layout.item_flow_tv,
                        hisFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    /*模糊搜索事项*/
    public void findAssociationalWord(final String eventName) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("areaCode", CacheUtils.getAreaCode().getAreaCode());
        jsonObject.addProperty("areaLevel", CacheUtils.getAreaCode().getAreaLevel());
        jsonObject.addProperty("eventName", eventName);
        jsonObject.addProperty("category", category);
        // Taking the id before the call lets onSuccess tell whether a newer suggestion request or
        // a search was started since.
        final int requestId = ++tipRequestId;
        HttpManager.post(HttpApi.findAssociationalWord).upJson(jsonObject).execute(new SimpleCallBack<List<String>>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(List<String> thImplementListListBeans) {
                // A stale reply or an empty list changes nothing, so the previous suggestions or
                // tags stay on screen; failures are ignored the same way.
                if (requestId == tipRequestId && thImplementListListBeans.size() != 0) {
                    // The typed text is handed to the tip adapter along with the words.
                    mSearchMatterTipAdapter.setTip(eventName);
                    recyclerViewTip.setVisibility(View.VISIBLE);
                    llFlowLayout.setVisibility(View.GONE);
                    mSearchMatterTipAdapter.setNewData(thImplementListListBeans);
                }
            }
        });
    }

    /*查询热词*/
    public void findHotWords() {
        JsonObject jsonObject = new JsonObject();
        // Asks the server for at most 12 hot words for the current area and category.
        jsonObject.addProperty("size", 12);
        jsonObject.addProperty("areaLevel", CacheUtils.getAreaCode().getAreaLevel());
        jsonObject.addProperty("areaCode", CacheUtils.getAreaCode().getAreaCode());
        jsonObject.addProperty("category", category);
        // The cache key is the endpoint constant alone, so the request body does not form part of
        // it; a cache time of -1 keeps the entry with no expiry.
        HttpManager.post(HttpApi.findHotWords).upJson(jsonObject)
                .cacheKey(HttpApi.findHotWords)
                .cacheMode(CacheMode.FIRSTREMOTE)//先请求网络，失败后读取缓存
                .cacheTime(-1).execute(new SimpleCallBack<List<HotWordsBean>>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(final List<HotWordsBean> hotWordsBeans) {
                // The list is kept so tag clicks can read each word back by position.
                hotList = hotWordsBeans;
                hotFlowLayout.setAdapter(new TagAdapter<HotWordsBean>(hotWordsBeans) {
                    @Override
                    public View getView(FlowLayout parent, int position, HotWordsBean o) {
                        TextView tv = (TextView) LayoutInflater.from(SearchMatterActivity.this).inflate(R.layout.item_flow_tv,
                                hotFlowLayout, false);
                        tv.setText(o.getWord());
                        return tv;
                    }
                });
            }
        });
    }

    /*保存历史搜索*/
    public void saveHisData(String s) {
        List<String> hisSeach = CacheUtils.getHisSeach();
        // New words go to the front and existing ones are neither added again nor moved. Example:
        // with ["a","b"], saving "c" gives ["c","a","b"], and saving "a" leaves it as is.
        if (!hisSeach.contains(s)) {
            hisSeach.add(0, s);
            CacheUtils.saveHisSeach(hisSeach);
        }
        // Rebuilds the tags even when nothing was added.
        loadHisData();
    }

    /*搜索*/
    public void toSearch(final String searchName) {
        closeInput();
        // Bumping the counter makes any suggestion reply still in flight stale, so it cannot
        // reopen the suggestion list over the results.
        tipRequestId++;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("searchName", searchName);
        jsonObject.addProperty("areaCode", CacheUtils.getAreaCode().getAreaCode());
        jsonObject.addProperty("areaLevel", CacheUtils.getAreaCode().getAreaLevel());
        // Only the first page of three is requested per section; SearchMoreActivity is reached
        // through the More links for the rest.
        jsonObject.addProperty("pageSize", 3);
        jsonObject.addProperty("currentPage", 1);
        jsonObject.addProperty("category", category);
        // The progress dialog from BaseActivity is driven by this callback; onError calls super
        // first so the dialog is handled before the message is toasted.
        HttpManager.post(HttpApi.toSearch).upJson(jsonObject).execute(new ProgressDialogCallBack<SearchResultBean>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(SearchResultBean searchResultBean) {
                // The results area is shown and suggestions hidden before the data is checked, so
                // the empty-result view also appears inside it.
                llSeachResult.setVisibility(View.VISIBLE);
                recyclerViewTip.setVisibility(View.GONE);
                // The no-data view is chosen only when both lists are null or empty; one non-empty
                // list is enough for the data view.
                if ((searchResultBean.getThImplementListList() == null || searchResultBean.getThImplementListList().size() == 0) &&
                        (searchResultBean.getThirdPartyAddrconfigList() == null || searchResultBean.getThirdPartyAddrconfigList().size() == 0)) {
                    //无数据
                    llSeachResultNoData.setVisibility(View.VISIBLE);
                    llSeachResultHaveData.setVisibility(View.GONE);
                    return;
                }
                //有数据
                llSeachResultHaveData.setVisibility(View.VISIBLE);
                llSeachResultNoData.setVisibility(View.GONE);
                // The adapters keep the searched text so the More links can pass it on.
                mHandlingGuideAdapter.setTip(searchName);
                mConvenientServiceAdapter.setTip(searchName);
                // The hot and history tags are hidden only on the data path.
                llFlowLayout.setVisibility(View.GONE);


                if (searchResultBean.getThImplementListList() == null || searchResultBean.getThImplementListList().size() == 0) {
                    //无事项指南数据
                    llHandlingGuide.setVisibility(View.GONE);
                } else {
                    //有事项指南数据
                    llHandlingGuide.setVisibility(View.VISIBLE);
                    // More appears only when exactly three guides came back, the full page size,
                    // as a sign that more may exist. Example: three items show the link, two hide
                    // it.
                    tvGuideMore.setVisibility(searchResultBean.getThImplementListList().size() == 3 ? View.VISIBLE : View.GONE);
                    mHandlingGuideAdapter.setNewData(searchResultBean.getThImplementListList());
                }
                if (searchResultBean.getThirdPartyAddrconfigList() == null || searchResultBean.getThirdPartyAddrconfigList().size() == 0) {
                    //无便民服务数据
                    llConvenientService.setVisibility(View.GONE);
                } else {
                    //有便民服务数据
                    llConvenientService.setVisibility(View.VISIBLE);
                    // Same page-full rule for services: a size of 3 shows More, anything smaller
                    // hides it.
                    tvServiceMore.setVisibility(searchResultBean.getThirdPartyAddrconfigList().size() == 3 ? View.VISIBLE : View.GONE);
                    mConvenientServiceAdapter.setNewData(searchResultBean.getThirdPartyAddrconfigList());
                }

            }
        });
    }
}
