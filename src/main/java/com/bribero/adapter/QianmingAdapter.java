/*
 * Shows signature samples, each as an image sized to 0.62 of its width, with a struck-through
 * doubled price above the real price. onBindViewHolder defers image sizing, loading and click
 * wiring to a posted Runnable so the ImageView's measured width can be read. A tap stores the
 * sample's type in SpUtil and opens SignPayActivity with the sample and its position. setImage is
 * a separate path: it shows a per-id PNG cached under FileUtils.SDPATH, or fetches the image as
 * base64 from the server, writes it to that cache and then shows it.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bribero.activity.R;
import com.bribero.activity.SignPayActivity;
import com.bribero.bean.SignDemo;
import com.bribero.config.URLConfig;
import com.bribero.util.FileUtils;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QianmingAdapter extends RecyclerView.Adapter<QianmingAdapter.CustomViewHolder> {

    private Activity context;

    private List<SignDemo> list;

    /**
     * Checks whether a cached signature PNG exists and decodes base64 into it; setImage is its
     * only user.
     */
    private FileUtils fileUtils;

    public QianmingAdapter(Activity context, List<SignDemo> list) {
        this.list = list;
        this.context = context;
        this.fileUtils = new FileUtils(context);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder viewHolder, int position) {
        final SignDemo signDemo = list.get(position);
        // A zero-delay post runs the block on a later pass of the message loop, so getWidth()
        // reflects a measured width rather than 0 for a view not yet laid out.
        viewHolder.qianming_item_image.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Height is the width times 0.62, truncated to int. For example, a 500 px wide
                // image gets a height of 310 px.
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewHolder.qianming_item_image.getWidth(), (int)(viewHolder.qianming_item_image.getWidth() * (0.62)));
                viewHolder.qianming_item_image.setLayoutParams(layoutParams);
                ImageShowUtil.getInstance().show(context, viewHolder.qianming_item_image, signDemo.getExt1());
                viewHolder.qianming_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The sample type is written as a string under key_qianming_pay_type
                        // before the next screen starts, so it is available through SpUtil from
                        // there.
                        SpUtil.getInstance(context).write("key_qianming_pay_type", String.valueOf(signDemo.getType()));
                        Intent intent = new Intent();
                        intent.putExtra("signDemo", signDemo);
                        // index is the adapter position at bind time, captured by this listener.
                        intent.putExtra("index", position);
                        intent.setClass(context, SignPayActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
        }, 0);
        // The struck-through price is twice the real one. For example, a price of 9.9 shows
        // getPrice(19.8) crossed out above getPrice(9.9).
        viewHolder.qianming_item_price2.setText(NumberUtil.getPrice(signDemo.getPrice() * 2));
        // OR-ing in the strike flag keeps any paint flags already set on the view.
        viewHolder.qianming_item_price2.setPaintFlags(viewHolder.qianming_item_price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.qianming_item_price.setText(NumberUtil.getPrice(signDemo.getPrice()));
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_qianming_image, viewGroup, false);
        return new CustomViewHolder(view);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView qianming_item_price2;

        ImageView qianming_item_image;

        TextView qianming_item_price;

        public CustomViewHolder(View view) {
            super(view);
            qianming_item_price2 = (TextView) view.findViewById(R.id.qianming_item_price2);
            qianming_item_image = (ImageView) view.findViewById(R.id.qianming_item_image);
            qianming_item_price = (TextView) view.findViewById(R.id.qianming_item_price);
        }
    }

    /**
     * Shows the signature image for id, preferring a local file at bribero/signfile/<id>.png under
     * FileUtils.SDPATH. For example, id 12 checks bribero/signfile/12.png.
     */
    public void setImage(int id, ImageView imageView) {
        String path = "bribero/signfile/" + id + ".png";
        if (fileUtils.isFileExits(path)) {
            ImageShowUtil.getInstance().show(context, imageView, FileUtils.SDPATH + path);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("id", String.valueOf(id));
            // On a cache miss the id is posted to URL_SIGNDEMO_INFO, and the image is shown only
            // after the response has been decoded into the cache file.
            MyHttpUtil.post(context, URLConfig.URL_SIGNDEMO_INFO, map, new MyHttpUtil.HttpCallBack() {
                @Override
                public void success(String result) {
                    JSONUtil.Result r = JSONUtil.getResult(result);
                    if (r.success) {
                        JSONObject data = JSON.parseObject(r.data);
                        if (!StringUtil.isEmpty(data.getString("content"))) {
                            // content is read as comma-separated text, and only the second segment
                            // is decoded as base64. An unsuccessful result, empty content, content
                            // without a comma or a fail callback leave the ImageView untouched.
                            if (data.getString("content").contains(",")) {
                                String base64 = data.getString("content").split(",")[1];
                                fileUtils.decoderBase64File(base64, path);
                                ImageShowUtil.getInstance().show(context, imageView, FileUtils.SDPATH + path);
                            }

                        }
                    }
                }

                @Override
                public void fail(String result) {

                }
            });
        }
    }
}
