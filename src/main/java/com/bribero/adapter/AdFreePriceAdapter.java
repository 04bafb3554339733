/*
 * Shows a list of Price options and lets the user pick one. Each row shows the name with a word
 * removed and the price divided by ten. Tapping a row highlights its layout, resets the previously
 * highlighted one, and passes the Price to ClickEvent. The selection lives only in oldLayout, a
 * view reference, rather than in the data.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.Price;
import com.bribero.util.NumberUtil;

import java.util.List;

public class AdFreePriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<Price> list;
    private Activity context;
    /**
     * Layout of the last tapped row; at most one row carries the selected background at a time.
     */
    private LinearLayout oldLayout;
    private ClickEvent clickEvent;

    public AdFreePriceAdapter(Activity context, List<Price> list, ClickEvent clickEvent){
        this.list = list;
        this.context = context;
        this.clickEvent = clickEvent;
    }

    public static interface ClickEvent{
        void click(Price price);
    }

    @Override
    public int getItemCount() {
        if(list!=null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CustomViewHolder customViewHolder = (CustomViewHolder)holder;
        Price price = list.get(position);
        // Removes every occurrence of the substring 打赏 from the name before display.
        customViewHolder.ad_free_price_name.setText(price.getName().replace("打赏",""));
        float shownPrice = price.getPrice();
        // Stored price is in tenths: for example, 310 becomes 31.0 before NumberUtil.getPrice
        // formats it.
        shownPrice = shownPrice/10f;
        customViewHolder.ad_free_price_price.setText(NumberUtil.getPrice(shownPrice));
        customViewHolder.ad_free_price_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous row is reset before the new one is recorded, so a tap on the same
                // row resets it and then selects it again.
                if(oldLayout!=null) {
                    oldLayout.setBackgroundResource(R.drawable.view_gold_deposit_bg);
                }
                oldLayout = customViewHolder.ad_free_price_layout;
                customViewHolder.ad_free_price_layout.setBackgroundResource(R.drawable.view_gold_deposit_select_bg);
                // clickEvent may be null; the highlight still changes in that case.
                if(clickEvent!=null) {
                    clickEvent.click(price);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_free_price, parent, false));
    }

    class CustomViewHolder extends RecyclerView.ViewHolder{

        TextView ad_free_price_price;
        TextView ad_free_price_gold;
        TextView ad_free_price_name;
        LinearLayout ad_free_price_layout;

        public CustomViewHolder(View v) {
            super(v);
            ad_free_price_price = (TextView) v.findViewById(R.id.ad_free_price_price);
            ad_free_price_name = (TextView) v.findViewById(R.id.ad_free_price_name);
            ad_free_price_layout = (LinearLayout) v.findViewById(R.id.ad_free_price_layout);
        }
    }
}
