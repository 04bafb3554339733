/*
 * Binds Follow records to rows that show an icon with its border, a nickname, a signature and a
 * follow button. Tapping a row opens ClubProfileActivity for the record's cid. follow hides the
 * button on the signed-in user's own row and styles it from the integer follow state compared with
 * FollowState.FOLLOW_YES.state. On a tap it sends that state to MenuUtil.follow. The success
 * callback writes FOLLOW_YES or FOLLOW_NO back onto the record, so the next bind and tap read the
 * updated value.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.activity.ClubProfileActivity;
import com.brilevia.enums.FollowState;
import com.brilevia.util.MenuUtil;
import com.brilevia.util.ViewUtil;
import com.bribero.activity.R;
import com.bribero.bean.Follow;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.LoginUtil;

import java.util.List;

public class ClubFollowConsumerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is used as given, and a null list yields zero rows.
     */
    private List<Follow> list;
    private Activity context;

    public ClubFollowConsumerAdapter(Activity context, List<Follow> data) {
        this.list = data;
        this.context = context;
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {

        ImageView follow_client_icon;
        ImageView follow_client_icon_border;
        TextView follow_client_nikename;
        TextView follow_client_sign;
        RelativeLayout follow_client_item_layout;
        Button follow_client_follow;

        public CustomViewHolder(View itemView) {
            super(itemView);
            follow_client_icon = (ImageView) itemView.findViewById(R.id.follow_client_icon);
            follow_client_icon_border = (ImageView) itemView.findViewById(R.id.follow_client_icon_border);
            follow_client_nikename = (TextView) itemView.findViewById(R.id.follow_client_nikename);
            follow_client_sign = (TextView) itemView.findViewById(R.id.follow_client_sign);
            follow_client_item_layout = (RelativeLayout) itemView.findViewById(R.id.follow_client_item_layout);
            follow_client_follow = (Button) itemView.findViewById(R.id.follow_client_follow);
        }
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rholder, int position) {
        CustomViewHolder holder = (CustomViewHolder) rholder;
        Follow follow = list.get(position);
        IconUtil.getInstance(context).setIcon(context, follow.getIcon(), holder.follow_client_icon);
        // The border is requested on every bind with whatever getBorderUrl returns, while the icon
        // goes through IconUtil.
        ImageShowUtil.getInstance().showBorder(context, holder.follow_client_icon_border, follow.getBorderUrl());
        holder.follow_client_nikename.setText(follow.getNikename());
        // The signature is set directly, with no empty check, so the row shows exactly what
        // getSign returns.
        holder.follow_client_sign.setText(follow.getSign());

        holder.follow_client_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ClubProfileActivity.class);
                // The profile screen receives the record's cid under "cid", the same value that
                // follow uses for the self check.
                intent.putExtra("cid", follow.getCid());
                context.startActivity(intent);
            }
        });
        follow(holder, follow);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_client, parent, false);
        RecyclerView.ViewHolder holder = new CustomViewHolder(view);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so holders are only reused for the same
        // position, and viewType does not change the layout.
        return position;
    }

    public void follow(CustomViewHolder holder, Follow follow) {
        // The button is hidden only on the signed-in user's own row, and it is made visible again
        // otherwise, whatever the holder showed before.
        if (follow.getCid() == LoginUtil.getCidForLong(context)) {
            holder.follow_client_follow.setVisibility(View.GONE);
        } else {
            holder.follow_client_follow.setVisibility(View.VISIBLE);
        }
        // Only the FOLLOW_YES state gets the followed style, and every other stored value is
        // styled as not followed.
        if (FollowState.FOLLOW_YES.state == follow.getIsFollow()) {
            ViewUtil.followAdd(context, holder.follow_client_follow);
        } else {
            ViewUtil.followCancel(context, holder.follow_client_follow);
        }
        holder.follow_client_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean is recomputed from the record at tap time, so it reflects any
                // earlier successful toggle.
                MenuUtil.follow(context, follow.getCid(), FollowState.FOLLOW_YES.state == follow.getIsFollow(), holder.follow_client_follow, new MenuUtil.FollowListener() {
                    @Override
                    public void success(boolean isFollow) {
                        // The boolean result is mapped back to the integer state that both the
                        // styling and the next tap read.
                        if (isFollow) {
                            follow.setIsFollow(FollowState.FOLLOW_YES.state);
                        } else {
                            follow.setIsFollow(FollowState.FOLLOW_NO.state);
                        }
                    }
                });
            }
        });
    }

}
