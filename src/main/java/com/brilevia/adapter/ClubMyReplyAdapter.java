/*
 * Shows a list of club replies, one row each, with the poster's icon, nickname, relative time,
 * like count, reply text, images and badges, and wires each row's taps. onBindViewHolder fills the
 * row, then hands off to menu for the like state and button and to delete for the delete button.
 * The icon and nickname open the poster's profile, and the row itself opens either the message or
 * the parent reply, depending on the reply type. Deleting asks for confirmation and posts the
 * reply id to the server. On success it removes the reply from the shared list and redraws.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.activity.ClubMessageViewActivity;
import com.brilevia.activity.ClubProfileActivity;
import com.brilevia.activity.ClubReplyViewActivity;
import com.brilevia.bean.ClubReply;
import com.brilevia.enums.ReplyType;
import com.brilevia.util.MenuUtil;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.config.URLConfig;
import com.bribero.util.AlertUtil;
import com.bribero.util.DateUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.IconUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubMyReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * The caller's list, held by reference and not copied. delete removes entries from this same
     * list, so the caller sees the removal.
     */
    private List<ClubReply> list;
    private Activity context;
    /**
     * Compared with each reply's cid to decide whether the author badge is shown.
     */
    private long author;
    private ChatButtonClick chatButtonClick;
    
    
    public interface ChatButtonClick{
        void click(ClubReply item);
    }
    
    /**
     * No argument is checked. A null list gives an empty adapter through getItemCount.
     */
    public ClubMyReplyAdapter(Activity context, List<ClubReply> list,long author, ChatButtonClick chatButtonClick) {
        this.list = list;
        this.context = context;
        this.author = author;
        this.chatButtonClick = chatButtonClick;
    }

    @Override 
    public int getItemCount() {
        
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        // A null entry returns before any view is set, so the reused holder keeps what it last
        // showed and its old listeners.
        final ClubReply reply = list.get(i);
        if(reply == null) {
        	return;
        }
        
        // StringUtil.getValue turns the reply's icon value into the string that IconUtil loads
        // into the icon view.
        IconUtil.getInstance(context).setIcon(context, StringUtil.getValue(reply.getIcon()), customViewHolder.view_reply_icon);
        customViewHolder.view_reply_icon.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                toProfile(reply.getCid());
            }
        });
        customViewHolder.view_reply_nikename.setText(reply.getNikename());
        customViewHolder.view_reply_nikename.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                toProfile(reply.getCid());
            }
        });
        // Relative time is measured against SYS_DATE, not the live clock, so every row uses the
        // same reference instant. A null create time leaves whatever text a recycled holder
        // already had.
        if(reply.getCreateTime()!=null)
            customViewHolder.view_reply_createTime.setText(DateUtil.getCreateStr(SYS_DATE.getTime(), reply.getCreateTime()));
        // This plain count is replaced in menu by the NumberUtil-formatted one, so the text the
        // user ends up seeing comes from menu.
        customViewHolder.view_reply_good_num.setText(StringUtil.getValue(Integer.valueOf(reply.getGood())));
        // The callback opens ClubProfileActivity with the reply's replyId under the "cid" key, the
        // same key toProfile uses for the poster.
        StringUtil.setReplyMessage(context, customViewHolder.view_item_message, reply,new StringUtil.TextClick() {
            @Override
            public void click() {
                Intent intent = new Intent();
                intent.putExtra("cid", reply.getReplyId());
                intent.setClass(context, ClubProfileActivity.class);
                context.startActivity(intent);
            }
        });
        
        // Both branches set visibility because holders are recycled, and without the GONE branch a
        // badge from an earlier row could remain. Example: with author 42, only replies whose cid
        // is 42 show the badge.
        if(author == reply.getCid()){
        	customViewHolder.view_reply_author.setVisibility(View.VISIBLE);
        }else{
            customViewHolder.view_reply_author.setVisibility(View.GONE);
        }
        
        customViewHolder.view_item_layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // Replies of type ReplyType.REPLY open the message view keyed by mid. Every other
                // type opens the reply view keyed by the parent reply id, and
                // overridePendingTransition is called right after startActivity so that the
                // animation pair applies to that launch.
                if(reply.getType() == ReplyType.REPLY.value){
                    Intent intent = new Intent();
                    intent.setClass(context, ClubMessageViewActivity.class);
                    intent.putExtra("mid", reply.getMid());
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent();
                    intent.setClass(context, ClubReplyViewActivity.class);
                    intent.putExtra("rid", reply.getParentId());
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.slide_bottom_out,R.anim.slide_bottom_slient);
                }
            }
        });
        // The reply title is rendered into the content view through
        // StringUtil.getExpressionString.
        StringUtil.getExpressionString(context, reply.getTitle(), customViewHolder.view_item_message_content);
        // Order matters here. menu runs after the count was set above and overwrites it, and
        // delete runs last to wire the delete button.
        menu(customViewHolder, reply, i);
        MenuUtil.showImageView(context, customViewHolder.view_item_image, customViewHolder.view_item_imageview_layout, customViewHolder.view_item_imageview, reply.getImgUrl(), reply);
        delete(customViewHolder,reply,i);
    }

    /**
     * Shared by the icon and nickname taps. The profile screen receives the id under the "cid"
     * key.
     */
    public void toProfile(long id){
        Intent intent = new Intent();
        intent.putExtra("cid", id);
        intent.setClass(context, ClubProfileActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * Styles the like icon and count from reply.checkGood and wires the like button. Both branches
     * set icon and color so a recycled holder does not keep the previous row's state.
     */
    public void menu(final CustomViewHolder customViewHolder, final ClubReply reply,final int i){
        if (reply.checkGood) {
            customViewHolder.view_reply_good.setImageResource(R.drawable.ic_com_good_);
            customViewHolder.view_reply_good_num.setTextColor(context.getResources().getColor(R.color.main_item_selected_color));
        }else{
            customViewHolder.view_reply_good.setImageResource(R.drawable.ic_com_good);
            customViewHolder.view_reply_good_num.setTextColor(context.getResources().getColor(R.color.text38));
        }
        
        // Only the value 2 shows this badge and any other value hides it, again setting both
        // states for recycled holders.
        if(reply.getFontAuthor() == 2){
        	customViewHolder.view_reply_font_author.setVisibility(View.VISIBLE);
        }else{
            customViewHolder.view_reply_font_author.setVisibility(View.GONE);
        }
        
        // Negative counts are clamped to zero before formatting. A count of -3 displays as 0, and
        // a count of 12 is passed through as 12.
        customViewHolder.view_reply_good_num.setText(NumberUtil.getReadNum(Integer.valueOf(reply.getGood() >= 0?reply.getGood():0)));
        customViewHolder.view_reply_good_layout.setOnClickListener(new View.OnClickListener() {
            @Override  
            public void onClick(View arg0) {
                // Without a login the tap opens the login screen and returns, so no like request
                // is made.
                if(LoginUtil.isNotLogin(context)){
                    context.startActivity(new Intent(context,LoginActivity.class));
                    return;
                }
                // MenuUtil.goodReply receives the icon and count views so it can update them. The
                // callback records the new state on the reply, so a later rebind, which reads
                // checkGood above, shows the same state.
                MenuUtil.goodReply(context, customViewHolder.view_reply_good, customViewHolder.view_reply_good_num, reply, 0,0,new MenuUtil.GoodListener() {
                    @Override
                    public void success(boolean flag) {
                        reply.setCheckGood(flag);
                    }
                });
            }
        });
    }
    
    
    public void delete(CustomViewHolder holder,final ClubReply reply ,final int i){
        // The delete button is made visible on every row this adapter binds.
        holder.view_reply_delete.setVisibility(View.VISIBLE);
        holder.view_reply_delete.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // Nothing is sent until the user confirms. The cancel listener does nothing, so
                // dismissing the dialog leaves the reply in place.
                DialogUtil.alert(context, R.string.title_system_alert, R.string.club_my_message_delete, R.string.title_success, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> maps = new HashMap<String, String>();
                        // The request carries only the reply id, converted to a string by
                        // StringUtil.getValue.
                        maps.put("id", StringUtil.getValue(reply.getId()));
                        MyHttpUtil.post(context, URLConfig.URL_CLUB_REPLY_DELETE, maps, new MyHttpUtil.HttpCallBack() {

                            @Override
                            public void success(String json) {
                                AlertUtil.toast(context, R.string.remove_success);
                                // Removes this row's reply wherever it now sits in the list, then
                                // redraws the whole list.
                                list.remove(reply);
                                notifyDataSetChanged();
                            }

                            // A failed request shows nothing and leaves the row and the list as
                            // they were.
                            @Override
                            public void fail(String json) {
                                
                            }
                        });
                    }
                },R.string.title_cancel,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
    }
    
    /**
     * Reference instant for the relative times, set once when the class loads. Being public and
     * static, it can be reassigned elsewhere, and every adapter instance then measures from the
     * new value.
     */
    public static Date SYS_DATE = new Date();
    
    /**
     * Holds the views of one item_club_profile_reply row, looked up once when the holder is
     * created so binding does not search the view tree again.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        
        ImageView view_reply_icon;
        TextView view_reply_nikename;  
        TextView view_reply_createTime;
        TextView view_reply_good_num;
        TextView view_item_message;
        ImageView view_reply_good;
        LinearLayout view_reply_good_layout;
        TextView view_item_chatnum;
        LinearLayout view_item_layout;
        TextView view_reply_author;
        RecyclerView view_item_image;
        ImageView view_item_imageview;
        RelativeLayout view_item_imageview_layout;
        TextView view_item_message_content;
        ImageView view_reply_delete;
        ImageView view_reply_font_author;
        

        public CustomViewHolder(View view) {
            super(view);
            view_reply_icon = (ImageView) view.findViewById(R.id.view_reply_icon);
            view_reply_nikename = (TextView)view.findViewById(R.id.view_reply_nikename);  
            view_reply_createTime = (TextView) view.findViewById(R.id.view_reply_createTime);
            view_reply_good_num = (TextView) view.findViewById(R.id.view_reply_good_num);
            view_item_message = (TextView) view.findViewById(R.id.view_item_message);
            view_reply_good = (ImageView) view.findViewById(R.id.view_reply_good);
            view_reply_good_layout = (LinearLayout) view.findViewById(R.id.view_reply_good_layout);
            view_item_chatnum = (TextView) view.findViewById(R.id.view_item_chatnum);
            view_item_layout = (LinearLayout) view.findViewById(R.id.view_item_layout);
            view_reply_author = (TextView) view.findViewById(R.id.view_reply_author);
            view_item_image = (RecyclerView) view.findViewById(R.id.view_item_image);
            view_item_imageview = (ImageView) view.findViewById(R.id.view_item_imageview);
            view_item_imageview_layout = (RelativeLayout) view.findViewById(R.id.view_item_imageview_layout);
            view_item_message_content = (TextView) view.findViewById(R.id.view_item_message_content);
            view_reply_delete = (ImageView) view.findViewById(R.id.view_reply_delete);
            view_reply_font_author = (ImageView) view.findViewById(R.id.view_reply_font_author);
        }

    }

    /**
     * Every view type gets the same layout. Inflating against the parent without attaching lets
     * RecyclerView add the row itself while still applying the parent's layout params.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_profile_reply, parent, false));
    }
    
    /**
     * The id is the position, so an item's id changes when rows before it are removed.
     */
    @Override
    public long getItemId(int position) {
        
        return position;
    }
    
    /**
     * Each position is its own view type, so a holder is only reused for the same position.
     * onCreateViewHolder ignores the value.
     */
    @Override
    public int getItemViewType(int position) {
        
        return position;
    }

}
