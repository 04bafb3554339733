/*
 * Shows a list of Mainad images, each loaded from its URL by Glide with rounded corners. Tapping
 * an image opens its font through FontUtil.toView.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bribero.activity.R;
import com.bribero.bean.Mainad;
import com.bribero.util.FontUtil;

import java.util.List;

public class SanJiImageListAdapter extends RecyclerView.Adapter<SanJiImageListAdapter.CustomViewHolder> {

    private Activity context;

    private List<Mainad> list;

    /**
     * The raw List is stored unchecked as List<Mainad>. Every element must be a Mainad, or
     * onBindViewHolder fails when it reads that element.
     */
    public SanJiImageListAdapter(List list, Activity context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public SanJiImageListAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sanji_image_list, viewGroup, false);
        return new SanJiImageListAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SanJiImageListAdapter.CustomViewHolder viewHolder, int position) {
        final Mainad mainad = list.get(position);
        // RoundedCorners takes its radius in pixels, so corners are 50 px whatever the screen
        // density.
        RequestOptions options = new RequestOptions()
                .bitmapTransform(new RoundedCorners(50)
        );
        Glide.with(context).load(mainad.getHttpUrl()).apply(options).into(viewHolder.item_sanji_image);
        viewHolder.item_sanji_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The font comes from the bound Mainad itself, so each image opens the font it was
                // bound with.
                FontUtil.toView(context, mainad.getFont(), viewHolder.item_sanji_image);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        ImageView item_sanji_image;

        public CustomViewHolder(View view) {
            super(view);
            item_sanji_image = (ImageView) view.findViewById(R.id.item_sanji_image);
        }
    }
}
