/*
 * Binds one convenience service per row: its title, its icon loaded through GlideLoadr, and a
 * subscribe button. The button is shown only when edit is true, and its look follows the item's
 * subscription value. A tap on the button hands the row's item to the registered
 * OnOrderClickListener, which decides what to do with it.
 */
package cn.velrilor.zwxt.ui.convenience;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.ConveniencesListBean;
import cn.velrilor.zwxt.loader.GlideLoadr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

class ConvenienceAdapter extends BaseQuickAdapter<ConveniencesListBean.ItemsBean, BaseViewHolder> {

    //订阅按钮点击回调
    public interface OnOrderClickListener {
        void order(ConveniencesListBean.ItemsBean itemsBean);
    }

    /**
     * Read in convert to decide whether the subscribe button is visible; the fragment sets it
     * before it hands over any data.
     */
    public boolean edit = false;
    private OnOrderClickListener onOrderClickListener;

    public ConvenienceAdapter() {
        super(R.layout.item_convenience_layout);
    }

    public void setOnOrderListener(OnOrderClickListener onOrderListener){
        onOrderClickListener = onOrderListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ConveniencesListBean.ItemsBean item) {
        TextView tvOrder = helper.getView(R.id.orderBtn);
        helper.setText(R.id.tvTitle,item.getName());
        ImageView imageMenu = (ImageView) helper.getView(R.id.imgMenu);
        GlideLoadr.loaderConvenMenu(mContext, item.getSmartIconImage(),imageMenu);
        // A missing value is written back into the item as "2", so later equals calls and the
        // fragment's "2" check both see it as not subscribed.
        if(item.isSubscription()==null){
            item.setSubscription("2");
        }
        // Only "1" selects the button and shows 已定; any other value shows 订阅.
        tvOrder.setSelected(item.isSubscription().equals("1"));
        tvOrder.setText(item.isSubscription().equals("1")?"已定":"订阅");
        tvOrder.setVisibility(edit?View.VISIBLE:View.GONE);
        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOrderClickListener!=null){
                    onOrderClickListener.order(item);
                }
            }
        });
    }

}
