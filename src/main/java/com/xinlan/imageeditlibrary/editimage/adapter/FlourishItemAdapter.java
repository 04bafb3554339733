/*
 * Lists flourish items, each showing a name and an image loaded from its URL, and reports taps
 * through ItemClick. Rows whose list entry is a Flourish use the item layout and report their
 * position. Any other entry, which for this list can only be null, gets a default card that
 * reports -1.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.Flourish;
import com.bribero.util.ImageShowUtil;

import java.util.List;

//贴纸适配器，编辑作品详情适配器
public class FlourishItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for rows holding a Flourish.
     */
    static final int TYPE_DATA = 0;
    /**
     * View type for null entries, which are shown as the default card.
     */
    static final int TYPE_DEFAULT = 1;
    private ItemClick itemClick;

    public List<Flourish> list;
    /**
     * Used only as the Activity passed to the image loader.
     */
    private Context context;

    public FlourishItemAdapter(Context context, List<Flourish> list, ItemClick itemClick) {
        this.context = context;
        this.list = list;
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        void click(int position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The list is typed to Flourish, so instanceof is false only for null; e.g. [null, a, b]
        // shows the default card first and two items after it.
        return list.get(position) instanceof Flourish ? TYPE_DATA : TYPE_DEFAULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_DATA) {
            return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_flourish_item, viewGroup, false));
        } else {
            return new DefaultHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_imageedit_flourish_default, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemHolder) {
            final ItemHolder holder1 = (ItemHolder) holder;
            Flourish flourish = list.get(position);
            holder1.item_flourish_text.setText(flourish.getName());
            // The cast needs an Activity passed as context; any other Context type throws
            // ClassCastException here.
            ImageShowUtil.getInstance().show((Activity) context, holder1.item_flourish_image, flourish.getUrl());
            holder1.item_flourish_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time.
                    itemClick.click(position);
                }
            });
        } else {
            DefaultHolder holder1 = (DefaultHolder) holder;
            holder1.item_flourish_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 marks the default card rather than a list index.
                    itemClick.click(-1);
                }
            });
        }
    }

    /**
     * Holder for the default card; it has nothing to bind, only a click target.
     */
    public class DefaultHolder extends RecyclerView.ViewHolder {
        public CardView item_flourish_layout;

        public DefaultHolder(View v) {
            super(v);
            item_flourish_layout = v.findViewById(R.id.item_flourish_layout);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView item_flourish_image;
        public TextView item_flourish_text;
        public CardView item_flourish_layout;

        public ItemHolder(View v) {
            super(v);
            item_flourish_image = v.findViewById(R.id.item_flourish_image);
            item_flourish_text = v.findViewById(R.id.item_flourish_text);
            item_flourish_layout = v.findViewById(R.id.item_flourish_layout);
        }
    }
}
