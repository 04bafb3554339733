/*
 * Binds a mixed list in which Font entries become font cards and any other entry becomes a native
 * ad slot. Font cards show the name in the font's own typeface, with the text size chosen by name
 * length; a tap hands the font to FontUtil.toView. Ad rows pass the whole list and the position to
 * AdInfoViewBiddingUtil.showAd, which fills the ad container. getItemViewType and
 * onCreateViewHolder must agree on the rule that type 0 means data and any other value means ad.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.bean.Font;
import com.bribero.enums.AdLocation;
import com.bribero.util.FontUtil;
import com.bribero.util.StringUtil;

import java.util.List;

public class AuthorFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<Object> list;
    private Activity context;
    /**
     * Set only through setWidth; the constructor's width argument is not stored here.
     */
    private int adWidth;

    public AuthorFontAdapter(List list, Activity context, int width){
        this.list = list;
        this.context = context;
    }

    public void setWidth(int adWidth){
        this.adWidth = adWidth;
    }

    @Override
    public int getItemCount() {
        if(list!=null) {
            return list.size();
        }
        return 0;
    }

    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;


    @Override
    public int getItemViewType(int position) {
        // Non-Font entries get position + 1, e.g. an ad at position 4 gets type 5, so every ad row
        // has its own type and its own holder. The type is always at least 1, so it never equals
        // TYPE_DATA.
        if(list.get(position) instanceof Font) {
            return TYPE_DATA;
        }else{
            return position + 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class, which was chosen from the view type in onCreateViewHolder.
        if(holder instanceof CustomViewHolder) {
            final CustomViewHolder viewHolder = (CustomViewHolder) holder;
            final Font font = (Font) list.get(position);
            viewHolder.lynne_item_title.setText(font.getName());
            FontUtil.setIconTTF(font, viewHolder.lynne_item_title);
            // Names longer than 7 characters use 20sp: an 8-character name gets 20sp, and a
            // 7-character name gets 22sp.
            if (font.getName().length() > 7) {
                StringUtil.setSpSize(20, viewHolder.lynne_item_title);
            } else {
                StringUtil.setSpSize(22, viewHolder.lynne_item_title);
            }
            FontUtil.setBgImage(context, viewHolder.lynne_item_image);
            viewHolder.lynne_item_name.setText(font.getName());
            viewHolder.item_author_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FontUtil.toView(context, font, viewHolder.item_author_layout);
                }
            });
        }else{
            AdViewHolder holder1 = (AdViewHolder)holder;
            // The full list and position are passed so showAd can work out which ad entry this row
            // is.
            AdInfoViewBiddingUtil.showAd(context, list, position, holder1.item_naitve_ad_layout, AdLocation.AD_ADMOB_AUTHOR_XXL);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 0 inflates the ad layout.
        if(viewType==TYPE_DATA) {
            return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_author_font_main, parent, false));
        }else{
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad_layout, parent, false));
        }
    }

    class CustomViewHolder extends RecyclerView.ViewHolder{

        TextView lynne_item_title;
        ImageView lynne_item_image;
        TextView lynne_item_name;
        LinearLayout item_author_layout;

        public CustomViewHolder(View v) {
            super(v);
            lynne_item_title = (TextView) v.findViewById(R.id.lynne_item_title);
            lynne_item_name = (TextView) v.findViewById(R.id.lynne_item_name);
            lynne_item_image = (ImageView) v.findViewById(R.id.lynne_item_image);
            item_author_layout = (LinearLayout) v.findViewById(R.id.item_author_layout);
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder{

        ViewGroup item_naitve_ad_layout;

        public AdViewHolder(View v) {
            super(v);
            item_naitve_ad_layout = (ViewGroup) v.findViewById(R.id.item_naitve_ad_layout);
        }
    }

}
