/*
 * Shows a list of HandWrite items in a RecyclerView, each row drawn in that item's own font. The
 * bind step applies the item's code as the row's typeface and shows its name twice: once as the
 * font sample and once as the label. Tapping a row builds a Font from the item's fid and code and
 * passes it, with the row layout, to FontUtil.toView. The constructor's context must be an
 * Activity, because the click handler casts it to one.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.Font;
import com.bribero.bean.HandWrite;
import com.bribero.util.FontUtil;

import java.util.List;

public class HandwriteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    static final int TYPE_DATA = 0;//数据
    static final int TYPE_AD = 1;//广告
    private List<HandWrite> list;

    //构造方法，参数是数据源
    public HandwriteListAdapter(Context context,List<HandWrite> list) {
        this.list = list;
        this.context=context;
    }
    //必须重写的方法，创建View，相当于listview中getview()中创建convertView
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
            // Every view type inflates the same row layout; viewType is not consulted.
            holder = new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_handwrite_list,parent,false));
        return holder;
    }
    //绑定数据，相当于listview中的getview方法把数据填入到convertview
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomViewHolder viewHolder=(CustomViewHolder)holder;
        final HandWrite handWrite=list.get(position);
        // The typeface is taken from the item's code, so the name set on the next line is drawn in
        // the font it names.
        FontUtil.setIconTTF(handWrite.getCode(),viewHolder.item_welcome_font);
        viewHolder.item_welcome_font.setText(handWrite.getName());
        viewHolder.item_welcome_font_name.setText(handWrite.getName());
        viewHolder.item_welcome_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Font font=new Font();
                // The fid is narrowed to int, because Font.setId takes an int here.
                font.setId((int)handWrite.getFid());
                font.setPath(handWrite.getCode());
                // The click handler casts the stored context to Activity at tap time, so a
                // non-Activity context fails only when a row is tapped.
                FontUtil.toView((Activity) context,font,viewHolder.item_welcome_layout);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return list!=null? list.size():0;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder{
        TextView item_welcome_font;
        TextView item_welcome_font_name;
        ImageView item_welcome_font_bg;
        LinearLayout item_welcome_layout;
        public CustomViewHolder(View view){
            super(view);
            this.item_welcome_font=(TextView)view.findViewById(R.id.item_welcome_font);
            this.item_welcome_font_name=(TextView)view.findViewById(R.id.item_welcome_font_name);
            this.item_welcome_font_bg=(ImageView)view.findViewById(R.id.item_welcome_font_bg);
            this.item_welcome_layout=(LinearLayout)view.findViewById(R.id.item_welcome_layout);
        }
    }
}
