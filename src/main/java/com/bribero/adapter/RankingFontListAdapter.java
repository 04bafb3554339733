/*
 * Renders a ranking list in which Font entries become cards showing the font name, a preview and a
 * formatted count. Every other entry becomes a native ad slot filled by AdInfoViewBiddingUtil
 * under the ranking ad location. getItemViewType decides the row kind, onCreateViewHolder inflates
 * the matching layout and onBindViewHolder fills it. The Context given to the constructor must be
 * an Activity, because binding casts it. Unlike the query adapter, the constructor takes the list
 * first and the context second, and long names keep the layout's text size.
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
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;

import java.util.List;

public class RankingFontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed Font and ad entries; the whole list is passed to AdInfoViewBiddingUtil.showAd along
     * with the position.
     */
    private List<Object> list;

    private Context context;

    static final int TYPE_DATA = 0;

    static final int TYPE_AD = 1;

    public RankingFontListAdapter(List<Object> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A non-Font entry gets position + 1, which is always at least 1, so each ad row has a
        // distinct nonzero type. For example, an ad at position 5 has type 6.
        if (list.get(position) instanceof Font) {
            return TYPE_DATA;
        } else {
            return position + 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed in onCreateViewHolder from the view type, decides whether this
        // row is a font card or an ad.
        if (holder instanceof RankingFontListAdapter.CustomViewHolder) {
            RankingFontListAdapter.CustomViewHolder viewHolder = (RankingFontListAdapter.CustomViewHolder) holder;
            final Font font = (Font)list.get(position);
            FontUtil.setIconTTF(font,viewHolder.item_ranking_font);
            FontUtil.setBgImage((Activity) context, viewHolder.item_ranking_font_bg);
            viewHolder.item_ranking_font.setText(font.getName());
            viewHolder.item_ranking_font_name.setText(font.getName());
            // The count uses getNum() unless it is empty, in which case getDowncount() supplies
            // the value; either one is formatted by NumberUtil.getReadNum.
            viewHolder.item_ranking_font_num.setText(NumberUtil.getReadNum(StringUtil.isEmpty(font.getNum()) ? font.getDowncount() : font.getNum()));
            viewHolder.item_ranking_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row passes the font and the tapped layout to FontUtil.toView.
                    FontUtil.toView((Activity) context, font , viewHolder.item_ranking_layout);
                }
            });
        } else {
            RankingFontListAdapter.AdViewHolder viewHolder = (RankingFontListAdapter.AdViewHolder) holder;
            AdInfoViewBiddingUtil.showAd((Activity) context, list, position, viewHolder.item_naitve_ad_layout, AdLocation.AD_RANKING_XXL);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 inflates a ranking card, and any other type, meaning every position + 1 value,
        // inflates the native ad layout.
        if (viewType == TYPE_DATA) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ranking_font_list, viewGroup, false);
            return new RankingFontListAdapter.CustomViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_native_ad_layout, viewGroup, false);
            return new RankingFontListAdapter.AdViewHolder(view);
        }
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView item_ranking_font_name;

        TextView item_ranking_font;

        TextView item_ranking_font_num;

        ImageView item_ranking_font_bg;

        LinearLayout item_ranking_layout;

        public CustomViewHolder(View view) {
            super(view);
            // All five views come from item_ranking_font_list. findViewById returns null for an id
            // that is absent from that layout, which would fail at bind.
            item_ranking_font = (TextView) view.findViewById(R.id.item_ranking_font);
            item_ranking_font_name = (TextView) view.findViewById(R.id.item_ranking_font_name);
            item_ranking_font_bg = (ImageView) view.findViewById(R.id.item_ranking_font_bg);
            item_ranking_layout = (LinearLayout) view.findViewById(R.id.item_ranking_layout);
            item_ranking_font_num = (TextView) view.findViewById(R.id.item_ranking_font_num);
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
