/*
 * Backs the about list with one fixed entry built in the constructor: code 1001, a version-update
 * title, and the current version name as its subtitle. convert binds the title and subtitle into
 * item_about_us and hides the divider on the last row.
 */
package cn.velrilor.zwxt.ui.about;

import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.entity.MineTabEntity;
import cn.velrilor.zwxt.utils.DeviceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AboutUsAdapter extends BaseQuickAdapter<MineTabEntity, BaseViewHolder> {


    private List<MineTabEntity> listEntity;

    public AboutUsAdapter() {
        super(R.layout.item_about_us);
        listEntity = new ArrayList<>();
        setNewData(getListEntity());
    }

    @Override
    protected void convert(BaseViewHolder helper, MineTabEntity item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvSub, item.getSub());
        helper.setText(R.id.tvTitle, item.getTitle());
        // The divider is hidden only for the last position, so with the single entry built here it
        // is always hidden.
        helper.getView(R.id.inLine).setVisibility(helper.getLayoutPosition() == getData().size() - 1 ? View.GONE : View.VISIBLE);
    }

    public List<MineTabEntity> getListEntity() {
        // Clearing first means repeated calls rebuild the list instead of adding a second copy of
        // the entry.
        listEntity.clear();
        listEntity.add(new MineTabEntity(1001, "版本更新", 1001, true, DeviceUtils.getVersionName(), null));
        return listEntity;
    }
}
