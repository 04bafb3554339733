/*
 * Shows one user's profile, whose id comes from the "cid" intent extra, and lets the viewer
 * follow, message, blacklist or report that user. onCreate injects the views, then init reads the
 * id and wires the collapsing-title fade and a follow-change listener. initData posts a profile
 * request and, on success, stores the parsed Consumer and fills the header through initView, while
 * initPager builds five tabs for the same id. The consumer field is shared by the click handlers,
 * and several of them return early while it is still null. A slide-in menu, tracked by
 * selectLayoutShow, holds the blacklist toggle and the report entry, and a private-message result
 * comes back through onActivityResult.
 */
package com.brilevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilevia.plugin.ProfileTabAdapter;
import com.brilevia.util.MenuUtil;
import com.brilevia.util.ViewUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.activity.ReportClientActivity;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.bean.Consumer;
import com.bribero.config.URLConfig;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.IndicatorUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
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

public class ClubProfileActivity extends BaseFragmentActivity {
	@ViewInject(id = R.id.profile_main_layout)
	private LinearLayout profile_main_layout;
	
	@ViewInject(id = R.id.profile_title_default_layout)
	private RelativeLayout profile_title_default_layout;//标题—默认图层
	
	@ViewInject(id=R.id.profile_appbarlayout)
	private AppBarLayout profile_appbarlayout;//标题
	
	@ViewInject(id=R.id.profile_title_layout)
	private RelativeLayout profile_title_layout;//标题
	
	@ViewInject(click = "close", id = R.id.base_imageview_back)
	private ImageView base_imageview_back;//返回
	
	@ViewInject(id = R.id.profile_title_icon)
	private ImageView profile_title_icon;//标题头像
	
	@ViewInject(id = R.id.profile_title_icon_border)
	private ImageView profile_title_icon_border;//标题头框
	
	@ViewInject(id = R.id.profile_title_nikename)
	private TextView profile_title_nikename;//标题昵称
	
	/**
	 * This header button and profile_follow both route to followClick, and every follow-state
	 * update changes the two buttons together so they never disagree.
	 */
	@ViewInject(click="followClick",id = R.id.profile_title_follow)
	private Button profile_title_follow;//标题跟随
	
	@ViewInject(click="selectClick",id=R.id.profile_select)
	private ImageView profile_select;//菜单按钮
	
	@ViewInject(click="followLayoutClick",id=R.id.profile_follow_layout)
	private LinearLayout profile_follow_layout;//跟随布局
	
	@ViewInject(click="fansLayoutClick",id=R.id.profile_fans_layout)
	private LinearLayout profile_fans_layout;//粉丝布局
	
	@ViewInject(click = "topicLayoutClick", id = R.id.profile_topic_layout)
	private LinearLayout profile_topic_layout;//话题布局
	
	@ViewInject(id = R.id.profile_topic_num)
	private TextView profile_topic_num;//话题总数
	
	@ViewInject(id = R.id.profile_fans_num)
	private TextView profile_fans_num;//粉丝总数
	
	@ViewInject(id = R.id.profile_follow_num)
	private TextView profile_follow_num;//跟随数
	
	@ViewInject(id = R.id.profile_good_num)
	private TextView profile_good_num;//点赞总数
	
	@ViewInject(id = R.id.profile_consumer_title_layout)
	private RelativeLayout profile_consumer_title_layout;//用户信息布局
	
	@ViewInject(id = R.id.profile_bg)
	private FrameLayout profile_bg;//背景
	
	@ViewInject(id = R.id.profile_nikename)
	private TextView profile_nikename;//昵称
	
	@ViewInject(click="headiconClick",id=R.id.profile_icon)
	private ImageView profile_icon;//头像
	
	@ViewInject(id = R.id.profile_icon_border)
	private ImageView profile_icon_border;//头框
	
	@ViewInject(click="privatemessageClick",id=R.id.profile_privatemessage)
	private Button profile_privatemessage;//私信
	
	@ViewInject(click = "followClick", id = R.id.profile_follow)
	private Button profile_follow;//跟随
	
	@ViewInject(id=R.id.profile_font_author)
	private ImageView profile_font_author;//字体设计师认证图标
	
	@ViewInject(id=R.id.profile_vip)
	private ImageView profile_vip;//vip
	
	@ViewInject(id = R.id.profile_sign)
	private TextView profile_sign;//签名
	
	@ViewInject(id = R.id.magic_indicator)
	private MagicIndicator magic_indicator;
	
	@ViewInject(id=R.id.profile_pager)
	private ViewPager mViewPager;
	

