/*
 * Lists groups of sign types, each row showing the group name above a horizontal strip of that
 * group's entries, which QianmingAdapter renders. Every bind builds a new inner adapter and layout
 * manager, while the spacing decoration is attached only once per inner RecyclerView.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.SignType;
import com.bribero.util.RecyclerViewSpace;
import com.bribero.util.UIUtils;

import java.util.List;

public class SignTypeAdapter extends RecyclerView.Adapter<SignTypeAdapter.CustomViewHolder> {
    private List<SignType> list;
    private Activity context;

    public SignTypeAdapter(Activity context, List list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        SignType signType = list.get(position);
        // Each bind replaces the inner list's layout manager and adapter with new ones built from
        // this group's data.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        holder.item_signtype_name.setText(signType.getName());
        QianmingAdapter adapter = new QianmingAdapter(context, signType.getData());
        holder.item_signtype_gridview.setAdapter(adapter);
        holder.item_signtype_gridview.setLayoutManager(manager);
        // Keeps up to four off-screen inner items ready before they go to the shared recycled
        // pool.
        holder.item_signtype_gridview.setItemViewCacheSize(4);
        // Holders are reused across groups, so the 8dp and 5dp spacing decoration is added only
        // when the inner list has none yet; adding it on every bind would stack the gaps.
        if (holder.item_signtype_gridview.getItemDecorationCount() == 0) {
            holder.item_signtype_gridview.addItemDecoration(new RecyclerViewSpace(UIUtils.dp2px(context,8),UIUtils.dp2px(context,5)));
        }
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView item_signtype_name;
        RecyclerView item_signtype_gridview;

        public CustomViewHolder(View view) {
            super(view);
            this.item_signtype_name = view.findViewById(R.id.item_signtype_name);
            this.item_signtype_gridview = view.findViewById(R.id.item_signtype_gridview);
        }
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signtype_adapter, parent, false);
        return new SignTypeAdapter.CustomViewHolder(view);
    }
}
