/*
 * Shows one club topic, with a header for its name, author, icon and remark above a paged list of
 * its messages. initData fetches the topic and fills the header through initView. loadData appends
 * each page of messages to a list that the adapter shares, and switching the sort order clears
 * that list and starts again at page 1. Two EventUtil listeners registered in init update rows in
 * place when a message's counters or a member's follow state change elsewhere. Buttons join or
 * leave the topic, open the post screen, and slide up a panel for applying to be recommended.
 */
package com.brilevia.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brilevia.adapter.ClubMessageListAdapter;
import com.brilevia.bean.ClubMessage;
import com.brilevia.bean.ClubTopic;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.config.URLConfig;
import com.bribero.enums.CommonState;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ClubTopicMessageListActivity extends BaseActivity {
    @ViewInject(id = R.id.topic_bg_layout)
    private FrameLayout topic_bg_layout;  // 背景布局
    @ViewInject(id = R.id.topic_message_title_layout)
    private RelativeLayout topic_message_title_layout; //大标题布局
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(id = R.id.topic_message_title)
    private TextView topic_message_title; //大标题
    @ViewInject(id = R.id.topic_message_nikename)
    private TextView topic_message_nikename;
    @ViewInject(id = R.id.topic_message_vip)
    private ImageView topic_message_vip;
    @ViewInject(id = R.id.topic_message_headicon)
    private ImageView topic_message_headicon; //发布者头像
    @ViewInject(id = R.id.topic_message_recomment_icon)
    private ImageView topic_message_recomment_icon;
    @ViewInject(id = R.id.topic_message_remark)
    private TextView topic_message_remark; // 导语
    private MyLinearLayoutManager linearLayoutManager;
    @ViewInject(click = "closeClick", id = R.id.topic_recomment_explain_close)
    private ImageView topic_recomment_explain_close; //关闭申请精选话题窗口
    @ViewInject(id = R.id.topic_recomment_explain_layout)
    private LinearLayout topic_recomment_explain_layout; //申请精选话题窗口
    @ViewInject(click = "applyClick", id = R.id.club_topic_recomment_apply_btn)
    private Button club_topic_recomment_apply_btn;  //申请精选话题
    @ViewInject(click = "myTopicClick", id = R.id.topic_message_mytopic)
    private Button topic_message_mytopic; //添加为我的话题
    @ViewInject(click = "recommentClick", id = R.id.topic_message_recomment)
    private Button topic_message_recomment;  //申请精选
    @ViewInject(click = "addMessageClick", id = R.id.topic_message_add)
    private Button topic_message_add; //添加话题消息按钮
    @ViewInject(click = "replyHotQuery", id = R.id.topic_message_query_hot)
    private TextView topic_message_query_hot; //按热度 回复数查询
    @ViewInject(click = "replyTimeQuery", id = R.id.topic_message_query_time)
    private TextView topic_message_query_time; // 按回复时间查询
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(click = "close", id = R.id.base_imageview_back)
    private ImageView base_imageview_back;
    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;
    /**
     * Built in initListView over the same list instance, so rows added to or cleared from the list
     * appear after a notify call.
     */
    private ClubMessageListAdapter messageListAdapter;
    /**
     * One-based page number sent as "page". It moves forward only after a page returns rows, and
     * reloadMessageData resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Tracks whether the empty-state layout is showing. loadData clears it once the first page
     * brings rows.
     */
    private boolean isDefault = true;
    /**
     * Sort order sent as "orderType": 1 is set by the hot-order tab and 2 by the reply-time tab.
     */
    private int replyQueryOrder = 1;
    private long topicId = 0; // 话题id
    /**
     * Stays null until the topic-info request succeeds, so handlers that read it can run before it
     * is filled.
     */
    private ClubTopic topic;
    /**
     * Holds the loaded messages, with null entries that loadData inserts between them. Every loop
     * over it skips the null entries.
     */
    private List<ClubMessage> list;
    /**
     * Index where the current page's rows begin. notifyAdapter uses it to choose between a full
     * refresh and a range insert.
     */
    private int startPosition; // 开始位置
    private View currentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        // init runs before initListView, which creates the adapter. The listeners it registers
        // only touch the adapter when an event arrives later.
        init();
        initListView();
        initData();
    }

    public void init() {
        // Falls back to 476 when the intent carries no "id" extra.
        topicId = getIntent().getLongExtra("id", 476);
        list = new ArrayList<>();
        if (isDefault) {
            defaultLayout.setVisibility(View.VISIBLE);
        }
        //item ui events 处理
        EventUtil.getInstance().setMainItemAdapterEvent(new EventUtil.MainItemAdapterEvent() {
            @Override
            public void click(ClubMessage clubMessage) {
                int position = 0;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ClubMessage item = list.get(i);
                    // Rows are matched by message id. Good and reply counts and the liked and
                    // collected flags are copied onto the list's own instance, so the row redraws
                    // with the new values.
                    if (item == null || clubMessage == null || item.getId() != clubMessage.getId())
                        continue;
                    item.setGood(clubMessage.getGood());
                    item.setReply(clubMessage.getReply());
                    item.setCheckGood(clubMessage.isCheckGood());
                    item.setCollect(clubMessage.isCollect());
                    position = i;
                    break;
                }
                messageListAdapter.notifyItemChanged(position);
            }
        }, hashCode());
        EventUtil.getInstance().setFollowListener(new EventUtil.FollowListener() {
            @Override
            public void success(boolean isFollow, long cid) {
                List<Integer> positions = new ArrayList<>();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ClubMessage clubMessage = list.get(i);
                    if (clubMessage == null)
                        continue;
                    if (clubMessage.getCid() == cid) {
                        clubMessage.setFollow(isFollow);
                        positions.add(i);
                    }
                }
                //通知适配器刷新数据更新UI
                for (int position : positions) {
                    messageListAdapter.notifyItemChanged(position);
                }
            }
        }, hashCode());
    }

    //初始化View
    public void initView() {
        // The header height is the window width divided by 2.5; a window 1080 pixels wide gives a
        // height of 432.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Content.WINDOW_WIDTH, (int) (Content.WINDOW_WIDTH / 2.5));
        topic_message_title_layout.setLayoutParams(layoutParams);
        // With no background URL, a bundled drawable is used in place of a remote image.
        if (StringUtil.isEmpty(topic.getBgUrl()))
            topic_message_title_layout.setBackgroundResource(R.drawable.bg_topic_list);
        else {
            ImageShowUtil.getInstance()
                    .showBgImage(this, topic_message_title_layout, topic.getBgUrl());
        }
        topic_message_title.setText(topic.getName());
        topic_message_nikename.setText(topic.getNikename());
        if (topic.getVip() == 2) {
            topic_message_vip.setVisibility(View.VISIBLE);
        }

        ImageShowUtil.getInstance()
                .show(this, topic_message_headicon, topic.getIcon());
        // Only when the signed-in member owns the topic is the join button hidden. If the topic is
        // still in the NORMAL recommend state, the apply button is shown instead.
        if (topic.getCid() == LoginUtil.getCidForLong(this)) {
            topic_message_mytopic.setVisibility(View.GONE);
            if (topic.getRecomment() == CommonState.NORMAL.state) {
                topic_message_recomment.setVisibility(View.VISIBLE);
            }
        }
        if (topic.getRecomment() == CommonState.SUCCESS.state) {
            topic_message_recomment_icon.setVisibility(View.VISIBLE);
        }
        setRemark(topic.getRemark());
        // Joined topics get the blue style and the others the red one, matching what myTopicClick
        // sets after each request.
        if (topic.isJoin()) {
            myTopicBlue();
        } else {
            myTopicRed();
        }
    }

    public void initData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", StringUtil.getValue(topicId));
        // The member's cid is sent along with the topic id.
        params.put("cid", LoginUtil.getCidForString(currActivity));
        MyHttpUtil.post(this, URLConfig.URL_CLUB_TOPIC_INFO, params, new MyHttpUtil.HttpCallBack() {

            @Override
            public void success(String data) {
                closeDialog();
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    // The header is filled only on success. A RESULT_OPERATED code is then
                    // reported with a toast.
                    topic = JSON.toJavaObject(JSON.parseObject(result.data), ClubTopic.class);
                    initView();
                }
                if (ResponseState.RESULT_OPERATED.code.equals(result.code)) {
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

    // 初始化ListView
    public void initListView() {
        // Replaces the list created in init. The listeners read the field, so they see this
        // instance.
        list = new ArrayList<>();
        linearLayoutManager = new MyLinearLayoutManager(currActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, RecyclerView.HORIZONTAL, Content.CLUB_MESSAGE_ITEM_SPACE, getResources().getColor(R.color.main_gary_bg)));
        messageListAdapter =
                new ClubMessageListAdapter(currActivity, list, false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(messageListAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change in scroll state closes the adapter's open toolbar.
                messageListAdapter.closeToolbar();
            }
        });
        // Only load-more at the bottom is used; pull-to-refresh is off.
        smartRefreshLayout.setEnableRefresh(false); //不需要刷新
        smartRefreshLayout.setRefreshFooter(
                new BallPulseFooter(currActivity)
                        .setAnimatingColor(getResources().getColor(R.color.page_title_bg_color))
                        .setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData();
                // The footer is dismissed in the response callback, which also appends the rows.
            }
        });
        loadData();
    }

    public void loadData() {
        // Records where the new rows will begin. For example, with 22 entries already loaded, the
        // insert notification starts at index 22.
        startPosition = list.size();
        Map<String, String> params = new HashMap<>();
        params.put("page", StringUtil.getValue(currentPage));
        params.put("cid", LoginUtil.getCidForString(this));
        params.put("tid", StringUtil.getValue(topicId));
        params.put("orderType", StringUtil.getValue(replyQueryOrder));
        MyHttpUtil.post(this, URLConfig.URL_CLUB_MESSAGE_TOPIC, params, new MyHttpUtil.HttpCallBack() {

            @Override
            public void success(String data) {
                // Stops the footer animation first, whether or not the result succeeded.
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    List<ClubMessage> clubMessages = JSONArray.parseArray(result.data, ClubMessage.class);
                    if (clubMessages != null && clubMessages.isEmpty() == false) {
                        for (int i = 0; i < clubMessages.size(); i++) {
                            list.add(clubMessages.get(i));
                            // A null entry goes after the first message of each page when the list
                            // already holds other rows, and after every tenth message. On an empty
                            // list a 15-message page becomes 16 entries, with one null after index
                            // 10; a later page also gets one after its first message.
                            if (i % 10 == 0 && list.size() > 1) {
                                list.add(null);
                            }
                        }
                        notifyAdapter();
                        startPosition = list.size();
                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                            isDefault = false;
                        }
                        // The page advances only when rows came back. An empty page instead
                        // disables load-more until the order is switched.
                        currentPage++;
                    }
                    // 设置为没有数据了
                    else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
                // This catches a first page that came back empty or unsuccessful. The adapter is
                // refreshed, the empty-state layout shown and load-more disabled until
                // reloadMessageData turns it back on.
                if (currentPage == 1 && list.isEmpty()) {
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String msg) {
                smartRefreshLayout.finishLoadMore();
                closeDialog();
            }

        });
    }

    public void back(View view) {
        finish();
    }

    /**
     * A start of 0 means the list was empty, so everything is refreshed. Otherwise only the
     * appended range is reported; 22 old entries and 11 new ones give an insert of 11 at 22.
     */
    private void notifyAdapter() {
        if (startPosition <= 0)
            messageListAdapter.notifyDataSetChanged();
        else {
            messageListAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

    private void setRemark(String remark) {
        // The prefix has four characters. The colour span covers all four, and the image span
        // swaps the leading space for the remark icon.
        SpannableString spanString = new SpannableString(" 导语：");
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text98)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_topic_remark);
        ImageSpan imgSpan = new ImageSpan(bitmap, ImageSpan.ALIGN_CENTER);
        spanString.setSpan(imgSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // append adds to whatever the view already holds, so the prefix comes first and the remark
        // text follows it.
        topic_message_remark.append(spanString);
        topic_message_remark.append(remark);
    }

    public void addMessageClick(View view) {
        Bundle bundle = new Bundle();
        // Passes the loaded topic to the post screen. It is null if the topic request has not yet
        // succeeded.
        bundle.putSerializable("topic", topic);
        forward(ClubMessagePostActivity.class, bundle);
    }

    public void myTopicClick(View view) {
        // Members who are not signed in are sent to the login screen, and nothing else happens.
        if (LoginUtil.isNotLogin(this)) {
            forward(LoginActivity.class);
        } else {
            if (topic == null)
                return;
            // Leaving a joined topic needs a confirm dialog first; joining one posts at once. In
            // both cases the style and the join flag change only after a successful response.
            if (topic.isJoin()) {
                DialogUtil.alert(this, R.string.title_system_alert, R.string.topic_message_list_cancel
                        , R.string.title_success, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("tid", StringUtil.getValue(topicId));
                                params.put("cid", LoginUtil.getCidForString(currActivity));
                                MyHttpUtil.post(currActivity, URLConfig.URL_CLUB_MY_TOPIC_DELETE, params, new MyHttpUtil.HttpCallBack() {
                                    @Override
                                    public void success(String data) {
                                        JSONUtil.Result result = JSONUtil.getResult(data);
                                        if (result.success) {
                                            myTopicRed();
                                            // The join flag is flipped after the style so the next
                                            // click takes the other branch.
                                            topic.setJoin(false);
                                        }
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        closeDialog();
                                        LogUtil.w(msg);
                                    }
                                });
                            }
                        }, R.string.title_cancel, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        });
            } else {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tid", StringUtil.getValue(topicId));
                params.put("cid", LoginUtil.getCidForString(this));
                MyHttpUtil.post(this, URLConfig.URL_CLUB_MY_TOPIC_ADD, params, new MyHttpUtil.HttpCallBack() {
                    @Override
                    public void success(String data) {
                        JSONUtil.Result result = JSONUtil.getResult(data);
                        if (result.success) {
                            myTopicBlue();
                            topic.setJoin(true);
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        closeDialog();
                        LogUtil.w(msg);
                    }
                });
            }
        }
    }

    private void myTopicBlue() {
        topic_message_mytopic.setBackgroundResource(R.drawable.view_button_blue_border_bg);
        topic_message_mytopic.setTextColor(getResources().getColor(R.color.client_text_bg));
        topic_message_mytopic.setText(R.string.title_topic_follow_use);
    }

    private void myTopicRed() {
        topic_message_mytopic.setBackgroundResource(R.drawable.view_button_club_common_bg);
        topic_message_mytopic.setTextColor(getResources().getColor(cj.mobile.R.color.white));
        topic_message_mytopic.setText(R.string.title_topic_follow);
    }

    /**
     * Tapping the tab that is already selected does nothing. Otherwise the hot tab is highlighted
     * (text38 at 15sp), the time tab dimmed (text98 at 14sp), and the list reloaded in order 1.
     */
    public void replyHotQuery(View view) {
        if (replyQueryOrder == 1)
            return;
        topic_message_query_hot.setTextColor(getResources().getColor(R.color.text38));
        StringUtil.setSpSize(15, topic_message_query_hot);
        topic_message_query_time.setTextColor(getResources().getColor(R.color.text98));
        StringUtil.setSpSize(14, topic_message_query_time);
        replyQueryOrder = 1;
        reloadMessageData();
    }

    /**
     * Mirrors replyHotQuery: it highlights the reply-time tab and reloads in order 2.
     */
    public void replyTimeQuery(View view) {
        if (replyQueryOrder == 2)
            return;
        topic_message_query_hot.setTextColor(getResources().getColor(R.color.text98));
        StringUtil.setSpSize(14, topic_message_query_hot);
        topic_message_query_time.setTextColor(getResources().getColor(R.color.text38));
        StringUtil.setSpSize(15, topic_message_query_time);
        replyQueryOrder = 2;
        reloadMessageData();
    }

    /**
     * The list is cleared, not replaced, so the adapter keeps its reference. The adapter is told of
     * the clear at once, and load-more is enabled again.
     */
    public void reloadMessageData() {
        currentPage = 1;
        list.clear();
        messageListAdapter.notifyDataSetChanged();
        smartRefreshLayout.setEnableLoadMore(true);
        loadData();
    }

    public void close(View view) {
        finish();
    }

    public void recommentClick(View view) {
        showTopicApplyLayout();
    }

    public void closeClick(View view) {
        closeTopicApplyLayout();
    }

    private void showTopicApplyLayout() {
        // Starts one full height of the panel below its resting place and slides up to 0 over 200
        // ms.
        final TranslateAnimation ctrlAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        ctrlAnimation.setDuration(200);
        // The dimmed background appears at once. The panel is posted to the next pass of the
        // message loop before it is shown and animated.
        topic_bg_layout.setVisibility(View.VISIBLE);
        topic_recomment_explain_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                topic_recomment_explain_layout.setVisibility(View.VISIBLE);
                topic_recomment_explain_layout.startAnimation(ctrlAnimation);
            }
        }, 0);
    }

    private void closeTopicApplyLayout() {
        // Slides the panel down by its own height. It is hidden after 200 ms, the length of the
        // animation, so the slide is not cut short.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(200);
        topic_recomment_explain_layout.startAnimation(animation);
        topic_recomment_explain_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                topic_recomment_explain_layout.setVisibility(View.GONE);
                topic_bg_layout.setVisibility(View.GONE);
            }
        }, 200);

    }

    public void applyClick(View view) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", StringUtil.getValue(topicId));
        params.put("cid", LoginUtil.getCidForString(this));
        MyHttpUtil.post(this, URLConfig.URL_CLUB_TOPIC_RECOMMENT_SAVE, params, new MyHttpUtil.HttpCallBack() {

            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                // A successful application closes the panel. The result code is then checked on
                // its own to toast why a repeated or unqualified application was turned down.
                if (result.success) {
                    toast(R.string.topic_recomment_submit_success);
                    closeTopicApplyLayout();
                }
                if (ResponseState.RESULT_ENOUGH_ERROR.code.equals(result.code)) {
                    toast(R.string.topic_recomment_submit_resubmit);
                } else if (ResponseState.TOPIC_RECOMMENT_MESSAGE_ENOUGH.code.equals(result.code))
                    toast(R.string.topic_recomment_message_enough);
                else if (ResponseState.TOPIC_RECOMMENT_CONSUMER_ENOUGH.code.equals(result.code))
                    toast(R.string.topic_recomment_consumer_enough);
            }

            @Override
            public void fail(String msg) {
                LogUtil.w(msg);
            }
        });
    }
}
