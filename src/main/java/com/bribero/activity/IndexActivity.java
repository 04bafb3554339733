/*
 * Runs the launch screen. On first creation it waits for the privacy prompt to be accepted if
 * needed, then shows a fading slogan and starts several requests: server settings, ad settings, a
 * preview config and font type lists, caching the results in SpUtil or static Content fields. Only
 * the ad-settings reply moves the flow on: it initialises AdManager and calls initOpenAd, which
 * picks one splash-ad provider in a fixed order and falls through to the next when one reports no
 * ad. Two delayed runnables on jumpHandler lead to IndexJumpUtil.indexJump: jumpMain after 2 s,
 * and a 6 s fallback that is skipped once isDefaultJump has been cleared. The lifecycle callbacks
 * forward pause, resume and destroy to whichever ad view was created.
 */
package com.bribero.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONArray;
import com.huawei.hms.ads.splash.SplashView;
import com.bribero.activity.base.BaseActivity;
import com.bribero.ad.AdManager;
import com.bribero.ad.AdOpenViewBiddingUtil;
import com.bribero.ad.admob.ADMOBOpenView;
import com.bribero.ad.adscope.ADSCOPEOpenView;
import com.bribero.ad.cjmoblie.CJMOBLIEOpenView;
import com.bribero.ad.hw.HWOpenView;
import com.bribero.ad.menta.MentaOpenView;
import com.bribero.ad.topon.ToponOpenView;
import com.bribero.bean.Setting;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AuthorId;
import com.bribero.util.ActivityUtil;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.IndexJumpUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.OAIDUtil;
import com.bribero.util.PermissionUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexActivity extends AppCompatActivity {
	/**
	 * Filled in init() by parsing Build.VERSION.SDK, the API level as a string; it is static, so
	 * every instance shares it.
	 */
	public static int version;// 当前安卓版本
	private ViewGroup adview;
	private ViewGroup adscopeAdView;
	private TextView index_jump_msg;
	private SplashView splashView;
	public boolean flag = false;
	private ImageView logo;
	private ImageView index_text;
	private PermissionUtil permissionUtil;
	private AdOpenViewBiddingUtil adOpenViewUtil;

	private ToponOpenView toponOpenView;
	private MentaOpenView mentaOpenView;
	private HWOpenView hwOpenView;
	private CJMOBLIEOpenView cjmoblieOpenView;
	private ADSCOPEOpenView adscopeOpenView;
	private ADMOBOpenView admobOpenView;
	private Map<String, String> adMap;
	/**
	 * Built on the thread that creates the activity, so both the 2 s jump and the 6 s fallback run
	 * on that thread's looper.
	 */
	private Handler jumpHandler = new Handler();
	/**
	 * Cleared when an ad reports it is showing, in onPause, and in jumpMain; once false, the 6 s
	 * fallback does nothing. Accepting the privacy prompt sets it back to true.
	 */
	private boolean isDefaultJump = true;
	/**
	 * Static across instances: set by the first notifiJump and cleared in onDestroy, so while an
	 * earlier IndexActivity is alive a new one skips the splash entirely.
	 */
	protected static boolean IS_RUN = false;
	/**
	 * Each of these four flags is turned off when its provider reports no ad. The recursive
	 * initOpenAd call then skips that branch and tries the next one.
	 */
	private boolean showMenta = true;
	private boolean showTopon = true;
	private boolean showCJMoble = true;
	private boolean showADScope = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		// The layout is already set before this check; a second launch forwards at once and starts
		// no requests or timers.
		if(notifiJump()){
			return;
		}
		// Until the privacy prompt is accepted, no settings, ads or fallback timer start.
		// Accepting later calls init() and then defaultJumpMain.
		if(!SpUtil.getInstance(this).read("key_secret", false)) {
			showSecret();
		} else {
			init();
			defaultJumpMain();
		}
	}

	public void init() {
		version = Integer.parseInt(Build.VERSION.SDK);
		adview = (ViewGroup) findViewById(R.id.index_adview);
		adscopeAdView = findViewById(R.id.adscope_adview);
		logo = (ImageView) findViewById(R.id.index_logo);
		index_text = (ImageView) findViewById(R.id.index_text);
		splashView = findViewById(R.id.splash_ad_view);
		showTitle();
		OAIDUtil.getOaid(this);
		// The registration id arrives asynchronously, possibly after the screen has moved on, and
		// is only stored for later readers.
		MobPush.getRegistrationId(new MobPushCallback<String>() {
			@Override
			public void onCallback(String rid) {
				SpUtil.getInstance(IndexActivity.this).write("key_mob_register_id", rid);
			}
		});
		// The three request groups run concurrently. Only the initAdSetting callback decides when
		// the splash ends.
		getSetting();
		initAdSetting();
		fontTypeList();
	}

	/**
	 * 获取配置
	 */
	public void getSetting() {
		Map<String, String> param = new HashMap<String, String>();
		try {
			// If the package lookup fails, the request is still sent, just without a versionCode
			// parameter.
			int localVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
			param.put("versionCode", StringUtil.getValue(localVersionCode));
		} catch (PackageManager.NameNotFoundException e) {
		}
		MyHttpUtil.post(this, URLConfig.URL_SETTING_All, param, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String json) {
				if(json != null) {
					JSONUtil.Result result = JSONUtil.getResult(json);
					if(result.success) {
						// Each known Setting id maps to fixed storage; unlisted ids fall into
						// default and are ignored. Flags use "state != 0", so id 12 with state 1
						// stores is_open_pay_key = true, and state 0 stores false.
						List<Setting> settings = JSONUtil.getSetting(JSONArray.parseArray(result.data));
						if(settings != null) {
							for(Setting setting : settings) {
								switch (setting.getId()) {
									case 1:
										SpUtil.getInstance(IndexActivity.this).write("yunspace", setting.getState() != 0);
										break;
									case 8:
										SpUtil.getInstance(IndexActivity.this).write("is_open_oppo_guide_key", setting.getState() != 0);
										break;
									case 9:
										SpUtil.getInstance(IndexActivity.this).write("is_open_huawei_guide_key", setting.getState() != 0);
										break;
									case 12:
										SpUtil.getInstance(IndexActivity.this).write("is_open_pay_key", setting.getState() != 0);
										break;
									case 13:
										SpUtil.getInstance(IndexActivity.this).write("is_open_sign_pay_key", setting.getState() != 0);
										break;
									case 18:
										SpUtil.getInstance(IndexActivity.this).write("is_oppo_change_path_key", setting.getRemark());
										break;
									case 19:
										SpUtil.getInstance(IndexActivity.this).write("is_sanji_online_key", setting.getState() != 0);
										break;
									case 24: // 铃声开关、渠道
										SpUtil.getInstance(IndexActivity.this).write("is_open_bell_key", setting.getState() != 0);
										SpUtil.getInstance(IndexActivity.this).write("channel_open_bell_key", setting.getChannel());
										break;
									case 27:
										SpUtil.getInstance(IndexActivity.this).write("is_open_vivo_guide_key", setting.getState() != 0);
										break;
									case 29: // 导入系统字体开关、渠道
										SpUtil.getInstance(IndexActivity.this).write("is_open_font_import", setting.getState() != 0);
										SpUtil.getInstance(IndexActivity.this).write("channel_open_font_import", setting.getChannel());
										break;
									case 30: // 圈子下载次数
										// The remark text goes through NumberUtil.getIntValue
										// before being stored as a count; cases 33 and 37 work the
										// same way.
										SpUtil.getInstance(IndexActivity.this).write("club_download_count_key", NumberUtil.getIntValue(setting.getRemark()));
										break;
									case 31: // 圈子置顶
										SpUtil.getInstance(IndexActivity.this).write("is_open_club_message_top", setting.getState() != 0);
										break;
									case 32: // 金币购买开关
										SpUtil.getInstance(IndexActivity.this).write("is_open_font_gold_buy_key", setting.getState() != 0);
										break;
									case 33: // 激励视频次数
										SpUtil.getInstance(IndexActivity.this).write("ad_reward_count_key", NumberUtil.getIntValue(setting.getRemark()));
										break;
									case 34: // 签到字体设计开关
										SpUtil.getInstance(IndexActivity.this).write("is_open_sign_design_KEY", setting.getState() != 0);
										break;
									case 35: // 首页签到开关
										SpUtil.getInstance(IndexActivity.this).write("is_open_index_sign_key", setting.getState() != 0);
										break;
									case 36: // 视频壁纸开关
										SpUtil.getInstance(IndexActivity.this).write("is_open_video_wallpaper_key", setting.getState() != 0);
										break;
									case 37: // 弹窗次数、渠道
										SpUtil.getInstance(IndexActivity.this).write("dialog_count_key", NumberUtil.getIntValue(setting.getRemark()));
										SpUtil.getInstance(IndexActivity.this).write("dialog_count_channel_key", setting.getChannel());
										break;
									case 39: // 通过广告竞价顺序展示广告
										SpUtil.getInstance(IndexActivity.this).write("is_bidding_openview_key", setting.getState() != 0);
										SpUtil.getInstance(IndexActivity.this).write("is_bidding_openview_channel_key", setting.getChannel());
										break;
									case 40:
										SpUtil.getInstance(IndexActivity.this).write("is_open_limeberry_recomment_key", setting.getState() != 0);
										SpUtil.getInstance(IndexActivity.this).write("is_open_limeberry_recomment_channel_key", setting.getChannel());
										break;
									case 41:
										// Ids 41, 43 and 44 write static Content fields rather
										// than SpUtil, so those values last only for the current
										// process.
										Content.TXY_WHITE_LIST_CONTENT = setting.getRemark();
										break;
									case 42:
										SpUtil.getInstance(IndexActivity.this).write("is_ad_image_upload_key", setting.getState() != 0);
										SpUtil.getInstance(IndexActivity.this).write("is_ad_image_upload_channel_key", setting.getChannel());
										break;
									case 43:
										Content.OPEN_XXL_PRELOAD = setting.getState() != 0;
										break;
									case 44:
										Content.OPEN_SCROLLED_CHANGE_BANNER = setting.getState() != 0;
										break;
									default:
										break;
								}
							}
						}
					}
				}
			}

			@Override
			public void fail(String json) {
			}
		});

		MyHttpUtil.post(this, URLConfig.URL_SETTING_PREVIEW, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String json) {
				if(!StringUtil.isEmpty(json)) {
					// The raw preview response is cached under the key "1" whenever it is
					// non-empty, without checking its success field.
					SpUtil.getInstance(IndexActivity.this).write("1", json);
				}
			}

			@Override
			public void fail(String json) {
			}
		});
	}

	/**
	 * 获取字体类型列表
	 */
	public void fontTypeList() {
		MyHttpUtil.post(this, URLConfig.URL_FONTTYPE_LIST, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String json) {
				if(!StringUtil.isEmpty(json)) {
					SpUtil.getInstance(IndexActivity.this).write("key_fonttype_list", json);
				}
			}

			@Override
			public void fail(String json) {
			}
		});

		Map<String, String> param = new HashMap<String, String>();
		param.put("cid", AuthorId.SANJI.id);
		MyHttpUtil.post(this, URLConfig.URL_FONTTYPE_LIST_CID, param, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String json) {
				JSONUtil.Result result = JSONUtil.getResult(json);
				if(result.success) {
					// The key is suffixed with the SANJI id, so readers must append the same id to
					// find this list.
					SpUtil.getInstance(IndexActivity.this).write("key_fonttype_list_cid" + AuthorId.SANJI.id, result.data);
				}
			}

			@Override
			public void fail(String json) {
			}
		});
	}


	@Override
	public void onResume(){
		super.onResume();
		// The ADSCOPE and ADMOB views have jumping turned off in onPause. Here it is turned back
		// on, and checkJump lets the view decide whether to leave now that the screen is back in
		// front.
		if(AdManager.isShow(this, AdLocation.AD_ADSCOPE_OPEN_VIEW)){
			if(adscopeOpenView != null) {
				adscopeOpenView.needJumpMain = true;
				adscopeOpenView.checkJump();
			}
		}
		if(AdManager.isShow(this, AdLocation.AD_ADMOB_KP)){
			if(admobOpenView != null) {
				admobOpenView.needJumpMain = true;
				admobOpenView.checkJump();
			}
		}
		if(cjmoblieOpenView != null){
			cjmoblieOpenView.resume();
		}
		// Mirrors onPause: the HW view is told it is no longer paused and is asked to jump.
		if(hwOpenView != null) {
			hwOpenView.hasPaused = false;
			hwOpenView.jump();
		}
		if(adOpenViewUtil != null){
			adOpenViewUtil.resume();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Once the screen has been left, for example when SecretActivity or an ad's target opens,
		// the 6 s fallback stays disabled even after returning.
		isDefaultJump = false;
		if(AdManager.isShow(this, AdLocation.AD_ADSCOPE_OPEN_VIEW)){
			if(adscopeOpenView != null) {
				adscopeOpenView.needJumpMain = false;
			}
		}
		if(AdManager.isShow(this, AdLocation.AD_ADMOB_KP)){
			if(admobOpenView != null) {
				admobOpenView.needJumpMain = false;
			}
		}
		if(cjmoblieOpenView != null){
			cjmoblieOpenView.pause();
		}
		if(hwOpenView != null) {
			hwOpenView.hasPaused = true;
		}
		if(adOpenViewUtil != null){
			adOpenViewUtil.pause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		IS_RUN = false;
		if(AdManager.isShow(this, AdLocation.AD_ADMOB_KP)) {
			// The underlying splash ad is released and the reference dropped so it is not released
			// twice.
			if(admobOpenView != null && admobOpenView.adSuyiSplashAd != null){//释放资源
				admobOpenView.adSuyiSplashAd.release();
				admobOpenView.adSuyiSplashAd =null;
			}
		}

		if(mentaOpenView != null){
			// destory is called statically on MentaOpenView; the instance check only confirms a
			// Menta ad was set up.
			MentaOpenView.destory();
		}
		if(cjmoblieOpenView != null) {
			cjmoblieOpenView.destroy();
		}
		if(hwOpenView != null && splashView != null) {
			splashView.destroyView();
		}
		if(adOpenViewUtil != null) {
			adOpenViewUtil.destory();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home are consumed here, so these keys cannot close the splash screen through
		// this activity.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_HOME:
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 开屏广告初始化
	 */
	public void initOpenAd() {
		// Test phones skip all splash ads and take the normal 2 s jump.
		if(ActivityUtil.isTestPhone(this)){
			jumpMain();
			return ;
		}
		// Bidding mode takes precedence over every single-provider branch. The load is posted to
		// adview so it runs on a later pass of the UI queue, and the util then owns the jump (see
		// defaultJumpMain).
		if(AdManager.isShow(this, AdLocation.AD_OPENVIEW_BINDDING_STATE)){
			adview.post(new Runnable() {
				@Override
				public void run() {
					adOpenViewUtil = new AdOpenViewBiddingUtil(IndexActivity.this);
					adOpenViewUtil.loadAd(adview);
				}
			});
		} else if("hw".equals(Content.getChannel(this)) && AdManager.isShow(this, AdLocation.AD_HW_OPEN_VIEW)) {
			// On the "hw" channel the HW ad uses its own splashView. Its callback ignores the
			// result, so there is no fall-through to other providers from here.
			splashView.setVisibility(View.VISIBLE);
			hwOpenView = new HWOpenView(this);
			hwOpenView.loadAd(splashView, new HWOpenView.ADLoadEvent() {
				@Override
				public void show(boolean show) {
				}
			});
		} else if(showMenta && AdManager.isShow(this, "hw".equals(Content.getChannel(this))&& !AdManager.isShow(this, AdLocation.AD_HW_MENTA_OPEN_VIEW)?AdLocation.AD_HW_OPEN_VIEW:AdLocation.AD_MENTA_OPEN_VIEW)) {
			// The placement is computed the same way as in the condition: channel "hw" with
			// AD_HW_MENTA_OPEN_VIEW off gives AD_HW_OPEN_VIEW; any other case gives
			// AD_MENTA_OPEN_VIEW.
			mentaOpenView = new MentaOpenView(this, "hw".equals(Content.getChannel(this))&& !AdManager.isShow(this, AdLocation.AD_HW_MENTA_OPEN_VIEW)?AdLocation.AD_HW_OPEN_VIEW:AdLocation.AD_MENTA_OPEN_VIEW, new MentaOpenView.ADLoadEvent() {
				@Override
				public void show(boolean show) {
					// Example: Menta reports no ad, so showMenta becomes false and initOpenAd runs
					// again. If CJMoble is enabled it loads next; if every provider fails and
					// AD_ADMOB_KP is off, the chain ends in jumpMain.
					if(!show) {
						showMenta = false;
						initOpenAd();
					} else {
						isDefaultJump = false;
					}
				}
			});
			mentaOpenView.loadOpenViewAd(adview);
		} else if(showCJMoble && AdManager.isShow(this, AdLocation.AD_CJMOBLIE_OPEN_VIEW)) {
			cjmoblieOpenView = new CJMOBLIEOpenView(this);
			cjmoblieOpenView.loadOpenViewAd(adview, new CJMOBLIEOpenView.ADLoadEvent() {
				@Override
				public void show(boolean show) {
					if(!show) {
						showCJMoble = false;
						initOpenAd();
					} else {
						isDefaultJump = false;
					}
				}
			});
		} else if(showTopon && AdManager.isShow(this, AdLocation.AD_TOPON_OPEN_VIEW)) {
			toponOpenView = new ToponOpenView(this, new ToponOpenView.ADLoadEvent() {
				@Override
				public void show(boolean show) {
					if(!show) {
						showTopon = false;
						initOpenAd();
					} else {
						isDefaultJump = false;
					}
				}
			});
			toponOpenView.loadOpenViewAd(adview);
		}  else if(showADScope && AdManager.isShow(this, AdLocation.AD_ADSCOPE_OPEN_VIEW)) {
			adscopeOpenView = new ADSCOPEOpenView(this);
			if(adscopeOpenView != null){
				// ADSCOPE renders into its own adscopeAdView container, not adview.
				adscopeOpenView.loadOpenViewAd(adscopeAdView, new ADSCOPEOpenView.ADLoadEvent() {
					@Override
					public void show(boolean show) {
						if(!show) {
							showADScope = false;
							initOpenAd();
						} else {
							isDefaultJump = false;
						}
					}
				});
			}
		}  else if(AdManager.isShow(this, AdLocation.AD_ADMOB_KP)) {
			admobOpenView = new ADMOBOpenView(this);
			adview.post(new Runnable() {
				@Override
				public void run() {
					// Only a successful show is handled here. If no ad appears, the 6 s fallback
					// is what moves the flow on.
					admobOpenView.loadOpenViewAd(adview, new ADMOBOpenView.ADLoadEvent() {
						@Override
						public void show(boolean show) {
							if(show) {
								isDefaultJump = false;
							}
						}
					});
				}
			});
		}else{
			// No provider is enabled, so the normal 2 s jump is used.
			jumpMain();
		}
	}

	public void initAdSetting() {
		// 广告设置
		Map<String, String> param = new HashMap<String, String>();
		try {
			int localVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
			param.put("versionCode", StringUtil.getValue(localVersionCode));
		} catch (PackageManager.NameNotFoundException e) {
		}
		// The cid from LoginUtil goes with the version code, so ad settings can differ per user
		// and app version.
		param.put("cid", LoginUtil.getCidForString(this));
		MyHttpUtil.post(this, URLConfig.URL_AD_SETTING, param, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String json) {
				try {
					JSONUtil.Result result = JSONUtil.getResult(json);
					if(result.success && StringUtil.isNotEmpty(result.data)) {
						// AdManager is initialised from this reply before initOpenAd queries its
						// isShow flags.
						AdManager.init(result.data);
						initOpenAd();
						return;
					}
					// Success without data, a parse exception, or a failed request all fall back
					// to jumpMain, so the splash still ends.
					jumpMain();
				} catch (Exception e) {
					jumpMain();
					e.printStackTrace();
				}
			}

			@Override
			public void fail(String json) {
				jumpMain();
			}
		});
	}

	public void jumpMain(){
		// Clearing the flag keeps the 6 s fallback from causing a second indexJump. The 2000 ms
		// delay matches the slogan fade length set in showTitle.
		isDefaultJump = false;
		jumpHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				IndexJumpUtil.indexJump(IndexActivity.this);
			}
		}, 2000);
	}

	/**
	 * 默认跳转
	 */
	public void defaultJumpMain() {
		jumpHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// When the bidding util exists, it handles the jump itself, so the fallback does
				// nothing.
				if(adOpenViewUtil != null){
					return;
				}
				// Example: no ad has reported showing and the screen was never paused, so
				// isDefaultJump is still true. If adview has fewer than three children at the 6 s
				// mark, the fallback jumps.
				if(isDefaultJump && adview.getChildCount() < 3) {
					LogUtil.w("defaultJumpMain");
					IndexJumpUtil.indexJump(IndexActivity.this);
				}
			}
		}, 6 * 1000);
	}

	/**
	 * 显示隐私协议
	 */
	public void showSecret() {
		// SecretActivity opens after 100 ms with key_secret_alert reset to false. Opening it
		// pauses this screen, which clears isDefaultJump.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				SpUtil.getInstance(IndexActivity.this).write("key_secret_alert", false);
				startActivity(new Intent(IndexActivity.this, SecretActivity.class));
			}
		}, 100L);
		// The listener is kept on the EventUtil singleton, and each showSecret call registers a
		// new one.
		EventUtil.getInstance().setSecretEvent(new EventUtil.SecretEvent() {
			@Override
			public void yes() {
				if(EventUtil.getInstance().secretAdEvent != null) {
					EventUtil.getInstance().secretAdEvent.init();
				}
				init();
				// Restored because onPause cleared it while SecretActivity covered this screen;
				// without it, the new 6 s fallback would never fire.
				isDefaultJump = true;
				defaultJumpMain();
			}

			@Override
			public void no() {
				DialogUtil.alert(IndexActivity.this, "温馨提示", R.string.secret_no_alert, "再次查看", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// "View again" runs showSecret once more, which reopens SecretActivity and
						// registers a fresh listener.
						showSecret();
					}
				}, "退出应用", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Quitting calls BaseActivity.exit and then finishes this screen too.
						BaseActivity.exit();
						finish();
					}
				});
			}
		});
	}

	/**
	 * 已在运行时直接跳转
	 */
	private boolean notifiJump() {
		// When IS_RUN is true, an earlier instance is still alive. This one forwards immediately
		// without setting up views, ads or timers.
		if(IS_RUN){
			IndexJumpUtil.indexJump(IndexActivity.this);
			return true;
		} else {
			IS_RUN = true;
			return false;
		}
	}

	/**
	 * 显示标语
	 */
	private void showTitle() {
		// The slogan fades from transparent to opaque over 2000 ms.
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(2000);
		index_text.startAnimation(aa);
	}
}
