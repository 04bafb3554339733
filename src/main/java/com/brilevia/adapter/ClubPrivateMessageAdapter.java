/*
 * Shows a private conversation as a chat list, with each message laid out as sent or received.
 * getItemViewType and onBindViewHolder apply the same test, the message's cid against its sendId,
 * so the inflated layout and the avatar shown agree. Type 1 messages show text and type 2 messages
 * show an image. Touches on either go through myTouch, which records the message and position in
 * shared fields and then feeds one GestureDetector. That detector opens an image preview on a
 * single tap of an image message and reports a long press to the listener, so the fields must be
 * set before the event reaches it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.bean.ClubPrivateMessage;
import com.bribero.activity.R;
import com.bribero.util.DateUtil;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;

import java.util.List;

public class ClubPrivateMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType for messages whose cid equals sendId. onCreateViewHolder
     * inflates the send layout for it.
     */
    private static final int TYPE_SEND = 1;

    /**
     * View type for every other message. onCreateViewHolder uses the receive layout for any value
     * other than TYPE_SEND.
     */
    private static final int TYPE_RECEIVE = 2;

    private static Handler imageShowHanler = new Handler();

    private int maxSize = 200;
    private List<ClubPrivateMessage> list;
    private Activity context;
    /**
     * One detector serves every row, and it only sees the events passed in by myTouch.
     */
    private GestureDetector mGestureDetector;
    /**
     * Message and position of the most recently touched row. myTouch writes them and the gesture
     * callbacks read them; currentMessage is null before the first touch.
     */
    private ClubPrivateMessage currentMessage;
    private int currentIndex;
    private View currentView;
    private OnItemTouchListener onItemTouchListener;
    /**
     * Receives the touched message, the position captured when its row was bound, and the
     * long-press event.
     */
    public static interface OnItemTouchListener {
        void onTouch(ClubPrivateMessage message, int position, MotionEvent event);
    }
    
    public ClubPrivateMessageAdapter(Activity context, List<ClubPrivateMessage> list,OnItemTouchListener onItemTouchListener) {
        this.list = list;
        this.context = context;
        this.onItemTouchListener = onItemTouchListener;
        initGestureDetector();
    }

    /**
     * Called from the constructor, so the detector exists before any row can forward touches.
     */
    public void initGestureDetector() {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only type 2 messages open a preview, built from the message content. Single taps
                // on text messages do nothing here.
                if(currentMessage.getType() == 2){
                    ImageShowUtil.showPreviewImage(context,currentMessage.getContent());
                }
                return super.onSingleTapUp(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The listener is optional; when it is null, long presses are dropped.
                if(onItemTouchListener != null){
                    onItemTouchListener.onTouch(currentMessage, currentIndex, e);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        ClubPrivateMessage message = list.get(position);
        // Example: a message with cid 7 and sendId 7 is TYPE_SEND, while one with cid 7 and sendId
        // 9 is TYPE_RECEIVE.
        if(message.getCid() == message.getSendId()){
            return TYPE_SEND;
        }else{
            return TYPE_RECEIVE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ClubPrivateMessage pm = list.get(position);
        final CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        
       
        // Sent messages show the sender's icon and border, and received ones show the receiver's,
        // using the same test as the view type.
        if (pm.getCid() == pm.getSendId()) {
            IconUtil.getInstance(context).setIcon(context, pm.getSendIconUrl(), customViewHolder.private_message_item_icon);
            ImageShowUtil.getInstance().showBorder(context, customViewHolder.private_message_item_icon_border, pm.getSendBorderUrl());
        } else {
            IconUtil.getInstance(context).setIcon(context, pm.getReceiveIconUrl(), customViewHolder.private_message_item_icon);
            ImageShowUtil.getInstance().showBorder(context, customViewHolder.private_message_item_icon_border, pm.getReceiveBorderUrl());
        }
        
        
      
        // Both visibility lines run because holders of one view type are reused for both text and
        // image messages.
        if(pm.getType() == 1){
            customViewHolder.private_message_item_message.setVisibility(View.VISIBLE);
            customViewHolder.private_message_item_image.setVisibility(View.GONE);
            // The text is rendered through StringUtil.getExpressionString, passing 18 dp converted
            // to pixels for this screen.
            StringUtil.getExpressionString(context, pm.getContent(), customViewHolder.private_message_item_message, UIUtils.dp2px(context, 18.0F), 1,null);
            // Returning true consumes every event, so the detector receives the whole sequence
            // from the first down event and can tell a tap from a long press.
            customViewHolder.private_message_item_message.setOnTouchListener(new View.OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    myTouch(v, ev, pm, position);
                    return true;
                }
            });
        }
        // A message whose type is neither 1 nor 2 matches neither branch, so its holder keeps the
        // visibility and listeners from its last bind.
        if(pm.getType() == 2){
            customViewHolder.private_message_item_message.setVisibility(View.GONE);
            customViewHolder.private_message_item_image.setVisibility(View.VISIBLE);
            customViewHolder.private_message_item_image.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                }
            });
            ImageShowUtil.getInstance().showForClubImage(context, customViewHolder.private_message_item_image, pm.getContent());
            // Forwards image touches the same way as text touches, so long presses on images reach
            // the listener too.
            customViewHolder.private_message_item_image.setOnTouchListener(new View.OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    myTouch(v, ev, pm, position);
                    return true;
                }
            });
        }
        // The send time is set for every message type, after the content branches.
        customViewHolder.private_message_item_sendtime.setText(DateUtil.getStrYMD_HM(pm.getSendTime()));
        
    }

    // Remembers the touched message so the gesture callbacks can act on it
    public void myTouch(View v,MotionEvent ev,ClubPrivateMessage pm,int position) {
        currentMessage = pm;
        currentIndex = position;
        // The detector reports a long press after a delay, so the callback reads whichever message
        // the latest touch stored.
        mGestureDetector.onTouchEvent(ev);
    }
    
    /**
     * Serves both the send and the receive layout, which are read with the same ids. findViewById
     * returns null for an id missing from either layout.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public ImageView private_message_item_icon;
        public TextView private_message_item_message;
        public TextView private_message_item_sendtime;
        public ImageView private_message_item_image;
        public LinearLayout private_message_content_layout;
        public RelativeLayout private_message_layout;
        public ImageView private_message_item_icon_border;

        public CustomViewHolder(View view) {
            super(view);
            private_message_item_icon = (ImageView) view.findViewById(R.id.private_message_item_icon);
            private_message_item_message = (TextView) view.findViewById(R.id.private_message_item_message);
            private_message_item_sendtime = (TextView) view.findViewById(R.id.private_message_item_sendtime);
            private_message_item_image = (ImageView) view.findViewById(R.id.private_message_item_image);
            private_message_content_layout = (LinearLayout) view.findViewById(R.id.private_message_content_layout);
            private_message_layout = (RelativeLayout) view.findViewById(R.id.private_message_layout);
            private_message_item_icon_border = (ImageView) view.findViewById(R.id.private_message_item_icon_border);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,final int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (TYPE_SEND == viewType) {
            holder = new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_private_message_send, parent, false));
        } else {
            holder = new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_private_message_receive, parent, false));
        }
        return holder;
    }

    /**
     * Removes the row, then rebinds every row after it so their listeners capture the new
     * positions. Example: with 5 messages, removing position 1 leaves 4 and rebinds positions 1 to
     * 3, a count of 4 − 1 = 3.
     */
    public void remove(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size() - position);
    }

    /**
     * The id is the position, so ids shift when earlier messages are removed.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

}
