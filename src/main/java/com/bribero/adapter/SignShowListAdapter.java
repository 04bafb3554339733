/*
 * Binds a mixed list in which ClubMessage entries become full post rows and any other entry
 * becomes a native ad slot. Each post bind fills the author header, title, body, follow button,
 * topic and reply strips, images, action bar, visibility toggle and delete button. The flags given
 * to the constructor decide which of these parts appear. Click listeners and network callbacks
 * capture the message and the position it was bound at, write results back into that message
 * object and redraw the row with notifyItemChanged. Long bodies are cut after four lines, and the
 * cut offset is measured once after layout and cached per message id in textLengthMap, so later
 * binds skip the measuring pass.
 */
package com.bribero.adapter;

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

import androidx.annotation.NonNull;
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
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.util.AlertUtil;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageShowUtil;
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

public class SignShowListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static Date SYS_DATE = new Date();
    private List<Object> list;
    private Activity context;
    private Set<Long> set;
    private int textWidth;
    /**
     * Maps a message id to the character offset where its fourth displayed line ends. It is filled
     * by the layout listener in onBindViewHolder and read on later binds, and entries are never
     * removed, not even when a post is deleted.
     */
    private Map<Long, Integer> textLengthMap;
    private static final int STATE_NORMAL = 0;// 正常状态
    private static final int STATE_CLICK = 1;// 点击之后的状态
    private boolean showTopic = true;
    private boolean showFollow = true;
    private boolean showHideState = false;
    private boolean showRemove = false;
    private boolean showTool = true;
    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;

    /**
     * Each flag switches one part of a post row on or off at bind time. The two shorter
     * constructors show topics, the follow button and the toolbar, and hide the visibility toggle
     * and the delete button.
     */
    public SignShowListAdapter(Activity context, List list, boolean showTopic, boolean showFollow, boolean showHideState, boolean showTool, boolean showRemove) {
        this.list = list;
        this.context = context;
        set = new HashSet<>();
        // Width one line of body text may use: the screen width less 30dp. For example, 1080px at
        // density 3 gives 1080 - 90 = 990px, so a body counts as long once it measures over 3960px
        // on a single line.
        textWidth = Content.WINDOW_WIDTH - UIUtils.dp2px(context, 30);
        textLengthMap = new HashMap<>();
        this.showTopic = showTopic;
        this.showFollow = showFollow;
        this.showHideState = showHideState;
        this.showTool = showTool;
        this.showRemove = showRemove;
    }

    public SignShowListAdapter(Activity context, List list) {
        this(context, list, true, true, false, true, false);
    }

    public SignShowListAdapter(Activity context, List list, boolean showTopic) {
        this(context, list, showTopic, true, false, true, false);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are simply the adapter positions.
        return i;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Posts share view type 0, and every other entry gets position + 1, which is always at
        // least 1 and differs per position. For example, an ad at position 5 reports type 6, so
        // its holder can only be reused for an entry that also reports type 6.
        return list.get(position) instanceof ClubMessage ? TYPE_DATA : position + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CustomViewHolder) {
            // A CustomViewHolder is created only for view type 0, which getItemViewType returns
            // only for ClubMessage entries, so the cast matches the entry.
            final ClubMessage message = (ClubMessage) list.get(position);
            final CustomViewHolder customViewHolder = (CustomViewHolder) holder;
            customViewHolder.main_item_nikename.setText(message.getNikename());
            // Both the name and the avatar open the author's profile through toProfile.
            customViewHolder.main_item_nikename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toProfile(message.getCid());
                }
            });
            IconUtil.getInstance(context).setIcon(context, message.getIcon(), customViewHolder.main_item_icon);
            // Badges appear only for the value 2. Any other value hides them, which also clears a
            // badge left over on a recycled holder.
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
                // INVISIBLE rather than GONE keeps the border view's space reserved, so rows with
                // and without a border image lay out alike.
                customViewHolder.main_item_icon_border.setVisibility(View.INVISIBLE);
            }
            customViewHolder.main_item_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toProfile(message.getCid());
                }
            });
            // The title is hidden when it is empty or contains the text "null" anywhere; for
            // example, both "null" and "a null day" are hidden.
            if (!StringUtil.isEmpty(message.getTitle()) && !message.getTitle().contains("null")) {
                customViewHolder.main_item_title.setVisibility(View.VISIBLE);
                StringUtil.getExpressionString(context, message.getTitle(), customViewHolder.main_item_title);
            } else {
                customViewHolder.main_item_title.setVisibility(View.GONE);
            }
            // 添加我的字体设置
            if (message.getFontCount() > 0) {
                // The settings icon is shown only when the post reports at least one font. A click
                // is forwarded to clubMessageMySettingEvent, and nothing happens if no listener is
                // registered there.
                customViewHolder.main_item_setting.setVisibility(View.VISIBLE);
                customViewHolder.main_item_setting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (EventUtil.getInstance().clubMessageMySettingEvent != null) {
                            EventUtil.getInstance().clubMessageMySettingEvent.click(message);
                        }
                    }
                });
            } else {
                customViewHolder.main_item_setting.setVisibility(View.GONE);
            }
            // The body's single-line width is compared with four line widths. Only bodies wider
            // than that take the truncation path; all others are rendered in full.
            if (StringUtil.getTextWidth(customViewHolder.main_item_message, message.getContent()) > textWidth * 4) {
                if (textLengthMap.containsKey(message.getId())) {
                    // Cached path: the cut offset measured on an earlier bind is reused directly,
                    // and the tail link opens the full post by its id.
                    StringUtil.addMessageEnd(context, customViewHolder.main_item_message, message.getContent(), textLengthMap.get(message.getId()), new StringUtil.TextClick() {
                        @Override
                        public void click() {
                            Intent intent = new Intent();
                            intent.setClass(context, ClubMessageViewActivity.class);
                            intent.putExtra("mid", message.getId());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // First time this long body is seen: the full text is set so the TextView can
                    // lay it out, and the listener below measures the cut once a layout exists.
                    customViewHolder.main_item_message.setText(message.getContent());
                    customViewHolder.main_item_message.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int pos = customViewHolder.getAdapterPosition();
                            // The listener stays on a view that may since have been rebound. It
                            // therefore removes itself when the holder has no valid position, when
                            // the row now holds a different message (compared by identity), or
                            // when the offset is already cached.
                            if (pos == RecyclerView.NO_POSITION || pos >= list.size() || list.get(pos) != message || textLengthMap.containsKey(message.getId())) {
                                customViewHolder.main_item_message.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                return;
                            }
                            if (!textLengthMap.containsKey(message.getId())) {
                                // While there is no Layout yet, the listener stays attached and
                                // tries again on the next layout pass.
                                if (customViewHolder.main_item_message.getLayout() == null) return;
                                customViewHolder.main_item_message.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // getLineEnd(3) is the offset just past the fourth line, since
                                // lines count from 0. For example, four lines of 20 characters
                                // give 80, and addMessageEnd cuts the content there.
                                int ellipsisEnd = customViewHolder.main_item_message.getLayout().getLineEnd(3);
                                textLengthMap.put(message.getId(), ellipsisEnd);
                                StringUtil.addMessageEnd(context, customViewHolder.main_item_message, message.getContent(), ellipsisEnd, new StringUtil.TextClick() {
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
                // Bodies that fit within four lines are rendered whole by getExpressionString, the
                // same helper used for titles.
                StringUtil.getExpressionString(context, message.getContent(), customViewHolder.main_item_message);
            }
            // 加载关注
            if (showFollow) {
                follow(customViewHolder, message, position);
            } else {
                customViewHolder.main_item_message_follow.setVisibility(View.GONE);
            }
            // 添加话题圈
            if (showTopic) {
                MenuUtil.addTopic(context, customViewHolder.main_item_topic, message);
            } else {
                customViewHolder.main_item_topic.setVisibility(View.GONE);
            }
            // 添加评论列表
            MenuUtil.addKindReply(context, customViewHolder.main_item_reply, message);
            // 添加图片列表
            MenuUtil.showImageView(context, customViewHolder.main_item_image,
                    customViewHolder.main_item_imageview_layout, customViewHolder.main_item_imageview,
                    message.getImgUrl(), message);
            // 显示菜单
            menu(customViewHolder, message, position);
            // 设置是否显示状态
            hideState(customViewHolder, message, position);
            // 设置删除
            remove(customViewHolder, message, position);
            // 显示内容
            customViewHolder.main_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, ClubMessageViewActivity.class);
                    intent.putExtra("mid", message.getId());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // The ad helper receives the whole list and the position rather than a single entry.
            AdInfoViewBiddingUtil.showAd(context, list, position, adViewHolder.item_naitve_ad_layout, AdLocation.AD_ADMOB_CLUB_LIST);
        }
    }

    /**
     * 跳转到用户主页
     */
    public void toProfile(long cid) {
        // Starts the profile screen with the author's cid as the "cid" extra.
        Intent intent = new Intent();
        intent.putExtra("cid", cid);
        intent.setClass(context, ClubProfileActivity.class);
        context.startActivity(intent);
    }


    /**
     * Holds every child view of a post row, looked up once per holder, so rebinding only changes
     * their contents and listeners.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView main_item_nikename;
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
        ImageView main_item_setting;
        ImageView main_item_vip;

        public CustomViewHolder(View view) {
            super(view);
            this.main_item_nikename = (TextView) view.findViewById(R.id.main_item_nikename);
            this.main_item_message = (TextView) view.findViewById(R.id.main_item_message);
            this.main_item_icon = (ImageView) view.findViewById(R.id.main_item_icon);
            this.main_item_topic = (RecyclerView) view.findViewById(R.id.main_item_topic);
            this.main_item_reply = (RecyclerView) view.findViewById(R.id.main_item_reply);
            this.main_item_good_layout = (LinearLayout) view.findViewById(R.id.main_item_good_layout);
            this.main_item_reply_layout = (LinearLayout) view.findViewById(R.id.main_item_reply_layout);
            this.main_item_good_icon = (ImageView) view.findViewById(R.id.main_item_good_icon);
            this.main_item_good_num = (TextView) view.findViewById(R.id.main_item_good_num);
            this.main_item_reply_num = (TextView) view.findViewById(R.id.main_item_reply_num);
            this.main_item_toolbar = (ImageView) view.findViewById(R.id.main_item_toolbar);
            this.main_item_layout = (LinearLayout) view.findViewById(R.id.main_item_layout);
            this.main_item_image = (RecyclerView) view.findViewById(R.id.main_item_image);
            this.main_item_imageview = (ImageView) view.findViewById(R.id.main_item_imageview);
            this.main_item_imageview_layout = (RelativeLayout) view.findViewById(R.id.main_item_imageview_layout);
            this.main_item_remark = (TextView) view.findViewById(R.id.main_item_remark);
            this.main_item_title = (TextView) view.findViewById(R.id.main_item_title);
            this.main_item_message_follow = (Button) view.findViewById(R.id.main_item_message_follow);
            this.main_item_hidestate = (LinearLayout) view.findViewById(R.id.main_item_hidestate);
            this.main_item_good_hidestate = (ToggleButton) view.findViewById(R.id.main_item_good_hidestate);
            this.main_item_delete = (ImageView) view.findViewById(R.id.main_item_delete);
            this.main_item_icon_border = view.findViewById(R.id.main_item_icon_border);
            this.main_item_font_author = view.findViewById(R.id.main_item_font_author);
            this.main_item_setting = view.findViewById(R.id.main_item_setting);
            this.main_item_vip = view.findViewById(R.id.main_item_vip);
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Container handed to AdInfoViewBiddingUtil.showAd when an ad row binds.
         */
        ViewGroup item_naitve_ad_layout;

        public AdViewHolder(View view) {
            super(view);
            this.item_naitve_ad_layout = view.findViewById(R.id.item_naitve_ad_layout);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 0 is a post row. Every other value, which getItemViewType makes position + 1,
        // inflates the native ad layout.
        if (viewType == TYPE_DATA) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_message_list, parent, false);
            return new SignShowListAdapter.CustomViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(com.bribero.activity.R.layout.item_native_ad_layout, parent, false);
            return new SignShowListAdapter.AdViewHolder(view);
        }
    }

    /**
     * 显示关注
     *
     * @param customViewHolder
     * @param message
     * @param position
     */
    public void follow(final CustomViewHolder customViewHolder, final ClubMessage message, final int position) {
        // The author's own posts get no follow button; this is decided by comparing the post's cid
        // with the logged-in cid from LoginUtil.
        if (message.getCid() == LoginUtil.getCidForLong(context)) {
            customViewHolder.main_item_message_follow.setVisibility(View.GONE);
            return;
        }
        customViewHolder.main_item_message_follow.setVisibility(View.VISIBLE);
        // The button style follows the stored follow flag, which also resets the style of a
        // recycled button.
        if (message.isFollow()) {
            ViewUtil.followAdd(context, customViewHolder.main_item_message_follow);
        } else {
            ViewUtil.followCancel(context, customViewHolder.main_item_message_follow);
        }
        customViewHolder.main_item_message_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuUtil.follow(context, message.getCid(), message.isFollow(), customViewHolder.main_item_message_follow, new MenuUtil.FollowListener() {
                    @Override
                    public void success(boolean follow) {
                        // On success the new flag is stored, the row at its bind-time position is
                        // redrawn, and the change is broadcast through EventUtil with this
                        // adapter's hashCode.
                        message.setFollow(follow);
                        notifyItemChanged(position);
                        EventUtil.getInstance().followListenerClick(follow, message.getCid(), hashCode());
                    }
                });
            }
        });
    }

    /**
     * 显示菜单
     *
     * @param customViewHolder
     * @param message
     * @param index
     */
    public void menu(final CustomViewHolder customViewHolder, final ClubMessage message, final int index) {
        // 显示回复数
        customViewHolder.main_item_reply_num.setText(NumberUtil.getReadNum(message.getReply()));
        // 显示赞的状态
        if (message.isCheckGood()) {
            customViewHolder.main_item_good_icon.setImageResource(R.drawable.ic_com_good_);
            customViewHolder.main_item_good_num.setTextColor(context.getResources().getColor(R.color.main_item_selected_color));
        } else {
            customViewHolder.main_item_good_icon.setImageResource(R.drawable.ic_com_good);
            customViewHolder.main_item_good_num.setTextColor(context.getResources().getColor(R.color.text38));
        }
        // 显示点赞数量
        customViewHolder.main_item_good_num.setText(NumberUtil.getReadNum(message.getGood() >= 0 ? message.getGood() : 0));
        // 赞
        customViewHolder.main_item_good_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login, the good click opens the login screen and sends no request.
                if (LoginUtil.isNotLogin(context)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                MenuUtil.good(context, customViewHolder.main_item_good_icon, customViewHolder.main_item_good_num, message, new MenuUtil.GoodListener() {
                    @Override
                    public void success(boolean check) {
                        // MenuUtil.good is handed the icon and count views directly. On success
                        // only the flag is stored and the event is broadcast with this adapter's
                        // hashCode, with no notifyItemChanged here.
                        message.setCheckGood(check);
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
        // 菜单按钮
        if (showTool) {
            customViewHolder.main_item_toolbar.setVisibility(View.VISIBLE);
            // The toolbar callback shows a collected or cancelled toast, stores the collect flag
            // and redraws the row at its bind-time index.
            MenuUtil.toolbar(customViewHolder.main_item_toolbar, message, index, context, new MenuUtil.CollectListener() {
                @Override
                public void success(boolean collect) {
                    if (collect) {
                        AlertUtil.toast(context, R.string.alert_collect_success);
                    } else {
                        AlertUtil.toast(context, R.string.alert_collect_cancel);
                    }
                    message.setCollect(collect);
                    notifyItemChanged(index);
                }
            });
        } else {
            customViewHolder.main_item_toolbar.setVisibility(View.GONE);
        }
        // 设置分享
        EventUtil.getInstance().setShareListener(new EventUtil.ShareListener() {
            @Override
            public void success(int index, ClubMessage sharedMessage) {
                message.setShare(sharedMessage.getShare());
                notifyItemChanged(index);
            }
        });
    }

    /**
     * 是否显示可见范围
     *
     * @param customViewHolder
     * @param message
     * @param index
     */
    public void hideState(CustomViewHolder customViewHolder, final ClubMessage message, final int index) {
        // The visibility toggle is shown only when showHideState is set. It is on for
        // HIDE_STATE_SELF and off for every other state.
        if (showHideState) {
            customViewHolder.main_item_hidestate.setVisibility(View.VISIBLE);
            if (MessageHideState.HIDE_STATE_SELF.state == message.getHideState()) {
                customViewHolder.main_item_good_hidestate.setToggleOn(true);
            } else {
                customViewHolder.main_item_good_hidestate.setToggleOff(true);
            }
            customViewHolder.main_item_good_hidestate.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    // The message is changed before the request is sent; a failed request puts
                    // the previous state back and redraws the row.
                    if (on) {
                        message.setHideState(MessageHideState.HIDE_STATE_SELF.state);
                    } else {
                        message.setHideState(MessageHideState.HIDE_STATE_ALL.state);
                    }
                    Map<String, String> params = new HashMap<>();
                    // The request carries the new state, which onToggle has already written into
                    // the message.
                    params.put("id", StringUtil.getValue(message.getId()));
                    params.put("hideState", StringUtil.getValue(message.getHideState()));
                    MyHttpUtil.post(context, URLConfig.URL_CLUB_MESSAGE_HIDESTATE, params, new MyHttpUtil.HttpCallBack() {
                        @Override
                        public void success(String data) {
                            // On success the message already holds the new state, so only a redraw
                            // is needed.
                            notifyItemChanged(index);
                        }

                        @Override
                        public void fail(String data) {
                            // A failure reverts to the opposite of the toggle direction: switching
                            // on falls back to HIDE_STATE_ALL, and switching off falls back to
                            // HIDE_STATE_SELF.
                            message.setHideState(on ? MessageHideState.HIDE_STATE_ALL.state : MessageHideState.HIDE_STATE_SELF.state);
                            notifyItemChanged(index);
                        }
                    });
                }
            });
        } else {
            customViewHolder.main_item_hidestate.setVisibility(View.GONE);
        }
    }

    /**
     * 删除我的贴子
     *
     * @param customViewHolder
     * @param message
     * @param index
     */
    public void remove(final CustomViewHolder customViewHolder, final ClubMessage message, final int index) {
        if (showRemove) {
            customViewHolder.main_item_delete.setVisibility(View.VISIBLE);
            customViewHolder.main_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion asks for confirmation first, and the cancel button does nothing.
                    DialogUtil.alert(context, R.string.title_system_alert, R.string.club_my_message_delete, R.string.title_success,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("id", StringUtil.getValue(message.getId()));
                                    MyHttpUtil.post(context, URLConfig.URL_CLUB_MESSAGE_DELETE, params, new MyHttpUtil.HttpCallBack() {
                                        @Override
                                        public void success(String data) {
                                            // A reply whose result is not a success only shows a
                                            // toast and leaves the list unchanged.
                                            if (!JSONUtil.getResult(data).success) {
                                                AlertUtil.toast(context, "删除失败，请稍后重试");
                                                return;
                                            }
                                            AlertUtil.toast(context, R.string.remove_success);
                                            // The deleted post itself is removed;
                                            // notifyDataSetChanged rebinds every row so the
                                            // positions captured by the other listeners are
                                            // refreshed after the shift.
                                            list.remove(message);
                                            notifyDataSetChanged();
                                        }

                                        // A request failure is ignored: the post stays listed and
                                        // nothing is shown.
                                        @Override
                                        public void fail(String data) {
                                        }
                                    });
                                }
                            }, R.string.title_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                }
            });
        } else {
            customViewHolder.main_item_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Delegates to MenuUtil.closeToolbar.
     */
    public void closeToolbar() {
        MenuUtil.closeToolbar();
    }


}
