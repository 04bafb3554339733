/*
 * A ListView-style adapter for Font entries, built on MyBaseAdapter, whose list field it fills.
 * getView reuses recycled rows through a ViewHolder stored in the view's tag. Each row shows the
 * font's name drawn in that font, its download count and its support text.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bribero.activity.R;
import com.bribero.bean.Font;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;

import java.util.List;

public class ListFontAdapter extends MyBaseAdapter<Font> {

    private Context context;
    private FileUtils fileUtils;

    public ListFontAdapter(List<Font> list, Context context) {
        this.list = list;
        this.context = context;
        fileUtils=new FileUtils((Activity)context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder viewHolder;
        // A row is inflated and its views looked up only when there is no recycled view; otherwise
        // the cached holder is read back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the root element's layout_ attributes in item_font_list are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_font_list, null);
            viewHolder.item_list_fontname = (TextView) view.findViewById(R.id.item_list_fontname);
            viewHolder.item_list_download=(TextView)view.findViewById(R.id.item_list_download);
            viewHolder.item_list_sport=(TextView)view.findViewById(R.id.item_list_sport);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        Font font=list.get(position);
        // The typeface is applied before the name is set, so the name is drawn in its own font.
        FontUtil.setIconTTF(font,viewHolder.item_list_fontname);
        viewHolder.item_list_fontname.setText(font.getName());
        viewHolder.item_list_download.setText(font.getDowncount());
        // The support value is shown after the "支持：" label.
        viewHolder.item_list_sport.setText("支持："+font.getSupport());
        return view;
    }

    private static class ViewHolder {
        TextView item_list_fontname;
        TextView item_list_download;
        TextView item_list_sport;
        FrameLayout item_list_adview;
    }
}
