/*
 * Shows AiImageDemo items as a square image with a name and tracks a single selected item. The
 * image is sized after layout to make it square, then loaded from its URL through ImageShowUtil. A
 * tap resets the previously selected layout to the main background, highlights the new one, and
 * reports the position to ItemClick. Item ids and view types both equal the position.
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
import com.bribero.bean.AiImageDemo;
import com.bribero.util.ImageShowUtil;

import java.util.List;

public class AiImageDemoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Layout of the currently selected item; public, so callers can read or clear it.
     */
    public LinearLayout currentLayout;
    private List<AiImageDemo> list;
    private Activity context;
    private ItemClick itemClick;

    public AiImageDemoAdapter(Activity context, List<AiImageDemo> list, ItemClick click){
        this.list = list;
        this.context = context;
        this.itemClick = click;
    }

    @Override
    public int getItemCount() {
        if(list!=null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so RecyclerView never reuses a holder for a
        // different position.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CustomViewHolder customViewHolder = (CustomViewHolder)holder;
        AiImageDemo aiImageDemo = list.get(position);
        // A post with zero delay runs after the current layout pass, so getWidth returns the
        // measured width rather than 0.
        customViewHolder.item_aiimagedemo_image.postDelayed(new Runnable() {
            @Override
            public void run() {
                // make the image square once its width is known
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(customViewHolder.item_aiimagedemo_image.getWidth(),
                        customViewHolder.item_aiimagedemo_image.getWidth());
                // Uses the width for both dimensions, e.g. 300 by 300, then loads the image into
                // the resized view.
                customViewHolder.item_aiimagedemo_image.setLayoutParams(linearParams);
                ImageShowUtil.getInstance().show(context, customViewHolder.item_aiimagedemo_image, aiImageDemo.getUrl());
            }
        }, 0);
        customViewHolder.item_aiimagedemo_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentLayout!=null) {
                    // The previous selection gets the main_bg color back before the new layout is
                    // recorded.
                    currentLayout.setBackgroundColor(context.getResources().getColor(R.color.main_bg));
                }
                currentLayout = customViewHolder.item_aiimagedemo_layout;
                customViewHolder.item_aiimagedemo_layout.setBackgroundResource(R.drawable.view_bottom_radius_select_bg);
                // itemClick is called without a check, so the constructor must receive a non-null
                // ItemClick.
                itemClick.click(position);
            }
        });
        customViewHolder.item_aiimagedemo_name.setText(aiImageDemo.getName());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aiimagedemo, parent, false));
    }

    public interface ItemClick{
        void click(int position);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder{

        ImageView item_aiimagedemo_image;
        TextView item_aiimagedemo_name;
        LinearLayout item_aiimagedemo_layout;

        public CustomViewHolder(View v) {
            super(v);
            item_aiimagedemo_image = (ImageView) v.findViewById(R.id.item_aiimagedemo_image);
            item_aiimagedemo_name = (TextView) v.findViewById(R.id.item_aiimagedemo_name);
            item_aiimagedemo_layout = (LinearLayout) v.findViewById(R.id.item_aiimagedemo_layout);
        }
    }
}
