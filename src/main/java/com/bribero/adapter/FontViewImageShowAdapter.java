/*
 * Shows a grid of image posts mixed with ad slots from one list: ImageShow entries become image
 * cards, and any other entry is an ad slot. Cards show the title and an image loaded through
 * ImageShowUtil, and a tap opens ImageShowViewActivity with the post id. When showDelete is set, a
 * delete button hands the post and position to the DeleteEvent. Ad slots are bound only when
 * AdManager.isShow allows the adLocation passed in.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.activity.imageshow.ImageShowViewActivity;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.ad.AdManager;
import com.bribero.bean.ImageShow;
import com.bribero.enums.AdLocation;
import com.bribero.util.ImageShowUtil;

import java.util.List;

public class FontViewImageShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Object> list;

    private Activity context;

    /**
     * When false, each card's delete button is hidden.
     */
    private boolean showDelete = false;

    /**
     * May be null, as the three-argument constructor passes; delete then does nothing.
     */
    private DeleteEvent deleteEvent;

    /**
     * Only decides whether ads are shown; the ad request itself names
     * AD_ADSCOPE_NATIVE_IMAGESHOW_V.
     */
    private AdLocation adLocation;

    static final int TYPE_DATA = 0;

    static final int TYPE_AD = 1;

    private int width;

    /**
     * The raw List is stored as List<Object>, so it may hold ImageShow entries and ad objects
     * together.
     */
    public FontViewImageShowAdapter(Activity context, List list, boolean showDelete, DeleteEvent deleteEvent, AdLocation adLocation) {
        this.list = list;
        this.context = context;
        this.showDelete = showDelete;
        this.deleteEvent = deleteEvent;
        this.adLocation = adLocation;
    }

    /**
     * Creates the adapter with no delete button and no delete handler.
     */
    public FontViewImageShowAdapter(Activity activity, List list, AdLocation adLocation) {
        this(activity, list, false, null, adLocation);
    }


    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position) instanceof ImageShow) {
            return TYPE_DATA;
        }
        // Each non-ImageShow entry gets type position plus one, which is always at least 1 and
        // unique per position: an ad at position 6 gets type 7, which onCreateViewHolder maps to
        // the ad layout.
        return position + 1;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CustomViewHolder) {
            final CustomViewHolder holder1 = (CustomViewHolder) holder;
            final ImageShow imageShow = (ImageShow) list.get(position);
            holder1.imageshow_item_title.setText(imageShow.getTitle());
            // The button's visibility is set on every bind in both branches, because a reused
            // holder may still carry the other state.
            if (showDelete) {
                holder1.imageshow_item_delete.setVisibility(View.VISIBLE);
                holder1.imageshow_item_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The post and the position captured at this bind go to the handler; the
                        // adapter itself does not remove the item.
                        delete(imageShow, position);
                    }
                });
            } else {
                holder1.imageshow_item_delete.setVisibility(View.GONE);
            }
            // A fixed "@!icon" suffix is appended to the post's dir before loading.
            ImageShowUtil.getInstance().showStaggeredImage(context, holder1.imageshow_item_image, imageShow.getDir() + "@!icon");
            holder1.imageshow_item_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The id is passed as a String under "screenshotId".
                    intent.putExtra("screenshotId", String.valueOf(imageShow.getId()));
                    intent.setClass(context, ImageShowViewActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (AdManager.isShow(context, adLocation)) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            AdInfoViewBiddingUtil.showAd(context, list, position, adViewHolder.item_naitve_ad_layout, AdLocation.AD_ADSCOPE_NATIVE_IMAGESHOW_V);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imageshow_staggered, parent, false);
            return new CustomViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad_layout, parent, false);
            return new AdViewHolder(view);
        }
    }


    class AdViewHolder extends RecyclerView.ViewHolder {

        ViewGroup item_naitve_ad_layout;

        public AdViewHolder(View view) {
            super(view);
            item_naitve_ad_layout = view.findViewById(R.id.item_naitve_ad_layout);
        }
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {

        ImageView imageshow_item_image;

        TextView imageshow_item_title;

        Button imageshow_item_delete;

        CardView imageshow_item_layout;

        public CustomViewHolder(View view) {
            super(view);
            imageshow_item_image = view.findViewById(R.id.imageshow_item_image);
            imageshow_item_title = view.findViewById(R.id.imageshow_item_title);
            imageshow_item_delete = view.findViewById(R.id.imageshow_item_delete);
            imageshow_item_layout = view.findViewById(R.id.imageshow_item_layout);
        }
    }

    /**
     * Forwards to the handler only when one is set; nothing in the list changes here.
     */
    public void delete(ImageShow imageShow, int pos) {
        if (deleteEvent != null) {
            deleteEvent.delete(imageShow, pos);
        }
    }

    /**
     * Implemented by the host to remove a post; it receives the post and the position it had at
     * bind time.
     */
    public interface DeleteEvent {

        void delete(ImageShow imageShow, int pos);
    }


}
