/*
 * Lists notification settings as rows that each hold a name and a toggle. Flipping a toggle writes
 * the new state into its NotifyRole object and immediately posts it to the server. The request
 * carries the logged-in user's cid, the role id as nid and the flag, all as strings, sent through
 * MyHttpUtil with no result handler here.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.NotifyRole;
import com.bribero.config.URLConfig;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.zcw.togglebutton.ToggleButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 消息设置
 *
 */
public class NotifyRoleAdapter extends RecyclerView.Adapter<NotifyRoleAdapter.CustomViewHolder> {

    private Activity context;
    private List<NotifyRole> list;

    public NotifyRoleAdapter(Activity context, List<NotifyRole> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (this.list != null) {
            return list.size();
        }
        return 0;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView notify_role_name;
        ToggleButton notify_role_toggle;

        public CustomViewHolder(View itemView) {
            super(itemView);
            notify_role_name = (TextView) itemView.findViewById(R.id.notify_role_name);
            notify_role_toggle = (ToggleButton) itemView.findViewById(R.id.notify_role_toggle);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notify_role, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder viewHolder, int position) {
        final NotifyRole role = list.get(position);
        viewHolder.notify_role_name.setText(role.getName());
        // The toggle is set from the model on every bind, so a reused row does not keep the
        // previous row's state.
        if (role.isFlag()) viewHolder.notify_role_toggle.setToggleOn(); else viewHolder.notify_role_toggle.setToggleOff();
        viewHolder.notify_role_toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The model is updated before the request, so a row scrolled away and rebound
                // shows the new state.
                role.setFlag(on);
                updateNotifyRole(role.getId(), on);
            }
        });
    }

    public void createTypeList() {
    }

    //更新消息设置
    private void updateNotifyRole(long nid,boolean flag) {
        // Every value is sent as a string; the flag goes through StringUtil.getValue rather than
        // being sent as a boolean.
        Map<String,String> param=new HashMap<>();
        param.put("cid",LoginUtil.getCidForString(context));
        param.put("nid",StringUtil.getValue(nid));
        param.put("flag",StringUtil.getValue(flag));
        MyHttpUtil.post(context,URLConfig.URL_NOTIFY_ROLE_UPDATE,param);
    }
}
