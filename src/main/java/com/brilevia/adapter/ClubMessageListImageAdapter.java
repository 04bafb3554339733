/*
 * Shows a message's images, where each entry is a string "url--iconUrl--type". Binding splits the
 * entry, draws the icon URL as a square thumbnail with rounded corners sized to the view's width,
 * and shows a marker when the type is 2. Tapping a thumbnail rebuilds urlList from the first
 * segment of every entry and opens a preview at the tapped index. The preview also receives the
 * message given to the first constructor.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.bean.ClubMessage;
import com.bribero.activity.R;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubMessageListImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw entries, which are read here but never changed; a null list gives an item count of zero.
     */
    private List<String> list;
    private Activity context;
    /**
     * Scratch list of full-size URLs, cleared and refilled on each tap before it is handed to the
     * preview.
     */
    private ArrayList<String> urlList;
    private ClubMessage message;

    public ClubMessageListImageAdapter(List<String> list, Activity context, ClubMessage message) {
        this.list = list;
        this.context = context;
        this.urlList = new ArrayList<>();
        this.message = message;
    }

    /**
     * This constructor leaves message null, so previews opened from it receive a null message.
     */
    public ClubMessageListImageAdapter(List<String> list, boolean isDelete, Activity context) {
        this.list = list;
        this.context = context;
        this.urlList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if (list != null)
            return list.size();
        return 0;
    }

    /**
     * @param holder   视图重用
     * @param position view的下标
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        String entry = this.list.get(position);
        // 格式: url--iconUrl--type
        Map<String, String> map = new HashMap<>();
        // An entry with fewer than three parts leaves the map empty, so the later lookups of
        // iconUrl and type get null. Example: "a.jpg--a_t.jpg--2" gives url a.jpg, iconUrl a_t.jpg
        // and type 2.
        if (entry.contains("--")) {
            String[] parts = entry.split("--");
            if (parts != null && parts.length > 2) {
                map.put("url", parts[0]);
                map.put("iconUrl", parts[1]);
                map.put("type", parts[2]);
                // The full-size urls are collected into urlList on tap, because the preview opens
                // urlList at the adapter position.
            }
        }
        // Posting with no delay defers the sizing until the view has been laid out and has a
        // width. The new params then make the height equal to the width, so a 300-pixel-wide cell
        // becomes 300 by 300 before the icon loads with a corner radius of 10.
        customViewHolder.item_main_image.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(customViewHolder.item_main_image.getWidth(), customViewHolder.item_main_image.getWidth());
                customViewHolder.item_main_image.setLayoutParams(params);
                ImageShowUtil.getInstance().showRadius(context, customViewHolder.item_main_image, StringUtil.getValue(map.get("iconUrl")), 10);
            }
        }, 0);
        // Both branches set the visibility, so a recycled row never keeps the marker of the entry
        // it showed before.
        if (NumberUtil.getIntValue(map.get("type")) == 2) {
            customViewHolder.item_main_long_image.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.item_main_long_image.setVisibility(View.GONE);
        }

        customViewHolder.item_main_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlList.clear();
                // Each entry contributes its text before the first "--", or the whole entry if it
                // has none. urlList therefore has one item per entry, and the adapter position
                // points at the same image.
                for (String item : list) {
                    urlList.add(item.split("--")[0]);
                }
                ImageShowUtil.showPreviewImage(context, urlList, position, message);
            }
        });
    }

    /**
     * @param parent   父容器
     * @param viewType 视图的样式，用户不同的视图呈现方式
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list_image, parent, false));
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView item_main_image;
        RelativeLayout item_diary_layout;
        TextView item_main_long_image;
        RelativeLayout item_main_layout;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            item_main_image = itemView.findViewById(R.id.item_main_image);
            item_diary_layout = itemView.findViewById(R.id.item_diary_layout);
            item_main_long_image = itemView.findViewById(R.id.item_main_long_image);
            item_main_layout = itemView.findViewById(R.id.item_main_layout);
        }
    }
}
