/*
 * Fills comment rows from a list of CommentBean, showing each row's name, time, address, like
 * count, content, client label and avatar. A tap on a row's like area only reports to the
 * registered OnPariseListener, with the comment id, the position and whether it was already liked.
 * The adapter does not change the data on that tap. A caller that wants the like shown calls
 * markPraised, which bumps the count, sets the liked flag and redraws. setItems replaces the
 * backing list and appendItems extends it, and both refresh the view.
 */
package com.eldero.android.product.component.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.complat.utils.DateUtils;
import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.product.R;
import com.eldero.android.product.common.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing data for every adapter call. It starts empty, so getCount is zero until items are
     * set or appended.
     */
    private List<CommentBean> list = new ArrayList<>();
    /**
     * Stays null until setOnPariseListener is called. While it is null, like taps are ignored.
     */
    private OnPariseListener mListener;
    
    @SuppressLint("HandlerLeak")
    public CommentListAdapter(Context context) {
        mContext = context;

    }

    /**
     * Center-crops the image from url into the row's avatar view, showing the default avatar while
     * loading and if loading fails.
     */
    private void loadAvatar(String url, ImageView headImage) {
        new ImageLoader2.Builder()
            .setImageView(headImage)
                .setUrl(url)
                .setCenterCrop(true)
                .setPlaceholder(R.drawable.mine_user_avatar)
                .setErrorRes(R.drawable.mine_user_avatar)
                .load();
    }

    /**
     * Returns the live backing list, not a copy. Changes to it show only after the next
     * notifyDataSetChanged.
     */
    public List<CommentBean> getItems() {
        return list;
    }

    /**
     * For example, a count of "4" becomes "5". A non-numeric count makes Integer.parseInt throw,
     * and a position outside the list makes get throw.
     */
    public void markPraised(int position){
        String goodnum = list.get(position).getGoodnum();
        // a missing count means no likes yet, so this like makes one
        int likeCount = 1;
        if(null != goodnum && !"".equals(goodnum)) {
            int like = Integer.parseInt(goodnum);
            like++;
            likeCount = like;
        }
        list.get(position).setGoodnum(likeCount + "");
        list.get(position).setIsgood("true");
        notifyDataSetChanged();
    }

    public void setOnPariseListener(OnPariseListener listener){
        mListener = listener;
    }

    public void appendItems(List<CommentBean> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object itself, so later appendItems and markPraised calls change
     * that same list.
     */
    public void setItems(List<CommentBean> items) {
        list = items;
        notifyDataSetChanged();
    }

    @Override
	public int getCount() {
        return list.size();
	}

	@Override
	public Object getItem(int position) {
        return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are added before a row.
		return position;
	}

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommentBean commentBean = list.get(i);
        final String commentid = commentBean.getCommentid();
        String nameimage = commentBean.getNameimage();
        String name = commentBean.getName();
        String infotime = commentBean.getInfotime();
        String address = commentBean.getAddress();
        String goodnum = commentBean.getGoodnum();
        String context = commentBean.getContext();
        String clienttype = commentBean.getClienttype();
        String issupport = commentBean.getIsgood();

        View rowView = view;
        // Recycled rows are reused, so every field below is set in both branches to clear values
        // left over from an earlier comment.
        if (rowView==null) {
            rowView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null);
        }
        final ImageView headImage = ViewUtils.findCachedView(rowView, R.id.comment_item_head);
        TextView txt_user_name = ViewUtils.findCachedView(rowView, R.id.comment_item_name);
        TextView txt_release_time = ViewUtils.findCachedView(rowView, R.id.comment_item_time);
        TextView txt_comment_from = ViewUtils.findCachedView(rowView, R.id.comment_item_address);
        TextView txt_support_num = ViewUtils.findCachedView(rowView, R.id.comment_item_parisenum);
        LinearLayout ll_suppot = ViewUtils.findCachedView(rowView, R.id.comment_item_parise);
        TextView txt_comment_content = ViewUtils.findCachedView(rowView, R.id.comment_item_content);
        TextView txt_comment_type = ViewUtils.findCachedView(rowView, R.id.comment_item_clienttype);
        ImageView iv_support_num = ViewUtils.findCachedView(rowView, R.id.comment_item_pariseimg);
        
        if(name!=null && !"".equals(name)){
            txt_user_name.setText(name);
        }else{
            txt_user_name.setText(R.string.comment_visitor);
        }
        if(infotime!=null && ! "".equals(infotime)){
            // infotime must be a number in string form, because a non-numeric value makes
            // Long.parseLong throw while binding.
            txt_release_time.setText(DateUtils.formatTime(Long.parseLong(infotime)));
        }else{
            txt_release_time.setText("");
        }
        txt_comment_from.setText(address);
        if(goodnum!=null && !"".equals(goodnum)){
            txt_support_num.setText(goodnum);
        }else{
            txt_support_num.setText("0");
        }

        txt_comment_content.setText(context);
        // Client type codes: "2", "3" and "4" each get a label. Any other value clears the
        // label. CommentModel always posts "3".
        if("2".equals(clienttype)){
            txt_comment_type.setText(R.string.comment_ios_client);
        }else if("3".equals(clienttype)){
            txt_comment_type.setText(R.string.comment_android_client);
        }else if("4".equals(clienttype)){
            txt_comment_type.setText(R.string.comment_ipad_client);
        }else{
            txt_comment_type.setText("");
        }
        // A liked comment gets the done icon and a disabled like area, while any other isgood
        // value keeps the area enabled.
        boolean enabled = true;
        if ("true".equals(issupport)){
            iv_support_num.setBackgroundResource(R.drawable.comment_item_parise_support_done);
            enabled = false;
        }else{
            iv_support_num.setBackgroundResource(R.drawable.comment_item_parise_support);
            enabled = true;
        }
        ll_suppot.setEnabled(enabled);
        loadAvatar(nameimage, headImage);
        // The lambda captures i and issupport when the row is bound, so the listener gets the
        // position and liked state as they were when the row was drawn.
        ll_suppot.setOnClickListener(v -> {
            if (mListener != null){
                mListener.onPraise(commentid, i, "true".equals(issupport));
            }
        });
        return rowView;
    }

    public interface OnPariseListener {
        void onPraise(String commentId, int position, boolean praised);
    }
}
