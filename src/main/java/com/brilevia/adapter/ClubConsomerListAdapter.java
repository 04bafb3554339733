/*
 * Binds a list of Consumer records to rows that show an avatar, an avatar border, a nickname, a
 * signature and a follow button. Tapping a row opens ClubProfileActivity with the consumer's id.
 * onBindViewHolder fills the row and then hands it to follow, which hides the button on the
 * signed-in user's own row. On other rows, follow styles the button from isFollow and sends taps
 * to MenuUtil.follow after a login check. The success callback writes the confirmed state back
 * into the Consumer, so a later bind or tap sees it.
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
import com.brilevia.util.MenuUtil;
import com.brilevia.util.ViewUtil;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.bean.Consumer;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.StringUtil;

import java.util.List;

public class ClubConsomerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is used as given, and a null list yields zero rows.
     */
    private List<Consumer> list;
    private Activity context;

    public ClubConsomerListAdapter(Activity context, List<Consumer> data) {
        this.list = data;
        this.context = context;
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {

        ImageView item_consumer_list_icon;
        ImageView item_consumer_list_icon_border;
        TextView item_consumer_list_nikename;
        TextView item_consumer_list_sign;
        RelativeLayout item_consumer_list_layout;
        Button item_consumer_list_follow;

        public CustomViewHolder(View itemView) {
            super(itemView);
            item_consumer_list_icon = (ImageView) itemView.findViewById(R.id.item_consumer_list_icon);
            item_consumer_list_icon_border = (ImageView) itemView.findViewById(R.id.item_consumer_list_icon_border);
            item_consumer_list_nikename = (TextView) itemView.findViewById(R.id.item_consumer_list_nikename);
            item_consumer_list_sign = (TextView) itemView.findViewById(R.id.item_consumer_list_sign);
            item_consumer_list_layout = (RelativeLayout) itemView.findViewById(R.id.item_consumer_list_layout);
            item_consumer_list_follow = (Button) itemView.findViewById(R.id.item_consumer_list_follow);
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
        Consumer consumer = list.get(position);
        // The avatar and border are loaded only when an icon URL is present, and with no icon
        // neither image view is touched.
        if (!StringUtil.isEmpty(consumer.getIcon())) {
            ImageShowUtil.getInstance().show(context, holder.item_consumer_list_icon, consumer.getIcon());
            ImageShowUtil.getInstance().showBorder(context, holder.item_consumer_list_icon_border, consumer.getBorderUrl());
        }
        holder.item_consumer_list_nikename.setText(consumer.getNikename());
        // The else branch restores visibility, because this holder may have been hidden by an
        // earlier bind with an empty signature.
        if (StringUtil.isEmpty(consumer.getSign())) {
            holder.item_consumer_list_sign.setVisibility(View.GONE);
        } else {
            holder.item_consumer_list_sign.setVisibility(View.VISIBLE);
            holder.item_consumer_list_sign.setText(consumer.getSign());
        }

        holder.item_consumer_list_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The profile screen receives this consumer's id under "cid".
                intent.putExtra("cid", consumer.getId());
                intent.setClass(context, ClubProfileActivity.class);
                context.startActivity(intent);
            }
        });
        follow(holder, consumer);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_consumer_list, parent, false);
        RecyclerView.ViewHolder holder = new CustomViewHolder(view);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the row index.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only reused for
        // the same position, and onCreateViewHolder inflates the same layout whatever viewType it
        // is given.
        return position;
    }


    public void follow(CustomViewHolder holder, Consumer consumer) {
        // The current user's own row gets no follow button and no click listener.
        if (consumer.getId() == LoginUtil.getCidForLong(context)) {
            holder.item_consumer_list_follow.setVisibility(View.GONE);
        } else {
            if (consumer.isFollow()) {
                ViewUtil.followAdd(context, holder.item_consumer_list_follow);
            } else {
                ViewUtil.followCancel(context, holder.item_consumer_list_follow);
            }
            holder.item_consumer_list_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to the login screen, and no follow
                    // request is made.
                    if (LoginUtil.isNotLogin(context)) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        // The button is disabled before the request so that further taps cannot
                        // start another request while this one is in flight.
                        holder.item_consumer_list_follow.setClickable(false);
                        // The current follow state is read from the model at tap time, and the
                        // listener stores the confirmed state back so that the next tap toggles
                        // from it.
                        MenuUtil.follow(context, consumer.getId(), consumer.isFollow(), holder.item_consumer_list_follow, null, new MenuUtil.FollowListener() {
                            @Override
                            public void success(boolean isFollow) {
                                consumer.setFollow(isFollow);
                            }
                        });
                    }

                }
            });
        }
    }

    public interface FollowEvent {
        void follow(boolean f);
    }

}
