/*
 * Binds a list of Orders into cards from R.layout.item_mysign, each with a signature image, a type
 * label, a name, and either a tool menu or a practice button. Orders whose type matches the
 * sign-design code show their stored image URL and get a toolbar menu that opens image, PNG or
 * video viewers. All other orders draw their image from the order code through IconUtil, open a
 * full-screen viewer when the image is tapped, and offer a practice button that opens
 * SignViewActivity with that code. Both branches set the visibility and listeners they need,
 * because RecyclerView reuses holders across rows.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.activity.ClubCommonImageShowActivity;
import com.brilevia.activity.ClubCommonVideoActivity;
import com.brilevia.util.MenuUtil;
import com.bribero.activity.R;
import com.bribero.activity.SignViewActivity;
import com.bribero.bean.Orders;
import com.bribero.enums.OrdersType;
import com.bribero.util.FileUtils;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageShowUtil;

import java.util.List;

/***
 * 个人签名适配器
 *
 */
public class MySignAdapter extends RecyclerView.Adapter<MySignAdapter.CustomViewHolder> {

    /**
     * Kept as an Activity rather than a plain Context because the menu callbacks call
     * overridePendingTransition, which only an Activity has.
     */
    private Activity context;
    private List<Orders> list;
    private FileUtils fileUtils;

    /**
     * The list is stored by reference, not copied, so changes the caller makes appear only after
     * the adapter is notified.
     */
    public MySignAdapter(List list, Activity context,int type) {
        this.list = list;
        this.context = context;
        this.fileUtils = new FileUtils(context);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (this.list != null) {
            return list.size();
        }
        return 0;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView mysign_item_type_name;
        TextView mysign_item_type;
        ImageView mysign_item_image;
        ImageView mysign_item_toolbar;
        TextView mysign_item_name;
        Button mysign_item_practice;

        public CustomViewHolder(View itemView) {
            super(itemView);
            this.mysign_item_type = (TextView) itemView.findViewById(R.id.mysign_item_type);
            this.mysign_item_type_name = (TextView) itemView.findViewById(R.id.mysign_item_type_name);
            this.mysign_item_image = (ImageView) itemView.findViewById(R.id.mysign_item_image);
            this.mysign_item_toolbar = (ImageView) itemView.findViewById(R.id.mysign_item_toolbar);
            this.mysign_item_name = (TextView) itemView.findViewById(R.id.mysign_item_name);
            this.mysign_item_practice = (Button) itemView.findViewById(R.id.mysign_item_practice);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mysign, viewGroup, false);
        return new MySignAdapter.CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MySignAdapter.CustomViewHolder viewHolder, int position) {
        final Orders orders = list.get(position);

        // The image sizing runs as a posted task so that it happens after the current layout pass,
        // when the view usually has a measured width; a width of 0 still yields a 0 by 0 image.
        viewHolder.mysign_item_image.postDelayed(new Runnable() {
            @Override
            public void run() {
                //长宽比 1:0.7
                int w = viewHolder.mysign_item_image.getWidth();
                // Height is 70% of width, truncated by the int cast: a width of 301 gives 301 *
                // 0.7 = 210.7, so the height is 210.
                int h = (int)(viewHolder.mysign_item_image.getWidth()*0.7);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                viewHolder.mysign_item_image.setLayoutParams(params);

                // Calling equals on the enum's code means a null order type simply fails the match
                // and takes the else branch.
                if(OrdersType.ORDERS_TYPE_SIGN_DESIGN.code.equals(orders.getType())) {
                    ImageShowUtil.getInstance().show(context, viewHolder.mysign_item_image, orders.getImgUrl());
                    // Clears any click handler a reused holder kept from a non-design row, so
                    // tapping a design image does nothing.
                    viewHolder.mysign_item_image.setOnClickListener(null);
                }else {
                    // setSignImage loads the image into the view and returns a path; the click
                    // handler captures that path and passes it as the "image" extra.
                    final String path = IconUtil.getInstance(context).setSignImage(context, orders.getCode(), viewHolder.mysign_item_image);
                    viewHolder.mysign_item_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("image", path);
                            intent.setClass(context, ClubCommonImageShowActivity.class);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        },0);

        //练习
        viewHolder.mysign_item_practice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent();
                // The practice screen receives only the order code, under the key "code".
                intent.putExtra("code", orders.getCode());
                intent.setClass(context, SignViewActivity.class);
                context.startActivity(intent);
            }
        });

        //工具
        if(OrdersType.ORDERS_TYPE_SIGN_DESIGN.code.equals(orders.getType())) {
            // Design rows show the toolbar and hide the practice button; the else branch reverses
            // both, so a reused holder never shows both.
            viewHolder.mysign_item_type_name.setText(R.string.main_menu_sign_design);
            viewHolder.mysign_item_toolbar.setVisibility(View.VISIBLE);
            viewHolder.mysign_item_practice.setVisibility(View.GONE);
            // Each menu callback opens a viewer titled "定制签名-" followed by the order remark, with
            // the same enter and exit animations.
            MenuUtil.mySignToolbar(viewHolder.mysign_item_toolbar,context, new MenuUtil.MySignListener() {
                @Override
                public void image() {
                    Intent intent = new Intent(context, ClubCommonImageShowActivity.class);
                    intent.putExtra("image", orders.getImgUrl());
                    intent.putExtra("name", "定制签名-" + orders.getRemark());
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.to_imageshow_in, R.anim.to_imageshow_out);
                }

                @Override
                public void png() {
                    Intent intent = new Intent(context, ClubCommonImageShowActivity.class);
                    intent.putExtra("image", orders.getPngUrl());
                    intent.putExtra("name", "定制签名-" + orders.getRemark());
                    // Adds a white background colour, so the PNG version of the image is shown on
                    // white.
                    intent.putExtra("bgColor", context.getResources().getColor(cj.mobile.R.color.white));
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.to_imageshow_in, R.anim.to_imageshow_out);
                }

                @Override
                public void video() {
                    Intent intent = new Intent(context, ClubCommonVideoActivity.class);
                    intent.putExtra("url", orders.getVideoUrl());
                    intent.putExtra("name", "定制签名-" + orders.getRemark());
                    // The video screen also gets the still image URL, passed as its icon.
                    intent.putExtra("iconUrl", orders.getImgUrl());
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.to_imageshow_in, R.anim.to_imageshow_out);
                }
            });
        }else {
            viewHolder.mysign_item_type_name.setText(R.string.menu_sign);
            // The toolbar listener from an earlier design-row bind may stay attached, but the
            // toolbar is hidden here, so it cannot be reached.
            viewHolder.mysign_item_toolbar.setVisibility(View.GONE);
            viewHolder.mysign_item_practice.setVisibility(View.VISIBLE);

        }

        // The fname value fills the view named mysign_item_type, and remark fills
        // mysign_item_name.
        viewHolder.mysign_item_type.setText(orders.getFname());
        viewHolder.mysign_item_name.setText(orders.getRemark());

    }


}