	/**
	 * Built in initPager; the page listener asks it for the fragment at the scrolled position.
	 */
	private FragmentPagerAdapter mAdapter;
	
	@ViewInject(click = "closeSelectClick", id = R.id.profile_select_close_layout)
	private LinearLayout profile_select_close_layout;//关闭选择布局
	
	@ViewInject(click = "blacklistClick", id = R.id.profile_select_blacklist_layout)
	private LinearLayout profile_select_blacklist_layout;// 黑名单布局
	
	@ViewInject(id = R.id.profile_select_blacklist_icon)
	private ImageView profile_select_blacklist_icon;//黑名单图标
	
	@ViewInject(id = R.id.profile_select_blacklist_title)
	private TextView profile_select_blacklist_title;//黑名单标题
	
	@ViewInject(click="reportClientClick",id=R.id.profile_select_report_client_layout)
	private LinearLayout profile_select_report_client_layout;// 举报
	
	@ViewInject(id = R.id.profile_select_layout)
	private LinearLayout profile_select_layout;//选择布局
	
	/**
	 * Id of the profile being shown, sent as "id" or "tid"; the viewer's own id is sent separately
	 * as "cid". It is 0 when the extra is missing, which makes initData skip loading.
	 */
	private long cid;// 用户ID
	
	/**
	 * Stays null until the profile request succeeds, so handlers that read it must cope with null.
	 */
	private Consumer consumer;// 用户信息
	
	/**
	 * Set before the show animation is posted and cleared before the hide is posted, so repeated
	 * taps during the animation are ignored.
	 */
	private boolean selectLayoutShow = false;//选择框是否显示
	
	private boolean isNikenameShow = true;//标题昵称是否显示
	
	/**
	 * Divisor for the title fade: 30dp added at once, plus profile_main_layout's height once
	 * layout has run.
	 */
	private int touchHeight;//滑动高度
	
	/**
	 * Request code used to recognise the private-message screen's result in onActivityResult.
	 */
	private final int FORWARD_PRIVATEMESSAGE = 101;
	
	private boolean isTitileShow;
	
