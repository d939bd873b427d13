/*
 * Binds the single header cell of a vlayout page: avatar, masked name with greeting,
 * authentication level, a grid of at most four service shortcuts, and three click targets. Callers
 * push data in through setUserInfo and setServiceList, and each call redraws the cell.
 * onCreateViewHolder inflates the row and stores its Context, which UserHolder then uses for the
 * account-type lookup, Glide and the grid, so binding depends on creation having run first. Clicks
 * go to an optional OnClickListener and do nothing when none is set.
 */
package com.eldero.android.product.component.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.torromex.sccaauthsdk.utils.CacheUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.eldero.android.complat.utils.Config;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.mine.WearingMedalBean;
import com.eldero.android.product.settings.AppSettings;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TFMineUserAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private Context context;
    /**
     * Handed to bindMedals on every bind; it starts empty.
     */
    private List<WearingMedalBean> wearingMedalList = new ArrayList<>(); //佩戴的勋章icon
    /**
     * A null value is what bindUserInfo treats as the logged-out state.
     */
    private AppSettings userInfoBean;
    /**
     * Replaced as a whole by setServiceList, and cut down to its first four entries in
     * bindUserInfo.
     */
    private List<LightAppBean> list = new ArrayList<>();
    private OnClickListener mListener;
    private MineServiceTopAdapter adapter;

    /**
     * Opens the file, decodes it with BitmapFactory and closes the stream in the finally block on
     * both paths. A missing file gives null, and decodeStream itself returns null for data it
     * cannot decode, so callers must accept a null bitmap.
     */
    public static Bitmap loadBitmapFromPath(String path) {
        FileInputStream is = null;
        Bitmap bitmap = null;
        try {
            is = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(is);

            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public TFMineUserAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One full-width cell, matching the fixed item count of one.
        return new SingleLayoutHelper();
    }

    public void setOnClickListener(OnClickListener mListener) {
        this.mListener = mListener;
    }

    public void setUserInfo(AppSettings userInfoBean) {
        this.userInfoBean = userInfoBean;
        // Triggers onBindViewHolder again, which rebuilds the whole header from the new value.
        notifyDataSetChanged();
    }

    public void setServiceList(List<LightAppBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof UserHolder) {
            UserHolder mHolder = (UserHolder) holder;
            mHolder.bindUserInfo(userInfoBean);
            mHolder.bindMedals(wearingMedalList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Kept so UserHolder methods have a Context, which they need before any bind can work.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.tf_mine_user_item, viewGroup, false);
        return new UserHolder(view);
    }

    class UserHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_avatar)
        ImageView avatarIv;
        @BindView(R.id.tv_item_name)
        TextView nameTv;
        @BindView(R.id.iv_icon)
        ImageView iv_icon;
        @BindView(R.id.tv_item_phone)
        TextView authLevelTv;
        @BindView(R.id.mine_setting_iv)
        ImageView iv_setting;
        @BindView(R.id.recycler)
        RecyclerView recyclerView;
        @BindView(R.id.rl_to_login)
        RelativeLayout rl_to_login;

        public UserHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Bolds the name through the paint, so the layout does not need a bold typeface.
            nameTv.getPaint().setFakeBoldText(true);

        }

        /**
         * Hides the leading characters: names of up to three characters lose one ("ABC" becomes
         * "*BC"), longer ones lose two ("ABCD" becomes "**CD"), and an empty name gives "".
         */
        private String maskName(String fullName) {
            if (StringUtils.isEmpty(fullName)) {
                return "";
            }
            if (fullName.length() <= 3) {
                return "*" + fullName.substring(1);
            } else {
                return "**" + fullName.substring(2);
            }
        }

        //获取问候语
        private String getGreeting() {
            return "，您好";
        }

        public void bindUserInfo(AppSettings userInfoBean) {
            // A null bean shows login prompts and the logged-out avatar and level icon.
            if (userInfoBean == null) {
                Config.debug("xyz", new Object[]{"未登录"});
                nameTv.setText("您好，请登录");
                authLevelTv.setText("请登录后认证");
                // Clears any earlier bitmap so the logged-out background is not covered by the
                // last user's avatar.
                avatarIv.setImageBitmap(null);
                avatarIv.setBackgroundResource(R.drawable.defaut_header_unlogin);
                iv_icon.setImageResource(R.drawable.level_unlogin);
            } else {
                Config.debug("xyz", new Object[]{"已登录"});
                // The cached account type picks the branch below; a type other than USER or
                // MANAGER leaves the name and auth text as they were last set.
                String accountType = CacheUtils.getAccountType(context);
                // getMode is treated as a local file path to the avatar image and is decoded on
                // the calling thread.
                if (StringUtils.isEmpty(userInfoBean.getMode())) {
                    avatarIv.setBackgroundResource(R.drawable.defaut_header);
                } else {
                    Bitmap bitmap = loadBitmapFromPath(userInfoBean.getMode());
                    avatarIv.setImageBitmap(bitmap);
                }
                iv_icon.setImageResource(R.drawable.level_login);
                // Personal accounts show the masked getId value, or getToken unmasked when the id
                // is empty.
                if (accountType.equals("USER")) {
                    if (!StringUtils.isEmpty(userInfoBean.getId())) {
                        nameTv.setText(maskName(userInfoBean.getId()) + getGreeting());
                    } else {
                        nameTv.setText(userInfoBean.getToken() + getGreeting());
                    }
                    String authCode = userInfoBean.getIcon();
                    // RC02 to RC04 map to phone, ID card and face verification; RC01 and any
                    // unknown code fall through to "not verified".
                    switch (authCode) {
                        case "RC02":
                            authLevelTv.setText("手机号认证");
                            break;
                        case "RC03":
                            authLevelTv.setText("身份证认证");
                            break;
                        case "RC04":
                            authLevelTv.setText("人脸识别认证");
                            break;
                        case "RC01":
                        default:
                            authLevelTv.setText("未实名认证");
                            break;
                    }
                } else if (accountType.equals("MANAGER")) {
                    // Manager accounts show the credit-code label, and their name only changes
                    // when getTime is non-empty.
                    authLevelTv.setText(activity.getResources().getString(R.string.social_credit_code_certification));
                    if (!StringUtils.isEmpty(userInfoBean.getTime())) {
                        nameTv.setText(userInfoBean.getTime());
                    }
                }
            }
            // Listeners are set again on each bind, replacing the previous ones, and mListener is
            // read at click time, so a listener registered after binding is still called.
            avatarIv.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onAvatarClick();
                }
            });
            rl_to_login.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onLoginClick();
                }
            });
            iv_setting.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onSettingClick();
                }
            });
            // A new four-column layout manager and adapter are created on each bind.
            GridLayoutManager layout = new GridLayoutManager(context, 4);
            recyclerView.setLayoutManager(layout);
            // The field is replaced by a view of its first four items, so a list of six leaves
            // four here and on later binds.
            if (list.size() > 4) {
                list = list.subList(0, 4);
            }
            adapter = new MineServiceTopAdapter(list, activity);
            recyclerView.setAdapter(adapter);
        }

        public void bindMedals(List<WearingMedalBean> wearingMedal) {
            // The loop condition also covers a null list, which simply runs zero times.
            for (int i = 0; wearingMedal != null && i < wearingMedal.size(); i++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.mine_wearing_medal_item, null);
                ImageView imageView = itemView.findViewById(R.id.item_score_iv);
                // The same medal drawable is shown while Glide loads and when loading fails.
                RequestOptions requestOptions = new RequestOptions().error(R.drawable.img_wearing_medal)
                        .placeholder(R.drawable.img_wearing_medal);
                RequestBuilder<Drawable> load = com.bumptech.glide.Glide.with(context).load(wearingMedal.get(i).getMedalPic());
                load.apply(requestOptions);
                load.into(imageView);
            }
        }
    }

    /**
     * Implemented by the host to handle taps on login, avatar and settings.
     */
    public interface OnClickListener {
        void onLoginClick();

        void onAvatarClick();

        void onSettingClick();
    }
}
