/*
 * Lets a logged-in user pick an ad-free plan and starts payment for it. onCreate registers a
 * payment-result listener, fills the header from the stored login consumer, loads the gold
 * balance, then loads the plan list into a three-column grid. Tapping a plan stores it in
 * currentPrice, which submit packs into a Bundle for PayActivity. When the listener reports
 * success, the consumer is fetched again, saved through LoginUtil and the header redrawn, so the
 * expiry line reflects the new term.
 */
package com.bribero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bribero.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.AdFreePriceAdapter;
import com.bribero.bean.Orders;
import com.bribero.bean.Price;
import com.bribero.config.URLConfig;
import com.bribero.enums.OrdersType;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.MyWebViewActivity;
import com.bribero.util.Content;
import com.bribero.util.DateUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.IconUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class AdFreeActivity extends BaseActivity {


    @ViewInject(id = R.id.gold_deposit_recycleview)
    private RecyclerView gold_deposit_recycleview;
    @ViewInject(id = R.id.gold_deposit_amount)
    private TextView gold_deposit_amount;
    @ViewInject(id = R.id.ad_free_headicon)
    private ImageView ad_free_headicon;
    @ViewInject(id = R.id.ad_free_nickname)
    private TextView ad_free_nickname;
    @ViewInject(id = R.id.ad_free_remark_layout)
    private LinearLayout ad_free_remark_layout;
    @ViewInject(id = R.id.ad_free_remark)
    private TextView ad_free_remark;
    @ViewInject(id = R.id.gold_deposit_submit, click = "submit")
    private Button gold_deposit_submit;
    @ViewInject(id = R.id.gold_deposit_member, click = "memberClick")
    private TextView gold_deposit_member;
    @ViewInject(id = R.id.gold_deposit_policy, click = "toPolicy")
    private TextView gold_deposit_policy;
    @ViewInject(id = R.id.back, click = "back")
    private ImageView back;

    /**
     * Shared with adFreePriceAdapter: the adapter is built around this same list, so rows added
     * later appear once notifyDataSetChanged is called.
     */
    private List<Price> priceList;
    private MyGridLayoutManager gridLayoutManager;
    private AdFreePriceAdapter adFreePriceAdapter;

    /**
     * Null until the user taps a plan, and submit refuses to continue while it is null.
     */
    private Price currentPrice;    // 当前选择价格


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_free_layout);

        // init runs first so the payment-result listener is in place before any payment can be
        // started from this screen.
        init();

        initView();

        initData();

        initGoldList();

    }


    /**
     * 注册免广告支付结果回调
     */
    public void init() {

        // The listener is stored on the EventUtil singleton; when isPay is false the callback does
        // nothing.
        EventUtil.getInstance().setAdFreePayResultEvent(new EventUtil.AdFreePayResultEvent() {
            @Override
            public void result(boolean isPay, Orders orders) {
                if (isPay) {
                        DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.ad_free_open_success, R.string.title_success, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });

                    // After success the server is queried for the consumer by id, and the returned
                    // data replaces the stored login info before initView re-reads it. A failed
                    // request is only logged, and the header keeps the old values.
                    Map<String, String> param = new HashMap<>();
                    param.put("id", LoginUtil.getCidForString(currActivity));
                    MyHttpUtil.post(currActivity, URLConfig.URL_CONSUMER_BY_ID, param, new MyHttpUtil.HttpCallBack() {
                        @Override
                        public void success(String response) {
                            JSONUtil.Result res = JSONUtil.getResult(response);
                            if (res.success) {
                                LoginUtil.setLoginInfo(currActivity, res.data);
                                initView();
                            }
                        }

                        @Override
                        public void fail(String message) {
                            LogUtil.w(message);
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the stored login consumer for nickname, icon and VIP state; it is called from onCreate
     * and again after a successful payment refresh.
     */
    public void initView() {
        ad_free_nickname.setText(LoginUtil.getLoginConsumer(this).getNikename());
        IconUtil.getInstance(this).setIcon(this, LoginUtil.getLoginConsumer(this).getIcon(), ad_free_headicon);

        // The expiry line appears only when vip equals 2 and an end time exists; this method only
        // ever makes it visible, never hides it.
        if (LoginUtil.getLoginConsumer(this).getVip() == 2 && LoginUtil.getLoginConsumer(this).getAdFreeEndTime() != null) {
            ad_free_remark_layout.setVisibility(View.VISIBLE);
            ad_free_remark.setText("特权截止至" + DateUtil.getStrYMD(LoginUtil.getLoginConsumer(this).getAdFreeEndTime()));
        }
    }

    public void initData() {
        Map<String, String> param = new HashMap<>();
        param.put("cid", LoginUtil.getCidForString(this));
        MyHttpUtil.post(this, URLConfig.URL_GOLD_INFO, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String response) {
                JSONUtil.Result res = JSONUtil.getResult(response);
                if (res.success) {
                    JSONObject jsonObject = JSON.parseObject(res.data);
                    // If the response data does not parse to an object, the balance text stays
                    // unchanged; a request failure is ignored entirely.
                    if (jsonObject == null) {
                        return;
                    }

                    // getIntValue yields 0 when "goldAmount" is absent, so a response without the
                    // field shows 0 as text via StringUtil.getValue.
                    gold_deposit_amount.setText(StringUtil.getValue(jsonObject.getIntValue("goldAmount")));
                }
            }

            @Override
            public void fail(String message) {

            }
        });

    }

    public void initGoldList() {
        priceList = new ArrayList<>();
        adFreePriceAdapter = new AdFreePriceAdapter(this, priceList, new AdFreePriceAdapter.ClickEvent() {
            @Override
            public void click(Price price) {
                currentPrice = price;
            }
        });
        gold_deposit_recycleview.setAdapter(adFreePriceAdapter);
        // Three columns; the item decoration below spaces items by 2 dp and 5 dp, converted to
        // pixels.
        gridLayoutManager = new MyGridLayoutManager(this, 3);
        gold_deposit_recycleview.setLayoutManager(gridLayoutManager);

        gold_deposit_recycleview.addItemDecoration(
                new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(this, 2), UIUtils.dp2px(this, 5)));
        MyHttpUtil.post(currActivity, URLConfig.URL_BUY_PRICE, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String response) {
                JSONUtil.Result res = JSONUtil.getResult(response);
                if (res.success) {
                    List<Price> dataList = JSON.parseArray(res.data, Price.class);

                    // Only prices whose model equals 4 are kept; for example, a response with
                    // models 1, 4, 4 adds two rows.
                    for (Price price : dataList) {
                        if (price.getModel() == 4) {
                            priceList.add(price);
                        }
                    }

                    adFreePriceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String message) {

            }
        });
    }

    public void submit(View view) {
        if (currentPrice == null) {
            toast(R.string.gold_deposit_no_select_alert);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", "开通免广告特权");
        bundle.putInt("fid", (int) currentPrice.getId());
        // The stored price is divided by 10 before formatting, so a stored 300 is passed to
        // NumberUtil.getPrice as 30.0.
        bundle.putString("price", NumberUtil.getPrice(currentPrice.getPrice() / 10f));
        bundle.putString("subtitle", "开通时长 " + currentPrice.getName());
        bundle.putString("ordersType", OrdersType.ORDERS_TYPE_AD_FREE.code);
        // The plan's num value travels as the "remark" string, while title, subtitle, price and
        // ordersType describe the order to PayActivity.
        bundle.putString("remark", StringUtil.getValue(currentPrice.getNum()));
        forward(PayActivity.class, bundle);
    }

    public void memberClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("url", Content.SERVER_URL + "member.html");
        intent.setClass(currActivity, MyWebViewActivity.class);
        startActivity(intent);
    }

    public void toPolicy(View view) {
        Intent intent = new Intent();
        intent.putExtra("url", Content.SERVER_URL + "reward.html");
        intent.setClass(currActivity, MyWebViewActivity.class);
        startActivity(intent);
    }

    /**
     * Bound through the annotation on the back image, this simply closes the screen.
     */
    public void back(View view) {
        finish();
    }

}
