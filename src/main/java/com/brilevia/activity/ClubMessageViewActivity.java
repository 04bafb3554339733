/*
 * Displays one club post loaded by its id, together with its paged replies and attached fonts. The
 * signed-in user can reply with text, emoji and one image, and can like, collect, follow, pin,
 * delete or download fonts. onCreate runs a fixed chain of initializers. The success callback of
 * initData then builds the post header, the image area and the reply list, so list and
 * viewReplyAdapter exist only after that response arrives. The keyboard listener, the emoji panel
 * and the background layer together decide whether the reply input is visible. The scroll position
 * swaps the title bar between the app name and a compact author header.
 */
package com.brilevia.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.brilevia.adapter.ClubMessagePostFontAdapter;
import com.brilevia.adapter.ClubViewReplyAdapter;
import com.brilevia.adapter.EmojiAdapter;
import com.brilevia.bean.ClubFont;
import com.brilevia.bean.ClubMessage;
import com.brilevia.bean.ClubReply;
import com.brilevia.enums.ReplyType;
import com.brilevia.plugin.GlideEngine;
import com.brilevia.plugin.SoftKeyBoardListener;
import com.brilevia.plugin.SpaceItemDecoration;
import com.brilevia.util.MenuItemUtil;
import com.brilevia.util.MenuUtil;
import com.brilevia.util.ViewUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.ad.AdManager;
import com.bribero.ad.admob.ADMOBBanner;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.FontCustomProgressBar;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.AlertUtil;
import com.bribero.util.Content;
import com.bribero.util.DateUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageSelectUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.ImageUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.KeywordFilter;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.PriceUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.WindowUtil;
import com.bribero.util.Zip4jUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

//详细信息
public class ClubMessageViewActivity extends BaseFragmentActivity {

    public static Date SYS_DATE = new Date();
    /**
     * Reply sort order sent as orderType: 1 sorts by popularity and 2 by time. replyHotQuery and
     * replyTimeQuery switch it and reload page 1.
     */
    private int replyQueryOrder = 1;
    private final String CACHE_PATH = FileUtils.SDPATH + "bribero/club/";
    /**
     * One-based reply page. Load-more increments it, a failed request steps it back, and a reload
     * or a submitted reply resets it to 1.
     */
    private int currentPage = 1;
    /**
     * List size before the latest append. notifyAdapter uses it to choose between a full refresh
     * (0) and a ranged insert.
     */
    private int startPosition;
    /**
     * Running count of replies appended since the activity was created. An ad insertion is
     * attempted each time it reaches a multiple of Content.FONT_ITEM_COUNT * 4.
     */
    private int showCount;
    private ClubMessage message;
    private long mid;
    private ClubViewReplyAdapter viewReplyAdapter;
    private MyLinearLayoutManager linearLayoutManager;
    /**
     * Backing list of the reply adapter. It holds ClubReply items and whatever the ad loader adds,
     * so every reader checks instanceof. It stays null until initListView runs inside the initData
     * callback.
     */
    private List<Object> list;
    /**
     * True from replyShow until the keyboard-hide key event or a successful submit clears it. Only
     * while it is set do those paths hide the reply input row.
     */
    private boolean isReplyShow;
    //导航动画
    private AlphaAnimation appnameClose;
    private AlphaAnimation appnameOpen;

    private AlphaAnimation titleMenuClose;
    private AlphaAnimation titleMenuOpen;

    private AlphaAnimation titleLayoutClose;
    private AlphaAnimation titleLayoutOpen;

    /**
     * Reply count shown in the sort header. It is seeded from the post in initView and decremented
     * by the delete event; the label is updated only while the count stays at or above zero.
     */
    private long replyNum;
    /**
     * Scroll offset at which the title bar switches to the author header. It is filled after
     * layout with the title height plus 10 px.
     */
    private int touchHeight;
    /**
     * This flag and isAppnameShow record which header state is current, so the fade animations
     * start only on a real transition and not on every scroll event.
     */
    private boolean isTitileShow;
    private boolean isAppnameShow = true;
    /**
     * Path of the compressed image picked for the next reply. When it is non-empty, a saved reply
     * is followed by an upload before submitSuccess runs.
     */
    private String replyImagePath;

    private List<ClubFont> fontList;
    private ClubMessagePostFontAdapter fontAdapter;
    private MyLinearLayoutManager fontLayoutManager;

    /**
     * Duration in milliseconds of every fade built in initTitleAnim.
     */
    private int animStep = 100;

    @ViewInject(id = R.id.view_layout)
    private LinearLayout view_layout;
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(id = R.id.view_title_layout)
    private RelativeLayout view_title_layout;
    @ViewInject(id = R.id.view_title_default_layout)
    private RelativeLayout view_title_default_layout;

    @ViewInject(id = R.id.view_title_menu_layout)
    private CardView view_title_menu_layout;
    @ViewInject(click = "toProfile", id = R.id.view_title_icon)
    private ImageView view_title_icon;
    @ViewInject(id = R.id.view_title_icon_border)
    private ImageView view_title_icon_border;
    @ViewInject(click = "toProfile", id = R.id.view_title_nikename)
    private TextView view_title_nikename;
    @ViewInject(id = R.id.view_title_time)
    private TextView view_title_time;
    @ViewInject(id = R.id.view_title_reading)
    private TextView view_title_reading;
    @ViewInject(click = "followClick", id = R.id.view_title_follow)
    private Button view_title_follow;
    @ViewInject(id = R.id.view_title_appname)
    private TextView view_title_appname;
    @ViewInject(id = R.id.view_title_line)
    private View view_title_line;
    @ViewInject(id = R.id.view_title_remove)
    private TextView view_title_remove;
    @ViewInject(click = "menuClick", id = R.id.view_title_select)
    private ImageView view_title_select;
    @ViewInject(click = "copyClick", id = R.id.view_title_copy)
    private TextView view_title_copy;
    @ViewInject(click = "reportClick", id = R.id.view_title_report)
    private TextView view_title_report;
    @ViewInject(click = "removeClick", id = R.id.view_title_remove_layout)
    private LinearLayout view_title_remove_layout;
    @ViewInject(click = "topClick", id = R.id.view_top_layout)
    private LinearLayout view_top_layout;
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(id = R.id.view_scrollview)
    private NestedScrollView view_scrollview;
    @ViewInject(click = "back", id = R.id.base_title_back)
    private ImageView base_title_back;
    @ViewInject(id = R.id.view_empty_layout)
    private LinearLayout view_empty_layout;
    @ViewInject(id = R.id.view_topic)
    private RecyclerView view_topic;
    @ViewInject(id = R.id.view_reply)
    private TextView view_reply;
    @ViewInject(click = "shareClick", id = R.id.view_share)
    private TextView view_share;
    @ViewInject(id = R.id.view_time)
    private TextView view_time;
    @ViewInject(id = R.id.view_reading)
    private TextView view_reading;
    @ViewInject(id = R.id.view_font_candition)
    private TextView view_font_candition;

    @ViewInject(click = "toProfile", id = R.id.view_nikename)
    private TextView view_nikename;
    @ViewInject(click = "toProfile", id = R.id.view_icon)
    private ImageView view_icon;
    @ViewInject(id = R.id.view_icon_border)
    private ImageView view_icon_border;
    @ViewInject(id = R.id.view_title)
    private TextView view_title;
    @ViewInject(id = R.id.view_message)
    private TextView view_message;

    @ViewInject(id = R.id.view_font_download_name)
    private TextView view_font_download_name;
    @ViewInject(id = R.id.view_font_download_count)
    private TextView view_font_download_count;


    @ViewInject(click = "followClick", id = R.id.view_follow)
    private Button view_follow;

