/*
 * Adapter that fills a RecyclerView with club messages mixed with native ad rows. Each ClubMessage
 * row is bound in onBindViewHolder, which sets its header, title and content and then hands the
 * follow, like, collect, pin, hide-state, delete and background controls to helper methods. Flags
 * passed to the constructor decide which controls appear. Most actions post to the server through
 * MyHttpUtil, then update the bound ClubMessage in place and redraw its row with
 * notifyItemChanged. The list and a per-message cache of content cut offsets are shared by all
 * rows, so long content is measured once per message id.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.activity.ClubMessageViewActivity;
import com.brilevia.activity.ClubProfileActivity;
import com.brilevia.bean.ClubMessage;
import com.brilevia.enums.MessageHideState;
import com.brilevia.util.MenuUtil;
import com.brilevia.util.ViewUtil;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.ad.admob.ADMOBInfoView;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.StrokeTextView;
import com.bribero.util.AlertUtil;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.ImageUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.zcw.togglebutton.ToggleButton;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClubMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public static time stamp, set once when this class is initialised rather than per adapter.
     */
    public static Date SYS_DATE = new Date();

    /**
     * Holds ClubMessage rows and ad entries side by side, and the adapter reads it directly. Every
     * position-based lookup, the delete handler's removal and the ad helper all work on this same
     * list.
     */
    private List<Object> list;
    private Activity context;
    private boolean showTopic = true;
    private boolean showFollow = true;
    private boolean showHideState = false;
    private boolean showRemove = false;
    private boolean showTool = true;
    private boolean showTop = true;
    private Set<Long> set;

    /**
     * Width a single line of content may use: the window width minus 30dp. For example, on a
     * 1080px window at density 3, this is 1080 - 90 = 990px.
     */
    private int textWidth;
    /**
     * Maps a message id to the character offset where its fourth line ends. It is filled by the
     * layout listener in onBindViewHolder and reused on later binds, so each message is measured
     * only once.
     */
    private Map<Long, Integer> textLengthMap;

    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;
    private static final int STATE_NORMAL = 0;

    private static final int STATE_CLICK = 1;

    private MessageItemEvent messageItemEvent;

    private ADMOBInfoView admobInfoView;

    /**
     * Defaults are topic, follow and toolbar shown, with hide state, remove and pin hidden and no
     * reload callback. The pin controls are off here even though the showTop field starts as true,
     * because the chained constructor overwrites it.
     */
    public ClubMessageListAdapter(Activity context, List list) {
        this(context, list, true, true, false, true, false, false, null);
    }

    /**
     * Same defaults as the two-argument constructor, except the caller decides whether topics are
     * shown.
     */
    public ClubMessageListAdapter(Activity context, List list, boolean showTopic) {
        this(context, list, showTopic, true, false, true, false, false, null);
    }

    /**
     * Used where pinning may be offered, and the given MessageItemEvent is told to reload after a
     * pin or unpin succeeds.
     */
    public ClubMessageListAdapter(Activity context, List list, boolean showTopic, boolean showTop,
                                  MessageItemEvent messageItemEvent) {
        this(context, list, showTopic, true, false, true, false, showTop, messageItemEvent);
    }

    /**
     * Full constructor that every other constructor chains to. textWidth is computed once here
     * from the window width, so it does not follow later size changes.
     */
    public ClubMessageListAdapter(Activity context, List list, boolean showTopic, boolean showFollow,
                                  boolean showHideState, boolean showTool, boolean showRemove, boolean showTop,
                                  MessageItemEvent messageItemEvent) {
        this.list = list;
        this.context = context;
        set = new HashSet<>();
        textWidth = Content.WINDOW_WIDTH - UIUtils.dp2px(context, 30f);
        textLengthMap = new HashMap<>();
        this.showTopic = showTopic;
        this.showFollow = showFollow;
        this.showHideState = showHideState;
        this.showTool = showTool;
        this.showRemove = showRemove;
        this.showTop = showTop;
        this.messageItemEvent = messageItemEvent;
        admobInfoView = new ADMOBInfoView(context);
    }

    @Override
    public int getItemCount() {

        if (list != null) {
            return list.size();
        }
        return 0;

    }

    @Override
    public int getItemViewType(int position) {
        // A ClubMessage gives type 0. Any other entry gives position + 1, which is never 0, so
        // onCreateViewHolder inflates the ad layout for it. Because each ad position gets its own
        // type number, RecyclerView keeps ad holders in separate pools and never reuses one ad
        // position's holder for another.
        return list.get(position) instanceof ClubMessage ? TYPE_DATA : (position + 1);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder type follows getItemViewType, so a CustomViewHolder here always sits at a
        // position that holds a ClubMessage and the cast below holds.
        if (holder instanceof CustomViewHolder) {
            final ClubMessage message = (ClubMessage) list.get(position);
            final CustomViewHolder customViewHolder = ((CustomViewHolder) holder);
            // Rows are reused, so the no-background branch must clear any image left from the
            // previous message and restore the plain colour. Otherwise an old background would
            // show through.
            if (StringUtil.isNotEmpty(message.getBgUrl())) {
                ImageUtil.setMessageBg(context, message.getBgUrl(), customViewHolder.main_item_layout);
            } else {
                customViewHolder.main_item_layout.setBackground(null);
                customViewHolder.main_item_layout.setBackgroundColor(context.getResources().getColor(R.color.main_bg));
            }
            customViewHolder.main_item_nikename.setText(message.getNikename());
            customViewHolder.main_item_nikename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toProfile(message.getCid());
                }
            });
            IconUtil.getInstance(context).setIcon(context, message.getIcon(), customViewHolder.main_item_icon);
            // Only the value 2 shows the badge, and any other value hides it. The VIP flag below
            // uses the same test.
            if (message.getFontAuthor() == 2) {
                customViewHolder.main_item_font_author.setVisibility(View.VISIBLE);
            } else {
                customViewHolder.main_item_font_author.setVisibility(View.GONE);
            }
            if (message.getVip() == 2) {
                customViewHolder.main_item_vip.setVisibility(View.VISIBLE);
            } else {
                customViewHolder.main_item_vip.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(message.getBorderUrl())) {
                customViewHolder.main_item_icon_border.setVisibility(View.VISIBLE);
                ImageShowUtil.getInstance().showBorder(context, customViewHolder.main_item_icon_border, message.getBorderUrl());
            } else {
                // INVISIBLE rather than GONE keeps the border's space in the layout, so the avatar
                // does not shift between messages with and without a border.
                customViewHolder.main_item_icon_border.setVisibility(View.INVISIBLE);
            }
            customViewHolder.main_item_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toProfile(message.getCid());
                }
            });
            if (StringUtil.isEmpty(message.getTitle())) {
                customViewHolder.main_item_title.setVisibility(View.GONE);
            } else {
                customViewHolder.main_item_title.setVisibility(View.VISIBLE);
                StringUtil.getExpressionString(context, message.getTitle(), customViewHolder.main_item_title);
            }

            // The settings button appears only when fontCount is positive. Its click is forwarded
            // to whatever handler is registered on EventUtil, and nothing happens when none is
            // set.
            if (message.getFontCount() > 0) {
                customViewHolder.main_item_setting.setVisibility(View.VISIBLE);
                customViewHolder.main_item_setting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (EventUtil.getInstance().clubMessageMySettingEvent != null) {
                            EventUtil.getInstance().clubMessageMySettingEvent.click(message);
                        }
                    }
                });
            } else {
                customViewHolder.main_item_setting.setVisibility(View.GONE);
            }
            // Content whose measured single-line width is more than four times textWidth counts as
            // long and gets cut to four lines with a clickable ending. With textWidth 990px,
            // anything measuring over 3960px takes this path.
            if (StringUtil.getTextWidth(customViewHolder.main_item_message, message.getContent()) > textWidth * 4) {
                // A cached offset means this message was measured before, so the cut text and the
                // link to the detail screen are applied right away without waiting for layout.
                if (textLengthMap.containsKey(message.getId())) {
                    StringUtil.addMessageEnd(context, customViewHolder.main_item_message, message.getContent(),
                            textLengthMap.get(message.getId()), new StringUtil.TextClick() {
                                @Override
                                public void click() {
                                    Intent intent = new Intent();
                                    intent.setClass(context, ClubMessageViewActivity.class);
                                    intent.putExtra("mid", message.getId());
                                    context.startActivity(intent);
                                }
                            });
                } else {
                    // The full text is set first so the TextView can lay it out. Only after a
                    // layout pass can the line end be read, which is why the cut happens in the
                    // listener below.
                    customViewHolder.main_item_message.setText(message.getContent());
                    customViewHolder.main_item_message.getViewTreeObserver().
                            addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // The holder may have been rebound to another message, or the
                                    // row removed, before layout ran. Also, another holder may
                                    // already have cached this id. In any of these cases the
                                    // listener detaches without writing, so a stale offset never
                                    // lands on the wrong message.
                                    int pos = customViewHolder.getAdapterPosition();
                                    if (pos == RecyclerView.NO_POSITION || pos >= list.size() || list.get(pos) != message || textLengthMap.containsKey(message.getId())) {
                                        customViewHolder.main_item_message.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        return;
                                    }
                                    // Once the offset for this message is cached, the listener is
                                    // removed.
                                    if (!textLengthMap.containsKey(message.getId())) {
                                        // When no Layout exists yet, the listener stays attached
                                        // and tries again on the next global layout pass.
                                        if (customViewHolder.main_item_message.getLayout() == null) {
                                            return;
                                        }
                                        customViewHolder.main_item_message.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        // cut the text after the fourth line
                                        int textLength = customViewHolder.main_item_message.getLayout().getLineEnd(3);
                                        // Index 3 is the fourth line, so the cached value is the
                                        // character offset just past it. addMessageEnd then trims
                                        // the content there and attaches the click that opens the
                                        // message detail screen.
                                        textLengthMap.put(message.getId(), textLength);
                                        StringUtil.addMessageEnd(context, customViewHolder.main_item_message,
                                                message.getContent(), textLength, new StringUtil.TextClick() {
                                                    @Override
                                                    public void click() {
                                                        Intent intent = new Intent();
                                                        intent.setClass(context, ClubMessageViewActivity.class);
                                                        intent.putExtra("mid", message.getId());
                                                        context.startActivity(intent);
                                                    }
                                                });
                                    }
                                }
                            });
                }
            } else {
                // Short content is shown whole, passed through the expression formatter with no
                // cut.
                StringUtil.getExpressionString(context, message.getContent(), customViewHolder.main_item_message);
            }
            // follow() hides the button by itself for the user's own messages, so this flag only
            // matters for other users' posts.
            if (showFollow) {
                follow(customViewHolder, message, position);
            } else {
                customViewHolder.main_item_message_follow.setVisibility(View.GONE);
            }
            if (showTopic) {
                MenuUtil.addTopic(context, customViewHolder.main_item_topic, message);
            } else {
                customViewHolder.main_item_topic.setVisibility(View.GONE);
            }
            // The pin button shows only on the logged-in user's own messages. Its icon switches
            // between set and unset by isTop, and the corner marker shows whenever the message is
            // pinned, whoever wrote it.
            if (showTop) {
                if (message.getCid() == LoginUtil.getCidForLong(context)) {
                    customViewHolder.main_item_message_top.setVisibility(View.VISIBLE);
                } else {
                    customViewHolder.main_item_message_top.setVisibility(View.GONE);
                }
                if (message.getIsTop() == 0) {
                    customViewHolder.main_item_message_top.setImageResource(R.drawable.ic_set_top);
                    customViewHolder.main_item_message_right_top.setVisibility(View.GONE);
                } else {
                    customViewHolder.main_item_message_top.setImageResource(R.drawable.ic_set_un_top);
                    customViewHolder.main_item_message_right_top.setVisibility(View.VISIBLE);
                }
            } else {
                customViewHolder.main_item_message_top.setVisibility(View.GONE);
                customViewHolder.main_item_message_right_top.setVisibility(View.GONE);
            }
            // The click listener is attached even when the button is hidden. A confirmation dialog
            // comes first, and the cancel buttons do nothing.
            customViewHolder.main_item_message_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message.getIsTop() == 0) {
                        DialogUtil.alert(context, R.string.title_system_alert, R.string.club_message_profile_top_alert,
                                R.string.title_success, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setTop(message);
                                    }
                                }, R.string.title_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                    } else {
                        DialogUtil.alert(context, R.string.title_system_alert, R.string.club_message_profile_top_un_alert,
                                R.string.title_success, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setUnTop(message);
                                    }
                                }, R.string.title_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                    }
                }
            });
            // Replies, images, the action bar, hide state, delete and the background button are
            // each bound by their own method. Each must set both the visible and the hidden case,
            // because the holder may still carry the previous row's state.
            MenuUtil.addKindReply(context, customViewHolder.main_item_reply, message);
            MenuUtil.showImageView(context, customViewHolder.main_item_image, customViewHolder.main_item_imageview_layout,
                    customViewHolder.main_item_imageview, message.getImgUrl(), message);
            menu(customViewHolder, message, position);
            hideState(customViewHolder, message, position);
            remove(customViewHolder, message, position);
            bgImage(customViewHolder, message, position);
            // A tap anywhere else on the row opens the detail screen for this message id, as the
            // reply button and the truncated-text link also do.
            customViewHolder.main_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, ClubMessageViewActivity.class);
                    intent.putExtra("mid", message.getId());
                    context.startActivity(intent);
                }
            });
        } else {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // The whole list and the position go to the ad helper, which fills the ad container
            // for that entry.
            AdInfoViewBiddingUtil.showAd(
                    context, list, position,
                    adViewHolder.item_naitve_ad_layout,
                    AdLocation.AD_ADMOB_CLUB_LIST);
        }
    }

    /**
     * Opens the club profile screen for the given cid. The nickname and the avatar both use it.
     */
    public void toProfile(long cid) {
        Intent intent = new Intent();
        intent.putExtra("cid", cid);
        intent.setClass(context, ClubProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 0 gets the message layout. Every other type, meaning each ad position, gets
        // the native ad container.
        if (viewType == TYPE_DATA) {
            return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_message_list, parent, false));
        } else {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad_layout, parent, false));
        }
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an item's id changes whenever rows above it are inserted
        // or removed.
        return i;
    }

    /**
     * The button is hidden on the logged-in user's own messages. Otherwise its look follows
     * isFollow, and a tap toggles the follow through MenuUtil.
     */
    public void follow(CustomViewHolder customViewHolder, final ClubMessage message, final int position) {
        if (message.getCid() == LoginUtil.getCidForLong(context)) {
            customViewHolder.main_item_message_follow.setVisibility(View.GONE);
        } else {
            customViewHolder.main_item_message_follow.setVisibility(View.VISIBLE);
            if (message.isFollow()) {
                ViewUtil.followAdd(context, customViewHolder.main_item_message_follow);
            } else {
                ViewUtil.followCancel(context, customViewHolder.main_item_message_follow);
            }
            customViewHolder.main_item_message_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuUtil.follow(context, message.getCid(), message.isFollow(), customViewHolder.main_item_message_follow, new MenuUtil.FollowListener() {
                        @Override
                        public void success(boolean follow) {
                            // On success the message's flag is updated and the bind-time position
                            // redrawn. Then the change is broadcast through EventUtil, with this
                            // adapter's hashCode as the source.
                            message.setFollow(follow);
                            notifyItemChanged(position);
                            EventUtil.getInstance().followListenerClick(follow, message.getCid(), hashCode());
                        }
                    });
                }
            });
        }
    }


    /**
     * Binds the reply count, the like state and count, the reply shortcut and the toolbar. It also
     * registers a share listener on the EventUtil singleton each time a row is bound.
     */
    public void menu(final CustomViewHolder customViewHolder, final ClubMessage message, final int index) {
        customViewHolder.main_item_reply_num.setText(NumberUtil.getReadNum(message.getReply()));
        if (message.isCheckGood()) {
            customViewHolder.main_item_good_icon.setImageResource(R.drawable.ic_com_good_);
            customViewHolder.main_item_good_num.setTextColor(context.getResources().getColor(R.color.main_item_selected_color));
        } else {
            customViewHolder.main_item_good_icon.setImageResource(R.drawable.ic_com_good);
            customViewHolder.main_item_good_num.setTextColor(context.getResources().getColor(R.color.text38));
        }
        // A negative like count is shown as 0. For example, -1 displays as 0, while 12 is
        // formatted through getReadNum.
        customViewHolder.main_item_good_num.setText(NumberUtil.getReadNum(message.getGood() >= 0 ? message.getGood() : 0));
        customViewHolder.main_item_good_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking needs a login. A user who is not logged in is sent to the login screen,
                // and no request is made.
                if (LoginUtil.isNotLogin(context)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                MenuUtil.good(context, customViewHolder.main_item_good_icon, customViewHolder.main_item_good_num, message, new MenuUtil.GoodListener() {
                    @Override
                    public void success(boolean isGood) {
                        // Only the flag is stored on the message here. The icon and count views
                        // were handed to MenuUtil.good, and the change is also broadcast with this
                        // adapter's hashCode.
                        message.setCheckGood(isGood);
                        EventUtil.getInstance().mainItemAdapterEventClick(message, hashCode());
                    }
                });
            }
        });
        customViewHolder.main_item_reply_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ClubMessageViewActivity.class);
                intent.putExtra("mid", message.getId());
                context.startActivity(intent);
            }
        });


        // After a collect or uncollect succeeds, the toast matches the new state and any
        // registered collect event is told. The message is then updated and its row redrawn at the
        // bind-time index.
        if (showTool) {
            customViewHolder.main_item_toolbar.setVisibility(View.VISIBLE);
            MenuUtil.toolbar(customViewHolder.main_item_toolbar, message, index, context, new MenuUtil.CollectListener() {
                @Override
                public void success(boolean collect) {
                    if (collect) {
                        AlertUtil.toast(context, R.string.alert_collect_success);
                    } else {
                        AlertUtil.toast(context, R.string.alert_collect_cancel);
                    }
                    if (EventUtil.getInstance().clubMessageCollectEvent != null) {
                        EventUtil.getInstance().clubMessageCollectEvent.collect(message.getId(), collect);
                    }
                    message.setCollect(collect);
                    notifyItemChanged(index);
                }
            });
        } else {
            customViewHolder.main_item_toolbar.setVisibility(View.GONE);
        }
        // The listener captures the message bound in this call. When a share succeeds, it copies
        // the shared message's share count into that message and redraws the position the event
        // reports.
        EventUtil.getInstance().setShareListener(new EventUtil.ShareListener() {
            @Override
            public void success(int position, ClubMessage sharedMessage) {
                message.setShare(sharedMessage.getShare());
                notifyItemChanged(position);
            }
        });
    }

    /**
     * Shown only when showHideState is set. The toggle starts on for HIDE_STATE_SELF and off for
     * any other state. Each change is sent to the server with the message id and the new state.
     */
    public void hideState(final CustomViewHolder holder, final ClubMessage message, final int index) {
        if (showHideState) {
            holder.main_item_hidestate.setVisibility(View.VISIBLE);
            if (MessageHideState.HIDE_STATE_SELF.state == message.getHideState()) {
                holder.main_item_good_hidestate.setToggleOn(true);
            } else {
                holder.main_item_good_hidestate.setToggleOff(true);
            }
            holder.main_item_good_hidestate.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    if (on) {
                        // The message's hide state is changed before the request is sent. On failure
                        // the previous state is put back and the row redrawn.
                        message.setHideState(MessageHideState.HIDE_STATE_SELF.state);
                    } else {
                        message.setHideState(MessageHideState.HIDE_STATE_ALL.state);
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("id", StringUtil.getValue(message.getId()));
                    map.put("hideState", StringUtil.getValue(message.getHideState()));
                    MyHttpUtil.post(context,
                            URLConfig.URL_CLUB_MESSAGE_HIDESTATE, map, new MyHttpUtil.HttpCallBack() {
                                @Override
                                public void success(String json) {
                                    notifyItemChanged(index);
                                }

                                @Override
                                public void fail(String error) {
                                    // Puts back the state from before the toggle, the opposite of
                                    // what the flip set, so the redrawn toggle matches the server
                                    // again.
                                    message.setHideState(on ? MessageHideState.HIDE_STATE_ALL.state : MessageHideState.HIDE_STATE_SELF.state);
                                    notifyItemChanged(index);
                                }
                            });
                }
            });
        } else {
            holder.main_item_hidestate.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only when showRemove is set. Deleting asks for confirmation and then posts the message
     * id. A failed request does nothing, and a server reply without success shows a failure toast
     * and leaves the list as it is.
     */
    public void remove(CustomViewHolder holder, final ClubMessage message, final int index) {
        if (showRemove) {
            holder.main_item_delete.setVisibility(View.VISIBLE);
            holder.main_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.alert(context, R.string.title_system_alert, R.string.club_my_message_delete,
                            R.string.title_success, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("id", StringUtil.getValue(message.getId()));
                                    MyHttpUtil.post(context, URLConfig.URL_CLUB_MESSAGE_DELETE, map, new MyHttpUtil.HttpCallBack() {
                                        @Override
                                        public void success(String json) {
                                            if (!JSONUtil.getResult(json).success) {
                                                AlertUtil.toast(context, "删除失败，请稍后重试");
                                                return;
                                            }
                                            // The removal below matches the message object itself,
                                            // not the bind-time index, so it still finds the right
                                            // entry after earlier deletions have shifted
                                            // positions.
                                            AlertUtil.toast(context, R.string.remove_success);
                                            // The deleted message itself is removed.
                                            // notifyDataSetChanged rebinds every row, so each
                                            // row's captured index is refreshed after the shift.
                                            list.remove(message);
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void fail(String error) {

                                        }
                                    });
                                }
                            }, R.string.title_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                }
            });
        } else {
            // Without showRemove, the background button is hidden here as well as the delete
            // button.
            holder.main_item_delete.setVisibility(View.GONE);
            holder.main_item_message_bg.setVisibility(View.GONE);
        }
    }

    /**
     * Paired with showRemove, like the delete button. A tap reports the bind-time row index to the
     * registered background-image event, if any.
     */
    public void bgImage(CustomViewHolder holder, ClubMessage message, final int index) {
        if (showRemove) {
            holder.main_item_message_bg.setVisibility(View.VISIBLE);
            holder.main_item_message_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (EventUtil.getInstance().myMessageBgImageEvent != null) {
                        EventUtil.getInstance().myMessageBgImageEvent.click(index);
                    }
                }
            });
        } else {
            holder.main_item_message_bg.setVisibility(View.GONE);
        }

    }

    /**
     * Holds only the container that the ad helper fills for an ad row.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        ViewGroup item_naitve_ad_layout;

        public AdViewHolder(View v) {
            super(v);
            item_naitve_ad_layout = (ViewGroup) v.findViewById(R.id.item_naitve_ad_layout);
        }
    }

    /**
     * Looks up every view of a message row once, when the holder is inflated, so binding never has
     * to search the layout again.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        StrokeTextView main_item_nikename;
        TextView main_item_message;
        ImageView main_item_icon;
        RecyclerView main_item_topic;
        RecyclerView main_item_reply;
        LinearLayout main_item_good_layout;
        LinearLayout main_item_reply_layout;
        ImageView main_item_good_icon;
        TextView main_item_good_num;
        TextView main_item_reply_num;
        ImageView main_item_toolbar;
        LinearLayout main_item_layout;
        RecyclerView main_item_image;
        ImageView main_item_imageview;
        RelativeLayout main_item_imageview_layout;
        TextView main_item_remark;
        TextView main_item_title;
        Button main_item_message_follow;
        LinearLayout main_item_hidestate;
        ToggleButton main_item_good_hidestate;
        ImageView main_item_delete;
        ImageView main_item_icon_border;
        ImageView main_item_font_author;
        ImageView main_item_vip;
        ImageView main_item_setting;
        ImageView main_item_message_top;
        ImageView main_item_message_right_top;
        ImageView main_item_message_bg;

        public CustomViewHolder(View v) {
            super(v);
            main_item_nikename = (StrokeTextView) v.findViewById(R.id.main_item_nikename);
            main_item_message = (TextView) v.findViewById(R.id.main_item_message);
            main_item_icon = (ImageView) v.findViewById(R.id.main_item_icon);
            main_item_topic = (RecyclerView) v.findViewById(R.id.main_item_topic);
            main_item_reply = (RecyclerView) v.findViewById(R.id.main_item_reply);
            main_item_good_layout = (LinearLayout) v.findViewById(R.id.main_item_good_layout);
            main_item_reply_layout = (LinearLayout) v.findViewById(R.id.main_item_reply_layout);
            main_item_good_icon = (ImageView) v.findViewById(R.id.main_item_good_icon);
            main_item_good_num = (TextView) v.findViewById(R.id.main_item_good_num);
            main_item_reply_num = (TextView) v.findViewById(R.id.main_item_reply_num);
            main_item_toolbar = (ImageView) v.findViewById(R.id.main_item_toolbar);
            main_item_layout = (LinearLayout) v.findViewById(R.id.main_item_layout);
            main_item_image = (RecyclerView) v.findViewById(R.id.main_item_image);
            main_item_imageview = (ImageView) v.findViewById(R.id.main_item_imageview);
            main_item_imageview_layout = (RelativeLayout) v.findViewById(R.id.main_item_imageview_layout);
            main_item_remark = (TextView) v.findViewById(R.id.main_item_remark);
            main_item_title = (TextView) v.findViewById(R.id.main_item_title);
            main_item_message_follow = (Button) v.findViewById(R.id.main_item_message_follow);
            main_item_hidestate = (LinearLayout) v.findViewById(R.id.main_item_hidestate);
            main_item_good_hidestate = (ToggleButton) v.findViewById(R.id.main_item_good_hidestate);
            main_item_delete = (ImageView) v.findViewById(R.id.main_item_delete);
            main_item_icon_border = (ImageView) v.findViewById(R.id.main_item_icon_border);
            main_item_font_author = (ImageView) v.findViewById(R.id.main_item_font_author);
            main_item_vip = (ImageView) v.findViewById(R.id.main_item_vip);
            main_item_setting = (ImageView) v.findViewById(R.id.main_item_setting);
            main_item_message_top = (ImageView) v.findViewById(R.id.main_item_message_top);
            main_item_message_right_top = (ImageView) v.findViewById(R.id.main_item_message_right_top);
            main_item_message_bg = (ImageView) v.findViewById(R.id.main_item_message_bg);
        }
    }

    /**
     * Callback that setTop and setUnTop run after the server confirms, so the owner can reload its
     * data.
     */
    public interface MessageItemEvent {
        void reload();
    }

    /**
     * Forwards to MenuUtil so the owner can close the toolbar that MenuUtil.toolbar opened.
     */
    public void closeToolbar() {
        MenuUtil.closeToolbar();
    }

    /**
     * Posts the logged-in cid and the message id. On success the owner is told to reload, isTop is
     * set to 1 and a toast shown. The row is not redrawn here, so the pin icon changes the next
     * time it is bound.
     */
    public void setTop(final ClubMessage clubMessage) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", LoginUtil.getCidForString(context));
        map.put("id", StringUtil.getValue(clubMessage.getId()));
        MyHttpUtil.post(context, URLConfig.URL_CLUB_MESSAGE_TOP, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String json) {
                JSONUtil.Result result = JSONUtil.getResult(json);
                if (result.success) {
                    if (messageItemEvent != null) {
                        messageItemEvent.reload();
                    }
                    clubMessage.setIsTop(1);
                    AlertUtil.toast(context, R.string.successfully);
                }
                // Checked apart from the success branch. A reply carrying this code shows a
                // separate alert rather than the success toast.
                if (ResponseState.RESULT_ENOUGH_ERROR.code.equals(result.code)) {
                    AlertUtil.toast(context, R.string.club_message_profile_top_exits_alert);
                }
            }

            @Override
            public void fail(String error) {

            }
        });
    }

    /**
     * Sends only the message id. On success it reloads, sets isTop to 0 and shows a toast, and any
     * other reply is ignored.
     */
    public void setUnTop(final ClubMessage clubMessage) {
        Map<String, String> map = new HashMap<>();
        map.put("id", StringUtil.getValue(clubMessage.getId()));
        MyHttpUtil.post(context, URLConfig.URL_CLUB_MESSAGE_UN_TOP, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String json) {
                JSONUtil.Result result = JSONUtil.getResult(json);
                if (result.success) {
                    if (messageItemEvent != null) {
                        messageItemEvent.reload();
                    }
                    clubMessage.setIsTop(0);
                    AlertUtil.toast(context, R.string.successfully);
                }

            }

            @Override
            public void fail(String error) {

            }
        });
    }

}
