/*
 * Shows one header row in a vlayout list: the signed-in user's avatar, masked name and
 * verification label, worn medal icons and a four-column grid of up to four light apps. Three
 * setters store the user settings, the medal list and the app list, and each calls
 * notifyDataSetChanged. onBindViewHolder then pushes the stored values into the single UserHolder.
 * onCreateViewHolder saves the parent's Context in a field that the holder's bind methods use, so
 * a holder must be created before it binds. Taps on the avatar, the login area and the settings
 * icon go to the registered OnClickListener when one is set.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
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

public class MineUserAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private OnClickListener mListener;
    private AppSettings userInfoBean;
    /**
     * Starts empty, so a bind before setWearingMedalList shows no medals. The setter may store
     * null, which bindWearingMedals treats as an empty list.
     */
    private List<WearingMedalBean> wearingMedalList = new ArrayList<>();
    /**
     * Filled only in onCreateViewHolder; UserHolder reads it later for CacheUtils, Glide and
     * layout inflation.
     */
    private Context context;
    /**
     * Replaced by a new MineServiceTopAdapter on every bindUserInfo call.
     */
    private MineServiceTopAdapter adapter;
    /**
     * bindUserInfo cuts this field down to its first four items, and the cut stays until
     * setLightAppList stores a new list.
     */
    private List<LightAppBean> list = new ArrayList<>();
    private Activity activity;

    public MineUserAdapter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One cell for the one item that getItemCount reports.
        return new SingleLayoutHelper();
    }

    public void setOnClickListener(OnClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Passing null makes the next bind show the signed-out header.
     */
    public void setUserInfo(AppSettings list) {
        userInfoBean = list;
        notifyDataSetChanged();
    }

    /**
     * 佩戴勋章列表
     */
    public void setWearingMedalList(List<WearingMedalBean> wearingMedalList) {
        this.wearingMedalList = wearingMedalList;
        notifyDataSetChanged();
    }

    public void setLightAppList(List<LightAppBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // The whole header is a single item, so every setter's data is applied in the same bind.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // User info is bound before medals, and both read the adapter fields as they are at bind
        // time.
        if (holder instanceof UserHolder) {
            ((UserHolder) holder).bindUserInfo(userInfoBean);
            ((UserHolder) holder).bindWearingMedals(wearingMedalList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved because UserHolder's bind methods run later and need a Context for CacheUtils,
        // Glide and the inflater.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.mine_user_item, parent, false);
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
        @BindView(R.id.rl_to_login)
        RelativeLayout rl_to_login;
        @BindView(R.id.recycler)
        RecyclerView recyclerView;


        public UserHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView, so it must run before nameTv is touched.
            ButterKnife.bind(this, itemView);
            nameTv.getPaint().setFakeBoldText(true);


        }

        /**
         * 用户名脱敏处理
         */
        private String maskString(String str) {

            // Empty input yields an empty string.
            if (StringUtils.isEmpty(str)) {
                return "";
            }
            // Up to three characters, only the first is starred: "ab" becomes "*b" and "a" becomes
            // "*".
            if (str.length() <= 3) {
                return "*" + str.substring(1);
            } else if (str.length() <= 4) {
                // Four characters keep the first and the last: "abcd" becomes "a**d".
                return str.substring(0, 1) + "**" + str.substring(3);
            } else if (str.length() <= 6) {
                // Five or six characters keep the first character and anything from index 5:
                // "abcde" becomes "a***" and "abcdef" becomes "a***f".
                return str.substring(0, 1) + "***" + str.substring(5);
            } else {
                // Longer strings keep two leading characters and everything from index 6:
                // "abcdefgh" becomes "ab****gh".
                return str.substring(0, 2) + "****" + str.substring(6);
            }
        }

        /**
         * Null shows the signed-out placeholders. Otherwise the account type from CacheUtils picks
         * the text. "USER" shows the masked getId(), or getToken() when the id is empty, plus a
         * label for the getIcon() code. "MANAGER" shows a fixed string resource and getTime(). Any
         * other type sets only the avatar and icon. Listeners and the app grid are set up in every
         * case.
         */
        public void bindUserInfo(AppSettings userInfoBean) {
            if (userInfoBean == null) {
                nameTv.setText("你好，请登录");
                authLevelTv.setText("登录后认证");
                // Clears any bitmap left on a recycled view by an earlier signed-in bind.
                avatarIv.setImageBitmap(null);
                avatarIv.setBackgroundResource(R.drawable.defaut_header);
                iv_icon.setBackgroundResource(R.drawable.no_authentication);
            } else {
                String type = CacheUtils.getAccountType(context);
                if (StringUtils.isEmpty(userInfoBean.getMode())) {
                    avatarIv.setBackgroundResource(R.drawable.defaut_header);
                } else {
                    // getMode() is used as a file path. loadBitmap returns null when the file
                    // can't be opened, which leaves the avatar with no image.
                    Bitmap bitmap = loadBitmap(userInfoBean.getMode());
                    avatarIv.setImageBitmap(bitmap);
                }
                iv_icon.setBackgroundResource(R.drawable.authentication);
                if (type.equals("USER")) {
                    if (!StringUtils.isEmpty(userInfoBean.getId())) {
                        nameTv.setText(maskString(userInfoBean.getId())+ ",您好");
                    }else {
                        nameTv.setText(userInfoBean.getToken()+ ",您好");
                    }
                    String rn = userInfoBean.getIcon();
                    // "RC01" and any unknown code both show the same unverified label.
                    switch (rn) {
                        case "RC01":
                            authLevelTv.setText("未实名认证");
                            break;
                        case "RC02":
                            authLevelTv.setText("手机号认证");
                            break;
                        case "RC03":
                            authLevelTv.setText("身份证认证");
                            break;
                        case "RC04":
                            authLevelTv.setText("人脸识别认证");
                            break;
                        default:
                            authLevelTv.setText("未实名认证");
                            break;
                    }
                } else if (type.equals("MANAGER")) {
                    authLevelTv.setText(activity.getResources().getString(R.string.social_credit_code_certification));
                    if (!StringUtils.isEmpty(userInfoBean.getTime())) {
                        nameTv.setText(userInfoBean.getTime());
                    }
                }
            }

            // The listeners are set again on every bind and read mListener only when clicked, so a
            // listener registered after binding still receives the taps.
            avatarIv.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onAvatarClick();
                }
            });

            rl_to_login.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onLoginClick();
                }
            });
            iv_setting.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onSettingClick();
                }
            });

            // Four columns with at most four apps keeps the grid to a single row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            if (list.size()>4){
                // subList returns a view backed by the list from setLightAppList, and that view is
                // written back to the adapter field.
                list = list.subList(0, 4);
            }
            adapter = new MineServiceTopAdapter(list, activity);
            recyclerView.setAdapter(adapter);

        }

        /**
         * The icons of an earlier bind are removed first; a null list leaves none. Each medal gets a
         * freshly inflated icon view in the medal row and a Glide load of its getMedalPic().
         */
        public void bindWearingMedals(List<WearingMedalBean> wearingMedalList) {
            ViewGroup wearingMedalLl = itemView.findViewById(R.id.ll_wearing_medal);
            wearingMedalLl.removeAllViews();
            for (int i = 0; wearingMedalList != null && i < wearingMedalList.size(); i++) {
                // Inflating with a root attaches the new item to wearingMedalLl. Because the row
                // was emptied first, the i-th inflate becomes child i, which getChildAt(i) relies
                // on.
                LayoutInflater.from(context).inflate(R.layout.mine_wearing_medal_item, wearingMedalLl);
                ImageView wearingMedalIcon = wearingMedalLl.getChildAt(i).findViewById(R.id.item_score_iv);

                // The medal drawable shows while the image loads and stays if the load fails.
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.img_wearing_medal)
                        .placeholder(R.drawable.img_wearing_medal);
                RequestBuilder<Drawable> request = Glide.with(context).load(wearingMedalList.get(i).getMedalPic());
                request.apply(options);
                request.into(wearingMedalIcon);
            }
        }
    }

    public interface OnClickListener {
        void onSettingClick();

        void onAvatarClick();

        void onLoginClick();
    }

    /**
     * Static, so UserHolder can call it without an adapter reference. Returns null if the file
     * can't be opened, and BitmapFactory.decodeStream also gives null for data it can't decode.
     * The stream is closed in finally once it has been opened.
     */
    public static Bitmap loadBitmap(String src) {
        Bitmap bitmap = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(src);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;

    }
}