	private int animStep = 1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_profile);
		// Must run before init, which reads the injected views.
		FinalActivity.initInjectedView(this);
		init();
		initData();
		initPager();//初始化选项卡
	}
	
	public void init() {
		// Defaults to 0 when no "cid" extra was passed.
		cid=getIntent().getLongExtra("cid",0);
		
		// Posted so getHeight runs after layout; reading it directly here would give 0.
		profile_main_layout.post(new Runnable() {
			@Override
			public void run() {
				touchHeight = touchHeight+profile_main_layout.getHeight();
			}
		});
		// Added at once, so until the posted runnable runs touchHeight holds only the 30dp. For
		// example, at density 3 this is 90px, and a 600px layout then makes 690.
		touchHeight=touchHeight+UIUtils.dp2px(currActivity,30);
		profile_appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
				// i is the bar's offset, 0 when expanded and negative as it collapses, so the
				// default title fades in with scrolling; with touchHeight 690, an offset of -345
				// gives alpha 0.5.
				profile_title_default_layout.setAlpha((float) Math.abs(i)/ touchHeight);
			}
		});
		
		//关注监听器
		EventUtil.getInstance().setFollowChangeListener(new EventUtil.FollowChangeListener() {
			
			@Override
			public void success(boolean isFollow) {
				// Keeps both follow buttons and the cached flag in step, so the next followClick
				// sends the current state.
				if (isFollow) {
					ViewUtil.followAdd(currActivity, profile_title_follow);
					ViewUtil.followAdd(currActivity, profile_follow);
				} else {
					ViewUtil.followCancel(currActivity, profile_title_follow);
					ViewUtil.followCancel(currActivity, profile_follow);
				}
				// The event can arrive before the profile has loaded, hence the null check.
				if (consumer!=null) consumer.setFollow(isFollow);
			}
			
			@Override
			public void error() {
				
			}
		});
		
	}
	
	public void initData() {
		if (cid>0) {//如果存在用户ID，则加载数据
			Map<String, String> params=new HashMap<String, String>();
			// "cid" is the logged-in viewer, "id" the profile being viewed.
			params.put("cid", LoginUtil.getCidForString(this));
			params.put("id", StringUtil.getValue(cid));
			MyHttpUtil.post(currActivity, URLConfig.URL_CONSUMER_BY_ID, params,new MyHttpUtil.HttpCallBack() {
				public void success(String result) {
					JSONUtil.Result requestResult=JSONUtil.getResult(result);
					// When the result is not a success nothing is shown and consumer stays null,
					// so the handlers that check it do nothing.
					if (requestResult.success) {
						JSONObject object=JSON.parseObject(requestResult.data);
						consumer=JSON.toJavaObject(object,Consumer.class);
						// Runs only once consumer has been assigned, because initView returns
						// immediately on null.
						initView();
					}
				}
				public void fail(String error) {
					LogUtil.w(error);
				};
			});
		}
	}
	
	public void initPager(){
		// One title list feeds both the adapter and the indicator, so tab labels and pages line up
		// by index.
		List<String> data=new ArrayList<String>();
        data.add("动态-1");
		data.add("美图秀-2");
        data.add("评论-3");
        data.add("相册-4");
        data.add("字体-5");
        
        mAdapter = new ProfileTabAdapter(getSupportFragmentManager(),cid,data);
        
        // A limit equal to the tab count (5) keeps every page alive once it has been created.
        mViewPager.setOffscreenPageLimit(data.size());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        	@Override
        	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        		// onPageScrolled fires repeatedly during a drag, so the fragment's no-arg initData
        		// is invoked on each callback. getDeclaredMethod only finds a method declared on
        		// the fragment's own class; otherwise the exception is just printed.
        		Fragment fragment=mAdapter.getItem(position);
			    try {
	                Method method = fragment.getClass().getDeclaredMethod("initData");
	                method.invoke(fragment);
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
        	}
        	@Override
        	public void onPageSelected(int position) { }
        	@Override
        	public void onPageScrollStateChanged(int state) { }
        });
        // Binds the tab strip to the same pager and titles.
        IndicatorUtils.setIndicator(currActivity, magic_indicator, mViewPager, data);
	}
	
	/**
	 * 初始化视图
	 */
	public void initView() {
		if (consumer==null) return;
		// The header keeps a 2.5:1 ratio, so a window width of 1080 gives a height of 432.
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(Content.WINDOW_WIDTH,(int)(Content.WINDOW_WIDTH/2.5));
		profile_consumer_title_layout.setLayoutParams(layoutParams);
		
		//背景图片
		if (StringUtil.isEmpty(consumer.getBgUrl())) {
			// With no background URL the bundled default drawable is used; otherwise the image is
			// loaded from the URL.
			profile_consumer_title_layout.setBackgroundResource(R.drawable.bg_profile_consumer_default);
		}else {
			ImageShowUtil.getInstance().showBgImage(this,profile_consumer_title_layout,consumer.getBgUrl());
		}
		// The large avatar and the collapsed-title avatar get the same icon and frame.
		IconUtil.getInstance(currActivity).setIcon(currActivity,consumer.getIcon(),profile_icon);
		IconUtil.getInstance(currActivity).setIcon(currActivity,consumer.getIcon(),profile_title_icon);
		ImageShowUtil.getInstance().showBorder(currActivity,this.profile_icon_border, consumer.getBorderUrl());//头框
		ImageShowUtil.getInstance().showBorder(currActivity,this.profile_title_icon_border, consumer.getBorderUrl());//头框
		
		profile_nikename.setText(consumer.getNikename());//昵称
		profile_title_nikename.setText(consumer.getNikename());
		// Each count is boxed to Long and formatted by NumberUtil before display.
		profile_good_num.setText(NumberUtil.getReadNum(Long.valueOf(consumer.getGood())));//点赞数量
		profile_follow_num.setText(NumberUtil.getReadNum(Long.valueOf(consumer.getFollowNum())));//跟随数量
		profile_fans_num.setText(NumberUtil.getReadNum(Long.valueOf(consumer.getFans())));//粉丝数量
		profile_topic_num.setText(NumberUtil.getReadNum(Long.valueOf(consumer.getTopicNum())));//发布的话题数量
		if (StringUtil.isNotEmpty(consumer.getSign())) {//签名
			// An empty signature leaves the text view as laid out.
			profile_sign.setText(consumer.getSign());
		}
		
		// Only a value of 2 shows either badge; no branch hides them, so the layout's initial
		// visibility applies otherwise.
		if (consumer.getFontAuthor()==2) profile_font_author.setVisibility(View.VISIBLE);//字体设计师认证图标
		if (consumer.getVip()==2) profile_vip.setVisibility(View.VISIBLE);//vip图标
		
		// Comparing with the logged-in id hides follow, message and the menu on the viewer's own
		// profile.
		if (consumer.getId()==LoginUtil.getCidForLong(this)) {//如果为当前用户自己，则隐藏与他相关的功能
			profile_follow.setVisibility(View.GONE);
			profile_title_follow.setVisibility(View.GONE);
			profile_privatemessage.setVisibility(View.GONE);
			profile_select.setVisibility(View.GONE);
		}
		if (consumer.getBlacklist()>0) {//如果是黑名单
			// Any positive blacklist value counts as blacklisted; otherwise the label keeps its
			// layout text.
			profile_select_blacklist_title.setText(R.string.blacklist_remove);
		}
		if (consumer.isFollow()){//如果已关注
			// Sets the initial look of both follow buttons from the loaded flag.
			ViewUtil.followAdd(this, profile_title_follow);
			ViewUtil.followAdd(this, profile_follow);
		}else {
			ViewUtil.followCancel(this, profile_title_follow);
			ViewUtil.followCancel(this, profile_follow);
		}
		if (consumer.getType()==3) {//该类型用户无法私信
			// Runs after the own-profile check, so it can hide the button on its own.
			profile_privatemessage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 跟随查看事件
	 * @param view
	 */
	public void followLayoutClick(View view) {
		// The follow, fans and topic lists all get the profile id and nickname under "cid" and
		// "nikename".
		if (consumer==null) return;
		Bundle bundle=new Bundle();
		bundle.putLong("cid", cid);
		bundle.putString("nikename", this.consumer.getNikename());
		forward(ClubFollowActivity.class, bundle);
	}
	
	/**
	 * 粉丝查看事件
	 * @param view
	 */
	public void fansLayoutClick(View view) {
		if (consumer==null) return;
		Bundle bundle=new Bundle();
		bundle.putLong("cid", cid);
		bundle.putString("nikename", this.consumer.getNikename());
		forward(ClubFansActivity.class, bundle);
	}
	
	/**
	 * 话题查看事件
	 * @param view
	 */
	public void topicLayoutClick(View view) {
		if (consumer==null) return;
		Bundle bundle=new Bundle();
		bundle.putLong("cid", cid);
		bundle.putString("nikename", this.consumer.getNikename());
		forward(ClubConsumerTopicActivity.class, bundle);
	}
	
	public void followClick(View view) {
		// The login check comes first, so a logged-out tap opens login even before the profile has
		// loaded.
		if (LoginUtil.isNotLogin(this)) {//如果没登录则，跳转到登陆页面
			forward(LoginActivity.class);
			return;
		}
		if (consumer==null) return;
		// Passes the current follow flag so MenuUtil knows which way to toggle, along with both
		// buttons to update.
		MenuUtil.follow(currActivity, cid, consumer.isFollow(), profile_title_follow, profile_follow,new MenuUtil.FollowListener() {
			@Override
			public void success(boolean isFollow) {
				// The flag is stored before the EventUtil broadcast, which carries the new state,
				// the profile id and this activity's hashCode.
				consumer.setFollow(isFollow);
				EventUtil.getInstance().followListenerClick(isFollow, cid, hashCode());
			}
		});
	}
	
	public void close(View view) {
		this.finish();
	}
	
	/**
	 * 头像事件
	 * @param view
	 */
	public void headiconClick(View view) {
		// Forwards the avatar URL under "headicon" for full-size viewing.
		if (consumer==null) return;
		Bundle bundle=new Bundle();
		bundle.putString("headicon", consumer.getIcon());
		forward(ConsumerHeadIconShowActivity.class, bundle);
	}
	

	
	public void selectClick(View view) {
		showSelectLayout();
	}
	
	public void closeSelectClick(View view) {
		hideSelectLayout();
	}
	
	public void showSelectLayout() {
		if (selectLayoutShow) {
			return;
		}
		// Slides the menu up from one own-height below its resting place to rest, over 100 ms.
		TranslateAnimation ctrlAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		ctrlAnimation.setDuration(100);
		selectLayoutShow = true;
		// The backdrop shows at once; the menu appears and animates on the next pass of the
		// message loop.
		this.profile_bg.setVisibility(View.VISIBLE);
		profile_select_layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				profile_select_layout.setVisibility(View.VISIBLE);
				profile_select_layout.startAnimation(ctrlAnimation);
			}
		}, 0);
	}
	
	public void hideSelectLayout() {
		if (!selectLayoutShow) {
			return;
		}
		// Mirror of the show animation: from rest down by one own-height.
		TranslateAnimation ctrlAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		ctrlAnimation.setDuration(100);
		selectLayoutShow = false;
		profile_select_layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The backdrop and the menu are set GONE in the same posted step that starts the
				// animation.
				profile_bg.setVisibility(View.GONE);
				profile_select_layout.setVisibility(View.GONE);
				profile_select_layout.startAnimation(ctrlAnimation);
			}
		}, 0);
	}
	
	public void blacklistClick(View view) {
		if (consumer==null) return;
		// Picks the confirm dialog by the current flag: remove when blacklisted, add otherwise;
		// both cancel listeners do nothing.
		if (consumer.getBlacklist()>0) {
			DialogUtil.alert(this,
					R.string.title_system_alert,
					R.string.blacklist_remove_alert,
					R.string.title_success,new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							removeBlacklist();
						}
					},
					R.string.title_cancel, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							
						}
					}
				);
			return;
		}
		
		DialogUtil.alert(this,
				R.string.title_system_alert,
				R.string.blacklist_alert,
				R.string.title_success,new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						addBlacklist();
					}
				},
				R.string.title_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						
					}
				}
			);
	}
	
	private void addBlacklist(){
		Map<String, String> params=new HashMap<String, String>();
		// "cid" is the viewer and "tid" the user being blacklisted.
		params.put("cid",LoginUtil.getCidForString(currActivity));
		params.put("tid", StringUtil.getValue(cid));
		MyHttpUtil.post(currActivity, URLConfig.URL_BLACKLIST_ADD,  params,new MyHttpUtil.HttpCallBack() {
			public void success(String result) {
				JSONUtil.Result requestResult=JSONUtil.getResult(result);
				if (requestResult.success) {
					toast(R.string.successfully);
					// The label swap is delayed 500 ms, well after the 100 ms hide animation
					// started below.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							profile_select_blacklist_title.setText(R.string.blacklist_remove);
						}
					}, 500);
					// Updates the local flag so the next blacklistClick offers removal without
					// reloading.
					consumer.setBlacklist(1);
					hideSelectLayout();
				}else {
					// A non-success result only toasts; the flag and label stay unchanged, and a
					// transport failure is only logged.
					toast(R.string.failed);
				}
			}
			public void fail(String error) {
				LogUtil.w(error);
			}
		});
	}
	
	/**
	 * Mirror of addBlacklist: on success the flag goes to 0 and the label back to the add text.
	 */
	private void removeBlacklist(){
		Map<String, String> params=new HashMap<String, String>();
		params.put("cid",LoginUtil.getCidForString(currActivity));
		params.put("tid",StringUtil.getValue(cid));
		MyHttpUtil.post(currActivity, URLConfig.URL_BLACKLIST_REMOVE,  params,new MyHttpUtil.HttpCallBack() {
			public void success(String result) {
				JSONUtil.Result requestResult=JSONUtil.getResult(result);
				if (requestResult.success) {
					toast(R.string.successfully);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							profile_select_blacklist_title.setText(R.string.blacklist_add);
						}
					}, 500);
					consumer.setBlacklist(0);
					hideSelectLayout();
				}else {
					toast(R.string.failed);
				}
			}
			public void fail(String error) {
				LogUtil.w(error);
			}
		});
	}
	
	/**
	 * Login is required; the loaded Consumer is passed whole under "client", and the menu is
	 * closed after forwarding.
	 */
	public void reportClientClick(View view) {
		if (LoginUtil.isNotLogin(currActivity)) {
			forward(LoginActivity.class);
			return;
		}
		Bundle bundle=new Bundle();
		bundle.putSerializable("client", this.consumer);
		forward(ReportClientActivity.class,bundle);
		hideSelectLayout();
	}
	
	/**
	 * Login is required, then the profile's id goes under "cid" and the result comes back tagged
	 * FORWARD_PRIVATEMESSAGE.
	 */
	public void privatemessageClick(View view){
		if (LoginUtil.isNotLogin(currActivity)) {
			forward(LoginActivity.class);
			return;
		}
		Bundle bundle=new Bundle();
		bundle.putLong("cid", consumer.getId());
		forwardForResult(ClubPrivateMessageActivity.class,bundle,FORWARD_PRIVATEMESSAGE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the private-message request is handled, and resultCode is not checked; no data or
		// no "consumer" extra leaves everything as it was.
		switch (requestCode) {
		case FORWARD_PRIVATEMESSAGE://跳转到私信页面后返回的方法
			if (data==null) return;
			if (data.getSerializableExtra("consumer")==null) return;
			
			Consumer client=(Consumer) data.getSerializableExtra("consumer");
			// Copies the blacklist flag from the returned Consumer so the menu label matches any
			// change made on the message screen.
			consumer.setBlacklist(client.getBlacklist());
			if (consumer.getBlacklist()>0) {//如果是黑名单
				profile_select_blacklist_title.setText(R.string.blacklist_remove);
			}else {
				profile_select_blacklist_title.setText(R.string.blacklist_add);
			}
			break;
		}
	};
	
}
