/*
 * Binds a list of InfoBean items to list rows in fifteen layouts, picking each row's layout from
 * the item's list type and image field, and plays one audio clip at a time through a single static
 * MediaPlayer. getView first calls getItemViewType, which also reloads the save-traffic setting
 * that the image loaders read, then splits the comma-separated image field and either reuses the
 * recycled row's view holder or inflates a new one. An audio row click goes through
 * AudioClickListener and onAudioClick into playAudio, which keeps its state in playstate,
 * curPlaypos, num and time and marks the active row with each bean's isVideoShow flag. getView
 * reads that flag to redraw the play icon and to restart the one-second Timer that writes progress
 * text. Column rows report their "more" clicks to an onMoreClickListener, which must be set
 * through setMoreClickListener before such a click.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZVideoPlayer;

import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.TimeUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.common.ViewUtils;
import com.eldero.android.product.component.infolist.InfoBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * InfoListAdapter 列表适配器
 */
@SuppressLint("NewApi")
public class InfoListAdapter extends BaseAdapter {
	/**
	 * Context for inflating layouts, looking up colors, opening the MediaPlayer data source and
	 * posting timer ticks to the UI thread through runOnUiThread.
	 */
	private Activity activity;
	/**
	 * View type ids from 0 to 14. getItemViewType returns them, and each must stay below the
	 * getViewTypeCount value of 15 because recycled rows are kept apart by type.
	 */
	private final int mTypeOnlyTitle = 0;// 只有标题
	private final int mTypeTime = 1;// 标题加时间
	private final int mTypeSubText = 2;// 标题加摘要
	private final int mTypeLeftPic = 3;// 左侧图片标题时间
	private final int mTypeRightPic = 4;// 右侧图片标题时间
	private final int mTypeThreepic = 5;// 三图标题
	private final int mTypeBigpic = 6;// 大图标题
	private final int mTypeLeftOneRightTwo = 7;// 左一右二
	private final int mTypeLeftTwoRightOne = 8;// 左二右一
	private final int mTypeComment = 9;// 评论
	private final int mTypeBigVideo = 10;// 视频
	private final int mTypeLeftVideo = 11;// 视频
	private final int mTypeTitleTimeIcon = 12;// 标签
	private final int mTypeLeftVoice = 13;//音频
	/**
	 * Chosen only when the item's list type is null or empty.
	 */
	private final int mTypeTopColumn = 14; //栏目包含子栏目

	/**
	 * Backing list. setInternetlist replaces the reference and addItems appends to it. The
	 * isVideoShow flags on its beans mark which audio row is tied to the current player.
	 */
	private List<InfoBean> internetlist = new ArrayList<InfoBean>();

	/**
	 * Static, so one player is shared by every adapter instance. It stays null until the first
	 * audio click, and a click on a different row releases it and creates a new one.
	 */
	private static MediaPlayer player;//播放音频的对象
	/**
	 * Position of the last audio row handed to playAudio, or -1 before any click. playAudio
	 * compares it with the clicked position to choose between pause/resume and switching clips.
	 */
	private int curPlaypos = -1;
	/**
	 * startTimer creates timer and task together, and stopTimer cancels and nulls both, so at most
	 * one tick schedule is active.
	 */
	private Timer timer;
	private TimerTask task;
	/**
	 * onPrepared sets this to 1, a pause sets it to 2 and an error sets it to 0. A value of 0
	 * makes the next click on the same row rebuild the player rather than resume it.
	 */
	private int playstate = 0; //判断音频播放的状态 0：默认状态；1：正在播放；2：暂停
	/**
	 * Each timer tick refreshes this from the player position in whole seconds. A new start, the
	 * end of playback or an error sets it back to 0.
	 */
	private int num = 0; //当前播放时间秒数
	/**
	 * Set in onPrepared from the duration in whole seconds. stopTimer does not clear it, so a
	 * paused row still formats against the last known length.
	 */
	private int time; //音频长度秒数
	/**
	 * Called directly by the column "more" click handler.
	 */
	private onMoreClickListener mListener; //用于发现页面更多的点击事件

	public InfoListAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 根据秒数算出时间显示
	 * @param num 当前进度
	 * @param time 音频长度
	 * @return 当前进度/总长度 的显示文本
	 */
	private String formatTime(int num, int time) {
		// Builds "MM:SS/MM:SS" from two second counts. Each part gets a leading zero only when it
		// has one digit, so minutes above 99 print in full. For example, num 75 and time 3605 give
		// "01:15/60:05".
		String currentTime;
		String remainNum = num / 60 + "";
		remainNum = remainNum.length() == 1 ? "0" + remainNum : remainNum;
		String remainRemain = num % 60 + "";
		remainRemain = remainRemain.length() == 1 ? "0" + remainRemain : remainRemain;
		String totalTime;
		String totalNum = time / 60 + "";
		totalNum = totalNum.length() == 1 ? "0" + totalNum : totalNum;
		String totalRemain = time % 60 + "";
		totalRemain = totalRemain.length() == 1 ? "0" + totalRemain : totalRemain;
		currentTime = remainNum + ":" + remainRemain;
		totalTime = totalNum + ":" + totalRemain;
		currentTime = currentTime + "/" + totalTime;
		return currentTime;
	}

