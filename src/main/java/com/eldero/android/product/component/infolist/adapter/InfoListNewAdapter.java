/*
 * Shows a feed of InfoBean rows in a vlayout DelegateAdapter, with one of fourteen view types
 * picked from each bean's list type string. getItemViewType maps the string to a type constant,
 * getLayoutId and createViewHolder map that constant to a layout and a holder, and
 * onBindViewHolder calls the matching holder's bind. Voice rows share one MediaPlayer, the
 * playstate and curPlaypos fields, the time and num counters, a per-bean isVideoShow flag, and a
 * Timer that rewrites an elapsed/total label every second on the UI thread. Image loading is
 * replaced by a fixed placeholder when the "issetting_saveflowopen" preference read in the
 * constructor is true.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.TimeUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.common.CenteredImageSpan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 资讯列表Adapter
 */
public class InfoListNewAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View type constants returned by getItemViewType and matched in getLayoutId and
	 * createViewHolder; each value must stay distinct, or two row kinds would share a layout and a
	 * holder.
	 */
	private final int ONLY_TITLE_TYPE = 0;
	private final int TIME_TYPE = 1;
	private final int SUBTEXT_TYPE = 2;
	private final int LEFT_PIC_TYPE = 3;
	private final int RIGHT_PIC_TYPE = 4;
	private final int THREE_PIC_TYPE = 5;
	private final int BIG_PIC_TYPE = 6;
	private final int LEFT_ONE_PIC_TYPE = 7;
	private final int RIGHT_ONE_PIC_TYPE = 8;
	private final int COMMENT_NUM_TYPE = 9;
	private final int BIG_VIDEO_TYPE = 10;
	private final int LEFT_VIDEO_TYPE = 11;
	private final int TAG_TYPE = 12;
	private final int VOICE_TYPE = 13;

	private LayoutHelper mLayoutHelper;
	private Activity mActivity;
	private List<InfoBean> mInfos = new ArrayList<>();
	private OnItemClickListener mOnItemClickListener = null;
	/**
	 * Read once in the constructor, so a later change to the preference takes effect only in a
	 * newly created adapter.
	 */
	private boolean issaveflowopen;

	/**
	 * One player serves every voice row, so only one track plays at a time; it stays null until
	 * the first tap on a voice row.
	 */
	private MediaPlayer player; //音频播放器

	private int curPlaypos = -1; //当前播放的音频位置

	/**
	 * State 0 also covers the time between prepareAsync and onPrepared, so taps on the same row
	 * during that time do nothing.
	 */
	private int playstate = 0; //音频播放的状态 0未播放  1正在播放 2暂停播放

	/**
	 * Created together with task in startTimer and set back to null in stopTimer; a cancelled
	 * Timer cannot be scheduled again, which is why both are rebuilt.
	 */
	private Timer timer; //用于记录播放时间的计时器
	private TimerTask task;
	/**
	 * Set in onPrepared as getDuration() / 1000, truncated; for example 95400 ms gives 95.
	 */
	private int time; //音频总时长（秒）
	private int num = 0; //用来记录播放音频的当前时间

	public InfoListNewAdapter(LayoutHelper layoutHelper, Activity activity) {
		mLayoutHelper = layoutHelper;
		mActivity = activity;
		// Defaults to false, so images load unless the setting was saved as true.
		issaveflowopen = SpUtils.getInstance().getBoolean("issetting_saveflowopen", false);
	}

	@Override
	public LayoutHelper onCreateLayoutHelper() {
		return mLayoutHelper;
	}

	//开始记录时间
	public void startTimer(final TextView longtimetv) {
		// If a task already exists nothing new is scheduled, and the label passed here is ignored;
		// callers that want to retarget the label call stopTimer first.
		if (timer == null) {
			timer = new Timer();
		}
		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					// TimerTask.run runs on the Timer's background thread, so reading the player
					// and touching views or the adapter is posted to the main thread.
					mActivity.runOnUiThread(()->{
						if (player != null) {
							// For example, a position of 65300 ms gives num 65.
							num = player.getCurrentPosition() / 1000; //获取当前播放的时长 并且换算成秒
						}
						// With num 65 and time 95 this produces "01:05/01:35".
						String longtime = formatDuration(num, time);

						// Playback counts as finished once num reaches time and the player has
						// stopped. Every row's flag is then cleared, the timer stopped and num
						// reset before the redraw, so rows bind in the idle state.
						if (num < time || (player != null && player.isPlaying())) {
							longtimetv.setText(longtime);
						} else {
							//当前音频播放完成
							for(InfoBean bean : mInfos){
								bean.isVideoShow = false;
							}
							stopTimer();
							num = 0;
							notifyDataSetChanged();
						}
					});
				}
			};
			// A zero delay writes the label at once, then it repeats every 1000 ms until stopTimer
			// cancels it.
			timer.schedule(task, 0, 1000);
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Appends to the current list and redraws every row; audio state is kept.
	 */
	public void addInfos(List<InfoBean> infos) {
		mInfos.addAll(infos);
		notifyDataSetChanged();
	}

	public List<InfoBean> getInfos() {
		return mInfos;
	}

	/**
	 * Keeps the given list object itself rather than a copy, and does not reset curPlaypos or the
	 * player, so an index that refers to the old list stays in use.
	 */
	public void setInfos(List<InfoBean> infos) {
		mInfos = infos;
		notifyDataSetChanged();
	}

	/**
	 * Acts only while audio is playing. State 2 makes the next tap on the current row resume, and
	 * the full redraw rebinds the voice row, which then shows the initial icon and the frozen
	 * label because the player is no longer playing.
	 */
	public void pausePlayback(){
		if(player != null && player.isPlaying()){
			player.pause();
			playstate = 2;
			stopTimer();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount() {
		return mInfos.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Types "4" and "5" fall back to TIME_TYPE when the image url is null or empty; for
		// example "4" with "" becomes TIME_TYPE. Any other or null list type ends as
		// ONLY_TITLE_TYPE.
		InfoBean infoBean = mInfos.get(position);
		String infopath = infoBean.getImageurl();
		String infoType = infoBean.getListType();
		if("1".equals(infoType)){
			return ONLY_TITLE_TYPE;
		}else if("2".equals(infoType)){
			return TIME_TYPE;
		}else if("3".equals(infoType)){
			return SUBTEXT_TYPE;
		}else if("4".equals(infoType)){
			if(infopath == null || "".equals(infopath)){
				return TIME_TYPE;
			}
			return LEFT_PIC_TYPE;
		}else if("5".equals(infoType)){
			if(infopath == null || "".equals(infopath)){
				return TIME_TYPE;
			}
			return RIGHT_PIC_TYPE;
		}else if("6".equals(infoType)){
			return THREE_PIC_TYPE;
		}else if("7".equals(infoType)){
			return BIG_PIC_TYPE;
		}else if("8".equals(infoType)){
			return LEFT_ONE_PIC_TYPE;
		}else if("9".equals(infoType)){
			return RIGHT_ONE_PIC_TYPE;
		}else if("10".equals(infoType)){
			return COMMENT_NUM_TYPE;
		}else if("11".equals(infoType)){
			return BIG_VIDEO_TYPE;
		}else if("12".equals(infoType)){
			return LEFT_VIDEO_TYPE;
		}else if("13".equals(infoType)){
			return TAG_TYPE;
		}else if("14".equals(infoType)){
			return VOICE_TYPE;
		}
		// Reached for null or unrecognized list types, which then use the title-only layout.
		return ONLY_TITLE_TYPE;

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Dispatch follows holder class, not view type: LEFT_PIC, RIGHT_PIC and COMMENT_NUM all
		// bind through OnePicHolder, and LEFT_ONE_PIC and RIGHT_ONE_PIC through
		// OneAndTwoPicHolder.
		if(holder instanceof OnlyTitleHolder){
			((OnlyTitleHolder) holder).bind(mInfos.get(position), position);
		}else if(holder instanceof TimeHolder){
			((TimeHolder) holder).bind(mInfos.get(position), position);
		}else if(holder instanceof SubtextHolder){
			((SubtextHolder) holder).bind(mInfos.get(position), position);
		}else if(holder instanceof OnePicHolder){
			((OnePicHolder) holder).bind(mInfos.get(position), position);
		}else if(holder instanceof ThreePicHolder){
			((ThreePicHolder) holder).bind(mInfos.get(position), position);
		}else if(holder instanceof BigPicHolder){
			((BigPicHolder) holder).bind(mInfos.get(position), position);
		}else if(holder instanceof OneAndTwoPicHolder){
			((OneAndTwoPicHolder) holder).bind(mInfos.get(position), position);
		}else if(holder instanceof BigVideoHolder){
			((BigVideoHolder) holder).bind(mInfos.get(position), position);
		}else if(holder instanceof LeftVideoHolder){
			((LeftVideoHolder) holder).bind(mInfos.get(position), position);
		}else if(holder instanceof TagHolder){
			((TagHolder) holder).bind(mInfos.get(position), position);
		}else if(holder instanceof VoiceHolder){
			((VoiceHolder) holder).bind(mInfos.get(position), position);
		}
		// The listener is replaced on every bind and captures the position given to this bind, so
		// the click reports that index into mInfos.
		holder.itemView.setOnClickListener(v->{
			if (mOnItemClickListener != null && mInfos.size() > 0) {
				mOnItemClickListener.onItemClick(mInfos.get(position), position);
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The parent is passed for layout params only; attachToRoot is false because RecyclerView
		// attaches the view itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
		return createViewHolder(view, viewType);
	}

	//对应类型的布局
	private int getLayoutId(int viewType) {
		// LEFT_PIC and COMMENT_NUM share one layout; each layout must hold every view id that the
		// holder chosen in createViewHolder binds.
		if (viewType == ONLY_TITLE_TYPE) {
			return R.layout.infolist_item_onlytitle;
		}else if(viewType == TIME_TYPE){
			return R.layout.infolist_item_titletime;
		}else if(viewType == SUBTEXT_TYPE){
			return R.layout.infolist_item_nopic;
		}else if(viewType == LEFT_PIC_TYPE || viewType == COMMENT_NUM_TYPE){
			return R.layout.infolist_item_leftpic;
		}else if(viewType == RIGHT_PIC_TYPE){
			return R.layout.infolist_item_rightpic;
		}else if(viewType == THREE_PIC_TYPE){
			return R.layout.infolist_item_threepic;
		}else if(viewType == BIG_PIC_TYPE){
			return R.layout.infolist_item_bigpic;
		}else if(viewType == LEFT_ONE_PIC_TYPE){
			return R.layout.infolist_item_leftonerighttwo;
		}else if(viewType == RIGHT_ONE_PIC_TYPE){
			return R.layout.infolist_item_lefttworightone;
		}else if(viewType == BIG_VIDEO_TYPE){
			return R.layout.infolist_item_bigvideo;
		}else if(viewType == LEFT_VIDEO_TYPE){
			return R.layout.infolist_item_leftvideo;
		}else if(viewType == TAG_TYPE){
			return R.layout.infolist_item_tag;
		}else if(viewType == VOICE_TYPE){
			return R.layout.infolist_item_leftpic_audio;
		}
		return R.layout.infolist_item_onlytitle;
	}

	//不同类型的viewholder
	private RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
		if (viewType == ONLY_TITLE_TYPE) {
			return new OnlyTitleHolder(view);
		}else if(viewType == TIME_TYPE){
			return new TimeHolder(view);
		}else if(viewType == SUBTEXT_TYPE){
			return new SubtextHolder(view);
		}else if(viewType == LEFT_PIC_TYPE || viewType == RIGHT_PIC_TYPE || viewType == COMMENT_NUM_TYPE){
			return new OnePicHolder(view);
		}else if(viewType == THREE_PIC_TYPE){
			return new ThreePicHolder(view);
		}else if(viewType == BIG_PIC_TYPE){
			return new BigPicHolder(view);
		}else if(viewType == LEFT_ONE_PIC_TYPE || viewType == RIGHT_ONE_PIC_TYPE){
			return new OneAndTwoPicHolder(view);
		}else if(viewType == BIG_VIDEO_TYPE){
			return new BigVideoHolder(view);
		}else if(viewType == LEFT_VIDEO_TYPE){
			return new LeftVideoHolder(view);
		}else if(viewType == TAG_TYPE){
			return new TagHolder(view);
		}else if(viewType == VOICE_TYPE){
			return new VoiceHolder(view);
		}
		return new OnlyTitleHolder(view);
	}

	//listType 1只有标题 2时间  3副标题  4左图  5右图  6三图
	//7大图  8左一右二  9左二右一  10单图+评论  11大视频
	//12左视频  13标签  14音频
	class OnlyTitleHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.infolist_item_title)
		TextView titleTv;

		OnlyTitleHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bind(InfoBean infoBean, int pos) {
			// The title is set as plain text here, with no type icon.
			titleTv.setText(infoBean.getInfotitle());
		}
	}

	class TimeHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.infolist_item_title)
		TextView titleTv;
		@BindView(R.id.infolist_item_time)
		TextView timeTv;
		@BindView(R.id.infolist_item_source)
		TextView sourceTv;

		TimeHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bind(InfoBean infoBean, int pos) {
			// May prefix an icon span chosen from the info type and poitype.
			setTitleWithIcon(infoBean.getInfoType(), infoBean.getPoitype(), infoBean.getInfotitle(), titleTv);

			// The source view is hidden when the source is empty, but its text is still set.
			sourceTv.setVisibility(StringUtils.isEmpty(infoBean.getSource()) ? View.GONE: View.VISIBLE);
			sourceTv.setText(infoBean.getSource());

			// The time string is parsed as a long before formatting, so a non-numeric value throws
			// NumberFormatException; when it is empty, timeTv is not touched and keeps its earlier
			// text.
			if (!StringUtils.isEmpty(infoBean.getTime())) {
				String time = TimeUtils.formatDate(Long.parseLong(infoBean.getTime()));
				timeTv.setText(time);
			}
		}

	}

	class SubtextHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.infolist_item_title)
		TextView titleTv;
		@BindView(R.id.infolist_item_time)
		TextView timeTv;
		@BindView(R.id.infolist_item_content)
		TextView contentTv;

		SubtextHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		@SuppressLint("SetTextI18n")
		public void bind(InfoBean infoBean, int pos) {
			String title = infoBean.getInfotitle();
			// Titles longer than 25 characters are cut to 25 and given an ellipsis; for example a
			// 30-character title shows its first 25 characters plus "…".
			if(title.length()>25){
				title = title.subSequence(0,25) + "…";
			}
			contentTv.setText(infoBean.getTitleSubtext());
			setTitleWithIcon(infoBean.getInfoType(), infoBean.getPoitype(), title, titleTv);
			if (!StringUtils.isEmpty(infoBean.getTime())) {
				String time = TimeUtils.formatDate(Long.parseLong(infoBean.getTime()));
				timeTv.setText(time);
			}
		}

	}

	class OnePicHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.infolist_item_title)
		TextView titleTv;
		@BindView(R.id.infolist_item_time)
		TextView timeTv;
		@BindView(R.id.infolist_item_source)
		TextView sourceTv;
		@BindView(R.id.infolist_item_image)
		ImageView mImageView;

		OnePicHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bind(InfoBean infoBean, int pos) {
			setTitleWithIcon(infoBean.getInfoType(), infoBean.getPoitype(), infoBean.getInfotitle(), titleTv);

			sourceTv.setVisibility(StringUtils.isEmpty(infoBean.getSource()) ? View.GONE: View.VISIBLE);
			sourceTv.setText(infoBean.getSource());

			// List type 10 shows the comment count in the time slot; a count of 12 gives "12评",
			// and 0 gives an empty string.
			if("10".equals(infoBean.getListType())){
				timeTv.setText(infoBean.getCommentcount()>0 ? infoBean.getCommentcount()+"评" : "");
			}else if (!StringUtils.isEmpty(infoBean.getTime())) {
				String time = TimeUtils.formatDate(Long.parseLong(infoBean.getTime()));
				timeTv.setText(time);
			}

			// The image field can hold several urls separated by commas; only the first is used,
			// so "a,b" loads "a".
			String infopath = infoBean.getImageurl();
			if(!StringUtils.isEmpty(infopath)){
				if(infopath.contains(",")){
					String[] strs = infopath.split(",");
					infopath = strs[0];
				}
			}else{
				infopath = "";
			}
			loadImageSecondary(mImageView, infopath);

		}
	}

	class ThreePicHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.infolist_item_title)
		TextView titleTv;
		@BindView(R.id.infolist_item_time)
		TextView timeTv;
		@BindView(R.id.infolist_item_source)
		TextView sourceTv;
		@BindView(R.id.imageView1)
		ImageView mImageView1;
		@BindView(R.id.imageView2)
		ImageView mImageView2;
		@BindView(R.id.imageView3)
		ImageView mImageView3;

		ThreePicHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bind(InfoBean infoBean, int pos) {
			setTitleWithIcon(infoBean.getInfoType(), infoBean.getPoitype(), infoBean.getInfotitle(), titleTv);

			if (!StringUtils.isEmpty(infoBean.getTime())) {
				String time = TimeUtils.formatDate(Long.parseLong(infoBean.getTime()));
				timeTv.setText(time);
			}

			sourceTv.setVisibility(StringUtils.isEmpty(infoBean.getSource()) ? View.GONE: View.VISIBLE);
			sourceTv.setText(infoBean.getSource());

			// Each of the three images is a third of the screen width less 44dp, and the height is
			// two thirds of that width. With a 1080 px screen and 44dp = 132 px: 948 / 3 = 316, ×
			// 2 = 632, / 3 = 210.
			int imageHeight = (ScreenUtils.getScreenWidth()-DensityUtils.dp2px(44))/3*2/3;
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
			mImageView1.setLayoutParams(linearParams);
			mImageView2.setLayoutParams(linearParams);
			mImageView3.setLayoutParams(linearParams);

			String infopath = infoBean.getImageurl();
			// With no comma, url1 is the whole string and the others are empty. Two parts fill
			// url1 and url2, three or more fill all three, and extra parts are dropped.
			// String.split removes trailing empty parts, so "a," gives one part and "," gives
			// none, and both leave url1 empty.
			String url1 = infopath, url2 = "", url3 = "";
			if(!StringUtils.isEmpty(infopath)){
				if(infopath.contains(",")){
					String[] strs = infopath.split(",");
					if(strs.length==2){
						url1 = strs[0];
						url2 = strs[1];
					}else if(strs.length>2){
						url1 = strs[0];
						url2 = strs[1];
						url3 = strs[2];
					}else{
						url1 = "";
					}
				}
			}

			loadImageSecondary(mImageView1, url1);
			loadImageSecondary(mImageView2, url2);
			loadImageSecondary(mImageView3, url3);

		}

	}

	class BigPicHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.infolist_item_title)
		TextView titleTv;
		@BindView(R.id.infolist_item_time)
		TextView timeTv;
		@BindView(R.id.infolist_item_source)
		TextView sourceTv;
		@BindView(R.id.infolist_item_image)
		ImageView mImageView;

		BigPicHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bind(InfoBean infoBean, int pos) {
			titleTv.setText(infoBean.getInfotitle());
			sourceTv.setVisibility(StringUtils.isEmpty(infoBean.getSource()) ? View.GONE: View.VISIBLE);
			sourceTv.setText(infoBean.getSource());

			if (!StringUtils.isEmpty(infoBean.getTime())) {
				String time = TimeUtils.formatDate(Long.parseLong(infoBean.getTime()));
				timeTv.setText(time);
			}

			String imagePath = infoBean.getImageurl();
			if(!StringUtils.isEmpty(imagePath)){
				if(imagePath.contains(",")){
					String[] strings = imagePath.split(",");
					// Takes the first url and swaps "_middle" for "_big"; for example
					// "x_middle.jpg" becomes "x_big.jpg".
					imagePath = strings[0].replaceAll("_middle", "_big");
				}else{
					imagePath = imagePath.replaceAll("_middle", "_big");
				}
			}else{
				imagePath = "";
			}
			// This edits the existing layout params in place; the new height of half the screen
			// width applies on the next layout pass.
			mImageView.getLayoutParams().height = ScreenUtils.getScreenWidth()/2;
			loadImage(mImageView, imagePath);
		}

	}

	class OneAndTwoPicHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.infolist_item_title)
		TextView titleTv;
		@BindView(R.id.infolist_item_time)
		TextView timeTv;
		@BindView(R.id.infolist_item_source)
		TextView sourceTv;
		@BindView(R.id.bigimage)
		ImageView bigImageView;
		@BindView(R.id.small1)
		ImageView smallOneIv;
		@BindView(R.id.small2)
		ImageView smallTwoIv;

		OneAndTwoPicHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bind(InfoBean infoBean, int pos) {
			setTitleWithIcon(infoBean.getInfoType(), infoBean.getPoitype(), infoBean.getInfotitle(), titleTv);

			if (!StringUtils.isEmpty(infoBean.getTime())) {
				String time = TimeUtils.formatDate(Long.parseLong(infoBean.getTime()));
				timeTv.setText(time);
			}
			sourceTv.setVisibility(StringUtils.isEmpty(infoBean.getSource()) ? View.GONE: View.VISIBLE);
			sourceTv.setText(infoBean.getSource());

			// The big image takes two thirds of the screen width less 34dp, with a 3:2 ratio; each
			// small image is half as wide, and its height is the big height less 10dp, halved.
			// With 1080 px and density 3: 978 × 2 / 3 = 652 wide, 434 high, small 326 × 202.
			int bigImageWidth = (ScreenUtils.getScreenWidth()-DensityUtils.dp2px(34))*2/3;
			int bigImageHeight = bigImageWidth*2/3;
			int smallImageWidth = bigImageWidth/2;
			int smallImageHeight = (bigImageHeight-DensityUtils.dp2px(10))/2;

			LinearLayout.LayoutParams linearParamsbigImage = new LinearLayout.LayoutParams(bigImageWidth, bigImageHeight);
			LinearLayout.LayoutParams linearParamssamllImage = new LinearLayout.LayoutParams(smallImageWidth, smallImageHeight);
			bigImageView.setLayoutParams(linearParamsbigImage);
			smallOneIv.setLayoutParams(linearParamssamllImage);
			smallTwoIv.setLayoutParams(linearParamssamllImage);

			String infopath = infoBean.getImageurl();
			String url1 = infopath, url2 = "", url3 = "";
			if(!StringUtils.isEmpty(infopath)){
				if(infopath.contains(",")){
					String[] strs = infopath.split(",");
					if(strs.length==2){
						url1 = strs[0];
						url2 = strs[1];
					}else if(strs.length>2){
						url1 = strs[0];
						url2 = strs[1];
						url3 = strs[2];
					}else{
						url1 = "";
					}
				}
			}

			// Uses the same comma rules as ThreePicHolder: the first url goes to the big image and
			// the next two to the small ones.
			loadImageSecondary(bigImageView, url1);
			loadImageSecondary(smallOneIv, url2);
			loadImageSecondary(smallTwoIv, url3);

		}

	}

	class BigVideoHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.infolist_item_title)
		TextView titleTv;
		@BindView(R.id.infolist_item_time)
		TextView timeTv;
		@BindView(R.id.infolist_item_source)
		TextView sourceTv;
		@BindView(R.id.infolist_item_video)
		JZVideoPlayerStandard mVideo;

		BigVideoHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bind(InfoBean infoBean, int pos) {
			titleTv.setText(infoBean.getInfotitle());
			sourceTv.setVisibility(StringUtils.isEmpty(infoBean.getSource()) ? View.GONE: View.VISIBLE);
			sourceTv.setText(infoBean.getSource());

			if (!StringUtils.isEmpty(infoBean.getTime())) {
				String time = TimeUtils.formatDate(Long.parseLong(infoBean.getTime()));
				timeTv.setText(time);
			}

			String infopath = infoBean.getImageurl();
			if(!StringUtils.isEmpty(infopath)){
				if(infopath.contains(",")){
					String[] strings = infopath.split(",");
					// Same first-url and "_middle" to "_big" rule as BigPicHolder; the result is
					// used only as the video thumbnail.
					infopath = strings[0].replaceAll("_middle", "_big");
				}else{
					infopath = infopath.replaceAll("_middle", "_big");
				}
			}else{
				infopath = "";
			}
			// The player height is half of the screen width less 24dp.
			mVideo.getLayoutParams().height = (ScreenUtils.getScreenWidth()-DensityUtils.dp2px(24))/2;
			// FULLSCREEN_ORIENTATION is a static field, so this assignment applies to every
			// JZVideoPlayer in the process, not just this row.
			JZVideoPlayer.FULLSCREEN_ORIENTATION = 6;
			mVideo.setUp(infoBean.getUrl()
					, 1
					,"");

			// The thumbnail is cropped to fill the player area, then loaded with the large-image
			// placeholder.
			mVideo.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			loadImage(mVideo.thumbImageView, infopath);

		}

	}

	class LeftVideoHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.infolist_item_title)
		TextView titleTv;
		@BindView(R.id.infolist_item_time)
		TextView timeTv;
		@BindView(R.id.infolist_item_source)
		TextView sourceTv;
		@BindView(R.id.infolist_item_image)
		ImageView mImageView;

		LeftVideoHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bind(InfoBean infoBean, int pos) {
			titleTv.setText(infoBean.getInfotitle());

			sourceTv.setVisibility(StringUtils.isEmpty(infoBean.getSource()) ? View.GONE: View.VISIBLE);
			sourceTv.setText(infoBean.getSource());

			if (!StringUtils.isEmpty(infoBean.getTime())) {
				String time = TimeUtils.formatDate(Long.parseLong(infoBean.getTime()));
				timeTv.setText(time);
			}

			String infopath = infoBean.getImageurl();
			if(!StringUtils.isEmpty(infopath)){
				if(infopath.contains(",")){
					String[] strs = infopath.split(",");
					infopath = strs[0];
				}
			}else{
				infopath = "";
			}
			loadImageSecondary(mImageView, infopath);

		}

	}

	class TagHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.infolist_item_title)
		TextView titleTv;
		@BindView(R.id.infolist_item_time)
		TextView timeTv;
		@BindView(R.id.item_tag)
		TextView tagTv;
		@BindView(R.id.infolist_item_image)
		ImageView mImageView;

		TagHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bind(InfoBean infoBean, int pos) {
			titleTv.setText(infoBean.getInfotitle());

			if (!StringUtils.isEmpty(infoBean.getTime())) {
				String time = TimeUtils.formatDate(Long.parseLong(infoBean.getTime()));
				timeTv.setText(time);
			}

			String tagcolor = infoBean.getTagcolor();
			String tagname = infoBean.getTagname();
			// The tag view is hidden when the name is null or empty; otherwise the color must be a
			// string Color.parseColor accepts, such as "#FF0000", or it throws.
			if(tagname==null || tagname.equals("")){
				tagTv.setVisibility(View.GONE);
			}else{
				tagTv.setVisibility(View.VISIBLE);
				tagTv.setText(tagname);
				tagTv.setTextColor(Color.parseColor(tagcolor));
			}

			String infopath = infoBean.getImageurl();
			if(!StringUtils.isEmpty(infopath)){
				if(infopath.contains(",")){
					String[] strs = infopath.split(",");
					infopath = strs[0];
				}
			}else{
				infopath = "";
			}
			loadImageSecondary(mImageView, infopath);

		}

	}

	//语音布局的holder
	class VoiceHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.infolist_item_title)
		TextView titleTv;
		@BindView(R.id.infolist_item_time)
		TextView timeTv;
		@BindView(R.id.infolist_item_image)
		ImageView mImageView;
		@BindView(R.id.rl_iv_audio)
		RelativeLayout rl_iv_audio;
		@BindView(R.id.iv_audio)
		ImageView iv_audio;
		@BindView(R.id.audio_longtime)
		TextView longtime;

		VoiceHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bind(InfoBean infoBean, int pos) {
			titleTv.setText(infoBean.getInfotitle());

			if (!StringUtils.isEmpty(infoBean.getTime())) {
				String time = TimeUtils.formatDate(Long.parseLong(infoBean.getTime()));
				timeTv.setText(time);
			}

			String infopath = infoBean.getImageurl();
			if(!StringUtils.isEmpty(infopath)){
				if(infopath.contains(",")){
					String[] strs = infopath.split(",");
					infopath = strs[0];
				}
			}else{
				infopath = "";
			}
			loadImageSecondary(mImageView, infopath);

			// Shows the stored duration text; the isVideoShow branch below replaces it for the row
			// whose audio is loaded.
			longtime.setText(infoBean.getAudiotime());
			// The click checks network first, then the audio url, and passes this holder's icon
			// and label so playAudio can update them directly.
			rl_iv_audio.setOnClickListener(v-> {
				if(NetworkUtils.isConnected()){
					if(!StringUtils.isEmpty(infoBean.getAudiourl())){
						//点击播放音频
						playAudio(infoBean.getAudiourl(), pos, iv_audio, longtime);
					}else{
						ToastUtils.show("音频文件不存在");
					}
				}else{
					ToastUtils.show("当前网络不给力");
				}
			});

			// isVideoShow is set only in onPrepared, where the player exists, and is cleared on
			// completion, error or a track change, so at most one row takes this branch with a
			// non-null player. Rows without the flag show the audio_state_playing icon.
			if(infoBean.isVideoShow){
				//音频已经加载好   切换播放停止按钮
				if(player.isPlaying()){
					//当前音频正在播放  切换停止按钮
					iv_audio.setImageResource(R.drawable.audio_state_stop);
					// Stopping first matters because startTimer ignores calls while a task exists;
					// this moves the running timer to this holder's label, which can change when
					// notifyDataSetChanged rebinds rows into other views.
					stopTimer();
					startTimer(longtime);
				}else{
					iv_audio.setImageResource(R.drawable.audio_state_initial);
					// Shows the paused position; for example num 30 and time 95 give
					// "00:30/01:35".
					longtime.setText(formatDuration(num, time));
					stopTimer();
				}
			}else{
				//非当前播放的音频
				iv_audio.setImageResource(R.drawable.audio_state_playing);
			}

		}

	}

	//播放音频的方法
	private void playAudio(String audiopath, int position, ImageView playbutton, TextView longtime) {
		// Three paths. The first tap ever creates the player, a tap on the current row pauses or
		// resumes, and a tap on another row replaces the player. curPlaypos is set last unless
		// the data source cannot be set.
		Uri myUri = Uri.parse(audiopath);

		if (player == null) {
			//代表第一次进入
			player = new MediaPlayer();
			try {
				player.setDataSource(mActivity, myUri);
			} catch (IOException e) {
				e.printStackTrace();
				// Releasing and setting the field to null sends the next tap back into this
				// branch; the early return also leaves curPlaypos unchanged.
				player.release();
				player = null;
				ToastUtils.show("音频播放失败");
				return;
			}
			// prepareAsync returns at once and onPrepared runs later, so playstate stays 0 until
			// then.
			player.prepareAsync();

			//设置监听 回调
			player.setOnPreparedListener(mp->{
				player.start();  //音频文件准备好了  直接播放
				// Rounds the duration down to whole seconds for both the timer check and the
				// label.
				time = player.getDuration() / 1000;
				playstate = 1;
				num = 0;
				// On this path the timer and icon are set on the tapped holder directly, without a
				// full redraw.
				startTimer(longtime);
				playbutton.setImageResource(R.drawable.audio_state_stop);
				// The bounds check covers the list having shrunk, for example through setInfos,
				// before preparation finished.
				if(position < mInfos.size()){
					mInfos.get(position).isVideoShow = true;
				}
			});

			// The player is reset, not released, so it stays non-null and later taps go to the
			// else branch; curPlaypos -1 makes any row take the replace path. Returning false lets
			// MediaPlayer go on to its completion listener, and none is set here.
			player.setOnErrorListener((mp, what, extra) -> {
				player.reset();
				playstate = 0;
				curPlaypos = -1;
				for(InfoBean bean1 : mInfos){
					bean1.isVideoShow = false;
				}
				num = 0;
				notifyDataSetChanged();
				ToastUtils.show("音频播放失败");
				return false;
			});
		} else {
			//是否当前播放的音频
			if (position == curPlaypos) {
				// State 1 pauses and state 2 resumes after a pause. State 0 means still preparing.
				if (playstate == 1) {
					//代表 正在播放   第一次点击 暂停操作
					player.pause();  //暂停播放
					// Moving to state 2 makes the next tap on this row take the resume branch.
					playstate = 2;
					playbutton.setImageResource(R.drawable.audio_state_initial);
					stopTimer();
				} else if (playstate == 2) {
					// Resumes from the paused position; the timer restarts and reads it back
					// through getCurrentPosition.
					player.start();
					playstate = 1;
					playbutton.setImageResource(R.drawable.audio_state_stop);
					startTimer(longtime);
				}
			} else {
				// The old player is stopped if it is playing, then released.
				if (player.isPlaying()) {
					// stop runs only when playing; release always frees the old player, and
					// stopTimer ends label updates bound to the old row.
					player.stop();        //先停止正在播放的音频 再播放新的音频
				}
				player.release();
				stopTimer();

				player = new MediaPlayer();
				// Back to 0 until the new track is prepared, so taps on the new row do nothing
				// before then.
				playstate = 0;
				try {
					player.setDataSource(mActivity, myUri);
				} catch (IOException e) {
					e.printStackTrace();
					// The new unprepared player is kept and no toast is shown; curPlaypos -1 sends
					// the next tap through this replace path again.
					curPlaypos = -1;
					for(InfoBean bean1 : mInfos){
						bean1.isVideoShow = false;
					}
					notifyDataSetChanged();
					return;
				}
				player.prepareAsync();

				player.setOnPreparedListener(mp->{
					// Unlike the first path, the timer is not started here: the redraw rebinds the
					// flagged voice row while the player is playing, and its bind sets the stop
					// icon and starts the timer with that row's label.
					player.start();
					time = player.getDuration() / 1000;
					playstate = 1;
					for(InfoBean bean2 : mInfos){
						bean2.isVideoShow = false;
					}
					if(position < mInfos.size()){
						mInfos.get(position).isVideoShow = true;
					}
					num = 0;
					notifyDataSetChanged();
				});

				// Same recovery as the first error listener, but without a toast.
				player.setOnErrorListener((mp, what, extra) -> {
					player.reset();
					playstate = 0;
					curPlaypos = -1;
					for(InfoBean bean1 : mInfos){
						bean1.isVideoShow = false;
					}
					num = 0;
					notifyDataSetChanged();
					return false;
				});
			}
		}

		// Recorded after every path that loads or toggles audio, so the next tap on this row toggles pause.
		curPlaypos = position;
	}

	/**
	 * Used for the large images; it differs from loadImageSecondary only in its placeholder. With
	 * the save-flow setting on, no load is made and only the placeholder is shown.
	 */
	private void loadImage(ImageView iconImg, String url) {
		if(!issaveflowopen){
			ImageLoader2.Builder builder = new ImageLoader2.Builder();
			builder.into(iconImg);
			builder.load(url);
			builder.applyDefaults();
			builder.placeholder(R.drawable.general_default_imagebg2_1);
			builder.error(R.drawable.general_default_imagebg2_1);
			// show is called last, after the target, url, defaults, placeholder and error image
			// are set on the builder.
			builder.show();
		}else{
			iconImg.setImageResource(R.drawable.general_default_imagebg2_1);
		}
	}

	/**
	 * Used for the small and list images, with the 3:2 placeholder drawable.
	 */
	private void loadImageSecondary(ImageView iconImg, String url) {
		if(!issaveflowopen){
			ImageLoader2.Builder builder = new ImageLoader2.Builder();
			builder.into(iconImg);
			builder.load(url);
			builder.applyDefaults();
			builder.placeholder(R.drawable.general_default_imagebg3_2);
			builder.error(R.drawable.general_default_imagebg3_2);
			builder.show();
		}else{
			iconImg.setImageResource(R.drawable.general_default_imagebg3_2);
		}
	}

	/**
	 * Adds two spaces before the title and turns the first space into an icon chosen by info type:
	 * 5 link, 6 video, 7 street when poitype is "3" and map otherwise, 8 or 9 topic. Any other
	 * type sets the plain title without the spaces and returns.
	 */
	private void setTitleWithIcon(String type, String lbstype, String title, TextView titleTv){
		SpannableString span = new SpannableString("  "+title);
		Drawable d = null;
		if("5".equals(type)){
			d = ContextCompat.getDrawable(mActivity, R.drawable.info_link_icon);
		}else if("6".equals(type)){
			d = ContextCompat.getDrawable(mActivity, R.drawable.info_video_icon);
		}else if("7".equals(type)){
			if("3".equals(lbstype)){
				d = ContextCompat.getDrawable(mActivity, R.drawable.info_lbsstreet_icon);
			}else{
				d = ContextCompat.getDrawable(mActivity, R.drawable.info_lbsmap_icon);
			}
		}else if("8".equals(type) || "9".equals(type)){
			d = ContextCompat.getDrawable(mActivity, R.drawable.info_topic_icon);
		}else{
			titleTv.setText(title);
			return;
		}

		if(d != null){
			// A span drawable needs bounds to draw; the drawable's own size is used.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			CenteredImageSpan span1 = new CenteredImageSpan(d,-100);
			// The span covers only index 0, so the second space remains as a gap between the icon
			// and the text.
			span.setSpan(span1, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			titleTv.setText(span);
		}
	}

	//停止记录时间
	private void stopTimer() {
		// Both references are set to null so that startTimer builds a fresh Timer and task next
		// time.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	//将秒转换时间格式
	private String formatDuration(int num, int times){
		// Formats num and times as "mm:ss/mm:ss" with at least two digits per part and no hour
		// field; for example num 5 and times 3725 give "00:05/62:05".
		String numstr = String.valueOf(num / 60);
		if (numstr.length() == 1)
			numstr = "0" + numstr;
		String numstr1 = String.valueOf(num % 60);
		if (numstr1.length() == 1)
			numstr1 = "0" + numstr1;
		String timestr = String.valueOf(times / 60);
		if (timestr.length() == 1)
			timestr = "0" + timestr;
		String timestr1 = String.valueOf(times % 60);
		if (timestr1.length() == 1)
			timestr1 = "0" + timestr1;
		return numstr + ":" + numstr1 + "/" + timestr + ":" + timestr1;
	}

	public interface OnItemClickListener {
		/**
		 * Receives the bean and the position captured when the row was bound.
		 */
		void onItemClick(InfoBean infoBean, int pos);
	}

}
