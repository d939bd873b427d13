/*
 * Runs a feedback screen with a content field, a contact field and a paged list of past feedback.
 * Two text watchers share the inputInvalid and lastText fields. Each watcher snapshots the text
 * before an edit, flags any inserted emoji, and puts the snapshot back when one is found. The
 * toolbar's right button checks the form and hands it to the presenter. Presenter callbacks then
 * update the list state and close the wait dialog. Pull-to-refresh reloads the list from the
 * start, and load-more asks for entries older than the time of the last item shown.
 */
package com.eldero.android.product.appproject.opinion;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.KeyboardUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.widget.SingleLayoutListView;

import java.util.List;

public class OpinionActivity extends BaseActivity2<OpinionPresenter> implements OpinionView {
	@BindView(R.id.top_toolbar)
	JmTopBar mTopToolBar;
	@BindView(R.id.et_opinion)
	EditText et_opinion;
	@BindView(R.id.et_contact)
	EditText et_number;
	@BindView(R.id.tv_opinionsize)
	TextView tv_opinionsize;
	@BindView(R.id.infolist)
	SingleLayoutListView opinionlistview;

	private OpinionAdapter adapter;
	private ProgressDialog progressDialog;
	/**
	 * Both watchers use this flag and lastText. The flag holds the result of the emoji check for
	 * the current edit, from onTextChanged until afterTextChanged.
	 */
	private boolean inputInvalid = false;
	private String lastText;
	private TextWatcher contentWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// The snapshot is skipped during a rollback. When setText(lastText) re-enters, s still
			// holds the emoji text, and copying it would overwrite the good text.
			if (!inputInvalid)
				lastText = s.toString();
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any insertion, including one that replaces a selection, is checked from the insert
			// point to the end of the text. Deletions pass.
			if (count > 0) {
				// For example, if the user types an emoji after "ab", start is 2 and count is 1,
				// so sub is just the emoji and the flag becomes true. Deletions have count 0 and
				// always clear the flag.
				CharSequence sub = s.subSequence(start, s.length());
				inputInvalid = StringUtils.containsEmoji(sub.toString());
			} else
				inputInvalid = false;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if (inputInvalid) {
				// setText re-enters this watcher with the restored text, which has no emoji, so
				// inputInvalid resets and the restored text is accepted.
				et_opinion.setText(lastText);
				et_opinion.setSelection(lastText.length());
				et_opinion.invalidate();
				ToastUtils.show(R.string.opinion_content_input_error);
				return;
			}

			// Shows how many of the 140 characters are left. For example, a length of 100 shows
			// 还可以输入40字. Above 140 the label is not changed and keeps its last value.
			int len = s.length();
			if (len <= 140) {
				tv_opinionsize.setText("还可以输入" + (140 - len) + "字");
				tv_opinionsize.setTextColor(Color.BLACK);
			}
		}
	};
	private TextWatcher contactWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (!inputInvalid)
				lastText = s.toString();
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (count > 0) {
				CharSequence sub = s.subSequence(start, s.length());
				inputInvalid = StringUtils.containsEmoji(sub.toString());
			} else
				inputInvalid = false;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// This does the same rollback as the content watcher but with its own toast. It has no
			// character counter.
			if (inputInvalid) {
				et_number.setText(lastText);
				et_number.setSelection(lastText.length());
				et_number.invalidate();
				ToastUtils.show(R.string.opinion_contact_input_error);
			}
		}
	};

	@Override
	protected int getContentViewId() {
		return R.layout.product_opinion;
	}

	@Override
	protected void initData() {
		presenter.loadOpinions();
	}

	@Override
	protected void initView() {
		mTopToolBar.setOnLeftClickListener(() -> onBackPressed());
		mTopToolBar.setOnRightClickListener(() -> submitOpinion());

		et_opinion.addTextChangedListener(contentWatcher);
		et_number.addTextChangedListener(contactWatcher);

		//配置下拉刷新和上拉加载
		opinionlistview.setCanLoadMore(true);//可加载更多
		opinionlistview.setAutoLoadMore(true);//是否自动加载更多
		opinionlistview.setCanRefresh(true);//可以下拉刷新

		// Load-more uses the time of the last adapter item as the paging cursor. With an empty
		// list there is nothing to page from, so loadComplete is called at once to stop the
		// footer's loading state.
		opinionlistview.setOnLoadListener(() -> {
			if (adapter.getItems().size() > 0) {
				presenter.loadMoreOpinions(adapter.getItems().get(adapter.getCount() - 1).getTime());
			} else {
				opinionlistview.loadComplete();
			}
		});
		opinionlistview.setOnRefreshListener(() -> {
			presenter.loadOpinions();
		});

		adapter = new OpinionAdapter(this);
		opinionlistview.setAdapter(adapter);
	}

	/**
	 * 上传反馈意见
	 */
	private void submitOpinion() {
		String content = et_opinion.getText().toString().trim();
		String contact = et_number.getText().toString().trim();
		
		// The checks run in this order: content is empty, contact is empty, then contact is
		// neither a mobile number nor an email. Because of trim, a field of only spaces counts as
		// empty.
		if ("".equals(content)) {
			ToastUtils.show(R.string.opinion_contont_error);
			return;
		}

		if("".equals(contact)){
			ToastUtils.show( R.string.opinion_contact_none);
			return;
		}
		
		if (!StringUtils.isMobile(contact)&&!StringUtils.isEmail(contact)) {
			ToastUtils.show(R.string.opinion_contact_error);
			return;
		}
		
		KeyboardUtils.hideKeyboard(this);
		// The wait dialog is created only when the window has focus. If it isn't, progressDialog
		// keeps whatever it held before (possibly null), and the callbacks check for null before
		// closing it.
		if(hasWindowFocus()){
			// A touch outside closes only the dialog. Nothing here cancels the presenter request,
			// so the success or error callback still runs later.
			progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait_opinion));
			progressDialog.setCanceledOnTouchOutside(true);
		}
		presenter.submitOpinion(content, contact);
	}

	@Override
	public void setPresenter() {
		presenter = new OpinionPresenter();
	}

	@Override
	public void onListRefreshed(List<Opinion> opinions) {
		// 刷新完成
		opinionlistview.refreshComplete();
		// A refresh replaces all items, while onMoreLoaded appends to them.
		adapter.setItems(opinions);
	}

	@Override
	public void onRefreshComplete() {
		opinionlistview.refreshComplete();
	}

	@Override
	public void onLoadFailed() {
		// The failed flag is cleared again by the next successful onMoreLoaded.
		opinionlistview.setLoadFailed(true);//加载失败
		opinionlistview.loadComplete();
	}

	@Override
	public void onSubmitError(String message) {
		if(progressDialog != null) progressDialog.dismiss();
		ToastUtils.show(message);
	}

	@Override
	public void onMoreLoaded(List<Opinion> opinions) {
		opinionlistview.setLoadFailed(false);
		opinionlistview.loadComplete();
		adapter.addItems(opinions);
	}

	@Override
	public void onSubmitSuccess(String message) {
		// Clearing the fields goes through both watchers as a deletion, so inputInvalid becomes
		// false and the counter is reset to 140.
		et_opinion.setText("");
		et_number.setText("");
		if(progressDialog != null) progressDialog.dismiss();

		ToastUtils.show(message);
		//刷新反馈意见列表
		presenter.loadOpinions();
	}

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }
}
