/*
 * Lists fonts by name and reports taps through ItemClick; each row shows the name twice, and one
 * of the two labels is handed to FontUtil.setIconTTF along with the font. Entries that are Font
 * objects report their position. Any other entry, possible here only as null, gets the default
 * card from the flourish list's layout and reports -1.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.Font;
import com.bribero.util.FontUtil;

import java.util.List;

public class FontItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for rows holding a Font.
     */
    static final int TYPE_DATA = 0;
    /**
     * View type for null entries.
     */
    static final int TYPE_DEFAULT = 1;
    private ItemClick itemClick;

    public List<Font> list;
    private Context context;

    public FontItemAdapter(Context context, List<Font> list, ItemClick itemClick) {
        this.context = context;
        this.list = list;
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        void click(int position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The list is typed to Font, so only a null entry fails instanceof and becomes the default
        // card; e.g. [null, f] gives the default card at 0 and f at 1.
        return list.get(position) instanceof Font ? TYPE_DATA : TYPE_DEFAULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_DATA) {
            return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_font_item, viewGroup, false));
        } else {
            // Reuses the flourish adapter's default layout, so the holder looks up its card by the
            // item_flourish_layout id.
            return new DefaultHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_imageedit_flourish_default, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemHolder) {
            final ItemHolder holder1 = (ItemHolder) holder;
            Font font = list.get(position);
            holder1.item_font_name.setText(font.getName());
            // Called after the name is set, with the same view, so whatever it applies acts on
            // that label.
            FontUtil.setIconTTF(font, holder1.item_font_name);
            holder1.item_font_text.setText(font.getName());
            holder1.item_font_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick.click(position);
                }
            });
        } else {
            DefaultHolder holder1 = (DefaultHolder) holder;
            holder1.item_flourish_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 marks the default card rather than a list index.
                    itemClick.click(-1);
                }
            });
        }
    }

    public class DefaultHolder extends RecyclerView.ViewHolder {
        public CardView item_flourish_layout;

        public DefaultHolder(View v) {
            super(v);
            item_flourish_layout = v.findViewById(R.id.item_flourish_layout);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView item_font_name;
        public TextView item_font_text;
        public CardView item_font_layout;

        public ItemHolder(View v) {
            super(v);
            item_font_name = v.findViewById(R.id.item_font_name);
            item_font_text = v.findViewById(R.id.item_font_text);
            item_font_layout = v.findViewById(R.id.item_font_layout);
        }
    }
}
