/*
 * Binds comment replies as rows showing the avatar and optional border, the nickname, author and
 * VIP badges, a relative time, the like count and state, the reply text, an expression-parsed
 * title and images through MenuUtil. Tapping a row opens the message view for the reply's mid. The
 * like button first checks login, then passes the views and reply to MenuUtil.goodReply. That
 * call's callback stores the new checkGood state, so the next bind draws the matching icon. Times
 * are measured from the static SYS_DATE, not from the current clock.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.activity.ClubMessageViewActivity;
import com.brilevia.bean.ClubReply;
import com.brilevia.util.MenuUtil;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.util.DateUtil;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * 圈子评论
 */

public class ClubProfileReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ClubReply> list;
    private Activity context;
    /**
     * Public and static, so every instance measures reply times from the same instant. That
     * instant is set when the class loads, unless other code replaces it.
     */
    public static Date SYS_DATE = new Date();
    private ChatButtonClick chatButtonClick;
    /**
     * The cid of the author; replies with the same cid get the author tag.
     */
    private long author;

    public ClubProfileReplyAdapter(Activity context, List<ClubReply> list,long author, ChatButtonClick chatButtonClick) {
        this.list = list;
        this.context = context;
        this.author=author;
        this.chatButtonClick = chatButtonClick;
    }

    @Override
    public int getItemCount() {
        if(list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        // Every type inflates the same layout.
        return position;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CustomViewHolder viewHolder = (CustomViewHolder) holder;
        final ClubReply reply= list.get(position);

        if(reply == null) {
            return;
        }
        IconUtil.getInstance(context).setIcon(context, StringUtil.getValue(reply.getIcon()),viewHolder.view_reply_icon);
        // The border shows only when its URL is non-empty. INVISIBLE keeps the border's space in
        // the layout, unlike GONE.
        if(StringUtil.isNotEmpty(reply.getBorderUrl())){
            viewHolder.view_reply_icon_border.setVisibility(View.VISIBLE);
            //显示头像边框
            ImageShowUtil.getInstance().showBorder(context,viewHolder.view_reply_icon_border,reply.getBorderUrl());
        }else{
            viewHolder.view_reply_icon_border.setVisibility(View.INVISIBLE);
        }
        viewHolder.view_reply_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toProfile(reply.getCid());
            }
        });
        viewHolder.view_reply_nikename.setText(reply.getNikename());
        viewHolder.view_reply_nikename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toProfile(reply.getCid());
            }
        });
        // A font-author value of 2 shows its badge; any other value hides it.
        if(reply.getFontAuthor()==2){
            viewHolder.view_reply_font_author.setVisibility(View.VISIBLE);
        }else{
            viewHolder.view_reply_font_author.setVisibility(View.GONE);
        }
        if(2==reply.getVip()){
            viewHolder.view_reply_vip.setVisibility(View.VISIBLE);
        }else{
            viewHolder.view_reply_vip.setVisibility(View.GONE);
        }
        // A null create time leaves the time text unchanged.
        if(reply.getCreateTime() !=null) {
            viewHolder.view_reply_createTime.setText(DateUtil.getCreateStr(SYS_DATE.getTime(),reply.getCreateTime()));
        }
        // menu() later overwrites this text with the NumberUtil-formatted count, clamped to zero
        // or more.
        viewHolder.view_reply_good_num.setText(StringUtil.getValue(reply.getGood()));
        // The text-click callback is empty, so clicks inside the reply text trigger nothing extra
        // here.
        StringUtil.setReplyMessage(context,viewHolder.view_item_message,reply, new StringUtil.TextClick() {
            @Override
            public void click() {
            }
        });
        if(author==reply.getCid()){
            viewHolder.view_reply_author.setVisibility(View.VISIBLE);
        }else{
            viewHolder.view_reply_author.setVisibility(View.GONE);
        }
        viewHolder.view_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, ClubMessageViewActivity.class);
                intent.putExtra("mid",reply.getMid());
                context.startActivity(intent);
            }
        });
        //解析表情
        StringUtil.getExpressionString(context, reply.getTitle(), viewHolder.view_item_message_content);
        // Called on every bind so that the like icon, colour, count and click handler reflect the
        // reply's current checkGood and good values.
        menu(viewHolder,reply,position);
        MenuUtil.showImageView(context,viewHolder.view_item_image,viewHolder.view_item_imageview_layout,viewHolder.view_item_imageview,reply.getImgUrl(),reply);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_club_profile_reply, viewGroup, false));
    }

    /**
     * ViewHolder
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        ImageView view_reply_icon;
        ImageView view_reply_icon_border;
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
        ImageView view_reply_font_author;
        ImageView view_reply_vip;
        public CustomViewHolder(View view) {
            super(view);
            view_reply_icon = view.findViewById(R.id.view_reply_icon);
            view_reply_icon_border = view.findViewById(R.id.view_reply_icon_border);
            view_reply_nikename =  view.findViewById(R.id.view_reply_nikename);
            view_reply_createTime =  view.findViewById(R.id.view_reply_createTime);
            view_reply_good_num =  view.findViewById(R.id.view_reply_good_num);
            view_item_message =  view.findViewById(R.id.view_item_message);
            view_reply_good =  view.findViewById(R.id.view_reply_good);
            view_reply_good_layout =  view.findViewById(R.id.view_reply_good_layout);
            view_item_chatnum =  view.findViewById(R.id.view_item_chatnum);
            view_item_layout =  view.findViewById(R.id.view_item_layout);
            view_reply_author =  view.findViewById(R.id.view_reply_author);

            view_item_image =  view.findViewById(R.id.view_item_image);
            view_item_imageview =  view.findViewById(R.id.view_item_imageview);
            view_item_imageview_layout =  view.findViewById(R.id.view_item_imageview_layout);
            view_item_message_content =  view.findViewById(R.id.view_item_message_content);
            view_reply_font_author=view.findViewById(R.id.view_reply_font_author);
            view_reply_vip=view.findViewById(R.id.view_reply_vip);
        }
    }

    public interface ChatButtonClick{
        void click(ClubReply reply);
    }

    /**
     * checkGood chooses the filled icon with the selected colour, or the plain icon with the
     * text38 colour. The count is clamped first: a good value of -3 is shown as 0.
     */
    public void menu(final CustomViewHolder customViewHolder, final ClubReply reply, final int position){
        //显示是否点赞
        if(reply.checkGood) {
            customViewHolder.view_reply_good.setImageResource(R.drawable.ic_com_good_);
            customViewHolder.view_reply_good_num.setTextColor(context.getResources().getColor(R.color.main_item_selected_color));
        }else{
            customViewHolder.view_reply_good.setImageResource(R.drawable.ic_com_good);
            customViewHolder.view_reply_good_num.setTextColor(context.getResources().getColor(R.color.text38));
        }
        customViewHolder.view_reply_good_num.setText(NumberUtil.getReadNum(reply.getGood()<0?0:reply.getGood()));
        //点赞
        customViewHolder.view_reply_good_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A user who is not logged in is sent to the login screen and no like request is
                // made.
                if (LoginUtil.isNotLogin(context)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                MenuUtil.goodReply(context,customViewHolder.view_reply_good,customViewHolder.view_reply_good_num,reply,0,0,new MenuUtil.GoodListener(){
                    @Override
                    public void success(boolean status) {
                        // Only the checkGood flag is stored here. The next bind of this row reads
                        // it to choose the icon and colour.
                        reply.setCheckGood(status);
                    }
                });
            }
        });
    }

    public void toProfile(long fid){
    }
}
