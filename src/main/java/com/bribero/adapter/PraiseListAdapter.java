/*
 * Shows a list of users, given as maps, each with an avatar, an optional avatar border, a nickname
 * and a follow button. Tapping the row opens that user's profile by "cid". onBindViewHolder reads
 * the map, builds a Follow object, and hands the holder, the Follow and the map to follow().
 * follow() draws the button and sends a follow or unfollow POST on tap, updating both the Follow
 * and the map on success. The button is disabled while a request is pending.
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
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PraiseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each map is expected to hold "icon", "borderUrl", "nikename", "cid" and "isFollow". follow()
     * changes "isFollow" in place, so the caller's list reflects the latest follow state.
     */
    private List<Map<String,Object>> list;
    private Activity context;

    public PraiseListAdapter(Activity context, List<Map<String, Object>> list){
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if(list != null){
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomViewHolder customViewHolder = (CustomViewHolder) holder;

        Map<String,Object> map = list.get(position);
        // The avatar and the border are loaded only when their URLs are non-empty. Because
        // getItemViewType gives each position its own view type, holders are never reused across
        // positions, so an image skipped here cannot be a leftover from another row.
        if(!StringUtil.isEmpty(map.get("icon"))){
            ImageShowUtil.getInstance().show(context,customViewHolder.follow_client_icon, StringUtil.getValue(map.get("icon")));
        }
        if(StringUtil.isNotEmpty(map.get("borderUrl"))){
            ImageShowUtil.getInstance().showBorder(context,customViewHolder.follow_client_icon_border, StringUtil.getValue(map.get("borderUrl")));
        }
        customViewHolder.follow_client_nikename.setText(StringUtil.getValue(map.get("nikename")));
        customViewHolder.follow_client_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context,ClubProfileActivity.class);
                // The cid is read when the row is tapped, not when it is bound; getLongValue turns
                // the map's value into a long for the profile screen.
                intent.putExtra("cid",NumberUtil.getLongValue(map.get("cid")));
                context.startActivity(intent);
            }
        });

        // A new Follow is built from the map on every bind. A successful click also writes the new
        // state back to the row's map, so a later rebind shows the current "isFollow".
        Follow follow = new Follow();
        follow.setIsFollow(NumberUtil.getIntValue(map.get("isFollow")));
        follow.setCid(NumberUtil.getLongValue(map.get("cid")));

        follow(customViewHolder,follow,map);
    }

    /**
     * The button is drawn from the current follow state on every bind. The listener then reads
     * follow.getIsFollow() at click time, so a tap after a successful toggle sends the opposite
     * request.
     */
    public void follow(CustomViewHolder customViewHolder, Follow follow, Map<String,Object> map){
        if(FollowState.FOLLOW_YES.state == follow.getIsFollow()){
            ViewUtil.followAdd(context, customViewHolder.follow_client_follow);
        }else {
            ViewUtil.followCancel(context, customViewHolder.follow_client_follow);
        }
        customViewHolder.follow_client_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginUtil.isNotLogin(context)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                boolean isFollow = false;
                if (FollowState.FOLLOW_YES.state == follow.getIsFollow()) {
                    isFollow = true;
                }
                // Disabling the button blocks a second tap from sending a duplicate request. Both
                // the success and fail callbacks turn it back on, including when the server
                // reports failure.
                customViewHolder.follow_client_follow.setClickable(false);
                if (isFollow) {
                    Map<String, String> params = new HashMap<>();
                    // Both requests send the same parameters: focusId is the shown user's cid and
                    // cid is the logged-in user's id. Only the endpoint differs, delete for
                    // unfollow and save for follow.
                    params.put("focusId", String.valueOf(follow.getCid()));
                    params.put("cid", LoginUtil.getCidForString(context));
                    MyHttpUtil.post(context,URLConfig.URL_FOLLOW_DELETE, params, new MyHttpUtil.HttpCallBack() {
                        @Override
                        public void success(String json) {
                            // The button, the Follow object and the map change only when the
                            // parsed result reports success. Otherwise the state stays as it was
                            // and an error toast is shown.
                            if(JSONUtil.getResult(json).success){
                                ViewUtil.followCancel(context,customViewHolder.follow_client_follow);
                                follow.setIsFollow(FollowState.FOLLOW_NO.state);
                                map.put("isFollow", FollowState.FOLLOW_NO.state);
                            }else {
                                AlertUtil.toast(context, R.string.follow_delete_error);
                            }
                            customViewHolder.follow_client_follow.setClickable(true);
                        }

                        @Override
                        public void fail(String error) {
                            customViewHolder.follow_client_follow.setClickable(true);
                            AlertUtil.toast(context, R.string.follow_delete_error);
                        }
                    });
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("focusId", String.valueOf(follow.getCid()));
                    params.put("cid", LoginUtil.getCidForString(context));
                    MyHttpUtil.post(context,URLConfig.URL_FOLLOW_SAVE, params, new MyHttpUtil.HttpCallBack() {
                        @Override
                        public void success(String json) {
                            if(JSONUtil.getResult(json).success){
                                ViewUtil.followAdd(context,customViewHolder.follow_client_follow);
                                follow.setIsFollow(FollowState.FOLLOW_YES.state);
                                map.put("isFollow", FollowState.FOLLOW_YES.state);
                            }else {
                                AlertUtil.toast(context,R.string.follow_save_error);
                            }
                            customViewHolder.follow_client_follow.setClickable(true);
                        }

                        @Override
                        public void fail(String error) {
                            customViewHolder.follow_client_follow.setClickable(true);
                            AlertUtil.toast(context,R.string.follow_save_error);
                        }
                    });
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_client,parent,false));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface FollowEvent{
        void follow(boolean isFollow);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder{
        ImageView follow_client_icon;
        ImageView follow_client_icon_border;
        ImageView follow_client_level;
        TextView follow_client_nikename;
        TextView follow_client_sign;
        RelativeLayout follow_client_item_layout;
        Button follow_client_follow;

        /**
         * Only five child views are looked up here. The level and signature fields are never
         * assigned, so they stay null.
         */
        public CustomViewHolder(View itemview){
            super(itemview);

            follow_client_icon = (ImageView) itemview.findViewById(R.id.follow_client_icon);
            follow_client_icon_border = (ImageView) itemview.findViewById(R.id.follow_client_icon_border);
            follow_client_nikename = (TextView) itemview.findViewById(R.id.follow_client_nikename);
            follow_client_item_layout = (RelativeLayout) itemview.findViewById(R.id.follow_client_item_layout);
            follow_client_follow = (Button) itemview.findViewById(R.id.follow_client_follow);
        }
    }

}
