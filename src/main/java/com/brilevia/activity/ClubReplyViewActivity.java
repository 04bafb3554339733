/*
 * Shows one club reply with its author, text, images and follow button, and below it a paged list
 * of the chat replies posted under it, plus an input bar for posting a new chat reply with emoji
 * and at most one image. onCreate fetches the reply by the "rid" extra, and only after that
 * request succeeds does it build the list and load page 1, because the adapter and the submit call
 * both read the loaded reply. The fields currentPage, startPosition and orderType are shared by
 * load-more, the sort toggle and submit, and each one sets them before calling initChatData. The
 * keyboard listener, the emoji toggle and the dimmed background layer together decide what the
 * input area shows, and isEmojiClick keeps them in step. A background thread fades the status bar
 * colour in through handler.
 */
package com.brilevia.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.brilevia.adapter.ClubViewReplyAdapter;
import com.brilevia.adapter.EmojiAdapter;
import com.brilevia.bean.ClubReply;
import com.brilevia.enums.ReplyType;
import com.brilevia.plugin.GlideEngine;
import com.brilevia.plugin.SoftKeyBoardListener;
import com.brilevia.util.MenuUtil;
import com.brilevia.util.ViewUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.fragment.PermissionDialogFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.DateUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageSelectUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.KeywordFilter;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.WindowUtil;
import com.bribero.util.status.StatusBarUtil;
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

public class ClubReplyViewActivity extends BaseFragmentActivity {

    public static Date SYS_DATE = new Date();

    //评论ID
    private long rid;

    //下标
    private int index;

    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;

    private MyLinearLayoutManager linearLayoutManager;
    @ViewInject(click = "changeOrderType", id = R.id.reply_query_time)
    private TextView reply_query_time;

    /**
     * Holds only ClubReply objects, because the like-event handler casts every element. The
     * adapter is built on this same list, so every change here must be followed by a notify call.
     */
    private List<Object> list;
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    private ClubViewReplyAdapter replyChatAdapter;

    @ViewInject(id = R.id.view_bg_layout)
    private FrameLayout view_bg_layout;

    @ViewInject(click = "close", id = R.id.back)
    private ImageView back;

    @ViewInject(id = R.id.reply_input_layout)
    private LinearLayout reply_input_layout;

    @ViewInject(id = R.id.reply_emoji_recyclerView)
    private RecyclerView reply_emoji_recyclerView;

    private MyGridLayoutManager emojiGridLayoutManager;
    /**
     * Size of the emoji panel, sized to the keyboard height. initEmoji and keyBoardShow both write
     * it, and the most recent write is the one in use.
     */
    private LinearLayout.LayoutParams params;
    private List<String> emojiList;
    private EmojiAdapter emojiAdapter;

    @ViewInject(click = "replyShow", id = R.id.reply_chat_content_title)
    private TextView reply_chat_content_title;
    @ViewInject(id = R.id.reply_chat_content)
    private EditText reply_chat_content;
    @ViewInject(click = "replySubmit", id = R.id.reply_chat_submit)
    private TextView reply_chat_submit;
    @ViewInject(click = "emojiClick", id = R.id.reply_emoji)
    private ImageView reply_emoji;

    @ViewInject(id = R.id.reply_imageview_layout)
    private RelativeLayout reply_imageview_layout;
    @ViewInject(id = R.id.reply_imageview)
    private ImageView reply_imageview;

    @ViewInject(click = "replyImageClick", id = R.id.view_image)
    private ImageView view_image;
    @ViewInject(id = R.id.reply_chat_image_layout)
    private LinearLayout reply_chat_image_layout;
    @ViewInject(id = R.id.reply_chat_image_icon_layout)
    private RelativeLayout reply_chat_image_icon_layout;
    @ViewInject(click = "viewReplyImageClick", id = R.id.reply_chat_image)
    private ImageView reply_chat_image;
    @ViewInject(click = "replyImageDelete", id = R.id.reply_chat_delete)
    private Button reply_chat_delete;
    /**
     * Local path of the picked image. A non-empty value makes a successful text submit go on to
     * upload the file before the new row is shown.
     */
    private String chatImagePath;

