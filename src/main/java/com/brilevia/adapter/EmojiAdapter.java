/*
 * Shows emoji images decoded from the app's assets folder, where each list entry is a file name
 * under "emoji/". Tapping an image reports its position to the EmojiClickEvent, if one was
 * supplied.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.util.ImageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private List<String> list;
    private EmojiClickEvent emojiClickEvent;

    public EmojiAdapter(Activity context, List<String> list, EmojiClickEvent emojiClickEvent) {
        this.list = list;
        this.context = context;
        this.emojiClickEvent = emojiClickEvent;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never reuses an emoji holder for a
        // different position.
        return position;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        String path = list.get(position);
        try {
            // The asset path is "emoji/" followed by the entry, so an entry of "smile.png" reads
            // "emoji/smile.png" from the assets folder.
            InputStream inputStream = context.getAssets().open("emoji/" + path);
            //如果找到带有改名字的文件，则得到它
            ImageView imageView = customViewHolder.item_emoji_image;
            //g根据Assets中的内容来设置图片
            imageView.setImageBitmap(ImageUtil.createByInput(inputStream));
            customViewHolder.item_emoji_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emojiClickEvent != null) {
                        emojiClickEvent.onClick(position);
                    }
                }
            });
        } catch (IOException e) {
            // If the asset cannot be opened, the error is only printed, and the row keeps its
            // inflated image with no click listener.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji, parent, false));
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView item_emoji_image;

        public CustomViewHolder(View view) {
            super(view);
            item_emoji_image = view.findViewById(R.id.item_emoji_image);
        }

    }

    /**
     * event
     */
    public interface EmojiClickEvent {
        public void onClick(int index);
    }

}
