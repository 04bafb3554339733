/*
 * Binds the current user's submitted fonts into rows showing name, origin, creation time, review
 * state and, when present, a remark. onBindViewHolder fills one CustomViewHolder from one
 * ConsumerFont. Type 1 picks one origin label and any other value picks the other; states 1 to 3
 * each pick a label and a color. A non-empty remark reveals the refuse layout. Rows are inflated
 * from item_consumerfont_list.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.ConsumerFont;
import com.bribero.util.DateUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.StringUtil;

import java.util.List;

public class ConsumerFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FileUtils fileUtils;
    // 数据集合
    private List<ConsumerFont> list;
    private Context context;

    public ConsumerFontAdapter(Context context, List<ConsumerFont> list) {
        this.list = list;
        this.context = context;
        // The cast requires the constructor's context to be an Activity; any other Context throws
        // ClassCastException here.
        fileUtils = new FileUtils((Activity) context);
    }

    /**
     * 获取数据条数
     *
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * 绑定数据
     *
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ConsumerFontAdapter.CustomViewHolder viewHolder = (ConsumerFontAdapter.CustomViewHolder) holder;
        ConsumerFont font = list.get(position);
        viewHolder.item_cf_name.setText(font.getName());
        // Only type 1 gets the first label; 0, 2 or any other value gets the second.
        viewHolder.item_cf_type.setText(font.getType()==1? "原创字体":"第三方字体");
        viewHolder.item_cf_createtime.setText(DateUtil.getStrYMD_HM(font.getCreateTime()));
        // States 1, 2 and 3 set both the text and a color (text68, audit_success, audit_error);
        // state 0 and any unlisted value change neither.
        switch (font.getState()){
            case 0:
                break;
            case 1:
                viewHolder.item_cf_state.setText("审核中");
                viewHolder.item_cf_state.setTextColor(context.getResources().getColor(R.color.text68));
                break;
            case 2:
                viewHolder.item_cf_state.setText("审核通过");
                viewHolder.item_cf_state.setTextColor(context.getResources().getColor(R.color.audit_success));
                break;
            case 3:
                viewHolder.item_cf_state.setText("审核拒绝");
                viewHolder.item_cf_state.setTextColor(context.getResources().getColor(R.color.audit_error));
                break;
        }
        // The refuse layout is set in both branches on every bind, so a recycled row that showed a
        // remark is hidden again when the new font has none.
        if(StringUtil.isEmpty(font.getRemark())){
            viewHolder.item_cf_refuse_layout.setVisibility(View.GONE);
        }else{
            viewHolder.item_cf_refuse_layout.setVisibility(View.VISIBLE);
            viewHolder.item_cf_remark.setText(StringUtil.getValue(font.getRemark()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConsumerFontAdapter.CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consumerfont_list, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id shifts when rows before it change.
        return position;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView item_cf_name, item_cf_type, item_cf_createtime, item_cf_state, item_cf_remark;
        LinearLayout item_cf_refuse_layout;

        public CustomViewHolder(View view) {
            super(view);
            item_cf_name = view.findViewById(R.id.item_cf_name);
            item_cf_type = view.findViewById(R.id.item_cf_type);
            item_cf_createtime = view.findViewById(R.id.item_cf_createtime);
            item_cf_state = view.findViewById(R.id.item_cf_state);
            item_cf_refuse_layout = view.findViewById(R.id.item_cf_refuse_layout);
            item_cf_remark = view.findViewById(R.id.item_cf_remark);
        }
    }
}
