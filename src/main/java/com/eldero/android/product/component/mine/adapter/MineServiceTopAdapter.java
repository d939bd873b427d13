/*
 * Supplies a vlayout section that shows LightAppBean entries as tappable items, each with an icon
 * and a label. onCreateViewHolder inflates mine_service_top_item, and ButterKnife fills the
 * holder's views. onBindViewHolder passes the bean at the position to MyServiceHolder.bind, which
 * loads the icon with Glide, sets the label and installs a click handler. The click handler checks
 * login state at tap time and then opens a login screen, an auth-centre activity or a web view for
 * the bean's URL.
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
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.login.LoginHelper;
import com.eldero.android.product.component.lightapp.LightAppBean;

import java.util.List;

public class MineServiceTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    private List<LightAppBean> list;

    public MineServiceTopAdapter(List<LightAppBean> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper gives this section a single item slot.
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so the section takes no space.
        return list !=null?list.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyServiceHolder){
            // On an empty list, binding is skipped and the holder's views are left as they were.
            if(list!=null&&list.size()>0){
                ((MyServiceHolder) holder).bind(list.get(position));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.mine_service_top_item,parent,false);
        return new MineServiceTopAdapter.MyServiceHolder(v);
    }

    class MyServiceHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_service_top)
        ImageView iv_service_top;
        @BindView(R.id.tv_service_top)
        TextView tv_service_top;
        @BindView(R.id.ll_service_top)
        LinearLayout ll_service_top;

        public MyServiceHolder(View itemView) {
            super(itemView);
            // Before this call the three @BindView fields are null; ButterKnife.bind fills them
            // through MineServiceTopAdapter$MyServiceHolder_ViewBinding.
            ButterKnife.bind(this,itemView);
        }

        /**
         * entity must be non-null, because its icon path and app name are read right away and
         * again inside the click handler.
         */
        public void bind(LightAppBean entity) {
            ll_service_top.getLayoutParams();
            ll_service_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断登录状态
                    if (LoginHelper.isLoggedIn(context)) {
                        // Login is checked on each tap, not at bind time, so a user who logs in
                        // later gets the logged-in routes without a rebind. Any app name
                        // containing this literal opens MyAuthCenterActivity through
                        // SccaAuthSdkUtils. Every other name opens its URL in WebviewActivity,
                        // with the name as the title.
                        if (entity.getAppname().contains("我的认证")) {
                            SccaAuthSdkUtils.startActivity(context, MyAuthCenterActivity.class);
                        } else {
                            WebviewActivity.intentActivity(context, entity.getUrl(), entity.getAppname(), "", "");

                        }
                    } else {
                        // When the user is not logged in, every entry leads to the same
                        // LoginActivity, whichever one was tapped.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(entity.getIconpath());
            // The loaded icon fades in over 400 ms.
            requestBuilder.transition(new DrawableTransitionOptions().crossFade(400));
            // into starts the load, and Glide cancels any earlier request on the same ImageView,
            // so a recycled holder does not show a stale icon.
            requestBuilder.into(iv_service_top);
            tv_service_top.setText(entity.getAppname());
        }

    }
}
