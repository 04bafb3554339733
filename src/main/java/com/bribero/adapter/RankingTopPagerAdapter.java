/*
 * Binds the top-ranked fonts into banner pages, one item_ranking_top card per Font. Each card
 * shows the name, a preview, a count and, for the first three pages, a rank badge. A tap on the
 * card opens the font through FontUtil.toView.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bribero.activity.R;
import com.bribero.bean.Font;
import com.bribero.util.FontUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class RankingTopPagerAdapter extends BaseBannerAdapter {

    private Activity activity;

    public RankingTopPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void bindData(BaseViewHolder holder, Object data, int position, int pageSize) {

        // Every data item must be a Font; anything else throws ClassCastException here.
        final Font font = (Font) data;
        final CardView cardView = (CardView) holder.findViewById(R.id.item_rank_top_cardview);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FontUtil.toView(activity, font, cardView);
            }
        });
        TextView name = (TextView) holder.findViewById(R.id.item_ranking_top_name);
        name.setText(font.getName());
        FontUtil.setIconTTF(font, name);
        TextView title = (TextView) holder.findViewById(R.id.item_ranking_top_title);
        title.setText(font.getName());
        TextView num = (TextView) holder.findViewById(R.id.item_ranking_top_count);
        // Shows getNum() unless it is empty, in which case getDowncount() is used.
        num.setText(NumberUtil.getReadNum(StringUtil.isEmpty(font.getNum()) ? font.getDowncount() : font.getNum()));
        ImageView level = (ImageView) holder.findViewById(R.id.item_ranking_top_level);
        // Positions 0, 1 and 2 get the level 1, 2 and 3 badges, and any later position leaves the
        // ImageView as it is.
        switch (position) {
            case 0:
                level.setImageResource(R.drawable.ic_level_1);
                break;
            case 1:
                level.setImageResource(R.drawable.ic_level_2);
                break;
            case 2:
                level.setImageResource(R.drawable.ic_level_3);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses the same layout.
        return R.layout.item_ranking_top;
    }
}
