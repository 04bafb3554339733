/*
 * Renders a list of purchase orders as cards, each showing type-specific labels, price, order id,
 * creation time and payment state, with buttons that lead to paying, viewing or opening an order's
 * deliverables. onCreateViewHolder inflates one layout per row, and CustomViewHolder caches its
 * child views. onBindViewHolder makes two passes, first over the order type and then over the
 * payment state, setting text, icons and button visibility. It then attaches click listeners that
 * capture the bound order and start other activities; the pay button goes through toPay, which
 * packs the order into a Bundle for PayActivity. The only state is the order list and the hosting
 * Activity, which every listener uses to start screens.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.activity.ClubCommonImageShowActivity;
import com.brilevia.activity.ClubCommonVideoActivity;
import com.brilevia.enums.SignOrdersState;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.PayActivity;
import com.bribero.activity.R;
import com.bribero.activity.SignViewActivity;
import com.bribero.bean.Font;
import com.bribero.bean.Orders;
import com.bribero.enums.OrdersState;
import com.bribero.enums.OrdersType;
import com.bribero.util.DateUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;

import java.util.List;

public class OrdersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, so changes the caller makes to it show
     * up here once the RecyclerView is told to rebind.
     */
    private List<Orders> list;
    private Activity context;
    private FileUtils fileUtils;

    /**
     * The host must be an Activity, not just a Context, because the click handlers call
     * overridePendingTransition after starting the image and video screens.
     */
    public OrdersListAdapter(Activity context,List<Orders> list){
        this.list = list;
        this.context = context;
        this.fileUtils = new FileUtils(this.context);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be built before any orders are
        // loaded.
        if(list != null){
            return list.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so an order's id changes if rows are inserted or
        // removed above it.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CustomViewHolder.
        CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        Orders orders = list.get(position);

        OrdersType ordersType = OrdersType.valueOfAll(orders.getType());

        // Holders are recycled between rows, so each type branch sets the visibility of every
        // button it controls, including the type row and the three download buttons. Without this,
        // a row could inherit buttons left visible by a different order type bound earlier.
        switch (ordersType) {
            case ORDERS_TYPE_FONT:
                customViewHolder.orders_item_type_layout.setVisibility(View.VISIBLE);
                customViewHolder.orders_item_typename.setText("字体名称：");
                customViewHolder.orders_item_fname.setText(orders.getFname());
                customViewHolder.orders_type_image.setImageResource(R.drawable.ic_order_font);
                customViewHolder.orders_item_type.setText("字体购买");
                customViewHolder.orders_item_toview.setVisibility(View.VISIBLE);
                customViewHolder.orders_item_download_img.setVisibility(View.GONE);
                customViewHolder.orders_item_download_png.setVisibility(View.GONE);
                customViewHolder.orders_item_download_video.setVisibility(View.GONE);
                customViewHolder.orders_item_toview.setText("查看字体");
                break;
            case ORDERS_TYPE_SIGN:
                customViewHolder.orders_item_type_layout.setVisibility(View.VISIBLE);
                customViewHolder.orders_item_typename.setText("所签姓名：");
                customViewHolder.orders_type_image.setImageResource(R.drawable.ic_order_sign);
                // For signature orders the two fields play other roles: fontpath holds the signed
                // name and fname is appended to the type title. For example, fname "Classic" gives
                // the title "大师签名 - Classic".
                customViewHolder.orders_item_fname.setText(orders.getFontpath());
                customViewHolder.orders_item_type.setText("大师签名 - " + orders.getFname());
                customViewHolder.orders_item_toview.setVisibility(View.VISIBLE);
                customViewHolder.orders_item_download_img.setVisibility(View.GONE);
                customViewHolder.orders_item_download_png.setVisibility(View.GONE);
                customViewHolder.orders_item_download_video.setVisibility(View.GONE);
                customViewHolder.orders_item_toview.setText("查看签名");
                break;
            case ORDERS_TYPE_SIGN_DESIGN:
                customViewHolder.orders_item_type_layout.setVisibility(View.VISIBLE);
                customViewHolder.orders_item_typename.setText("所签姓名：");
                customViewHolder.orders_type_image.setImageResource(R.drawable.ic_order_pen);
                customViewHolder.orders_item_fname.setText(orders.getFontpath());
                customViewHolder.orders_item_type.setText("定制签名 - " + orders.getFname());
                // Custom signature orders have no view button. Their three download buttons start
                // hidden and are shown only once the custom work state equals SignOrdersState.YWC.
                customViewHolder.orders_item_toview.setVisibility(View.GONE);
                customViewHolder.orders_item_download_img.setVisibility(View.GONE);
                customViewHolder.orders_item_download_png.setVisibility(View.GONE);
                customViewHolder.orders_item_download_video.setVisibility(View.GONE);
                if (SignOrdersState.YWC.state == orders.getDzState()) {
                    customViewHolder.orders_item_download_img.setVisibility(View.VISIBLE);
                    customViewHolder.orders_item_download_png.setVisibility(View.VISIBLE);
                    customViewHolder.orders_item_download_video.setVisibility(View.VISIBLE);
                }

                break;
            // Top-up orders hide the whole type row and show fname as the title. The view button
            // is set visible and then hidden again, so it ends up GONE.
            case ORDERS_TYPE_CZ:
                customViewHolder.orders_item_type_layout.setVisibility(View.GONE);
                customViewHolder.orders_type_image.setImageResource(R.drawable.ic_order_reward);
                customViewHolder.orders_item_type.setText(orders.getFname());
                customViewHolder.orders_item_toview.setVisibility(View.VISIBLE);
                customViewHolder.orders_item_download_img.setVisibility(View.GONE);
                customViewHolder.orders_item_download_png.setVisibility(View.GONE);
                customViewHolder.orders_item_download_video.setVisibility(View.GONE);
                customViewHolder.orders_item_toview.setVisibility(View.GONE);
                break;
            // Ad-free orders reuse the type-name label to show the validity period taken from
            // fontpath, and they clear fname so no stale name from a recycled row stays on screen.
            case ORDERS_TYPE_AD_FREE:
                customViewHolder.orders_item_type_layout.setVisibility(View.VISIBLE);
                customViewHolder.orders_type_image.setImageResource(R.drawable.ic_order_ad_free);
                customViewHolder.orders_item_type.setText("免广告特权" + orders.getFname());
                customViewHolder.orders_item_typename.setText("有效时间：" + orders.getFontpath());
                customViewHolder.orders_item_fname.setText("");
                customViewHolder.orders_item_toview.setVisibility(View.GONE);
                customViewHolder.orders_item_download_img.setVisibility(View.GONE);
                customViewHolder.orders_item_download_png.setVisibility(View.GONE);
                customViewHolder.orders_item_download_video.setVisibility(View.GONE);
                if (SignOrdersState.YWC.state == orders.getDzState()) {
                    customViewHolder.orders_item_download_img.setVisibility(View.VISIBLE);
                    customViewHolder.orders_item_download_png.setVisibility(View.VISIBLE);
                    customViewHolder.orders_item_download_video.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Price and order id are set the same way for every type. The copy listener captures this
        // bind's order, so a recycled row copies its current id.
        customViewHolder.orders_item_price.setText(NumberUtil.getPrice(Double.valueOf(orders.getPrice())));
        customViewHolder.orders_item_orderid.setText(StringUtil.getValue(orders.getOrderid()));
        customViewHolder.orders_item_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtil.copy(context, StringUtil.getValue(orders.getOrderid()));
            }
        });


        String stateText = "";
        // The state switch sets the state text, its colour and which of the view area, pay button
        // and unpaid hint are visible. Each branch again sets all three to undo what a previous
        // binding left behind.
        OrdersState state = OrdersState.valueOfAll(orders.getState());
        switch (state) {
            case ORDERS_STATE_UN_PAY:
                stateText = "未支付";
                customViewHolder.orders_item_state.setTextColor(context.getResources().getColor(R.color.pitchon_title_color));
                customViewHolder.orders_item_view.setVisibility(View.GONE);
                customViewHolder.orders_item_pay.setVisibility(View.VISIBLE);
                customViewHolder.orders_item_wzf_alert.setVisibility(View.VISIBLE);
                // Paying needs a login. When none is present, the login screen opens and toPay is
                // skipped.
                customViewHolder.orders_item_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (LoginUtil.isNotLogin(context)) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                            return;
                        }
                        toPay(orders);
                    }
                });
                break;
            case ORDERS_STATE_PAY:
                // A paid custom signature order reads "创作中" (in creation) until its work state
                // reaches YWC, and "已完成" (completed) after that. Every other paid type is shown as
                // completed straight away.
                if (OrdersType.ORDERS_TYPE_SIGN_DESIGN.code.equals(orders.getType())) {
                    if (SignOrdersState.YWC.state == orders.getDzState()) {
                        stateText = "已完成";
                    } else {
                        stateText = "创作中";
                    }
                } else {
                    stateText = "已完成";
                }
                customViewHolder.orders_item_state.setTextColor(context.getResources().getColor(R.color.audit_success));
                customViewHolder.orders_item_view.setVisibility(View.VISIBLE);
                customViewHolder.orders_item_pay.setVisibility(View.GONE);
                customViewHolder.orders_item_wzf_alert.setVisibility(View.GONE);
                break;
            case ORDERS_STATE_PAY_FAIL:
                stateText = "支付失败";
                // Failed and refunded orders fall back to the text colours captured from the
                // layout when the holder was built. This undoes any colour that an unpaid or paid
                // binding set on a reused holder.
                customViewHolder.orders_item_state.setTextColor(customViewHolder.orders_item_state_color);
                customViewHolder.orders_item_view.setVisibility(View.GONE);
                customViewHolder.orders_item_pay.setVisibility(View.GONE);
                customViewHolder.orders_item_wzf_alert.setVisibility(View.GONE);
                break;
            case ORDERS_STATE_PAY_BACK:
                stateText = "已退款";
                customViewHolder.orders_item_state.setTextColor(customViewHolder.orders_item_state_color);
                customViewHolder.orders_item_view.setVisibility(View.GONE);
                customViewHolder.orders_item_pay.setVisibility(View.GONE);
                customViewHolder.orders_item_wzf_alert.setVisibility(View.GONE);
                break;
        }
        customViewHolder.orders_item_state.setText(stateText);

        customViewHolder.orders_item_createtime.setText(DateUtil.getStrYMD_HM(orders.getCreateDate()));
        // The view button only acts for paid orders. Font orders are opened through FontUtil with
        // a Font built from the order's fid and fontpath. All other types open SignViewActivity
        // with the order code.
        customViewHolder.orders_item_toview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!OrdersState.ORDERS_STATE_PAY.code.equals(orders.getState())) {
                    return;
                }
                if (OrdersType.ORDERS_TYPE_FONT.code.equals(orders.getType())) {
                    Font font = new Font();
                    font.setId(orders.getFid());
                    font.setPath(orders.getFontpath());
                    FontUtil.toView(context, font, customViewHolder.orders_item_view);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("code", orders.getCode());
                    intent.setClass(context, SignViewActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // The three download buttons open viewers titled "定制签名-" plus the order's remark. The
        // image button passes imgUrl, and each launch is followed by the image-show transition
        // animation.
        customViewHolder.orders_item_download_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ClubCommonImageShowActivity.class);
                intent.putExtra("image", orders.getImgUrl());
                intent.putExtra("name", "定制签名-" + orders.getRemark());
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.to_imageshow_in, R.anim.to_imageshow_out);
            }
        });
        // The PNG viewer gets the same title but a white background colour, passed as a resolved
        // colour int under "bgColor".
        customViewHolder.orders_item_download_png.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ClubCommonImageShowActivity.class);
                intent.putExtra("image", orders.getPngUrl());
                intent.putExtra("name", "定制签名-" + orders.getRemark());
                intent.putExtra("bgColor", context.getResources().getColor(cj.mobile.R.color.white));
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.to_imageshow_in, R.anim.to_imageshow_out);
            }
        });
        customViewHolder.orders_item_download_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The video viewer gets the video URL and reuses the order's imgUrl as its icon.
                Intent intent = new Intent(context, ClubCommonVideoActivity.class);
                intent.putExtra("url", orders.getVideoUrl());
                intent.putExtra("name", "定制签名-" + orders.getRemark());
                intent.putExtra("iconUrl", orders.getImgUrl());
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.to_imageshow_in, R.anim.to_imageshow_out);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent but not attached to it (attachToRoot false), since
        // RecyclerView attaches the row itself.
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orders_list,parent,false));
    }

    /**
     * Builds the PayActivity extras from the order. Font orders send a fixed subtitle, while
     * signature and top-up orders also send fontpath as "remark". The title and subtitle swap
     * between types; for example, a sign order uses fontpath in the title and fname as the
     * subtitle. Only these four types add extras, so any other type starts PayActivity with an
     * empty bundle.
     */
    public  void toPay(Orders orders){
        Bundle bundle = new Bundle();
        if(OrdersType.ORDERS_TYPE_FONT.code.equals(orders.getType())){
            bundle.putInt("fid",orders.getFid());
            bundle.putString("title",orders.getFname());
            bundle.putString("price",String.valueOf(orders.getPrice()));
            bundle.putString("subtitle","再次使用永久免费");
            bundle.putString("ordersType", OrdersType.ORDERS_TYPE_FONT.code);
            bundle.putString("code",orders.getCode());
        }
        if(OrdersType.ORDERS_TYPE_SIGN.code.equals(orders.getType())){
            bundle.putString("title","大师签名 - " + orders.getFontpath());
            bundle.putString("price",String.valueOf(orders.getPrice()));
            bundle.putString("subtitle",orders.getFname());
            bundle.putString("ordersType", OrdersType.ORDERS_TYPE_SIGN.code);
            bundle.putString("remark", orders.getFontpath());
            bundle.putInt("fid",orders.getFid());
            bundle.putString("code",orders.getCode());
        }
        if(OrdersType.ORDERS_TYPE_SIGN_DESIGN.code.equals(orders.getType())){
            bundle.putString("title","定制签名 - " + orders.getFontpath());
            bundle.putString("price",String.valueOf(orders.getPrice()));
            bundle.putString("subtitle",orders.getFname());
            bundle.putString("ordersType", OrdersType.ORDERS_TYPE_SIGN.code);
            bundle.putString("remark", orders.getFontpath());
            bundle.putInt("fid",orders.getFid());
            bundle.putString("code",orders.getCode());
        }
        if(OrdersType.ORDERS_TYPE_CZ.code.equals(orders.getType())){
            bundle.putString("title",orders.getFname());
            bundle.putString("price",String.valueOf(orders.getPrice()));
            bundle.putString("subtitle",orders.getFontpath());
            bundle.putString("ordersType", OrdersType.ORDERS_TYPE_SIGN.code);
            bundle.putString("remark", orders.getFontpath());
            bundle.putInt("fid",orders.getFid());
            bundle.putString("code",orders.getCode());
        }
        // The intent gets its extras before the target class is set. Both are set on the same
        // Intent before startActivity, so the order of these two calls does not matter.
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context,PayActivity.class);
        context.startActivity(intent);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder{
        TextView orders_item_typename;
        TextView orders_item_fname;
        TextView orders_item_type;
        TextView orders_item_price;
        TextView orders_item_createtime;
        TextView orders_item_state;
        /**
         * Holds the state label's text colours as the layout defines them, read once at
         * construction before any bind changes the colour.
         */
        ColorStateList orders_item_state_color;
        ImageView orders_type_image;
        LinearLayout orders_item_view;
        Button orders_item_toview;
        Button orders_item_download_img;
        Button orders_item_download_png;
        Button orders_item_download_video;
        LinearLayout orders_item_pay;
        TextView orders_item_wzf_alert;
        TextView orders_item_orderid;
        TextView orders_item_copy;
        LinearLayout orders_item_type_layout;

        public CustomViewHolder(View itemview){
            super(itemview);

            orders_item_typename = (TextView) itemview.findViewById(R.id.orders_item_typename);
            orders_item_fname = (TextView) itemview.findViewById(R.id.orders_item_fname);
            orders_item_type = (TextView) itemview.findViewById(R.id.orders_item_type);
            orders_item_price = (TextView)itemview.findViewById(R.id.orders_item_price);
            orders_item_createtime = (TextView) itemview.findViewById(R.id.orders_item_createtime);
            orders_item_state = (TextView) itemview.findViewById(R.id.orders_item_state);
            // This must run right after the state label is found and before onBindViewHolder ever
            // calls setTextColor on it; otherwise the saved colours would be a colour from an
            // earlier bind rather than the layout's default.
            orders_item_state_color = orders_item_state.getTextColors();
            orders_type_image = (ImageView) itemview.findViewById(R.id.orders_type_image);
            orders_item_view = (LinearLayout) itemview.findViewById(R.id.orders_item_view);
            orders_item_toview = (Button) itemview.findViewById(R.id.orders_item_toview);
            orders_item_download_img = itemview.findViewById(R.id.orders_item_download_img);
            orders_item_download_png = itemview.findViewById(R.id.orders_item_download_png);
            orders_item_download_video = itemview.findViewById(R.id.orders_item_download_video);
            orders_item_pay = (LinearLayout) itemview.findViewById(R.id.orders_item_pay);
            orders_item_wzf_alert = (TextView) itemview.findViewById(R.id.orders_item_wzf_alert);
            orders_item_orderid = (TextView) itemview.findViewById(R.id.orders_item_orderid);
            orders_item_copy = (TextView) itemview.findViewById(R.id.orders_item_copy);
            orders_item_type_layout = (LinearLayout) itemview.findViewById(R.id.orders_item_type_layout);
        }
    }
}
