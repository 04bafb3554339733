package com.brilevia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.plugin.GlideEngine;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.bribero.activity.R;
import com.bribero.util.EventUtil;
import com.bribero.util.ImageShowUtil;

import java.util.ArrayList;
import java.util.List;

public class ClubMessagePostImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> list;
    private Activity context;
    /**
     * True by default; only the second constructor can turn the delete buttons off.
     */
    private boolean isShowDelete = true;

    public ClubMessagePostImageAdapter(List<String> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    public ClubMessagePostImageAdapter(List<String> list, boolean isDelete, Activity context) {
        this.list = list;
        this.context = context;
        this.isShowDelete = isDelete;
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
        // Captured so the delete handler can still report the path after the entry has left the
        // list.
        final String path = list.get(position);
        ImageShowUtil.getInstance().show(context, customViewHolder.item_diary_image, path);
        customViewHolder.item_diary_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built fresh on each tap from the current list, in adapter order, so the tapped
                // position indexes the same image in the preview.
                ArrayList<LocalMedia> selectList = new ArrayList<>();
                for (String item : list) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(item);
                    selectList.add(media);
                }
                PictureSelector.create(context).openPreview().setImageEngine(GlideEngine.createGlideEngine()).startActivityPreview(position, false, selectList);
            }
        });
        if (isShowDelete) {
            customViewHolder.item_diary_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 已上传的网络图片需通知删除
                    if (path.contains("https://")) {
                        if (EventUtil.getInstance().diaryViewDeleteImageListener != null) {
                            EventUtil.getInstance().diaryViewDeleteImageListener.delete(path);
                        }
                    }
                    // path is read before removal, so the notice above still names
                    // the deleted image. The index listener is called after the list has already
                    // shrunk.
                    list.remove(position);
                    // A full refresh rebinds all rows so their listeners capture positions in the
                    // shortened list.
                    notifyDataSetChanged();
                    if (EventUtil.getInstance().clubImageDeleteImageListener != null) {
                        EventUtil.getInstance().clubImageDeleteImageListener.delete(position);
                    }
                }
            });
        } else {
            // The button is hidden on each row when deletion is off; when it is on, the button
            // keeps the visibility set by its layout.
            customViewHolder.item_diary_delete.setVisibility(View.GONE);
        }
    }


    /**
     * @param parent   父容器
     * @param viewType 视图的样式，用户不同的视图呈现方式
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_image, parent, false));
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView item_diary_image;
        Button item_diary_delete;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            item_diary_image = itemView.findViewById(R.id.item_club_image);
            item_diary_delete = itemView.findViewById(R.id.item_club_delete);
        }
    }
}
