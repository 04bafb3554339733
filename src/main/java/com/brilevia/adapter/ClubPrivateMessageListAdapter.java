/*
 * Shows private messages as rows with the sender's name, avatar and border, a content preview,
 * relative time, a pinned background, a VIP badge and an unread badge. Each row's layout sends
 * every raw touch event to myTouch. myTouch stores that row's message and position in shared
 * fields, then feeds the event to one GestureDetector. The detector's long-press and single-tap
 * callbacks read those fields and report to the OnItemTouchListener. A tap also schedules a reset
 * of the row's unread count 500 ms later, so the detector must only be fed through myTouch, which
 * sets the fields first.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.bean.ClubPrivateMessage;
import com.bribero.activity.R;
import com.bribero.enums.CommonState;
import com.bribero.util.DateUtil;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;

import java.util.List;

/**
 * 圈子私信列表
 */

public class ClubPrivateMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final int TYPE_SEND = 1;
    private static final int TYPE_RECEIVE = 2;

    private List<ClubPrivateMessage> list;
    private Activity context;
    private int maxSize = 200;
    private OnItemTouchListener onItemTouchListener;
    private  GestureDetector mGestureDetector;
    /**
     * Written by myTouch just before each event reaches the detector, and read by the gesture
     * callbacks, so they always hold the row touched last.
     */
    private ClubPrivateMessage currentMessage;
    private  int currentIndex;
    private View currentView;
    /**
     * Static, so every adapter instance shares this one handler; it only runs the delayed unread
     * reset posted from onSingleTapUp.
     */
    private static Handler handler = new Handler();

    public ClubPrivateMessageListAdapter(Activity context, List<ClubPrivateMessage> list,OnItemTouchListener onItemTouchListener) {
        this.list = list;
        this.context = context;
        this.onItemTouchListener = onItemTouchListener;
        // Runs after context and listener are stored, because the detector is built with the
        // context and its callbacks read the listener.
        initGestureDetector();
    }


    /**
     * Builds the single detector that all rows share. Its callbacks fire from inside onTouchEvent
     * calls made by myTouch, or later for a long press, and take the row from currentMessage and
     * currentIndex.
     */
    public void initGestureDetector(){
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            /**
             * 获取长按单击事件handler
             * @param e
             */
            @Override
            public void onLongPress(MotionEvent e) {
                // With no listener, gestures are ignored, and a tap then also skips the unread
                // reset.
                if(onItemTouchListener!=null){
                    onItemTouchListener.onTouch(currentMessage,currentIndex,e);
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if(onItemTouchListener!=null){
                    onItemTouchListener.onClick(currentMessage);
                    // After 500 ms the row's unread count is cleared and the row redrawn. The
                    // runnable uses the row captured at tap time, so it acts on the tapped row.
                    final ClubPrivateMessage tappedMessage = currentMessage;
                    final int tappedIndex = currentIndex;
                    handler.postDelayed(new Runnable(){
                        public void run() {
                            tappedMessage.setUnread(0);
                            ClubPrivateMessageListAdapter.this.notifyItemChanged(tappedIndex);
                        }
                    }, 500);
                }
                // The value returned here only affects the detector's own result, which myTouch
                // ignores.
                return super.onSingleTapUp(e);
            }
        });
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
        // Ids follow position, so a row's id changes when earlier rows are removed.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ClubPrivateMessage pm = list.get(position);
        final CustomViewHolder viewHolder = (CustomViewHolder) holder;
        viewHolder.private_message_list_nikename.setText(pm.getSendName());
        IconUtil.getInstance(context).setIcon(context,pm.getSendIconUrl(),viewHolder.private_message_list_icon);
        //显示头像边框
        ImageShowUtil.getInstance().showBorder(context,viewHolder.private_message_list_icon_border,pm.getSendBorderUrl());
        // Type 2 rows show a fixed placeholder instead of the content. All other types have their
        // content parsed for expressions at a 16 dp size.
        if(pm.getType()==2) {
            viewHolder.private_message_list_content.setText("[图片]");
        }else{
            //显示表情
            String message = pm.getContent();
            StringUtil.getExpressionString(context, message
                    , viewHolder.private_message_list_content, UIUtils.dp2px(context, 16), 1,null);
        }


        // Time is measured from the clock at bind time, so the label only refreshes when the row
        // is rebound.
        viewHolder.private_message_list_time.setText(DateUtil.getCreateStr(System.currentTimeMillis(),pm.getSendTime()));
        // Only the NORMAL top state gets the main background; any other state gets the highlighted
        // colour.
        if(CommonState.NORMAL.state==pm.getTopState()) {
            viewHolder.private_message_list_layout.setBackgroundColor(context.getResources().getColor(R.color.main_bg));
        }else{
            viewHolder.private_message_list_layout.setBackgroundColor(context.getResources().getColor(R.color.private_message_line_bg));
        }
        if(2==pm.getVip()){
            viewHolder.private_message_list_vip.setVisibility(View.VISIBLE);
        }else{
            viewHolder.private_message_list_vip.setVisibility(View.GONE);
        }
        //未读数量
        if(pm.getUnread()>0) {
            // Counts above 99 collapse to "···": 150 shows "···" and 42 shows "42". Zero or
            // negative counts hide the badge.
            viewHolder.private_message_list_unread.setText(pm.getUnread()>99 ? "···":(StringUtil.getValue(pm.getUnread())));
            viewHolder.private_message_list_unread.setVisibility(View.VISIBLE);
        }else{
            viewHolder.private_message_list_unread.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so that it holds this row's current message and
        // position. Returning true consumes every event, so the layout keeps receiving the MOVE
        // and UP events the detector needs.
        viewHolder.private_message_list_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                myTouch(v, event,pm,position);
                return true;
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_club_private_message_list, viewGroup, false));
    }

    /**
     * ViewHolder
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public ImageView private_message_list_icon;
        public TextView private_message_list_nikename;
        public TextView private_message_list_time;
        public TextView private_message_list_content;
        public RelativeLayout private_message_list_layout;
        public TextView private_message_list_unread;
        public ImageView private_message_list_icon_border;
        public ImageView private_message_list_vip;
        public CustomViewHolder(View view) {
            super(view);
            private_message_list_icon =  view.findViewById(R.id.private_message_list_icon);
            private_message_list_nikename = view.findViewById(R.id.private_message_list_nikename);
            private_message_list_time = view.findViewById(R.id.private_message_list_time);
            private_message_list_content = view.findViewById(R.id.private_message_list_content);
            private_message_list_layout = view.findViewById(R.id.private_message_list_layout);
            private_message_list_unread = view.findViewById(R.id.private_message_list_unread);
            private_message_list_icon_border = view.findViewById(R.id.private_message_list_icon_border);
            private_message_list_vip=view.findViewById(R.id.private_message_list_vip);
        }
    }


    /**
     * The fields must be set before onTouchEvent, because a tap-up callback runs synchronously
     * inside that call and reads them.
     */
    public void myTouch(View view,MotionEvent motionEvent,ClubPrivateMessage pm,int index){
        currentMessage = pm;
        currentIndex = index;
        mGestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * 删除
     * @param position
     */
    public void remove(int position){
        // position must be within the list, or List.remove throws IndexOutOfBoundsException.
        list.remove(position);
        notifyItemRemoved(position);   //将数据从原位置删除
        // Rebinds every row after the removed one so that their touch listeners capture their new
        // positions. Example: a list of 5 with position 1 removed leaves 4 rows, and range (1, 3)
        // covers new positions 1 to 3.
        notifyItemRangeChanged(position,list.size()-position);  //通知RecyclerView数据有改动。
    }

    /**
     * onClick is called for a single tap, and onTouch for a long press together with the row index
     * and event.
     */
    public interface OnItemTouchListener {
        // 处理item点击事件
        void onClick(ClubPrivateMessage message);
        // 处理item长按事件
        void onTouch(ClubPrivateMessage message, int index, MotionEvent motionEvent);
    }

}
