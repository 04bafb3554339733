/*
 * Binds interaction notifications into rows. Each notification is a loosely typed Map, and its
 * values are read through StringUtil and NumberUtil converters rather than casts. A row shows an
 * avatar with a border, a nickname, an explanation built from a numeric type and a count, a
 * relative time, and optional remark and content text. The type code 1 to 5 drives three things
 * together: the explanation text and icon, where a tap on the content goes, and where a tap on the
 * whole row goes. Codes 1, 2 and 5 refer to a message sent as "mid"; codes 3 and 4 refer to a
 * reply whose id is also read from "mid" but sent as "rid".
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.activity.ClubMessageCollectActivity;
import com.brilevia.activity.ClubMessagePraiseActivity;
import com.brilevia.activity.ClubMessageViewActivity;
import com.brilevia.activity.ClubProfileActivity;
import com.brilevia.activity.ClubReplyPraiseActivity;
import com.brilevia.activity.ClubReplyViewActivity;
import com.bribero.activity.R;
import com.bribero.util.DateUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

/***
 * 消息通知适配器
 *
 */
public class NotifyInteractItemAdapter extends RecyclerView.Adapter<NotifyInteractItemAdapter.CustomViewHolder> {

    public static Date SYS_DATE = new Date();

    private Activity context;
    /**
     * Each map is read by the keys icon, borderUrl, nikename, cid, type, amount, createtime,
     * remark, content and mid.
     */
    private List<Map<String, Object>> list;

