/*
 * Feeds a RecyclerView from one list that mixes Font entries with other objects treated as ad
 * slots. getItemViewType sorts each position into the font type or a per-position ad type,
 * onCreateViewHolder inflates the matching row layout, and onBindViewHolder fills font rows
 * through FontUtil or hands ad rows to AdInfoViewBiddingUtil with the list and position. The
 * context given to a constructor is cast to Activity when binding, so it must be an Activity.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.bean.Font;
import com.bribero.enums.AdLocation;
import com.bribero.util.FontUtil;
import com.bribero.util.StringUtil;

import java.util.List;

public class FontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;

    private List<Object> list;

    private Context context;

    private int adWidth;

    private AdLocation adLocation;

    /**
     * Uses AdLocation.AD_ADMOB_FONT_LIST_XXL as the ad location when the caller gives none.
     */
    public FontListAdapter(List<Object> list, Context context) {
        this(list, context, AdLocation.AD_ADMOB_FONT_LIST_XXL);
    }

    public FontListAdapter(List<Object> list, Context context, AdLocation adLocation) {
        this.list = list;
        this.context = context;
        this.adLocation = adLocation;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a Font is taken as an ad slot.
        if (list.get(position) instanceof Font) {
            return TYPE_DATA;
        }
        // Ad slots get a view type of position plus one, so each is distinct and never 0: an ad at
        // position 4 gets type 5. onCreateViewHolder maps every non-zero type to the ad layout.
        return position + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder class, chosen in onCreateViewHolder from the view type, decides which branch
        // runs.
        if (holder instanceof CustomViewHolder) {
            final CustomViewHolder viewHolder = (CustomViewHolder) holder;
            final Font font = (Font) list.get(position);
            //设置ttf样式
            FontUtil.setIconTTF(font, viewHolder.item_welcome_font);
            // Names longer than seven characters use 20sp and others 22sp: "ABCDEFGH" (8
            // characters) gets 20sp, while "ABCDEFG" (7) gets 22sp.
            if (font.getName().length() > 7) {
                StringUtil.setSpSize(20, viewHolder.item_welcome_font);
            } else {
                StringUtil.setSpSize(22, viewHolder.item_welcome_font);
            }
            // item_welcome_font carries the typeface set above and shows the name as a sample,
            // while item_welcome_font_name shows the same text as a plain label.
            viewHolder.item_welcome_font.setText(font.getName());
            viewHolder.item_welcome_font_name.setText(font.getName());
            //设置背景
            FontUtil.setBgImage((Activity) context, viewHolder.item_welcome_font_bg);
            // The listener is replaced on each bind and captures this row's Font, passing the row
            // layout to FontUtil.toView.
            viewHolder.item_welcome_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FontUtil.toView((Activity) context, font, viewHolder.item_welcome_layout);
                }
            });
        } else {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // The ad utility receives the whole list and the position rather than a single entry,
            // and fills the ad container for adLocation.
            AdInfoViewBiddingUtil.showAd((Activity) context, list, position, adViewHolder.item_naitve_ad_layout, adLocation);
        }
    }


    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 0 inflates the font row; every other type, including each per-position ad
        // type, gets the ad row.
        if (viewType == TYPE_DATA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font_list, parent, false);
            return new CustomViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad_layout, parent, false);
            return new AdViewHolder(view);
        }
    }

    /**
     * Holds the font row's views, looked up once when the row is inflated.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView item_welcome_font;

        TextView item_welcome_font_name;

        ImageView item_welcome_font_bg;

        LinearLayout item_welcome_layout;

        public CustomViewHolder(View view) {
            super(view);
            item_welcome_font = view.findViewById(R.id.item_welcome_font);
            item_welcome_font_name = view.findViewById(R.id.item_welcome_font_name);
            item_welcome_font_bg = view.findViewById(R.id.item_welcome_font_bg);
            item_welcome_layout = view.findViewById(R.id.item_welcome_layout);
        }
    }


    class AdViewHolder extends RecyclerView.ViewHolder {


        ViewGroup item_naitve_ad_layout;

        public AdViewHolder(View view) {
            super(view);
            item_naitve_ad_layout = view.findViewById(R.id.item_naitve_ad_layout);
        }
    }


}
