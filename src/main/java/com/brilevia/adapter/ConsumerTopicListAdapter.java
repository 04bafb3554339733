/*
 * Lists club topics as rows showing name, remark, participant count and a cover image; tapping a
 * row opens that topic's message list, with the topic id passed as the "id" extra.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.activity.ClubTopicMessageListActivity;
import com.brilevia.bean.ClubTopic;
import com.bribero.activity.R;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;

import java.util.List;

public class ConsumerTopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private List<ClubTopic> list;
    private Button currentBtn;

    public ConsumerTopicListAdapter(Activity context, List<ClubTopic> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        final ClubTopic topic = list.get(position);
        customViewHolder.item_profile_topic_name.setText(topic.getName());
        customViewHolder.item_profile_topic_remark.setText(topic.getRemark());
        // Participant count goes through NumberUtil's display formatting before the "参与" suffix is
        // appended.
        customViewHolder.item_profile_topic_amount.setText(NumberUtil.getReadNum(topic.getAmount()) + "参与");
        customViewHolder.item_profile_topic_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClubTopicMessageListActivity.class);
                intent.putExtra("id", topic.getId());
                context.startActivity(intent);
            }
        });
        // Scale type is set in both branches because holders are recycled: a downloaded cover is
        // cropped to fill, and the bundled placeholder is fitted inside without cropping.
        if (StringUtil.isNotEmpty(topic.getBgUrl())) {
            ImageShowUtil.getInstance().show(context, customViewHolder.item_profile_topic_icon, topic.getBgUrl());
            customViewHolder.item_profile_topic_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            customViewHolder.item_profile_topic_icon.setImageResource(R.drawable.ic_topic_item);
            customViewHolder.item_profile_topic_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_topic_list, parent, false));
    }

    /**
     * Caches the five views of a topic row so binding does not repeat findViewById.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView item_profile_topic_name;
        TextView item_profile_topic_remark;
        TextView item_profile_topic_amount;
        RelativeLayout item_profile_topic_layout;
        ImageView item_profile_topic_icon;

        public CustomViewHolder(View view) {
            super(view);
            this.item_profile_topic_name = view.findViewById(R.id.item_profile_topic_name);
            this.item_profile_topic_remark = view.findViewById(R.id.item_profile_topic_remark);
            this.item_profile_topic_amount = view.findViewById(R.id.item_profile_topic_amount);
            this.item_profile_topic_layout = view.findViewById(R.id.item_profile_topic_layout);
            this.item_profile_topic_icon = view.findViewById(R.id.item_profile_topic_icon);
        }
    }

}
