/*
 * Turns an array of Android permission names into rows that explain each request, each row with an
 * icon, a title and a reason text. getListEntity maps each permission to one of four prebuilt
 * entries, and the location and storage entries each cover two permissions. convert binds icon,
 * title and text into item_authority_list.
 */
package cn.velrilor.zwxt.ui.about;

import android.Manifest;
import android.widget.ImageView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.entity.MineTabEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class AuthorityAdapter extends BaseQuickAdapter<MineTabEntity, BaseViewHolder> {

    private List<MineTabEntity> listEntity;

    public AuthorityAdapter(String[] permissions) {
        super(R.layout.item_authority_list);
        listEntity = new ArrayList<>();
        setNewData(getListEntity(permissions));
    }

    @Override
    protected void convert(BaseViewHolder helper, MineTabEntity item) {
        ImageView ivImg = helper.getView(R.id.ivImg);
        ivImg.setImageResource(item.getIcon());
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvSub, item.getSub());
    }

    public List<MineTabEntity> getListEntity(String[] permissions) {

        listEntity.clear();
        // The four entries are created once per call, so a pair such as coarse and fine location
        // adds the very same object twice, and the set below folds it into one row.
        MineTabEntity mLocationEntity = new MineTabEntity(1003, "当前位置", R.mipmap.res_permission_01, false, "首页需要获取您的当前所在地位置，位置信息仅用于切换当前所在站点，便于您更快的找到所在地的相关服务。", null);
        MineTabEntity mPermissAuthEntity = new MineTabEntity(1001, "手机设备信息", R.mipmap.res_permission_04, false, "获取该权限仅用于设备的安全管控，便于更好的保障您的信息安全。", null);
        MineTabEntity mPermissSaveEntity = new MineTabEntity(1002, "存储空间权限", R.mipmap.res_permission_03, false, "我们将使用存储权限，用来存储相关缓存文件和您自主下载的文本文件，我们的存储数据都为加密存储，全力保障您的信息安全。", null);
        MineTabEntity mPermissCaremaEntity = new MineTabEntity(1004, "相机", R.mipmap.res_permission_02, false, "该功能需要拍摄照片或录制视频", null);

        // Rows follow the order of the permissions array; names that match none of the checks add
        // nothing, and an empty array gives an empty list.
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                listEntity.add(mPermissAuthEntity);
            }
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                    || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                listEntity.add(mLocationEntity);
            }

            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                listEntity.add(mPermissSaveEntity);
            }

            if (permission.equals(Manifest.permission.CAMERA)) {
                listEntity.add(mPermissCaremaEntity);
            }
        }

        // LinkedHashSet drops repeated entries but keeps first-seen order, e.g. [CAMERA,
        // READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] yields camera then storage; the returned
        // list is a new one, while listEntity still holds the repeats.
        return new ArrayList<>(new LinkedHashSet<>(listEntity));
    }
}
