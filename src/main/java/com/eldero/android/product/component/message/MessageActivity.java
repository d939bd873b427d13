/*
 * Shows a message list that can be pulled to refresh and pages in more items on its own as it
 * scrolls. On start the presenter loads cached messages and then the first page from the network.
 * Loading more sends the send time of the last row as the cursor for the next page. The view
 * callbacks close the list's refresh or load-more state before they change the adapter. An empty
 * view is added to the list's parent only once, and only when nothing is already shown.
 */
package com.eldero.android.product.component.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ListIntentMethod;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.widget.SingleLayoutListView;

import java.util.List;

public class MessageActivity extends BaseActivity2<MessagePresenter> implements MessageContract.View {

	@BindView(R.id.top_toolbar)
	JmTopBar mTopToolBar;

	@BindView(R.id.infolist)
	SingleLayoutListView infoLv;

	private InfoListAdapter mListAdapter;

	@Override
	protected int getContentViewId() {
		return R.layout.infolist_activity;
	}

	@Override
	protected void initData() {
		// The cached list is requested first so stored rows can appear while the network request
		// is still pending.
		presenter.loadLocalMessages();
		presenter.loadMessageList();
	}

	@Override
	protected void initView() {

		mTopToolBar.setTitle("我的消息");
		mTopToolBar.setOnLeftClickListener(this::onBackPressed);

		infoLv.setCanRefresh(true);
		infoLv.setCanLoadMore(true);
		infoLv.setAutoLoadMore(true);

		mListAdapter = new InfoListAdapter(this);
		infoLv.setAdapter(mListAdapter);

		infoLv.setOnRefreshListener(()-> presenter.loadMessageList());

		infoLv.setOnLoadListener(()-> {
			// With no rows there is no send time to use, so the load-more spinner is closed
			// without a request.
			if (mListAdapter.getInternetlist().size() == 0) {
				infoLv.finishLoadMore();
			}else {
				// Reads the send time of the last row. That value becomes the cursor for
				// loadPushMessages, whose results appendList adds to the end.
				String sendTime = mListAdapter.getInternetlist().get(mListAdapter.getCount() -1).getSendtime();
				presenter.loadPushMessages(sendTime);
			}
		});

		infoLv.setOnItemClickListener((parent, view, position, id)->{
			// 点击跳新闻的详情页面
			InfoBean infoBean = mListAdapter.getInternetlist().get(position - 1);
			ListIntentMethod.openInfoWithExtra(MessageActivity.this, infoBean, "",
					"fc803a62321a4e5781d60a68cc51a593");
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any playing video and audio so playback does not outlive the screen.
		JZVideoPlayer.releaseAllVideos();
		mListAdapter.pauseAudio();
	}

	@Override
	public void setPresenter() {
		presenter = new MessagePresenter();
	}

	@Override
	public void showList(List<InfoBean> list) {
		infoLv.finishRefresh();
		mListAdapter.setInternetlist(list);
	}

	@Override
	public void appendList(List<InfoBean> list) {
		// Clears the failed flag that onListFailed sets, so a later successful page resets the
		// footer.
		infoLv.setLoadFailed(false);
		infoLv.finishLoadMore();
		mListAdapter.addItems(list);
	}

	@Override
	public void onListEmpty() {
		infoLv.finishRefresh();
		// Cached rows loaded earlier stay visible, and the empty view appears only when nothing
		// has been shown.
		if (mListAdapter.getInternetlist().size() == 0) {
			showEmptyView();
		}
	}

	@Override
	public void onListFailed() {
		infoLv.setLoadFailed(true);
		infoLv.finishLoadMore();
	}

	@Override
	public void showEmptyView() {
		// Returns early so that repeated empty results do not stack a second empty view in the
		// parent.
		if (infoLv.getEmptyView() != null) {
			return;
		}
		View mErrorView = LayoutInflater.from(this).inflate(R.layout.message_nodata_bg, infoLv, false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mErrorView.setLayoutParams(params);
		((ViewGroup)infoLv.getParent()).addView(mErrorView);
		infoLv.setEmptyView(mErrorView);
	}

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }
}
