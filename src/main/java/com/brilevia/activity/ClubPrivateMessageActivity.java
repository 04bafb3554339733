/*
 * Runs a one-to-one chat screen with the user whose id arrives in the "cid" intent extra. On open
 * it fetches any messages newer than the highest id already cached for this pair. It saves them
 * into the local FinalDb table and then shows pages read from that table, oldest first, with older
 * pages prepended on pull-down refresh. Sending text or an image posts to the server, saves the
 * returned message locally and appends it, and incoming messages are appended through an EventUtil
 * callback. Touching a bubble opens a floating copy/download/delete bar, the emoji panel is sized
 * from the keyboard height remembered in SpUtil, and onResume and onPause report the chat online
 * and offline to the server.
 */
package com.brilevia.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.brilevia.adapter.ClubPrivateMessageAdapter;
import com.brilevia.adapter.EmojiAdapter;
import com.brilevia.bean.ClubPrivateMessage;
import com.brilevia.enums.FollowState;
import com.brilevia.plugin.TriangleView;
import com.brilevia.util.HeightProvider;
import com.brilevia.util.MenuUtil;
import com.brilevia.util.ViewUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.activity.ReportClientActivity;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.bean.Consumer;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.enums.ResponseState;
import com.bribero.fragment.PermissionDialogFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.ImageSelectUtil;
import com.bribero.util.ImageUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.KeywordFilter;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.PageUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.WindowUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.exception.DbException;

public class ClubPrivateMessageActivity extends BaseFragmentActivity {

    private final String CACHE_PATH = FileUtils.SDPATH + "bribero/club/";

    @ViewInject(id = R.id.private_message_bg)
    private FrameLayout private_message_bg;

    @ViewInject(click = "selectClick", id = R.id.private_message_select)
    private ImageView private_message_select;
    @ViewInject(id = R.id.private_message_select_layout)
    private LinearLayout private_message_select_layout;
    @ViewInject(id = R.id.private_message_select_close_layout, click = "closeClick")
    private LinearLayout private_message_select_close_layout;
    @ViewInject(id = R.id.private_message_select_report_client_layout, click = "reportClientClick")
    private LinearLayout private_message_select_report_client_layout;
    @ViewInject(id = R.id.private_message_select_blacklist_layout, click = "blacklistClick")
    private LinearLayout private_message_select_blacklist_layout;
    @ViewInject(id = R.id.private_message_select_blacklist_title)
    private TextView private_message_select_blacklist_title;

    /**
     * Chooses what permissionSuccess does once a permission is granted: imageClick sets 1, so the
     * camera or gallery opens, and the image download tool sets 2, so the image at currentUrl is
     * saved.
     */
    private int type = 1;

    /**
     * Profile of the other user, filled only when initClientData's request succeeds; it stays null
     * when cid is 0 or the request fails, so code that reads it must run after it loads.
     */
    private Consumer consumer;
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;

    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    private MyLinearLayoutManager linearLayoutManager;
    private PageUtil<ClubPrivateMessage> pageUtil;
    /**
     * Messages in display order, oldest at index 0; createList inserts older pages at the front
     * and new or received messages are added at the end, so the last element is the newest shown.
     */
    private List<ClubPrivateMessage> list;
    private ClubPrivateMessageAdapter privateMessageAdapter;
    /**
     * Page of the local table to read next; each pull-down refresh increments it before createList
     * queries that page.
     */
    private int currentPage = 1;
    /**
     * Smallest top offset, 60dp, that the tools bar may take; a bar that would sit higher is moved
     * below the touched bubble instead.
     */
    private int maxTopY;
    private int toolsBarWidth;
    private int toolsBarHeight;
    private ViewGroup.MarginLayoutParams margin = null;
    @ViewInject(click = "back", id = R.id.base_imageview_back)
    private ImageButton base_imageview_back;

    @ViewInject(id = R.id.profile_select_blacklist_layout)
    private LinearLayout profile_select_blacklist_layout;
    @ViewInject(id = R.id.profile_select_report_client_layout)
    private LinearLayout profile_select_report_client_layout;
    @ViewInject(id = R.id.profile_select_close_layout)
    private LinearLayout profile_select_close_layout;

    /**
     * List size recorded just before an insertion, used as the insert position for appends and by
     * notifyAdapter to count how many items a page prepended.
     */
    private int startPosition;
    /**
     * Id of the other user from the intent, 0 when the extra is missing, which makes
     * initClientData skip the profile request.
     */
    private long cid;
    private Handler secretHandler = new Handler(Looper.getMainLooper());

    @ViewInject(id = R.id.private_message_nikename)
    private TextView private_message_nikename;
    @ViewInject(id = R.id.private_message_secret_alert)
    private CardView private_message_secret_alert;
    @ViewInject(id = R.id.private_message_tools_layout)
    private LinearLayout private_message_tools_layout;
    @ViewInject(id = R.id.private_message_tools_arrow)
    private TriangleView private_message_tools_arrow;
    @ViewInject(id = R.id.private_message_tools_copy)
    private LinearLayout private_message_tools_copy;
    @ViewInject(id = R.id.private_message_tools_download)
    private LinearLayout private_message_tools_download;
    @ViewInject(id = R.id.private_message_tools_delete)
    private LinearLayout private_message_tools_delete;

    private FinalDb finalDb;
    @ViewInject(id = R.id.private_message_submit, click = "submit")
    private TextView private_message_submit;
    @ViewInject(id = R.id.private_message_content)
    private EditText private_message_content;

