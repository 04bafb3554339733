/*
 * Lists the user's fonts in rows inflated from item_myfont_list; each font is held as a map whose
 * fname, fontpath, fid and id values are read as strings. Viewing a font opens it directly when
 * the map carries a fid, and otherwise first asks the server for the font by its path. Deleting,
 * after a confirm dialog, removes the unpacked font folder, the matching FinalDb row, the device
 * font copies and the stored preview count. It then asks the server to drop its record, removes
 * the row, and shows or hides the empty-state image. The context must be an Activity, because it
 * is cast in several places.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.adapterutil.HuaWeiUtil;
import com.bribero.adapterutil.OppoUtil;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.util.AlertUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * 我的字体-字体列表的字体适配器
 *
 */
public class MyFontListFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Each map is one row supplied by the caller and is changed in place by the delete handler.
     */
    private List<Map<String, Object>> list;
    private FileUtils fileUtils;
    private ImageView empty;
    private FinalDb finalDb;

    public MyFontListFontAdapter(List<Map<String, Object>> list, Context context, ImageView empty) {
        this.list = list;
        this.context = context;
        this.fileUtils = new FileUtils((Activity) context);
        // Opens the local database named bribero; the delete handler looks up Font rows in it by
        // path.
        this.finalDb = FinalDb.create(context, "bribero");
        this.empty = empty;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return list != null ? list.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myfont_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CustomViewHolder holder = (CustomViewHolder) viewHolder;
        final Map<String, Object> map = list.get(position);
        holder.item_myfont_fontname.setText(StringUtil.getValue(map.get("fname")));
        FontUtil.setIconTTF(StringUtil.getValue(map.get("fontpath")), holder.item_myfont_fontname);
        holder.item_myfont_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否是导入的字体，如果是且在服务器已保存的情况下
                if (map.get("fid") != null) {
                    // The Font built here carries only an id and a path, which is what
                    // FontUtil.toView receives; fid must be an integer string, or parseInt throws
                    // NumberFormatException.
                    Font font = new Font();
                    font.setId(Integer.parseInt(StringUtil.getValue(map.get("fid"))));
                    font.setPath(StringUtil.getValue(map.get("fontpath")));
                    FontUtil.toView((Activity) context, font, null);
                    return;
                }
                //从服务器检测字体是否已经导入并保存
                Map<String, String> params = new HashMap<>();
                params.put("fontPath", StringUtil.getValue(map.get("fontpath")));
                // Asynchronous lookup by path: on success the reply data is turned into a Font and
                // opened, and on failure the reply is only logged, so the user sees no message.
                MyHttpUtil.post((Activity) context, URLConfig.URL_NEW_FONT_PATH_GZIP, params, new MyHttpUtil.HttpCallBack() {
                    @Override
                    public void success(String data) {
                        JSONUtil.Result result = JSONUtil.getResult(data);
                        if (result.success) {
                            Font font = JSONUtil.getFont(result.data);
                            FontUtil.toView((Activity) context, font, null);
                        }
                    }

                    @Override
                    public void fail(String data) {
                        LogUtil.w(data);
                    }
                });
            }
        });
        holder.item_myfont_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm listener does the whole deletion, while the cancel listener is empty
                // so the dialog just closes.
                DialogUtil.alert((Activity) context, "信息提示", "您确认删除该字体吗？", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除已解压的字体目录
                        new FileUtils().delFolder(FileUtils.SDPATH + "bribero" + File.separator + StringUtil.getValue(map.get("fontpath")));
                        //删除数据库，路径中的单引号需转义
                        String path = String.valueOf(StringUtil.getValue(map.get("fontpath"))).replace("'", "''");
                        // Only the first matching row is deleted; other rows with the same path
                        // are kept.
                        List<Font> fonts = finalDb.findAllByWhere(Font.class, "path = '" + path + "'");
                        if (fonts != null && fonts.size() > 0) {
                            finalDb.delete(fonts.get(0));
                        }
                        // The manufacturer string is upper-cased so the match ignores case; at
                        // most one of these five checks can pass, and the helper gets the matched
                        // name and the font path.
                        if ("HUAWEI".equals(Build.MANUFACTURER.toUpperCase())) {
                            new HuaWeiUtil((Activity) context, "HUAWEI").delete(StringUtil.getValue(map.get("fontpath")));
                        }
                        if ("PTAC".equals(Build.MANUFACTURER.toUpperCase())) {
                            new HuaWeiUtil((Activity) context, "PTAC").delete(StringUtil.getValue(map.get("fontpath")));
                        }
                        if ("TIANYI".equals(Build.MANUFACTURER.toUpperCase())) {
                            new HuaWeiUtil((Activity) context, "TIANYI").delete(StringUtil.getValue(map.get("fontpath")));
                        }
                        if ("WIKO".equals(Build.MANUFACTURER.toUpperCase())) {
                            new HuaWeiUtil((Activity) context, "WIKO").delete(StringUtil.getValue(map.get("fontpath")));
                        }
                        if ("HONOR".equals(Build.MANUFACTURER.toUpperCase())) {
                            new HuaWeiUtil((Activity) context, "HONOR").delete(StringUtil.getValue(map.get("fontpath")));
                        }
                        //OPPO机型
                        new OppoUtil(context).remove(StringUtil.getValue(map.get("fontpath")));
                        //删除服务器对应的字体数据
                        delete(StringUtil.getValue(map.get("id")));
                        //从集合里移除
                        list.remove(position);
                        // Redraws every row, because removing one shifts the positions of all rows
                        // after it.
                        notifyDataSetChanged();

                        // The empty-state image is shown only when no rows remain; the list cannot
                        // be null here, because remove has just succeeded on it.
                        if (list != null && list.size() > 0) {
                            empty.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.VISIBLE);
                        }

                        //清除预览次数
                        SpUtil.getInstance(context).remove("ENC_" + map.get("fontpath"));
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
    }

    /**
     * Posts the map's id to the server's delete endpoint; success shows a toast and failure is
     * logged, and the list is left alone because the click handler has already removed the row.
     */
    public void delete(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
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
                LogUtil.w(data);
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    /**
     * Caches the name label and both buttons once per inflated row.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView item_myfont_fontname;
        Button item_myfont_view;
        Button item_myfont_delete;

        public CustomViewHolder(View view) {
            super(view);
            item_myfont_fontname = (TextView) view.findViewById(R.id.item_myfont_fontname);
            item_myfont_view = (Button) view.findViewById(R.id.item_myfont_view);
            item_myfont_delete = (Button) view.findViewById(R.id.item_myfont_delete);
        }
    }
}
