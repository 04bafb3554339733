/*
 * Shows one small preview of the same source image per filter name, with the name as caption and
 * the position as the filter number. A source path starting with "http" is downloaded through
 * Glide before sampling; otherwise the local file is sampled during binding. Position 0 shows the
 * unfiltered sample, and any later position passes it through PhotoProcessing.filterPhoto with
 * that position. A tap on the preview reports the position to the listener.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bribero.activity.R;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;

import java.io.File;

//滤镜适配器，编辑作品详情适配器
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnClickListener onClickListener;

    /**
     * Captions that also set the row count; each index equals its filter number.
     */
    public String[] filters;
    private Context context;
    /**
     * Source image, either a URL starting with "http" or a local file path.
     */
    private String path;

    public FilterAdapter(Context context, String path, String[] filters, OnClickListener onClickListener) {
        this.context = context;
        this.filters = filters;
        this.path = path;
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void click(int position);
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_filter_item, viewGroup, false);
        holder = new ImageHolder(view);
        return holder;
    }

    /**
     * Affects only rows bound afterwards; rows already on screen keep their old previews until
     * rebound.
     */
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ImageHolder imageHoler = (ImageHolder) holder;
        String filter = filters[position];
        imageHoler.item_filter_text.setText(filter);
        // Any path starting with "http", including "https", takes the download branch.
        if(path.startsWith("http")){
            Glide.with(context).download(path).into(new SimpleTarget<File>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                }

                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    // The download finishes later, so a holder that has since been recycled for
                    // another position, or removed, is skipped instead of showing this preview.
                    if (imageHoler.getAdapterPosition() != position) {
                        return;
                    }
                    // Sampled through BitmapUtils.getSampledBitmap with 100 and 100 passed as the
                    // size arguments.
                    Bitmap bitmap = BitmapUtils.getSampledBitmap(resource.getPath(), 100, 100);
                    if (position > 0) {
                        imageHoler.item_filter_image.setImageBitmap(PhotoProcessing.filterPhoto(bitmap, position));
                    } else {
                        imageHoler.item_filter_image.setImageBitmap(bitmap);
                    }
                }
            });
        }else{
            // Runs synchronously during binding, so each bind of a local file decodes and filters
            // it again.
            Bitmap bitmap = BitmapUtils.getSampledBitmap(path, 100, 100);
            if (position > 0) {
                imageHoler.item_filter_image.setImageBitmap(PhotoProcessing.filterPhoto(bitmap, position));
            } else {
                imageHoler.item_filter_image.setImageBitmap(bitmap);
            }
        }
        imageHoler.item_filter_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.click(position);
                }
            }
        });
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView item_filter_image;
        public TextView item_filter_text;
        public ImageHolder(View v) {
            super(v);
            item_filter_image = v.findViewById(R.id.item_filter_image);
            item_filter_text = v.findViewById(R.id.item_filter_text);
        }
    }
}
