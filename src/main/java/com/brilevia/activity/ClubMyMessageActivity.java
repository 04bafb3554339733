/*
 * Hosts three tabbed pages built from the intent's cid, plus two bottom panels opened by EventUtil
 * callbacks that fragments fire. One panel edits which of the letters r, f and g a message keeps
 * as its font condition and posts them. The other is a grid of backgrounds loaded for the
 * logged-in member. The fragment of the last scrolled page is kept in fragment and called by
 * reflection, first to load its data and later to receive the chosen background with the position
 * the event supplied. Returning from ClubMessageBgActivity with request code 0 reloads the grid.
 */
package com.brilevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.brilevia.bean.ClubMessage;
import com.brilevia.plugin.ClubMyMessageTabAdapter;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.adapter.ClubMessageBgPostAdapter;
import com.bribero.bean.ClubMessageBg;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.AlertUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.IndicatorUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 我的动态
 * 
 * 
 */
public class ClubMyMessageActivity extends BaseFragmentActivity {

	@ViewInject(click = "close", id = R.id.base_title_back)
	private ImageView base_title_back;
	@ViewInject(id = R.id.magic_indicator)
	private MagicIndicator magic_indicator;
	@ViewInject(id = R.id.my_message_pager)
	private ViewPager mViewPager;
	/**
	 * Fragment of the most recently scrolled page; null until the ViewPager first reports a
	 * scroll, and the target of both reflective calls.
	 */
	private Fragment fragment;
	// 设置
	private boolean settingShow;
	@ViewInject(id = R.id.my_message_candition_layout)
	private LinearLayout my_message_candition_layout;
	// 关闭设置
	@ViewInject(click = "canditionLayoutClose", id = R.id.my_message_candition_close)
	private ImageView my_message_candition_close;
	@ViewInject(id = R.id.club_font_download_reply_check)
	private CheckBox club_font_download_reply_check;
	@ViewInject(id = R.id.club_font_download_follow_check)
	private CheckBox club_font_download_follow_check;
	@ViewInject(id = R.id.club_font_download_good_check)
	private CheckBox club_font_download_good_check;
	@ViewInject(click = "updateSetting", id = R.id.my_message_btn)
	private Button my_message_btn;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Message whose condition the panel is editing; set by the setting event and read by
	 * updateSetting.
	 */
	private ClubMessage currentMessage;
	private long cid;
	//选择背景
	@ViewInject(id = R.id.message_bg_recyclerView)
	private RecyclerView message_bg_recyclerView;
	private List<ClubMessageBg> messageBgList;
	private ClubMessageBgPostAdapter messageBgAdapter;
	@ViewInject(id = R.id.view_bg_layout)
	private FrameLayout view_bg_layout;
	@ViewInject(id = R.id.club_message_bg_layout)
	private LinearLayout club_message_bg_layout;
	@ViewInject(click = "messageBgClose", id = R.id.club_message_bg_close)
	private ImageView club_message_bg_close;
	/**
	 * Position handed over by the background event and passed back to the fragment along with the
	 * chosen background.
	 */
	private int currentPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_my_message);
		// Binds the @ViewInject fields to the inflated layout, so it must follow setContentView
		// and come before the setup calls that touch those views.
		FinalActivity.initInjectedView(this);
		init();
		initPager();
		initMessageBg();
	}

	public void init() {
		// Defaults to 0 when the launching intent has no "cid" extra; this value goes to the tab
		// adapter.
		cid = this.getIntent().getLongExtra("cid", 0L);
		
		// 设置字体查询
		EventUtil.getInstance().setClubMessageMySettingEvent(new EventUtil.ClubMessageMySettingEvent() {
			// A second click on the message whose panel is open only closes it; a click on another
			// message closes and then reopens the panel for that one. Closing clears all three
			// boxes, so only the letters found in the new condition end up checked, e.g. "r, g"
			// checks reply and good.
			@Override
			public void click(ClubMessage message) {
				if (settingShow) {
					canditionClose();
					if (currentMessage != null) {
						if (currentMessage.getId() == message.getId()) {
							return;
						}
					}
				}

				currentMessage = message;
				// 设置
				canditionOpen();// 打开设置窗口：并且选中
				// With no condition stored, the panel opens without any box being checked here.
				if (StringUtil.isEmpty(message.getFontCandition())) {
					return;
				}
				if (message.getFontCandition().contains("r")) {
					club_font_download_reply_check.setChecked(true);
				}
				if (message.getFontCandition().contains("f")) {
					club_font_download_follow_check.setChecked(true);
				}
				if (message.getFontCandition().contains("g")) {
					club_font_download_good_check.setChecked(true);
				}
			}
		});
	}

	public void initPager() {
		List<String> tabs = new ArrayList<String>();
		tabs.add("公开动态-1");
		tabs.add("隐私动态-2");
		tabs.add("字体秀-3");
		
		mAdapter = new ClubMyMessageTabAdapter(getSupportFragmentManager(), cid,tabs);
		// A limit equal to the tab count, 3, keeps every page alive once created, so switching
		// tabs does not rebuild them.
		mViewPager.setOffscreenPageLimit(tabs.size());
		mViewPager.setAdapter(mAdapter);

		// 页面切换事件
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			// Fires repeatedly during a swipe, so initData can run many times per swipe.
			// getDeclaredMethod finds only methods declared on the fragment's own class, and a
			// fragment without initData just has the exception printed.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// 切换初始化 数据
				fragment = mAdapter.getItem(arg0);
				try {
					Method method = fragment.getClass().getDeclaredMethod("initData");
					method.invoke(fragment);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageSelected(int arg0) {

			}
		});

		// Ties the tab indicator to the pager using the same tab titles.
		IndicatorUtils.setIndicator(this, magic_indicator, mViewPager, tabs);

	}

	public void close(View view) {
		this.finish();
	}

	// 打开设置窗口
	private void canditionOpen() {
		// settingShow is set before the posted step runs, so a second call in the meantime returns
		// here instead of starting a second animation.
		if (settingShow) {
			return;
		}
		// 创建位移动画对象，从底部滑入
		TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		// Slides the panel from one own height below its place up to its resting place over 200
		// ms.
		ctrlAnimation.setDuration(200);
		settingShow = true;
		// A zero delay runs the show-and-animate step on a later pass of the main loop, not inside
		// the current callback.
		my_message_candition_layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				my_message_candition_layout.setVisibility(View.VISIBLE);
				// 开始动画
				my_message_candition_layout.startAnimation(ctrlAnimation);
			}
		}, 0);
	}

	// 关闭设置窗口
	private void canditionClose() {
		if (!settingShow) {
			return;
		}
		// 创建位移动画对象，向底部滑出
		TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		ctrlAnimation.setDuration(200);
		settingShow = false;

		// Clearing the boxes here lets the next open start from an empty selection.
		club_font_download_reply_check.setChecked(false);
		club_font_download_follow_check.setChecked(false);
		club_font_download_good_check.setChecked(false);

		my_message_candition_layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				my_message_candition_layout.setVisibility(View.GONE);
				// 开始动画
				my_message_candition_layout.startAnimation(ctrlAnimation);
			}
		}, 0);
	}

	public void canditionLayoutClose(View view) {
		canditionClose();
	}

	// 操作
	public void updateSetting(View view) {
		// Collects the checked letters in the fixed order r, f, g.
		final List<String> list = new ArrayList<String>();
		if (club_font_download_reply_check.isChecked()) {
			list.add("r");
		}
		if (club_font_download_follow_check.isChecked()) {
			list.add("f");
		}
		if (club_font_download_good_check.isChecked()) {
			list.add("g");
		}

		// 更新字体下载条件
		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", StringUtil.getValue(currentMessage.getId()));
		// List.toString gives e.g. "[r, g]", which is stripped to "r, g"; with nothing checked the
		// value is an empty string. currentMessage must already have been set by the setting event
		// that opened this panel.
		params.put("candition", list.toString().replace("[", "").replace("]", ""));

		// 发送请求
		MyHttpUtil.post(this, URLConfig.URL_CLUB_MESSAGE_CANDITION, params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String jsonStr) {
				JSONUtil.Result result = JSONUtil.getResult(jsonStr);// 接收json对象
				if (result.success) {
					AlertUtil.toast(currActivity, R.string.usersetting_update_success);
					// 关闭窗口
					canditionClose();
					// Stores the same string locally so reopening the panel for this message
					// checks the saved boxes.
					currentMessage.setFontCandition(list.toString().replace("[", "").replace("]", ""));
					return;
				}

				// Both lock codes get a dialog whose click listener is empty; any other
				// unsuccessful code gets a toast.
				if (ResponseState.CLIENT_LOCK.code.equals(result.code)
						|| ResponseState.RESULT_LOCK.code.equals(result.code)) {
					// 提示
					DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.login_lock_alert,
							R.string.title_success, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								};
							});
				} else {
					AlertUtil.toast(currActivity, R.string.post_submit_error);
				}
			}

			@Override
			public void fail(String jsonStr) {
				// A network failure is only logged; the panel stays open with its boxes as they
				// were.
				LogUtil.w(jsonStr);
			}
		});
	}
	
	
	//背景相关操作
	//初始化动态背景
	public void initMessageBg(){
		// Fragments report which position wants a background; it is kept for the grid's item click
		// below.
		EventUtil.getInstance().setMyMessageBgImageEvent(new EventUtil.MyMessageBgImageEvent() {
			@Override
			public void click(int position) {
				currentPosition = position;
				//打开背景选择
				mesageBgOpen();
			}
		});
		
		// 初始化列表
		messageBgList = new ArrayList<ClubMessageBg>();
		// Two-column grid; the decoration below adds 0 dp and 3 dp of spacing.
		MyGridLayoutManager mLayoutManager = new MyGridLayoutManager(this,2);
		message_bg_recyclerView.setLayoutManager(mLayoutManager);
		// 设置item之间的间隔
		RecyclerViewWelcomeFontSpace divider = new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(this, 0),
				UIUtils.dp2px(this, 3));
		message_bg_recyclerView.addItemDecoration(divider);

		// 设置适配器
		messageBgAdapter = new ClubMessageBgPostAdapter(this, messageBgList,new ClubMessageBgPostAdapter.ItemClick() {
			@Override
			public void click(ClubMessageBg bg) {
				// Until a page has been scrolled there is no fragment to receive the background,
				// and the grid stays open.
				if (fragment==null) {
					return;
				}
				try {
					// setMesageBg(int, ClubMessageBg) must be declared on the fragment's own
					// class; if it is not, the exception is printed and the grid still closes.
					Method method = fragment.getClass().getDeclaredMethod("setMesageBg", int.class,ClubMessageBg.class);
					method.invoke(fragment,currentPosition,bg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//关闭窗口
				messageBgClose();
			}
		});
		message_bg_recyclerView.setAdapter(messageBgAdapter);

		// 加载背景列表
		loadMessageBgList();
	}

	// 读取背景
	public void loadMessageBgList() {
		// 请求参数
		Map<String, String> params = new HashMap<String, String>();
		// Uses the logged-in member's cid, not the cid from the intent.
		params.put("cid", LoginUtil.getCidForString(this));

		// 发送请求
		MyHttpUtil.post(this, URLConfig.URL_MESSAGE_BG_BUY_LIST, params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String jsonStr) {
				// 解析数据
				JSONUtil.Result result = JSONUtil.getResult(jsonStr);
				// Results are appended to whatever the list already holds; an unsuccessful or
				// empty response leaves the grid unchanged.
				if (result.success && StringUtil.isNotEmpty(result.data)) {
					List<ClubMessageBg> list = JSONArray.parseArray(result.data, ClubMessageBg.class);
					messageBgList.addAll(list);

					// 驱动数据
					messageBgAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void fail(String jsonStr) {
			}
		});
	}
	
	public void messageBgClose(View view){
		messageBgClose();
	}

	/**
	 * With no backgrounds loaded, a dialog offers to open ClubMessageBgActivity with request code
	 * 0 instead of showing the grid. A grid that is already visible is not opened again.
	 */
	private void mesageBgOpen() {
		// 背景
		if (messageBgList.isEmpty()) {
			//跳转到购买页面
			DialogUtil.alert(this, R.string.title_system_alert, R.string.clubmessage_bg_empty_alert,
					R.string.title_success, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							forwardForResult(ClubMessageBgActivity.class, 0);
						}
					});
			return;
		}
		if (club_message_bg_layout.getVisibility() == View.VISIBLE) {
			return;
		}
		// 创建位移动画对象，从底部滑入
		TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		ctrlAnimation.setDuration(200);
		// The overlay view_bg_layout appears at once, while the grid itself appears in the posted
		// step.
		view_bg_layout.setVisibility(View.VISIBLE);
		club_message_bg_layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				club_message_bg_layout.setVisibility(View.VISIBLE);
				// 开始动画
				club_message_bg_layout.startAnimation(ctrlAnimation);
			}
		}, 0);

	}

	private void messageBgClose() {
		// Visibility serves as the open flag here, so a GONE grid means there is nothing to close.
		if (club_message_bg_layout.getVisibility() == View.GONE) {
			return;
		}
		// 创建位移动画对象，向底部滑出
		TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		ctrlAnimation.setDuration(200);
		

		club_message_bg_layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The overlay and the grid are hidden together in the posted step.
				view_bg_layout.setVisibility(View.GONE);
				club_message_bg_layout.setVisibility(View.GONE);
				// 开始动画
				club_message_bg_layout.startAnimation(ctrlAnimation);
			}
		}, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one mesageBgOpen uses; the list is reloaded whatever resultCode
		// is.
		if (requestCode == 0) {
			// 读取消息背景：购买成功
			loadMessageBgList();
		}
	}
	
	
}