	/**
	 * 音频点击事件 ，使用mediaplayer播放音频
	 */
	private void playAudio(String urlPath, int playPos, ImageView imageView, TextView audio_longtime) {
		// Takes one of three paths. With no player yet, it creates one and starts it once it is
		// prepared. On the same row after a start, it toggles pause and resume. Otherwise it stops
		// and releases the old player and prepares a new one. The early returns on IOException
		// skip the update of curPlaypos at the end.
		Uri uri = Uri.parse(urlPath);
		if (player == null) {
			player = new MediaPlayer();
			try {
				player.setDataSource(activity, uri);
			} catch (IOException e) {
				e.printStackTrace();
				player.release();
				player = null;
				ToastUtils.showShort("音频播放失败");
				return;
			}
			// prepareAsync returns at once. Starting playback, reading the duration and setting
			// the state all happen later in the prepared listener.
			player.prepareAsync();
			player.setOnPreparedListener(mediaPlayer -> {
				player.start();
				// Converts the duration from milliseconds to whole seconds, so 183500 ms becomes
				// 183.
				time = player.getDuration() / 1000;
				playstate = 1;
				num = 0;
				// On this first-player path, the clicked row's icon and progress text are updated
				// directly instead of redrawing the whole list.
				startTimer(audio_longtime);
				imageView.setImageResource(R.drawable.audio_state_stop);
				// Guards against a list that was replaced or shortened while the clip was
				// preparing.
				if (playPos < internetlist.size()) {
					internetlist.get(playPos).isVideoShow = true;
				}
			});
			// 音频播放失败
			player.setOnErrorListener((mediaPlayer, i, i1) -> {
				// Resets the player without releasing it, so a later click on the same row finds
				// playstate 0 and rebuilds the player through the else branch. Returning false
				// means the error is not reported as handled.
				player.reset();
				playstate = 0;
				for (InfoBean infoBean : internetlist) {
					infoBean.isVideoShow = false;
				}
				num = 0;
				notifyDataSetChanged();
				ToastUtils.showShort("音频播放失败");
				return false;
			});
		} else { //player不为空
			// 当前播放音频的序号和点击音频的序号相同,则暂停或者播放音频
			if (playPos == curPlaypos && playstate != 0) {
				if (playstate == 1) { //正在播放
					player.pause();//暂停音频播放
					playstate = 2; //暂停
					imageView.setImageResource(R.drawable.audio_state_initial);
					stopTimer();
				} else { //未播放
					player.start();//音频重新播放
					playstate = 1; //正在播放
					imageView.setImageResource(R.drawable.audio_state_stop); //切换为停止图片
					startTimer(audio_longtime);
				}
			} else {
				// 当前播放音频的序号和点击音频的序号不同，停止之前的音频，并且播放点击的音频
				if (player.isPlaying()) {
					player.stop();//停止正在播放的音频
					stopTimer();
				}
				// The old instance goes away together with its listeners, so each new player gets
				// its own prepared and error listeners below.
				player.release();
				player = new MediaPlayer();
				try {
					player.setDataSource(activity, uri);
				} catch (IOException e) {
					e.printStackTrace();
					// Setting the data source failed on a fresh player. The state and all row
					// flags are cleared and the list is redrawn, so no row still shows a playing
					// icon.
					playstate = 0;
					for (InfoBean infoBean : internetlist) {
						infoBean.isVideoShow = false;
					}
					notifyDataSetChanged();
					ToastUtils.showShort("音频播放失败");
					return;
				}
				player.prepareAsync();
				player.setOnPreparedListener(mediaPlayer -> {
					player.start();
					time = player.getDuration() / 1000;
					playstate = 1; //正在播放
					//重置上一个点击item的playicon的图标
					for (InfoBean infoBean : internetlist) {
						infoBean.isVideoShow = false;
					}
					if (playPos < internetlist.size()) {
						internetlist.get(playPos).isVideoShow = true;//正在播放的playicon图标
					}
					num = 0;
					notifyDataSetChanged();//此方法获取到音频播放长度时更新相应的adapter数据
				});
				// 音频播放失败结束
				player.setOnErrorListener((mediaPlayer, i, i1) -> {
					player.reset();
					playstate = 0;
					for (InfoBean infoBean : internetlist) {
						infoBean.isVideoShow = false;
					}
					num = 0;
					notifyDataSetChanged();
					return false;
				});
			}
		}
		//播放过程中点击其他item，则要改变新点击的item图片
		curPlaypos = playPos;
	}

