/*
 * Lists message categories for a new post and keeps one of them highlighted as the chosen type.
 * selectedType records the chosen category, and currentLayout records the row view drawn as
 * selected. A tap clears the old row's background, highlights the tapped row, stores both values
 * and reports the category to MessageTypeClick. Binding recomputes each row's background from
 * selectedType, so a highlighted row that scrolls away and back keeps its look.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.bean.ClubMessageType;
import com.bribero.activity.R;
import com.bribero.util.ImageShowUtil;

import java.util.List;

public class ClubMessagePostTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ClubMessageType> list;
    private Activity context;
    /**
     * Holds the row view from the last tap and is null until the first tap. It and the type
     * it shows are public so callers can read or reset them.
     */
    public LinearLayout currentLayout;
    /**
     * Compared by reference during binding, so a caller that presets it must use the same object
     * held in the list. Null means no row is highlighted.
     */
    public ClubMessageType selectedType;
    private MessageTypeClick messageTypeClick;

    public interface MessageTypeClick {
        public void click(ClubMessageType type);
    }

    public ClubMessagePostTypeAdapter(Activity context, List list, MessageTypeClick messageTypeClick) {
        this.list = list;
        this.context = context;
        this.messageTypeClick = messageTypeClick;
    }

    @Override
    public int getItemCount() {
        if (list != null)
            return list.size();
        return 0;
    }

    /**
     * @param holder   视图重用
     * @param position view的下标
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        final ClubMessageType type = this.list.get(position);
        customViewHolder.item_message_post_type_name.setText(type.getName());
        ImageShowUtil.getInstance().show(this.context, customViewHolder.item_message_post_type_icon, type.getIcon());
        // Each bind sets one of the two backgrounds, so a recycled row never keeps the highlight
        // of the category it showed before. The matching row also becomes currentLayout, so the
        // next tap can clear its highlight.
        if (selectedType != null && selectedType == type) {
            currentLayout = customViewHolder.item_message_post_type_layout;
            customViewHolder.item_message_post_type_layout.setBackgroundResource(R.drawable.view_post_type_select_bg);
        } else {
            customViewHolder.item_message_post_type_layout.setBackgroundResource(R.drawable.view_post_type_bg);
        }
        customViewHolder.item_message_post_type_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消上一个选中项的背景
                if (currentLayout != null) {
                    currentLayout.setBackgroundResource(R.drawable.view_post_type_bg);
                }
                // Both values are stored before the callback runs, so the callback already reads
                // the new choice from them.
                currentLayout = customViewHolder.item_message_post_type_layout;
                selectedType = type;
                customViewHolder.item_message_post_type_layout.setBackgroundResource(R.drawable.view_post_type_select_bg);
                // The callback is optional; when it is null, the selection still changes but
                // nothing else is notified.
                if (messageTypeClick != null)
                    messageTypeClick.click(type);
            }
        });
    }

    /**
     * @param parent   父容器
     * @param viewType 视图的样式，用户不同的视图呈现方式
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_message_post_type, parent, false));
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView item_message_post_type_name;
        ImageView item_message_post_type_icon;
        /**
         * Public, unlike the other two views, so it can be reached from outside the adapter.
         */
        public LinearLayout item_message_post_type_layout;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            item_message_post_type_name = itemView.findViewById(R.id.item_message_post_type_name);
            item_message_post_type_icon = itemView.findViewById(R.id.item_message_post_type_icon);
            item_message_post_type_layout = itemView.findViewById(R.id.item_message_post_type_layout);
        }
    }
}
