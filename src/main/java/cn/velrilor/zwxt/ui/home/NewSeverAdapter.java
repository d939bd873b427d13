/*
 * Binds new convenience entries to layout_new_sever rows. The name becomes the title text, and a
 * background is chosen at random from four shapes on every bind.
 */
package cn.velrilor.zwxt.ui.home;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.CarouselAddConfigBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewSeverAdapter extends BaseQuickAdapter<CarouselAddConfigBean.NewConvenientBean, BaseViewHolder> {
    private List<Integer> list = new ArrayList<>();

    public NewSeverAdapter() {
        super(R.layout.layout_new_sever);
    }


    @Override
    protected void convert(BaseViewHolder helper, CarouselAddConfigBean.NewConvenientBean item) {
        helper.setText(R.id.tvTitle, item.getName()).setBackgroundRes(R.id.tvTitle, getBackgroundRes());
    }

    // 随机选取一个背景
    private int getBackgroundRes() {
        // The list is refilled on each call. Math.random() lies in [0,1), so times 4 and truncated
        // it gives an index from 0 to 3; for example, 0.73 becomes 2.92, then 2, which is
        // shape_view_27. Because this runs in convert, a recycled row may get a different
        // background each time it is rebound.
        list.clear();
        list.add(R.drawable.shape_view_20);
        list.add(R.drawable.shape_view_26);
        list.add(R.drawable.shape_view_27);
        list.add(R.drawable.shape_view_28);
        return list.get((int) (Math.random() * 4));
    }
}
