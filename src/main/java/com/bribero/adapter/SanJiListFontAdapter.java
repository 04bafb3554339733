/*
 * Renders a mixed list in which Font entries become image cards titled with the font name, and
 * other entries become native ad slots filled by AdInfoViewBiddingUtil under the SJ list ad
 * location. getItemViewType splits the rows, onCreateViewHolder inflates item_sanji_font_list or
 * the ad layout, and onBindViewHolder fills the card or delegates the ad. The context must be an
 * Activity, because both the constructor and binding cast it.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.bean.Font;
import com.bribero.enums.AdLocation;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;
import com.bribero.util.StringUtil;

import java.io.IOException;
import java.util.List;
import java.util.Random;

public class SanJiListFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int size;

    private FileUtils fileUtils;

    private List<Object> list;

    private Context context;

    private Random rd;

    private Random random;

    static final int TYPE_DATA = 0;

    static final int TYPE_AD = 1;

    public SanJiListFontAdapter(List<Object> list, Context context) {
        this.list = list;
        this.context = context;
        // FileUtils needs an Activity, so a non-Activity context throws ClassCastException during
        // construction.
        this.fileUtils = new FileUtils((Activity) context);
        this.rd = new Random();
        // Counts the entries in the assets folder bg. On IOException the stack trace is printed
        // and size stays 0.
        try {
            size = context.getResources().getAssets().list("bg").length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        random = new Random();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 inflates a font card, and every other type, meaning each position + 1 value,
        // inflates the native ad layout.
        if (viewType == TYPE_DATA) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sanji_font_list, viewGroup, false);
            return new SanJiListFontAdapter.CustomViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_native_ad_layout, viewGroup, false);
            return new SanJiListFontAdapter.AdViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SanJiListFontAdapter.CustomViewHolder) {
            final CustomViewHolder viewHolder = (CustomViewHolder) holder;
            final Font font = (Font)list.get(position);
            // Titles longer than 7 characters use 20 sp and others use 22 sp. For example, a
            // 10-character name gets 20 sp.
            if(font.getName().length() > 7){
                StringUtil.setSpSize(20 , viewHolder.item_sanji_title);
            }else{
                StringUtil.setSpSize(22 , viewHolder.item_sanji_title);
            }

            viewHolder.item_sanji_title.setText(font.getName());
            FontUtil.setIconTTF(font, viewHolder.item_sanji_title);
            FontUtil.setBgImage((Activity) context, viewHolder.item_sanji_image);
            // Only the image is clickable; it hands the font and the image view to
            // FontUtil.toView.
            viewHolder.item_sanji_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FontUtil.toView((Activity) context, font , viewHolder.item_sanji_image);
                }
            });
        } else {
            AdViewHolder viewHolder = (AdViewHolder) holder;
            AdInfoViewBiddingUtil.showAd((Activity) context, list, position, viewHolder.item_naitve_ad_layout, AdLocation.AD_SJ_LIST_XXL);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A non-Font entry gets position + 1, which is always at least 1, so every ad row has a
        // distinct nonzero type. For example, an ad at position 2 has type 3.
        if (list.get(position) instanceof Font) {
            return TYPE_DATA;
        } else {
            return position + 1;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView item_sanji_title;

        ImageView item_sanji_image;

        public CustomViewHolder(View view) {
            super(view);
            item_sanji_title = (TextView) view.findViewById(R.id.item_sanji_title);
            item_sanji_image = (ImageView)view.findViewById(R.id.item_sanji_image);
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