    @ViewInject(id = R.id.reply_empty_layout)
    private LinearLayout reply_empty_layout;


    @ViewInject(id = R.id.reply_scrollview)
    private NestedScrollView reply_scrollview;

    private boolean isTitileShow;
    private boolean isReplyShow;
    @ViewInject(id = R.id.reply_info_layout)
    private LinearLayout reply_info_layout;
    @ViewInject(id = R.id.reply_icon)
    private ImageView reply_icon;
    @ViewInject(id = R.id.reply_icon_border)
    private ImageView reply_icon_border;
    @ViewInject(id = R.id.reply_nikename)
    private TextView reply_nikename;
    @ViewInject(id = R.id.reply_message)
    private TextView reply_message;
    @ViewInject(id = R.id.reply_time)
    private TextView reply_time;
    @ViewInject(id = R.id.reply_reply)
    private TextView reply_reply;
    @ViewInject(id = R.id.reply_font_author)
    private ImageView reply_font_author;
    @ViewInject(id = R.id.reply_vip)
    private ImageView reply_vip;
    @ViewInject(id = R.id.reply_image)
    private RecyclerView reply_image;
    @ViewInject(click = "followClick", id = R.id.reply_follow)
    private Button reply_follow;

    private ClubReply reply;//评论信息

    private AlphaAnimation titleLayoutOpen;
    private AlphaAnimation titleLayoutClose;
    private AlphaAnimation appnameOpen;
    private AlphaAnimation appnameClose;
    /**
     * Either 1 or 2. changeOrderType swaps between them, and the value is sent as "orderType" with
     * each page request.
     */
    private int orderType = 2;//评论排序方式
    private int currentPage = 1;
    /**
     * List size after the last append. notifyAdapter uses it to animate only the new rows; a value
     * of 0 makes it refresh the whole list.
     */
    private int startPosition;
    private int animStep = 100;
    private KeywordFilter filter;

    private int replyLayoutHeight = 0;

    /**
     * Set while the emoji panel is opened from the emoji button, so that keyBoardHide, which fires
     * when the keyboard gives way to the panel, leaves the input area open.
     */
    private boolean isEmojiClick = false;
    private boolean isEmojiLayout = false;

    private int touchHeight;
    private boolean isAppnameShow = true;

    /**
     * 评论回复用户
     */
    private ClubReply chatReply;
    /**
     * Local count of chat replies shown in reply_reply. Submits raise it and delete events lower
     * it, so the label changes without a reload.
     */
    private long chatNum;

