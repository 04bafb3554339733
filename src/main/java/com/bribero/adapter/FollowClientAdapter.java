/*
 * Shows a list of users, each with an avatar, an avatar border, a nickname and a follow button,
 * and lets the logged-in user toggle follow state. onBindViewHolder fills the row, makes the row
 * open ClubProfileActivity, then calls follow. follow hides the button on the user's own row, or
 * paints it from the item's isFollow value. A tap sends a delete or save request and disables the
 * button until the reply. On success it updates both the button and the Follow model. Every server
 * reply, accepted or refused, is reported to the optional FollowEvent; network failures are not.
 */
package com.bribero.adapter;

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
import com.brilevia.util.ViewUtil;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.bean.Follow;
import com.bribero.config.URLConfig;
import com.bribero.enums.FollowState;
import com.bribero.util.AlertUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowClientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Follow> list;
    private Activity context;
    /**
     * May be null; every call on it is guarded.
     */
    private FollowEvent followEvent;

    public FollowClientAdapter(List<Follow> list, Activity context, FollowEvent followEvent) {
        this.list = list;
        this.context = context;
        this.followEvent = followEvent;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        final Follow followModel = list.get(position);
        //根据头像地址加载头像
        if (!StringUtil.isEmpty(followModel.getIcon())) {
            ImageShowUtil.getInstance().show(context, customViewHolder.follow_client_icon, followModel.getIcon());
            ImageShowUtil.getInstance().showBorder(context, customViewHolder.follow_client_icon_border, followModel.getBorderUrl());
        }
        //设置昵称
        customViewHolder.follow_client_nikename.setText(followModel.getNikename());
        // A tap anywhere on the row opens this user's profile by cid. The follow button has its
        // own listener, set in follow.
        customViewHolder.follow_client_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ClubProfileActivity.class);
                intent.putExtra("cid", followModel.getCid());
                context.startActivity(intent);
            }
        });
        //设置关注状态
        follow(customViewHolder, followModel);
    }


    /**
     * 关注逻辑
     */
    public void follow(final CustomViewHolder customViewHolder, final Follow followModel) {
        if (followModel.getCid() == LoginUtil.getCidForLong(context)) {
            customViewHolder.follow_client_follow.setVisibility(View.GONE);
            return;
        }
        // FOLLOW_YES.state marks a followed user. ViewUtil.followAdd draws the followed look and
        // followCancel the unfollowed one.
        if (FollowState.FOLLOW_YES.state == followModel.getIsFollow()) {//已关注
            ViewUtil.followAdd(context, customViewHolder.follow_client_follow);
        } else {
            ViewUtil.followCancel(context, customViewHolder.follow_client_follow);
        }
        customViewHolder.follow_client_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to LoginActivity; no request is made and the
                // button stays clickable.
                if (LoginUtil.isNotLogin(context)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // State is read at tap time from the model, which the success callbacks update, so
                // repeated taps alternate between delete and save.
                final boolean isFollowing = FollowState.FOLLOW_YES.state == followModel.getIsFollow();
                // Stays disabled until a callback turns it back on, so no second request for this
                // button can start while one is in flight.
                customViewHolder.follow_client_follow.setClickable(false);
                //如果已关注,则删除关注,否则添加关注
                if (isFollowing) {
                    Map<String, String> params = new HashMap<>();
                    // focusId is the user shown in this row and cid is the logged-in user. The
                    // save request below sends the same pair.
                    params.put("focusId", String.valueOf(followModel.getCid()));
                    params.put("cid", LoginUtil.getCidForString(context));
                    MyHttpUtil.post(context, URLConfig.URL_FOLLOW_DELETE, params, new MyHttpUtil.HttpCallBack() {
                        @Override
                        public void success(String response) {
                            JSONUtil.Result result = JSONUtil.getResult(response);
                            if (result.success) {
                                //设置关注按钮状态
                                ViewUtil.followCancel(context, customViewHolder.follow_client_follow);
                                //设置未关注状态
                                followModel.setIsFollow(FollowState.FOLLOW_NO.state);
                            } else {
                                // When the server refuses, the button and the model keep their
                                // followed state and only an error toast is shown.
                                AlertUtil.toast(context, R.string.follow_delete_error);
                            }
                            customViewHolder.follow_client_follow.setClickable(true);
                            // Runs after both outcomes of a server reply; false reports an
                            // unfollow attempt.
                            if (followEvent != null) {
                                followEvent.follow(false);
                            }
                        }

                        @Override
                        public void fail(String error) {
                            customViewHolder.follow_client_follow.setClickable(true);
                            AlertUtil.toast(context, R.string.follow_delete_error);
                        }
                    });
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("focusId", String.valueOf(followModel.getCid()));
                    params.put("cid", LoginUtil.getCidForString(context));
                    MyHttpUtil.post(context, URLConfig.URL_FOLLOW_SAVE, params, new MyHttpUtil.HttpCallBack() {
                        @Override
                        public void success(String response) {
                            JSONUtil.Result result = JSONUtil.getResult(response);
                            if (result.success) {
                                //设置关注按钮状态
                                ViewUtil.followAdd(context, customViewHolder.follow_client_follow);
                                followModel.setIsFollow(FollowState.FOLLOW_YES.state);
                            } else {
                                AlertUtil.toast(context, R.string.follow_save_error);
                            }
                            customViewHolder.follow_client_follow.setClickable(true);
                            if (followEvent != null) {
                                followEvent.follow(true);
                            }
                        }

                        @Override
                        public void fail(String error) {
                            customViewHolder.follow_client_follow.setClickable(true);
                            AlertUtil.toast(context, R.string.follow_save_error);
                        }
                    });
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_client, parent, false));
    }

    /**
     * Ids equal positions, so an id follows the row's place in the list rather than the Follow
     * item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the same
     * position. onCreateViewHolder ignores viewType and inflates the same layout for all of them.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * 自定义View类容器
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView follow_client_icon;
        ImageView follow_client_icon_border;
        ImageView follow_client_level;
        TextView follow_client_nikename;//昵称
        TextView follow_client_sign;
        RelativeLayout follow_client_item_layout;//当前条目所在布局
        Button follow_client_follow;//关注

        public CustomViewHolder(View itemView) {
            super(itemView);
            this.follow_client_icon = (ImageView) itemView.findViewById(R.id.follow_client_icon);
            this.follow_client_icon_border = (ImageView) itemView.findViewById(R.id.follow_client_icon_border);
            this.follow_client_nikename = (TextView) itemView.findViewById(R.id.follow_client_nikename);
            this.follow_client_item_layout = (RelativeLayout) itemView.findViewById(R.id.follow_client_item_layout);
            this.follow_client_follow = (Button) itemView.findViewById(R.id.follow_client_follow);
        }
    }

    /**
     * 关注事件
     */
    public interface FollowEvent {
        /**
         * action is true after a save attempt and false after a delete attempt, whether or not the
         * server accepted it.
         */
        void follow(boolean action);
    }
}
