/*
 * Binds profile rows to a row layout chosen once at construction from the cached user's type: 0
 * uses the personal layout, anything else the enterprise one. Each row shows its title and value,
 * uses the fallback text as a hint when the value is empty, and toggles the right-hand icon.
 */
package cn.velrilor.zwxt.ui.info;

import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.entity.UserEntity;
import cn.velrilor.zwxt.utils.CacheUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class UserInfoAdapter extends BaseQuickAdapter<UserEntity, BaseViewHolder> {

    public UserInfoAdapter() {
        // A cached user must already exist when the adapter is built, or getUserType is called on
        // null and throws. The layout stays fixed for the adapter's lifetime.
        super(CacheUtils.getUser().getUserType()==0?R.layout.item_user_info_01:R.layout.item_user_info_02);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserEntity item) {
        TextView tvSub = helper.getView(R.id.tvSub);
        helper.setText(R.id.tvTitle,item.getTitle());
        tvSub.setText(item.getSub());
        tvSub.setHint(item.getSubDef());
        helper.setVisible(R.id.ivRightImg,item.isRightView());
    }
}
