/*
 * Shows the fixed feedback choices from FeedBackAdapter and lets the user mark one. The header
 * title comes from the launching intent's extras. Each row tap passes its position to
 * setSelectPosition, which redraws the list so only that row appears selected. initViews must run
 * before initListener, because the listener is attached to the adapter that initViews creates.
 */
package cn.velrilor.zwxt.ui.feedback;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 意见反馈
 */
public class FeedBackActivity extends TitleBaseActivity {

    private FeedBackAdapter mFeedBackAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle(getIntent().getExtras().getString("title"));
        mFeedBackAdapter = new FeedBackAdapter();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mFeedBackAdapter);
    }

    @Override
    protected void initListener() {
        mFeedBackAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mFeedBackAdapter.setSelectPosition(position);
            }
        });
    }
}
