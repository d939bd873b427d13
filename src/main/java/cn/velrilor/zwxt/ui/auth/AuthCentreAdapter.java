/*
 * Binds one verification item row with its name, description, status badge and icon. The badge
 * reads "待上传" when the item is unverified, its code is "11" or "16", and the face cache holds an
 * entry for the current user; otherwise it shows the verified or unverified style. The cache is
 * read on every bind, so the badge reflects the cache at bind time.
 */
package cn.velrilor.zwxt.ui.auth;

import android.widget.ImageView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.AuthListBean;
import cn.velrilor.zwxt.loader.GlideLoadr;
import cn.velrilor.zwxt.utils.CacheUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Map;

/**
 * 认证中心列表Adapter
 */
public class AuthCentreAdapter extends BaseQuickAdapter<AuthListBean.ListBean,BaseViewHolder>{

    public AuthCentreAdapter() {
        super(R.layout.item_auth_centre);
    }

    @Override
    protected void convert(BaseViewHolder holder, AuthListBean.ListBean item) {
        holder.setText(R.id.tvName,item.getAuthenticationName());
        holder.setText(R.id.tvDes,item.getAuthenticationRemark());
        Map map = CacheUtils.getFaceData();
        // For example, an unverified item with code "16" and a cached entry shows the pending
        // badge, while the same item with isAuth "1" shows "已认证"; getAuthenticationCode must be
        // non-null whenever isAuth is not "1".
        if (!"1".equals(item.getIsAuth()) && (item.getAuthenticationCode().equals("11") || item.getAuthenticationCode().equals("16")) && (map != null && map.get(CacheUtils.getUser().getIdForStr()) != null)) {
            //存在未上传成功的人脸数据时，显示待上传
            holder.setText(R.id.tvAuthState,"待上传");
            holder.setBackgroundRes(R.id.tvAuthState,R.drawable.shape_view_19);
            holder.setTextColor(R.id.tvAuthState,mContext.getResources().getColor(android.R.color.white));
        } else {
            //当被认证为1时，赋值已认证
            holder.setText(R.id.tvAuthState,"1".equals(item.getIsAuth()) ? "已认证" : "未认证");
            holder.setBackgroundRes(R.id.tvAuthState,"1".equals(item.getIsAuth()) ? R.drawable.shape_view_11 : R.drawable.shape_view_12);
            holder.setTextColor(R.id.tvAuthState,"1".equals(item.getIsAuth()) ? mContext.getResources().getColor(R.color.color_3889FF) : mContext.getResources().getColor(R.color.color_343434));
        }
        ImageView imageView = holder.getView(R.id.ivIcon);
        GlideLoadr.loaderAuth(mContext,item.getImgIcon(),imageView);
    }
}