    public NotifyInteractItemAdapter(Activity context, List<Map<String, Object>> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (this.list != null) {
            return list.size();
        }
        return 0;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        LinearLayout notify_interact_item_layout;
        ImageView notify_interact_icon;
        ImageView notify_interact_icon_border;
        TextView notify_interact_nikename;
        TextView notify_interact_explan;
        TextView notify_interact_remark;
        TextView notify_interact_content;
        TextView notify_interact_time;
        ImageView notify_interact_type_icon;

        public CustomViewHolder(View itemView) {
            super(itemView);
            notify_interact_icon = (ImageView) itemView.findViewById(R.id.notify_interact_icon);
            notify_interact_icon_border = (ImageView) itemView.findViewById(R.id.notify_interact_icon_border);
            notify_interact_nikename = (TextView) itemView.findViewById(R.id.notify_interact_nikename);
            notify_interact_explan = (TextView) itemView.findViewById(R.id.notify_interact_explan);
            notify_interact_remark = (TextView) itemView.findViewById(R.id.notify_interact_remark);
            notify_interact_content = (TextView) itemView.findViewById(R.id.notify_interact_content);
            notify_interact_time = (TextView) itemView.findViewById(R.id.notify_interact_time);
            notify_interact_type_icon = (ImageView) itemView.findViewById(R.id.notify_interact_type_icon);
            notify_interact_item_layout=(LinearLayout) itemView.findViewById(R.id.notify_interact_item_layout);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notify_interact, viewGroup, false);
        CustomViewHolder customViewHolder = new CustomViewHolder(v);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        // The raw Map is final so the click listeners created below can capture it.
        final Map map = list.get(position);

        //头像
        ImageShowUtil.getInstance().show(context, holder.notify_interact_icon, StringUtil.getValue(map.get("icon")));
        //头像边框
        ImageShowUtil.getInstance().showBorder(context, holder.notify_interact_icon_border, StringUtil.getValue(map.get("borderUrl")));
        //昵称
        holder.notify_interact_nikename.setText(StringUtil.getValue(map.get("nikename")));
        //头像监听
        holder.notify_interact_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClubProfileActivity.class);
                // Tapping the avatar opens the sender's profile, with cid converted to a long.
                intent.putExtra("cid", NumberUtil.getLongValue(map.get("cid")));
                context.startActivity(intent);
            }
        });

        // type is final because both click listeners capture it and branch on the same value that
        // chose the explanation text.
        final int type = NumberUtil.getIntValue(map.get("type"));
        int amount = NumberUtil.getIntValue(map.get("amount"));
        StringBuilder sbExplan = new StringBuilder();
        // Types 1 to 5 each set a phrase and an icon. Likes (1, 3) use ic_notify_good, comments
        // and replies (2, 4) use ic_notify_message, and collects (5) use ic_notify_collect.
        switch (type) {
            case 1:
                // A count above one makes the text aggregated, so type 1 with amount 3 reads
                // "等3人赞了您的动态"; an amount of 1 or less gives the single-person phrase.
                if (amount > 1) {
                    sbExplan.append("等");
                    sbExplan.append(amount);
                    sbExplan.append("人赞了您的动态");
                } else {
                    sbExplan.append("赞了您的动态");
                }
                holder.notify_interact_type_icon.setImageResource(R.drawable.ic_notify_good);
                break;
            case 2:
                if (amount > 1) {
                    sbExplan.append("等");
                    sbExplan.append(amount);
                    sbExplan.append("人评论了您的动态");
                } else {
                    sbExplan.append("评论了您的动态");
                }
                holder.notify_interact_type_icon.setImageResource(R.drawable.ic_notify_message);
                break;
            case 3:
                if (amount > 1) {
                    sbExplan.append("等");
                    sbExplan.append(amount);
                    sbExplan.append("人赞了您的评论");
                } else {
                    sbExplan.append("赞了您的评论");
                }
                holder.notify_interact_type_icon.setImageResource(R.drawable.ic_notify_good);
                break;
            case 4:
                if (amount > 1) {
                    sbExplan.append("等");
                    sbExplan.append(amount);
                    sbExplan.append("人回复了您的评论");
                } else {
                    sbExplan.append("回复了您的评论");
                }
                holder.notify_interact_type_icon.setImageResource(R.drawable.ic_notify_message);
                break;
            case 5:
                if (amount > 1) {
                    sbExplan.append("等");
                    sbExplan.append(amount);
                    sbExplan.append("人收藏了您的动态");
                } else {
                    sbExplan.append("收藏了您的动态");
                }
                holder.notify_interact_type_icon.setImageResource(R.drawable.ic_notify_collect);
                break;
        }
        // Any type outside 1 to 5 leaves the explanation empty and does not touch the type icon.
        holder.notify_interact_explan.setText(sbExplan.toString());

        // The time is parsed and shown only when createtime contains a colon; otherwise the time
        // view is not set during this bind.
        if (StringUtil.getValue(map.get("createtime")).contains(":")) {
            // getCreateStr receives the current time in milliseconds together with the parsed
            // creation date, so the shown text is relative to now.
            holder.notify_interact_time.setText(DateUtil.getCreateStr(System.currentTimeMillis(), DateUtil.getDate(StringUtil.getValue(map.get("createtime")))));
        }

        // An empty remark hides its view. A non-empty one is shown, and getExpressionString writes
        // the rendered text straight into the TextView it is given. Content below follows the same
        // rule.
        if (StringUtil.isEmpty(map.get("remark"))) {
            holder.notify_interact_remark.setVisibility(View.GONE);
        } else {
            holder.notify_interact_remark.setVisibility(View.VISIBLE);
            StringUtil.getExpressionString(context, StringUtil.getValue(map.get("remark")), holder.notify_interact_remark);
        }
        if (StringUtil.isEmpty(map.get("content"))) {
            holder.notify_interact_content.setVisibility(View.GONE);
        } else {
            holder.notify_interact_content.setVisibility(View.VISIBLE);
            StringUtil.getExpressionString(context, StringUtil.getValue(map.get("content")), holder.notify_interact_content);
        }

        //评论内容监听
        holder.notify_interact_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the content opens the underlying item: a message view for types 1, 2 and
                // 5, or a reply view for types 3 and 4. Any other type ignores the tap.
                if (type == 1 || type == 2 || type == 5) {
                    Intent intent = new Intent();
                    intent.setClass(context, ClubMessageViewActivity.class);
                    intent.putExtra("mid", NumberUtil.getLongValue(map.get("mid")));
                    context.startActivity(intent);
                }
                if (type == 3 || type == 4) {
                    Intent intent = new Intent();
                    intent.setClass(context, ClubReplyViewActivity.class);
                    // The reply id comes from the "mid" entry of the map, even though it is sent
                    // as "rid".
                    intent.putExtra("rid", NumberUtil.getLongValue(map.get("mid")));
                    context.startActivity(intent);
                }
            }
        });

        //条目监听
        holder.notify_interact_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the whole row opens a type-specific list: praises of a message (1), the
                // message itself (2), praises of a reply (3), the reply itself (4), or collections
                // of a message (5).
                if (type == 1) {
                    Intent intent = new Intent();
                    intent.setClass(context, ClubMessagePraiseActivity.class);
                    intent.putExtra("mid", NumberUtil.getLongValue(map.get("mid")));
                    context.startActivity(intent);
                }
                if (type == 2) {
                    Intent intent = new Intent();
                    intent.setClass(context, ClubMessageViewActivity.class);
                    intent.putExtra("mid", NumberUtil.getLongValue(map.get("mid")));
                    context.startActivity(intent);
                }

                if (type == 3) {
                    Intent intent = new Intent();
                    intent.setClass(context, ClubReplyPraiseActivity.class);
                    intent.putExtra("rid", NumberUtil.getLongValue(map.get("mid")));
                    context.startActivity(intent);
                }
                if (type == 4) {
                    Intent intent = new Intent();
                    intent.setClass(context, ClubReplyViewActivity.class);
                    intent.putExtra("rid", NumberUtil.getLongValue(map.get("mid")));
                    context.startActivity(intent);
                }
                if (type == 5) {
                    Intent intent = new Intent();
                    intent.setClass(context, ClubMessageCollectActivity.class);
                    intent.putExtra("mid", NumberUtil.getLongValue(map.get("mid")));
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Uses the row's position as its stable id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so RecyclerView
        // reuses a holder only for the same position.
        return position;
    }

}