    /**
     * Created on the main thread during activity construction, so it runs on the main looper. arg1
     * runs 0..9, giving an alpha of 0.0 to 0.9; for example arg1 = 5 gives half the colour.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            StatusBarUtil.setStatusBarColor(currActivity,StatusBarUtil.changeAlpha(getResources().getColor(R.color.status_bg_color), msg.arg1 / 10.0f));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_reply_view);
        // Must run before init and the other setup calls, because they use the injected fields.
        // The click names in the annotations are bound to the public methods of the same name, so
        // renaming close, replySubmit, emojiClick and the others breaks their buttons.
        FinalActivity.initInjectedView(this);
        StatusBarUtil.setStatusBarColor(this, 0);
        // initData is asynchronous, so the list and the chat data are built later in its callback.
        // The keyboard, emoji, background and status bar setup run right away.
        init();
        initData();
        initKeyboard();
        initEmoji();
        initBgLayout();
        initStatusBar();
    }

    public void init() {
        // A missing extra gives rid 0, which is then sent as the id in both requests.
        rid = getIntent().getLongExtra("rid", 0);
        index = getIntent().getIntExtra("index", 0);
        filter = KeywordFilter.getInstance(currActivity);
        reply_chat_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the input while the emoji panel is showing closes the panel and restores
                // the emoji icon. It also drops any picked image through resetChatImage.
                if (reply_chat_content.hasFocus() && reply_emoji_recyclerView.getVisibility() == View.VISIBLE) {
                    reply_emoji_recyclerView.setVisibility(View.INVISIBLE);
                    reply_emoji.setImageResource(R.drawable.ic_emoji);
                    resetChatImage();
                }
            }
        });

        // Keyed by this activity's hashCode. When a row is liked elsewhere, every list entry with
        // the same id copies the new like count and flag and is rebound on its own.
        EventUtil.getInstance().setReplyItemAdapterEvent(new EventUtil.ReplyItemAdapterEvent() {
            @Override
            public void click(ClubReply r) {
                if (list == null || list.isEmpty())
                    return;
                // There is no break, so duplicate entries with the same id are all updated.
                for (int i = 0; i < list.size(); i++) {
                    ClubReply reply = (ClubReply) list.get(i);
                    if (reply.getId() == r.getId()) {
                        reply.setGood(r.getGood());
                        reply.setCheckGood(r.isCheckGood());
                        replyChatAdapter.notifyItemChanged(i);
                    }
                }
            }
        }, hashCode());

        EventUtil.getInstance().setReplyChatDeleteEvent(new EventUtil.ReplyChatDeleteEvent() {
            @Override
            public void delete(ClubReply r, int pos) {
                // A negative position means the row was not in this list and is ignored.
                if (pos >= 0) {
                    list.remove(pos);
                    replyChatAdapter.notifyItemRemoved(pos);
                    // Rebinds the rows after the removed one so their positions shift down. For
                    // example, with 5 rows and pos 2, the list drops to 4 and rows 2..3 are
                    // rebound.
                    replyChatAdapter.notifyItemRangeChanged(pos, list.size() - pos);
                    chatNum--;
                    // The label only changes while the count is zero or above. A decrement below
                    // zero leaves the old text.
                    if (chatNum >= 0) {
                        reply_reply.setText(NumberUtil.getReadNum(chatNum));
                    }
                }
            }
        });
    }

    /**
     * Loads the main reply by rid for the current user id. On success the header, images and list
     * are built, and only then is page 1 of chats requested, since the list callbacks need
     * replyChatAdapter and the reply's author id.
     */
    public void initData() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", StringUtil.getValue(rid));
        param.put("cid", LoginUtil.getCidForString(this));
        MyHttpUtil.post(this, URLConfig.URL_CLUB_REPLY_BY_ID, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    reply = JSONObject.toJavaObject(JSONObject.parseObject(result.data), ClubReply.class);
                    initView();
                    initImage();
                    initListView();

                    initChatData();
                }
                // Checked separately from success, so the "operated" toast can appear whether or
                // not the reply loaded.
                if (ResponseState.RESULT_OPERATED.code.equals(result.code)) {
                    toast(R.string.post_topic_operated);
                }
            }

            @Override
            public void fail(String message) {
                // On a network failure only a log line is written, and the screen keeps its empty
                // views.
                LogUtil.w(message);
            }
        });
    }

    public void initView() {
        reply_nikename.setText(reply.getNikename());
        IconUtil.getInstance(this).setIcon(currActivity, reply.getIcon(), reply_icon);
        ImageShowUtil.getInstance().showBorder(currActivity, reply_icon_border, reply.getBorderUrl());
        StringUtil.getExpressionString(currActivity, reply.getContent(), reply_message);
        if (reply.getCreateTime() != null)
            reply_time.setText(DateUtil.getCreateStr(System.currentTimeMillis(), reply.getCreateTime()));
        chatNum = reply.getChat();
        reply_reply.setText(NumberUtil.getReadNum(reply.getChat()));
        // Only the value 2 shows the author badge, and the same holds for the VIP mark below.
        if (reply.getFontAuthor() == 2)
            reply_font_author.setVisibility(View.VISIBLE);
        if (reply.getVip() == 2)
            reply_vip.setVisibility(View.VISIBLE);
        // Hidden when the reply belongs to the signed-in user, since users cannot follow
        // themselves here.
        if(reply.getCid()==LoginUtil.getCidForLong(this))
            reply_follow.setVisibility(View.GONE);
        if(reply.isFollow())
            ViewUtil.followAdd(this,reply_follow);
    }

    /**
     * Creates the list and the adapter that shares it. The reply author's id is passed so the
     * adapter can tell that author's rows apart.
     */
    public void initListView() {
        list = new ArrayList<Object>();
        linearLayoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(currActivity, RecyclerView.HORIZONTAL, 1, getResources().getColor(R.color.line_bg)));
        replyChatAdapter = new ClubViewReplyAdapter(currActivity, list, reply.getCid(), new ClubViewReplyAdapter.ReplyItemEvent() {
            @Override
            public void reload() {
            }

            @Override
            public void click(ClubReply r) {
                // Remembers the row being answered. The next submit then sends that row author's
                // cid as replyId, and submitSuccess labels the new row with that author's name.
                chatReply = r;
                reply_chat_content_title.setText("回复" + r.getNikename());
            }
        });
        recyclerView.setAdapter(replyChatAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(currActivity).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number moves on before the request and steps back if it fails.
                // finishLoadMore is called in the response callback, when the data arrives.
                currentPage++;
                initChatData();
            }
        });
    }

    /**
     * Requests one page of chats for this reply, sorted by orderType. A page of 1 replaces the
     * list, and any other page appends to it.
     */
    public void initChatData() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("rid", StringUtil.getValue(rid));
        param.put("cid", LoginUtil.getCidForString(this));
        param.put("page", StringUtil.getValue(currentPage));
        param.put("orderType", StringUtil.getValue(orderType));
        MyHttpUtil.post(this, URLConfig.URL_CLUB_REPLY_CHAT_LIST, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                // Stops the load-more spinner first, so it ends even when the result is not a
                // success.
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    JSONObject object = JSONObject.parseObject(result.data);
                    // The server time from the response is stored on the adapter for all its rows.
                    ClubViewReplyAdapter.SYS_DATE = new Date(object.getLong("sysTime"));
                    // This local list shadows the field, which is why the shared list is reached
                    // through ClubReplyViewActivity.this below.
                    List list = JSONArray.parseArray(object.getString("list"), ClubReply.class);
                    if (list == null || list.isEmpty()) {
                        // An empty page turns load-more off until a later page brings rows again.
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        smartRefreshLayout.setEnableLoadMore(true);
                        if (currentPage == 1) {
                            ClubReplyViewActivity.this.list.clear();
                            // the list is rebuilt from scratch, so refresh it as a whole
                            startPosition = 0;
                        }
                        // Example: page 1 with 20 rows sets startPosition 0, clears, adds 20 and
                        // refreshes everything, then sets startPosition to 20. Page 2 with 20 rows
                        // inserts positions 20..39 and sets startPosition to 40.
                        ClubReplyViewActivity.this.list.addAll(list);
                        notifyAdapter();
                        startPosition = ClubReplyViewActivity.this.list.size();
                    }
                    // Based on the whole list, not on the page just received. An empty later page
                    // still leaves earlier rows showing.
                    if (ClubReplyViewActivity.this.list.isEmpty()) {
                        reply_empty_layout.setVisibility(View.VISIBLE);
                    } else {
                        reply_empty_layout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void fail(String message) {
                smartRefreshLayout.finishLoadMore();
                // Steps back the page that onLoadMore advanced. It never drops below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                // Also closes a progress dialog that may still be open from a submit.
                closeDialog();
                LogUtil.w(message);
            }
        });
    }

    /**
     * Users who are not signed in are sent to the login screen. Otherwise the input takes focus
     * and the keyboard opens, and keyBoardShow then shows the background layer and the input bar.
     */
    public void replyShow(View v) {
        if (LoginUtil.isNotLogin(this)) {
            forward(LoginActivity.class);
            return;
        }
        isReplyShow = true;
        reply_chat_content.setFocusableInTouchMode(true);
        reply_chat_content.requestFocus();
        showKeyboard(reply_chat_content);
    }

    /**
     * Checks come before any network call. Empty text is rejected, and so is text that the keyword
     * filter matches, with the matched word shown after the colon.
     */
    public void replySubmit(View view) {
        if (StringUtil.isEmpty(reply_chat_content.getText())) {
            toast(R.string.view_reply_empty);
            return;
        }
        String keyword = filter.isContentKeyWords(reply_chat_content.getText().toString());
        if (StringUtil.isNotEmpty(keyword)) {
            toast(getResources().getString(R.string.reply_chat_keyword_alert) + "：" + keyword);
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the progress dialog so the dialog is not covered.
        imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        showDialog("您的回复正在提交");
        Map<String, String> param = new HashMap<String, String>();
        // parentId ties the chat to the main reply, and mid is copied from that reply.
        param.put("parentId", StringUtil.getValue(reply.getId()));
        param.put("cid", LoginUtil.getCidForString(this));
        param.put("mid", StringUtil.getValue(reply.getMid()));
        param.put("content", reply_chat_content.getText().toString());
        param.put("type", StringUtil.getValue(ReplyType.CHAT.value));
        param.put("deviceInfo", getDeviceInfo());
        if (chatReply != null)
            param.put("replyId", StringUtil.getValue(chatReply.getCid()));
        MyHttpUtil.post(this, URLConfig.URL_CLUB_REPLY_SAVE, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    // After a successful save the input is cleared and both counts go up. Here the
                    // label shows the plain number, not the NumberUtil format used in initView.
                    ClubReply r = JSON.toJavaObject(JSON.parseObject(result.data), ClubReply.class);
                    resetEmoji();
                    reply_chat_content.setText("");
                    reply.setChat(reply.getChat() + 1);
                    chatNum++;
                    reply_reply.setText(StringUtil.getValue(reply.getChat()));
                    // With an image, the row is shown only after the upload. Without one, it is
                    // inserted at once and page 1 is reloaded, which replaces the list with the
                    // server's order.
                    if (StringUtil.isNotEmpty(chatImagePath)) {
                        uploadFiles(r);
                    } else {
                        submitSuccess(r);
                        currentPage = 1;
                        initChatData();
                    }
                } else {
                    // On a rejected save the dialog closes and the picked image is dropped, so the
                    // user has to pick it again.
                    closeDialog();
                    resetChatImage();
                    // A keyword error shows the server's message in an alert and stops. The lock
                    // and blacklist checks below are separate and can both run.
                    if (ResponseState.CLIENT_SAVE_KEYWORD_ERROR.code.equals(result.code)) {
                        DialogUtil.alert(currActivity, R.string.title_system_alert, getResources().getString(R.string.view_reply_alert) + "：" + result.data, R.string.title_success, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        return;
                    }
                    if (ResponseState.CLIENT_LOCK.code.equals(result.code) || ResponseState.RESULT_LOCK.code.equals(result.code)) {

                        DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.login_lock_alert, R.string.title_success, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                    if (ResponseState.CLIENT_IN_BLACKLIST.code.equals(result.code)) {
                        toast(R.string.blacklist_submit_info);
                    }
                }
            }

            @Override
            public void fail(String message) {
                closeDialog();
                LogUtil.w(message);
            }
        });
    }

    /**
     * Uploads chatImagePath under the form field "image" for the newly saved reply id. It reads
     * the path at call time, and submitSuccess clears it only afterwards.
     */
    private void uploadFiles(ClubReply r) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", StringUtil.getValue(r.getId()));
        MyHttpUtil.upload(URLConfig.URL_CLUB_REPLY_IMAGE_UPLOAD, "image", new File(chatImagePath), param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                // A rejected upload still goes on to submitSuccess, so the text row appears
                // without an image URL.
                if (result.success) {
                    r.setImgUrl(result.data);
                }
                submitSuccess(r);
            }

            @Override
            public void fail(String message) {
                // On a network failure the dialog closes, but the saved reply is not added to the
                // list here.
                closeDialog();
                LogUtil.w(message);
            }
        });
    }

    /**
     * Fills in the parent and the reply target on the local object, puts it at the top of the list
     * and refreshes everything. It then closes the input layer and clears the picked image.
     */
    private void submitSuccess(ClubReply r) {
        closeDialog();
        toast(R.string.title_submit_success);
        r.setParentId(reply.getId());
        if (chatReply != null) {
            r.setReplyId(chatReply.getCid());
            r.setReplyName(chatReply.getNikename());
        }
        // Inserting at 0 moves every position, which is why the whole list is refreshed instead of
        // using notifyItemInserted.
        list.add(0, r);
        replyChatAdapter.notifyDataSetChanged();
        view_bg_layout.setVisibility(View.GONE);
        resetChatImage();
    }

    public void followClick(View view) {
        // MenuUtil carries out the follow or unfollow and updates the button. The callback stores
        // the new state and sends it through EventUtil, tagged with this activity's hashCode.
        MenuUtil.follow(currActivity, reply.getCid(), reply.isFollow(), reply_follow, new MenuUtil.FollowListener() {
            @Override
            public void success(boolean result) {
                reply.setFollow(result);
                EventUtil.getInstance().followListenerClick(result, reply.getCid(), hashCode());
            }
        });
    }

    public void initEmoji() {
        try {
            // The file names under the "emoji" asset folder become the grid items. If listing
            // fails, emojiList stays null.
            emojiList = Arrays.asList(getAssets().list("emoji"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        emojiGridLayoutManager = new MyGridLayoutManager(ClubReplyViewActivity.this, 8);
        reply_emoji_recyclerView.setLayoutManager(emojiGridLayoutManager);
        // The input's line height is passed to setEmoji, so each inserted emoji is sized to the
        // text line.
        int height = reply_chat_content.getLineHeight();
        emojiAdapter = new EmojiAdapter(ClubReplyViewActivity.this, emojiList, new EmojiAdapter.EmojiClickEvent() {
            @Override
            public void onClick(int pos) {
                String fileName = emojiList.get(pos);
                setEmoji(fileName, reply_chat_content, height, 2);
            }
        });
        reply_emoji_recyclerView.setAdapter(emojiAdapter);
        reply_emoji_recyclerView.addItemDecoration(new RecycleViewDivider(currActivity, RecyclerView.HORIZONTAL, WindowUtil.getWidthScaleValue(currActivity, 10), getResources().getColor(R.color.main_bg)));
        // If a keyboard height was saved on an earlier run, the panel is sized to it before the
        // keyboard ever opens. For example, 800px saved and 10dp at density 3 (30px) gives a 770px
        // panel with 15-unit side and top margins.
        if (SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0) > 0) {
            int padding = WindowUtil.getWidthScaleValue(currActivity, 15);
            // initKeyboard only registers a listener, so params is still null here unless the
            // keyboard has already been shown.
            if (params == null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0) - UIUtils.dp2px(currActivity, 10));
                params.setMargins(padding, padding, padding, 0);
                reply_emoji_recyclerView.setLayoutParams(params);
            }
        }
    }

    public void initKeyboard() {
        // keyBoardShow opens the input area and sizes the emoji panel to the keyboard, so
        // switching between the two keeps the bar in the same place.
        SoftKeyBoardListener.setListener(ClubReplyViewActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                view_bg_layout.setVisibility(View.VISIBLE);
                int padding = WindowUtil.getWidthScaleValue(currActivity, 15);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height - UIUtils.dp2px(currActivity, 10));
                params.setMargins(padding, padding, padding, 0);
                reply_emoji_recyclerView.setLayoutParams(params);
                // INVISIBLE, not GONE, keeps the panel's space so the input bar stays above where
                // the keyboard was.
                reply_emoji_recyclerView.setVisibility(View.INVISIBLE);
                // Posted to run after the current layout pass, so the input bar appears once the
                // panel has its new size.
                reply_emoji_recyclerView.postDelayed(new Runnable() {
                    public void run() {
                        reply_input_layout.setVisibility(View.VISIBLE);
                    }
                }, 0);
                // Only the first measured height is stored. Later keyboards of a different height
                // resize the panel but never replace the saved value.
                if (SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0) <= 0)
                    SpUtil.getInstance(currActivity).write("key_keyboard_height", height);
            }

            @Override
            public void keyBoardHide(int height) {
                // When the keyboard hides because the emoji button was pressed, the input area
                // stays open to hold the panel.
                if (!isEmojiClick) {
                    view_bg_layout.setVisibility(View.INVISIBLE);
                    reply_input_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Toggles between the emoji panel and the keyboard. A panel that is GONE or INVISIBLE counts
     * as closed.
     */
    public void emojiClick(View view) {
        if (View.GONE == reply_emoji_recyclerView.getVisibility() || View.INVISIBLE == reply_emoji_recyclerView.getVisibility()) {
            reply_emoji.setImageResource(R.drawable.ic_keyboard);
            // Set before hideKeyboard, so the keyBoardHide callback that follows sees it and keeps
            // the input area.
            isEmojiClick = true;
            hideKeyboard();
            // Slides the panel up from one panel height below its place to its place over 200ms.
            // It becomes visible after 100ms, part-way through the slide.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(200);
            reply_emoji_recyclerView.startAnimation(animation);
            reply_emoji_recyclerView.postDelayed(new Runnable() {
                public void run() {
                    reply_emoji_recyclerView.setVisibility(View.VISIBLE);
                }
            }, 100);
        } else {
            reply_emoji.setImageResource(R.drawable.ic_emoji);
            isEmojiClick = false;
            // Slides the panel down by its own height, then reopens the keyboard and hides the
            // panel on the next loop pass.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            animation.setDuration(200);
            reply_emoji_recyclerView.startAnimation(animation);
            reply_emoji_recyclerView.postDelayed(new Runnable() {
                public void run() {
                    showKeyboard(reply_chat_content);
                    reply_emoji_recyclerView.setVisibility(View.INVISIBLE);
                }
            }, 0);
        }
    }


    /**
     * Closes the whole input layer: the emoji state, the icon, the panel, the input bar and the
     * dimmed background.
     */
    public void resetEmoji() {
        isEmojiClick = false;
        reply_emoji.setImageResource(R.drawable.ic_emoji);
        reply_emoji_recyclerView.setVisibility(View.GONE);
        reply_input_layout.setVisibility(View.GONE);
        view_bg_layout.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the emoji panel open only collapses the input layer. Otherwise close handles
        // leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((reply_emoji_recyclerView.getVisibility() == View.VISIBLE)) {
                resetEmoji();
                return false;
            } else {
                close(null);
            }
        }
        return false;
    }

    /**
     * Opens a dialog to choose camera or gallery. Each choice asks for its permissions through the
     * base permission call, and the grant comes back to permissionSuccess.
     */
    public void replyImageClick(View view) {
        PermissionDialogFragment dialog = new PermissionDialogFragment();
        Bundle data = new Bundle();
        data.putString("title", "上传图片");
        dialog.setArguments(data);
        dialog.show(getSupportFragmentManager(), "mydialog");
        dialog.setPermissionListener(new PermissionDialogFragment.PermissionListener() {
            @Override
            public void cameraClick() {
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
    protected void permissionSuccess(String permission) {
        // A camera grant starts a capture, and a write-storage grant opens the gallery limited to
        // 1 image. A read-storage grant alone starts nothing.
        if (Manifest.permission.CAMERA.equals(permission)) {//拍照权限
            ImageSelectUtil.cameraSelectForCompress(this);
        }
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {//相册权限
            ImageSelectUtil.imageSelectForCompress(this,1);
        }
    }

    public void replyImageDelete(View v) {
        resetChatImage();
    }

    /**
     * Previews the single picked image from its local path, starting at index 0.
     */
    public void viewReplyImageClick(View v) {
        ArrayList<LocalMedia> list = new ArrayList<>();
        LocalMedia media = new LocalMedia();
        media.setPath(chatImagePath);
        list.add(media);
        PictureSelector.create(this)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .startActivityPreview(0, false, list);
    }

    /**
     * Clears the picked image from both the view and the path, so the next submit sends text only.
     */
    private void resetChatImage() {
        reply_chat_image_layout.setVisibility(View.GONE);
        reply_chat_image.setImageBitmap(null);
        chatImagePath = null;
    }

    /**
     * Handles only the picker result. The keyboard comes back after 50ms unless the emoji panel is
     * open, so the user returns to typing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (View.GONE == reply_emoji_recyclerView.getVisibility() || View.INVISIBLE == reply_emoji_recyclerView.getVisibility()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        reply_chat_content.setFocusableInTouchMode(true);
                        reply_chat_content.requestFocus();
                        showKeyboard(reply_chat_content);
                    }
                }, 50);
            }
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            // An empty or cancelled selection is passed to the base storagePermissionFail and
            // leaves any earlier image unchanged.
            if (selectList == null || selectList.isEmpty()) {
                storagePermissionFail();
                return;
            }
            // Each entry overwrites chatImagePath, so only the last one is kept. The gallery was
            // opened for 1 image.
            for (LocalMedia localMedia : selectList) {
                chatImagePath = localMedia.getPath();
                // Glide refuses to load into a destroyed activity, so the preview is skipped if
                // the activity finished while the picker was open.
                if(!isDestroyed()&&StringUtil.isNotEmpty(chatImagePath)){
                    reply_chat_image_layout.setVisibility(View.VISIBLE);
                    Glide.with(currActivity).load(chatImagePath).into(reply_chat_image);
                }
            }
        }
    }

    public void initBgLayout() {
        // Any touch on the dimmed layer closes the input. Returning true uses up the touch, so it
        // does not reach the content underneath.
        view_bg_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view_bg_layout.setVisibility(View.GONE);
                resetEmoji();
                hideKeyboard();
                return true;
            }
        });
    }

    public void initImage() {
        // Hands the image URL and the reply to MenuUtil, which fills the image grid and the
        // single-image view.
        MenuUtil.showImageView(currActivity, reply_image, reply_imageview_layout, reply_imageview, reply.getImgUrl(),reply);
    }

    /**
     * Swaps the order between 1 and 2 and updates the arrow label. It then reloads from page 1,
     * which replaces the list.
     */
    public void changeOrderType(View v) {
        if (orderType == 1) {
            reply_query_time.setText("时间顺序↑");
            orderType = 2;
        } else {
            reply_query_time.setText("时间顺序↓");
            orderType = 1;
        }
        currentPage = 1;
        initChatData();
    }

    /**
     * Resets the status bar to 0 before the base notifyClose, then plays the slide-down exit
     * animation.
     */
    public void close(View view) {
        StatusBarUtil.setStatusBarColor(this, 0);
        notifyClose();
        overridePendingTransition(R.anim.slide_bottom_slient, R.anim.slide_bottom_in);
    }

    /**
     * Sends 10 messages 50ms apart, fading the status bar colour from alpha 0.0 to 0.9 over about
     * half a second without blocking the main thread.
     */
    public void initStatusBar() {
        new Thread() {
            public void run() {
                for (int i = 0; i < 10; i++) {
                    android.os.Message msg = handler.obtainMessage();
                    msg.arg1 = i;
                    handler.sendMessage(msg);
                    try {
                        sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }.start();
    }

    /**
     * Refreshes only the new rows when appending. For example, startPosition 20 with 35 rows
     * inserts 15 rows at position 20. A startPosition of 0 refreshes everything.
     */
    private void notifyAdapter() {
        if (startPosition > 0)
            replyChatAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        else
            replyChatAdapter.notifyDataSetChanged();
    }

    private void nikenameClick(View v) {

    }

}
