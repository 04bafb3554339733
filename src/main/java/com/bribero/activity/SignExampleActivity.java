/*
 * Shows one sign example passed in the launching intent as a "signExample" extra: its texts and
 * prices, an image banner, and a looping video that the play button swaps in over the banner.
 * onCreate fills the views and builds the player, then asks the server for a setting whose reply
 * sets isPay, then starts the banner. Submitting a name checks login, name presence, name length
 * and isPay. Only when isPay is true does a confirm dialog lead to pay(), which forwards the order
 * details to PayActivity. The player is released in onDestroy.
 */
package com.bribero.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.bribero.activity.base.BaseActivity;
import com.bribero.bean.SignExample;
import com.bribero.config.URLConfig;
import com.bribero.enums.OrdersType;
import com.bribero.plugin.BannerUtil;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.IconUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.PriceUtil;
import com.bribero.util.StringUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class SignExampleActivity extends BaseActivity {
	@ViewInject(id = R.id.signexample_video)
	private PlayerView signexample_video;
	@ViewInject(id = R.id.signexample_title)
	private TextView signexample_title;
	@ViewInject(id = R.id.signexample_name)
	private TextView signexample_name;
	@ViewInject(id = R.id.signexample_price)
	private TextView signexample_price;
	@ViewInject(id = R.id.signexample_price_show)
	private TextView signexample_price_show;
	@ViewInject(id = R.id.signexample_pay_name)
	private EditText signexample_pay_name;
	@ViewInject(click = "submit", id = R.id.signexample_pay_submit)
	private Button submit;
	@ViewInject(id = R.id.signexample_gold_layout)
	private LinearLayout signexample_gold_layout;
	@ViewInject(id = R.id.signexample_gold)
	private TextView signexample_gold;
	@ViewInject(id = R.id.signexample_author_icon)
	private ImageView signexample_author_icon;
	@ViewInject(id = R.id.signexample_author_name)
	private TextView signexample_author_name;
	@ViewInject(id = R.id.signexample_banner)
	private Banner banner;
	@ViewInject(click = "close", id = R.id.signexample_back)
	private ImageView signexample_back;
	@ViewInject(click = "play", id = R.id.signexample_play)
	private ImageView signexample_play;
	/**
	 * Null when the intent carries no "signExample" extra; then the views stay unfilled, no player
	 * is built and initBanner returns early.
	 */
	private SignExample signExample;
	private FileUtils fileUtils;
	private int index;
	/**
	 * Starts false and changes only when the setting request succeeds with a non-empty reply, so
	 * submit taps before that reply arrives get the notice dialog instead of the order
	 * confirmation.
	 */
	private boolean isPay = false;
	/**
	 * Play-button state: 1 means the banner is showing and the next tap starts the video; 2 means
	 * the video is showing and the next tap pauses it.
	 */
	private int type = 1;
	
	/**
	 * Built in initPlayView only when signExample is present, and released in onDestroy.
	 */
	private SimpleExoPlayer player;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signexample_pay);
		initData();
		initSetting();
		initBanner();
	}
	
	public void initData(){
		if(getIntent().getSerializableExtra("signExample") != null){
			signExample = (SignExample) getIntent().getSerializableExtra("signExample");
		}
		if(signExample != null){
			// Posted instead of run at once so the banner has been laid out and getWidth() is no
			// longer zero; the height becomes 70% of the width, e.g. width 1000 gives height 700.
			banner.postDelayed(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(banner.getWidth(),(int)(0.7*banner.getWidth()));
					banner.setLayoutParams(linearParams);
				}
			},0);
			// Sized from the banner's width rather than its own, so the video area matches the
			// banner and is centered in the parent.
			signexample_video.postDelayed(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(banner.getWidth(),(int)(0.7*banner.getWidth()));
					linearParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					signexample_video.setLayoutParams(linearParams);
				}
			},0);
			signexample_title.setText(signExample.getTitle());
			signexample_name.setText(signExample.getName());
			signexample_price.setText(NumberUtil.getPrice(signExample.getPrice()));
			signexample_price_show.setText(NumberUtil.getPrice(signExample.getPriceShow()));
			// ORs the strike-through flag into the existing paint flags, so the shown price
			// appears crossed out beside the actual price.
			signexample_price_show.setPaintFlags(signexample_price_show.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// When the looked-up value is zero or less, the whole row holding it is hidden instead
			// of showing the value.
			if(PriceUtil.getPrice(11) > 0){
				signexample_gold.setText(StringUtil.getValue(PriceUtil.getPrice(11)));
			}else{
				signexample_gold_layout.setVisibility(View.GONE);
			}
			IconUtil.getInstance(this).setIcon(currActivity,signExample.getIcon(),signexample_author_icon);
			signexample_author_name.setText(signExample.getAuthorName());
			initPlayView();
		}
		fileUtils = new FileUtils();
		// Ensures the directory exists on storage; fileUtils itself is not read again in this
		// class.
		FileUtils.createSDDir("bribero/signfile/");
	}
	
	public void initPlayView(){
		player = new SimpleExoPlayer.Builder(this).build();
		signexample_video.setPlayer(player);
		// REPEAT_MODE_ONE loops the single clip until play() pauses it.
		player.setRepeatMode(Player.REPEAT_MODE_ONE);
		// Every HTTP request for the clip carries a Referer header set from
		// Content.TXY_WHITE_LIST_CONTENT.
		DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setDefaultRequestProperties(Collections.<String, String>singletonMap("Referer", Content.TXY_WHITE_LIST_CONTENT));
		ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(signExample.getGifUrl()));
		player.setMediaSource(mediaSource);
		// prepare() only loads the media; playback begins when play() calls player.play().
		player.prepare();
		player.addListener(new Player.Listener(){
			@Override
			public void onIsPlayingChanged(boolean isPlaying) {
				// Hides the banner 300 ms after playback actually starts, so the banner keeps
				// covering the area while the clip is still loading.
				if(isPlaying){
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							banner.setVisibility(View.GONE);
						}
					}, 300);
				}
			}
		});
	}
	
	public void initBanner(){
		if(signExample == null){
			return;
		}
		// Slide order: the optional "imgUrl" extra first when non-empty, then the example's image,
		// png and icon URLs, rotating every 3000 ms.
		List<String> images = new ArrayList<>();
		if(StringUtil.isNotEmpty(getIntent().getStringExtra("imgUrl"))){
			images.add(getIntent().getStringExtra("imgUrl"));
		}
		images.add(signExample.getImgUrl());
		images.add(signExample.getPngUrl());
		images.add(signExample.getIconUrl());
		BannerUtil bannerUtil = new BannerUtil();
		bannerUtil.show(this,banner,images,3000L);
		// Banner taps are received but ignored.
		bannerUtil.setBannerClickListener(new BannerUtil.BannerClickListener() {
			@Override
			public void onClick(int position) {
			}
		});
	}
	
	public void submit(View view){
		if(LoginUtil.isNotLogin(this)){
			forward(LoginActivity.class);
			return;
		}
		// Trimmed only for the emptiness test; the length check and the text passed on use the raw
		// input, so surrounding spaces count toward the four characters.
		if(StringUtil.isEmpty(signexample_pay_name.getText().toString().trim())){
			toast("您还没有输入姓名");
			return;
		}
		// String length counts UTF-16 units, so four ordinary characters pass and a fifth is
		// rejected.
		if(signexample_pay_name.getText().toString().length() > 4){
			toast("您输入的字数超过4个");
			return;
		}
		// Without a true setting reply, shows a notice dialog whose single button does nothing.
		if(!isPay){
			DialogUtil.alert(currActivity, "系统提示", "签名系统维护中，请稍后再试！", "确认", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
				}
			});
		}else{
			// The confirm button is the only path to pay(); cancel just dismisses the dialog.
			DialogUtil.alert(currActivity, "订单确认", "您确认所需签名的姓名为：" + signexample_pay_name.getText().toString() + "?", "确认", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pay();
				}
			}, "取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}
	
	public void pay(){
		// fid is the example id cast to int and price is its price as text; remark carries the
		// name exactly as typed, and ordersType marks this as a sign-design order.
		Bundle bundle = new Bundle();
		bundle.putString("title","定制签名 - " + signexample_pay_name.getText().toString());
		bundle.putInt("fid", (int) signExample.getId());
		bundle.putString("price",String.valueOf(signExample.getPrice()));
		bundle.putString("subtitle",signExample.getTitle());
		bundle.putString("ordersType", OrdersType.ORDERS_TYPE_SIGN_DESIGN.code);
		bundle.putString("remark",signexample_pay_name.getText().toString());
		forward(PayActivity.class,bundle);
	}
	
	public void initSetting(){
		Map<String, String> params = new HashMap<>();
		// Requests setting 13; a successful non-empty reply goes through Boolean.parseBoolean, so
		// any text other than "true" (ignoring case) sets isPay to false, while a failure leaves
		// it unchanged.
		params.put("id",String.valueOf(13));
		MyHttpUtil.post(currActivity, URLConfig.URL_SETTING, params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String result) {
				if(!StringUtil.isEmpty(result)){
					isPay = Boolean.parseBoolean(result);
				}
			}
			@Override
			public void fail(String result) {
			}
		});
	}
	
	public void close(View view){
		finish();
	}
	
	public void play(View view){
		// Moving to state 2 shows the video and starts it; the banner is hidden later by the
		// player listener once playback begins.
		if(type == 1){
			signexample_video.setVisibility(View.VISIBLE);
			player.play();
			signexample_play.setImageResource(R.drawable.ic_image_white);
			type = 2;
		}else if(type == 2){
			// Moving back to state 1 pauses instead of stopping, so the next tap resumes from the
			// same position, and the banner reappears at once.
			signexample_video.setVisibility(View.GONE);
			player.pause();
			banner.setVisibility(View.VISIBLE);
			signexample_play.setImageResource(R.drawable.ic_pen);
			type = 1;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops first if still playing, then releases the player; player is null when no example
		// was passed.
		if(player != null){
			if(player.isPlaying()){
				player.stop();
			}
			player.release();
		}
	}
}
