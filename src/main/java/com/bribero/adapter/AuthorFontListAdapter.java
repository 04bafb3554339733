/*
 * Binds a mixed list in which Font entries become font cards and any other entry becomes a native
 * ad slot. The constructor decodes one background resource, blurs it with BlurBitmap, and keeps
 * the result as a drawable shared by every font card. Font cards show the name twice, apply the
 * font's typeface to one copy, and open the font through FontUtil.toView on tap. Ad rows pass the
 * whole list and the position to AdInfoViewBiddingUtil.showAd.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.bean.Font;
import com.bribero.enums.AdLocation;
import com.bribero.plugin.BlurBitmap;
import com.bribero.util.FontUtil;

import java.util.List;

public class AuthorFontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<Object> list;
    private Activity context;
    /**
     * Built once in the constructor and shared by every font card.
     */
    private BitmapDrawable bgDrawable;
    public AuthorFontListAdapter(List list, Activity context, int bgId){
        this.list = list;
        this.context = context;
        // Decoding and blurring run on the calling thread during construction, once per adapter.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), bgId);
        bgDrawable = new BitmapDrawable(BlurBitmap.blur(context, bitmap));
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
        // Non-Font entries get position + 1, e.g. position 2 gives type 3, so each ad row has its
        // own type and holder, and no ad type can equal TYPE_DATA.
        if(list.get(position) instanceof Font) {
            return TYPE_DATA;
        }else{
            return position + 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CustomViewHolder) {
            final CustomViewHolder viewHolder = (CustomViewHolder) holder;
            final Font font = (Font) list.get(position);
            viewHolder.item_author_name.setText(font.getName());
            viewHolder.item_author_title.setText(font.getName());
            // The same drawable instance is set on every card rather than a copy per card.
            viewHolder.item_author_font_bg.setBackground(bgDrawable);
            FontUtil.setIconTTF(font, viewHolder.item_author_name);
            viewHolder.item_author_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FontUtil.toView(context, font, viewHolder.item_author_layout);
                }
            });
        }else{
            AdViewHolder holder1 = (AdViewHolder)holder;

            // The full list and position let showAd tell which ad entry this row is.
            AdInfoViewBiddingUtil.showAd(context, list, position, holder1.item_naitve_ad_layout, AdLocation.AD_ADMOB_AUTHOR_XXL);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 0 inflates the ad layout.
        if(viewType==TYPE_DATA) {
            return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_author_font_list, parent, false));
        }else{
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad_layout, parent, false));
        }
    }

    class CustomViewHolder extends RecyclerView.ViewHolder{

        TextView item_author_name;
        TextView item_author_title;
        CardView item_author_layout;
        ImageView item_author_font_bg;

        public CustomViewHolder(View v) {
            super(v);
            item_author_name = (TextView) v.findViewById(R.id.item_author_name);
            item_author_title = (TextView) v.findViewById(R.id.item_author_title);
            item_author_layout = (CardView) v.findViewById(R.id.item_author_layout);
            item_author_font_bg = (ImageView) v.findViewById(R.id.item_author_font_bg);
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
