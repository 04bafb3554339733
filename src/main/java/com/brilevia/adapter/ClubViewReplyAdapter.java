/*
 * Binds a mixed list of club replies and ad slots to a RecyclerView, inflating a reply row for
 * each ClubReply and a native-ad container for anything else. For a reply row, onBindViewHolder
 * fills avatar, name, badges, time and message, then hands off to chat() for the nested reply
 * preview and to menu() for the like and reply buttons. Pin and unpin go through setTop/setUnTop,
 * which post to the server and on success call ReplyItemEvent.reload before flipping the local
 * isTop flag. Relative times are measured against the static SYS_DATE shared by every instance,
 * and taps on the message or chat icon are forwarded to the ReplyItemEvent passed to the
 * constructor.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.brilevia.activity.ClubProfileActivity;
import com.brilevia.activity.ClubReplyItemDialogActivity;
import com.brilevia.activity.ClubReplyViewActivity;
import com.brilevia.bean.ClubReply;
import com.brilevia.enums.ReplyType;
import com.brilevia.util.MenuUtil;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.AlertUtil;
import com.bribero.util.DateUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.WindowUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubViewReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final static int TYPE_DATA = 0;//数据
    final static int TYPE_AD = 1;//广告
    /**
     * Holds ClubReply rows mixed with ad entries; getItemViewType tells them apart by type, and
     * the same list is handed to the ad utility when an ad slot is bound.
     */
    private List<Object> list;
    private Activity context;
    /**
     * Reference instant for the "created … ago" text; it is static, so every adapter instance
     * measures against the same value rather than the clock at bind time.
     */
    public static Date SYS_DATE = new Date();
    /**
     * Id of the post's author, compared with each reply's cid to show the author badge and, when
     * it also matches the logged-in user, the pin toggle.
     */
    private long author;
    private ReplyItemEvent replyItemEvent;

    public ClubViewReplyAdapter(Activity context, List<Object> list, long author, ReplyItemEvent replyItemEvent) {
        this.list = list;
        this.context = context;
        this.author = author;
        this.replyItemEvent = replyItemEvent;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every non-reply entry gets its own view type equal to position + 1, which never collides
        // with TYPE_DATA (0); for example an ad at position 3 gets type 4, so RecyclerView only
        // reuses an ad holder for that same position.
        return list.get(position) instanceof ClubReply ? TYPE_DATA : position + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CustomViewHolder) {
            CustomViewHolder customViewHolder = (CustomViewHolder) holder;
            final ClubReply reply = (ClubReply) list.get(position);
            if (reply == null) {
                return;
            }
            // Avatar border is shown only when a border URL exists; INVISIBLE rather than GONE
            // keeps the avatar's space fixed.
            IconUtil.getInstance(context).setIcon(context, StringUtil.getValue(reply.getIcon()), customViewHolder.view_reply_icon);
            if (StringUtil.isNotEmpty(reply.getBorderUrl())) {
                customViewHolder.view_reply_icon_border.setVisibility(View.VISIBLE);
                ImageShowUtil.getInstance().showBorder(context, customViewHolder.view_reply_icon_border, reply.getBorderUrl());
            } else {
                customViewHolder.view_reply_icon_border.setVisibility(View.INVISIBLE);
            }
            // Both the avatar and the nickname open the writer's profile by cid.
            customViewHolder.view_reply_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toProfile(reply.getCid());
                }
            });
            customViewHolder.view_reply_nikename.setText(reply.getNikename());
            customViewHolder.view_reply_nikename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toProfile(reply.getCid());
                }
            });
            if (reply.getFontAuthor() == 2) {
                customViewHolder.view_reply_font_author.setVisibility(View.VISIBLE);
            } else {
                customViewHolder.view_reply_font_author.setVisibility(View.GONE);
            }
            if (reply.getVip() == 2) {
                customViewHolder.view_reply_vip.setVisibility(View.VISIBLE);
            } else {
                customViewHolder.view_reply_vip.setVisibility(View.GONE);
            }
            // The pin toggle appears only when three things hold: the logged-in user wrote the
            // post, this reply is by that same author, and it is top-level (parentId 0).
            if (LoginUtil.getCidForLong(context) == author && author == reply.getCid() && reply.getParentId() == 0) {
                customViewHolder.view_reply_top_layout.setVisibility(View.VISIBLE);
            } else {
                customViewHolder.view_reply_top_layout.setVisibility(View.GONE);
            }
            // isTop 0 shows the "set top" icon and hides the pinned marker; any other value shows
            // the "un-top" icon and the marker.
            if (reply.getIsTop() == 0) {
                customViewHolder.view_reply_top.setImageResource(R.drawable.ic_set_top);
                customViewHolder.view_reply_menu_top.setVisibility(View.GONE);
            } else {
                customViewHolder.view_reply_top.setImageResource(R.drawable.ic_set_un_top);
                customViewHolder.view_reply_menu_top.setVisibility(View.VISIBLE);
            }
            customViewHolder.view_reply_top_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is chosen from isTop at tap time, so after setTop/setUnTop change
                    // the flag the next tap offers the opposite action; cancel does nothing.
                    if (reply.getIsTop() == 0) {
                        DialogUtil.alert(context, R.string.title_system_alert, R.string.reply_top_alert, R.string.title_success, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setTop(reply);
                            }
                        }, R.string.title_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else {
                        DialogUtil.alert(context, R.string.title_system_alert, R.string.reply_top_un_alert, R.string.title_success, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setUnTop(reply);
                            }
                        }, R.string.title_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }
            });
            if (reply.getCreateTime() != null) {
                customViewHolder.view_reply_createTime.setText(DateUtil.getCreateStr(SYS_DATE.getTime(), reply.getCreateTime()));
            } else {
                customViewHolder.view_reply_createTime.setText("");
            }
            // Raw count shown here is replaced in menu() with the formatted, non-negative value.
            customViewHolder.view_reply_good_num.setText(StringUtil.getValue(reply.getGood()));
            customViewHolder.view_item_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (replyItemEvent != null) {
                        replyItemEvent.click(reply);
                    }
                }
            });
            // Message text is rendered by the shared helper; its inline-click callback is a no-op
            // here, so taps on the message go through the listener set just above.
            StringUtil.setReplyMessage(context, customViewHolder.view_item_message, reply, new StringUtil.TextClick() {
                @Override
                public void click() {
                }
            });
            // Author badge needs the reply to be by the post author and top-level; nested replies
            // by the author get no badge.
            if (author == reply.getCid()) {
                if (reply.getParentId() == 0) {
                    customViewHolder.view_reply_author.setVisibility(View.VISIBLE);
                } else {
                    customViewHolder.view_reply_author.setVisibility(View.GONE);
                }
            } else {
                customViewHolder.view_reply_author.setVisibility(View.GONE);
            }
            // Only REPLY rows open the full reply view. They pass the bind-time position as
            // "index".
            if (reply.getType() == ReplyType.REPLY.value) {
                customViewHolder.view_item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, ClubReplyViewActivity.class);
                        intent.putExtra("rid", reply.getId());
                        intent.putExtra("index", position);
                        context.startActivity(intent);
                        context.overridePendingTransition(R.anim.slide_bottom_out, R.anim.slide_bottom_slient);
                    }
                });
            } else {
                // Holders are recycled, so the listener from an earlier REPLY binding must be
                // cleared, or this row would open another reply's view; the chat count block
                // hidden here is shown again by chat() if this reply has preview text.
                customViewHolder.view_item_layout.setOnClickListener(null);
                customViewHolder.view_item_chatnum_layout.setVisibility(View.GONE);
            }
            // chat() runs after the visibility reset above and may override it; menu() then sets
            // the like state and its count.
            chat(customViewHolder, reply, position);
            menu(customViewHolder, reply, position);
            //图片逻辑
            MenuUtil.showImageView(context, customViewHolder.view_item_image, customViewHolder.view_item_imageview_layout, customViewHolder.view_item_imageview, reply.getImgUrl(), reply);
            //更多操作
            customViewHolder.view_reply_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole reply and its bind-time position to the action dialog.
                    Intent intent = new Intent(context, ClubReplyItemDialogActivity.class);
                    intent.putExtra("reply", reply);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
        } else {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // Any holder that is not a reply holder is treated as an ad slot; the ad utility gets
            // the full list and position to decide what to show there.
            AdInfoViewBiddingUtil.showAd(context, list, position, adViewHolder.item_naitve_ad_layout, AdLocation.AD_CLUB_MESSAGE_REPLY_INFO);
        }
    }

    /**
     * Opens the profile screen for the given writer id, passed as the "cid" extra.
     */
    public void toProfile(long cid) {
        Intent intent = new Intent();
        intent.putExtra("cid", cid);
        intent.setClass(context, ClubProfileActivity.class);
        context.startActivity(intent);
    }

    /**
     * Fills the nested reply preview from chatinfo, which is either a JSON array whose text starts
     * with "[[" and ends with "]]", or entries joined by "__"; for example "a__b" yields
     * ["a","b"], and String.split drops trailing empties, so "a__" yields ["a"].
     */
    public void chat(CustomViewHolder holder, ClubReply clubReply, int position) {
        if (StringUtil.isNotEmpty(clubReply.getChatinfo())) {
            try {
                List<String> chatList;
                if (clubReply.getChatinfo().startsWith("[[") && clubReply.getChatinfo().endsWith("]]")) {
                    JSONArray jsonArray = JSONArray.parseArray(clubReply.getChatinfo());
                    chatList = jsonArray.toJavaList(String.class);
                } else {
                    String[] chataArr = clubReply.getChatinfo().split("__");
                    chatList = Arrays.asList(chataArr);
                }
                if (chatList != null && chatList.size() > 0) {
                    holder.view_item_chatnum_layout.setVisibility(View.VISIBLE);
                    holder.view_item_chat.setVisibility(View.VISIBLE);
                    MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(context);
                    holder.view_item_chat.setLayoutManager(linearLayoutManager);
                    // Holders are reused, so the divider is added only once; otherwise each rebind
                    // would stack another divider. The layout manager and adapter, by contrast,
                    // are replaced on every bind.
                    if (holder.view_item_chat.getItemDecorationCount() <= 0) {
                        holder.view_item_chat.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, WindowUtil.getWidthScaleValue(context, 2), context.getResources().getColor(R.color.setting_item_select_bg)));
                    }
                    ClubReplyItemChatAdapter adapter = new ClubReplyItemChatAdapter(chatList, clubReply, position, context);
                    holder.view_item_chat.setAdapter(adapter);
                    // When the server's total exceeds the preview size, a "view all" label shows
                    // the total; for example chat = 5 with 2 preview entries shows 查看全部5条回复 ···,
                    // while chat = 2 hides the label.
                    if (clubReply.getChat() > chatList.size()) {
                        int chatNum = clubReply.getChat();
                        holder.view_item_chatnum.setText("查看全部" + chatNum + "条回复 ···");
                        holder.view_item_chatnum.setVisibility(View.VISIBLE);
                    } else {
                        holder.view_item_chatnum.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // A parse or binding error is only printed; the row keeps whatever chat visibility
                // it had.
                e.printStackTrace();
            }
        } else {
            holder.view_item_chatnum_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the like icon, colour and count from the reply's checkGood and good fields, and wires
     * the like and reply buttons.
     */
    public void menu(final CustomViewHolder customViewHolder, final ClubReply reply, int position) {
        if (reply.checkGood) {//点赞同步
            customViewHolder.view_reply_good.setImageResource(R.drawable.ic_com_good_);
            customViewHolder.view_reply_good_num.setTextColor(context.getResources().getColor(R.color.main_item_selected_color));
        } else {
            customViewHolder.view_reply_good.setImageResource(R.drawable.ic_com_good);
            customViewHolder.view_reply_good_num.setTextColor(context.getResources().getColor(R.color.text38));
        }
        // Negative counts are clamped before formatting, so good = -1 shows as 0.
        customViewHolder.view_reply_good_num.setText(NumberUtil.getReadNum(reply.getGood() < 0 ? 0 : reply.getGood()));
        //更新点赞逻辑
        customViewHolder.view_reply_good_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-out user is sent to login instead of liking.
                if (LoginUtil.isNotLogin(context)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    MenuUtil.goodReply(context, customViewHolder.view_reply_good, customViewHolder.view_reply_good_num, reply, 0, 0, new MenuUtil.GoodListener() {
                        @Override
                        public void success(boolean isCheck) {
                            // The new like state is stored on the reply so later rebinds show it,
                            // then an event is posted so other listeners can sync the same reply.
                            reply.setCheckGood(isCheck);
                            //通知其他广播
                            EventUtil.getInstance().replyItemAdapterEventClick(reply, hashCode());
                        }
                    });
                }
            }
        });
        // The chat icon uses the same ReplyItemEvent.click as tapping the message.
        customViewHolder.view_reply_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyItemEvent != null) {
                    replyItemEvent.click(reply);
                }
            }
        });
    }

    /**
     * Pins a reply by posting its mid and id. On success the host reloads and the local flag
     * becomes 1; a RESULT_ENOUGH_ERROR code instead shows the reply_top_exits_alert toast.
     */
    public void setTop(final ClubReply reply) {
        Map<String, String> map = new HashMap<>();
        map.put("mid", StringUtil.getValue(reply.getMid()));
        map.put("id", StringUtil.getValue(reply.getId()));
        MyHttpUtil.post(context, URLConfig.URL_CLUB_REPLY_TOP, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String body) {
                JSONUtil.Result data = JSONUtil.getResult(body);
                if (data.success) {
                    if (replyItemEvent != null) {
                        replyItemEvent.reload();
                    }
                    reply.setIsTop(1);
                    AlertUtil.toast(context, R.string.successfully);
                }
                if (ResponseState.RESULT_ENOUGH_ERROR.code.equals(data.code)) {
                    AlertUtil.toast(context, R.string.reply_top_exits_alert);
                }
            }

            @Override
            public void fail(String body) {

            }
        });
    }

    /**
     * Unpins a reply by posting the same two fields; on success the host reloads and the local
     * flag is reset to 0.
     */
    public void setUnTop(final ClubReply reply) {
        Map<String, String> map = new HashMap<>();
        map.put("id", StringUtil.getValue(reply.getId()));
        map.put("mid", StringUtil.getValue(reply.getMid()));
        MyHttpUtil.post(context, URLConfig.URL_CLUB_REPLY_UN_TOP, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String body) {
                JSONUtil.Result data = JSONUtil.getResult(body);
                if (data.success) {
                    if (replyItemEvent != null) {
                        replyItemEvent.reload();
                    }
                    reply.setIsTop(0);
                    AlertUtil.toast(context, R.string.successfully);
                }
            }

            @Override
            public void fail(String body) {

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_DATA inflates a reply row; every other type, which here means the position + 1
        // values of ad entries, inflates the native-ad container.
        if (viewType == TYPE_DATA) {
            return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_message_view_reply, parent, false));
        } else {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad_layout, parent, false));
        }
    }

    /**
     * 数据交互
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView view_reply_icon;
        ImageView view_reply_icon_border;
        TextView view_reply_nikename;
        TextView view_reply_createTime;
        TextView view_reply_good_num;
        TextView view_item_message;
        ImageView view_reply_good;
        LinearLayout view_reply_good_layout;
        TextView view_item_chatnum;
        LinearLayout view_item_layout;
        TextView view_reply_author;
        RecyclerView view_item_chat;
        RecyclerView view_item_image;
        ImageView view_item_imageview;
        RelativeLayout view_item_imageview_layout;
        ImageView view_reply_chat;
        LinearLayout view_item_chatnum_layout;
        ImageView view_reply_select;
        ImageView view_reply_font_author;
        ImageView view_reply_top;
        ImageView view_reply_menu_top;
        ImageView view_reply_vip;
        LinearLayout view_reply_top_layout;

        public CustomViewHolder(View view) {
            super(view);
            this.view_reply_icon = view.findViewById(R.id.view_reply_icon);
            this.view_reply_icon_border = view.findViewById(R.id.view_reply_icon_border);
            this.view_reply_nikename = view.findViewById(R.id.view_reply_nikename);
            this.view_reply_createTime = view.findViewById(R.id.view_reply_createTime);
            this.view_reply_good_num = view.findViewById(R.id.view_reply_good_num);
            this.view_item_message = view.findViewById(R.id.view_item_message);
            this.view_reply_good = view.findViewById(R.id.view_reply_good);
            this.view_reply_good_layout = view.findViewById(R.id.view_reply_good_layout);
            this.view_item_chatnum = view.findViewById(R.id.view_item_chatnum);
            this.view_item_layout = view.findViewById(R.id.view_item_layout);
            this.view_reply_author = view.findViewById(R.id.view_reply_author);
            this.view_item_chat = view.findViewById(R.id.view_item_chat);
            this.view_item_image = view.findViewById(R.id.view_item_image);
            this.view_item_imageview = view.findViewById(R.id.view_item_imageview);
            this.view_item_imageview_layout = view.findViewById(R.id.view_item_imageview_layout);
            this.view_reply_chat = view.findViewById(R.id.view_reply_chat);
            this.view_item_chatnum_layout = view.findViewById(R.id.view_item_chatnum_layout);
            this.view_reply_select = view.findViewById(R.id.view_reply_select);
            this.view_reply_font_author = view.findViewById(R.id.view_reply_font_author);
            this.view_reply_top = view.findViewById(R.id.view_reply_top);
            this.view_reply_menu_top = view.findViewById(R.id.view_reply_menu_top);
            this.view_reply_vip = view.findViewById(R.id.view_reply_vip);
            this.view_reply_top_layout = view.findViewById(R.id.view_reply_top_layout);
        }
    }

    /**
     * Holds only the container into which the ad utility renders an ad.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        ViewGroup item_naitve_ad_layout;

        public AdViewHolder(View view) {
            super(view);
            item_naitve_ad_layout = view.findViewById(R.id.item_naitve_ad_layout);
        }
    }

    /**
     * Host callbacks: click fires when the message or chat icon of a reply is tapped, and reload
     * fires after a pin or unpin succeeds.
     */
    public interface ReplyItemEvent {
        public void click(ClubReply reply);

        public void reload();
    }
}
