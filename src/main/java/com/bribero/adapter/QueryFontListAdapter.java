/*
 * Binds a mixed list in which Font entries render as font preview cards and any other entry
 * renders as a native ad slot. getItemViewType separates the two kinds, and onCreateViewHolder
 * inflates item_font_list for type 0 and the ad layout for every other type. onBindViewHolder then
 * fills the card, or hands the ad slot to AdInfoViewBiddingUtil with the query-page ad location.
 * The context passed in must be an Activity, because binding and click handling cast it.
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

public class QueryFontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Holds Font objects interleaved with ad entries. The whole list goes to
     * AdInfoViewBiddingUtil.showAd together with the row position.
     */
    private List<Object> list;

    private Context context;

    static final int TYPE_DATA = 0;

    static final int TYPE_AD = 1;

    private int adWidth;

    public QueryFontListAdapter(Context context, List<Object> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A non-Font entry gets position + 1 as its type, which is always at least 1, so every ad
        // row has its own type and onCreateViewHolder maps it to the ad holder. For example, an ad
        // at position 3 has type 4.
        if (list.get(position) instanceof Font) {
            return TYPE_DATA;
        } else {
            return position + 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CustomViewHolder) {
            CustomViewHolder viewHolder = (CustomViewHolder) holder;
            final Font font = (Font)list.get(position);
            FontUtil.setIconTTF(font,viewHolder.item_welcome_font);
            // Names longer than 7 characters drop to 20 sp. An 8-character name gets 20 sp and a
            // 7-character one keeps 22 sp.
            if(font.getName().length() > 7){
                StringUtil.setSpSize(20 , viewHolder.item_welcome_font);
            }else{
                StringUtil.setSpSize(22 , viewHolder.item_welcome_font);
            }

            // The same name goes into both views: item_welcome_font is the preview given to
            // setIconTTF, and item_welcome_font_name is the label.
            viewHolder.item_welcome_font.setText(font.getName());
            viewHolder.item_welcome_font_name.setText(font.getName());
            FontUtil.setBgImage((Activity) context, viewHolder.item_welcome_font_bg);
            viewHolder.item_welcome_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping the card hands the font and the tapped layout to FontUtil.toView.
                    FontUtil.toView((Activity) context, font , viewHolder.item_welcome_layout);
                }
            });
        } else {
            // Any holder that is not a CustomViewHolder is an AdViewHolder, matching
            // onCreateViewHolder's split on type 0.
            AdViewHolder viewHolder = (AdViewHolder) holder;
            AdInfoViewBiddingUtil.showAd((Activity) context, list, position, viewHolder.item_naitve_ad_layout, AdLocation.AD_ADMOB_QUERY_XXL);
        }
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only type 0 inflates a font card. Every other type, meaning each position + 1 value from
        // getItemViewType, gets the native ad layout.
        if (viewType == TYPE_DATA) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_font_list, viewGroup, false);
            return new QueryFontListAdapter.CustomViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_native_ad_layout, viewGroup, false);
            return new QueryFontListAdapter.AdViewHolder(view);
        }

    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView item_welcome_font_name;

        TextView item_welcome_font;

        ImageView item_welcome_font_bg;

        LinearLayout item_welcome_layout;

        public CustomViewHolder(View view) {
            super(view);
            item_welcome_font = (TextView) view.findViewById(R.id.item_welcome_font);
            item_welcome_font_name = (TextView) view.findViewById(R.id.item_welcome_font_name);
            item_welcome_font_bg = (ImageView) view.findViewById(R.id.item_welcome_font_bg);
            item_welcome_layout = (LinearLayout) view.findViewById(R.id.item_welcome_layout);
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
