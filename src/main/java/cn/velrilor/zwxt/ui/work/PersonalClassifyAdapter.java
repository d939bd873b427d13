package cn.velrilor.zwxt.ui.work;

import android.widget.ImageView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.ServicesHomeBean;
import cn.velrilor.zwxt.loader.GlideLoadr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Binds one topic card: title, icon, and the names of at most the first two events.
 */
public class PersonalClassifyAdapter extends BaseQuickAdapter<ServicesHomeBean, BaseViewHolder> {

    public PersonalClassifyAdapter() {
        super(R.layout.item_work_classify);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServicesHomeBean item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        ImageView imgView = helper.getView(R.id.ivImg);

        GlideLoadr.loaderClassifyMenu(mContext, item.getImgUrl(), imgView);

        // Both event labels are cleared first; only lists of size 1 or 2 then set them. With one
        // event only tvEven01 is set, and a null or empty list leaves both blank.
        helper.setText(R.id.tvEven01, "");
        helper.setText(R.id.tvEven02, "");
        if (item.getList() != null && item.getList().size() != 0) {
            if (item.getList().size() == 1) {
                helper.setText(R.id.tvEven01, item.getList().get(0).getEventName());
            }
            if (item.getList().size() == 2) {
                helper.setText(R.id.tvEven01, item.getList().get(0).getEventName());
                helper.setText(R.id.tvEven02, item.getList().get(1).getEventName());
            }
        }

        // PersonalWorkFragment's child-click listener switches on these three ids.
        helper.addOnClickListener(R.id.llClassify).addOnClickListener(R.id.tvEven01).addOnClickListener(R.id.tvEven02);

    }
}
