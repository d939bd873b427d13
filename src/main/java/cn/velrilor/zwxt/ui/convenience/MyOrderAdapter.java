/*
 * Binds one subscription per row: its title, its icon loaded through GlideLoadr, and a delete
 * control and selected state that both follow the item's edit flag.
 */
package cn.velrilor.zwxt.ui.convenience;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.MyOrderBean;
import cn.velrilor.zwxt.loader.GlideLoadr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyOrderAdapter extends BaseQuickAdapter<MyOrderBean, BaseViewHolder> {

    public MyOrderAdapter() {
        super(R.layout.item_order_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderBean item) {
        FrameLayout orderDelete = helper.getView(R.id.orderDelete);
        LinearLayout rootView = helper.getView(R.id.rootView);
        helper.setText(R.id.tvTitle,item.getName());
        ImageView imageMenu = (ImageView) helper.getView(R.id.imgMenu);
        GlideLoadr.loaderConvenMenu(mContext, item.getSmartIconImage(),imageMenu);
        // An item in edit mode is shown selected, with its delete control visible.
        rootView.setSelected(item.isEdit());
        orderDelete.setVisibility(item.isEdit()?View.VISIBLE:View.GONE);
        // Registers the delete control for child clicks, so its taps reach the adapter's child
        // click listener instead of the item click.
        helper.addOnClickListener(R.id.orderDelete);
    }
}
