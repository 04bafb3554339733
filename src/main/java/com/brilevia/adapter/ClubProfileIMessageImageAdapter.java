/*
 * Shows message images as a grid of cells with a fixed height of one third of the window width,
 * less a margin. Tapping an image opens a full-screen viewer. The viewer gets the public imageList
 * and contentList plus the tapped adapter position as "index". The adapter only creates those
 * lists empty, so callers must fill them in the same order as list for the index to match.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.activity.ClubProfileMessageImageShowActivity;
import com.brilevia.bean.ClubMessageImage;
import com.bribero.activity.R;
import com.bribero.util.Content;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.WindowUtil;

import java.util.ArrayList;
import java.util.List;

public class ClubProfileIMessageImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ClubMessageImage> list;
    private Activity context;
    private int height;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Sent whole to the viewer on every tap; the entry at each adapter position must match the
     * image at that position.
     */
    public ArrayList<String> imageList;
    public ArrayList<String> contentList;

    public ClubProfileIMessageImageAdapter(Activity context, List<ClubMessageImage> list) {
        this.list = list;
        this.context = context;
        //显示正方形
        height = (Content.WINDOW_WIDTH-WindowUtil.getWidthScaleValue(context,10))/3;
        // Computed once at construction. Example: a window width of 1080 and a scale value of 30
        // give (1080 - 30) / 3 = 350 px. The same LayoutParams object is set on every cell.
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,height);
        imageList = new ArrayList<>();
        contentList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if(list != null) {
            return list.size();
        }
        return 0;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CustomViewHolder viewHolder = (CustomViewHolder) holder;
        final ClubMessageImage image= list.get(position);

        // A null entry returns before binding anything, so a recycled holder keeps what it showed
        // before.
        if(image == null) {
            return;
        }

        viewHolder.item_cardview_layout.setLayoutParams(layoutParams);
        // Loads the icon URL with rounded corners of radius 20.
        ImageShowUtil.getInstance().showRadius(context,viewHolder.item_main_image,image.getIconUrl(),20);
        // Type 2 images show the long-image label; every other type hides it.
        if(image.getType()==2){
            viewHolder.item_main_long_image.setVisibility(View.VISIBLE);
        }else{
            viewHolder.item_main_long_image.setVisibility(View.GONE);
        }
        //点击查看大图
        viewHolder.item_main_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("imageList",imageList);
                // The position captured at bind time is the index the viewer opens on.
                intent.putExtra("index",position);
                intent.putExtra("contentList",contentList);
                intent.setClass(context, ClubProfileMessageImageShowActivity.class);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.to_imageshow_in, R.anim.to_imageshow_out);
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_profile_message_image, viewGroup, false));
    }

    /**
     * ViewHolder
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView item_main_image;
        RelativeLayout item_diary_layout;
        TextView item_main_long_image;
        CardView item_cardview_layout;

        public CustomViewHolder(View view) {
            super(view);
            item_main_image =  view.findViewById(R.id.item_main_image);
            item_diary_layout = view.findViewById(R.id.item_diary_layout);
            item_main_long_image = view.findViewById(R.id.item_main_long_image);
            item_cardview_layout=view.findViewById(R.id.item_cardview_layout);
        }
    }
}
