/*
 * Shows a horizontal strip of images from a list of path strings, loading each through
 * ImageShowUtil. Tapping an image opens a preview built from the whole list, starting at the
 * tapped position. FontPreviewAdapter creates it with a list it later appends to and notifies
 * about, so the list object held here must not be swapped.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.util.ImageShowUtil;

import java.util.ArrayList;

public class FontRecommentImageShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<String> list;

    private Activity context;

    /**
     * 1 picks the regular image layout; any other value picks the big one.
     */
    private int type = 1;

    public FontRecommentImageShowAdapter(Activity context, ArrayList<String> list, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final CustomViewHolder holder1 = (CustomViewHolder) holder;
        final String imagePath = list.get(position);
        ImageShowUtil.getInstance().show(context, holder1.imageshow_item_image, imagePath);
        holder1.imageshow_item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives the preview the whole path list plus the tapped position, rather than only
                // the tapped path.
                ImageShowUtil.getInstance().showPreviewImageForBack(context, list, position, 0);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used; only type picks the layout.
        if (type == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font_recomment_imageshow_image, parent, false);
            return new CustomViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font_recomment_imageshow_image_big, parent, false);
            return new CustomViewHolder(view);
        }
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        ImageView imageshow_item_image;

        public CustomViewHolder(View view) {
            super(view);
            imageshow_item_image = view.findViewById(R.id.imageshow_item_image);
        }
    }


}
