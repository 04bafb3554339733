/*
 * Shows the user's gold balance and a three-column grid of gold packages, and forwards the chosen
 * one to payment. `onCreate` starts two independent requests: one fills the balance label and one
 * fills the package list. Their callbacks may finish in either order. A tap in the grid only
 * records the package in `currentPrice`. The submit button reads it later to build the bundle for
 * `PayActivity`, and the policy link opens a web page in `MyWebViewActivity`.
 */
package com.bribero.activity.gold;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilevia.adapter.GoldRewardAdapter;
import com.bribero.activity.PayActivity;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.bean.Price;
import com.bribero.config.URLConfig;
import com.bribero.enums.OrdersType;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.MyWebViewActivity;
import com.bribero.util.Content;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class GoldRewardActivity extends BaseActivity {

    @ViewInject(id = R.id.gold_deposit_recycleview)
    private RecyclerView gold_deposit_recycleview;
    @ViewInject(id = R.id.gold_deposit_amount)
    private TextView gold_deposit_amount;
    @ViewInject(click = "submit", id = R.id.gold_deposit_submit)
    private Button gold_deposit_submit;

    @ViewInject(click = "toPolicy", id = R.id.gold_deposit_policy)
    private TextView gold_deposit_policy;

    /**
     * Built in `initGoldList` around the same `priceList` instance that the request callback
     * appends to, so `notifyDataSetChanged` is enough to show new items.
     */
    private GoldRewardAdapter goldDepositAdapter;

    private List<Price> priceList;
    private MyGridLayoutManager gridLayoutManager;

    /**
     * Null until the user taps a package; `submit` refuses to continue while it is null.
     */
    private Price currentPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_deposit_layout);
        initData();
        initGoldList();
    }

    /**
     * Posts the user's cid and writes the returned `goldAmount` into the balance label; a failed
     * request or an unsuccessful result leaves the label unchanged.
     */
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("cid", LoginUtil.getCidForString(this));
        MyHttpUtil.post(this, URLConfig.URL_GOLD_INFO, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String json) {
                JSONUtil.Result result = JSONUtil.getResult(json);
                if (result.success) {
                    JSONObject jsonObject = JSON.parseObject(result.data);
                    if (jsonObject != null) {
                        gold_deposit_amount.setText(StringUtil.getValue(jsonObject.getIntValue("goldAmount")));
                    }
                }
            }

            @Override
            public void fail(String error) {
            }
        });
    }

    /**
     * The adapter is attached to an empty list before the request is sent, so the grid starts
     * empty and fills when the response arrives.
     */
    public void initGoldList() {
        priceList = new ArrayList<>();
        goldDepositAdapter = new GoldRewardAdapter(this, priceList, new GoldRewardAdapter.ClickEvent() {
            @Override
            public void click(Price price) {
                currentPrice = price;
            }
        });
        gold_deposit_recycleview.setAdapter(goldDepositAdapter);
        gridLayoutManager = new MyGridLayoutManager(this, 3);
        gold_deposit_recycleview.setLayoutManager(gridLayoutManager);
        gold_deposit_recycleview.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(this, 2), UIUtils.dp2px(this, 5)));
        MyHttpUtil.post(currActivity, URLConfig.URL_BUY_PRICE, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String json) {
                JSONUtil.Result result = JSONUtil.getResult(json);
                if (result.success) {
                    // This local list shadows the field, which is why the loop appends through
                    // `GoldRewardActivity.this.priceList`.
                    List<Price> priceList = JSON.parseArray(result.data, Price.class);
                    for (Price price : priceList) {
                        // Only packages whose model equals 3 are kept; all others in the response
                        // are dropped.
                        if (price.getModel() == 3) {
                            GoldRewardActivity.this.priceList.add(price);
                        }
                    }
                    goldDepositAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String error) {

            }
        });
    }

    /**
     * Runs when the submit button is clicked; without a selection it only shows a toast.
     */
    public void submit(View view) {
        if (currentPrice == null) {
            toast(R.string.gold_deposit_no_select_alert);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", currentPrice.getName());
        bundle.putInt("fid", (int) currentPrice.getId());
        // The payable price sent is one tenth of the package price, while the subtitle below shows
        // the full price value as the gold given.
        bundle.putString("price", String.valueOf(currentPrice.getPrice() / 10));
        bundle.putString("subtitle", "赠送" + currentPrice.getPrice() + "金币");
        bundle.putString("ordersType", OrdersType.ORDERS_TYPE_CZ.code);
        forward(PayActivity.class, bundle);
    }

    public void toPolicy(View view) {
        Intent intent = new Intent();
        intent.putExtra("url", Content.SERVER_URL + "reward.html");
        intent.setClass(currActivity, MyWebViewActivity.class);
        startActivity(intent);
    }
}
