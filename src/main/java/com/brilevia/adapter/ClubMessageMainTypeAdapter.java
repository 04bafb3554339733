/*
 * Lists message categories as rows showing each category's name and icon. A tap on a row reports
 * that row's category to the MessageTypeClick callback given at construction. Rows carry no
 * selection state, and each bind sets the text, icon and listener afresh.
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

public class ClubMessageMainTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ClubMessageType> list;
    private Activity context;
    private LinearLayout currentLayout;
    /**
     * May be null, in which case taps on rows are ignored.
     */
    private MessageTypeClick messageTypeClick;

    /**
     * Implemented by the owner of the list so it can react when a category is chosen.
     */
    public interface MessageTypeClick {
        public void click(ClubMessageType type);
    }

    /**
     * The raw List is expected to hold ClubMessageType items, because binding reads each element
     * through the typed field.
     */
    public ClubMessageMainTypeAdapter(Activity context, List list, MessageTypeClick messageTypeClick) {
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
        // Captured as final so the click listener reports the category this row was bound to.
        final ClubMessageType type = this.list.get(position);
        customViewHolder.item_message_post_type_name.setText(type.getName());
        ImageShowUtil.getInstance().show(this.context, customViewHolder.item_message_post_type_icon, type.getIcon());
        // Set on every bind so a recycled row drops the listener for the category it showed
        // before.
        customViewHolder.item_message_post_type_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_message_main_type, parent, false));
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView item_message_post_type_name;
        ImageView item_message_post_type_icon;
        LinearLayout item_message_post_type_layout;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            item_message_post_type_name = itemView.findViewById(R.id.item_message_post_type_name);
            item_message_post_type_icon = itemView.findViewById(R.id.item_message_post_type_icon);
            item_message_post_type_layout = itemView.findViewById(R.id.item_message_post_type_layout);
        }
    }
}
