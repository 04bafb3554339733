/*
 * Fills a grid of square brush-sticker thumbnails from a list of strings whose meaning depends on
 * type. With type 0 each string is a file path: the tile shows that file, a tap returns the path
 * to the calling activity with result code 201 and finishes it, and a delete button calls back
 * with the position. With any other type each string is a file name under the asset folder
 * "brushstroke/<type>/", a tap calls back click(position), and the delete button is hidden.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.util.ImageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

//贴纸适配器，编辑作品详情适配器
public class BrushStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemClick itemClick;

    public List<String> list;
    private Activity context;
    /**
     * 0 selects user files; any other value is also used as the asset subfolder name.
     */
    private int type;

    public BrushStickerAdapter(Activity context, List<String> list, int type, ItemClick itemClick) {
        this.context = context;
        this.itemClick = itemClick;
        this.list = list;
        this.type = type;
    }

    /**
     * Both callbacks receive the adapter position captured when the row was bound.
     */
    public interface ItemClick {
        void click(int position);
        void delete(int position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every row uses the same layout.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_brushsticker_item, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ImageHolder imageHoler = (ImageHolder) holder;
        String path = list.get(position);
        // The work is posted so it runs after the view is laid out; before layout, getWidth may
        // still return 0.
        imageHoler.item_brushsticker_image.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = imageHoler.item_brushsticker_image.getLayoutParams();
                params.width = imageHoler.item_brushsticker_image.getWidth();
                // Height copies width to make the tile square, e.g. a 240-pixel-wide cell becomes
                // 240 by 240.
                params.height = imageHoler.item_brushsticker_image.getWidth();
                imageHoler.item_brushsticker_image.setLayoutParams(params);
                if(type == 0){
                    // The file is decoded at full size on the main thread on each bind.
                    imageHoler.item_brushsticker_image.setImageBitmap(BitmapFactory.decodeFile(path));
                    imageHoler.item_brushsticker_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("brushPath", path);
                            context.setResult(201, intent);
                            context.finish();
                        }
                    });
                    imageHoler.item_brushsticker_delete.setVisibility(View.VISIBLE);
                    imageHoler.item_brushsticker_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClick.delete(position);
                        }
                    });
                }else{
                    try {
                        // Example: type 3 and name "a.png" open "brushstroke/3/a.png".
                        InputStream inputStream = context.getAssets().open("brushstroke/" + type + "/"  + path);
                        imageHoler.item_brushsticker_image.setImageBitmap(ImageUtil.createByInput(inputStream));
                        imageHoler.item_brushsticker_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemClick.click(position);
                            }
                        });
                    } catch (IOException e) {
                        // If the asset can't be opened, the image and its click listener are not
                        // changed by this bind, though the delete button is still hidden below.
                        e.printStackTrace();
                    }
                    imageHoler.item_brushsticker_delete.setVisibility(View.GONE);
                }
            }
        });
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView item_brushsticker_image;
        public Button item_brushsticker_delete;
        public ImageHolder(View v) {
            super(v);
            item_brushsticker_image = v.findViewById(R.id.item_brushsticker_image);
            item_brushsticker_delete = v.findViewById(R.id.item_brushsticker_delete);
        }
    }
}
