/*
 * Shows a paged, refreshable list of comments for one item, identified by the title id, resource
 * id and ctype that start puts into the launch intent. initData reads those extras and asks the
 * presenter for the first page. Pull-to-refresh repeats that request, and reaching the list end
 * asks for the next page, keyed by the last loaded comment's id. The presenter answers through the
 * CommentContract.View methods here, which replace or append rows, mark a row liked or report
 * results. The adapter's like listener and the compose dialog send user actions back to the
 * presenter, and mDialog keeps the compose dialog so those result callbacks can close it.
 */
package com.eldero.android.product.component.comment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.complat.widget.dialog.CommentDialog;
import com.eldero.android.product.R;
import com.eldero.android.product.widget.SingleLayoutListView;

import java.util.List;

public class CommentActivity extends BaseActivity2<CommentPresenter> implements CommentContract.View {

    /**
     * Extra keys shared by start and initData; both must use the same constants, or getStringExtra
     * finds nothing and returns null.
     */
    private static final String TITLE_ID = "TITLE_ID";
    private static final String RESOURCE_ID = "RESOURCE_ID";
    private static final String CTYPE = "CTYPE";

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.comment_list) SingleLayoutListView listView;
    @BindView(R.id.comment_progressbar) ProgressBar commentPb;
    @BindView(R.id.comment_nodata) View nodateView;
    
    private CommentListAdapter mAdapter;
    /**
     * The empty strings are only defaults: initData overwrites them with getStringExtra, so a
     * missing extra leaves null here, and that null is passed on to the presenter.
     */
    private String titleId = "", resourceId = "", ctype = "";

    private CommentDialog mDialog;

    /**
     * Builds an explicit intent carrying the three ids, which initData reads back when the
     * activity starts.
     */
    public static void start(Activity activity, String titleId, String resourceId, String ctype) {
        Intent intent = new Intent();
        intent.putExtra(TITLE_ID, titleId);
        intent.putExtra(RESOURCE_ID, resourceId);
        intent.putExtra(CTYPE, ctype);
        intent.setClass(activity, CommentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.comment_infolist;
    }

    @Override
    public void setPresenter() {
        presenter = new CommentPresenter();
    }

    @Override
    protected void initData() {
        // If there is no intent, the empty-string defaults are sent with the first-page request
        // below.
        Intent intent = getIntent();
        if (intent != null) {
            titleId = intent.getStringExtra(TITLE_ID);
            resourceId = intent.getStringExtra(RESOURCE_ID);
            ctype = intent.getStringExtra(CTYPE);
        }
        presenter.loadComments(titleId, resourceId, ctype);
    }

    @Override
    protected void initView() {
        // Turns on both pull-to-refresh and automatic load-more when the list end is reached.
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);
        
        mAdapter = new CommentListAdapter(this);
        listView.setAdapter(mAdapter);

        listView.setOnRefreshListener(() -> {
            presenter.loadComments(titleId, resourceId, ctype);
        });

        // The next page is keyed by the last row's comment id (getCount() - 1 is the last index of
        // getItems()). With no rows there is no key, so the footer is only reset and no request is
        // made.
        listView.setOnLoadListener(() -> {
            if (mAdapter.getItems().size() > 0) {
                String commentid = mAdapter.getItems().get(mAdapter.getCount() - 1).getCommentid();
                presenter.loadMoreComments(titleId, resourceId, commentid, ctype);
            } else {
                listView.onLoadMoreComplete();
            }
        });

        // A row already liked only gets a toast. Otherwise the presenter's praise call receives
        // the comment id, an empty second id, type 3 and the row position, so that onPraiseSuccess
        // can later update that row.
        mAdapter.setOnPariseListener((commentId, position, praised) -> {
            if(praised) {
                ToastUtils.show(R.string.parise_already);
            }else {
                presenter.praise(commentId, "", 3, position);
            }

        });

        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
    }

    /**
     * Ends the refresh spinner, hides the progress bar and shows the no-data view only when the
     * adapter holds no rows. It runs after a first page arrives and also when the first load comes
     * back empty or fails.
     */
    @Override
    public void updateNoDataView() {
        commentPb.setVisibility(View.GONE);
        listView.onRefreshComplete();
        commentPb.setVisibility(View.GONE);
        nodateView.setVisibility(mAdapter.getItems().size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showCommentList(List<CommentBean> list) {
        mAdapter.setItems(list);
        updateNoDataView();
    }

    @Override
    public void appendComments(List<CommentBean> list) {
        // Clears any earlier failed state on the footer before adding the page, so load-more can
        // run again.
        listView.setLoadFailed(false);
        listView.onLoadMoreComplete();
        mAdapter.appendItems(list);
    }

    @Override
    public void showLoadFailed() {
        listView.setLoadFailed(true);
        listView.onLoadMoreComplete();
    }

    @Override
    public void onPraiseSuccess(int position) {
        mAdapter.markPraised(position);
    }

    @Override
    public void toastMessage(String message){
        // Closes the compose dialog if one was opened. An empty message, such as a failure
        // response without a "message" field, shows no toast.
        if (mDialog != null){
            mDialog.dismiss();
        }
        if (!StringUtils.isEmpty(message)){
            ToastUtils.show(message);
        }
    }

    @Override
    public void onAddCommentResult(String message, boolean reload) {
        if (mDialog != null){
            mDialog.dismiss();
        }
        ToastUtils.show(message);
        // reload is true only when the presenter saw the comment published at once; the first page
        // is then fetched again so the new comment appears.
        if (reload){
            presenter.loadComments(titleId, resourceId, ctype);
        }
    }

    public void writeOnClick(View view) {
        // Empty input and whitespace-only input are rejected with different toasts. Valid input
        // closes the dialog and sends the trimmed text with an empty address.
        CommentDialog.Builder builder = new CommentDialog.Builder(this);
        builder.setOnSubmitListener(comment -> {
            String contents = comment;
            if ("".equals(contents)) {
                ToastUtils.show(R.string.comment_toast_one);
                return;
            }
            contents = contents.trim();
            if ("".equals(contents)) {
                ToastUtils.show(R.string.comment_toast_two);
                return;
            }
            // mDialog is assigned before show(), so it is already set when this submit listener
            // runs.
            mDialog.cancel();
            presenter.addComment(titleId, resourceId, contents, "", ctype);
        });
        mDialog = builder.create();
        mDialog.show();
    }

    @Override
    public void showEmptyView() {
    }
}
