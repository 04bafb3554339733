/*
 * Renders a list of ClubMessageBg entries as tappable background tiles and passes the tapped entry
 * back through the ItemClick callback given to the constructor. onCreateViewHolder inflates
 * item_club_message_bg into a CustomViewHolder. onBindViewHolder then draws the entry's URL as the
 * tile background through ImageUtil and hides the lock icon and the price row. The adapter stores
 * the caller's list reference, so edits to that list appear once the caller notifies the adapter.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.ClubMessageBg;
import com.bribero.util.ImageUtil;

import java.util.List;

public class ClubMessageBgPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    // 数据集合
    private List<ClubMessageBg> list;
    private Activity context;
    /**
     * Receives the tapped entry; when null, taps on a tile do nothing.
     */
    private ItemClick itemClick;

    public ClubMessageBgPostAdapter(Activity context, List<ClubMessageBg> list,ItemClick itemClick) {
        this.list = list;
        this.context = context;
        this.itemClick = itemClick;
    }

    /**
     * 获取数据条数
     *
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        if(list!=null){
            return list.size();
        }
        return 0;
    }

    /**
     * 绑定数据
     *
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ClubMessageBgPostAdapter.CustomViewHolder viewHolder = (ClubMessageBgPostAdapter.CustomViewHolder) holder;
        final ClubMessageBg messageBg = list.get(position);
        ImageUtil.setMessageBg(context, messageBg.getUrl(), viewHolder.item_message_bg_title_layout);
        // The lock icon and price row are set to GONE on every bind, so no tile in this adapter
        // shows them.
        viewHolder.item_message_bg_lock.setVisibility(View.GONE);
        viewHolder.item_message_price_layout.setVisibility(View.GONE);
        // The listener captures this bind's messageBg, so a tap reports the entry the holder was
        // last bound to.
        viewHolder.item_message_bg_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClick!=null){
                    itemClick.click(messageBg);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClubMessageBgPostAdapter.CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_message_bg, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, and RecyclerView pools holders by type, so a holder
        // is reused only for the same position: the holder made for row 3 is never used for row 4.
        return position;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_message_bg_layout;
        LinearLayout item_message_price_layout;
        ImageView item_message_bg_lock;
        TextView item_message_bg_price;
        RelativeLayout item_message_bg_title_layout;
        public CustomViewHolder(View view) {
            super(view);
            item_message_bg_layout = view.findViewById(R.id.item_message_bg_layout);
            item_message_price_layout = view.findViewById(R.id.item_message_price_layout);
            item_message_bg_lock = view.findViewById(R.id.item_message_bg_lock);
            item_message_bg_price = view.findViewById(R.id.item_message_bg_price);
            item_message_bg_title_layout = view.findViewById(R.id.item_message_bg_title_layout);
        }
    }
    /**
     * Tap callback; click receives the ClubMessageBg bound to the tapped tile.
     */
    public interface ItemClick{
        public void click(ClubMessageBg messageBg);
    }
}
