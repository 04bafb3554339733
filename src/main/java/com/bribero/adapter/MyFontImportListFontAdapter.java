/*
 * Binds a list of Font beans to rows inflated from item_font_import_list, where each row shows the
 * font's name drawn in that font's own typeface. Each row has two buttons: one opens the font
 * through FontUtil.toView, and the other starts the import flow through FontUtil.buyFontImport,
 * both using the host Activity. The context passed in must be an Activity, because the constructor
 * and both click handlers cast it. delete posts an id to the server and only shows a toast; it
 * never changes the list or the rows.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.util.AlertUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * 我的字体-导入字体列表的字体适配器
 *
 */
public class MyFontImportListFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Font> list;
    private FileUtils fileUtils;
    private ImageView empty;
    private FinalDb finalDb;

    public MyFontImportListFontAdapter(List<Font> list, Context context, ImageView empty) {
        this.list = list;
        this.context = context;
        // The cast throws ClassCastException if the adapter is built with a context that is not an
        // Activity, such as the application context.
        this.fileUtils = new FileUtils((Activity) context);
        this.finalDb = FinalDb.create(context, "bribero");
        this.empty = empty;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font_import_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CustomViewHolder holder = (CustomViewHolder) viewHolder;
        // font is final so the two click listeners below can capture the bean for this row.
        final Font font = list.get(position);
        holder.item_myfont_fontname.setText(font.getName());
        // Applies the font file at the bean's path to the name label, so the name previews its own
        // typeface.
        FontUtil.setIconTTF(font.getPath(), holder.item_myfont_fontname);
        holder.item_myfont_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontUtil.toView((Activity) context, font, null);
            }
        });
        holder.item_myfont_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontUtil.buyFontImport((Activity) context, font, null);
            }
        });
    }

    /**
     * 删除服务器导入的字体
     *
     * @param id
     */
    public void delete(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The request runs asynchronously; success parses the JSON reply and shows a toast only
        // when the result flag is set, and failure is ignored.
        MyHttpUtil.post((Activity) context, URLConfig.URL_MYFONT_DELETE, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    AlertUtil.toast(context, R.string.remove_success);
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so a row's id changes whenever rows before it are
        // added or removed.
        return i;
    }

    /**
     * Looks up the three child views once per inflated row so binding can reuse them.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView item_myfont_fontname;
        Button item_myfont_view;
        Button item_myfont_import;

        public CustomViewHolder(View view) {
            super(view);
            item_myfont_fontname = (TextView) view.findViewById(R.id.item_myfont_fontname);
            item_myfont_view = (Button) view.findViewById(R.id.item_myfont_view);
            item_myfont_import = (Button) view.findViewById(R.id.item_myfont_import);
        }
    }
}
