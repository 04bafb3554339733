/*
 * Shows the screen that follows a paid signature order. It reads the Orders object from the intent
 * and shows its price, then asks the server to create the signature and renders the returned data
 * into an image through FileUtils. The same order code is used for that request and is passed on
 * when the user opens the practice screen; the other button opens MySignActivity.
 */
package com.bribero.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribero.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.bean.Orders;
import com.bribero.config.URLConfig;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class PaySuccessSignActivity extends BaseActivity{

    @ViewInject(id=R.id.pay_success_orders, click="ordersClick")
    private LinearLayout pay_success_orders;
    @ViewInject(id=R.id.pay_success_practise, click="practiseClick")
    private LinearLayout pay_success_practise;
    @ViewInject(id=R.id.pay_success_price)
    private TextView pay_success_price;
    @ViewInject(id=R.id.pay_success_image)
    private ImageView pay_success_image;
    @ViewInject(id=R.id.pay_success_message)
    private TextView pay_success_message;

    private Orders orders;
    private FileUtils fileUtils;

    /**
     * Used as the order code when no Orders extra arrives; initData replaces it with the order's
     * own code otherwise.
     */
    private String code="5781ff9617e849958392b36fb7364afa";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_success);

        init();
        initData();
    }


    public void init(){
        // fileUtils must exist before the sign-create callback calls createSignImage, which is why
        // onCreate runs init before initData.
        fileUtils = new FileUtils(currActivity);
    }

    /**
     * 功能描述：加载数据
     */
    public void initData(){
        //1.获取信息
        if(null!=getIntent().getSerializableExtra("orders")){
            orders = (Orders)getIntent().getSerializableExtra("orders");
        }
        // Without an Orders extra the price text stays at NumberUtil.getPrice(1); with one, it is
        // replaced by the order's price.
        pay_success_price.setText(NumberUtil.getPrice(Integer.valueOf(1)));
        if(null!=orders){
            code = orders.getCode();
            pay_success_price.setText(NumberUtil.getPrice(Double.valueOf(orders.getPrice())));
        }
        //2.创建字样签
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", code);
        MyHttpUtil.post(currActivity, URLConfig.URL_SIGN_CREATE, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String response) {
                JSONUtil.Result rs = JSONUtil.getResult(response);
                if (rs.success) {
                    // On success rs.data is the signature content, which createSignImage turns
                    // into a bitmap together with the code. The text message is then hidden and
                    // the image shown. On failure rs.data holds the server's message, which is
                    // toasted.
                    Bitmap signBitmap = fileUtils.createSignImage(rs.data,code);
                    pay_success_message.setVisibility(View.GONE);
                    pay_success_image.setVisibility(View.VISIBLE);
                    pay_success_image.setImageBitmap(signBitmap);
                } else {
                    toast(rs.data);
                }
            }
            @Override
            public void fail(String error) {
            }
        });
    }

    /**
     * 功能描述：查看订单
     * @param v
     */
    public void ordersClick(View v){
        forward(MySignActivity.class);
    }

    /**
     * 功能描述：去练字
     * @param v
     */
    public void practiseClick(View v){
        Bundle bundle = new Bundle();
        // Hands over the same code used for the sign-create request, so the practice screen works
        // on this signature.
        bundle.putString("code", code);
        forward(SignViewActivity.class,bundle);
    }
}
