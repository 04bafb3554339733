/*
 * Binds a mixed list in which each BellResult.BellBean becomes a ringtone row and any other
 * element becomes a native ad slot. Tapping a row opens BellStartActivity with the bean. The tools
 * icon slides a small panel in or out. From that panel the audio can be downloaded and handed to
 * BellSetActivity, or a web page keyed by the bell id can be opened. start and stop share one
 * MediaPlayer field plus the icon of the playing row, so starting a new row first resets the
 * previous row's icon.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.activity.bell.BellSetActivity;
import com.bribero.activity.bell.BellStartActivity;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.ad.AdManager;
import com.bribero.bean.BellResult;
import com.bribero.enums.AdLocation;
import com.bribero.plugin.MyWebViewActivity;
import com.bribero.util.FileUtils;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 铃声列表适配器
 */
public class BellItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	static final int TYPE_DATA = 0;	//表示铃声数据
	static final int TYPE_AD = 1;		//表示广告数据
	private List<Object> list;
	private Activity context;

	/**
	 * Player shared by start and stop; stop releases it and sets it to null, and start always
	 * replaces it with a new instance.
	 */
	private MediaPlayer mp3;
	/**
	 * Play/pause icon of the row last passed to start, kept so the next start can switch it back
	 * to the play image.
	 */
	private ImageView currentView;
	private int currentIndex;
	private FileUtils fileUtils;

	public BellItemAdapter(List<Object> list, Activity context) {
		this.list = list;
		this.context = context;
		mp3 = new MediaPlayer();
		fileUtils = new FileUtils(context);
	}

	@Override
	public int getItemCount() {
		if(list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Only BellBean entries get TYPE_DATA; any other entry gets position + 1, which is at
		// least 1 and so never equals TYPE_DATA. For example, an ad at position 3 reports type 4
		// and is built as an AdViewHolder. Because every ad position has its own type,
		// RecyclerView reuses an ad holder only for that same position.
		return (list.get(position) instanceof BellResult.BellBean?TYPE_DATA:position + 1);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The type check matches getItemViewType: only BellBean positions are given a
		// CustomViewHolder, so the cast of the list element below holds.
		if(holder instanceof CustomViewHolder) {
			final CustomViewHolder viewHolder = (CustomViewHolder) holder;
			final BellResult.BellBean wks = (BellResult.BellBean)list.get(position);
			// The icon is loaded only when a URL is present; otherwise a recycled holder keeps
			// whatever image it last showed.
			if(StringUtil.isNotEmpty(wks.getImgUrl())) {
				ImageShowUtil.getInstance().showBellIcon(context, viewHolder.item_bell_icon, wks.getImgUrl());
			}
			viewHolder.item_bell_title.setText(StringUtil.getValue(wks.getTitle()));
			viewHolder.item_bell_singer.setText(StringUtil.getValue(wks.getSinger()));
			viewHolder.item_bell_duration.setText(StringUtil.getValue(wks.getDuration()) + "秒");
			viewHolder.item_bell_listencount.setText(NumberUtil.getReadNum(wks.getListencount()));
			viewHolder.item_bell_aword.setText(StringUtil.getValue(wks.getAword()));
			// The same AdManager flag drives both icons: when it is true, the play icon and the
			// tools icon are both hidden, so the tools panel cannot be opened from this row.
			if(AdManager.isShow(context,AdLocation.AD_ADMOB_BELL_OPEN)){
				viewHolder.item_bell_start.setVisibility(View.GONE);
			}else{
				viewHolder.item_bell_start.setVisibility(View.VISIBLE);
			}
			if(AdManager.isShow(context,AdLocation.AD_ADMOB_BELL_OPEN)){
				viewHolder.item_bell_tools.setVisibility(View.GONE);
			}else{
				viewHolder.item_bell_tools.setVisibility(View.VISIBLE);
			}
			viewHolder.item_bell_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.putExtra("wks", wks);
					intent.setClass(context, BellStartActivity.class);
					context.startActivity(intent);
				}
			});
			// Holders are recycled, so the panel is collapsed on every bind; otherwise a panel
			// opened on one row would appear already open on another bell.
			viewHolder.item_bell_tool_layout.setVisibility(View.GONE);
			viewHolder.item_bell_tools.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The current visibility picks the direction. show and close change visibility
					// only after a 100 ms delay, so two taps within that delay both read the old
					// state.
					if(viewHolder.item_bell_tool_layout.getVisibility() == View.VISIBLE) {
						close(viewHolder.item_bell_tool_layout);
					}else {
						show(viewHolder.item_bell_tool_layout);
					}
				}
			});
			viewHolder.item_bell_tool_bell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The file goes under OUT_SDPATH + "bribero/bell/" and is named "bell_tmp"
					// plus the audio URL's extension. For example, ".../song.mp3" becomes
					// "bell_tmp.mp3", so every download with the same extension reuses one file.
					// The URL must contain a dot, or substring(-1) throws.
					StringBuilder sb = new StringBuilder(FileUtils.OUT_SDPATH);
					sb.append("bribero/bell/");
					String outPath = "bell_tmp" + wks.getAudioUrl().substring(wks.getAudioUrl().lastIndexOf("."));
					MyHttpUtil.downloadTTF(wks.getAudioUrl(), sb.toString(),
							outPath, new MyHttpUtil.HttpFileBack() {
								@Override
								public void success(File file) {
									Intent intent = new Intent(context, BellSetActivity.class);
									intent.putExtra("path", file.getAbsolutePath());
									intent.putExtra("title", wks.getTitle());
									context.startActivity(intent);
								}

								@Override
								public void error(final String msg) {
									LogUtil.w(msg);
									// runOnUiThread puts the toast on the main thread whatever
									// thread calls error.
									context.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
										}
									});
								}
							});
				}
			});
			viewHolder.item_bell_tool_cl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The panel entry and the item_bell_cl text both lead to the same setCl page
					// for this bell's id.
					setCl(wks.getId());
				}
			});
			viewHolder.item_bell_cl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setCl(wks.getId());
				}
			});
		}else {
			// Any holder that is not a CustomViewHolder was built by onCreateViewHolder for a
			// non-zero type, so it is always an AdViewHolder. The ad utility receives the whole
			// list and the position.
			AdViewHolder adHolder = (AdViewHolder) holder;
			AdInfoViewBiddingUtil.showAd(context,list,position,adHolder.item_naitve_ad_layout,AdLocation.AD_ADMOB_BELL_XXL);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		if(viewType == TYPE_DATA){
			// attachToRoot is false because RecyclerView adds the item view to the parent itself.
			return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bell_list, parent, false));
		}else{
			return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad_layout, parent, false));
		}
	}

	/**
	 * Looks up each row's views once per inflated layout, so binding only sets values and
	 * listeners.
	 */
	class CustomViewHolder extends RecyclerView.ViewHolder {
		ImageView item_bell_icon;
		ImageView item_bell_start;
		ImageView item_bell_tools;
		TextView item_bell_title;
		TextView item_bell_singer;
		TextView item_bell_duration;
		TextView item_bell_listencount;
		TextView item_bell_aword;
		TextView item_bell_cl;
		RelativeLayout item_bell_layout;
		LinearLayout item_bell_tool_layout;
		LinearLayout item_bell_tool_bell;
		LinearLayout item_bell_tool_cl;

		public CustomViewHolder(View view) {
			super(view);
			item_bell_icon 			= (ImageView) 		view.findViewById(R.id.item_bell_icon);
			item_bell_start 		= (ImageView) 		view.findViewById(R.id.item_bell_start);
			item_bell_tools			= (ImageView) 		view.findViewById(R.id.item_bell_tools);
			item_bell_title 		= (TextView) 		view.findViewById(R.id.item_bell_title);
			item_bell_singer 		= (TextView)		view.findViewById(R.id.item_bell_singer);
			item_bell_duration 		= (TextView)		view.findViewById(R.id.item_bell_duration);
			item_bell_listencount 	= (TextView)		view.findViewById(R.id.item_bell_listencount);
			item_bell_aword 		= (TextView)		view.findViewById(R.id.item_bell_aword);
			item_bell_cl 			= (TextView)		view.findViewById(R.id.item_bell_cl);
			item_bell_layout 		= (RelativeLayout) 	view.findViewById(R.id.item_bell_layout);
			item_bell_tool_layout	= (LinearLayout)	view.findViewById(R.id.item_bell_tool_layout);
			item_bell_tool_bell		= (LinearLayout)	view.findViewById(R.id.item_bell_tool_bell);
			item_bell_tool_cl		= (LinearLayout)	view.findViewById(R.id.item_bell_tool_cl);
		}
	}

	/**
	 * Resets the previous row's icon, creates a new player, then marks this row as playing before
	 * loading the URL. Playback begins in onPrepared once asynchronous preparation ends. On
	 * completion, stop releases the player and restores this row's icon. If setDataSource throws
	 * IOException, the trace is printed and nothing plays.
	 */
	public void start(final CustomViewHolder viewHolder, final int index, final BellResult.BellBean bean) {
		if(currentView != null) {
			currentView.setImageResource(R.drawable.ic_bell_start);
		}
		mp3 = new MediaPlayer();
		viewHolder.item_bell_start.setImageResource(R.drawable.ic_bell_pause);
		currentView = viewHolder.item_bell_start;
		currentIndex = index;
		try {
			mp3.setDataSource(bean.getAudioUrl());
			mp3.prepareAsync();
			mp3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.start();
				}
			});
			mp3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					stop(viewHolder);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The null check makes a second call return early, since the first call released the player
	 * and cleared the field. Only the given holder's icon is reset.
	 */
	public void stop(final CustomViewHolder viewHolder) {
		if(mp3 == null) {
			return;
		}
		mp3.stop();
		mp3.release();
		mp3 = null;
		viewHolder.item_bell_start.setImageResource(R.drawable.ic_bell_start);
	}

	/**
	 * Walks down the ContextWrapper chain until it reaches an Activity. It returns null for a null
	 * context or when no Activity is found.
	 */
	private static Activity scanForActivity(Context cont) {
		if(cont == null)
			return null;
		else if(cont instanceof Activity)
			return (Activity)cont;
		else if(cont instanceof ContextWrapper)
			return scanForActivity(((ContextWrapper)cont).getBaseContext());

		return null;
	}

	/**
	 * 显示工具布局
	 */
	public void show(final LinearLayout ctrlLayout) {
		// The panel slides from one of its own widths to the right back to its place in 100 ms.
		// Visibility is set to VISIBLE before the animation starts so the slide can be drawn, and
		// both happen after a 100 ms post.
		final TranslateAnimation ctrlAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF,
				1.0f,
				TranslateAnimation.RELATIVE_TO_SELF,
				0.0f,
				TranslateAnimation.RELATIVE_TO_SELF,
				0.0f,
				TranslateAnimation.RELATIVE_TO_SELF,
				0.0f);
		ctrlAnimation.setDuration(100);
		ctrlLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				ctrlLayout.setVisibility(View.VISIBLE);
				ctrlLayout.startAnimation(ctrlAnimation);
			}
		}, 100);

	}

	/**
	 * 关闭工具布局
	 */
	public void close(final LinearLayout ctrlLayout) {
		// Mirrors show, moving from the panel's place to one width right. Here visibility is set
		// to GONE before the animation is started, and both run after a 100 ms post.
		final TranslateAnimation ctrlAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF,
				0.0f,
				TranslateAnimation.RELATIVE_TO_SELF,
				1.0f,
				TranslateAnimation.RELATIVE_TO_SELF,
				0.0f,
				TranslateAnimation.RELATIVE_TO_SELF,
				0.0f);
		ctrlAnimation.setDuration(100);
		ctrlLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				ctrlLayout.setVisibility(View.GONE);
				ctrlLayout.startAnimation(ctrlAnimation);
			}
		}, 100);
	}

	/**
	 * wno is appended as-is as the query value of the page URL, which MyWebViewActivity receives
	 * under the "url" extra.
	 */
	public void setCl(String wno) {
		Intent intent = new Intent();
		intent.putExtra("url", "https://iring.diyring.cc/friend/YOUR_PARTNER_ID?wno="+ wno);
		intent.setClass(context, MyWebViewActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Holds the container that AdInfoViewBiddingUtil fills with the ad for this position.
	 */
	class AdViewHolder extends RecyclerView.ViewHolder {
		ViewGroup item_naitve_ad_layout;

		public AdViewHolder(View view) {
			super(view);
			item_naitve_ad_layout = (ViewGroup) view.findViewById(R.id.item_naitve_ad_layout);

		}
	}
}
