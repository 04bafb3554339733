/*
 * Binds each character to a row whose preview bitmap is decoded once and cached per position for
 * the adapter's lifetime. The highlighted row comes from a position saved in SpUtil under a key
 * that includes fontUUID, and an optional selected position set by the caller. A click saves the
 * clicked position under that key, reopens HandWriteActivity for the same font and type, and
 * finishes the current activity. The next screen therefore starts from the character the user
 * picked.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.activity.handwrite.HandWriteActivity;
import com.bribero.util.FileUtils;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows each character of a handwriting font with a preview loaded from
 * SDPATH/bribero/handwrite/<fontUUID>/<encoded>.tmp.
 */
public class HandWritePreviewAdapter extends RecyclerView.Adapter<HandWritePreviewAdapter.CustomViewHolder> {

    private List<String> list;
    private Activity context;
    private FileUtils fileUtils;
    private String fontUUID = "";
    private int type;
    private int currentLocation = 0;
    /**
     * Filled on first bind of each position, null results included, so a missing file is not
     * decoded again on later binds.
     */
    private Map<Integer,Bitmap> map;
    private int selectedPosition = -1;

    public HandWritePreviewAdapter(List<String> list, Activity context, String fontUUID, int type) {
        this.context = context;
        this.fontUUID = fontUUID;
        this.type = type;
        this.list = list;
        this.fileUtils = new FileUtils(context);
        this.map = new HashMap<>();

        // Defaults to 0, so the first character is highlighted when nothing has been saved for
        // this font.
        currentLocation = SpUtil.getInstance(context).readInt("key_handwrite_font_index" + fontUUID,0);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {

        String font = list.get(position);
        holder.item_handwrite_font.setText(font);

        String fontValue = "";
        // The encoded value becomes the file's base name; StringUtil.isFont decides which of the
        // two encodings is used.
        if (StringUtil.isFont(font)) {
            fontValue = StringUtil.gbASCEncoding(font);
        } else {
            fontValue = StringUtil.gbUNIEncoding(font);
        }

        Bitmap bitmap = null;
        if(map.containsKey(position)){
            bitmap = map.get(position);
        }else {
            StringBuffer sdPath = new StringBuffer();
            sdPath.append(FileUtils.SDPATH);
            sdPath.append("bribero/handwrite/");
            sdPath.append(fontUUID);
            sdPath.append("/");
            sdPath.append(fontValue);// 字体
            sdPath.append(".tmp");

            // inJustDecodeBounds is back to false when decodeFile runs, so the pixels are decoded;
            // inSampleSize 4 shrinks each side by four, turning a 400x400 image into 100x100.
            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inJustDecodeBounds = true;//不加载bitmap到内存中
            //比例压缩
            options.inSampleSize = 4;//设置缩放比例
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(sdPath.toString(),options);

            map.put(position, bitmap);
        }
        // A null bitmap, such as for a character not yet written, leaves the image view as it was.
        if(bitmap != null){
            holder.item_handwrite_preview.setVisibility(View.VISIBLE);
            holder.item_handwrite_preview.setImageBitmap(bitmap);
        }

        // Background precedence: a matching selectedPosition overrides this highlight below, and
        // the saved position keeps it otherwise; every other row gets the plain background.
        if(position == currentLocation){
            holder.item_handwrite_preview_layout.setBackgroundResource(R.drawable.handwrite_item_preview_selected_bg);
        }

        holder.item_handwrite_preview_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving before the restart means the new adapter created by the reopened screen
                // reads this position as its highlight.
                SpUtil.getInstance(context).write("key_handwrite_font_index" + fontUUID,position);

                Intent intent = new Intent();
                intent.putExtra("fontUUID",fontUUID);
                intent.putExtra("type",type);
                intent.setClass(context, HandWriteActivity.class);
                context.startActivity(intent);
                // Finishing here makes the reopened HandWriteActivity replace this screen instead
                // of stacking on top of it.
                context.finish();
            }
        });

        // The default of -1 selects nothing. A new selection shows only once the caller
        // refreshes the list.
        if(selectedPosition == position){
            holder.item_handwrite_preview_layout.setBackgroundResource(R.drawable.view_gold_deposit_select_bg);
        }else if(position != currentLocation){
            holder.item_handwrite_preview_layout.setBackgroundResource(R.drawable.handwrite_item_preview_bg);
        }
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_handwrite_preview, parent, false);
        CustomViewHolder holder = new CustomViewHolder(view);
        return holder;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder and its background are only reused for
        // the same position.
        return position;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView item_handwrite_font;
        LinearLayout item_handwrite_preview_layout;
        ImageView item_handwrite_preview;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            item_handwrite_font = itemView.findViewById(R.id.item_handwrite_font);
            item_handwrite_preview_layout = itemView.findViewById(R.id.item_handwrite_preview_layout);
            item_handwrite_preview = itemView.findViewById(R.id.item_handwrite_preview);
        }
    }

}
