/*
 * Lets the user pick a country from a list read from the nationality.txt asset and returns the
 * choice to the caller. initViews sets up the RecyclerView and calls initData. initData parses the
 * JSON into NationalityBean objects, sorts them and builds mHeaderList, which maps list positions
 * to section labels. That map drives both the floating section headers and the side IndexBar.
 * Tapping a row returns its bean under "bean" with RESULT_OK.
 */
package cn.velrilor.zwxt.ui.auth.foreign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.bean.NationalityBean;
import cn.velrilor.zwxt.utils.CommonUtil;
import cn.velrilor.zwxt.utils.ReadAssetsUtils;
import cn.velrilor.zwxt.view.FloatingBarItemDecoration;
import cn.velrilor.zwxt.view.IndexBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 国家 选择
 *
 */
public class NationalityActivity extends TitleBaseActivity {
    private RecyclerView recyclerView;
    private IndexBar indexBar;
    private List<NationalityBean> nationalityBeans;
    /**
     * Maps the adapter position of the first item in each section to that section's label.
     * Insertion order is kept, so its values list the index-bar labels from top to bottom.
     */
    private LinkedHashMap<Integer, String> mHeaderList;
    private LinearLayoutManager mLayoutManager;

    private NationalityAdapter mNationalityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nationality);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("国家选择");

        // 初始化
        recyclerView = findViewById(R.id.recyclerView);
        indexBar = findViewById(R.id.indexBar);
        mNationalityAdapter = new NationalityAdapter();
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // This is a plain row divider. The floating header decoration is added later in initData,
        // once headers are known.
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        );

        initData();
    }

    @Override
    protected void initListener() {
        // This line needs mHeaderList to be filled already, which onCreate ensures by calling
        // initViews, and hence initData, before initListener.
        indexBar.setNavigators(new ArrayList<>(mHeaderList.values()));
        indexBar.setOnTouchingLetterChangedListener(new IndexBar.OnTouchingLetterChangeListener() {
                    @Override
                    public void onTouchingLetterChanged(String letter) {
                        // Scrolls the first position whose label matches the touched letter to the
                        // very top with offset 0. For example, if "B" maps to position 12, row 12
                        // becomes the first visible row. A letter with no entry does nothing.
                        for (Integer key : mHeaderList.keySet()) {
                            if (mHeaderList.get(key).equals(letter)) {
                                mLayoutManager.scrollToPositionWithOffset(key, 0);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onTouchingStart(String s) {

                    }

                    @Override
                    public void onTouchingEnd(String s) {

                    }
                });
        // 点击事件
        mNationalityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NationalityBean bean = (NationalityBean) adapter.getItem(position);
                Intent data = new Intent();
                // The caller reads this back with getSerializableExtra("bean").
                data.putExtra("bean", bean);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * 加载数据
     */
    private void initData() {
        try {
            // A read or parse failure shows a toast and asks the activity to close.
            String data = ReadAssetsUtils.readAssetsTxt(this, "nationality.txt");
            Gson gson = new Gson();
            nationalityBeans = gson.fromJson(data, new TypeToken<List<NationalityBean>>() {
            }.getType());
        } catch (Exception e) {
            toast("国籍数据获取失败");
            finish();
        }

        // The map is reused but cleared, so headers always match the current list.
        if (mHeaderList == null) {
            mHeaderList = new LinkedHashMap<>();
        }
        mHeaderList.clear();

        // 排序
        CommonUtil.sortNationaData(nationalityBeans);
        // Sorting must come first, because the header keys are indices into the sorted list that
        // the adapter displays.
        CommonUtil.getNationaTags(nationalityBeans, mHeaderList);

        // The decoration receives the same map instance the index bar and scroll lookup use.
        recyclerView.addItemDecoration(new FloatingBarItemDecoration(this, mHeaderList));
        recyclerView.setAdapter(mNationalityAdapter);

        mNationalityAdapter.setNewData(nationalityBeans);
    }

}
