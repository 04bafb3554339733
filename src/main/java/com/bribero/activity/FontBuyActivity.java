/*
 * Purchase screen for the font passed in the intent extra "font", paid either in money or in gold.
 * init fills the title and prices and keeps the two payment checkboxes mutually exclusive through
 * payType, while initGold fetches the user's gold balance. paySubmit either forwards the font
 * details to PayActivity or calls goldBuy. goldBuy posts the purchase and on success reports
 * through the shared pay-result event and closes; a not-enough code opens the gold task screen and
 * a process-error code shows a re-buy message.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilevia.util.MenuUtil;
import com.bribero.activity.base.BaseActivity;
import com.bribero.activity.gold.ConsumerRuleActivity;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.enums.OrdersType;
import com.bribero.enums.ResponseState;
import com.bribero.util.EventUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.PriceUtil;
import com.bribero.util.StringUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class FontBuyActivity extends BaseActivity {

    private Font   font;

    @ViewInject(id = R.id.font_buy_title)
    private TextView                 font_buy_title;
    @ViewInject(id = R.id.font_buy_price)
    private TextView                 font_buy_price;
    @ViewInject(id = R.id.font_buy_detailed_amount)
    private TextView                 font_buy_detailed_amount;
    @ViewInject(id = R.id.font_buy_gold)
    private TextView                 font_buy_gold;
    @ViewInject(id = R.id.font_buy_style_rmb)
    private CheckBox                 font_buy_style_rmb;
    @ViewInject(id = R.id.font_buy_style_gold)
    private CheckBox                 font_buy_style_gold;
    @ViewInject(click = "paySubmit", id = R.id.font_buy_submit)
    private Button                   font_buy_submit;
    @ViewInject(click = "help", id = R.id.font_buy_gold_help)
    private ImageView                font_buy_gold_help;

    /**
     * payType always holds either rmb or gold and starts as rmb, making money payment the default
     * choice.
     */
    private String rmb = "rmb", gold = "gold", payType = rmb;

    private String                   code;
    private String                   ordersType;
    private String                   remark;

    private IWXAPI                   msgApi;
    private int                      fid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_buy);

        init();
        initGold();
    }

    public void init() {
        // Without the extra, font stays null and init returns before any view is filled or
        // listener set.
        if (getIntent().getSerializableExtra("font") != null) {
            font = (Font) getIntent().getSerializableExtra("font");
        }
        if (null == font) {
            return;
        }

        font_buy_title.setText(font.getName());
        font_buy_price.setText(NumberUtil.getPrice(font.getExt1()) + "元");
        // The gold price comes from PriceUtil.getPrice with a fixed argument, not from the font.
        font_buy_gold.setText(StringUtil.getValue(PriceUtil.getPrice(10)));
        // payType is set before the other box is unchecked, so its listener sees the new type and
        // does not re-check itself. Unchecking the selected box re-checks it, so exactly one
        // option stays selected; e.g. tapping a checked money box leaves payType rmb and ticks it
        // again.
        font_buy_style_rmb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = rmb;
                    font_buy_style_gold.setChecked(false);
                } else {
                    if (payType.equals(rmb)) {
                        font_buy_style_rmb.setChecked(true);
                    }
                }

            }
        });
        font_buy_style_gold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = gold;
                    font_buy_style_rmb.setChecked(false);
                } else {
                    if (payType.equals(gold)) {
                        font_buy_style_gold.setChecked(true);
                    }
                }

            }
        });
    }

    public void initGold() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cid", LoginUtil.getCidForString(this));
        MyHttpUtil.post(this, URLConfig.URL_GOLD_INFO, params, new MyHttpUtil.HttpCallBack() {

            @Override
            public void success(String jsonData) {
                JSONUtil.Result result = JSONUtil.getResult(jsonData);
                if (result.success) {
                    JSONObject object = JSON.parseObject(result.data);
                    if (object != null) {
                        // fastjson's getIntValue yields 0 when goldAmount is absent, so the
                        // balance then shows 0.
                        font_buy_detailed_amount.setText(StringUtil.getValue(object.getIntValue("goldAmount")));
                    }
                }
            }

            @Override
            public void fail(String jsonData) {
            }
        });
    }

    public void paySubmit(View view) {
        // 人民币支付
        if (rmb.equals(payType)) {
            // These extras carry the font id, name, price and order type to PayActivity, and
            // forwardFinish closes this screen.
            Bundle bundle = new Bundle();
            bundle.putInt("fid", font.getId());
            bundle.putString("title", font.getName());
            bundle.putString("price", font.getExt1());
            bundle.putString("subtitle", "再次使用永久免费");
            bundle.putString("ordersType", OrdersType.ORDERS_TYPE_FONT.code);
            forwardFinish(PayActivity.class, bundle);
        }

        // 金币支付
        if (gold.equals(payType)) {
            goldBuy();
        }
    }

    public void help(View view) {
        Bundle bundle = new Bundle();
        // Type 1 selects which rules ConsumerRuleActivity shows; the custom transition slides it
        // in from the right.
        bundle.putInt("type", 1);
        forward(ConsumerRuleActivity.class, bundle);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_bottom_slient);
    }

    private void goldBuy() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cid", LoginUtil.getCidForString(this));
        params.put("fid", StringUtil.getValue(font.getId()));
        MyHttpUtil.post(this, URLConfig.URL_BUY_FONT, params, new MyHttpUtil.HttpCallBack() {

            @Override
            public void success(String jsonData) {
                JSONUtil.Result result = JSONUtil.getResult(jsonData);
                if (result.success) {
                    toast(R.string.menu_buy_success);
                    // The pay-result listener is optional and is only called when one has been
                    // registered.
                    if (null != EventUtil.getInstance().payResultEvent) {
                        EventUtil.getInstance().payResultEvent.result(true, null);
                    }
                    finish();
                }
                // A not-enough-gold code sends the user to the gold task screen instead of showing
                // a message.
                if (ResponseState.RESULT_ENOUGH_ERROR.code.equals(result.code)) {
                    MenuUtil.toGoldTask(currActivity);
                    return;
                }
                if (ResponseState.RESULT_PROCESS_ERROR.code.equals(result.code)) {
                    toast(R.string.headicon_border_re_buy);
                    return;
                }

            }

            @Override
            public void fail(String jsonData) {
                // A failed request only closes the progress dialog; the screen stays open for
                // another try.
                closeDialog();
            }
        });
    }

}