    @ViewInject(id = R.id.view_vip)
    private ImageView view_vip;
    @ViewInject(id = R.id.view_font_author)
    private ImageView view_font_author;
    @ViewInject(id = R.id.view_item_font)
    private RecyclerView view_item_font;
    @ViewInject(id = R.id.view_item_image)
    private RecyclerView view_item_image;
    @ViewInject(id = R.id.view_item_imageview)
    private ImageView view_item_imageview;
    @ViewInject(id = R.id.view_imageview_layout)
    private RelativeLayout view_imageview_layout;
    @ViewInject(id = R.id.view_input_layout)
    private LinearLayout view_input_layout;
    @ViewInject(click = "replyShow", id = R.id.view_input_reply)
    private TextView view_input_reply;

    @ViewInject(click = "replyHotQuery", id = R.id.view_reply_query_hot)
    private TextView view_reply_query_hot;
    @ViewInject(click = "replyTimeQuery", id = R.id.view_reply_query_time)
    private TextView view_reply_query_time;
    @ViewInject(id = R.id.view_reply_num)
    private TextView view_reply_num;
    @ViewInject(id = R.id.view_reply_layout)
    private LinearLayout view_reply_layout;
    @ViewInject(click = "replySubmit", id = R.id.view_reply_submit)
    private TextView view_reply_submit;
    @ViewInject(id = R.id.view_reply_content)
    private EditText view_reply_content;
    @ViewInject(id = R.id.view_reply_image_layout)
    private LinearLayout view_reply_image_layout;
    @ViewInject(click = "viewReplyImageClick", id = R.id.view_reply_image)
    private ImageView view_reply_image;
    @ViewInject(id = R.id.view_reply_image_icon_layout)
    private RelativeLayout view_reply_image_icon_layout;
    @ViewInject(click = "replyImageDelete", id = R.id.view_reply_delete)
    private Button view_reply_delete;
    @ViewInject(id = R.id.view_bg_layout)
    private FrameLayout view_bg_layout;

    @ViewInject(id = R.id.club_font_bar_layout)
    private LinearLayout club_font_bar_layout;
    @ViewInject(id = R.id.club_font_bar)
    private FontCustomProgressBar club_font_bar;
    /**
     * Download state pushed to club_font_bar; it holds one of the STATE_ constants declared below.
     */
    private int mStateType;
    @ViewInject(id = R.id.club_font_download_success)
    private TextView club_font_download_success;

    @ViewInject(click = "collectClick", id = R.id.view_collect_layout)
    private LinearLayout view_collect_layout;
    @ViewInject(id = R.id.view_collect_icon)
    private ImageView view_collect_icon;
    @ViewInject(id = R.id.view_collect_title)
    private TextView view_collect_title;

    @ViewInject(click = "goodClick", id = R.id.view_good_layout)
    private LinearLayout view_good_layout;
    @ViewInject(id = R.id.view_good_icon)
    private ImageView view_good_icon;
    @ViewInject(id = R.id.view_good_num)
    private TextView view_good_num;

    @ViewInject(id = R.id.club_font_download_adview)
    private FrameLayout club_font_download_adview;
    @ViewInject(id = R.id.view_ad_layout)
    private FrameLayout adLayout;
    @ViewInject(click = "fontDownloadClose", id = R.id.view_font_download_close)
    private ImageView view_font_download_close;

    @ViewInject(click = "replyImageClick", id = R.id.view_image)
    private ImageView view_image;
    @ViewInject(id = R.id.view_font_download_layout)
    private LinearLayout view_font_download_layout;
    @ViewInject(id = R.id.view_font_download_content_layout)
    private LinearLayout view_font_download_content_layout;
    @ViewInject(click = "download", id = R.id.view_font_download_btn)
    private Button view_font_download_btn;
    @ViewInject(id = R.id.view_font_download_title_layout)
    private LinearLayout view_font_download_title_layout;
    @ViewInject(id = R.id.view_emoji_recyclerView)
    private RecyclerView view_emoji_recyclerView;
    @ViewInject(click = "emojiClick", id = R.id.view_emoji)
    private ImageView view_emoji;
    /**
     * Keyword filter applied to reply text before anything is sent.
     */
    private KeywordFilter filter;

    private MyGridLayoutManager emojiGridLayoutManager;
    private EmojiAdapter emojiAdapter;
    private List<String> emojiList;
    /**
     * Set while the emoji panel is replacing the soft keyboard. The keyboard-hide callback then
     * leaves the reply input open instead of resetting it.
     */
    private boolean isEmojiClick;
    private boolean isEmojiLayout;
    /**
     * Layout parameters of the emoji panel. The height is the keyboard height minus 10 dp, so the
     * panel fills the space the keyboard leaves.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Font the user last tapped in the font list. download, fontDownload and updateDownloadCount
     * all work on it.
     */
    private ClubFont currentClubFont;
    /**
     * Guards showFontDowloadLayout so that repeated font taps do not replay the slide-in or load a
     * second banner.
     */
    private boolean downloadLayoutShow;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Daily download limit read from shared preferences in init. todayDownloadCount is this limit
     * minus the count the server reports as already used.
     */
    private int maxDownloadCount = 0;
    private int todayDownloadCount = 0;
    /**
     * Tracks the overflow menu. It is flipped before the animation is posted, so a second call
     * made during the animation returns early.
     */
    private boolean showMenu;

