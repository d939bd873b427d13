/*
 * Lists one row per LightAppBean, each with an icon, a name and a divider. Tapping a row routes by
 * exact app name. Three fixed names open the auth SDK's screens; any other app opens a
 * WebviewActivity with a site id appended. A logged-out user is sent to the SDK login screen
 * instead. The list is kept by reference, so the row count follows the caller's list at each
 * layout.
 */
package com.eldero.android.product.component.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.MyAuthCenterActivity;
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.login.LoginHelper;
import com.eldero.android.product.component.lightapp.LightAppBean;

import java.util.List;

public class MineServiceAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * A null list gives zero rows.
     */
    private List<LightAppBean> list;
    /**
     * Used for inflating rows, for Glide requests and for starting activities.
     */
    private Activity context;

    public MineServiceAdapter(List<LightAppBean> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyServiceHolder) {
            MyServiceHolder serviceHolder = (MyServiceHolder) holder;
            if (list != null && list.size() > 0) {
                serviceHolder.bindItem(list.get(position), position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        // With a null parent, the layout_ attributes on the XML root are not applied.
        view = LayoutInflater.from(context).inflate(R.layout.mine_service_item, null, false);
        return new MyServiceHolder(view);
    }

    class MyServiceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView iv_icon;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.item_collection_ll)
        LinearLayout collectLl;
        @BindView(R.id.view_line)
        View view_line;

        public MyServiceHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindItem(LightAppBean bean, int i) {

            // Hides the divider only on the last row. With 4 items, rows 0 to 2 show it and row 3
            // hides it. Both branches set visibility because recycled holders keep their old
            // state.
            if (i == list.size() - 1) {
                view_line.setVisibility(View.GONE);
            } else {
                view_line.setVisibility(View.VISIBLE);
            }
            // The site id is read from SpUtils under "siteid", and a fixed default id is used when
            // it is missing or empty. It is read at bind time, so a changed value reaches a row
            // only after that row is rebound.
            String siteId;
            if (StringUtils.isEmpty(SpUtils.getInstance().getString("siteid", ""))) {
                siteId = "fc803a62321a4e5781d60a68cc51a593";
            } else {
                siteId = SpUtils.getInstance().getString("siteid", "");
            }
            // Login is checked at click time, not at bind time. While logged out, any tap opens
            // LoginActivity whatever the item is.
            collectLl.setOnClickListener(view -> {
                if (LoginHelper.isLoggedIn(context)) {
                    if (bean.getAppname().equals("我的认证")) {
                        SccaAuthSdkUtils.startActivity(context, MyAuthCenterActivity.class);
                    } else if (bean.getAppname().equals("个人空间")) {
                        Intent intent = new Intent(context, PersonProfileActivity.class);
                        context.startActivity(intent);
                    } else if (bean.getAppname().equals("法人空间")) {
                        Intent intent = new Intent(context, OrgProfileActivity.class);
                        context.startActivity(intent);
                    } else {
                        // Other apps open in the web view at the app's URL with "?siteId=" and the
                        // id appended, and the app name is passed along.
                        WebviewActivity.intentActivity(context, bean.getUrl() + "?siteId=" + siteId, bean.getAppname(), "", "");
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);

                }
            });
            // The icon is loaded with a 400ms cross-fade. For the three fixed items, the request
            // is cleared and a bundled drawable is set instead.
            RequestBuilder<Drawable> builder = Glide.with(context).load(bean.getIconpath());
            builder.transition(new DrawableTransitionOptions().crossFade(400));
            builder.into(iv_icon);
            tv_name.setText(bean.getAppname());

            // For the three fixed names, clear cancels the Glide request just started, so it
            // cannot later overwrite the bundled drawable set next. Other apps keep the loaded
            // icon.
            if (bean.getAppname().equals("我的认证")) {
                Glide.with(context).clear(iv_icon);
                iv_icon.setImageResource(R.drawable.mine_auth);
            } else if (bean.getAppname().equals("个人空间")) {
                Glide.with(context).clear(iv_icon);
                iv_icon.setImageResource(R.drawable.mine_gr_space);
            } else if (bean.getAppname().equals("法人空间")) {
                Glide.with(context).clear(iv_icon);
                iv_icon.setImageResource(R.drawable.mine_fr_space);
            } else {
                // Nothing follows the if chain, so this return only ends the method.
                return;
            }
        }

    }
}