    private HeightProvider heightProvider;
    /**
     * Emoji panel layout params, built once from the keyboard height (the stored one in initEmoji
     * or the first measured one in initKeyboard) and then reused, so later keyboard height changes
     * do not resize the panel.
     */
    private LinearLayout.LayoutParams params;
    private KeywordFilter filter;
    @ViewInject(id = R.id.private_message_follow, click = "followClick")
    private Button private_message_follow;
    /**
     * Current follow state toward the other user; followClick passes it to MenuUtil.follow and
     * replaces it with the state reported back.
     */
    private boolean isFollow;
    @ViewInject(id = R.id.private_message_image, click = "imageClick")
    private ImageView private_message_image;
    /**
     * Gates imageClick; set from the profile's mutual count and overwritten by checkMutual after
     * every follow change.
     */
    private boolean isMutual = false;
    private TranslateAnimation emojiShowAnim;
    private TranslateAnimation emojiHideAnim;
    /**
     * Content of the image message chosen for download, read by permissionSuccess when type is 2.
     */
    private String currentUrl;
    @ViewInject(id = R.id.private_message_emoji_recyclerView)
    private RecyclerView private_message_emoji_recyclerView;
    @ViewInject(click = "emojiClick", id = R.id.private_message_emoji)
    private ImageView private_message_emoji;
    private EmojiAdapter emojiAdapter;
    private List<String> emojiList;
    private MyGridLayoutManager emojiGridLayoutManager;
    private int emojiLayoutHeight;
    /**
     * Height of the message list taken at its first layout; the global layout listener compares
     * the summed child heights against it.
     */
    private int recyclerViewHeight;
    /**
     * True while the emoji panel is opened in place of the keyboard, so the keyboard-closed
     * callback in initKeyboard does not collapse the panel.
     */
    private boolean isEmojiClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of the calls below matters: views are injected before init touches them,
        // initListView creates the list and adapter that loadData's createList fills, and
        // initEmoji reads the input box's line height.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_private_message);
        FinalActivity.initInjectedView(this);
        init();
        initListView();
        initClientData();
        loadData();
        initEmoji();
        initAnim();
    }

    @Override
    public void onResume() {
        super.onResume();
        initKeyboard();
        online();
    }

    public void init() {
        // A missing extra yields 0, which leaves the profile unloaded and makes the local and
        // server queries use fid 0.
        cid = getIntent().getLongExtra("cid", 0L);
        finalDb = BaseDAO.getDb(currActivity);
        BaseDAO.checkTableExist(ClubPrivateMessage.class);
        pageUtil = new PageUtil<ClubPrivateMessage>();
        // The three sizes are converted from dp once and reused by every tools bar placement.
        maxTopY = UIUtils.dp2px(currActivity, 60f);
        toolsBarWidth = UIUtils.dp2px(currActivity, 120f);
        toolsBarHeight = UIUtils.dp2px(currActivity, 60f);
        filter = KeywordFilter.getInstance(this);
        // After 3000 ms the alert card plays its slide-out animation and is set to GONE when that
        // animation ends.
        secretHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(currActivity, R.anim.private_message_tools_out);
                private_message_secret_alert.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        private_message_secret_alert.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }, 3000);
        // Registers the callback for messages pushed while this screen exists; it relies on list
        // and privateMessageAdapter, which initListView creates right after init.
        EventUtil.getInstance().setPrivateMessageReceiveEvent(new EventUtil.PrivateMessageReceiveEvent() {
            @Override
            public void receive(ClubPrivateMessage message) {
                // The index is taken before the add, so it is the new item's position; with 5
                // messages shown, the new one is inserted at 5 and then scrolled to.
                startPosition = list.size();
                list.add(message);
                privateMessageAdapter.notifyItemRangeInserted(startPosition, 1);
                moveToPosition(linearLayoutManager, recyclerView, list.size() - 1);
            }
        });
    }

    public void initClientData() {
        // Only a positive id triggers the request; on success the parsed profile is stored and
        // initView and initFollow run, both of which need consumer to be set.
        if (cid > 0) {
            Map<String, String> map = new HashMap<>();
            map.put("cid", LoginUtil.getCidForString(currActivity));
            map.put("id", StringUtil.getValue(cid));
            MyHttpUtil.post(currActivity, URLConfig.URL_CONSUMER_BY_ID, map, new MyHttpUtil.HttpCallBack() {
                @Override
                public void success(String result) {
                    JSONUtil.Result res = JSONUtil.getResult(result);
                    if (res.success) {
                        consumer = JSON.toJavaObject(JSON.parseObject(res.data), Consumer.class);
                        initView();
                        initFollow();
                    }
                }

                @Override
                public void fail(String error) {
                    LogUtil.w(error);
                }
            });
        }
    }

    /**
     * Needs consumer to be loaded; it sets the title, the input watchers and the blacklist menu
     * label.
     */
    public void initView() {
        //设置nikename
        private_message_nikename.setText(consumer.getNikename());
        //输入框单击
        private_message_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain tap on the input means the keyboard, not the emoji panel, is wanted, so
                // a later keyboard-closed event may collapse the panel.
                isEmojiClick = false;
            }
        });
        private_message_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Non-empty text shows the send button and hides the image button, and empty text
                // reverses this, so an image can only be picked while the input is empty.
                if (charSequence.length() > 0) {
                    private_message_submit.setVisibility(View.VISIBLE);
                    private_message_image.setVisibility(View.GONE);
                } else {
                    private_message_submit.setVisibility(View.GONE);
                    private_message_image.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // A positive blacklist value switches the menu label to the removal text; otherwise the
        // label from the layout stays.
        if (consumer.getBlacklist() > 0) {
            private_message_select_blacklist_title.setText(R.string.blacklist_remove);
        }
    }

    public void initAnim() {
        // The show animation slides the panel up from one own height below into place and the hide
        // animation reverses it; both last 100 ms to match the 100 ms delayed visibility changes
        // in emojiClick and closeEmoji.
        emojiShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        emojiShowAnim.setDuration(100);
        emojiHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        emojiHideAnim.setDuration(100);
    }

    public void initListView() {
        list = new ArrayList<ClubPrivateMessage>();
        linearLayoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        privateMessageAdapter = new ClubPrivateMessageAdapter(currActivity, list, new ClubPrivateMessageAdapter.OnItemTouchListener() {
            @Override
            public void onTouch(ClubPrivateMessage privateMessage, int index, MotionEvent event) {
                // The holder is null when the touched item is not laid out, and in that case no
                // tools bar is shown.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
                if (holder != null) {
                    if (holder instanceof ClubPrivateMessageAdapter.CustomViewHolder) {
                        ClubPrivateMessageAdapter.CustomViewHolder messageHolder = (ClubPrivateMessageAdapter.CustomViewHolder) holder;
                        int[] location = new int[2];
                        // Screen coordinates of the bubble; the status bar height is subtracted
                        // below to turn them into positions inside the activity.
                        messageHolder.private_message_content_layout.getLocationOnScreen(location);
                        //取得Tools x坐标
                        int toolX = (Content.WINDOW_WIDTH - toolsBarWidth) / 2;
                        int arrowOffset = UIUtils.dp2px(currActivity, 15);
                        //取得Tools y坐标
                        int toolY = location[1] - WindowUtil.getStatusBarHeight(currActivity) - toolsBarHeight - UIUtils.dp2px(currActivity, 8);
                        private_message_tools_arrow.setDirection(TriangleView.DIRECTION_DOWN);
                        //toolY小于最小值
                        if (toolY < maxTopY) {
                            toolY = location[1] - WindowUtil.getStatusBarHeight(currActivity) + messageHolder.private_message_content_layout.getHeight() - UIUtils.dp2px(currActivity, 15);
                            //更换箭头样式
                            private_message_tools_arrow.setDirection(TriangleView.DIRECTION_UP);
                        }
                        // Centres the bar horizontally over the bubble: bubble left plus half the
                        // bubble width minus half the bar width.
                        toolX = location[0] + messageHolder.private_message_content_layout.getWidth() / 2 - toolsBarWidth / 2;
                        setToolsLayout(private_message_tools_layout, toolX, toolY, 0, toolsBarHeight);
                        int arrowX = 0;
                        // For a text message the arrow sits under the centre of the text view
                        // measured from the bubble's left, but when the message's cid equals its
                        // sendId it is measured from the bubble's right edge, 10dp inward.
                        if (privateMessage.getType() == 1) {
                            arrowX = location[0] + messageHolder.private_message_item_message.getWidth() / 2;
                            if (privateMessage.getCid() == privateMessage.getSendId()) {
                                arrowX = location[0] + messageHolder.private_message_content_layout.getWidth() - messageHolder.private_message_item_message.getWidth() / 2 - UIUtils.dp2px(currActivity, 10);
                            }
                        }
                        // For an image message the arrow sits under the image's centre; for any
                        // other type arrowX stays 0.
                        if (privateMessage.getType() == 2) {
                            arrowX = location[0] + messageHolder.private_message_item_image.getWidth() / 2;
                        }
                        // A down arrow overlaps the bar's bottom by 1dp, while an up arrow sits
                        // 4dp above the bar's top edge.
                        int arrowY = toolY + toolsBarHeight - UIUtils.dp2px(currActivity, 1);
                        if (TriangleView.DIRECTION_UP == private_message_tools_arrow.getDirection()) {
                            arrowY = toolY - UIUtils.dp2px(currActivity, 4);
                        }
                        setToolsArrow(private_message_tools_arrow, arrowX, arrowY, 0, 0);
                        bindToolsEvent(privateMessage, index);
                    }
                }
            }
        });
        // Starts the view cache at one page; createList widens it to the whole list as pages are
        // added.
        recyclerView.setItemViewCacheSize(pageUtil.getPageSize());
        recyclerView.setAdapter(privateMessageAdapter);
        // Any touch on the list hides the tools bar, and returning false lets scrolling and item
        // touches go on normally.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                closeTools();
                return false;
            }
        });
        // While the list is not stacked from the end, sums each child's height plus 20dp; once
        // that exceeds the first measured height, the list switches to stacking from the end and
        // the early return keeps it so.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (linearLayoutManager.getStackFromEnd()) {
                    return;
                }
                if (recyclerViewHeight == 0) {
                    recyclerViewHeight = recyclerView.getHeight();
                }
                int childTotalHeight = 0;
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    // For example, with a 1000px list and a 20dp spacing of 60px, six 150px
                    // children sum to 1260px, which triggers the switch.
                    childTotalHeight += recyclerView.getChildAt(i).getHeight() + UIUtils.dp2px(currActivity, 20);
                }
                if (childTotalHeight > recyclerViewHeight) {
                    linearLayoutManager.setStackFromEnd(true);
                }
            }
        });
        // Only the pull-down header is used, and it loads older pages; there is no load-more
        // footer.
        smartRefreshLayout.setEnableLoadMore(false);
        MaterialHeader materialHeader = new MaterialHeader(currActivity);
        materialHeader.setColorSchemeColors(getResources().getColor(R.color.page_title_bg_color));
        smartRefreshLayout.setRefreshHeader(materialHeader);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Each pull moves to the next older page and reads it from the local table only,
                // without a network request.
                currentPage++;
                createList();
            }
        });
    }

    public void initFollow() {
        // A positive mutual count enables image sending, the follow button is hidden when the
        // other id is the logged-in user's own, and the button's look follows the current follow
        // state.
        if (consumer.getMutual() >0) {
            isMutual = true;
        }
        if (cid == LoginUtil.getCidForLong(currActivity)) {
            private_message_follow.setVisibility(View.GONE);
        }
        isFollow = consumer.isFollow();
        if (consumer.isFollow()) {
            ViewUtil.followAdd(this, private_message_follow);
        } else {
            ViewUtil.followCancel(this, private_message_follow);
        }
    }

    public void followClick(View view) {
        // The button stays unclickable until MenuUtil reports a result through the listener.
        private_message_follow.setClickable(false);
        MenuUtil.follow(currActivity, cid, isFollow, private_message_follow, new MenuUtil.FollowListener() {
            @Override
            public void success(boolean isFollow) {
                if (isFollow) {
                    private_message_follow.setClickable(true);
                    consumer.setFans(consumer.getFans() + 1);
                    consumer.setIsFollow(FollowState.FOLLOW_YES.state);
                } else {
                    private_message_follow.setClickable(true);
                    // The local fan count moves with the new state and is never allowed to drop
                    // below 0.
                    consumer.setFans(consumer.getFans() > 0 ? consumer.getFans() - 1 : 0);
                    consumer.setIsFollow(FollowState.FOLLOW_NO.state);
                }
                // Forwards the new state to the follow-change listener registered in EventUtil, if
                // any.
                if (EventUtil.getInstance().followChangeListener != null) {
                    EventUtil.getInstance().followChangeListener.success(isFollow);
                }
                ClubPrivateMessageActivity.this.isFollow = isFollow;
                // Mutual status is asked for again because the follow change may alter it;
                // isMutual is updated only when that request returns.
                checkMutual();
            }
        });
    }

    /**
     * Asks the server for messages of this pair above the local maximum id, saves each returned
     * one into the local table, and then renders the first page from that table.
     */
    public void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("cid", LoginUtil.getCidForString(currActivity));
        map.put("fid", StringUtil.getValue(cid));
        // This is 0 when nothing is cached for the pair or the max query fails.
        map.put("id", StringUtil.getValue(getMaxId(LoginUtil.getCidForLong(currActivity), cid)));
        MyHttpUtil.post(currActivity, URLConfig.URL_CLUB_PRIVATE_MESSAGE_DETAILED, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                JSONUtil.Result res = JSONUtil.getResult(result);
                if (res.success) {
                    List<ClubPrivateMessage> privateMessageList = JSON.parseArray(res.data, ClubPrivateMessage.class);
                    if (privateMessageList != null) {
                        for (ClubPrivateMessage privateMessage : privateMessageList) {
                            finalDb.save(privateMessage);
                        }
                    }
                }
                // Runs whether or not the response succeeded, so cached history is still shown; a
                // network failure reaches fail instead, and then nothing is rendered.
                createList();
            }

            @Override
            public void fail(String error) {
                LogUtil.w(error);
            }
        });
    }

    private void createList() {
        // Records the size before insertion so notifyAdapter can tell a first fill from a
        // prepended page.
        startPosition = list.size();
        pageUtil.setPage(currentPage);
        List<ClubPrivateMessage> pageList = getList(LoginUtil.getCidForLong(currActivity), cid, pageUtil);
        if (pageList != null && !pageList.isEmpty()) {
            // The query returns newest first, so a page holding ids 9, 8 and 7 is reversed to 7,
            // 8, 9 before it is placed in front of the older-loaded newer messages.
            Collections.reverse(pageList);
            list.addAll(0, pageList);
            //重置缓存数量
            recyclerView.setItemViewCacheSize(list.size());
            notifyAdapter();
            smartRefreshLayout.closeHeaderOrFooter();
            //初始加载
            if (currentPage == 1) {
                moveToPosition(linearLayoutManager, recyclerView, list.size() - 1);
            }
        } else {
            storagePermissionFail();
            // An empty page ends paging: the header closes and pull-down refresh is turned off.
            smartRefreshLayout.closeHeaderOrFooter();
            smartRefreshLayout.setEnableRefresh(false);
        }
    }

    /**
     * Uses a full refresh when the list was empty before and a ranged insert at the top otherwise;
     * for example, 20 shown plus 15 prepended gives size 35 and an insert of 15 items at 0.
     */
    private void notifyAdapter() {
        if (startPosition <= 0) {
            privateMessageAdapter.notifyDataSetChanged();
        } else {
            privateMessageAdapter.notifyItemRangeInserted(0, list.size() - startPosition);
        }
    }

    /**
     * Checks run in this order: empty text, a filtered keyword, then, once the other user's profile
     * has loaded, being blacklisted by them. Any hit shows a toast and sends nothing.
     */
    public void submit(View view) {
        if (StringUtil.isEmpty(private_message_content.getText())) {
            toast(R.string.private_message_content_empty);
            return;
        }
        String keyword = filter.isContentKeyWords(private_message_content.getText().toString());
        if (StringUtil.isNotEmpty(keyword)) {
            toast(getResources().getString(R.string.post_alert_content) + "：" + keyword);
            return;
        }
        if (consumer != null && consumer.getOtherBlackList() > 0) {
            toast(R.string.private_message_send_blacklist);
            return;
        }
        // The send button is disabled until the request returns; it is re-enabled on both success
        // and fail, so a second tap cannot send the same text twice.
        private_message_submit.setEnabled(false);
        Map<String, String> map = new HashMap<>();
        map.put("cid", LoginUtil.getCidForString(currActivity));
        map.put("fid", StringUtil.getValue(cid));
        map.put("content", private_message_content.getText().toString());
        MyHttpUtil.post(currActivity, URLConfig.URL_CLUB_PRIVATE_MESSAGE_SENDTEXT, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                JSONUtil.Result res = JSONUtil.getResult(result);
                private_message_submit.setEnabled(true);
                if (res.success) {
                    ClubPrivateMessage privateMessage = JSON.toJavaObject(JSON.parseObject(res.data), ClubPrivateMessage.class);
                    if (privateMessage != null) {
                        // The message is saved before it is shown so that later page queries from
                        // the local table include it.
                        finalDb.save(privateMessage);
                        submitSuccess(privateMessage);
                    }
                }
                // These codes are checked whether or not the send succeeded, and they lead to a
                // blacklist toast, a lock dialog whose button does nothing else, or a missing-user
                // toast.
                if (ResponseState.CLIENT_IN_BLACKLIST.code.equals(res.code)) {
                    toast(R.string.private_message_send_blacklist);
                } else if (ResponseState.RESULT_LOCK.code.equals(res.code)) {
                    DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.login_lock_alert, R.string.title_success, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                } else if (ResponseState.CLIENT_NONE.code.equals(res.code)) {
                    toast(R.string.client_none_alert);
                }
            }

            @Override
            public void fail(String error) {
                LogUtil.w(error);
                private_message_submit.setEnabled(true);
            }
        });
    }

    public void initEmoji() {
        // The file names under assets/emoji become the grid items, 8 per row; if listing throws,
        // emojiList stays null.
        try {
            String[] emojiArray = getAssets().list("emoji");
            emojiList = Arrays.asList(emojiArray);
        } catch (IOException e) {
            e.printStackTrace();
        }
        emojiGridLayoutManager = new MyGridLayoutManager(this, 8);
        private_message_emoji_recyclerView.setLayoutManager(emojiGridLayoutManager);
        // The input's line height is captured once and passed to setEmoji for every inserted
        // emoji.
        final int height = private_message_content.getLineHeight();
        emojiAdapter = new EmojiAdapter(this, emojiList, new EmojiAdapter.EmojiClickEvent() {
            @Override
            public void onClick(int index) {
                String fileName = emojiList.get(index);
                setEmoji(fileName, private_message_content, height, 2);
            }
        });
        private_message_emoji_recyclerView.setAdapter(emojiAdapter);
        private_message_emoji_recyclerView.addItemDecoration(new RecycleViewDivider(currActivity, RecyclerView.HORIZONTAL, WindowUtil.getWidthScaleValue(currActivity, 10), getResources().getColor(R.color.main_bg)));
        //初始化布局高度
        if (SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0) > 0) {
            int padding = WindowUtil.getWidthScaleValue(currActivity, 15);
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0) - UIUtils.dp2px(currActivity, 10));
                params.setMargins(padding, padding, padding, 0);
                private_message_emoji_recyclerView.setLayoutParams(params);
            }
        }
    }

    /**
     * Toggles between the emoji panel and the keyboard, and closes the tools bar either way.
     */
    public void emojiClick(View view) {
        if (View.GONE == private_message_emoji_recyclerView.getVisibility() || View.INVISIBLE == private_message_emoji_recyclerView.getVisibility()) {
            private_message_emoji.setImageResource(R.drawable.ic_keyboard);
            // The flag is set before the keyboard is hidden so that the keyboard's height-0
            // callback does not reset the panel that is opening.
            isEmojiClick = true;
            hideKeyboard();
            private_message_emoji_recyclerView.startAnimation(emojiShowAnim);
            // Visibility follows the 100 ms slide, and the nested post scrolls to the newest
            // message only after the panel's visibility change has been posted.
            private_message_emoji_recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    private_message_emoji_recyclerView.setVisibility(View.VISIBLE);
                    private_message_emoji_recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moveToPosition(linearLayoutManager, recyclerView, list.size() - 1);
                        }
                    }, 0);
                }
            }, 100);
        } else {
            private_message_emoji.setImageResource(R.drawable.ic_emoji);
            isEmojiClick = false;
            showKeyboard(private_message_content);
            private_message_emoji_recyclerView.startAnimation(emojiHideAnim);
            private_message_emoji_recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // INVISIBLE keeps the panel's space in the layout, unlike the GONE used by
                    // resetEmoji and closeEmoji.
                    private_message_emoji_recyclerView.setVisibility(View.INVISIBLE);
                }
            }, 100);
        }
        closeTools();
    }

    /**
     * Collapses the panel at once, without animation; initKeyboard calls it when the keyboard
     * closes without the emoji button.
     */
    public void resetEmoji() {
        isEmojiClick = false;
        private_message_emoji.setImageResource(R.drawable.ic_emoji);
        private_message_emoji_recyclerView.setVisibility(View.GONE);
    }

    /**
     * Animated collapse used by the back key; the panel becomes GONE after the 100 ms hide
     * animation.
     */
    private void closeEmoji() {
        private_message_emoji.setImageResource(R.drawable.ic_emoji);
        isEmojiClick = false;
        private_message_emoji_recyclerView.startAnimation(emojiHideAnim);
        private_message_emoji_recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                private_message_emoji_recyclerView.setVisibility(View.GONE);
            }
        }, 100);
    }

    public void initKeyboard() {
        // HeightProvider reports the keyboard height; a positive height scrolls to the newest
        // message, sizes the panel once and reserves its space as INVISIBLE, and height 0 resets
        // the panel unless the emoji button caused the close.
        heightProvider = new HeightProvider(this).init().setHeightListener(new HeightProvider.HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                if (height > 0) {
                    moveToPosition(linearLayoutManager, recyclerView, list.size() - 1);
                    int padding = WindowUtil.getWidthScaleValue(currActivity, 15);
                    if (params == null) {
                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height - UIUtils.dp2px(currActivity, 10));
                        params.setMargins(padding, padding, padding, 0);
                    }
                    private_message_emoji_recyclerView.setLayoutParams(params);
                    private_message_emoji_recyclerView.setVisibility(View.INVISIBLE);
                    // Only the first positive height is stored, so a later different keyboard
                    // height does not replace it.
                    if (SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0) <= 0) {
                        SpUtil.getInstance(currActivity).write("key_keyboard_height", height);
                    }
                }
                if (height == 0 && !isEmojiClick) {
                    resetEmoji();
                }
                // Every height change hides the tools bar, since its position was computed for the
                // old layout.
                closeTools();
            }
        });
    }

    public void imageClick(View view) {
        // Images may only be sent to a mutual follower; type 1 makes permissionSuccess open the
        // camera or the gallery.
        if (!isMutual) {
            toast(R.string.private_image_mutual);
            return;
        }
        type = 1;
        PermissionDialogFragment dialog = new PermissionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "上传图片");
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "mydialog");
        dialog.setPermissionListener(new PermissionDialogFragment.PermissionListener() {
            @Override
            public void cameraClick() {
                // The camera choice asks only for CAMERA, while the gallery choice asks for both
                // storage permissions; permissionSuccess opens the gallery on
                // WRITE_EXTERNAL_STORAGE.
                permission(new String[]{Manifest.permission.CAMERA}, "上传图片" + StringUtil.getValueById(currActivity, R.string.permission_camera_alert));
                dialog.dismiss();
            }

            @Override
            public void photoClick() {
                permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, "上传图片" + StringUtil.getValueById(currActivity, R.string.permission_photo_alert));
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Each selected item is uploaded separately from its compressed path, and an empty
            // selection calls storagePermissionFail.
            List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
            if (list != null && !list.isEmpty()) {
                for (LocalMedia media : list) {
                    String path = ImageSelectUtil.getCompressPath(media);
                    uploadImage(path);
                }
            } else {
                storagePermissionFail();
            }
        }
    }

    private void uploadImage(final String path) {
        // An empty path is ignored, so nothing is uploaded.
        if (StringUtil.isEmpty(path)) {
            return;
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("cid", LoginUtil.getCidForString(currActivity));
            map.put("fid", StringUtil.getValue(cid));
            // Sends the file as the "image" part together with the sender and receiver ids.
            MyHttpUtil.upload(URLConfig.URL_CLUB_PRIVATE_MESSAGE_SENDIMAGE, "image", new File(path), map, new MyHttpUtil.HttpCallBack() {
                @Override
                public void success(String result) {
                    JSONUtil.Result res = JSONUtil.getResult(result);
                    if (res.success) {
                        ClubPrivateMessage privateMessage = JSON.toJavaObject(JSON.parseObject(res.data), ClubPrivateMessage.class);
                        if (privateMessage != null) {
                            // The row is saved with the server's content before it is replaced by
                            // the local path, so the database keeps the server value while the
                            // bubble shows the local file.
                            finalDb.save(privateMessage);
                            privateMessage.setContent(path);
                            submitSuccess(privateMessage);
                        }
                    }
                    if (ResponseState.CLIENT_IN_BLACKLIST.code.equals(res.code)) {
                        toast(R.string.private_message_send_blacklist);
                    } else if (ResponseState.RESULT_LOCK.code.equals(res.code)) {
                        DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.login_lock_alert, R.string.title_success, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    } else if (ResponseState.CLIENT_NONE.code.equals(res.code)) {
                        toast(R.string.client_none_alert);
                    }
                }

                @Override
                public void fail(String error) {
                }
            });
        } catch (Exception e) {
            // An exception while starting the upload is printed and closeDialog is called.
            e.printStackTrace();
            closeDialog();
        }
    }

    /**
     * Appends a sent message, scrolls to it and clears the input; clearing fires the text watcher,
     * which brings back the image button.
     */
    private void submitSuccess(ClubPrivateMessage privateMessage) {
        if (privateMessage != null) {
            startPosition = list.size();
            list.add(privateMessage);
            privateMessageAdapter.notifyItemRangeInserted(startPosition, 1);
            moveToPosition(linearLayoutManager, recyclerView, list.size() - 1);
            private_message_content.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the emoji panel is visible only closes the panel; otherwise back closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && View.VISIBLE == private_message_emoji_recyclerView.getVisibility()) {
            closeEmoji();
            return false;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            close();
        }
        return false;
    }

    public void back(View view) {
        close();
    }


    //移动到指定位置
    private void moveToPosition(MyLinearLayoutManager layoutManager, RecyclerView mRecyclerView, int end) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (end <= firstItem) {
            mRecyclerView.scrollToPosition(end);
        } else if (end <= lastItem) {
            // The child index is counted from the first visible item; with items 10 to 18 visible
            // and a target of 15, child 5 is used.
            int top = mRecyclerView.getChildAt(end - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            layoutManager.scrollToPositionWithOffset(end, 0);
        }
    }

    /**
     * Copies the view's current size, applies the margins and wraps them in RelativeLayout params,
     * so the view's parent must be a RelativeLayout; the view is then made visible.
     */
    private void setToolsLayout(View view, int left, int top, int right, int bottom) {
        margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(left, top, right, bottom);
        view.setLayoutParams(new RelativeLayout.LayoutParams(margin));
        view.setVisibility(View.VISIBLE);
    }

    private void setToolsArrow(View view, int left, int top, int right, int bottom) {
        margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(left, top, right, bottom);
        view.setLayoutParams(new RelativeLayout.LayoutParams(margin));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both the bar and its arrow; it is called from list touches, keyboard changes, the
     * emoji button, tool actions and onPause.
     */
    private void closeTools() {
        private_message_tools_layout.setVisibility(View.GONE);
        private_message_tools_arrow.setVisibility(View.GONE);
    }

    /**
     * Rebinds the listeners every time the bar opens, replacing the previous ones, so each action
     * works on the message touched last.
     */
    private void bindToolsEvent(final ClubPrivateMessage privateMessage, final int index) {
        // Text messages show only copy and image messages show only download; delete is bound for
        // every type.
        if (privateMessage.getType() == 1) {
            private_message_tools_copy.setVisibility(View.VISIBLE);
            private_message_tools_download.setVisibility(View.GONE);
            private_message_tools_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copy(StringUtil.getValue(privateMessage.getContent()));
                    closeTools();
                }
            });
        }
        if (privateMessage.getType() == 2) {
            private_message_tools_copy.setVisibility(View.GONE);
            private_message_tools_download.setVisibility(View.VISIBLE);
            private_message_tools_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentUrl = privateMessage.getContent();
                    // Type 2 makes permissionSuccess download currentUrl once the save permission
                    // is granted.
                    type = 2;
                    permission(R.string.permission_save_image_alert);
                    closeTools();
                }
            });
        }

        private_message_tools_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes on the server by message id, and on success removes the item from the
                // list and the row from the local table.
                Map<String, String> map = new HashMap<>();
                map.put("id", StringUtil.getValue(privateMessage.getId()));
                MyHttpUtil.post(currActivity, URLConfig.URL_CLUB_PRIVATE_MESSAGE_DELETE, map, new MyHttpUtil.HttpCallBack() {
                    @Override
                    public void success(String result) {
                        JSONUtil.Result res = JSONUtil.getResult(result);
                        if (res.success) {
                            // The message is looked up again instead of reusing the captured
                            // index, because prepended pages or a new message can shift positions
                            // after the bar opened.
                            int currentIndex = list.indexOf(privateMessage);
                            if (currentIndex >= 0) {
                                privateMessageAdapter.remove(currentIndex);
                            }
                            finalDb.deleteByWhere(ClubPrivateMessage.class, "id = " + privateMessage.getId());
                            closeTools();
                        }
                    }

                    @Override
                    public void fail(String error) {
                        LogUtil.w(error);
                    }
                });
            }
        });
    }

    /**
     * Handles one granted permission: with type 1 it opens the camera for CAMERA and the
     * single-pick gallery for WRITE_EXTERNAL_STORAGE, and otherwise it downloads currentUrl when
     * that is not empty.
     */
    @Override
    protected void permissionSuccess(String permissionStr) {
        if (type == 1) {
            if (Manifest.permission.CAMERA.equals(permissionStr)) {
                ImageSelectUtil.cameraSelect(this);
            }
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionStr)) {
                ImageSelectUtil.imageSelect(this, 1);
            }
        } else {
            if (StringUtil.isNotEmpty(currentUrl)) {
                download(currentUrl);
            }
        }
    }

    private void download(final String url) {
        // The saved file name is the text after the last "/", or the whole url when it contains
        // none.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        ImageUtil.download(this, url, fileName);
    }

    public void selectClick(View view) {
        hideKeyboard();
        showSelectLayout();
    }

    public void closeClick(View view) {
        hideSelectLayout();
    }

    /**
     * Tracks whether the bottom menu is open, so repeated show or hide calls do nothing.
     */
    private boolean selectLayoutShow;

    /**
     * Shows the dimmed background first, then on the next loop makes the menu visible and slides
     * it up from one own height below.
     */
    public void showSelectLayout() {
        if (selectLayoutShow) {
            return;
        }
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        ctrlAnimation.setDuration(100);
        selectLayoutShow = true;
        private_message_bg.setVisibility(View.VISIBLE);
        private_message_select_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                private_message_select_layout.setVisibility(View.VISIBLE);
                private_message_select_layout.startAnimation(ctrlAnimation);
            }
        }, 0);

    }

    /**
     * Clears the flag immediately, then on the next loop hides the background and the menu.
     */
    public void hideSelectLayout() {
        if (!selectLayoutShow) {
            return;
        }
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1);
        ctrlAnimation.setDuration(100);
        selectLayoutShow = false;
        private_message_select_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                private_message_bg.setVisibility(View.GONE);
                private_message_select_layout.setVisibility(View.GONE);
                private_message_select_layout.startAnimation(ctrlAnimation);
            }
        }, 0);
    }


    /**
     * Shows a removal confirmation or an add confirmation depending on consumer's blacklist value,
     * so it needs the profile to be loaded.
     */
    public void blacklistClick(View view) {
        if (consumer.getBlacklist() > 0) {
            DialogUtil.alert(this, R.string.title_system_alert, R.string.blacklist_remove_alert, R.string.title_success, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeBlacklist();
                }
            }, R.string.title_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            DialogUtil.alert(this, R.string.title_system_alert, R.string.blacklist_alert, R.string.title_success, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addBlacklist();
                }
            }, R.string.title_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * On success sets the blacklist value to 1, so the next click offers removal, closes the menu
     * and changes the label 500 ms later; a non-success response shows a failure toast.
     */
    private void addBlacklist() {
        Map<String, String> map = new HashMap<>();
        map.put("cid", LoginUtil.getCidForString(currActivity));
        map.put("tid", StringUtil.getValue(cid));
        MyHttpUtil.post(currActivity, URLConfig.URL_BLACKLIST_ADD, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                JSONUtil.Result res = JSONUtil.getResult(result);
                if (res.success) {
                    toast(R.string.successfully);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            private_message_select_blacklist_title.setText(R.string.blacklist_remove);
                        }
                    }, 500);
                    consumer.setBlacklist(1);
                    hideSelectLayout();
                } else {
                    toast(R.string.failed);
                }
            }

            @Override
            public void fail(String error) {
                LogUtil.w(error);
            }
        });
    }

    /**
     * Mirrors addBlacklist: on success the value becomes 0 and the label returns to the add text
     * after 500 ms.
     */
    private void removeBlacklist() {
        Map<String, String> map = new HashMap<>();
        map.put("cid", LoginUtil.getCidForString(currActivity));
        map.put("tid", StringUtil.getValue(cid));
        MyHttpUtil.post(currActivity, URLConfig.URL_BLACKLIST_REMOVE, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                JSONUtil.Result res = JSONUtil.getResult(result);
                if (res.success) {
                    toast(R.string.successfully);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            private_message_select_blacklist_title.setText(R.string.blacklist_add);
                        }
                    }, 500);
                    consumer.setBlacklist(0);
                    hideSelectLayout();
                } else {
                    toast(R.string.failed);
                }
            }

            @Override
            public void fail(String error) {
                LogUtil.w(error);
            }
        });
    }

    /**
     * A logged-out user is sent to login; otherwise the loaded profile is passed to the report
     * screen as "client".
     */
    public void reportClientClick(View view) {
        if (LoginUtil.isNotLogin(currActivity)) {
            forward(LoginActivity.class);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("client", consumer);
        forward(ReportClientActivity.class, bundle);
        hideSelectLayout();
    }

    /**
     * Without a "parent" extra, returns the profile with any follow, fan or blacklist changes as
     * the result under RESULT_CANCELED and finishes; with one, notifyClose is called instead.
     */
    private void close() {
        if (getIntent().getStringExtra("parent") == null) {
            Intent intent = getIntent();
            intent.putExtra("consumer", consumer);
            setResult(RESULT_CANCELED, intent);
            finish();
        } else {
            notifyClose();
        }
    }

    @Override
    public void onPause() {
        // Hides the tools bar, dismisses the keyboard listener that onResume rebuilds, and reports
        // the chat offline.
        super.onPause();
        closeTools();
        if (heightProvider != null) {
            heightProvider.dismiss();
        }
        offline();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hands the newest shown message to the reload listener when one is registered and the
        // list is not empty.
        if (EventUtil.getInstance().privateMessageReloadEvent != null && list != null && !list.isEmpty()) {
            EventUtil.getInstance().privateMessageReloadEvent.load(list.get(list.size() - 1));
        }
    }

    /**
     * Reads the highest cached id for this pair; a NULL max from an empty result, or any
     * exception, leaves the result at 0.
     */
    private long getMaxId(long cid, long fid) {
        long maxId = 0;
        try {
            String sql = "select max(id) maxid from private_message where cid = " + cid + " and fid = " + fid;
            DbModel dbModel = finalDb.findDbModelBySQL(sql);
            if (!StringUtil.isEmpty(dbModel.getString("maxid"))) {
                maxId = dbModel.getLong("maxid");
            }
        } catch (Exception e) {
        }
        return maxId;
    }

    /**
     * Reads one page, newest first, using the page size and the start offset that pageUtil derives
     * from the page set in createList.
     */
    private List<ClubPrivateMessage> getList(long cid, long fid, PageUtil<ClubPrivateMessage> pageUtil) {
        List<ClubPrivateMessage> list = new ArrayList<ClubPrivateMessage>();
        try {
            String sql = "select * from private_message where cid = " + cid + " and fid = " + fid + " order by id desc limit " + pageUtil.getPageSize() + " offset " + pageUtil.getStart();
            List<DbModel> dbModels = finalDb.findDbModelListBySQL(sql);
            for (DbModel dbModel : dbModels) {
                // Each row's column map is converted to JSON and then to the bean, so the column
                // names must match the bean's fields.
                ClubPrivateMessage privateMessage = JSON.toJavaObject(JSON.parseObject(JSON.toJSONString(dbModel.getDataMap())), ClubPrivateMessage.class);
                list.add(privateMessage);
            }
        } catch (DbException e) {
            // On a database error the rows read so far, possibly none, are returned.
            e.printStackTrace();
        }
        return list;
    }

    private void checkMutual() {
        Map<String, String> map = new HashMap<>();
        map.put("cid", LoginUtil.getCidForString(currActivity));
        map.put("focusId", StringUtil.getValue(cid));
        MyHttpUtil.post(currActivity, URLConfig.URL_FOLLOW_MUTUAL, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                JSONUtil.Result res = JSONUtil.getResult(result);
                // The request's success flag itself becomes the mutual state; a failed request
                // leaves it unchanged.
                isMutual = res.success;
            }

            @Override
            public void fail(String error) {
                LogUtil.w(error);
            }
        });
    }

    /**
     * Fire-and-forget request with no callback, paired with offline in onPause.
     */
    private void online(){
        Map<String, String> map = new HashMap<>();
        map.put("cid", LoginUtil.getCidForString(currActivity));
        map.put("fid", StringUtil.getValue(cid));
        MyHttpUtil.post(currActivity, URLConfig.URL_PRIVATEMESSAGE_ONLINE, map);
    }

    private void offline(){
        Map<String, String> map = new HashMap<>();
        map.put("cid", LoginUtil.getCidForString(currActivity));
        map.put("fid", StringUtil.getValue(cid));
        MyHttpUtil.post(currActivity, URLConfig.URL_PRIVATEMESSAGE_OFFLINE, map);
    }
}
