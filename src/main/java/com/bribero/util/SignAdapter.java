/*
 * List adapter that shows the same text, name, in every row, with each row drawn in its own font.
 * Entries in list name font folders on the SD card. Each row is a TextView, reused through
 * convertView, sized by WindowUtil-scaled 200×80 values.
 */
package com.bribero.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bribero.activity.R;

import java.util.List;

public class SignAdapter extends MyAdapter {

    private Context context;
    private List<String> list;
    private String name;

    public SignAdapter(Context context, List<String> list, String name) {
        super(context);
        this.context = context;
        this.list = list;
        this.name = name;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so callers must read entries
        // from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            tv = new TextView(context);
        } else {
            tv = (TextView) convertView;
        }
        // Layout, gravity and background are reapplied on every call, so recycled views are reset
        // as well as new ones.
        tv.setLayoutParams(new AbsListView.LayoutParams(WindowUtil.getWidthScaleValue(context, 200), WindowUtil.getHeightScaleValue(context, 80)));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.view_button_club_common_bg);

        try {
            String fontPath = list.get(position);
            // For the entry "abc", this loads SDPATH + "bribero/abc/abc.lnt".
            Typeface typeface = Typeface.createFromFile(new StringBuilder().append(FileUtils.SDPATH).append("bribero/" + fontPath + "/" + fontPath + ".lnt").toString());
            tv.setTypeface(typeface);

        } catch (Exception e) {
            // If the font file is missing or unreadable, the error is printed and the TextView
            // keeps whatever typeface it already had. A new view keeps the default; a recycled
            // view keeps an earlier row's font.
            e.printStackTrace();

        }
        tv.setText(name);
        tv.setTextColor(context.getResources().getColor(R.color.main_bg));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        return tv;
    }
}
