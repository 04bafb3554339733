/*
 * Lists the user's own club topics, one row each, showing name, remark, participant count,
 * creation time, an online or offline label, a recommendation badge and a cover image. The topic's
 * state drives both the label and whether tapping the row opens the topic's message list. The edit
 * button opens the topic editor with the whole topic object. If the topic already has an update
 * time, the button only shows a toast instead.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.activity.ClubTopicAddActivity;
import com.brilevia.activity.ClubTopicMessageListActivity;
import com.brilevia.bean.ClubTopic;
import com.bribero.activity.R;
import com.bribero.enums.CommonState;
import com.bribero.util.AlertUtil;
import com.bribero.util.DateUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;

import java.util.List;

public class ClubMyTopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Button currentBtn;
    private int type;
    private List<ClubTopic> list;
    private Activity context;
    
    /**
     * The list is kept by reference, so changes made by the caller show up once the adapter is
     * notified. A null list counts as empty in getItemCount.
     */
    public ClubMyTopicListAdapter(Activity context, List<ClubTopic> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        // Entries are used without a null check, so every element of the list must be non-null.
        final ClubTopic topic =  list.get(i);
        customViewHolder.item_my_topic_name.setText(topic.getName());
        customViewHolder.item_my_topic_remark.setText(topic.getRemark());
        // The count is formatted by NumberUtil.getReadNum and a fixed suffix is appended to it.
        customViewHolder.item_my_topic_amount.setText(NumberUtil.getReadNum(Integer.valueOf(topic.getAmount()))+"参与");
        // Creation time is formatted by DateUtil for display.
        customViewHolder.item_my_topic_time.setText(DateUtil.getStrYMD_HM(topic.getCreateTime()));
        
        // CommonState.NORMAL decides the online or offline label. Both branches set text and color
        // because holders are reused.
        if(CommonState.NORMAL.state==topic.getState()){
            customViewHolder.item_my_topic_state.setText("已上线");
            customViewHolder.item_my_topic_state.setTextColor(context.getResources().getColor(R.color.audit_success));
        }else{
            customViewHolder.item_my_topic_state.setText("已下线");
            customViewHolder.item_my_topic_state.setTextColor(context.getResources().getColor(R.color.audit_error));
        }
        
        customViewHolder.item_my_topic_layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Navigation checks CommonState.NORMAL, as the label does. Taps on other states do
                // nothing.
                if(CommonState.NORMAL.state==topic.getState()){
                    Intent intent = new Intent(context, ClubTopicMessageListActivity.class);
                    // The message list screen receives the topic id under the key "id".
                    intent.putExtra("id", topic.getId());
                    context.startActivity(intent);
                }
            }
        });
        
        // The badge shows only when getRecomment equals CommonState.SUCCESS.state. The GONE branch
        // clears a badge left over on a recycled holder.
        if(CommonState.SUCCESS.state==topic.getRecomment()){
            customViewHolder.item_my_topic_recomment.setVisibility(View.VISIBLE);
        }else{
            customViewHolder.item_my_topic_recomment.setVisibility(View.GONE);
        }
     // 话题图片显示
        if(StringUtil.isNotEmpty(topic.getBgUrl())){
            ImageShowUtil.getInstance().show(context, customViewHolder.item_my_topic_icon, topic.getBgUrl());
            customViewHolder.item_my_topic_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else{
            customViewHolder.item_my_topic_icon.setImageResource(R.drawable.ic_topic_item);
            customViewHolder.item_my_topic_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        customViewHolder.item_my_topic_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A topic with any update time cannot be edited again, so only topics whose update
                // time is null reach the editor.
                if(topic.getUpdateTime() != null){
                    AlertUtil.toast(context, R.string.post_topic_update_alert);
                    return;
                }
                Intent intent = new Intent(context,ClubTopicAddActivity.class);
                // The editor receives the whole topic under the "topic" key rather than just its
                // id.
                intent.putExtra("topic", topic);
                context.startActivity(intent);
            }
        });
        
    }
    
    /**
     * Views of one item_my_topic_list row, found once per holder so each bind reuses them.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        
        TextView item_my_topic_name;
        TextView item_my_topic_remark;  
        TextView item_my_topic_amount;
        TextView item_my_topic_time;
        TextView item_my_topic_state;
        LinearLayout item_my_topic_layout;
        ImageView item_my_topic_icon;
        ImageView item_my_topic_recomment;
        ImageView item_my_topic_edit;

        public CustomViewHolder(View view) {
            super(view);
            item_my_topic_name = (TextView) view.findViewById(R.id.item_my_topic_name);
            item_my_topic_remark = (TextView)view.findViewById(R.id.item_my_topic_remark);  
            item_my_topic_amount = (TextView) view.findViewById(R.id.item_my_topic_amount);
            item_my_topic_time = (TextView) view.findViewById(R.id.item_my_topic_time);
            item_my_topic_state = (TextView) view.findViewById(R.id.item_my_topic_state);
            item_my_topic_layout = (LinearLayout) view.findViewById(R.id.item_my_topic_layout);
            item_my_topic_icon = (ImageView) view.findViewById(R.id.item_my_topic_icon);
            item_my_topic_recomment = (ImageView) view.findViewById(R.id.item_my_topic_recomment);
            item_my_topic_edit = (ImageView) view.findViewById(R.id.item_my_topic_edit);
        }
    }

    /**
     * One layout serves all rows, and the view type argument is not read.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,  int arg1) {
        
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_topic_list, parent, false));
    }

}
