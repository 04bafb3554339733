/*
 * Lists crop-ratio choices, each with a label and an icon, and highlights one at a time. The
 * adapter remembers the image view of the last tapped item and that item's normal icon. A tap
 * restores the previous item, swaps in the selected icon and reports the position, while clear()
 * undoes the highlight without reporting anything.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.xinlan.imageeditlibrary.editimage.model.RatioItem;

import java.util.List;

public class CropItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnClickListener onClickListener;

    public List<RatioItem> list;
    private Context context;
    /**
     * Image view now showing a selected icon, or null when none is highlighted.
     */
    private ImageView currentImageView;
    /**
     * Normal icon resource to put back on currentImageView when the selection moves or is cleared.
     */
    private int beforeImage;

    public CropItemAdapter(Context context, List<RatioItem> list, OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void click(int position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_crop_item, viewGroup, false);
        holder = new ImageHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ImageHolder imageHoler = (ImageHolder) holder;
        final RatioItem ratio = list.get(position);
        imageHoler.item_crop_text.setText(ratio.getText());
        imageHoler.item_crop_image.setImageResource(ratio.getImage());
        // A recycled holder that held the highlight has just been given its plain icon above, so
        // tracking is dropped rather than restored; restoring would overwrite the new item's icon.
        if (imageHoler.item_crop_image == currentImageView) {
            currentImageView = null;
            beforeImage = 0;
        }
        imageHoler.item_crop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, the tap changes no highlight either.
                if (onClickListener != null) {
                    if(currentImageView != null){
                        // The old icon is restored before the new highlight is set, so tapping the
                        // same item again still ends with it highlighted.
                        currentImageView.setImageResource(beforeImage);
                    }
                    imageHoler.item_crop_image.setImageResource(ratio.getImageSelect());
                    currentImageView = imageHoler.item_crop_image;
                    beforeImage = ratio.getImage();
                    onClickListener.click(position);
                }
            }
        });
    }

    //清空
    public void clear(){
        // Does nothing when no item is highlighted.
        if(currentImageView != null){
            currentImageView.setImageResource(beforeImage);
            currentImageView = null;
            beforeImage = 0;
        }
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView item_crop_image;
        public TextView item_crop_text;
        LinearLayout item_crop_layout;
        public ImageHolder(View v) {
            super(v);
            item_crop_image = v.findViewById(R.id.item_crop_image);
            item_crop_text = v.findViewById(R.id.item_crop_text);
            item_crop_layout = v.findViewById(R.id.item_crop_layout);
        }
    }
}
