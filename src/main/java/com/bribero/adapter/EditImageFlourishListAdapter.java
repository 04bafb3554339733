/*
 * Shows flourish icons in a RecyclerView, loading each icon image and passing the tapped Flourish
 * to the ItemClick callback. A second image marks every item whose type is not 1. Every view type
 * builds the same CustomViewHolder, so the cast in onBindViewHolder always holds.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.Flourish;
import com.bribero.util.ImageShowUtil;

import java.util.List;

public class EditImageFlourishListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;

    private List<Flourish> list;

    private Activity context;

    private ItemClick itemClick;

    /**
     * The list is held by reference, so the caller must notify the adapter after changing it.
     */
    public EditImageFlourishListAdapter(Activity context, List<Flourish> list, ItemClick itemClick) {
        this.list = list;
        this.context = context;
        this.itemClick = itemClick;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CustomViewHolder h = (CustomViewHolder) holder;
        final Flourish data = list.get(position);
        ImageShowUtil.getInstance().show(context, h.item_flourish_image, data.getIcon());
        // The listener sits on the icon image rather than the whole row, and it does nothing when
        // the callback is null.
        h.item_flourish_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClick != null) {
                    itemClick.click(data);
                }
            }
        });
        // Visibility is set in both branches because holders are recycled: type 1 hides the marker
        // and any other type shows it.
        if (data.getType() == 1) {
            h.item_flourish_type.setVisibility(View.GONE);
        } else {
            h.item_flourish_type.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imageedit_flourish_list, parent, false));
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {

        ImageView item_flourish_image;
        ImageView item_flourish_type;

        public CustomViewHolder(View view) {
            super(view);
            item_flourish_image = view.findViewById(R.id.item_flourish_image);
            item_flourish_type = view.findViewById(R.id.item_flourish_type);
        }
    }

    public interface ItemClick {
        void click(Flourish flourish);
    }
}
