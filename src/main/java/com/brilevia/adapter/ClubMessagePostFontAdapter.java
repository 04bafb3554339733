/*
 * Shows the selected fonts as rows of names, each with an optional delete button. Deleting removes
 * the font from the caller's list, redraws all rows and tells the EventUtil font-delete listener
 * which index was removed. Tapping a row passes the font and its index to ItemClick. Whether
 * delete is offered is fixed for each adapter when it is constructed.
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

import com.brilevia.bean.ClubFont;
import com.bribero.activity.R;
import com.bribero.util.EventUtil;

import java.util.List;

public class ClubMessagePostFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ClubFont> list;
    private Activity context;
    /**
     * Defaults to true, so the three-argument constructor shows delete buttons.
     */
    private boolean isShowDelete = true;
    /**
     * Optional; when it is null, row taps do nothing.
     */
    private ItemClick itemClick;

    public interface ItemClick {
        public void click(ClubFont font, int postion);
    }

    public ClubMessagePostFontAdapter(Activity context, List<ClubFont> list, ItemClick itemClick) {
        this.list = list;
        this.context = context;
        this.itemClick = itemClick;
    }

    public ClubMessagePostFontAdapter(Activity context, List<ClubFont> list, boolean isShowDelete, ItemClick itemClick) {
        this.list = list;
        this.context = context;
        this.isShowDelete = isShowDelete;
        this.itemClick = itemClick;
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
        final ClubFont font = this.list.get(position);
        customViewHolder.item_club_font_name.setText(font.getName());
        // The list is the caller's own object, so a removal made here is visible to whoever passed
        // it in.
        if (isShowDelete) {
            customViewHolder.item_club_font_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.remove(position);
                    // A full refresh rebinds every remaining row so that each listener captures
                    // its new position. For example, removing index 1 of three fonts makes the
                    // font at old index 2 bind as 1.
                    notifyDataSetChanged();
                    // The listener receives the removed index so it can drop the matching entry
                    // from its own data.
                    if (EventUtil.getInstance().clubMessageFontDeleteEvent != null)
                        EventUtil.getInstance().clubMessageFontDeleteEvent.remove(position);
                }
            });
        } else
            customViewHolder.item_club_font_delete.setVisibility(View.GONE);
        // Row taps report the font and the position captured when the row was bound.
        customViewHolder.item_club_font_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null)
                    itemClick.click(font, position);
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
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_font, parent, false));
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView item_club_font_name;
        ImageView item_club_font_delete;
        LinearLayout item_club_font_layout;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            item_club_font_name = itemView.findViewById(R.id.item_club_font_name);
            item_club_font_delete = itemView.findViewById(R.id.item_club_font_delete);
            item_club_font_layout = itemView.findViewById(R.id.item_club_font_layout);
        }
    }
}
