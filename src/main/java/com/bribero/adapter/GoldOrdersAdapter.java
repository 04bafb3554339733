/*
 * Binds GoldOrders records into item_gold_orders rows for a RecyclerView, choosing an in or out
 * icon from the type passed at construction. Each bind parses the order's JSON content, when
 * present, into a VideoWallPaper and copies its name into the order's target name, which then
 * fills the remark line. A row click branches on the order's numeric type. For types 10 and 5 it
 * fetches font info by target id and hands the parsed Font to FontUtil.toView. For type 13 it
 * opens VideoWallPaperViewActivity with the parsed wallpaper. The list is held by reference, so
 * the caller changes it and then notifies the adapter.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bribero.activity.R;
import com.bribero.activity.videowallpaper.VideoWallPaperViewActivity;
import com.bribero.bean.Font;
import com.bribero.bean.GoldOrders;
import com.bribero.bean.VideoWallPaper;
import com.bribero.config.URLConfig;
import com.bribero.util.DateUtil;
import com.bribero.util.FontUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoldOrdersAdapter extends RecyclerView.Adapter<GoldOrdersAdapter.CustomViewHolder> {

    /**
     * Shared with the caller, not copied; a null list is shown as zero rows.
     */
    private List<GoldOrders> list;
    private Activity activity;
    /**
     * Compared only with GOLD_IN_ORDERS; any other value, GOLD_OUT_ORDERS included, gets the out
     * icon.
     */
    private int type;
    private int model;

    public static final int GOLD_IN_ORDERS = 1;
    public static final int GOLD_OUT_ORDERS = 2;

    /**
     * Possible values for model; in the code shown the model icon is set to the gold drawable for
     * every row regardless.
     */
    public static final int GOLD = 1;
    public static final int DIAMOND = 2;

    /**
     * The list is a raw List, so its elements are not checked here; a non-GoldOrders element
     * throws ClassCastException when onBindViewHolder reads it.
     */
    public GoldOrdersAdapter(Activity activity, List list, int type, int model) {
        this.list = list;
        this.activity = activity;
        this.type = type;
        this.model = model;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {

        GoldOrders orders = list.get(position);

        // Depends only on the adapter-wide type, so every row in one adapter shows the same
        // direction icon.
        if (type == GOLD_IN_ORDERS) {
            holder.item_client_gold_icon.setImageResource(R.drawable.ic_client_gold_in);
        } else {
            holder.item_client_gold_icon.setImageResource(R.drawable.ic_client_gold_out);
        }
        holder.item_client_gold_model_icon.setImageResource(R.drawable.ic_gold);

        VideoWallPaper videoWallPaper = null;
        // Malformed JSON in the content makes fastjson throw during binding; an empty content
        // skips parsing and leaves the wallpaper null.
        if(StringUtil.isNotEmpty(orders.getContent())){
            JSONObject json = JSON.parseObject(orders.getContent());
            videoWallPaper = JSON.toJavaObject(json,VideoWallPaper.class);
        }
        if(videoWallPaper != null){
            // Writes into the list's own bean, so the wallpaper name replaces any target name the
            // order had and stays after the first bind.
            orders.setTargetName(videoWallPaper.getNm());
        }

        // GONE rather than INVISIBLE so an empty remark takes no space; a target name "Rain" shows
        // as " -- Rain".
        if (StringUtil.isNotEmpty(orders.getTargetName())) {
            holder.item_client_gold_remark.setVisibility(View.VISIBLE);
            holder.item_client_gold_remark.setText(" -- " + orders.getTargetName());
        } else {
            holder.item_client_gold_remark.setVisibility(View.GONE);
        }

        holder.item_client_gold_name.setText(orders.getTypeName());
        holder.item_client_gold_num.setText(StringUtil.getValue(Integer.valueOf(orders.getAmount())));
        holder.item_client_gold_time.setText(DateUtil.getStrYMD_HM(orders.getCreateTime()));

        // The anonymous listener below can only capture an effectively final local, so the
        // reassigned variable is copied first.
        VideoWallPaper finalVideoWallPaper = videoWallPaper;
        holder.item_client_gold_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A target id of 0 or less sends no request, so the click does nothing for these
                // types.
                if(orders.getType() == 10 || orders.getType() == 5){
                    if (orders.getTargetId() > 0) {
                        Map<String, String> map = new HashMap<>();
                        // The server expects the target id as a string under "fid".
                        map.put("fid", StringUtil.getValue(orders.getTargetId()));
                        MyHttpUtil.post(activity, URLConfig.URL_NEW_FONT_INFO_GZIP, map, new MyHttpUtil.HttpCallBack() {
                            @Override
                            public void success(String resultStr) {
                                // An empty response or a result without success is dropped
                                // silently, as is a failed request, so the user gets no feedback.
                                if (!StringUtil.isEmpty(resultStr)) {
                                    JSONUtil.Result result = JSONUtil.getResult(resultStr);
                                    if (result.success) {
                                        Font font = JSONUtil.getFont(result.data);
                                        FontUtil.toView(activity, font, null);
                                    }
                                }
                            }

                            @Override
                            public void fail(String resultStr) {
                            }
                        });
                    }
                }

                // Type 13 opens the viewer only when the content parsed into a wallpaper; the
                // object goes as an intent extra, which requires VideoWallPaper to be Serializable
                // or Parcelable.
                if(orders.getType() == 13){
                    if(finalVideoWallPaper != null){
                        Intent intent = new Intent(activity, VideoWallPaperViewActivity.class);
                        intent.putExtra("videoWallPaper",finalVideoWallPaper);
                        activity.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means RecyclerView reuses a holder only for the
        // same position, never across rows.
        return position;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        return new CustomViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gold_orders,viewGroup,false));
    }

    /**
     * Looks up each row view once per inflated item so binding does not call findViewById again.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView item_client_gold_name;
        TextView item_client_gold_num;
        TextView item_client_gold_time;
        TextView item_client_gold_remark;
        TextView item_client_gold_remark_title;
        ImageView item_client_gold_icon;
        ImageView item_client_gold_model_icon;
        RelativeLayout item_client_gold_layout;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            item_client_gold_name = itemView.findViewById(R.id.item_client_gold_name);
            item_client_gold_num = itemView.findViewById(R.id.item_client_gold_num);
            item_client_gold_time = itemView.findViewById(R.id.item_client_gold_time);
            item_client_gold_remark = itemView.findViewById(R.id.item_client_gold_remark);
            item_client_gold_remark_title = itemView.findViewById(R.id.item_client_gold_remark_title);
            item_client_gold_icon = itemView.findViewById(R.id.item_client_gold_icon);
            item_client_gold_model_icon = itemView.findViewById(R.id.item_client_gold_model_icon);
            item_client_gold_layout = itemView.findViewById(R.id.item_client_gold_layout);
        }
    }

}
