/*
 * Shows the six local cards from MineCardEntity.getCards() in a list under a titled top bar and
 * opens a web page for the tapped card. getCards() is called once for the adapter and again on
 * every tap; each call rebuilds the same cards in the same order, which keeps the tap position and
 * the shown card in step.
 */
package com.eldero.android.product.component.mine;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.component.mine.adapter.MineCardAcAdapter;
import com.eldero.android.product.widget.SingleLayoutListView;

public class MineCardActivity extends BaseActivity2 {

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.infolist)
    SingleLayoutListView mListView; //列表
    private MineCardAcAdapter acAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_activity;
    }

    @Override
    protected void initView() {
        mTopToolBar.setTitle("我的卡包");
        mTopToolBar.setOnLeftClickListener(() -> onBackPressed());

        mListView.setCanLoadMore(false);
        mListView.setAutoLoadMore(false);
        mListView.setCanRefresh(false);//不设置刷新
        acAdapter = new MineCardAcAdapter(this,MineCardEntity.getCards());
        mListView.setAdapter(acAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if(ClickUtils.isFastClick()){
                return;
            }
            // The list position is lowered by one to index the card list, so position 1 opens the
            // first card and position 6 the last.
            MineCardEntity entity = MineCardEntity.getCards().get(position - 1);
            // The card's URL and name are passed on; the last two arguments are always empty
            // strings here.
            WebviewCountActivity.intentActivity(this,entity.getOpenUrl(),entity.getCardName(),"","");
        });
    }


    @Override
    public void setPresenter() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }
}
