/*
 * Binds Follow records to rows that show an icon, a nickname, a signature and a follow button.
 * Tapping a row opens ClubProfileActivity for the record's cid. follow stores the follow state as
 * an integer and compares it with FollowState.FOLLOW_YES.state to choose the button style. On a
 * tap it passes that boolean to MenuUtil.follow and maps the confirmed boolean back to FOLLOW_YES
 * or FOLLOW_NO on the record. Taps go straight to MenuUtil.follow without a login check.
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
import com.bribero.util.LoginUtil;
import com.bribero.util.StringUtil;

import java.util.List;

public class ClubFansConsumerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is used as given, and a null list yields zero rows.
     */
    private List<Follow> list;
    private Activity context;

    public ClubFansConsumerAdapter(Activity context, List<Follow> data) {
        this.list = data;
        this.context = context;
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {

        ImageView follow_client_icon;
        TextView follow_client_nikename;
        TextView follow_client_sign;
        RelativeLayout follow_client_item_layout;
        Button follow_client_follow;

        public CustomViewHolder(View itemView) {
            super(itemView);
            follow_client_icon = (ImageView) itemView.findViewById(R.id.follow_client_icon);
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
        // The icon is handed to IconUtil on every bind, including when it is empty.
        IconUtil.getInstance(context).setIcon(context, follow.getIcon(), holder.follow_client_icon);
        holder.follow_client_nikename.setText(follow.getNikename());
        // An empty signature is set to "" so that the row never keeps text from an earlier bind.
        if (StringUtil.isNotEmpty(follow.getSign())) {
            holder.follow_client_sign.setText(follow.getSign());
        } else {
            holder.follow_client_sign.setText("");
        }

        holder.follow_client_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ClubProfileActivity.class);
                // Rows are identified by getCid, not by another id, and the same cid also drives
                // the self check in follow.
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
        // position.
        return position;
    }

    public void follow(CustomViewHolder holder, Follow follow) {
        // Visibility is set in both branches, so the outcome does not depend on the holder's
        // previous state.
        if (follow.getCid() == LoginUtil.getCidForLong(context)) {
            holder.follow_client_follow.setVisibility(View.GONE);
        } else {
            holder.follow_client_follow.setVisibility(View.VISIBLE);
        }
        // Any stored value other than FOLLOW_YES.state, including FOLLOW_NO or an unknown value,
        // is styled as not followed.
        if (FollowState.FOLLOW_YES.state == follow.getIsFollow()) {
            ViewUtil.followAdd(context, holder.follow_client_follow);
        } else {
            ViewUtil.followCancel(context, holder.follow_client_follow);
        }
        holder.follow_client_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current state is recomputed from the record on each tap, so earlier
                // successful toggles are taken into account.
                MenuUtil.follow(context, follow.getCid(), FollowState.FOLLOW_YES.state == follow.getIsFollow(), holder.follow_client_follow, new MenuUtil.FollowListener() {
                    @Override
                    public void success(boolean isFollow) {
                        // The boolean result is converted back to the integer state that the next
                        // bind and tap compare against.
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
