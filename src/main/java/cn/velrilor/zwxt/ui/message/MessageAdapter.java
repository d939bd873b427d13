/*
 * Binds each MessageBean to the item_message row: title and subtitle text, an unread marker shown
 * only when isRead is "0", and a click hook on tvDetails that MessageActivity's child-click
 * listener receives.
 */
package cn.velrilor.zwxt.ui.message;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.MessageBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageAdapter() {
        super(R.layout.item_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.tvTitle,item.getTitle());
        helper.setText(R.id.tvSubTitle,item.getSubTitle());
        helper.setVisible(R.id.viewRead,"0".equals(item.getIsRead()));
        helper.addOnClickListener(R.id.tvDetails);
    }
}
