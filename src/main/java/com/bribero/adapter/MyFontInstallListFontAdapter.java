/*
 * Shows installed fonts as rows inflated from item_font_install_list, each with the name drawn in
 * its own typeface, a view button and a delete button. Deleting goes through a confirm dialog; on
 * confirm it sends the font id and the signed-in user's cid to the server, then asks
 * device-specific helpers to remove the font file at its path. The row leaves the shared list only
 * in the asynchronous success callback of delete. The device cleanup therefore runs right away and
 * does not depend on the server's answer. The context must be an Activity, because it is cast in
 * the constructor and in every handler.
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
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * 我的字体-已安装字体列表的字体适配器
 *
 */
public class MyFontInstallListFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Font> list;
    private FileUtils fileUtils;
    private ImageView empty;
    private FinalDb finalDb;

    public MyFontInstallListFontAdapter(List<Font> list, Context context, ImageView empty) {
        this.list = list;
        this.context = context;
        this.fileUtils = new FileUtils((Activity) context);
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
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font_install_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CustomViewHolder holder = (CustomViewHolder) viewHolder;
        // Captured by the listeners; the delete handler needs both its id and its path.
        final Font font = list.get(position);
        holder.item_myfont_fontname.setText(font.getName());
        FontUtil.setIconTTF(font.getPath(), holder.item_myfont_fontname);
        holder.item_myfont_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontUtil.toView((Activity) context, font, null);
            }
        });
        holder.item_myfont_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm listener performs the deletion, while the cancel listener is empty
                // so the dialog simply closes.
                DialogUtil.alert((Activity) context, R.string.title_info_alert, "您确认删除该字体吗？", R.string.title_success, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the server request first; the device cleanup below runs at once
                        // and does not wait for the reply.
                        delete(font.getId(), position);
                        // The manufacturer string is upper-cased so the match ignores case; since
                        // it is a single value, at most one of these five checks passes, and the
                        // matched name is handed to the helper along with the font path.
                        if ("HUAWEI".equals(Build.MANUFACTURER.toUpperCase())) {
                            new HuaWeiUtil((Activity) context, "HUAWEI").delete(font.getPath());
                        }
                        if ("PTAC".equals(Build.MANUFACTURER.toUpperCase())) {
                            new HuaWeiUtil((Activity) context, "PTAC").delete(font.getPath());
                        }
                        if ("TIANYI".equals(Build.MANUFACTURER.toUpperCase())) {
                            new HuaWeiUtil((Activity) context, "TIANYI").delete(font.getPath());
                        }
                        if ("WIKO".equals(Build.MANUFACTURER.toUpperCase())) {
                            new HuaWeiUtil((Activity) context, "WIKO").delete(font.getPath());
                        }
                        if ("HONOR".equals(Build.MANUFACTURER.toUpperCase())) {
                            new HuaWeiUtil((Activity) context, "HONOR").delete(font.getPath());
                        }
                        //OPPO机型
                        new OppoUtil(context).remove(font.getPath());
                    }
                }, R.string.title_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
    }

    /**
     * 删除已安装的字体
     *
     * @param fid
     * @param position
     */
    public void delete(long fid, final int position) {
        Map<String, String> params = new HashMap<>();
        // fid is converted to text by StringUtil.getValue, and cid comes from LoginUtil for the
        // signed-in user; both go into the post body.
        params.put("fid", StringUtil.getValue(fid));
        params.put("cid", LoginUtil.getCidForString(context));
        MyHttpUtil.post((Activity) context, URLConfig.URL_FONT_INSTALL_DELETE, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    AlertUtil.toast(context, R.string.remove_success);

					/*
					 * 这里的话效果是，删除元素，比较有移走的效果
					 * */
                    int index = -1;
                    // Looks up the row by font id instead of using the bound position, because the
                    // list may have changed while the request was in flight; the first match wins.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId() == fid) {
                            index = i;
                            break;
                        }
                    }
                    // If the font is no longer in the list, nothing is removed or notified.
                    if (index < 0) {
                        return;
                    }
                    list.remove(index);
                    //删除动画，移除一个元素
                    notifyItemRemoved(index);
                    // After the removal, the rows from index onward shift up by one. For
                    // example, with 5 items and index 2 removed, 4 remain and 4 - 2 = 2 rows
                    // (indices 2 and 3) are rebound.
                    notifyItemRangeChanged(index, list.size() - index);//删除后，要更新position之后的position
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids shift after a removal.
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
