/*
 * Shows a feed of ConsumerHeadicon entries, each with a picture, the poster's avatar and nickname,
 * and a button for making a similar image. Tapping the picture opens ClubMessageViewActivity with
 * the entry's mid, and tapping the avatar opens ClubProfileActivity with its cid. The button goes
 * through toUse, which allows the editor only for a logged-in user with a VIP level of at least 2.
 * It then starts EditImageActivity on the entry's background image and text, with a fresh output
 * path. Every screen is started from the Activity passed to the constructor.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.activity.ClubMessageViewActivity;
import com.brilevia.activity.ClubProfileActivity;
import com.bribero.activity.AdFreeActivity;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.bean.ConsumerHeadicon;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.LoginUtil;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.util.List;
import java.util.UUID;

public class ClubMessageHeadiconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    // 数据集合
    private List<ConsumerHeadicon> list;
    /**
     * Starts every activity opened by this adapter and hosts the VIP alert dialog.
     */
    private Activity context;

    public ClubMessageHeadiconAdapter(Activity context, List<ConsumerHeadicon> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * 获取数据条数
     *
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        if(list!=null){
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
        final ClubMessageHeadiconAdapter.CustomViewHolder viewHolder = (ClubMessageHeadiconAdapter.CustomViewHolder) holder;
        final ConsumerHeadicon headicon = list.get(position);
        // The main picture goes through the club image loader, while the avatar below uses the
        // plain loader with the image_show_alpha animation.
        ImageShowUtil.getInstance().showForClubImage(context, viewHolder.club_message_headicon_item_image, headicon.getUrl());
        viewHolder.club_message_headicon_item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClubMessageViewActivity.class);
                intent.putExtra("mid", headicon.getMid());
                context.startActivity(intent);
            }
        });
        viewHolder.item_club_message_nikename.setText(headicon.getNikename());
        ImageShowUtil.getInstance().show(context, viewHolder.item_club_message_headicon, headicon.getIcon(), R.anim.image_show_alpha);
        // The avatar and the picture open different screens: the picture leads to the message by
        // mid, the avatar to the poster's profile by cid.
        viewHolder.item_club_message_headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClubProfileActivity.class);
                intent.putExtra("cid", headicon.getCid());
                context.startActivity(intent);
            }
        });
        viewHolder.club_message_headicon_item_same.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUse(headicon);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClubMessageHeadiconAdapter.CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_message_headicon, parent, false));
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView club_message_headicon_item_image;
        ImageView item_club_message_headicon;
        TextView item_club_message_nikename;
        TextView club_message_headicon_item_same;
        CardView club_message_headicon_item_layout;
        public CustomViewHolder(View view) {
            super(view);
            club_message_headicon_item_image = view.findViewById(R.id.club_message_headicon_item_image);
            item_club_message_headicon = view.findViewById(R.id.item_club_message_headicon);
            item_club_message_nikename = view.findViewById(R.id.item_club_message_nikename);
            club_message_headicon_item_same = view.findViewById(R.id.club_message_headicon_item_same);
            club_message_headicon_item_layout = view.findViewById(R.id.club_message_headicon_item_layout);
        }
    }

    /**
     * Opens the image editor preloaded with this entry's background image and text. The login
     * check must come first, because getLoginConsumer is only read after the user is known to be
     * logged in; a logged-out user is sent to LoginActivity and the method returns.
     */
    public void toUse(ConsumerHeadicon headicon){
        if(LoginUtil.isNotLogin(context)){
            context.startActivity(new Intent(context, LoginActivity.class));
            return ;
        }
        // VIP levels 0 and 1 get an alert whose open button starts AdFreeActivity, with a cancel
        // option, and the method returns. Level 2 or higher falls through to the editor.
        if(LoginUtil.getLoginConsumer(context).getVip() <2){
            DialogUtil.alert(context, R.string.title_system_alert, R.string.vip2_need_alert, R.string.title_open, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, AdFreeActivity.class));
                }
            },R.string.cancel);
            return ;
        }
        // The output file is placed under SDPATH in the bribero/temp folder and is named by the
        // UUID below.
        String path  =  FileUtils.SDPATH;
        // A random UUID name gives each edit its own output file, e.g. SDPATH +
        // "bribero/temp/<uuid>.png", so no earlier result is overwritten.
        String fileName = String.valueOf(UUID.randomUUID());
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra("file_path", headicon.getBgUrl());
        intent.putExtra("extra_output", path + "bribero/temp/"+fileName+".png");
        intent.putExtra("content", headicon.getContent());
        // Plain startActivity is used, so no result comes back to this adapter's Activity;
        // ConsumerHeadiconAdapter.toUpdate, by contrast, asks for a result.
        context.startActivity(intent);
    }
}
