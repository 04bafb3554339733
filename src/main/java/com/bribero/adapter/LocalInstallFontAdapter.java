/*
 * Lists locally installed fonts in a RecyclerView, using records kept in a FinalDb database. Each
 * row's delete button opens a confirmation dialog. Confirming deletes the record from the database
 * and, on five device makers, also calls HuaWeiUtil.delete with the font's code. It then drops the
 * row from the list and refreshes. The context must be an Activity, because it is cast to one when
 * building FileUtils, the dialog and HuaWeiUtil.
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
import com.bribero.bean.LocalInstall;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class LocalInstallFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<LocalInstall> list;
    private ImageView empty;
    private FileUtils fileUtils;
    private FinalDb finalDb;
    //构造方法，参数是数据源
    public LocalInstallFontAdapter(List<LocalInstall> list, Context context, ImageView empty) {
        this.list = list;
        this.context=context;
        this.fileUtils=new FileUtils((Activity)context);
        // Opens the FinalDb database named "bribero" that holds the LocalInstall records.
        finalDb = FinalDb.create(context, "bribero");
        this.empty=empty;
    }
    @Override
    public int getItemCount() {
        return list!=null? list.size():0;
    }
    //必须重写的方法，创建View，相当于listview中getview()中创建convertView
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Every view type inflates the same row layout.
        holder = new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_install_list,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomViewHolder viewHolder=(CustomViewHolder)holder;
        final LocalInstall localInstall=list.get(position);
        viewHolder.item_myfont_fontname.setText(localInstall.getName());
        viewHolder.item_myfont_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.alert((Activity)context, R.string.title_info_alert, "您确认删除该字体吗？", R.string.title_success, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The database record is deleted before any device-specific cleanup and
                        // before the row is removed.
                        finalDb.delete(localInstall);
                        // The maker name is upper-cased before it is compared. Since it can equal
                        // only one of the five names, at most one HuaWeiUtil is created, given
                        // that name and the font code.
                        if ("HUAWEI".equals(Build.MANUFACTURER.toUpperCase())) {
                            HuaWeiUtil huaWeiUtil=new HuaWeiUtil((Activity) context,"HUAWEI");
                            huaWeiUtil.delete(localInstall.getCode());
                        }
                        if ("PTAC".equals(Build.MANUFACTURER.toUpperCase())) {
                            HuaWeiUtil huaWeiUtil=new HuaWeiUtil((Activity) context,"PTAC");
                            huaWeiUtil.delete(localInstall.getCode());
                        }
                        if ("TIANYI".equals(Build.MANUFACTURER.toUpperCase())) {
                            HuaWeiUtil huaWeiUtil=new HuaWeiUtil((Activity) context,"TIANYI");
                            huaWeiUtil.delete(localInstall.getCode());
                        }
                        if ("WIKO".equals(Build.MANUFACTURER.toUpperCase())) {
                            HuaWeiUtil huaWeiUtil=new HuaWeiUtil((Activity) context,"WIKO");
                            huaWeiUtil.delete(localInstall.getCode());
                        }
                        if ("HONOR".equals(Build.MANUFACTURER.toUpperCase())) {
                            HuaWeiUtil huaWeiUtil=new HuaWeiUtil((Activity) context,"HONOR");
                            huaWeiUtil.delete(localInstall.getCode());
                        }
                        // Removes by the position captured at bind time. notifyDataSetChanged then
                        // rebinds every row, so the positions captured by the other rows'
                        // listeners match the shortened list again.
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                }, R.string.title_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });
    }

    //item的ViewHolder
    class CustomViewHolder extends RecyclerView.ViewHolder{
        TextView item_myfont_fontname;
        Button item_myfont_delete;
        public CustomViewHolder(View view){
            super(view);
            this.item_myfont_fontname=(TextView)view.findViewById(R.id.item_myfont_fontname);
            this.item_myfont_delete=(Button) view.findViewById(R.id.item_myfont_delete);
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id moves to another record when a row is deleted.
        return position;
    }
}