    /**
     * The four STATE_ values are passed to FontCustomProgressBar.setState to drive the look of the
     * download bar.
     */
    private static final int STATE_DEFAULT = 101;
    private static final int STATE_DOWNLOADING = 102;
    private static final int STATE_PAUSE = 103;
    private static final int STATE_DOWNLOAD_FINISH = 104;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_message_view);

        // View injection must run before any initializer, because each of them reads the
        // @ViewInject fields and wires up the click method names given in the annotations.
        FinalActivity.initInjectedView(this);

        // init runs first so that the event hooks and the input listeners exist before any network
        // result arrives. initData is asynchronous and builds the post and reply views only when
        // its response comes back.
        init();
        initData();
        updateReading();
        initTitleAnim();
        initKeyboard();
        initEmoji();
        initBgLayout();
        initFont();
        initAd();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A visible background layer means the reply input was open when the user left. After 200
        // ms the input is focused again and the keyboard is reopened.
        if(view_bg_layout.getVisibility()==View.VISIBLE) {
            view_reply_content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //重新弹出之前的评论输入界面
                    replyShow(null);
                }
            }, 200);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the emoji panel and the reply input 500 ms after the pause, through a Handler on
        // the calling thread's looper.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                resetEmoji();
            }
        }, 500);
    }

    public void init(){
        // Post id from the launching intent, with a fixed fallback id when the extra is absent.
        mid = getIntent().getLongExtra("mid", 119593);
        filter = KeywordFilter.getInstance(currActivity);

        view_title_default_layout.setVisibility(View.GONE);
        // Keeps reply likes in step with other screens. Every ClubReply in list with the same id
        // gets the new good count and flag, and that row is redrawn. The hook is registered under
        // this activity's hashCode.
        EventUtil.getInstance().setReplyItemAdapterEvent(new EventUtil.ReplyItemAdapterEvent() {
            @Override
            public void click(ClubReply reply) {
                if(reply==null){
                    return;
                }
                for(int i=0; i<list.size(); i++){
                    ClubReply r = list.get(i) instanceof ClubReply ? (ClubReply)list.get(i) : null;
                    if(r!=null && r.getId()==reply.getId()){
                        r.setGood(reply.getGood());
                        r.setCheckGood(reply.isCheckGood());
                        viewReplyAdapter.notifyItemChanged(i);
                    }
                }
            }
        }, hashCode());

        // Applies a like change on this post made elsewhere. When the ids match, only good and
        // checkGood are copied, and initView redraws the whole header from the updated message.
        EventUtil.getInstance().setMainItemAdapterEvent(new EventUtil.MainItemAdapterEvent() {
            @Override
            public void click(ClubMessage m) {
                if(message==null){
                    return;
                }
                if(m.getId()==message.getId()){
                    message.setGood(m.getGood());
                    message.setCheckGood(m.isCheckGood());
                    initView();
                }
            }
        }, hashCode());

        // Removes the deleted row and renumbers the rows after it. For example, with 5 rows and
        // position 2, the list drops to 4, row 2 is removed, and rows 2 and 3 are marked changed
        // (count 4 - 2 = 2). A negative position is ignored.
        EventUtil.getInstance().setReplyDeleteEvent(new EventUtil.ReplyDeleteEvent() {
            @Override
            public void delete(ClubReply r, int position) {
                if(position>=0) {
                    list.remove(position);
                    viewReplyAdapter.notifyItemRemoved(position);
                    viewReplyAdapter.notifyItemRangeChanged(position, list.size()-position);
                    replyNum--;
                    if(replyNum>=0) {
                        view_reply_num.setText("(" + NumberUtil.getReadNum(replyNum) + ")");
                    }
                }
            }
        });


        view_reply_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(view_emoji_recyclerView.getVisibility() != View.VISIBLE){
                    view_emoji_recyclerView.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the focused input while the emoji grid is visible hides the grid as INVISIBLE,
        // which keeps its space for the keyboard, and restores the emoji icon.
        view_reply_content.setOnClickListener( new View.OnClickListener(){
            public void onClick( View view ){
                if ( view_reply_content.hasFocus() ){
                    if ( view_emoji_recyclerView.getVisibility() == View.VISIBLE ) {
                        view_emoji_recyclerView.setVisibility(View.INVISIBLE);
                        view_emoji.setImageResource( R.drawable.ic_emoji );
                    }
                }
            }
        });

        maxDownloadCount = SpUtil.getInstance(currActivity).readInt("club_download_count_key");
    }

    /**
     * Fetches the post by id for the current user (cid). The success path must call initListView
     * before initReplyData, because initReplyData reads list.size().
     */
    public void initData(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", StringUtil.getValue(mid));
        map.put("cid", LoginUtil.getCidForString(this));
        MyHttpUtil.post(this, URLConfig.URL_CLUB_MESSAGE_BY_ID, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                closeDialog();
                JSONUtil.Result result = JSONUtil.getResult(data);
                if(result.success){
                    // The parsed post replaces message. Every later handler reads this field and
                    // assumes it is non-null.
                    message = JSONObject.toJavaObject(JSONObject.parseObject(result.data), ClubMessage.class);
                    initView();
                    initImage();
                    initListView();
                    initReplyData();
                }
                // The RESULT_OPERATED check is separate from the success branch, so that toast can
                // appear whether or not the post was parsed.
                if(ResponseState.RESULT_OPERATED.code.equals(result.code)){
                    toast(R.string.post_topic_operated);
                }
            }

            @Override
            public void fail(String msg) {
                closeDialog();
                LogUtil.w(msg);
            }
        });
    }

    /**
     * Fills both the full author block and the compact title copy from message. It runs again on a
     * like-sync event, so every value is rewritten from the current message fields.
     */
    public void initView(){
        if(StringUtil.isNotEmpty(message.getBgUrl())) {
            ImageUtil.setMessageBg(this, message.getBgUrl(), view_layout);
        }
        view_nikename.setText(message.getNikename());
        view_title_nikename.setText(message.getNikename());
        IconUtil.getInstance(this).setIcon(currActivity, message.getIcon(), view_icon);
        IconUtil.getInstance(this).setIcon(currActivity, message.getIcon(), view_title_icon);
        ImageShowUtil.getInstance().showBorder(currActivity, view_icon_border, message.getBorderUrl());
        ImageShowUtil.getInstance().showBorder(currActivity, view_title_icon_border, message.getBorderUrl());

        if(StringUtil.isEmpty(message.getContent())){
            view_message.setVisibility(View.GONE);
        }
        // The body is converted for emoji display even when the view has just been hidden because
        // the content was empty.
        StringUtil.getExpressionString(currActivity, message.getContent(), view_message);
        if(StringUtil.isNotEmpty(message.getTitle())){
            view_title.setVisibility(View.VISIBLE);
            StringUtil.getExpressionString(currActivity, message.getTitle(), view_title);
        }
        if(message.getFontAuthor()==2){
            view_font_author.setVisibility(View.VISIBLE);
        }
        if(message.getVip()==2){
            view_vip.setVisibility(View.VISIBLE);
        }

        if(message.getCreateTime()!=null){
            // Relative post time is computed against the server time carried in the message, not
            // against the device clock.
            view_time.setText(DateUtil.getCreateStr(message.getSysTime().getTime(),message.getCreateTime()));
            view_title_time.setText(DateUtil.getCreateStr(message.getSysTime().getTime(),message.getCreateTime()));
        }
        // Shows the stored reading count plus one, counting the current visit that updateReading
        // reports separately.
        view_reading.setText(NumberUtil.getReadNum(message.getReading()+1));
        view_title_reading.setText(NumberUtil.getReadNum(message.getReading()+1));

        view_reply.setText(NumberUtil.getReadNum(message.getReply()));
        replyNum = message.getReply();
        view_reply_num.setText("("+NumberUtil.getReadNum(message.getReply())+")");

        if(message.isCheckGood()){
            view_good_icon.setImageResource(R.drawable.ic_com_good_);
            view_good_num.setTextColor(getResources().getColor(R.color.main_item_selected_color));
        }else {
            view_good_icon.setImageResource(R.drawable.ic_com_good);
            view_good_num.setTextColor(getResources().getColor(R.color.text38));
        }
        // A negative like count is displayed as 0.
        view_good_num.setText(NumberUtil.getReadNum(message.getGood()>=0?message.getGood():0));
        // The author of the post sees the delete entry in the overflow menu.
        if(message.getCid()== LoginUtil.getCidForLong(this)){
            view_title_remove_layout.setVisibility(View.VISIBLE);
        }
        if(message.isCollect()){
            view_collect_icon.setImageResource(R.drawable.ic_com_collect_);
            view_collect_title.setTextColor(getResources().getColor(R.color.main_item_selected_color));
        }else {
            view_collect_icon.setImageResource(R.drawable.ic_com_collect);
            view_collect_title.setTextColor(getResources().getColor(R.color.text38));
        }

        // For the author, both follow buttons are hidden. The pin entry is shown only when the
        // stored preference enables it and the post has hideState 1 and type 1.
        if(message.getCid()== LoginUtil.getCidForLong(this)){
            view_title_follow.setVisibility(View.GONE);
            view_follow.setVisibility(View.GONE);
            if(SpUtil.getInstance(currActivity).read("is_open_club_message_top", false)){
                if(message.getHideState()==1 && message.getType()==1){
                    //只有符合状态的动态，才可以执行置顶操作
                    view_top_layout.setVisibility(View.VISIBLE);
                }
            }
        }
        if(message.isFollow()){
            ViewUtil.followAdd(this, view_title_follow);
            ViewUtil.followAdd(this, view_follow);
        }
        MenuUtil.addTopic(currActivity, view_topic, message);
        // A keyboard-hide key event closes the reply input row only if replyShow opened it.
        EventUtil.getInstance().setOnKeyBoardHideListener(new EventUtil.OnKeyBoardHideListener() {
            @Override
            public void onKeyHide(int keyCode, KeyEvent event) {
                if(isReplyShow){
                    view_reply_layout.setVisibility(View.GONE);
                    isReplyShow = false;
                }
            }
        });

        // Builds the download-requirements line from the letters in fontCandition: r adds reply, f
        // adds follow and g adds like, always in that order. For example, "gr" yields the prefix
        // followed by reply and then like. initDownloadFont enforces the same letters.
        if(StringUtil.isNotEmpty(message.getFontCandition())){
            view_font_candition.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append("下载要求：");
            if(message.getFontCandition().contains("r")){
                sb.append("评论 ");
            }
            if(message.getFontCandition().contains("f")){
                sb.append("关注 ");
            }
            if(message.getFontCandition().contains("g")){
                sb.append("点赞 ");
            }
            view_font_candition.setText(sb.toString());
        }
    }

    /**
     * MenuUtil.good sends the request and updates the icon and count. On success the new flag is
     * stored and the post is broadcast through EventUtil, tagged with this activity's hashCode.
     */
    public void goodClick(View view){
        MenuUtil.good(currActivity, view_good_icon, view_good_num, message, new MenuUtil.GoodListener() {
            @Override
            public void success(boolean good) {
                message.setCheckGood(good);
                EventUtil.getInstance().mainItemAdapterEventClick(message, hashCode());
            }
        });
    }

    /**
     * Same flow as goodClick for collecting. A registered collect listener also receives the post
     * id and the new state before the general post broadcast.
     */
    public void collectClick(View view){
        MenuUtil.collect(this, view_collect_icon, view_collect_title, message, new MenuUtil.CollectListener() {
            @Override
            public void success(boolean collect) {
                message.setCollect(collect);
                if(EventUtil.getInstance().clubMessageCollectEvent!=null){
                    EventUtil.getInstance().clubMessageCollectEvent.collect(message.getId(), collect);
                }
                EventUtil.getInstance().mainItemAdapterEventClick(message, hashCode());
            }
        });
    }

    /**
     * Creates the reply list, its adapter and load-more paging, and the scroll handling that
     * drives header swaps and bottom detection. It is called once, from the initData success
     * callback.
     */
    public void initListView(){
        list = new ArrayList<>();
        linearLayoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(currActivity, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.line_bg)));
        // The adapter receives the poster's cid. Tapping a reply opens its detail screen by rid,
        // and reload() restarts paging from page 1 after clearing the rows.
        viewReplyAdapter = new ClubViewReplyAdapter(currActivity, list, message.getCid(), new ClubViewReplyAdapter.ReplyItemEvent() {
            @Override
            public void click(ClubReply reply) {
                Bundle bundle = new Bundle();
                bundle.putLong("rid", reply.getId());
                forward(ClubReplyViewActivity.class, bundle);
                overridePendingTransition(R.anim.slide_bottom_out,R.anim.slide_bottom_slient);
            }

            @Override
            public void reload() {
                currentPage = 1;
                smartRefreshLayout.setEnableLoadMore(true);
                startPosition = 0;
                int size = list.size();
                list.clear();
                viewReplyAdapter.notifyItemRangeRemoved(0, size);
                initReplyData();
            }
        });
        recyclerView.setAdapter(viewReplyAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Only load-more is enabled. It is triggered manually from the scroll listener below.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(currActivity).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                initReplyData();
            }
        });
        // The title height is known only after a layout pass, so the threshold is computed in a
        // posted runnable.
        view_title_layout.post(new Runnable() {
            @Override
            public void run() {
                touchHeight += view_title_layout.getHeight() + 10;
            }
        });
        view_scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any scroll closes the overflow menu.
                menuLayoutClose();
                // The list sits inside a NestedScrollView. The bottom is detected when scrollY
                // equals the content height minus the viewport height, and load-more is then
                // started by hand.
                if(scrollY==v.getChildAt(0).getMeasuredHeight()-v.getMeasuredHeight()){
                    smartRefreshLayout.autoLoadMore();
                }
                // Above touchHeight the app name and menu icon fade in and the author header fades
                // out; below it the reverse happens. The two flags limit each swap to one run per
                // crossing.
                if(scrollY<touchHeight){
                    if(!isAppnameShow) {
                        view_title_default_layout.startAnimation(titleLayoutClose);
                        view_title_appname.startAnimation(appnameOpen);
                        view_title_select.startAnimation(appnameOpen);
                        isAppnameShow = true;
                        isTitileShow = false;
                    }
                }else {
                    if(!isTitileShow) {
                        view_title_default_layout.startAnimation(titleLayoutOpen);
                        view_title_appname.startAnimation(appnameClose);
                        view_title_select.startAnimation(appnameClose);
                        isAppnameShow = false;
                        isTitileShow = true;
                    }
                }
            }
        });

    }

    /**
     * Builds the fade pairs used by the title bar. AlphaAnimation changes only what is drawn, so
     * each end listener sets the real visibility once the fade completes.
     */
    public void initTitleAnim(){
        appnameClose = new AlphaAnimation(1,0);
        appnameClose.setDuration(animStep);
        appnameClose.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view_title_appname.setVisibility(View.GONE);
                view_title_select.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        appnameOpen = new AlphaAnimation(0,1);
        appnameOpen.setDuration(animStep);
        appnameOpen.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view_title_appname.setVisibility(View.VISIBLE);
                view_title_select.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        titleMenuClose = new AlphaAnimation(1,0);
        titleMenuClose.setDuration(animStep);
        titleMenuClose.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view_title_menu_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        titleMenuOpen = new AlphaAnimation(0,1);
        titleMenuOpen.setDuration(animStep);
        titleMenuOpen.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view_title_menu_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        titleLayoutClose = new AlphaAnimation(1,0);
        titleLayoutClose.setDuration(animStep);
        titleLayoutClose.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view_title_default_layout.setVisibility(View.GONE);
                view_title_line.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        titleLayoutOpen = new AlphaAnimation(0,1);
        titleLayoutOpen.setDuration(animStep);
        titleLayoutOpen.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view_title_default_layout.setVisibility(View.VISIBLE);
                view_title_line.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Requests one page of replies for the post in the chosen order. On success it appends the
     * page, resets on page 1, marks the end of paging and toggles the empty state. It snapshots
     * startPosition first so notifyAdapter can insert only the new rows.
     */
    public void initReplyData() {
        startPosition = list.size();
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", StringUtil.getValue(mid));
        map.put("page", StringUtil.getValue(currentPage));
        map.put("cid", LoginUtil.getCidForString(this));
        map.put("orderType", StringUtil.getValue(replyQueryOrder)); //1.按热度 2.按时间
        MyHttpUtil.post(this, URLConfig.URL_CLUB_REPLY_LIST, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    JSONObject jo = JSONObject.parseObject(result.data);
                    // The server time of the response is shared with the adapter through a static
                    // field so that reply times can be shown relative to it.
                    ClubViewReplyAdapter.SYS_DATE = new Date(jo.getLong("sysTime"));
                    List<ClubReply> dataList = JSONArray.parseArray(jo.getString("list"), ClubReply.class);

                    if (dataList != null && !dataList.isEmpty()) {
                        //清空原数据
                        if (currentPage == 1) {
                            // Page 1 replaces the current rows, which covers both the first load
                            // and a reload after a sort change.
                            list.clear();
                        }
                        for (int i = 0; i < dataList.size(); i++) {
                            list.add(dataList.get(i));
                            showCount++;
                            // After each appended reply, every Content.FONT_ITEM_COUNT * 4-th
                            // reply since creation, once the list holds more than one entry, may
                            // hand the list to the ad loader. This happens only if either ad
                            // placement is enabled. For example, if the product were 20, the 20th,
                            // 40th and later replies would qualify.
                            if (showCount % (Content.FONT_ITEM_COUNT * 4) == 0 && list.size() > 1) {
                                if (AdManager.isShow(ClubMessageViewActivity.this, AdLocation.AD_CLUB_MESSAGE_REPLY_INFO) ||
                                        AdManager.isShow(ClubMessageViewActivity.this, AdLocation.AD_MENTA_XXL)) {
                                    new AdInfoViewBiddingUtil(currActivity, AdLocation.AD_CLUB_MESSAGE_REPLY_INFO)
                                            .listLoadAd(list, UIUtils.getScreenWidthInPx(currActivity) / 2);
                                }
                            }
                        }
                        // A first page with fewer than 20 entries, ad items included, means there
                        // is nothing more to fetch, so load-more is turned off. An empty page
                        // turns it off as well.
                        if (currentPage==1 && list.size() < 20) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        }
                        notifyAdapter();
                        startPosition = list.size();
                    } else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    if (list.isEmpty()) {
                        view_empty_layout.setVisibility(View.VISIBLE);
                    } else {
                        view_empty_layout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void fail(String msg) {
                smartRefreshLayout.finishLoadMore();
                // A failed load-more steps currentPage back, so the next attempt asks for the same
                // page again.
                if (currentPage > 1) {
                    currentPage--;
                }
                closeDialog();
                LogUtil.w(msg);
            }
        });
    }

    /**
     * Reports this view to the server; the result is ignored on both outcomes.
     */
    public void updateReading(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", StringUtil.getValue(mid));
        MyHttpUtil.post(this, URLConfig.URL_CLUB_MESSAGE_UPDATE_READING, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
            }

            @Override
            public void fail(String msg) {
            }
        });
    }

    /**
     *  share
     *
     * @param view
     */
    public void shareClick(View view) {
        MenuItemUtil.share(currActivity, message);
    }


    /**
     * Sends a guest to the login screen. Otherwise it marks the input open, makes it focusable and
     * opens the keyboard; the keyboard-show callback then reveals the reply row.
     */
    public void replyShow(View v){
        if(LoginUtil.isNotLogin(this)){
            forward(LoginActivity.class);
            return;
        }
        isReplyShow = true;
        view_reply_content.setFocusable(true);
        view_reply_content.setFocusableInTouchMode(true);
        view_reply_content.requestFocus();
        showKeyboard(view_reply_content);
    }

    /**
     * Checks in order: the post is loaded, the cooldown since the last reply has passed, the text
     * is non-empty, and no blocked keyword is found. Only then is the reply saved. submitSuccess
     * writes key_reply_timeout, so a submit within Content.CLUB_MESSAGE_REPLY_TIMEOUT ms of the
     * last successful one is refused.
     */
    public void replySubmit(View v){
        if(message==null){
            return;
        }
        if((System.currentTimeMillis()- SpUtil.getInstance(ClubMessageViewActivity.this).read("key_reply_timeout",0L))< Content.CLUB_MESSAGE_REPLY_TIMEOUT){
            toast(R.string.view_reply_timeout);
            return;
        }
        if(StringUtil.isEmpty(view_reply_content.getText())){
            toast(R.string.view_reply_empty);
            return;
        }
        // A non-empty return holds the matched blocked words, which are shown to the user and stop
        // the submit.
        String keyword = filter.isContentKeyWords(view_reply_content.getText().toString());
        if(StringUtil.isNotEmpty(keyword)) {
            toast(getResources().getString(R.string.view_reply_alert) + "："+keyword);
            return;
        }
        showDialog("您的评论正在提交");
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", StringUtil.getValue(message.getId()));
        map.put("cid", LoginUtil.getCidForString(this));
        map.put("content", view_reply_content.getText().toString());
        map.put("type", StringUtil.getValue(ReplyType.REPLY.value));
        map.put("deviceInfo", getDeviceInfo());
        MyHttpUtil.post(this, URLConfig.URL_CLUB_REPLY_SAVE, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if(result.success){
                    ClubReply reply = JSON.toJavaObject(JSON.parseObject(result.data), ClubReply.class);
                    // Resets paging to page 1 after a successful reply.
                    currentPage = 1;
                    if(isReplyShow){
                        view_reply_layout.setVisibility(View.GONE);
                        resetEmoji();
                        view_reply_content.setText("");
                        isReplyShow = false;
                    }
                    // The local reply count and checkReply are updated, so a font whose condition
                    // contains r becomes downloadable without reloading.
                    message.setReply(message.getReply()+1);
                    message.setCheckReply(true);
                    EventUtil.getInstance().mainItemAdapterEventClick(message, hashCode());
                    view_reply.setText(StringUtil.getValue(Long.valueOf(message.getReply())));

                    // With an image attached, the reply id is used to upload it first, and
                    // uploadFiles then calls submitSuccess. Otherwise the reply is inserted at
                    // once.
                    if(StringUtil.isNotEmpty(replyImagePath)){
                        uploadFiles(reply);
                    }else {
                        submitSuccess(reply);
                    }
                }else {
                    closeDialog();
                    // The server code is mapped to a ResponseState. A keyword error shows the
                    // matched words from result.data, the two lock states alert, and any other
                    // code shows the server text or a generic error.
                    ResponseState state = ResponseState.valueOfAll(result.code);
                    switch (state){
                        case CLIENT_SAVE_KEYWORD_ERROR:
                            DialogUtil.alert(currActivity, R.string.title_system_alert, getResources().getString(R.string.view_reply_alert) + "："+result.data, R.string.title_success, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            break;
                        case CLIENT_IN_BLACKLIST:
                            toast(R.string.blacklist_submit_info);
                            break;
                        case CLIENT_LOCK:
                            DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.login_lock_alert, R.string.title_success, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            break;
                        case RESULT_LOCK:
                            DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.login_lock_alert, R.string.title_success, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            toast(R.string.blacklist_submit_info);
                            break;
                        default:
                            if(StringUtil.isNotEmpty(result.data)){
                                toast(result.data);
                            }else {
                                toast(R.string.post_submit_error);
                            }
                            break;
                    }
                }
            }

            @Override
            public void fail(String msg) {
                closeDialog();
                LogUtil.w(msg);
                toast(R.string.post_submit_error);
            }
        });
    }


    public void followClick(View view){
        // MenuUtil.follow sends the request and restyles both follow buttons. The new state is
        // stored and broadcast with the poster's cid.
        MenuUtil.follow(currActivity, message.getCid(), message.isFollow(), view_title_follow, view_follow, new MenuUtil.FollowListener() {
            @Override
            public void success(boolean follow) {
                message.setFollow(follow);
                EventUtil.getInstance().followListenerClick(follow, message.getCid(), hashCode());
            }
        });
    }


    public void back(View view) {
        notifyClose();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open emoji panel. A second back closes the screen through
        // notifyClose. Both branches return false, so the default back handling does not run.
        if(keyCode== KeyEvent.KEYCODE_BACK&&view_emoji_recyclerView.getVisibility() == View.VISIBLE){
            resetEmoji();
            return false;
        }else if(KeyEvent.KEYCODE_BACK==keyCode){
            notifyClose();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initEmoji() {
        try {
            // Emoji are the file names under the emoji assets folder. If listing fails, emojiList
            // stays null.
            emojiList = Arrays.asList(getAssets().list("emoji"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        emojiGridLayoutManager = new MyGridLayoutManager(this, 8);
        view_emoji_recyclerView.setLayoutManager(emojiGridLayoutManager);
        // The input's line height is passed to setEmoji so that an inserted emoji is sized to the
        // text line.
        int height = view_reply_content.getLineHeight();//rowHeight
        emojiAdapter = new EmojiAdapter(this, emojiList, new EmojiAdapter.EmojiClickEvent() {

            @Override
            public void onClick(int i) {
                String emoji = emojiList.get(i);
                setEmoji(emoji, view_reply_content, height, 2);
            }
        });
        view_emoji_recyclerView.setAdapter( emojiAdapter );
        view_emoji_recyclerView.addItemDecoration( new RecycleViewDivider( currActivity, LinearLayoutManager.HORIZONTAL, WindowUtil.getWidthScaleValue(currActivity, 10), getResources().getColor(R.color.main_bg)) );
        // When a keyboard height was saved on an earlier visit, the panel is sized to it minus 10
        // dp up front, before the keyboard has appeared on this screen.
        if(SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0) >0){
            int padding = WindowUtil.getWidthScaleValue(currActivity, 15);
            if(params==null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0)-UIUtils.dp2px(currActivity, 10));//设置宽高
                params.setMargins(padding, padding, padding, 0);//设置左、上、右边距
                view_emoji_recyclerView.setLayoutParams(params);
            }
        }
    }

    /**
     * Ties the reply UI to the soft keyboard. Show reveals the background layer and the reply row
     * and sizes the emoji panel to the keyboard. Hide tears them down unless the keyboard was
     * hidden to make room for emoji.
     */
    public void initKeyboard() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                view_bg_layout.setVisibility(View.VISIBLE);
                int padding = WindowUtil.getWidthScaleValue(currActivity, 15);
                //表情面板高度取软键盘高度减10dp，和软键盘背景留出间隔
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height-UIUtils.dp2px(currActivity, 10));//设置宽高
                params.setMargins(padding, padding, padding, 0);//设置左、上、右边距
                view_emoji_recyclerView.setLayoutParams(params);
                // INVISIBLE rather than GONE keeps the panel's space reserved under the input
                // while the keyboard is up.
                view_emoji_recyclerView.setVisibility(View.INVISIBLE);

                view_emoji_recyclerView.postDelayed(new Runnable() {
                    public void run() {
                        view_reply_layout.setVisibility(View.VISIBLE);
                    }
                },0);

                // Only the first measured keyboard height is stored; later heights resize the
                // panel but never overwrite the stored value.
                if(SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0) <=0){
                    SpUtil.getInstance(currActivity).write("key_keyboard_height", height);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // Reset happens only for a real dismissal. When emojiClick hid the keyboard,
                // isEmojiClick is set and the input stays open.
                if(!isEmojiClick){
                    resetEmoji();
                    view_bg_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Toggles between the emoji grid and the keyboard. isEmojiClick is set before hideKeyboard so
     * the hide callback leaves the input open. The grid slides up from its own height over 200 ms
     * and becomes visible after 100 ms. Closing reverses the icon and flag, reopens the keyboard
     * and slides the grid down.
     */
    public void emojiClick(View view) {
        if ( View.GONE == view_emoji_recyclerView.getVisibility() || View.INVISIBLE == view_emoji_recyclerView.getVisibility() ){
            view_emoji.setImageResource( R.drawable.ic_keyboard );
            isEmojiClick = true;
            hideKeyboard();
            TranslateAnimation animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f
            );
            animation.setDuration( 200 );
            view_emoji_recyclerView.startAnimation(animation);
            view_emoji_recyclerView.postDelayed(new Runnable() {
                public void run() {
                    view_emoji_recyclerView.setVisibility( View.VISIBLE );
                }
            },100);

        }
        else {
            view_emoji.setImageResource( R.drawable.ic_emoji );
            isEmojiClick = false;
            showKeyboard(view_reply_content);
            TranslateAnimation animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f
            );
            animation.setDuration( 200 );
            view_emoji_recyclerView.startAnimation(animation);
            view_emoji_recyclerView.postDelayed(new Runnable() {
                public void run() {
                    view_emoji_recyclerView.setVisibility( View.INVISIBLE );
                }
            },0);
        }
    }

    /**
     * Opens a full-screen preview of the single image chosen for the reply.
     */
    public void viewReplyImageClick(View view){
        ArrayList<LocalMedia> list = new ArrayList<>();
        LocalMedia media = new LocalMedia();
        media.setPath(replyImagePath);
        list.add(media);
        PictureSelector.create(this)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .startActivityPreview(0, false, list);
    }

    /**
     * Returns the input area to its closed state: the emoji flag is cleared, the icon is restored,
     * and both the grid and the reply row are hidden.
     */
    public void resetEmoji() {
        isEmojiClick = false;
        view_emoji.setImageResource( R.drawable.ic_emoji );
        view_emoji_recyclerView.setVisibility( View.GONE );
        view_reply_layout.setVisibility(View.GONE);
    }

    /**
     * Picking an image needs storage access; permissionSuccess continues once it is granted.
     */
    public void replyImageClick(View view){
        permission(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                "上传图片"+StringUtil.getValueById(currActivity, R.string.permission_photo_alert));
    }

    @Override
    protected void permissionSuccess(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            ImageSelectUtil.cameraSelectForCompress(this);
        }
        // A granted storage permission opens the gallery picker with compression and a limit of
        // one image.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            ImageSelectUtil.imageSelectForCompress(this, 1);
        }
    }

    public void replyImageDelete(View view){
        resetReplyImage();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //结果回调
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Unless the emoji grid was showing, the input is refocused and the keyboard reopened
            // 50 ms after returning from the picker, so the user lands back in the reply.
            if ( View.GONE == view_emoji_recyclerView.getVisibility() || View.INVISIBLE == view_emoji_recyclerView.getVisibility() ){
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        view_reply_content.setFocusable(true);
                        view_reply_content.setFocusableInTouchMode(true);
                        view_reply_content.requestFocus();
                        showKeyboard(view_reply_content);
                    }
                }, 50);
            }

            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            // An empty or missing selection is reported through storagePermissionFail and nothing
            // changes.
            if(selectList==null || selectList.isEmpty()){
                storagePermissionFail();
                return;
            }
            // Each selected item overwrites replyImagePath, so the last compressed path is kept.
            // The thumbnail is loaded only while the activity is still alive.
            for (LocalMedia media : selectList) {
                replyImagePath = ImageSelectUtil.getCompressPath(media);
                if(!currActivity.isDestroyed()) {
                    if(StringUtil.isNotEmpty(replyImagePath)){
                        view_reply_image_layout.setVisibility(View.VISIBLE);
                        Glide.with(currActivity).load(replyImagePath).into(view_reply_image);
                    }
                }
            }
        }
    }


    /**
     * Uploads the reply image against the saved reply id. submitSuccess runs even when the server
     * reports a failed upload, so the reply still appears without imgUrl. A transport failure only
     * closes the dialog.
     */
    private void uploadFiles(ClubReply reply) {
        Map<String, String> params = new HashMap<>();
        params.put("id", StringUtil.getValue(reply.getId()));
        MyHttpUtil.upload(URLConfig.URL_CLUB_REPLY_IMAGE_UPLOAD, "image", new File(replyImagePath), params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if(result.success){
                    reply.setImgUrl(result.data);
                }
                submitSuccess(reply);
            }

            @Override
            public void fail(String msg) {
                closeDialog();
                LogUtil.w(msg);
            }
        });
    }

    /**
     * Puts the new reply at the top of the list and clears the attached image. It also records the
     * time that replySubmit uses for its cooldown.
     */
    private void submitSuccess(ClubReply reply) {
        closeDialog();
        toast(R.string.title_submit_success);
        list.add(0, reply);
        viewReplyAdapter.notifyDataSetChanged();
        view_bg_layout.setVisibility(View.GONE);
        view_empty_layout.setVisibility(View.GONE);
        resetReplyImage();
        SpUtil.getInstance(ClubMessageViewActivity.this).write("key_reply_timeout", System.currentTimeMillis());
    }

    private void resetReplyImage() {
        view_reply_image_layout.setVisibility(View.GONE);
        view_reply_image.setImageBitmap(null);
        replyImagePath = null;
    }

    /**
     * Touching the background layer dismisses the input, the emoji grid and the keyboard.
     * Returning true consumes the touch so it does not reach the content underneath.
     */
    public void initBgLayout() {
        view_bg_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                view_bg_layout.setVisibility(View.GONE);
                resetEmoji();
                hideKeyboard();
                return true;
            }
        });
    }

    /**
     * Lays out the post's images; the call depends on message already being loaded.
     */
    public void initImage() {
        MenuUtil.showImageView(currActivity, view_item_image, view_imageview_layout, view_item_imageview, message.getImgUrl(), message);
    }


    /**
     * 热门
     * @param view
     */
    public void replyHotQuery(View view){
        // Nothing happens if the list is already sorted by popularity. Otherwise the labels are
        // restyled, with the active one at 15sp and the other at 14sp, and page 1 is reloaded.
        if(replyQueryOrder==1){
            return;
        }
        view_reply_query_hot.setTextColor(getResources().getColor(R.color.text38));
        StringUtil.setSpSize(15, view_reply_query_hot);
        view_reply_query_time.setTextColor(getResources().getColor(R.color.text98));
        StringUtil.setSpSize(14, view_reply_query_time);
        replyQueryOrder = 1;
        reloadReplyData();
    }

    /**
     * 按时间
     * @param view
     */
    public void replyTimeQuery(View view){
        if(replyQueryOrder==2){
            return;
        }
        view_reply_query_hot.setTextColor(getResources().getColor(R.color.text98));
        StringUtil.setSpSize(14, view_reply_query_hot);
        view_reply_query_time.setTextColor(getResources().getColor(R.color.text38));
        StringUtil.setSpSize(15, view_reply_query_time);
        replyQueryOrder = 2;
        reloadReplyData();
    }

    /**
     * Clears the rows and reloads page 1. initReplyData then sees startPosition 0, so
     * notifyAdapter does a full refresh.
     */
    public void reloadReplyData(){
        currentPage = 1;
        smartRefreshLayout.setEnableLoadMore(true);
        list.clear();
        initReplyData();
    }

    public void toProfile(View view){
        Bundle bundle = new Bundle();
        bundle.putLong("cid", message.getCid());
        forward(ClubProfileActivity.class, bundle);
    }


    /**
     * Sets up the horizontal font strip with 8 dp right spacing and fetches the fonts attached to
     * this post. Tapping a font starts the download checks.
     */
    public void initFont() {
        fontList = new ArrayList<>();
        fontLayoutManager = new MyLinearLayoutManager(this);
        fontLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        view_item_font.addItemDecoration(new SpaceItemDecoration(0, 0, UIUtils.dp2px(this, 8), 0));
        view_item_font.setLayoutManager(fontLayoutManager);
        fontAdapter = new ClubMessagePostFontAdapter(this, fontList, false, new ClubMessagePostFontAdapter.ItemClick() {
            @Override
            public void click(ClubFont font, int i) {
                initDownloadFont(font);
            }
        });
        view_item_font.setAdapter(fontAdapter);

        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", StringUtil.getValue(mid));
        MyHttpUtil.post(this, URLConfig.URL_CLUB_MESSAGE_FONT_LIST, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    if(StringUtil.isNotEmpty(result.data)){
                        fontList.addAll(JSON.parseArray(result.data, ClubFont.class));
                        fontAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void fail(String msg) {
                closeDialog();
                LogUtil.w(msg);
            }
        });
    }

    /**
     * Sends a guest to login. For anyone other than the author, each required action in
     * fontCandition is checked in the order follow, like, reply, and the first unmet one shows its
     * toast and stops. Then the font is selected, the panel shown and the remaining quota fetched.
     */
    private void initDownloadFont(ClubFont font) {
        if(LoginUtil.isNotLogin(this)){
            forward(LoginActivity.class);
            return;
        }

        if(message.getCid()!= LoginUtil.getCidForLong(this) && StringUtil.isNotEmpty(message.getFontCandition())){
            if(message.getFontCandition().contains("f")&&!message.isFollow()){
                toast(R.string.club_message_font_download_no_follow);
                return;
            }
            if(message.getFontCandition().contains("g")&&!message.isCheckGood()){
                toast(R.string.club_message_font_download_no_good);
                return;
            }
            if(message.getFontCandition().contains("r")&&!message.isCheckReply()){
                toast(R.string.club_message_font_download_no_reply);
                return;
            }
        }

        currentClubFont = font;
        view_font_download_name.setText(font.getName());
        view_font_download_title_layout.setVisibility(View.VISIBLE);
        showFontDowloadLayout(font);
        //检查今日下载数量
        getDownloadCount();
    }

    /**
     * Slides the download panel up from its own height over 200 ms. A banner ad is loaded into the
     * panel when that placement is enabled. The flag blocks a second opening until
     * fontDownloadClose clears it.
     */
    private void showFontDowloadLayout(ClubFont font) {
        if (downloadLayoutShow) {
            return;
        }
        TranslateAnimation ctrlAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f
        );
        ctrlAnimation.setDuration(200);
        downloadLayoutShow = true;
        view_font_download_layout.postDelayed(new Runnable() {
            public void run() {
                if (AdManager.isShow(currActivity, AdLocation.AD_ADMOB_BANNEL)) {
                    new ADMOBBanner(currActivity)
                            .load(club_font_download_adview);
                }
                view_font_download_layout.setVisibility(View.VISIBLE);
                view_font_download_layout.startAnimation(ctrlAnimation);
            }
        }, 0);
    }

    /**
     * Downloads the font archive into the temp folder, named after the last path segment of the
     * font name plus .zip; for example, name "x/Kai" becomes Kai.zip. On success it unzips into
     * the import folder, deletes the archive and counts the download. On failure the bar is reset
     * and the panel returns to its title view.
     */
    private void fontDownload(ClubFont font) {
        mStateType = STATE_DOWNLOADING;
        club_font_bar.setState(mStateType);
        StringBuilder path = new StringBuilder();
        path.append(FileUtils.OUT_SDPATH+"bribero/temp/");
        String tempPath = path.toString();
        String filename = new File(font.getName()).getName()+".zip";
        StringBuilder savepath = new StringBuilder();
        savepath.append(FileUtils.OUT_SDPATH+"bribero/import/");
        String importPath = savepath.toString();
        MyHttpUtil.download(font.getUrl(), tempPath, filename, new MyHttpUtil.HttpDownloadBack() {
            @Override
            public void success(File file) {
                mStateType = STATE_DOWNLOAD_FINISH;
                club_font_bar.setState(mStateType);
                Zip4jUtil.unZip(tempPath+filename, importPath, null);
                File zip = new File(tempPath+filename);
                zip.delete();

                club_font_download_success.setVisibility(View.VISIBLE);
                updateDownloadCount();
            }

            @Override
            public void fail(String msg) {
                LogUtil.w("error:" +msg);
                mStateType = STATE_DEFAULT;
                club_font_bar.setState(mStateType);
                view_font_download_content_layout.setVisibility(View.GONE);
                view_font_download_title_layout.setVisibility(View.VISIBLE);
                toast("字体下载失败，请重试");
            }

            @Override
            public void process(float size, long fullSize, int progress) {
                club_font_bar.setMax((int)fullSize);
                club_font_bar.setProgress(size * fullSize);
            }
        });
    }

    /**
     * Slides the panel out, resets the progress bar, removes the banner and clears
     * downloadLayoutShow so the panel can open again.
     */
    public void fontDownloadClose(View view) {
        TranslateAnimation ctrlAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f
        );
        ctrlAnimation.setDuration(200);
        view_font_download_layout.postDelayed(new Runnable() {
            public void run() {
                view_font_download_layout.setVisibility(View.GONE);
                view_font_download_layout.startAnimation(ctrlAnimation);
                mStateType = STATE_DEFAULT;
                club_font_bar.setState(mStateType);
                club_font_download_adview.removeAllViews();
                downloadLayoutShow = false;
                view_font_download_content_layout.setVisibility(View.GONE);
            }
        }, 0);
    }

    /**
     * Refuses when no downloads remain today. Until getDownloadCount answers, todayDownloadCount
     * keeps its previous value, which is 0 at first. It also refuses when the import folder
     * already holds the .ttf; for example, font "Hei.zip" checks import/Hei.ttf.
     */
    public void download(View view){
        if(todayDownloadCount<=0){
            toast(R.string.club_message_font_today_empty);
            return;
        }
        //检查手机中是否已有该字体的文件
        StringBuilder sb = new StringBuilder();
        sb.append(FileUtils.OUT_SDPATH+"bribero/import/");
        String fontName = currentClubFont.getName().replace(".zip", "");
        File fontFile = new File(sb.toString()+fontName+".ttf");
        if(fontFile.exists()){
            DialogUtil.alert(currActivity, R.string.title_system_alert, "该字体已下载，请到手机存储空间/bribero/import文件夹查看", R.string.title_success, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            return;
        }

        view_font_download_title_layout.setVisibility(View.GONE);
        view_font_download_content_layout.setVisibility(View.VISIBLE);

        fontDownload(currentClubFont);
    }

    /**
     * Asks the server how many fonts this user has downloaded today. The remaining count is the
     * stored limit minus that number; for example, a limit of 5 with 2 used gives 3.
     */
    private void getDownloadCount(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", LoginUtil.getCidForString(this));
        MyHttpUtil.post(this, URLConfig.URL_CLUB_MESSAGE_FONT_DOWNLOAD_COUNT, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if(result.success){
                    todayDownloadCount = maxDownloadCount - NumberUtil.getIntValue(result.data);
                    view_font_download_count.setText("今日可下载 "+todayDownloadCount+" 次");
                }
            }

            @Override
            public void fail(String msg) {
                closeDialog();
                LogUtil.w(msg);
            }
        });
    }

    /**
     * Lowers the local quota without going below 0 and reports the download for this post and
     * font. No response callback is attached.
     */
    private void updateDownloadCount(){
        if(todayDownloadCount>0){
            todayDownloadCount--;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", LoginUtil.getCidForString(this));
        map.put("mid", StringUtil.getValue(currentClubFont.getMid()));
        map.put("cfid", StringUtil.getValue(currentClubFont.getId()));
        MyHttpUtil.post(this, URLConfig.URL_CLUB_MESSAGE_FONT_DOWNLOAD_SAVE, map);
    }

    /**
     * 顶置
     */
    public void topClick(View view){
        // Login is required. The queue length returned by the server is shown in the confirmation
        // that createTop builds.
        if(LoginUtil.isNotLogin(currActivity)){
            forward(LoginActivity.class);
            return;
        }
        MyHttpUtil.post(currActivity, URLConfig.URL_MESSAGE_TOP_SIZE, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if(result.success){
                    createTop(result.data);
                }
            }

            @Override
            public void fail(String msg) {
                closeDialog();
                LogUtil.w(msg);
            }
        });
    }

    /**
     * Confirms a paid 30-minute pin, showing the price and the current queue length. Confirming
     * submits the request and reports the queue position, a duplicate request, or sends the user
     * to earn gold when the balance is too low.
     */
    private void createTop(String data){
        int price = PriceUtil.getPrice(6);
        DialogUtil.alert(currActivity, "动态置顶", "申请后该贴将置顶30分钟，需花费"+ price +"金币。\n请注意置顶申请后不允许撤回！\n当前有"+( data )+"人在排队", StringUtil.getValueById(this, R.string.title_success), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("cid", LoginUtil.getCidForString(currActivity));
                map.put("mid", StringUtil.getValue(mid));
                MyHttpUtil.post(currActivity, URLConfig.URL_MESSAGE_TOP_ADD, map, new MyHttpUtil.HttpCallBack() {
                    @Override
                    public void success(String data) {
                        JSONUtil.Result result = JSONUtil.getResult(data);
                        if (result.success) {
                            toast("申请成功！当前排在第" + result.data + "位！");
                        }
                        if (ResponseState.RESULT_OPERATED.code.equals(result.code)) {
                            toast(R.string.club_message_top_resubmit);
                        }
                        if (ResponseState.RESULT_ENOUGH_ERROR.code.equals(result.code)) {
                            MenuUtil.toGoldTask(currActivity);
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        closeDialog();
                        LogUtil.w(msg);
                    }
                });
            }
        }, StringUtil.getValueById(this, R.string.title_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Toggles the overflow menu. Each direction slides along the x axis by its own width over 200
     * ms.
     */
    public void menuClick(View view){
        if(showMenu){
            menuLayoutClose();
        }else {
            menuLayoutShow();
        }
    }

    private void menuLayoutShow() {
        if (showMenu) {
            return;
        }
        TranslateAnimation ctrlAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f
        );
        ctrlAnimation.setDuration(200);
        showMenu = true;
        view_title_menu_layout.postDelayed(new Runnable() {
            public void run() {
                view_title_menu_layout.setVisibility(View.VISIBLE);
                view_title_menu_layout.startAnimation(ctrlAnimation);
            }
        }, 0);
    }

    private void menuLayoutClose() {
        if (!showMenu) {
            return;
        }
        TranslateAnimation ctrlAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f
        );
        ctrlAnimation.setDuration(200);
        showMenu = false;
        view_title_menu_layout.postDelayed(new Runnable() {
            public void run() {
                view_title_menu_layout.setVisibility(View.GONE);
                view_title_menu_layout.startAnimation(ctrlAnimation);
            }
        }, 0);
    }

    /**
     * The copy and report actions close the menu before acting on the post.
     */
    public void copyClick(View view){
        menuLayoutClose();
        MenuItemUtil.copy(this, message);
    }

    public void reportClick(View view){
        menuLayoutClose();
        MenuItemUtil.report(this, message, view_message);
    }

    /**
     * With startPosition 0 the whole list is refreshed. Otherwise only the appended rows are
     * inserted; for example, startPosition 20 with 35 rows inserts 15 rows at position 20.
     */
    private void notifyAdapter() {
        if(startPosition<=0) {
            viewReplyAdapter.notifyDataSetChanged();
        }else {
            viewReplyAdapter.notifyItemRangeInserted(startPosition, list.size()-startPosition);
        }
    }


    /**
     * Only the logged-in author may delete the post. After confirmation, a successful delete
     * closes the screen and a failed result shows a retry message.
     */
    public void removeClick(View view){
        //判断用户是否登录
        if(LoginUtil.isNotLogin(ClubMessageViewActivity.this)){
            forward(LoginActivity.class);
            return;
        }
        if(message.getCid() != LoginUtil.getCidForLong(this)){
            toast(R.string.club_message_delete_login_error_alert);
            return;
        }
        DialogUtil.alert(ClubMessageViewActivity.this, R.string.title_system_alert, R.string.remove_alert, R.string.title_success, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", StringUtil.getValue(message.getId()));
                MyHttpUtil.post(currActivity, URLConfig.URL_CLUB_MESSAGE_DELETE, map, new MyHttpUtil.HttpCallBack() {
                    @Override
                    public void success(String data) {
                        JSONUtil.Result result = JSONUtil.getResult(data);
                        if(!result.success){
                            toast("删除失败，请稍后重试");
                            return;
                        }
                        AlertUtil.toast(currActivity, R.string.remove_success);
                        finish();
                    }
                    @Override
                    public void fail(String msg) {
                    }
                });
            }
        }, R.string.title_cancel);
    }

    /**
     * Loads the post-detail ad into adLayout once, at creation.
     */
    public void initAd() {
        new AdInfoViewBiddingUtil(currActivity, AdLocation.AD_CLUB_MESSAGE_INFO)
                .loadAd(adLayout);
    }


}
