/*
 * Shows one font's detail page: it fetches the font record by fontId, fills the info, preview,
 * like, collect and author views, and lists the first few comments under it. A download runs in
 * this order: the download button, the permission and reward-video gate in initDownLoad, then
 * openDownloadLayout, whose slide-in end calls startDownload to pick a zip or apk download by
 * device manufacturer. Success saves the font and leads to install() or, when opened with isNovel,
 * hands the font back to the caller. The field font, filled by initData and reloadFontData, is
 * read by handlers such as loveClick, collect and toProfile without a null check. A reply editor
 * with emoji grid, image attachment and soft-keyboard tracking shares the bg_layout overlay with
 * the download panel and the enlarged preview, and ads load on create, the dialog ad under a
 * per-day cap kept in SpUtil.
 */
package com.bribero.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.brilevia.activity.ClubProfileActivity;
import com.brilevia.activity.ClubReplyViewActivity;
import com.brilevia.adapter.ClubViewReplyAdapter;
import com.brilevia.adapter.EmojiAdapter;
import com.brilevia.bean.ClubReply;
import com.brilevia.enums.ReplyType;
import com.brilevia.plugin.GlideEngine;
import com.brilevia.plugin.SoftKeyBoardListener;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.ad.AdDialogBiddingUtil;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.ad.AdManager;
import com.bribero.ad.admob.ADMOBBanner;
import com.bribero.ad.admob.ADMOBDialogView;
import com.bribero.ad.admob.ADMOBRewardVod;
import com.bribero.ad.cjmoblie.CJMOBLIEDialogView;
import com.bribero.ad.hw.HWDialogView;
import com.bribero.ad.menta.MentaDialogView;
import com.bribero.ad.menta.MentaOpenDialogView;
import com.bribero.ad.menta.MentaRewardVod;
import com.bribero.ad.topon.ToponDialogView;
import com.bribero.adapter.FontListAdapter;
import com.bribero.adapter.FontPreviewAdapter;
import com.bribero.adapterutil.HuaWeiUtil;
import com.bribero.adapterutil.OppoUtil;
import com.bribero.adapterutil.SxUtil;
import com.bribero.adapterutil.VivoUtil;
import com.bribero.adapterutil.XMUtil;
import com.bribero.bean.AdapterInfo;
import com.bribero.bean.Consumer;
import com.bribero.bean.Font;
import com.bribero.bean.Orders;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.enums.AdLocation;
import com.bribero.enums.FontPayState;
import com.bribero.enums.OrdersType;
import com.bribero.enums.RequestCode;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.FontCustomProgressBar;
import com.bribero.plugin.FontViewTabAdapter;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.plugin.lovestyle.LoveLayout;
import com.bribero.util.ActivityUtil;
import com.bribero.util.Content;
import com.bribero.util.DateUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;
import com.bribero.util.HttpDownloader;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageSelectUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.IndicatorUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.KeywordFilter;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.PermissionUtil;
import com.bribero.util.PriceUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.WindowUtil;
import com.bribero.util.Zip4jUtil;
import com.bribero.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class FontViewActivity extends BaseFragmentActivity {

	/**
	 * Starts false and is set true by init two seconds after creation.
	 */
	private boolean canExit;//是否可退出
	@ViewInject(id = R.id.fontview_coordinatorlayout)
	private CoordinatorLayout coordinatorLayout;
	@ViewInject(id = R.id.newview_icon_layout)
	private LinearLayout newview_icon_layout;
	@ViewInject(id = R.id.fontview_appbarLayout)
	private AppBarLayout fontview_appbarLayout;
	@ViewInject(id = R.id.fontview_top_layout)
	private RelativeLayout fontview_top_layout;

	@ViewInject(click = "importClick", id = R.id.newview_import_layout)
	private LinearLayout newview_import_layout;
	@ViewInject(id = R.id.newview_import_icon)
	private ImageView newview_import_icon;
	/**
	 * Created only in initPager, so it stays null until the app bar has been scrolled far enough.
	 */
	private FragmentPagerAdapter mAdapter;// viewpager适配器
	@ViewInject(id = R.id.magic_indicator)
	private MagicIndicator magic_indicator;
	/**
	 * Set once by the app bar offset listener so that initPager runs at most once per activity.
	 */
	private boolean pagerIsShow = false;// 盛装ViewPager的容器是否显示

	@ViewInject(id = R.id.fontview_pager)
	private ViewPager mViewPager;

	@ViewInject(click = "buy", id = R.id.newview_buy)
	private LinearLayout buy;
	@ViewInject(id = R.id.newview_pay_layout)
	private LinearLayout payLayout;
	@ViewInject(id = R.id.newview_fontname)
	private TextView fontname;
	@ViewInject(id = R.id.newview_font_type)
	private TextView newview_font_type;
	@ViewInject(id = R.id.newview_size)
	private TextView size;
	@ViewInject(id = R.id.newview_pay_price)
	private TextView price;
	@ViewInject(id = R.id.newview_pay_gold)
	private TextView newview_pay_gold;
	@ViewInject(id = R.id.newview_gold_buy_layout)
	private LinearLayout newview_gold_buy_layout;
	@ViewInject(id = R.id.newview_downcount)
	private TextView downcount;
	@ViewInject(id = R.id.newview_support)
	private TextView newview_support;

	@ViewInject(click = "startDownFont", id = R.id.newview_download)
	private LinearLayout downBtn;
	@ViewInject(id = R.id.newview_bar)
	private FontCustomProgressBar bar;
	@ViewInject(id = R.id.newview_bar_layout)
	private LinearLayout newview_bar_layout;
	/**
	 * Holds one of the STATE_ constants below and is mirrored into bar.setState whenever it
	 * changes; downloads set DOWNLOADING, then DOWNLOAD_FINISH on success or DEFAULT on failure.
	 */
	private int mStateType; // 当前状态

	@ViewInject(id = R.id.newview_demo_recycleview)
	private RecyclerView newview_demo_recycleview;
	@ViewInject(id = R.id.newview_demo_recycleview_big)
	private RecyclerView newview_demo_recycleview_big;
	private FontPreviewAdapter fontPreviewAdapter;

	private static final int STATE_DEFAULT = 101; // 默认
	private static final int STATE_DOWNLOADING = 102; // 下载中
	private static final int STATE_PAUSE = 103; // 暂停下载
	private static final int STATE_DOWNLOAD_FINISH = 104; // 下载完成



	@ViewInject(click = "compareClick", id = R.id.fontview_compare)
	private LinearLayout fontview_compare;
	@ViewInject(click = "toQuery", id = R.id.newview_query)
	private LinearLayout newview_query;
	@ViewInject(click = "loveClick", id = R.id.newview_love_layout)
	private LinearLayout newview_love_layout;
	@ViewInject(click = "collect", id = R.id.newview_collect)
	private LinearLayout collectBtn;
	@ViewInject(id = R.id.fontview_collect_icon)
	private ImageView fontview_collect_icon;
	@ViewInject(id = R.id.fontview_collect_title)
	private TextView fontview_collect_title;

	@ViewInject(id = R.id.newview_user_layout)
	private LinearLayout newview_user_layout;
	@ViewInject(click = "toProfile", id = R.id.newview_headicon)
	private ImageView newview_headicon;
	@ViewInject(id = R.id.newview_headicon_border)
	private ImageView newview_headicon_border;
	@ViewInject(id = R.id.newview_nickname)
	private TextView newview_nickname;
	@ViewInject(id = R.id.newview_vip)
	private ImageView newview_vip;

	@ViewInject(click = "share", id = R.id.newview_share_layout)
	private LinearLayout newview_share_layout;
	@ViewInject(id = R.id.newview_love_style)
	private LoveLayout ll;

	@ViewInject(id = R.id.newview_reply_recyclerView)
	private RecyclerView newview_reply_recyclerView;
	@ViewInject(click = "replyShow", id = R.id.newview_reply_write)
	private ImageView newview_reply_write;

	@ViewInject(id = R.id.newview_reply_layout)
	private LinearLayout newview_reply_layout;
	@ViewInject(id = R.id.newview_reply_content)
	private EditText newview_reply_content;
	@ViewInject(click = "replySubmit", id = R.id.newview_reply_submit)
	private TextView newview_reply_submit;
	@ViewInject(click = "replyImageClick", id = R.id.newview_image)
	private ImageView newview_image;
	@ViewInject(click = "emojiClick", id = R.id.newview_emoji)
	private ImageView newview_emoji;
	@ViewInject(id = R.id.newview_emoji_recyclerView)
	private RecyclerView newview_emoji_recyclerView;

	@ViewInject(id = R.id.newview_reply_image_layout)
	private LinearLayout newview_reply_image_layout;
	@ViewInject(click = "viewReplyImageClick", id = R.id.newview_reply_image)
	private ImageView newview_reply_image;
	@ViewInject(click = "replyImageDelete", id = R.id.newview_reply_delete)
	private Button newview_reply_delete;
	@ViewInject(click = "moreReply", id = R.id.newview_reply_more)
	private TextView newview_reply_more;
	@ViewInject(id = R.id.newview_empty_layout)
	private LinearLayout newview_empty_layout;

	private ClubViewReplyAdapter viewReplyAdapter;
	/**
	 * Backing list of viewReplyAdapter, created in initReplyListView; it receives up to three
	 * server replies from loadReplyData plus each reply submitted here, inserted at index 0.
	 */
	private List<Object> list;
	private MyLinearLayoutManager linearLayoutManager;

	/**
	 * True from replyShow until the key-based keyboard hide or a successful submit; only then do
	 * those paths hide newview_reply_layout.
	 */
	private boolean isReplyShow;
	private KeywordFilter filter;
	/**
	 * Emoji grid size, built from the keyboard height, either in initEmoji from the stored height
	 * or in keyBoardShow from the live one; initEmoji only builds it while it is still null.
	 */
	private LinearLayout.LayoutParams params;
	private ADMOBBanner admobBanner;
	private ADMOBRewardVod admobRewardVod;

	@ViewInject(click = "bgClick", id = R.id.bg_layout_view)
	private View bg_layout_view;//透明背景
	@ViewInject(id = R.id.bg_layout)
	private FrameLayout bg_layout;//透明背景回调

	/**
	 * Server id of the shown font as a string; initData replaces this fixed starting value with
	 * the fontId extra when that extra is non-empty, and it keys the info, collect, compare, reply
	 * and pager requests.
	 */
	private String fontId = "148247";

	private FontListAdapter fontAdapter;
	private List<Object> fontCommontList;
	@ViewInject(id = R.id.dialogAdView)
	private RelativeLayout dialogAdView;
	private AdDialogBiddingUtil adDialogBiddingUtil;
	private AdapterInfo adapterInfo;
	/**
	 * Tells permissionSuccess which action asked for the permission: 1 for download from
	 * startDownFont, 3 for reply image picking from replyImageClick, 2 for camera.
	 */
	private int premissionType = 0;
	@ViewInject(click = "back", id = R.id.fontview_back)
	private ImageView fontview_back;
	@ViewInject(click = "changeFont", id = R.id.fontview_change)
	private Button fontview_change;
	@ViewInject(click = "changeFont", id = R.id.newview_change)
	private Button newview_change;
	@ViewInject(click = "closeDownloadLayout", id = R.id.fontview_close)
	private Button fontview_close;
	@ViewInject(id = R.id.fontview_download_layout)
	private LinearLayout fontview_download_layout;
	@ViewInject(id = R.id.fontview_change_layout)
	private LinearLayout fontview_change_layout;
	@ViewInject(id = R.id.view_reply_num)
	private TextView view_reply_num;
	@ViewInject(id = R.id.fontview_banner_ad_layout)
	private FrameLayout fontview_banner_ad_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		hideStatusBar();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_font_view);
		// Fields marked @ViewInject are bound here, so every call below that touches a view must
		// come after this line.
		FinalActivity.initInjectedView(this);
		downloader = new HttpDownloader();
		fileUtils = new FileUtils();
		// Order matters: initAd uses adLayout and dialogAdView bound above, init registers
		// listeners, initData starts the font fetch whose callback builds the reply list and info
		// views, initEmoji sizes the grid from any stored keyboard height, and checkCollect sends
		// a signed-out user to login at once.
		initAd();
		init();
		initData();
		initEmoji();
		initKeyboard();
		registerEvent();
		checkCollect();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		hideStatusBar();
		// The font is fetched again so that initView redraws price, purchase and download state
		// from the server's current record.
		reloadFontData();
		// An open overlay with the download panel hidden means the reply editor was up, so the
		// keyboard is reopened after 200 ms.
		if (bg_layout.getVisibility() == View.VISIBLE && fontview_download_layout.getVisibility() == View.GONE) {
			newview_reply_content.postDelayed(new Runnable() {
				@Override
				public void run() {
					replyShow(null);
				}
			}, 200);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Half a second after pausing, resetEmoji clears the emoji state and hides the reply bar,
		// so the editor is closed on return unless onRestart reopens it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				resetEmoji();
			}
		}, 500);
	}

	private HttpDownloader downloader;
	private FileUtils fileUtils;
	private Font font;

	public void init() {
		filter = KeywordFilter.getInstance(currActivity);
		// Max and progress start at 0; the download callbacks later set the real max from the file
		// size.
		bar.setMax(0);
		bar.setProgress(0);

		fontview_appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
				// The tab pager is built lazily: the first time the app bar offset passes 1000 px
				// (the offset is negative while collapsing, hence abs), initPager runs and
				// pagerIsShow keeps it from running again.
				if (!pagerIsShow) {
					if (Math.abs(i) > 1000) {
						initPager();
						pagerIsShow = true;
					}
				}
			}
		});

		// The top bar and the tab indicator are both pushed down by the status bar height plus 10
		// dp so they sit below the status bar area.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fontview_top_layout.getLayoutParams();
		layoutParams.setMargins(0, UIUtils.getStatusBarHeight(this) + UIUtils.dp2px(this, 10), 0, 0);
		fontview_top_layout.setLayoutParams(layoutParams);

		AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) magic_indicator.getLayoutParams();
		params.setMargins(0, UIUtils.getStatusBarHeight(this) + UIUtils.dp2px(this, 10), 0, 0);
		magic_indicator.setLayoutParams(params);

		// A key-based keyboard hide closes the reply bar only if replyShow opened it.
		EventUtil.getInstance().setOnKeyBoardHideListener(new EventUtil.OnKeyBoardHideListener() {
			@Override
			public void onKeyHide(int keyCode, KeyEvent event) {
				if (isReplyShow) {
					newview_reply_layout.setVisibility(View.GONE);
					isReplyShow = false;
				}
			}
		});

		newview_reply_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// A focus change leaves a visible emoji grid alone and collapses an INVISIBLE one
				// to GONE, so it stops reserving the keyboard-height space.
				if (newview_emoji_recyclerView.getVisibility() != View.VISIBLE) {
					newview_emoji_recyclerView.setVisibility(View.GONE);
				}
			}
		});

		newview_reply_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the text while the emoji grid is open switches back to typing: the grid
				// becomes INVISIBLE, keeping its space for the keyboard, and the toggle icon
				// returns to the emoji glyph.
				if (newview_reply_content.hasFocus()) {
					if (newview_emoji_recyclerView.getVisibility() == View.VISIBLE) {
						newview_emoji_recyclerView.setVisibility(View.INVISIBLE);
						newview_emoji.setImageResource(R.drawable.ic_emoji);
					}
				}
			}
		});

		EventUtil.getInstance().setReplyDeleteEvent(new EventUtil.ReplyDeleteEvent() {
			@Override
			public void delete(ClubReply clubReply, int index) {
				// A negative index means the deleted reply is not in this list. Example: with five
				// items, deleting index 1 removes it, then refreshes positions 1 to 3 of the
				// remaining four so their bound positions shift down.
				if (index >= 0) {
					list.remove(index);
					viewReplyAdapter.notifyItemRemoved(index);//更新子项，删除动画
					viewReplyAdapter.notifyItemRangeChanged(index, list.size() - index);//更新删除位置后面子项数据索引
					if (list.isEmpty()) {
						newview_empty_layout.setVisibility(View.VISIBLE);
					} else {
						newview_empty_layout.setVisibility(View.GONE);
					}
				}
			}
		});

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				canExit = true;
			}
		}, 2000);
	}

	public void initData() {
		// isNovel makes downloadSuccessView return the font to the caller instead of installing
		// it.
		isNovel = this.getIntent().getBooleanExtra("isNovel", false);
		if (StringUtil.isNotEmpty(this.getIntent().getStringExtra("fontId"))) {
			fontId = this.getIntent().getStringExtra("fontId");
		}
		Map<String, String> map = new HashMap<>();
		map.put("fid", fontId);
		// userId is added only for a logged-in user; anonymous requests send fid alone.
		if (!LoginUtil.isNotLogin(this)) {
			map.put("userId", LoginUtil.getCidForString(this));
		}
		MyHttpUtil.post(this, URLConfig.URL_NEW_FONT_INFO_GZIP, map, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String result) {
				// An empty body does nothing. When the result is not a success, font keeps its
				// earlier value, which on the first load is null and leads to the alert that
				// finishes the activity.
				if (!StringUtil.isEmpty(result)) {
					JSONUtil.Result jsonResult = JSONUtil.getResult(result);
					if (jsonResult.success) {
						font = JSONUtil.getFont(jsonResult.data);
					}

					if (font == null) {
						DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.font_nodata_alert, R.string.title_success, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								currActivity.finish();
							}
						});
						return;
					}
					// These four need font set: the reply adapter takes the author's cid, initView
					// reads the displayed fields, preview wraps font in a one-item list, and goods
					// keys the like flag by font id.
					initReplyListView();//加载评论
					initView();//赋值
					preview();//加载预览
					goods();//加载点赞
				}
			}

			@Override
			public void fail(String error) {
				// A network failure shows the same no-data alert and closes the page once it is
				// confirmed.
				DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.font_nodata_alert, R.string.title_success, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						currActivity.finish();
					}
				});
			}
		});
	}

	/**
	 * Same request as initData but quiet: failures are ignored and only initView is rerun, so the
	 * reply list, previews and like state are not rebuilt.
	 */
	public void reloadFontData() {
		Map<String, String> map = new HashMap<>();
		map.put("fid", fontId);
		if (!LoginUtil.isNotLogin(this)) {
			map.put("userId", LoginUtil.getCidForString(this));
		}
		MyHttpUtil.post(this, URLConfig.URL_NEW_FONT_INFO_GZIP, map, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String result) {
				if (!StringUtil.isEmpty(result)) {
					JSONUtil.Result jsonResult = JSONUtil.getResult(result);
					if (jsonResult.success) {
						font = JSONUtil.getFont(jsonResult.data);
					}
					if (font != null) {
						initView();
					}
				}
			}

			@Override
			public void fail(String error) {
			}
		});
	}

	/**
	 * ui赋值
	 */
	public void initView() {
		//是否开启金币专区
		if (!SpUtil.getInstance(this).read("is_open_font_gold_buy_key", false)) {
			// initView writes the record into the views in layers: base fields first, then the
			// free or paid layout, then overrides for a purchased font and for a font already on
			// the device. Later blocks win, so their order matters.
			newview_gold_buy_layout.setVisibility(View.GONE);
		}

		fontname.setText(font.getName());
		size.setText(String.valueOf(font.getLength()));

		downcount.setText(NumberUtil.getReadNum(font.getDowncount()));
		newview_support.setText(font.getSupport());

		// The author panel appears later, once getConsumerInfo's request returns.
		getConsumerInfo(font.getCid());

		goodsNum.setText(NumberUtil.getReadNum(Integer.valueOf(font.getGoods())));

		//是否开启导出按钮
		if (SpUtil.getInstance(this).read("is_open_font_import", false) && font.getIsSave() < 2) {//满足导入导出开启，且导入数量小于2份的条件
			newview_import_layout.setVisibility(View.VISIBLE);
		} else {
			newview_import_layout.setVisibility(View.GONE);
		}
		// A path longer than 30 characters switches the type label to the created-font text.
		if (StringUtil.isNotEmpty(font.getPath()) && font.getPath().length() > 30) {
			newview_font_type.setText("创作");
		}

		if (font.getIsBuyImport() != 1) {//没有购买过导出
			newview_import_icon.setImageResource(R.drawable.ic_lock_white);
		} else {
			newview_import_icon.setImageResource(R.drawable.ic_import);
		}

		// ext2 holds the pay state; FONT_UNPAY shows the download button with no price, and any
		// other value shows the ext1 price formatted by NumberUtil.getPrice with the currency
		// suffix, a gold price and the buy button.
		if (font != null && NumberUtil.getIntValue(font.getExt2()) == FontPayState.FONT_UNPAY.code) {
			payLayout.setVisibility(View.GONE);
			buy.setVisibility(View.GONE);
			downBtn.setVisibility(View.VISIBLE);
		} else {
			price.setText(NumberUtil.getPrice(font.getExt1()) + "元");
			newview_pay_gold.setText(StringUtil.getValue(Integer.valueOf(PriceUtil.getPrice(10))));
			payLayout.setVisibility(View.VISIBLE);
			buy.setVisibility(View.VISIBLE);
			downBtn.setVisibility(View.GONE);
		}

		// Boolean.parseBoolean is true only for the text true in any case, so null or any other
		// ext3 leaves the layout chosen above.
		if (Boolean.parseBoolean(font.getExt3())) {
			price.setText("已购买");
			buy.setVisibility(View.GONE);
			downBtn.setVisibility(View.VISIBLE);
			newview_gold_buy_layout.setVisibility(View.GONE);
		}

		// Runs last so a font already on the device hides the download button even when the
		// purchase block just showed it.
		if (FontUtil.checkExits(this, font)) {//已经下载
			downBtn.setVisibility(View.GONE);
		}

		// Reply count in parentheses; for example 12 becomes (12) after NumberUtil.getReadNum
		// formatting.
		view_reply_num.setText("(" + NumberUtil.getReadNum(Integer.valueOf(font.getReplyNum())) + ")");
	}

	/**
	 * Both recycler views share one single-item list holding font; mode 1 is the inline preview
	 * whose click opens the enlarged one, mode 2 is the enlarged preview whose click closes it.
	 */
	public void preview() {
		List<Font> fontList = new ArrayList<>();
		fontList.add(font);
		fontPreviewAdapter = new FontPreviewAdapter(this, fontList, 1, new FontPreviewAdapter.ItemClick() {
			@Override
			public void click() {
				openBigPreview();
			}
		});
		newview_demo_recycleview.setAdapter(fontPreviewAdapter);
		//添加布局管理器
		MyLinearLayoutManager manager = new MyLinearLayoutManager(this);
		newview_demo_recycleview.setLayoutManager(manager);

		//放大preview
		FontPreviewAdapter bigAdapter = new FontPreviewAdapter(this, fontList, 2, new FontPreviewAdapter.ItemClick() {
			@Override
			public void click() {
				closeBigPreview();
			}
		});
		newview_demo_recycleview_big.setAdapter(bigAdapter);
		//添加布局管理器
		MyLinearLayoutManager bigManager = new MyLinearLayoutManager(this);
		newview_demo_recycleview_big.setLayoutManager(bigManager);
	}

	@ViewInject(id = R.id.newview_ad_view)
	private LinearLayout adLayout;

	public void initAd() {
		// Test phones get no ads, and admobBanner stays null, so openDownloadLayout and
		// closeDownloadLayout skip the banner.
		if (ActivityUtil.isTestPhone(this)) {
			return;
		}

		admobBanner = new ADMOBBanner(this);

		// The in-page ad is posted to adLayout's queue so it loads after the layout pass.
		adLayout.post(new Runnable() {
			@Override
			public void run() {
				new AdInfoViewBiddingUtil(currActivity, AdLocation.AD_ADMOB_FONT_XXL).loadAd(adLayout);
			}
		});

		// Daily cap for the dialog ad: dialogCount defaults to 1 and is read from settings only
		// when this build's channel is listed under dialog_count_channel_key. Example with
		// dialogCount 2: on a new day the counter resets to 1 and the ad shows; the next open
		// finds 1 < 2, stores 2 and shows; the third finds 2 and shows nothing.
		int dialogCount = 1;
		if (SpUtil.getInstance(this).read("dialog_count_channel_key", "").contains(Content.getChannel(this))) {
			dialogCount = SpUtil.getInstance(this).readInt("dialog_count_key", 1);
		}
		String currentDateString = DateUtil.getStrYMD(new Date());
		int isShowAd = 1;//判断是否显示广告
		// The date key is written only when an ad path below actually starts, so a day with no
		// enabled ad keeps resetting the counter.
		if (!currentDateString.equals(SpUtil.getInstance(this).read("key_font_onlyone_dialog_show"))) {
			SpUtil.getInstance(this).write("key_font_onlyone_dialog_show_count", 1);
		} else {
			int countInt = SpUtil.getInstance(this).readInt("key_font_onlyone_dialog_show_count", 1);
			if (countInt < dialogCount) {
				SpUtil.getInstance(this).write("key_font_onlyone_dialog_show_count", countInt + 1);
			} else {
				isShowAd = 0;
			}
		}

		if (isShowAd != 0) {
			// Bidding mode loads one dialog through AdDialogBiddingUtil; otherwise adLoad walks
			// the single-provider chain if any listed location is enabled.
			if (AdManager.isShow(this, AdLocation.AD_DIALOG_BINDDING_STATE)) {
				adDialogBiddingUtil = new AdDialogBiddingUtil(currActivity, AdLocation.AD_TT_FONT_ONLY_ONE, AdManager.getPlatformModel(AdLocation.AD_TT_FONT_ONLY_ONE));
				adDialogBiddingUtil.loadAd(dialogAdView);
				SpUtil.getInstance(currActivity).write("key_font_onlyone_dialog_show", currentDateString);
			} else {
				if (AdManager.isShow(this, AdLocation.AD_TT_FONT_ONLY_ONE)
						|| AdManager.isShow(this, AdLocation.AD_HW_DIALOG_VIEW)
						|| AdManager.isShow(this, AdLocation.AD_MENTA_DIALOG)
						|| AdManager.isShow(this, AdLocation.AD_CJMOBLIE_DIALOG)
						|| AdManager.isShow(this, AdLocation.AD_TOPON_OPEN_DIALOG)) {
					SpUtil.getInstance(currActivity).write("key_font_onlyone_dialog_show", currentDateString);

					adLoad();
				}
			}
		}
	}

	/**
	 * Each flag allows one attempt per activity instance: a provider that reports no ad clears its
	 * flag and calls adLoad again, so the chain moves on to the next enabled provider.
	 */
	private boolean showMenta = true;
	private boolean showMentaDialog = true;
	private boolean showTopon = true;
	private boolean showCJMoble = true;

	/**
	 * Providers are tried in this order: CJMOBLIEDialogView, MentaDialogView, MentaOpenDialogView,
	 * ToponDialogView, then HWDialogView on the hw channel, then ADMOBDialogView. The last two
	 * take no failure callback, so the chain stops there.
	 */
	private void adLoad() {
		if (showCJMoble && AdManager.isShow(this, AdLocation.AD_CJMOBLIE_DIALOG)) {
			new CJMOBLIEDialogView(this, new CJMOBLIEDialogView.ADLoadEvent() {
				@Override
				public void show(boolean isShow) {
					if (!isShow) {
						showCJMoble = false;
						adLoad();
					}
				}
			}).load();
		} else if (showMentaDialog && AdManager.isShow(this, AdLocation.AD_MENTA_DIALOG)) {
			new MentaDialogView(this, new MentaOpenDialogView.ADLoadEvent() {
				@Override
				public void show(boolean isShow) {
					if (!isShow) {
						showMentaDialog = false;
						adLoad();
					}
				}
			}).showAd(AdLocation.AD_MENTA_DIALOG);
		} else if (showMenta && AdManager.isShow(this, AdLocation.AD_MENTA_OPEN_DIALOG)) {
			new MentaOpenDialogView(this, new MentaOpenDialogView.ADLoadEvent() {
				@Override
				public void show(boolean isShow) {
					if (!isShow) {
						showMenta = false;
						adLoad();
					}
				}
			}).loadOpenViewAd(dialogAdView);
		} else if (showTopon && AdManager.isShow(this, AdLocation.AD_TOPON_OPEN_DIALOG)) {
			new ToponDialogView(this, new ToponDialogView.ADLoadEvent() {
				@Override
				public void show(boolean isShow) {
					if (!isShow) {
						showTopon = false;
						adLoad();
					}
				}
			}).loadOpenViewAd(dialogAdView);
		} else if ("hw".equals(Content.getChannel(this)) && AdManager.isShow(this, AdLocation.AD_HW_DIALOG_VIEW)) {
			new HWDialogView(this).loadAd();
		} else if (AdManager.isShow(this, AdLocation.AD_TT_FONT_ONLY_ONE)) {
			new ADMOBDialogView(this).showAd(AdLocation.AD_TT_FONT_ONLY_ONE, AdManager.getPlatformModel(AdLocation.AD_TT_FONT_ONLY_ONE));
		}
	}

	private boolean isCollect;

	@Override
	protected void onDestroy() {
		// The bidding helper exists only if initAd chose bidding mode, and it is released before
		// the activity is torn down.
		if (adDialogBiddingUtil != null) {
			adDialogBiddingUtil.destory();
		}

		super.onDestroy();
	}

	public void startDownFont(View v) {
		// Login first; premissionType 1 then makes permissionSuccess continue with initDownLoad
		// once the storage permission is granted.
		if (LoginUtil.isNotLogin(this)) {
			forward(LoginActivity.class);
			return;
		}
		premissionType = 1;
		permission(R.string.permission_download_alert);
	}

	public void initDownLoad() {
		// Test phones skip the reward gate and go straight to the panel.
		if (ActivityUtil.isTestPhone(this)) {
			openDownloadLayout();
			return;
		}

		// The reward gate applies only to a free font (ext2 is FONT_UNPAY) while
		// key_download_allow is unset, a reward-video location is enabled and the API level is 23
		// or above. The first gated download stores key_download_count 2 and goes on; any later
		// one finds 2 > 1 and asks for a video instead of downloading.
		if (font != null && NumberUtil.getIntValue(font.getExt2()) == FontPayState.FONT_UNPAY.code && !SpUtil.getInstance(currActivity).read("key_download_allow", false) && (AdManager.isShow(currActivity, AdLocation.AD_ADMOB_REWARD_VOD) || AdManager.isShow(currActivity, AdLocation.AD_MENTA_REWARD_VOD))) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (SpUtil.getInstance(currActivity).readInt("key_download_count") > 1) {
					DialogUtil.alert(currActivity, "信息提示", R.string.newview_rewardvod_alert, "去观看", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// A loading dialog covers the video load and, if still up after 5 s,
							// closes with a timeout toast. mentaRewardVod is preferred and
							// admobRewardVod used otherwise; a reward only stores
							// key_download_allow, so the user must tap download again.
							showDialog(StringUtil.getValueById(currActivity, R.string.loading_alert));
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (isDialogShowing()) {
										closeDialog();
										toast(R.string.loading_timeout);
									}
								}
							}, 5000);

							if (AdManager.isShow(currActivity, AdLocation.AD_MENTA_REWARD_VOD)) {
								mentaRewardVod();
							} else if (AdManager.isShow(currActivity, AdLocation.AD_ADMOB_REWARD_VOD)) {
								admobRewardVod();
							}
						}
					}, "取消", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
						}
					});
					return;
				} else {
					SpUtil.getInstance(currActivity).write("key_download_count", 2);//下次弹广告
				}
			}
		}

		openDownloadLayout();
	}

	public void startDownload() {
		// Manufacturer routing: the three names in this test get an apk package through useOppo,
		// the next one asks the server for an apk URL in useSx, and every other device downloads
		// the zip in downloadFont. Build.MANUFACTURER is upper-cased first, so letter case does
		// not matter.
		if ("OPPO".equals(Build.MANUFACTURER.toUpperCase()) || "REALME".equals(Build.MANUFACTURER.toUpperCase()) || "ONEPLUS".equals(Build.MANUFACTURER.toUpperCase())) {//采用oppo专用渠道下载
			useOppo();
		} else if ("SAMSUNG".equals(Build.MANUFACTURER.toUpperCase())) {
			useSx();
		} else {
			downloadFont();
		}
	}

	private String installStyle = "default";

	public void downloadFont() {
		if (font == null || StringUtil.isEmpty(font.getPath())) {
			return;
		}
		// installStyle default makes install() pick the installer by manufacturer.
		installStyle = "default";
		downBtn.setVisibility(View.GONE);
		buy.setVisibility(View.GONE);
		newview_bar_layout.setVisibility(View.VISIBLE);
		mStateType = STATE_DOWNLOADING;
		bar.setState(STATE_DOWNLOADING);
		// Files live under SDPATH/bribero/<path>/. The zip <path>.zip is unpacked there, and
		// the resulting <path>.ttf is packed into a password-protected <path>.mfs. The ttf is
		// deleted only when the mfs exists.
		FileUtils.createSDDir("bribero/" + font.getPath());
		String fontpath = FileUtils.SDPATH + "bribero/" + font.getPath();
		String fontName = font.getPath() + ".zip";
		MyHttpUtil.download(font.getUrl(), fontpath, fontName, new MyHttpUtil.HttpDownloadBack() {
			@Override
			public void success(File result) {
				// The bar shows the finished state before unpacking starts.
				mStateType = STATE_DOWNLOAD_FINISH;
				bar.setState(mStateType);
				// Saved only after unpacking succeeds. A failed unpack restores the download button
				// and stops here.
				try {
					ZipUtil zipUtil = new ZipUtil();
					zipUtil.unzip(result.getPath(), null);
					result.delete();

					// 将解压出的ttf加密打包为mfs，成功后删除ttf
					String newFontPath = FileUtils.SDPATH + "bribero/" + font.getPath() + "/" + font.getPath() + ".ttf";
					Zip4jUtil.createZip(newFontPath, newFontPath.replace("ttf", "mfs"), "<FONT_ZIP_PASSWORD>");
					if (fileUtils.isFileExitsNoSdpath(newFontPath.replace("ttf", "mfs"))) {
						FileUtils.deleteFile(newFontPath);
					}
					BaseDAO.getDb(currActivity).save(font);
				} catch (Exception e) {
					e.printStackTrace();
					downloadFailView();
					return;
				}

				// After the local save, the download is added to history and the server download
				// count is bumped by path without waiting for a reply.
				FontUtil.downloadHistory(currActivity, font.getId());
				Map<String, String> map = new HashMap<>();
				map.put("fontpath", font.getPath());
				MyHttpUtil.post(FontViewActivity.this, URLConfig.URL_UPDATE_DOWNNUM, map);
				downloadSuccessView();
			}

			@Override
			public void fail(String error) {
				// A failed download is logged and the download button is shown again.
				LogUtil.w("error:" + error);
				downloadFailView();
			}

			@Override
			public void process(float process, long max, int flag) {
				// process is a fraction of max; for example 0.25 of a 4,000,000-byte file sets
				// progress to 1,000,000.
				bar.setMax((int) max);
				bar.setProgress(process * max);
			}
		});
	}

	private void downloadFailView() {
		// Shared by the zip and apk paths: returns to STATE_DEFAULT, hides the bar and brings the
		// download button back.
		mStateType = STATE_DEFAULT;
		bar.setState(mStateType);
		newview_bar_layout.setVisibility(View.GONE);
		downBtn.setVisibility(View.VISIBLE);
		toast(R.string.failed);
	}

	public void checkCollect() {
		// Called from onCreate, so a signed-out user is sent to login as soon as the page opens.
		if (LoginUtil.isNotLogin(this)) {//初始化没有登录，需要先登录
			forward(LoginActivity.class);
			return;
		}

		Map<String, String> map = new HashMap<>();
		map.put("cid", LoginUtil.getCidForString(this));
		map.put("fid", fontId);
		MyHttpUtil.post(currActivity, URLConfig.URL_COLLECT_EXITS, map, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String result) {
				JSONUtil.Result jsonResult = JSONUtil.getResult(result);
				// Only a success response marks the font as collected; any other answer or a
				// failure leaves isCollect false.
				if (jsonResult.success) {
					isCollect = true;
					collectView();//改变收藏状态ui
				}
			}

			@Override
			public void fail(String error) {
			}
		});
	}

	public void collect(View v) {
		if (LoginUtil.isNotLogin(this)) {//初始化没有登录，需要先登录
			forward(LoginActivity.class);
			return;
		}

		// isCollect picks the request: remove when collected, add otherwise. Both change the icon
		// only after the server confirms.
		if (isCollect) {
			collectDelete();
		} else {
			collect();
		}
	}

	private void collect() {
		Map<String, String> map = new HashMap<>();
		map.put("cid", LoginUtil.getCidForString(this));
		map.put("fid", StringUtil.getValue(font.getId()));
		MyHttpUtil.post(this, URLConfig.URL_COLLECT_SAVE, map, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String result) {
				JSONUtil.Result jsonResult = JSONUtil.getResult(result);
				if (jsonResult.success) {
					isCollect = true;
					collectView();
				} else {
					toast("字体收藏失败！");
				}
			}

			@Override
			public void fail(String error) {
			}
		});
	}

	private void collectDelete() {
		Map<String, String> map = new HashMap<>();
		map.put("cid", LoginUtil.getCidForString(this));
		map.put("fid", StringUtil.getValue(font.getId()));
		MyHttpUtil.post(this, URLConfig.URL_COLLECT_DELETE_FCID, map, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String result) {
				JSONUtil.Result jsonResult = JSONUtil.getResult(result);
				if (jsonResult.success) {
					isCollect = false;
					collectView();
				} else {
					toast("取消收藏失败！");
				}
			}

			@Override
			public void fail(String error) {
			}
		});
	}

	private void collectView() {
		// Filled icon and selected colour for a collected font, outline icon and grey text
		// otherwise.
		if (isCollect) {
			fontview_collect_icon.setImageResource(R.drawable.ic_com_collect_);
			fontview_collect_title.setTextColor(getResources().getColor(R.color.main_item_selected_color));
		} else {
			fontview_collect_icon.setImageResource(R.drawable.ic_com_collect);
			fontview_collect_title.setTextColor(getResources().getColor(R.color.text38));
		}
	}

	public void share(View v) {
		// Delegates to the base activity's share with the current font.
		super.share(font);
	}

	public void useHuawei() {
		DialogUtil.alert(this, "下载完成", R.string.message_change_newview, "确认", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// On API 30 and above all-files access is required; without it the user is sent to
				// the permission prompt and install stops.
				if (Build.VERSION.SDK_INT >= 30) {// Android11适配
					if (!Environment.isExternalStorageManager()) {
						PermissionUtil.managePermissionAlert(currActivity);
						return;
					}
				}
				new HuaWeiUtil(FontViewActivity.this, "HUAWEI").huaweiFont(font);
			}
		}, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	/**
	 * Same flow as useHuawei except for the string handed to HuaWeiUtil.
	 */
	public void useHonor() {
		DialogUtil.alert(this, "下载完成", R.string.message_change_newview, "确认", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Build.VERSION.SDK_INT >= 30) {// Android11适配
					if (!Environment.isExternalStorageManager()) {
						PermissionUtil.managePermissionAlert(currActivity);
						return;
					}
				}
				new HuaWeiUtil(FontViewActivity.this, "HONOR").huaweiFont(font);
			}
		}, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	public void useXiaomi() {
		new XMUtil(this).xmFont(font);
	}

	public void useVivo() {
		// Offers install through VivoUtil or export through importClick, which repeats the login
		// and storage checks.
		DialogUtil.alert(this, "下载完成", R.string.message_vivo_install_message, "安装字体", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new VivoUtil(currActivity).installVivo(font);
			}
		}, "导出字体", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				importClick(null);
			}
		});
	}

	public void useOppo() {
		// Downloads an apk into the font folder instead of a zip; the URL is the font URL with
		// each zip replaced by apk, e.g. .../f.zip becomes .../f.apk. installStyle oppo makes
		// install() skip the manufacturer switch and run oppoInstall.
		if (font == null || StringUtil.isEmpty(font.getUrl())) {
			return;
		}
		installStyle = "oppo";
		downBtn.setVisibility(View.GONE);
		buy.setVisibility(View.GONE);
		newview_bar_layout.setVisibility(View.VISIBLE);
		String apkUrl = font.getUrl().replace("zip", "apk");
		mStateType = STATE_DOWNLOADING;
		bar.setState(mStateType);
		FileUtils.createSDDir("bribero/" + font.getPath());
		String fontpath = FileUtils.SDPATH + "bribero" + "/" + font.getPath();
		String fontName = font.getPath() + ".apk";

		if (StringUtil.isEmpty(apkUrl)) {
			return;
		}
		MyHttpUtil.download(apkUrl, fontpath, fontName, new MyHttpUtil.HttpDownloadBack() {
			@Override
			public void success(File result) {
				// No unpacking on this path: the apk itself is what gets installed, so the font is
				// saved right away.
				mStateType = STATE_DOWNLOAD_FINISH;
				bar.setState(mStateType);
				BaseDAO.getDb(currActivity).save(font);
				FontUtil.downloadHistory(currActivity, font.getId());
				Map<String, String> map = new HashMap<>();
				map.put("fontpath", font.getPath());
				MyHttpUtil.post(FontViewActivity.this, URLConfig.URL_UPDATE_DOWNNUM, map);
				downloadSuccessView();
			}

			@Override
			public void fail(String error) {
				LogUtil.w("error:" + error);
				downloadFailView();
			}

			@Override
			public void process(float process, long max, int flag) {
				bar.setMax((int) max);
				bar.setProgress(process * max);
			}
		});
	}

	public void getFontIcon(Font font, TextView fontIcon) {
		FontUtil.setIconTTF(font, fontIcon);//设置字库的字体
	}

	//获取用户信息
	public void getConsumerInfo(String cid) {
		// No author id, or id 0, means the author panel stays hidden.
		if (StringUtil.isEmpty(cid) || "0".equals(cid.trim())) {
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("cid", cid);

		MyHttpUtil.post(this, URLConfig.URL_CONSUMER_INFO, map, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String result) {
				JSONObject json = JSON.parseObject(result);
				if (json == null) {
					return;
				}
				// The author panel stays hidden until a parsable response arrives; a vip value of
				// 2 shows the badge.
				Consumer consumer = json.toJavaObject(Consumer.class);
				newview_user_layout.setVisibility(View.VISIBLE);
				if (!StringUtil.isEmpty(consumer.getIcon())) {
					IconUtil.getInstance(currActivity).setIcon(currActivity, consumer.getIcon(), newview_headicon);
					ImageShowUtil.getInstance().showBorder(currActivity, newview_headicon_border, consumer.getBorderUrl());
				}
				newview_nickname.setText(consumer.getNikename());
				if (consumer.getVip() == 2) {
					newview_vip.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void fail(String error) {

			}
		});
	}


	@ViewInject(id = R.id.newview_goods_img)
	private ImageView goodsImg;
	@ViewInject(id = R.id.newview_goods_num)
	private TextView goodsNum;

	public void thanksClick(View view) {
		// Opens the store listing for this app's package in a new task.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void goods() {
		// Like state lives only in local settings under font_goods_checked plus the font id, so it
		// is kept per device.
		if (SpUtil.getInstance(this).read("font_goods_checked" + font.getId(), false)) {
			goodsImg.setImageResource(R.drawable.ic_newview_good_);
			goodsNum.setTextColor(getResources().getColor(R.color.red06));
		} else {
			goodsImg.setImageResource(R.drawable.ic_newview_good);
			goodsNum.setTextColor(getResources().getColor(R.color.text68));
		}
	}

	public void loveClick(View view) {
		if (LoginUtil.isNotLogin(currActivity)) {//初始化没有登录，需要先登录
			forward(LoginActivity.class);
			return;
		}

		// Toggle: when not yet liked, the add request on success bumps goods by one (12 becomes
		// 13), plays the float animation, stores the flag and notifies fontPraiseEvent; when
		// liked, the minus request reverses each step. Failures change nothing.
		if (!SpUtil.getInstance(this).read("font_goods_checked" + font.getId(), false)) {//如果没有点过赞
			Map<String, String> map = new HashMap<>();
			map.put("id", String.valueOf(font.getId()));
			map.put("cid", LoginUtil.getCidForString(currActivity));
			MyHttpUtil.post(this, URLConfig.URL_FONT_GOODS_ADD, map, new MyHttpUtil.HttpCallBack() {
				@Override
				public void success(String result) {
					goodsImg.setImageResource(R.drawable.ic_newview_good_);
					goodsNum.setTextColor(currActivity.getResources().getColor(R.color.red06));
					font.setGoods(font.getGoods() + 1);
					goodsNum.setText(NumberUtil.getReadNum(Integer.valueOf(font.getGoods())));
					ll.addLoveView();//增加一个点赞飘起来的动画
					SpUtil.getInstance(currActivity).write("font_goods_checked" + font.getId(), true);
					if (EventUtil.getInstance().fontPraiseEvent != null) {
						EventUtil.getInstance().fontPraiseEvent.add(font);
					}
				}

				@Override
				public void fail(String error) {

				}
			});
		} else {
			Map<String, String> map = new HashMap<>();
			map.put("id", String.valueOf(font.getId()));
			map.put("cid", LoginUtil.getCidForString(currActivity));
			MyHttpUtil.post(this, URLConfig.URL_FONT_GOODS_MINUS, map, new MyHttpUtil.HttpCallBack() {
				@Override
				public void success(String result) {
					goodsImg.setImageResource(R.drawable.ic_newview_good);
					goodsNum.setTextColor(currActivity.getResources().getColor(R.color.text68));
					font.setGoods(font.getGoods() - 1);
					goodsNum.setText(NumberUtil.getReadNum(Integer.valueOf(font.getGoods())));
					SpUtil.getInstance(currActivity).write("font_goods_checked" + font.getId(), false);
					if (EventUtil.getInstance().fontPraiseEvent != null) {
						EventUtil.getInstance().fontPraiseEvent.cancal(font);
					}
				}

				@Override
				public void fail(String error) {

				}
			});
		}
	}

	public void pay() {
		if (LoginUtil.isNotLogin(this)) {
			forward(LoginActivity.class);
			return;
		}

		// With the gold-buy switch on, the purchase goes through FontBuyActivity. Otherwise a paid
		// font (ext2 FONT_PAY) not yet bought shows the ext1 price and, on confirm, opens
		// PayActivity with fid, title, price and order type; anything else opens the download
		// panel.
		if (font != null) {
			if (SpUtil.getInstance(this).read("is_open_font_gold_buy_key", false)) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("font", font);
				forward(FontBuyActivity.class, bundle);
			} else {
				if (NumberUtil.getIntValue(font.getExt2()) == FontPayState.FONT_PAY.code && !Boolean.parseBoolean(font.getExt3())) {//已经设定为付费
					DialogUtil.alert(currActivity, "信息提示", "该字体使用需支付" + font.getExt1() + "元，支付后该字体永久免费。", "去支付", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Bundle bundle = new Bundle();
							bundle.putInt("fid", font.getId());
							bundle.putString("title", font.getName());
							bundle.putString("price", font.getExt1());
							bundle.putString("subtitle", "再次使用永久免费");
							bundle.putString("ordersType", OrdersType.ORDERS_TYPE_FONT.code);
							forward(PayActivity.class, bundle);
						}
					}, "暂不购买", new View.OnClickListener() {
						@Override
						public void onClick(View view) {

						}
					});
				} else {
					openDownloadLayout();
				}
			}
		}
	}

	public void registerEvent() {
		// A successful pay result restarts the download through initDownLoad, so the reward gate
		// and panel run as usual; a failure only toasts.
		EventUtil.getInstance().setPayResultEvent(new EventUtil.PayResultEvent() {
			@Override
			public void result(boolean success, Orders orders) {
				if (success) {
					initDownLoad();
				} else {
					toast("支付失败了");
				}
			}
		});
	}

	public void oppoInstall() {
		// Exceptions from the installer are only printed.
		try {
			OppoUtil oppoUtil = new OppoUtil(currActivity);
			oppoUtil.oppoFont(font);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sxInstall() {
		try {
			SxUtil sxUtil = new SxUtil(currActivity);
			sxUtil.installFont(font);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void useDefault(final Font font) {
		// The dialog's only action is export through importClick.
		DialogUtil.alert(this, "下载完成", R.string.common_install_alert, "导出字体", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				importClick(null);
			}
		}, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	public void install() {
		// The Android 11 storage check and output folder come first, as in importClick.
		if (Build.VERSION.SDK_INT >= 30) {// Android11适配
			if (!Environment.isExternalStorageManager()) {
				PermissionUtil.managePermissionAlert(this);
				return;
			}
		}
		fileUtils.createBaseOutFolder(this);
		// Only the zip path (installStyle default) uses the switch; VIVO gets useVivo only when
		// the AD_ADMOB_KP location is enabled, else the generic export dialog. The two checks
		// after the switch serve the apk paths, whose installStyle is sx or oppo.
		if ("default".equals(installStyle)) {
			switch (Build.MANUFACTURER.toUpperCase()) {
				case "HUAWEI"://华为
				case "PTAC"://华为
				case "TIANYI"://天翼
				case "WIKO"://wiko
					useHuawei();
					break;
				case "XIAOMI"://小米
					useXiaomi();
					break;
				case "VIVO"://vivo
					if (AdManager.isShow(this, AdLocation.AD_ADMOB_KP)) {
						useVivo();
					} else {
						useDefault(font);
					}
					break;
				case "HONOR"://荣耀
					useHonor();
					break;
				default:
					useDefault(font);
					break;
			}
		}
		if ("SAMSUNG".equals(Build.MANUFACTURER.toUpperCase())) {
			sxInstall();
		}
		if ("OPPO".equals(Build.MANUFACTURER.toUpperCase()) || "REALME".equals(Build.MANUFACTURER.toUpperCase()) || "ONEPLUS".equals(Build.MANUFACTURER.toUpperCase())) {
			oppoInstall();
		}
	}

	public void buy(View view) {
		pay();
	}

	public void useSx() {
		// The loading dialog closes on either answer. A success with data starts installSx, a
		// success without data toasts an error, and a non-success says nothing.
		showDialog("字体正在处理中，请稍候~~");
		Map<String, String> map = new HashMap<>();
		map.put("id", StringUtil.getValue(font.getId()));
		MyHttpUtil.post(this, URLConfig.URL_SX_APKURL_GZIP, map, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String result) {
				closeDialog();
				JSONUtil.Result jsonResult = JSONUtil.getResult(result);
				if (jsonResult.success) {
					if (!StringUtil.isEmpty(jsonResult.data)) {
						installSx(jsonResult.data);
					} else {
						toast("安装包获取错误");
					}
				}
			}

			@Override
			public void fail(String error) {
				closeDialog();
				toast("字体处理时间较长，请您稍后再试");
			}
		});
	}

	public void installSx(String apkUrl) {
		// Reached from openDownloadLayout's animation end, so the panel is already visible and
		// this call returns at once.
		openDownloadLayout();
		installStyle = "sx";
		downBtn.setVisibility(View.GONE);
		buy.setVisibility(View.GONE);
		newview_bar_layout.setVisibility(View.VISIBLE);
		mStateType = STATE_DOWNLOADING;
		bar.setState(mStateType);
		String fontpath = FileUtils.SDPATH + "bribero" + "/" + font.getPath();
		String fontName = font.getPath() + ".apk";
		if (StringUtil.isEmpty(apkUrl)) {
			return;
		}

		MyHttpUtil.download(apkUrl, fontpath, fontName, new MyHttpUtil.HttpDownloadBack() {
			@Override
			public void success(File result) {
				mStateType = STATE_DOWNLOAD_FINISH;
				bar.setState(mStateType);
				BaseDAO.getDb(currActivity).save(font);
				FontUtil.downloadHistory(currActivity, font.getId());
				Map<String, String> map = new HashMap<>();
				map.put("fontpath", font.getPath());
				MyHttpUtil.post(FontViewActivity.this, URLConfig.URL_UPDATE_DOWNNUM, map);
				downloadSuccessView();
			}

			@Override
			public void fail(String error) {
				LogUtil.w("error:" + error);
				downloadFailView();
			}

			@Override
			public void process(float process, long max, int flag) {
				bar.setMax((int) max);
				bar.setProgress(process * max);
			}
		});
	}

	public void mentaRewardVod() {//芒塔广告
		// Each callback closes the loading dialog opened in initDownLoad. Only onReward grants
		// key_download_allow; a failed load falls back to admobRewardVod when that location is
		// enabled.
		new MentaRewardVod(currActivity, new EventUtil.RewardVodEvent() {
			@Override
			public void onSuccess() {
				closeDialog();
			}

			@Override
			public void onFaild(String msg) {
				closeDialog();

				if (AdManager.isShow(currActivity, AdLocation.AD_ADMOB_REWARD_VOD)) {
					admobRewardVod();
				}
			}

			@Override
			public void onReward() {
				closeDialog();
				SpUtil.getInstance(currActivity).write("key_download_allow", true);
				toast(R.string.newview_rewardvod_success_alert);
			}

			@Override
			public void onADClose() {
				closeDialog();
			}
		}).show();
	}

	public void admobRewardVod() {
		// A load failure here only toasts. On API 23 and below, closing the video also grants
		// key_download_allow as if rewarded.
		admobRewardVod = new ADMOBRewardVod(currActivity, AdManager.getPlatformModel(AdLocation.AD_ADMOB_REWARD_VOD), new EventUtil.RewardVodEvent() {
			@Override
			public void onSuccess() {
				closeDialog();
			}

			@Override
			public void onFaild(String msg) {
				closeDialog();
				toast("视频广告加载失败");
			}

			@Override
			public void onReward() {
				closeDialog();
				SpUtil.getInstance(currActivity).write("key_download_allow", true);
				toast(R.string.newview_rewardvod_success_alert);
			}

			@Override
			public void onADClose() {
				closeDialog();

				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
					SpUtil.getInstance(currActivity).write("key_download_allow", true);
					toast(R.string.newview_rewardvod_success_alert);
				}
			}
		});
		admobRewardVod.loadRewardVodAd();
	}

	public void toProfile(View v) {
		Bundle bundle = new Bundle();
		// The author id is parsed to a long for ClubProfileActivity.
		bundle.putLong("cid", NumberUtil.getLongValue(font.getCid()));
		forward(ClubProfileActivity.class, bundle);
	}

	public void importClick(View v) {
		// Export order: login, the Android 11 all-files check, the output folder, then
		// FontUtil.buyFontImport; on success the lock icon becomes the export icon.
		if (LoginUtil.isNotLogin(this)) {//登录不成功不初始化
			forward(LoginActivity.class);
			return;
		}

		if (Build.VERSION.SDK_INT >= 30) {// Android11适配
			if (!Environment.isExternalStorageManager()) {
				PermissionUtil.managePermissionAlert(this);
				return;
			}
		}
		fileUtils.createBaseOutFolder(this);

		//执行导入
		FontUtil.buyFontImport(this, font, new FontUtil.ImportEvent() {
			@Override
			public void success() {
				newview_import_icon.setImageResource(R.drawable.ic_import);
			}
		});
	}


	//初始化ViewPager
	public void initPager() {
		// Two tabs, both kept alive by an offscreen limit equal to the tab count; the adapter gets
		// the font id as a long.
		List<String> titles = new ArrayList<>();
		titles.add(StringUtil.getValueById(this, R.string.recomment_title_same));
		titles.add(StringUtil.getValueById(this, R.string.recomment_title_imageshow));
		//赋值给viewpager
		mAdapter = new FontViewTabAdapter(getSupportFragmentManager(), titles, NumberUtil.getLongValue(fontId));
		mViewPager.setOffscreenPageLimit(titles.size());
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
				// Each scroll callback looks up initData declared on the page fragment's own class
				// and invokes it, so it can run many times in one swipe; a missing method or a
				// failure is only printed.
				Fragment fragment = mAdapter.getItem(i);
				try {
					// 通过反射调用fragment的initData加载数据
					Method method = fragment.getClass().getDeclaredMethod("initData");
					method.invoke(fragment);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageSelected(int i) {
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		IndicatorUtils.setIndicator(this, magic_indicator, mViewPager, titles);
	}

	public void back(View view) {
		finish();
	}

	public void openDownloadLayout() {
		// A second tap while the panel is up returns here instead of restarting the animation and
		// download.
		if (fontview_download_layout.getVisibility() == View.VISIBLE) {
			return;
		}
		// Slides the panel up from one full height below its place over 200 ms.
		final TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0
		);
		ctrlAnimation.setDuration(200);

		// The banner loads into the panel only when the AD_ADMOB_BANNEL location is enabled and
		// initAd created admobBanner.
		if (AdManager.isShow(this, AdLocation.AD_ADMOB_BANNEL)) {
			if (admobBanner != null) {
				admobBanner.load(fontview_banner_ad_layout);
			}
		}

		bg_layout.setVisibility(View.VISIBLE);
		fontview_download_layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				fontview_download_layout.setVisibility(View.VISIBLE);
				fontview_download_layout.startAnimation(ctrlAnimation);
			}
		}, 0);

		// The listener is attached before the posted runnable starts the animation, so
		// onAnimationEnd fires and starts the download on every opening of the panel.
		ctrlAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startDownload();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	public void closeDownloadLayout(View view) {
		if (View.GONE == fontview_download_layout.getVisibility()) {
			return;
		}
		final TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1
		);
		ctrlAnimation.setDuration(200);
		// After 200 ms the overlay is hidden, the banner released and the panel hidden.
		fontview_download_layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				bg_layout.setVisibility(View.GONE);
				if (admobBanner != null) {
					admobBanner.release();
				}
				fontview_download_layout.setVisibility(View.GONE);
				fontview_download_layout.startAnimation(ctrlAnimation);
			}
		}, 200);
	}

	public void changeFont(View view) {
		// Closes the panel and runs install() again, the same step downloadSuccessView takes.
		closeDownloadLayout(null);
		install();
	}

	public void downloadSuccessView() {
		// Result code 111 with the font extra lets the calling screen use the font; otherwise the
		// change button appears and install() starts at once.
		if (isNovel) {//下载成功后关闭页面
			Intent intent = new Intent();
			intent.putExtra("font", font);
			setResult(111, intent);
			finish();
		} else {
			fontview_change_layout.setVisibility(View.VISIBLE);
			newview_change.setVisibility(View.VISIBLE);
			install();
		}
	}

	public void compareClick(View view) {
		if (LoginUtil.isNotLogin(this)) {//登录不成功不初始化
			forward(LoginActivity.class);
			return;
		}

		Map<String, String> map = new HashMap<>();
		map.put("fid", fontId);
		map.put("cid", LoginUtil.getCidForString(this));
		// Adds the font to the compare list; a RESULT_OPERATED code means it was already there.
		MyHttpUtil.post(this, URLConfig.URL_FONT_COMPARE_ADD, map, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String result) {
				JSONUtil.Result jsonResult = JSONUtil.getResult(result);
				if (jsonResult.success) {
					toast(R.string.successfully);
				} else if (ResponseState.RESULT_OPERATED.code.equals(jsonResult.code)) {
					toast(R.string.compare_added);
				} else {
					toast(R.string.failed);
				}
			}

			@Override
			public void fail(String error) {
				closeDialog();
			}
		});
	}

	private boolean isNovel;
	private final String CACHE_PATH = FileUtils.SDPATH + "bribero/club/";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RequestCode.ANDROID_DATA.code && data != null) {
			Uri uri = data.getData();
			String path = "";
			if (uri != null) {
				path = "content:" + uri.getEncodedSchemeSpecificPart();
				SpUtil.getInstance(currActivity).write("key_oppo_uri_store", path);//防止认证失败重复要求选择SD卡目录
			}
		}

		if (requestCode == PictureConfig.CHOOSE_REQUEST) {
			//隐藏Emoji
			if (View.GONE == newview_emoji_recyclerView.getVisibility() || View.INVISIBLE == newview_emoji_recyclerView.getVisibility()) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						newview_reply_content.setFocusable(true);
						newview_reply_content.setFocusableInTouchMode(true);
						newview_reply_content.requestFocus();
						showKeyboard(newview_reply_content);
					}
				}, 50);
			}
			List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
			if (result != null && !result.isEmpty()) {
				for (LocalMedia localMedia : result) {
					// Each picked image overwrites replyImagePath, so only the last one is kept.
					// An empty or missing result after a confirmed pick is reported as a storage
					// permission failure.
					replyImagePath = ImageSelectUtil.getCompressPath(localMedia);
					if (!currActivity.isDestroyed() && StringUtil.isNotEmpty(replyImagePath)) {
						newview_reply_image_layout.setVisibility(View.VISIBLE);
						Glide.with(currActivity).load(replyImagePath).into(newview_reply_image);
					}
				}
			} else if (resultCode == RESULT_OK) {
				storagePermissionFail();
			}
		}
	}

	@Override
	protected void permissionSuccess(String permission) {
		// Dispatch on premissionType; types 2 and 3 also check which permission was granted, since
		// several are asked for together.
		if (premissionType == 1) {
			initDownLoad();
		}
		if (premissionType == 2 && Manifest.permission.CAMERA.equals(permission)) {
			ImageSelectUtil.cameraSelectForCompress(this);
		}
		if (premissionType == 3 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
			ImageSelectUtil.imageSelectForCompress(this, 1);
		}
	}

	public void toQuery(View view) {//转到查询页面
		forward(QueryAllActivity.class);
	}

	public void replyShow(View view) {
		if (LoginUtil.isNotLogin(this)) {//登录不成功不初始化
			forward(LoginActivity.class);
			return;
		}

		// Marks the editor open and forces focus and keyboard; keyBoardShow then shows the reply
		// bar and overlay.
		isReplyShow = true;
		newview_reply_content.setFocusable(true);
		newview_reply_content.setFocusableInTouchMode(true);
		newview_reply_content.requestFocus();
		showKeyboard(newview_reply_content);
	}

	public void initKeyboard() {
		SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
				// The emoji grid is sized to the keyboard height minus 10 dp with side margins and
				// left INVISIBLE so it holds the space; the reply bar shows on the next message
				// loop. The first measured height is stored for initEmoji on later launches.
				bg_layout.setVisibility(View.VISIBLE);
				int margin = WindowUtil.getWidthScaleValue(currActivity, 15);
				params = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, height - UIUtils.dp2px(currActivity, 10));
				params.setMargins(margin, margin, margin, 0);
				newview_emoji_recyclerView.setLayoutParams(params);
				newview_emoji_recyclerView.setVisibility(View.INVISIBLE);
				newview_emoji_recyclerView.postDelayed(new Runnable() {
					@Override
					public void run() {
						newview_reply_layout.setVisibility(View.VISIBLE);
					}
				}, 0);
				if (SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0) <= 0) {
					SpUtil.getInstance(currActivity).write("key_keyboard_height", height);
				}
			}

			@Override
			public void keyBoardHide(int height) {
				// When emojiClick hid the keyboard on purpose, the hide is ignored so the emoji
				// grid and overlay stay in its place.
				if (isEmojiClick) {
					return;
				}
				resetEmoji();
				bg_layout.setVisibility(View.GONE);
			}
		});
	}

	public void initReplyListView() {
		list = new ArrayList<>();
		linearLayoutManager = new MyLinearLayoutManager(this);
		newview_reply_recyclerView.setLayoutManager(linearLayoutManager);

		newview_reply_recyclerView.addItemDecoration(new RecycleViewDivider(currActivity, RecyclerView.HORIZONTAL, 1, getResources().getColor(R.color.line_bg)));

		// Clicking a reply opens ClubReplyViewActivity with its id and a bottom-slide transition.
		viewReplyAdapter = new ClubViewReplyAdapter(currActivity, list, NumberUtil.getLongValue(font.getCid()), new ClubViewReplyAdapter.ReplyItemEvent() {
			@Override
			public void click(ClubReply replay) {
				Bundle bundle = new Bundle();
				bundle.putLong("rid", replay.getId());
				forward(ClubReplyViewActivity.class, bundle);
				overridePendingTransition(R.anim.slide_bottom_out, R.anim.slide_bottom_slient);
			}

			@Override
			public void reload() {

			}
		});
		newview_reply_recyclerView.setAdapter(viewReplyAdapter);
		((SimpleItemAnimator) newview_reply_recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		loadReplyData();
	}

	/**
	 * 获取评论列表
	 */
	public void loadReplyData() {
		// Requests page 1 with orderType 1 and shows only the first three. Example: 5 replies show
		// 3 plus the more link; 2 replies show both and no link. sysTime becomes the adapter's
		// reference date.
		Map<String, String> map = new HashMap<>();
		map.put("fid", fontId);
		map.put("page", "1");
		map.put("cid", LoginUtil.getCidForString(this));
		map.put("orderType", "1");

		MyHttpUtil.post(this, URLConfig.URL_CLUB_REPLY_FONT_LIST, map, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String result) {
				JSONUtil.Result jsonResult = JSONUtil.getResult(result);
				if (jsonResult.success) {
					JSONObject json = JSONObject.parseObject(jsonResult.data);
					viewReplyAdapter.SYS_DATE = new Date(json.getLong("sysTime"));//获取系统时间
					List<ClubReply> replyList = JSONArray.parseArray(json.getString("list"), ClubReply.class);
					if (replyList != null && !replyList.isEmpty()) {
						int num = 3;
						if (replyList.size() > 3) {
							num = 3;
						} else {
							num = replyList.size();
						}
						list.addAll(replyList.subList(0, num));
						viewReplyAdapter.notifyDataSetChanged();
						if (replyList.size() > 3) {
							newview_reply_more.setVisibility(View.VISIBLE);
						}
					}

					if (list.isEmpty()) {
						newview_empty_layout.setVisibility(View.VISIBLE);
					} else {
						newview_empty_layout.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void fail(String error) {
				closeDialog();
				LogUtil.w(error);
			}
		});
	}

	private List<String> emojiList;

	/**
	 * 初始化Emoji
	 */
	public void initEmoji() {
		try {
			// File names in the emoji asset folder; a tapped position indexes this list.
			emojiList = Arrays.asList(getAssets().list("emoji"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Eight columns; each tap inserts the named emoji through setEmoji, sized by the editor's
		// line height.
		MyGridLayoutManager manager = new MyGridLayoutManager(this, 8);
		newview_emoji_recyclerView.setLayoutManager(manager);
		int lineHeight = newview_reply_content.getLineHeight();
		emojiAdapter = new EmojiAdapter(this, emojiList, new EmojiAdapter.EmojiClickEvent() {
			@Override
			public void onClick(int position) {
				String emoji = emojiList.get(position);
				setEmoji(emoji, newview_reply_content, lineHeight, 2);
			}
		});
		newview_emoji_recyclerView.setAdapter(emojiAdapter);

		newview_emoji_recyclerView.addItemDecoration(new RecycleViewDivider(currActivity, RecyclerView.HORIZONTAL,
				WindowUtil.getWidthScaleValue(currActivity, 10), getResources().getColor(R.color.main_bg)));

		// With a stored keyboard height the grid is sized before any keyboard appears; a stored
		// 800 px gives 800 minus 10 dp.
		if (SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0) > 0) {
			int margin = WindowUtil.getWidthScaleValue(currActivity, 15);
			if (params == null) {
				params = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0) - UIUtils.dp2px(currActivity, 10));
				params.setMargins(margin, margin, margin, 0);
				newview_emoji_recyclerView.setLayoutParams(params);
			}
		}
	}

	/**
	 * Set while emojiClick has swapped the keyboard for the grid; read by keyBoardHide and cleared
	 * by resetEmoji.
	 */
	private boolean isEmojiClick = false;
	private boolean isEmojiLayout = false;
	private EmojiAdapter emojiAdapter;

	public void emojiClick(View view) {
		// Toggle: when hidden, the keyboard is hidden, isEmojiClick keeps keyBoardHide from
		// resetting, and the grid slides up over 200 ms, turning visible after 100 ms; when shown,
		// the keyboard returns and the grid slides down and turns INVISIBLE.
		if (View.GONE == newview_emoji_recyclerView.getVisibility() || View.INVISIBLE == newview_emoji_recyclerView.getVisibility()) {
			newview_emoji.setImageResource(R.drawable.ic_keyboard);
			isEmojiClick = true;
			hideKeyboard();

			TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0
			);
			ctrlAnimation.setDuration(200);
			newview_emoji_recyclerView.startAnimation(ctrlAnimation);
			newview_emoji_recyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					newview_emoji_recyclerView.setVisibility(View.VISIBLE);
				}
			}, 100);
		} else {
			newview_emoji.setImageResource(R.drawable.ic_emoji);
			isEmojiClick = false;
			showKeyboard(newview_reply_content);

			TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1
			);
			ctrlAnimation.setDuration(200);
			newview_emoji_recyclerView.startAnimation(ctrlAnimation);
			newview_emoji_recyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					newview_emoji_recyclerView.setVisibility(View.INVISIBLE);
				}
			}, 0);
		}
	}

	/**
	 * Path of the compressed image to attach; null or empty means a text-only reply.
	 */
	private String replyImagePath;

	public void replyImageClick(View view) {
		//申请读写权限
		premissionType = 3;
		// premissionType 3 routes the grant to the single-image picker in permissionSuccess.
		String[] Permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
		permission(Permission, "上传图片" + StringUtil.getValueById(currActivity, R.string.permission_photo_alert));
	}

	public void viewReplyImageClick(View view) {
		// Previews the attached image from replyImagePath in the picture selector.
		ArrayList<LocalMedia> imgs = new ArrayList<>();
		LocalMedia localMedia = new LocalMedia();
		localMedia.setPath(replyImagePath);
		imgs.add(localMedia);
		PictureSelector.create(this).openPreview().setImageEngine(GlideEngine.createGlideEngine()).startActivityPreview(0, false, imgs);
	}

	public void replyImageDelete(View view) {
		resetReplyImage();
	}

	public void resetEmoji() {
		// Restores the emoji toggle and hides both the grid and the reply bar; the overlay is left
		// to its callers.
		isEmojiClick = false;
		newview_emoji.setImageResource(R.drawable.ic_emoji);
		newview_emoji_recyclerView.setVisibility(View.GONE);
		newview_reply_layout.setVisibility(View.GONE);
	}

	private void resetReplyImage() {
		newview_reply_image_layout.setVisibility(View.GONE);
		// Clears the thumbnail and the path so the next submit carries no image.
		newview_reply_image.setImageBitmap(null);
		replyImagePath = null;
	}

	public void replySubmit(View view) {
		// Rate limit: key_reply_timeout holds the last submit time, and a submit less than
		// CLUB_MESSAGE_REPLY_TIMEOUT ms after it is refused. Empty text and local keyword hits are
		// then refused before anything is sent.
		if ((System.currentTimeMillis() - SpUtil.getInstance(this).read("key_reply_timeout", 0L)) < Content.CLUB_MESSAGE_REPLY_TIMEOUT) {
			toast(R.string.view_reply_timeout);
			return;
		}


		if (StringUtil.isEmpty(newview_reply_content.getText())) {
			toast(R.string.view_reply_empty);
			return;
		}
		String alertKeyword = filter.isContentKeyWords(newview_reply_content.getText().toString());

		if (StringUtil.isNotEmpty(alertKeyword)) {
			toast(getResources().getString(R.string.view_reply_alert) + "：" + alertKeyword);
			return;
		}


		showDialog("您的评论正在提交");
		Map<String, String> map = new HashMap<>();
		// mid carries the font id for this reply.
		map.put("mid", fontId);
		map.put("cid", LoginUtil.getCidForString(this));
		map.put("content", newview_reply_content.getText().toString());
		map.put("type", StringUtil.getValue(ReplyType.REPLY.value));
		map.put("deviceInfo", getDeviceInfo());

		MyHttpUtil.post(this, URLConfig.URL_CLUB_FONT_REPLY_SAVE, map, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String result) {
				JSONUtil.Result jsonResult = JSONUtil.getResult(result);
				if (jsonResult.success) {
					ClubReply replay = JSON.toJavaObject(JSON.parseObject(jsonResult.data), ClubReply.class);
					// The reply record exists on the server first; an attached image is then
					// uploaded against its id before the reply is added to the list.
					if (isReplyShow) {//关闭键盘
						newview_reply_layout.setVisibility(View.GONE);
						resetEmoji();
						newview_reply_content.setText("");
						isReplyShow = false;
					}

					if (StringUtil.isNotEmpty(replyImagePath)) {
						uploadFiles(replay);
					} else {
						submitSuccess(replay);
					}
				} else {
					closeDialog();
					// A blacklist code ends at the blacklist toast; both lock codes show the lock
					// alert and then reach that toast too; the keyword code and all others return
					// after their own message.
					ResponseState state = ResponseState.valueOfAll(jsonResult.code);
					switch (state) {
						case CLIENT_IN_BLACKLIST://用户处于黑名单
							break;
						case CLIENT_LOCK://用户被锁定或违规次数达3次
							DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.login_lock_alert, R.string.title_success, new View.OnClickListener() {
								@Override
								public void onClick(View view) {

								}
							});
							break;
						case RESULT_LOCK://用户被锁定或违规次数达3次
							DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.login_lock_alert, R.string.title_success, new View.OnClickListener() {
								@Override
								public void onClick(View view) {

								}
							});
							break;
						case CLIENT_SAVE_KEYWORD_ERROR://评论出现敏感关键词
							DialogUtil.alert(currActivity, R.string.title_system_alert, getResources().getString(R.string.view_reply_alert) + "：" + jsonResult.data, R.string.title_success, new View.OnClickListener() {
								@Override
								public void onClick(View view) {

								}
							});
							return;
						default:
							if (StringUtil.isNotEmpty(jsonResult.data)) {
								toast(jsonResult.data);
							} else {
								toast(R.string.post_submit_error);
							}
							return;
					}
					toast(R.string.blacklist_submit_info);
				}
			}

			@Override
			public void fail(String error) {
			}
		});
	}

	private void uploadFiles(final ClubReply reply) {
		Map<String, String> params = new HashMap<>();
		params.put("id", StringUtil.getValue(reply.getId()));//   上传参数
		// The image goes up as form field image with the new reply id. A non-success result still
		// adds the reply, without imgUrl; a network failure only closes the dialog, so the reply
		// is not shown here.
		MyHttpUtil.upload(URLConfig.URL_CLUB_REPLY_IMAGE_UPLOAD, "image", new File(replyImagePath), params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String result) {
				JSONUtil.Result jsonResult = JSONUtil.getResult(result);
				if (jsonResult.success) {
					reply.setImgUrl(jsonResult.data);
				}
				submitSuccess(reply);
			}

			@Override
			public void fail(String error) {
				closeDialog();
				LogUtil.w(error);
			}
		});
	}

	private void submitSuccess(ClubReply reply) {
		// Inserts the reply at the top, hides the overlay and empty view, clears the attachment
		// and stamps key_reply_timeout for the rate limit.
		closeDialog();

		toast(R.string.title_submit_success);
		list.add(0, reply);
		viewReplyAdapter.notifyDataSetChanged();
		bg_layout.setVisibility(View.GONE);
		newview_empty_layout.setVisibility(View.GONE);
		resetReplyImage();
		SpUtil.getInstance(this).write("key_reply_timeout", System.currentTimeMillis());
	}

	public void moreReply(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("fontId", fontId);
		// The full list screen receives the same font id string.
		forward(FontReplyListActivity.class, bundle);
	}

	public void bgClick(View view) {
		// An overlay tap closes the enlarged preview first; only without it does it dismiss the
		// emoji grid and keyboard.
		if (newview_demo_recycleview_big.getVisibility() == View.VISIBLE) {
			closeBigPreview();
			return;
		}

		resetEmoji();
		hideKeyboard();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the emoji grid first, then the enlarged preview; in both cases super is
		// skipped so the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && (newview_emoji_recyclerView.getVisibility() == View.VISIBLE)) {
			resetEmoji();
			return false;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK && newview_demo_recycleview_big.getVisibility() == View.VISIBLE) {
			closeBigPreview();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void openBigPreview() {
		final Animation ctrlAnimation = AnimationUtils.loadAnimation(currActivity, R.anim.slide_right_in);
		newview_demo_recycleview_big.setVisibility(View.VISIBLE);
		newview_demo_recycleview_big.startAnimation(ctrlAnimation);
		// The enlarged preview uses the shared overlay, so opening and closing it also toggle
		// bg_layout.
		bg_layout.setVisibility(View.VISIBLE);
	}

	private void closeBigPreview() {
		final Animation ctrlAnimation = AnimationUtils.loadAnimation(currActivity, R.anim.slide_right_out);
		newview_demo_recycleview_big.setVisibility(View.GONE);
		newview_demo_recycleview_big.startAnimation(ctrlAnimation);
		bg_layout.setVisibility(View.GONE);

	}
}
