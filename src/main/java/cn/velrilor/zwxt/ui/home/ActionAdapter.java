/*
 * Supplies a fixed list of two action cards, identity authentication and my materials, which the
 * constructor builds and sets as the adapter data. Each ActionAdapterBean holds a background
 * drawable, three text lines, an image and a target activity class.
 */
package cn.velrilor.zwxt.ui.home;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.ActionAdapterBean;
import cn.velrilor.zwxt.ui.auth.AuthCentreActivity;
import cn.velrilor.zwxt.ui.material.MaterialActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ActionAdapter extends BaseQuickAdapter<ActionAdapterBean, BaseViewHolder>{
    List<ActionAdapterBean> list=new ArrayList<>();
    public ActionAdapter() {
        super(R.layout.loayout_item_order);
        list.clear();
        list.add(new ActionAdapterBean(R.drawable.shape_view_21,"开启身份认证","享受安全便捷服务","立即开启", R.mipmap.res_mian_acc_01, AuthCentreActivity.class));
        list.add(new ActionAdapterBean(R.drawable.shape_view_25,"我的材料","","立即前往",R.mipmap.res_mian_acc_02, MaterialActivity.class));
        this.setNewData(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActionAdapterBean item) {
        // Binds the background, the three texts and the image in one chain; the target class is
        // not read during binding.
        helper.setBackgroundRes(R.id.linear,item.getBackgroundRes())
                .setText(R.id.tv_action_one,item.getTv_one())
                .setText(R.id.tv_action_two,item.getTv_two())
                .setText(R.id.tv_action_three,item.getTv_three())
                .setImageResource(R.id.image_action,item.getImageRes());

    }

}