	/**
	 * 开启定时器
	 *
	 * @param audio_longtime 显示播放进度的文本
	 */
	public void startTimer(TextView audio_longtime) {
		// Ticks start at once and repeat every 1000 ms on the timer's own thread. Each tick posts
		// its work to the UI thread because it reads the player and writes to a view.
		if (timer == null) {
			timer = new Timer();
		}
		// A non-null task means a schedule is already running, so a second call changes nothing
		// and keeps writing to the old TextView. getView calls stopTimer first when it needs to
		// bind a new view.
		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					activity.runOnUiThread(() -> {
						if (player != null) {
							num = player.getCurrentPosition() / 1000;
						}
						String time_format = formatTime(num, time);
						// Progress past the known length, or a player no longer playing, is treated
						// as the end of playback: every row's play flag is cleared and the list is
						// redrawn.
						if (num <= time && player != null && player.isPlaying()) {//未超出音频长度，更新进度
							// For example, num 12 with time 183 shows "00:12/03:03".
							audio_longtime.setText(time_format);
						} else { //播放超时，重置播放图标和定时器
							for (InfoBean infoBean : internetlist) {
								infoBean.isVideoShow = false;
							}
							stopTimer();
							num = 0;
							notifyDataSetChanged();
						}
					});
				}
			};
			timer.schedule(task, 0, 1000);
		}
	}

	/**
	 * 音频播放时间的定时器清除
	 */
	private void stopTimer() {
		// Both are nulled so the next startTimer builds new objects, since a cancelled
		// java.util.Timer cannot be scheduled again.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	/**
	 * Returns the backing list itself, so a caller who changes it should call notifyDataSetChanged
	 * afterwards.
	 */
	public List<InfoBean> getInternetlist() {
		return internetlist;
	}

	public void setInternetlist(List<InfoBean> list) {
		// Keeps the caller's list reference, and later addItems calls append into that same list.
		this.internetlist = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return internetlist.size();
	}

	@Override
	public Object getItem(int position) {
		return internetlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when items are inserted or removed.
		return position;
	}

	/**
	 * getItemViewType refreshes this on every call, and the image loaders and the video branch
	 * read it. It holds the current setting during loading only because getView calls
	 * getItemViewType before it loads any image.
	 */
	private Boolean issaveflowopen;

	@Override
	public int getItemViewType(int position) {
		// True means images are replaced by placeholder drawables and no image is loaded from the
		// network.
		issaveflowopen = SpUtils.getInstance().getBoolean("issetting_saveflowopen", false);
		// List types "1" to "14" map to view types 0 to 13, except that "4" and "5" fall back to
		// the title-time layout when the image field is null or empty. Any other non-empty type
		// also gets title-time, and a null or empty type gets the column header. For example, "4"
		// with "a.jpg" gives mTypeLeftPic, while "4" with "" gives mTypeTime.
		InfoBean dataBean = internetlist.get(position);
		String typepic = dataBean.getImageurl();
		String mtype = dataBean.getListType();
		if ("1".equals(mtype)) {
			return mTypeOnlyTitle;
		} else if ("2".equals(mtype)) {
			return mTypeTime;
		} else if ("3".equals(mtype)) {
			return mTypeSubText;
		} else if ("4".equals(mtype)) {
			if (typepic == null || "".equals(typepic)) {
				return mTypeTime;
			} else {
				return mTypeLeftPic;
			}
		} else if ("5".equals(mtype)) {
			if (typepic == null || "".equals(typepic)) {
				return mTypeTime;
			} else {
				return mTypeRightPic;
			}
		} else if ("6".equals(mtype)) {
			return mTypeThreepic;
		} else if ("7".equals(mtype)) {
			return mTypeBigpic;
		} else if ("8".equals(mtype)) {
			return mTypeLeftOneRightTwo;
		} else if ("9".equals(mtype)) {
			return mTypeLeftTwoRightOne;
		} else if ("10".equals(mtype)) {
			return mTypeComment;
		} else if ("11".equals(mtype)) {
			return mTypeBigVideo;
		} else if ("12".equals(mtype)) {
			return mTypeLeftVideo;
		} else if ("13".equals(mtype)) {
			return mTypeTitleTimeIcon;
		} else if ("14".equals(mtype)) {
			return mTypeLeftVoice;
		} else {
			if (mtype == null || "".equals(mtype)) {
				return mTypeTopColumn;
			} else {
				return mTypeTime;
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must be at least the highest view type plus one, which is 14 + 1.
		return 15;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder_mTypeOnlyTitle viewHolderOnlytitle = null;
		ViewHolder_mTypeTime viewHolderTimetitle = null;
		ViewHolder_mTypeSubText viewHolderNoPic = null;
		ViewHolder_mTypeLeftPic viewHolderLeftPic = null;
		ViewHolder_mTypeRightPic viewHolderRightPic = null;
		ViewHolder_mTypeThreepic viewHolderThreepic = null;
		ViewHolder_mTypeBigpic viewHolderBigpic = null;
		ViewHolder_mTypeLeftOneRightTwo viewHolderLeftOneRightTwo = null;
		ViewHolder_mTypeLeftTwoRightOne viewHolderLeftTwoRightOne = null;
		ViewHolder_mTypeComment viewHolderComment = null;
		ViewHolder_mTypeBigVideo viewHolderVideo = null;
		ViewHolder_mTypeLeftVideo viewHolderLeftVideo = null;
		// Computed first because it also refreshes issaveflowopen before any image loads.
		int type = getItemViewType(position);
		InfoBean dataBean = internetlist.get(position);
		String title = dataBean.getInfotitle();
		String content = dataBean.getTitleSubtext();
		String time = "";
		if (!StringUtils.isEmpty(dataBean.getTime())) {
			// The time field is parsed as epoch milliseconds. An empty field leaves the displayed
			// time as "".
			time = TimeUtils.formatDate(Long.parseLong(dataBean.getTime()));
		}
		// This is the info type, separate from the list type that chose the layout. It drives only
		// the icon-or-time choice in setTypeIcon.
		String mtype = dataBean.getInfoType();
		String poitype = dataBean.getPoitype();
		String typepic = dataBean.getImageurl();
		String rightimgone = "";
		String leftimgone = "";
		String leftimgtwo = "";
		String bigimage = "";
		// One URL goes to rightimgone. A comma list fills rightimgone, leftimgone and leftimgtwo
		// from its first three entries and ignores the rest. bigimage is the first URL with
		// "_middle" replaced by "_big". For example, "a_middle.jpg,b.jpg" gives right
		// "a_middle.jpg", left "b.jpg", second left "" and big "a_big.jpg".
		if (typepic != null && !"".equals(typepic)) {
			if (!typepic.contains(",")) {
				rightimgone = typepic;
				bigimage = rightimgone.replaceAll("_middle", "_big");
			} else {
				String[] typepics = typepic.split(",");
				bigimage = typepics[0].replaceAll("_middle", "_big");
				// String.split drops trailing empty strings, so an input such as "a.jpg," reaches
				// this branch with length 1.
				if (typepics.length == 1) {
					rightimgone = typepics[0];
					leftimgone = "";
					leftimgtwo = "";
				} else if (typepics.length == 2) {
					rightimgone = typepics[0];
					leftimgone = typepics[1];
					leftimgtwo = "";
				} else if (typepics.length >= 3) {
					rightimgone = typepics[0];
					leftimgone = typepics[1];
					leftimgtwo = typepics[2];
				}
			}
		}
		boolean isRead = dataBean.isRead();
		String sourcestring = dataBean.getSource();
		int numbers = dataBean.getCommentcount();
		String videopic = dataBean.getUrl();
		// Most cases follow the same pattern: reuse the holder stored in a recycled convertView's
		// tag, or inflate the layout and store a new holder. The list recycles views only within
		// the same view type, so the cast matches.
		switch (type) {
			case mTypeOnlyTitle:
				if (convertView == null) {
					viewHolderOnlytitle = new ViewHolder_mTypeOnlyTitle();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.infolist_item_onlytitle, parent, false);
					viewHolderOnlytitle.onlytitleTxt = convertView
							.findViewById(R.id.infolist_item_title);
					convertView.setTag(viewHolderOnlytitle);
				} else {
					viewHolderOnlytitle = (ViewHolder_mTypeOnlyTitle) convertView
							.getTag();
				}
				viewHolderOnlytitle.onlytitleTxt.setText(dataBean.getInfotitle());
				// Read items use a separate title color from unread ones.
				viewHolderOnlytitle.onlytitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));

				break;
			case mTypeTime:
				if (convertView == null) {
					viewHolderTimetitle = new ViewHolder_mTypeTime();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.infolist_item_titletime, parent, false);
					viewHolderTimetitle.titleTxt = convertView
							.findViewById(R.id.infolist_item_title);
					viewHolderTimetitle.timeTxt = convertView
							.findViewById(R.id.infolist_item_time);
					viewHolderTimetitle.sourceTxt = convertView
							.findViewById(R.id.infolist_item_source);
					convertView.setTag(viewHolderTimetitle);
				} else {
					viewHolderTimetitle = (ViewHolder_mTypeTime) convertView
							.getTag();
				}
				setTypeIcon(mtype, poitype, time, viewHolderTimetitle.timeTxt);
				viewHolderTimetitle.titleTxt.setText(title);
				viewHolderTimetitle.sourceTxt.setText(sourcestring);
				viewHolderTimetitle.titleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
				break;
			case mTypeSubText:
				if (convertView == null) {
					viewHolderNoPic = new ViewHolder_mTypeSubText();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.infolist_item_nopic, parent, false);
					viewHolderNoPic.nopictitleTxt = convertView
							.findViewById(R.id.infolist_item_title);
					viewHolderNoPic.nopicSubText = convertView
							.findViewById(R.id.infolist_item_content);
					viewHolderNoPic.nopicTimeTxt = convertView
							.findViewById(R.id.infolist_item_time);
					convertView.setTag(viewHolderNoPic);
				} else {
					viewHolderNoPic = (ViewHolder_mTypeSubText) convertView
							.getTag();
				}
				setTypeIcon(mtype, poitype, time, viewHolderNoPic.nopicTimeTxt);
				// Titles longer than 25 characters are cut to 25 and followed by an ellipsis, so a
				// 30-character title shows 25 characters and "…".
				if (title.length() > 25) {
					CharSequence titlechar = title.subSequence(0, 25);
					viewHolderNoPic.nopictitleTxt.setText(titlechar + "…");
				} else {
					viewHolderNoPic.nopictitleTxt.setText(title);

				}
				viewHolderNoPic.nopicSubText.setText(content);
				viewHolderNoPic.nopictitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
				break;
			case mTypeLeftPic:
				if (convertView == null) {
					viewHolderLeftPic = new ViewHolder_mTypeLeftPic();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.infolist_item_leftpic, parent, false);
					viewHolderLeftPic.lefttitleTxt = convertView
							.findViewById(R.id.infolist_item_title);
					viewHolderLeftPic.lefttimeTxt = convertView
							.findViewById(R.id.infolist_item_time);
					viewHolderLeftPic.leftsourceTxt = convertView
							.findViewById(R.id.infolist_item_source);
					viewHolderLeftPic.leftImg = convertView
							.findViewById(R.id.infolist_item_image);
					convertView.setTag(viewHolderLeftPic);
				} else {
					viewHolderLeftPic = (ViewHolder_mTypeLeftPic) convertView
							.getTag();
				}
				setTypeIcon(mtype, poitype, time, viewHolderLeftPic.lefttimeTxt);
				viewHolderLeftPic.lefttitleTxt.setText(title);
				viewHolderLeftPic.leftsourceTxt.setText(sourcestring);
				viewHolderLeftPic.lefttitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
				loadBackgroundImage(viewHolderLeftPic.leftImg, rightimgone);
				break;
			case mTypeRightPic:
				if (convertView == null) {
					viewHolderRightPic = new ViewHolder_mTypeRightPic();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.infolist_item_rightpic, parent, false);
					viewHolderRightPic.righttitleTxt = convertView
							.findViewById(R.id.infolist_item_title);
					viewHolderRightPic.righttimeTxt = convertView
							.findViewById(R.id.infolist_item_time);
					viewHolderRightPic.rightsourceTxt = convertView
							.findViewById(R.id.infolist_item_source);
					viewHolderRightPic.rigthImg = convertView
							.findViewById(R.id.infolist_item_image);
					convertView.setTag(viewHolderRightPic);
				} else {
					viewHolderRightPic = (ViewHolder_mTypeRightPic) convertView
							.getTag();
				}
				setTypeIcon(mtype, poitype, time,
						viewHolderRightPic.righttimeTxt);
				viewHolderRightPic.righttitleTxt.setText(title);
				viewHolderRightPic.rightsourceTxt.setText(sourcestring);
				viewHolderRightPic.righttitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
				loadBackgroundImage(viewHolderRightPic.rigthImg, rightimgone);

				break;
			case mTypeThreepic:
				if (convertView == null) {
					viewHolderThreepic = new ViewHolder_mTypeThreepic();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.infolist_item_threepic, parent, false);
					viewHolderThreepic.threetitleTxt = convertView
							.findViewById(R.id.infolist_item_title);
					viewHolderThreepic.imageView1 = convertView
							.findViewById(R.id.imageView1);
					viewHolderThreepic.imageView2 = convertView
							.findViewById(R.id.imageView2);
					viewHolderThreepic.imageView3 = convertView
							.findViewById(R.id.imageView3);
					viewHolderThreepic.threetimeTxt = convertView
							.findViewById(R.id.infolist_item_time);
					viewHolderThreepic.threesourceTxt = convertView
							.findViewById(R.id.infolist_item_source);
					convertView.setTag(viewHolderThreepic);
				} else {
					viewHolderThreepic = (ViewHolder_mTypeThreepic) convertView
							.getTag();
				}
				setTypeIcon(mtype, poitype, time,
						viewHolderThreepic.threetimeTxt);
				viewHolderThreepic.threetitleTxt.setText(title);
				viewHolderThreepic.threetitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
				viewHolderThreepic.threesourceTxt.setText(sourcestring);
				// Each of the three images gets one third of the screen width minus a 44dp margin,
				// and its height is two thirds of that. On a 1080 px screen at density 3 this
				// gives (1080-132)/3 = 316, then 316*2/3 = 210 px.
				int scrwidth = ScreenUtils.getScreenWidth();
				int margin = DensityUtils.dpToPx(44);
				int imgheight2 = (scrwidth - margin) / 3 * 2 / 3;
				LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgheight2);
				viewHolderThreepic.imageView1.setLayoutParams(ll2);
				viewHolderThreepic.imageView2.setLayoutParams(ll2);
				viewHolderThreepic.imageView3.setLayoutParams(ll2);
				loadBackgroundImage(viewHolderThreepic.imageView1, rightimgone);
				loadBackgroundImage(viewHolderThreepic.imageView2, leftimgone);
				loadBackgroundImage(viewHolderThreepic.imageView3, leftimgtwo);
				break;
			case mTypeBigpic:
				if (convertView == null) {
					viewHolderBigpic = new ViewHolder_mTypeBigpic();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.infolist_item_bigpic, parent, false);
					viewHolderBigpic.bigtitleTxt = convertView
							.findViewById(R.id.infolist_item_title);
					viewHolderBigpic.bigImg = convertView
							.findViewById(R.id.infolist_item_image);
					convertView.setTag(viewHolderBigpic);
				} else {
					viewHolderBigpic = (ViewHolder_mTypeBigpic) convertView
							.getTag();
				}
				viewHolderBigpic.bigtitleTxt.setText(title);
				viewHolderBigpic.bigtitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
				scrwidth = ScreenUtils.getScreenWidth();
				// The big image spans the screen width at half its height, for example 1080 x 540.
				int imgheight = scrwidth / 2;
				LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(scrwidth, imgheight);
				viewHolderBigpic.bigImg.setLayoutParams(ll1);
				loadCoverImage(viewHolderBigpic.bigImg, bigimage);
				break;
			case mTypeLeftOneRightTwo:
				if (convertView == null) {
					viewHolderLeftOneRightTwo = new ViewHolder_mTypeLeftOneRightTwo();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.infolist_item_leftonerighttwo, parent, false);
					viewHolderLeftOneRightTwo.leftonetitleTxt = convertView.findViewById(R.id.infolist_item_title);
					viewHolderLeftOneRightTwo.leftonetimeTxt = convertView.findViewById(R.id.infolist_item_time);
					viewHolderLeftOneRightTwo.rightbigImg = convertView.findViewById(R.id.bigimage);
					viewHolderLeftOneRightTwo.leftsmallImg1 = convertView.findViewById(R.id.small1);
					viewHolderLeftOneRightTwo.leftsmallImg2 = convertView.findViewById(R.id.small2);
					convertView.setTag(viewHolderLeftOneRightTwo);
				} else {
					viewHolderLeftOneRightTwo = (ViewHolder_mTypeLeftOneRightTwo) convertView
							.getTag();
				}
				viewHolderLeftOneRightTwo.leftonetitleTxt.setText(title);
				viewHolderLeftOneRightTwo.leftonetitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
				viewHolderLeftOneRightTwo.leftonetimeTxt.setText(time);
				// The big image is two thirds of the width after a 34dp margin and two thirds as
				// tall. Each small image is half as wide and half as tall after a 10dp gap. At
				// 1080 px and density 3 the big image is 652 x 434 and each small one is 326 x
				// 202.
				int scrwidth1 = ScreenUtils.getScreenWidth();
				int margin1 = DensityUtils.dpToPx(34);
				int width2 = (scrwidth1 - margin1) * 2 / 3;
				int imgheightt2 = width2 * 2 / 3;
				int smallwidth = width2 / 2;
				int lefttwoheight = (imgheightt2 - DensityUtils.dpToPx(10)) / 2;
				LinearLayout.LayoutParams ll2t1 = new LinearLayout.LayoutParams(width2, imgheightt2);
				LinearLayout.LayoutParams ll2t2 = new LinearLayout.LayoutParams(smallwidth, lefttwoheight);
				viewHolderLeftOneRightTwo.rightbigImg.setLayoutParams(ll2t1);
				viewHolderLeftOneRightTwo.leftsmallImg1.setLayoutParams(ll2t2);
				viewHolderLeftOneRightTwo.leftsmallImg2.setLayoutParams(ll2t2);
				loadBackgroundImage(viewHolderLeftOneRightTwo.rightbigImg, rightimgone);
				loadBackgroundImage(viewHolderLeftOneRightTwo.leftsmallImg1, leftimgone);
				loadBackgroundImage(viewHolderLeftOneRightTwo.leftsmallImg2, leftimgtwo);
				break;
			case mTypeLeftTwoRightOne:

				if (convertView == null) {
					viewHolderLeftTwoRightOne = new ViewHolder_mTypeLeftTwoRightOne();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.infolist_item_lefttworightone, parent, false);
					viewHolderLeftTwoRightOne.rightonetitleTxt = convertView.findViewById(R.id.infolist_item_title);
					viewHolderLeftTwoRightOne.rightonetimeTxt = convertView.findViewById(R.id.infolist_item_time);
					viewHolderLeftTwoRightOne.rightsmallImg1 = convertView.findViewById(R.id.small1);
					viewHolderLeftTwoRightOne.rightsmallImg2 = convertView.findViewById(R.id.small2);
					viewHolderLeftTwoRightOne.leftbigImg = convertView.findViewById(R.id.bigimage);
					convertView.setTag(viewHolderLeftTwoRightOne);
				} else {
					viewHolderLeftTwoRightOne = (ViewHolder_mTypeLeftTwoRightOne) convertView
							.getTag();
				}
				viewHolderLeftTwoRightOne.rightonetitleTxt.setText(title);
				viewHolderLeftTwoRightOne.rightonetitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
				viewHolderLeftTwoRightOne.rightonetimeTxt.setText(time);
				int scrwidth2 = ScreenUtils.getScreenWidth();
				int margin2 = DensityUtils.dpToPx(34);
				// Uses the same sizes as the left-one-right-two case. Only the layout places the
				// big and small images on the other sides.
				int width1 = (scrwidth2 - margin2) * 2 / 3;
				int imgheightt1 = width1 * 2 / 3;
				int smallwidth1 = width1 / 2;
				int lefttwoheight1 = (imgheightt1 - DensityUtils.dpToPx(10)) / 2;
				LinearLayout.LayoutParams ll1t1 = new LinearLayout.LayoutParams(width1, imgheightt1);
				LinearLayout.LayoutParams ll1t2 = new LinearLayout.LayoutParams(smallwidth1, lefttwoheight1);
				viewHolderLeftTwoRightOne.leftbigImg.setLayoutParams(ll1t1);
				viewHolderLeftTwoRightOne.rightsmallImg1.setLayoutParams(ll1t2);
				viewHolderLeftTwoRightOne.rightsmallImg2.setLayoutParams(ll1t2);
				// The big image always takes the first URL and the two small ones take the second
				// and third.
				loadBackgroundImage(viewHolderLeftTwoRightOne.leftbigImg, rightimgone);
				loadBackgroundImage(viewHolderLeftTwoRightOne.rightsmallImg1, leftimgone);
				loadBackgroundImage(viewHolderLeftTwoRightOne.rightsmallImg2, leftimgtwo);
				break;
			case mTypeComment:
				if (convertView == null) {
					viewHolderComment = new ViewHolder_mTypeComment();
					// Comment rows reuse the left-picture layout, with the source field showing
					// the comment count instead of the source.
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.infolist_item_leftpic, parent, false);
					viewHolderComment.commenttitleTxt = convertView
							.findViewById(R.id.infolist_item_title);
					viewHolderComment.commenttimeTxt = convertView
							.findViewById(R.id.infolist_item_time);
					viewHolderComment.commentsourceTxt = convertView
							.findViewById(R.id.infolist_item_source);
					viewHolderComment.commentImg = convertView
							.findViewById(R.id.infolist_item_image);
					convertView.setTag(viewHolderComment);
				} else {
					viewHolderComment = (ViewHolder_mTypeComment) convertView
							.getTag();
				}
				setTypeIcon(mtype, poitype, time,
						viewHolderComment.commenttimeTxt);
				viewHolderComment.commenttitleTxt.setText(title);
				// For example, a count of 12 shows "12评", and zero or a negative count leaves the
				// field blank.
				if (numbers > 0) {
					viewHolderComment.commentsourceTxt.setText(numbers + "评");
				} else {
					viewHolderComment.commentsourceTxt.setText("");
				}
				viewHolderComment.commenttitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
				loadBackgroundImage(viewHolderComment.commentImg, rightimgone);
				break;
			case mTypeBigVideo:
				if (convertView == null) {
					viewHolderVideo = new ViewHolder_mTypeBigVideo();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.infolist_item_bigvideo, parent, false);
					viewHolderVideo.bigvideotitleTxt = (TextView) convertView
							.findViewById(R.id.infolist_item_title);
					viewHolderVideo.jcVideoPlayerStandard = (JZVideoPlayerStandard) convertView
							.findViewById(R.id.infolist_item_video);
					convertView.setTag(viewHolderVideo);
				} else {
					viewHolderVideo = (ViewHolder_mTypeBigVideo) convertView
							.getTag();
				}
				viewHolderVideo.bigvideotitleTxt.setText(title);
				// A static field of the video library, set again on every bind, so it applies to
				// all of its players rather than only this row.
				JZVideoPlayer.FULLSCREEN_ORIENTATION = 6;
				// The video source is the item's url field, while the cover comes from bigimage.
				viewHolderVideo.jcVideoPlayerStandard.setUp(videopic, 1, "");
				viewHolderVideo.jcVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// In save-traffic mode nothing is loaded into the thumbnail here, and no
				// placeholder is set either.
				if (!issaveflowopen) {
					loadCoverImage(viewHolderVideo.jcVideoPlayerStandard.thumbImageView, bigimage);
				}
				break;
			case mTypeLeftVideo:
				if (convertView == null) {
					viewHolderLeftVideo = new ViewHolder_mTypeLeftVideo();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.infolist_item_leftvideo, parent, false);
					viewHolderLeftVideo.leftvideotitleTxt = convertView
							.findViewById(R.id.infolist_item_title);
					viewHolderLeftVideo.leftvideotimeTxt = convertView
							.findViewById(R.id.infolist_item_time);
					viewHolderLeftVideo.leftvideosourceTxt = convertView
							.findViewById(R.id.infolist_item_source);
					viewHolderLeftVideo.leftvideoImg = convertView
							.findViewById(R.id.infolist_item_image);
					convertView.setTag(viewHolderLeftVideo);
				} else {
					viewHolderLeftVideo = (ViewHolder_mTypeLeftVideo) convertView
							.getTag();
				}
				setTypeIcon(mtype, poitype, time,
						viewHolderLeftVideo.leftvideotimeTxt);
				viewHolderLeftVideo.leftvideotitleTxt.setText(title);
				viewHolderLeftVideo.leftvideosourceTxt.setText(sourcestring);
				viewHolderLeftVideo.leftvideotitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
				loadBackgroundImage(viewHolderLeftVideo.leftvideoImg, rightimgone);
				break;
			case mTypeTitleTimeIcon:
				// Tag rows ignore convertView and inflate a new view on every call. Their child
				// views are looked up through ViewUtils.findCachedView.
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_tag, parent, false);
				TextView tag_title = (TextView) ViewUtils.findCachedView(
						convertView, R.id.infolist_item_title);
				TextView time_txt = (TextView) ViewUtils.findCachedView(
						convertView, R.id.infolist_item_time);
				TextView tag_txt = (TextView) ViewUtils.findCachedView(convertView, R.id.item_tag);
				ImageView typpic = (ImageView) ViewUtils.findCachedView(convertView, R.id.infolist_item_image);
				tag_title.setText(title);
				time_txt.setText(time);
				String tagcolor = dataBean.getTagcolor();
				String tagtext = dataBean.getTagname();
				loadBackgroundImage(typpic, rightimgone);
				// The tag shows only with a non-empty name, and its color string goes through
				// Color.parseColor, for example "#FF0000".
				if (tagtext != null && !tagtext.equals("")) {
					tag_txt.setVisibility(View.VISIBLE);
					tag_txt.setText(tagtext);
					tag_txt.setTextColor(Color.parseColor(tagcolor));
				} else {
					tag_txt.setVisibility(View.GONE);
				}
				break;
			//语音类型处理
			case mTypeLeftVoice:
				RelativeLayout rl_iv_audio;
				String voice_url_str = dataBean.getAudiourl();
				// Voice rows also inflate a new view on every call, and convertView is replaced
				// with it at the end of the case.
				View voice_view = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_leftpic_audio, parent, false);
				TextView voice_title_str = (TextView) ViewUtils.findCachedView(
						voice_view, R.id.infolist_item_title);
				TextView voice_time_str = (TextView) ViewUtils.findCachedView(
						voice_view, R.id.infolist_item_time);
				ImageView voice_typpic = (ImageView) ViewUtils.findCachedView(voice_view, R.id.infolist_item_image);
				rl_iv_audio = (RelativeLayout) ViewUtils.findCachedView(voice_view, R.id.rl_iv_audio);
				final ImageView audio_play_icon = (ImageView) ViewUtils.findCachedView(voice_view, R.id.iv_audio);
				String time_long = dataBean.getAudiotime();
				TextView audio_longtime = (TextView) ViewUtils.findCachedView(voice_view, R.id.audio_longtime);
				audio_longtime.setText(time_long);
				// The listener captures this row's position and the views just inflated, so the
				// next playAudio call updates the views of the latest bind.
				rl_iv_audio.setOnClickListener(new AudioClickListener(
						this, voice_url_str, position, audio_play_icon, audio_longtime));

				// isVideoShow marks the row tied to the current player. When it is playing, the
				// timer is stopped and restarted so ticks write to this newly inflated text view.
				// When it is paused, the frozen progress is shown from num and time.
				if (dataBean.isVideoShow) {
					if (player.isPlaying()) { //点击其它的position，当前player是播放状态
						audio_play_icon.setImageResource(R.drawable.audio_state_stop);
						stopTimer();
						startTimer(audio_longtime);
					} else { //player是暂停或是非播放状态
						audio_play_icon.setImageResource(R.drawable.audio_state_initial);
						String time_format1 = formatTime(num, this.time);
						audio_longtime.setText(time_format1);
						stopTimer();
					}
				} else { //没有播放
					// Rows that are not tied to the player show the audio_state_playing drawable.
					audio_play_icon.setImageResource(R.drawable.audio_state_playing);
				}
				voice_title_str.setText(title);
				voice_time_str.setText(time);
				loadBackgroundImage(voice_typpic, rightimgone);
				convertView = voice_view;
				break;
			case mTypeTopColumn:
				// Inflates only when no view is recycled, but the text and click handler are set
				// again on every bind.
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.infolist_column_more, parent, false);
				}
				TextView column_title = convertView.findViewById(R.id.class_title);
				TextView column_more = convertView.findViewById(R.id.class_more);
				column_title.setText(dataBean.getResName());
				// A fast second click is dropped by ClickUtils. Otherwise the listener receives
				// this item's resource id.
				column_more.setOnClickListener(view -> {
					if (ClickUtils.isFastDoubleClick()) {
						return;
					}
					mListener.onMoreClick(dataBean.getResourceId());
				});
				break;
		}
		return convertView;
	}

	/**
	 * Info types "5", "6", "7", "8" and "9" replace the time text with a left icon, where "7"
	 * picks the street drawable only when poitype is "3". Any other type, null included, clears
	 * the icon and shows the time. The icon is cleared explicitly because a recycled TextView may
	 * still carry one.
	 */
	private void setTypeIcon(String mtype, String poitype, String time,
							 TextView timetxt) {
		int rid = 0;
		if (("5").equals(mtype)) {// 网页链接
			rid = R.drawable.info_link_icon;
			timetxt.setCompoundDrawablesWithIntrinsicBounds(rid, 0, 0, 0);
			timetxt.setText("");
		} else if (("6").equals(mtype)) {
			rid = R.drawable.info_video_icon;
			timetxt.setCompoundDrawablesWithIntrinsicBounds(rid, 0, 0, 0);
			timetxt.setText("");
		} else if (("7").equals(mtype)) {// 位置
			if (("3").equals(poitype)) {// 街景
				rid = R.drawable.info_lbsstreet_icon;
			} else {// 地图
				rid = R.drawable.info_lbsmap_icon;
			}
			timetxt.setCompoundDrawablesWithIntrinsicBounds(rid, 0, 0, 0);
			timetxt.setText("");
		} else if (("8").equals(mtype) || ("9").equals(mtype)) {// 帖子
			rid = R.drawable.info_topic_icon;
			timetxt.setCompoundDrawablesWithIntrinsicBounds(rid, 0, 0, 0);
			timetxt.setText("");
		} else {// 其他类型都显示时间
			timetxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			timetxt.setText(time);
		}
	}

	/**
	 * Appends to whatever list is current, which after setInternetlist is the caller's own list
	 * object.
	 */
	public void addItems(List<InfoBean> dates) {
		internetlist.addAll(dates);
		notifyDataSetChanged();
	}

	/**
	 * Holder classes keep the view lookups for one layout, so a recycled row does not search its
	 * view tree again.
	 */
	private class ViewHolder_mTypeOnlyTitle {
		private TextView onlytitleTxt = null;
	}

	private class ViewHolder_mTypeTime {
		private TextView titleTxt = null;
		private TextView timeTxt = null;
		private TextView sourceTxt = null;
		private ImageView typePic = null;
	}

	private class ViewHolder_mTypeSubText {
		private TextView nopictitleTxt = null;
		private TextView nopicTimeTxt = null;
		private TextView nopicSubText = null;
		private ImageView nopictypePic = null;
	}

	private class ViewHolder_mTypeLeftPic {
		private TextView lefttitleTxt = null;
		private TextView lefttimeTxt = null;
		private TextView leftsourceTxt = null;
		private ImageView leftImg = null;
		private ImageView lefttypePic = null;
	}

	private class ViewHolder_mTypeRightPic {
		private TextView righttitleTxt = null;
		private TextView righttimeTxt = null;
		private TextView rightsourceTxt = null;
		private ImageView rigthImg = null;
		private ImageView rigthtypePic = null;
	}

	private class ViewHolder_mTypeThreepic {
		private TextView threetitleTxt = null;
		private TextView threetimeTxt = null;
		private ImageView imageView1 = null;
		private ImageView imageView2 = null;
		private ImageView imageView3 = null;
		private TextView threesourceTxt = null;
		private ImageView threetypePic = null;
	}

	private class ViewHolder_mTypeBigpic {
		private TextView bigtitleTxt = null;
		private ImageView bigImg = null;
	}

	private class ViewHolder_mTypeLeftOneRightTwo {
		private TextView leftonetitleTxt = null;
		private TextView leftonetimeTxt = null;
		private ImageView rightbigImg = null;
		private ImageView leftsmallImg1 = null;
		private ImageView leftsmallImg2 = null;
	}

	private class ViewHolder_mTypeLeftTwoRightOne {
		private TextView rightonetitleTxt = null;
		private TextView rightonetimeTxt = null;
		private ImageView rightsmallImg1 = null;
		private ImageView rightsmallImg2 = null;
		private ImageView leftbigImg = null;
	}

	private class ViewHolder_mTypeComment {
		private TextView commenttitleTxt = null;
		private TextView commenttimeTxt = null;
		private TextView commentsourceTxt = null;
		private ImageView commentImg = null;
		private ImageView commenttypePic = null;
	}

	/**
	 * Static holders like this one need no reference to the adapter because they only hold views.
	 */
	private static class ViewHolder_mTypeBigVideo {
		private TextView bigvideotitleTxt = null;
		private JZVideoPlayerStandard jcVideoPlayerStandard = null;
	}

	private static class ViewHolder_mTypeLeftVideo {
		private TextView leftvideotitleTxt = null;
		private TextView leftvideotimeTxt = null;
		private TextView leftvideosourceTxt = null;
		private ImageView leftvideoImg = null;
		private ImageView leftvideotypePic = null;
	}

	/**
	 * When save-traffic is off, the image is loaded through the ImageLoader2 builder, with the
	 * same drawable as placeholder and error image. When it is on, that drawable is set directly
	 * and nothing is fetched. This must run after getItemViewType has set issaveflowopen.
	 */
	private void loadBackgroundImage(ImageView imageView, String image) {
		if (!issaveflowopen) {
			ImageLoader2.Builder builder = new ImageLoader2.Builder();
			builder.setImageView(imageView);
			builder.setUrl(image);
			builder.setPlaceholder(R.drawable.general_default_imagebg3_2);
			builder.setErrorRes(R.drawable.general_default_imagebg3_2);
			builder.load();
		} else {
			imageView.setImageResource(R.drawable.general_default_imagebg3_2);
		}
	}

	/**
	 * Works like loadBackgroundImage but with a different default drawable. It is used for the big
	 * picture and the video thumbnail.
	 */
	private void loadCoverImage(ImageView imageView, String image) {
		if (!issaveflowopen) {
			ImageLoader2.Builder builder = new ImageLoader2.Builder();
			builder.setImageView(imageView);
			builder.setUrl(image);
			builder.setPlaceholder(R.drawable.general_default_imagebg2_1);
			builder.setErrorRes(R.drawable.general_default_imagebg2_1);
			builder.load();
		} else {
			imageView.setImageResource(R.drawable.general_default_imagebg2_1);
		}
	}

	/**
	 * 音频点击处理：检查网络和音频地址后播放
	 */
	public void onAudioClick(String url, int pos, ImageView imgview, TextView textview, View view) {
		// The network check comes before the URL check, so an offline click shows the network
		// message even when the URL is empty. Playback starts only when both checks pass.
		String msg;
		if (NetworkUtils.isConnected()) {
			if (!StringUtils.isEmpty(url)) {
				playAudio(url, pos, imgview, textview);
				return;
			}
			msg = "音频文件不存在";
		} else {
			msg = "当前网络不给力";
		}
		ToastUtils.showShort(msg);
	}

	/**
	 * 添加音频点击事件
	 */
	private static class AudioClickListener implements View.OnClickListener {
		/**
		 * Holds the adapter explicitly so each row's click carries its own URL, position and views
		 * into onAudioClick.
		 */
		private String url;
		private int pos;
		private InfoListAdapter adapter;
		private ImageView imgview;
		private TextView textview;

		public AudioClickListener(InfoListAdapter adapter, String url, int pos, ImageView imgview, TextView textview) {
			this.adapter = adapter;
			this.url = url;
			this.pos = pos;
			this.imgview = imgview;
			this.textview = textview;
		}

		@Override
		public void onClick(View view) {
			adapter.onAudioClick(url, pos, imgview, textview, view);
		}
	}

	/**
	 * 暂停音频播放
	 */
	public void pauseAudio() {
		// Acts only while audio is playing. Setting playstate to 2 lets the next click on the same
		// row resume, and since isVideoShow stays set, a redraw shows the paused icon and frozen
		// progress.
		if (player != null) {
			if (player.isPlaying()) {
				player.pause();
				playstate = 2;
				stopTimer();
			}
		}
	}

	/**
	 * 发现页面更多点击事件
	 */
	public void setMoreClickListener(onMoreClickListener listener) {
		// Must be set before a column row's "more" button is clicked.
		mListener = listener;
	}

	/**
	 * Receives the resource id of the column whose "more" button was clicked.
	 */
	public interface onMoreClickListener {
		void onMoreClick(String columnId);
	}
}
