/*
 * Runs a checkout screen. It shows the price and titles passed in the launching intent and lets
 * the user pick Alipay or WeChat Pay through two checkboxes that behave like radio buttons. On
 * submit it either creates an order on the server or reuses the order code it was given. Either
 * way the code is saved under key_orders_code and sent to the sign-info endpoint for the chosen
 * channel. WeChat then gets a PayReq through msgApi, while Alipay runs PayTask on a worker thread
 * and reports back through mHandler. Listeners registered with EventUtil later close this screen
 * or move on to a result screen.
 */
package com.bribero.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bribero.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.bean.AlipayPayResult;
import com.bribero.bean.Orders;
import com.bribero.config.URLConfig;
import com.bribero.util.Content;
import com.bribero.util.EventUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class PayActivity extends BaseActivity {

    @ViewInject(id=R.id.pay_price)
    private TextView pay_price;
    @ViewInject(id=R.id.pay_title)
    private TextView pay_title;
    @ViewInject(id=R.id.pay_subtitle)
    private TextView pay_subtitle;
    @ViewInject(id=R.id.pay_style_alipay)
    private CheckBox pay_style_alipay;
    @ViewInject(id=R.id.pay_style_wxpay)
    private CheckBox pay_style_wxpay;
    @ViewInject(id=R.id.pay_submit,click="paySubmit")
    private Button pay_submit;

    /**
     * Order inputs read from the intent in init. A non-empty code means the order already exists,
     * so paySubmit skips createOrders and pays it directly.
     */
    private String remark;
    private String code;
    private int fid;
    private String ordersType;

    private String alipay ="alipay";
    private String wxpay ="wxpay";
    /**
     * Only ever assigned the alipay or wxpay field itself, never another string, so invokePay and
     * createOrders can compare it with == and match exactly when that channel was last chosen.
     */
    private String payType=alipay;//默认支付宝支付

    /**
     * Message.what value that marks an Alipay result posted to mHandler, checked in handleMessage.
     */
    private static final int SDK_PAY_FLAG = 1;

    private IWXAPI msgApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // init reads the intent fields and wires the checkboxes that paySubmit depends on.
        // initPayInfo must run before any wxpay call, since that call dereferences msgApi.
        init();
        initPayInfo();
        registerEvent();
    }

    /**
     *
     * 功能描述：初始化
     */
    public void init(){
        if(null!=getIntent()){
            // The price extra arrives as a string that is parsed by NumberUtil and shown with two
            // decimals; for example "12.5" displays as 12.50. fid falls back to 0 when the extra
            // is absent.
            pay_price.setText(new DecimalFormat("0.00").format(NumberUtil.getDoubleValue(getIntent().getStringExtra("price"))));
            pay_title.setText(getIntent().getStringExtra("title"));
            pay_subtitle.setText(getIntent().getStringExtra("subtitle"));
            fid = getIntent().getIntExtra("fid",0);
            ordersType = getIntent().getStringExtra("ordersType");
            remark = getIntent().getStringExtra("remark");
            code = getIntent().getStringExtra("code");
        }

        pay_style_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking a box selects its channel. Unchecking the box of the channel currently
                // in payType re-checks it, so a tap on the selected box cannot leave both boxes
                // empty.
                if(isChecked){
                    payType =alipay;
                    // payType is changed before the other box is unchecked. That box's listener
                    // then sees false with a payType that is no longer its own, so it does not
                    // re-check itself.
                    pay_style_wxpay.setChecked(false);
                }else{
                    if(payType.equals(alipay)){
                        pay_style_alipay.setChecked(true);
                    }
                }
            }
        });
        pay_style_wxpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same radio logic as the Alipay listener with the roles swapped.
                if(isChecked){
                    payType =wxpay;
                    pay_style_alipay.setChecked(false);
                }else{
                    if(payType.equals(wxpay)){
                        pay_style_wxpay.setChecked(true);
                    }
                }
            }
        });
    }

    /**
     *
     * 功能描述：立即支付
     * @param v
     */
    public void paySubmit(View v){
        if (StringUtil.isEmpty(code)) {
            createOrders();
        } else {
            invokePay();
        }
    }

    /**
     * 初始化微信支付插件
     */
    public void initPayInfo(){

        msgApi = WXAPIFactory.createWXAPI(this, Content.WX_APPID);
        // 将该app注册到微信
        msgApi.registerApp(Content.WX_APPID);

    }

    /**
     * 功能描述：调用支付
     */
    public void invokePay(){
        // A logged-out user is sent to LoginActivity and nothing is paid; they must tap submit
        // again after logging in.
        if(LoginUtil.isNotLogin(this)){
            forward(LoginActivity.class);
            return ;
        }

        if (StringUtil.isEmpty(payType)) {
            toast("请选择支付方式");
            return;
        }

        // The order code is persisted under the same key that createOrders writes before either
        // payment channel starts.
        SpUtil.getInstance(currActivity).write("key_orders_code", code);
        // Reference comparison works here because payType only ever holds the wxpay or alipay
        // field.
        if (payType ==wxpay) {
            wxpay(code);
        } else {
            alipay(code);
        }
    }

    /**
     * Posts fid, userId, type and the optional remark, price and channel to the order-create
     * endpoint. On success rs.data is taken as the new order code, stored under key_orders_code
     * and paid through the chosen channel. A rejected create shows a toast, and an HTTP failure
     * does nothing.
     */
    public void createOrders() {
        if (LoginUtil.isNotLogin(this)) {
            forward(LoginActivity.class);
            return;
        }

        if (StringUtil.isEmpty(payType)) {
            toast("请选择支付方式");
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("fid", String.valueOf(fid));

        map.put("userId", LoginUtil.getCidForString(this));
        map.put("type", ordersType);
        if (StringUtil.isNotEmpty(remark)) {
            map.put("remark", remark);
        }

        // The raw price string from the intent is sent, not the two-decimal text shown on screen.
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("price"))) {
            map.put("price", getIntent().getStringExtra("price"));
        }
        try {
            // The channel comes from the UMENG_CHANNEL manifest meta-data and is lowercased. If
            // the package lookup throws, the error is only printed and the order is still posted
            // without a channel.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (StringUtil.isNotEmpty(appInfo.metaData.getString("UMENG_CHANNEL"))) {
                map.put("channel", appInfo.metaData.getString("UMENG_CHANNEL").toLowerCase());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MyHttpUtil.post(this, URLConfig.URL_ORDERS_CREATE, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String response) {
                JSONUtil.Result rs = JSONUtil.getResult(response);
                if (rs.success) {
                    SpUtil.getInstance(currActivity).write("key_orders_code", rs.data);
                    if (payType ==wxpay) {
                        wxpay(rs.data);
                    } else {
                        alipay(rs.data);
                    }
                } else {
                    toast("订单创建失败");
                }
            }

            @Override
            public void fail(String error) {


            }
        });
    }


    /**
     * 微信支付插件调用
     */
    public void wxpay(String code) {
        // The progress dialog is closed in both callbacks. All the WeChat parameters, including
        // sign, come from the server response rather than being computed here.
        showDialog("正在调起支付，请稍候");

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", LoginUtil.getCidForString(this));
        map.put("code", code);
        MyHttpUtil.post(this, URLConfig.URL_ORDERS_WXPAY_SIGNINFO, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String response) {
                closeDialog();
                JSONUtil.Result rs = JSONUtil.getResult(response);
                if (rs.success) {
                    PayReq req = new PayReq();
                    // rs.data is parsed as a JSON object whose lowercase keys map one to one onto
                    // the PayReq fields. sendReq hands the request to the WeChat client, and the
                    // payment outcome does not come back through this callback.
                    JSONObject json = JSON.parseObject(rs.data);
                    req.appId = json.getString("appid");
                    req.partnerId = json.getString("partnerid");
                    req.packageValue = json.getString("package");
                    req.prepayId = json.getString("prepayid");
                    req.nonceStr = json.getString("noncestr");
                    req.timeStamp = json.getString("timestamp");
                    req.sign = json.getString("sign");
                    msgApi.sendReq(req);
                    return;
                } else {
                    toast("调起失败,请稍候重试");
                }
            }

            @Override
            public void fail(String error) {
                closeDialog();
                toast("调起失败,请稍候重试");
            }
        });
    }

    /**
     * Created as a field initializer on the main thread, so handleMessage runs on the UI thread
     * and can show toasts. It receives the result map that the worker thread in alipay posts.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2, wrapped so its status and memo can be
                    // read.
                    AlipayPayResult payResult = new AlipayPayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        queryOrderStatus();
                    } else {
                        // Any status other than 9000, such as a cancel or failure, only shows the
                        // SDK's memo text and leaves the screen open for another attempt.
                        toast(payResult.getMemo());
                    }
                    break;
                }
            }
        }
    };

    /**
     * 支付宝支付
     *
     * @param code
     */
    public void alipay(String code) {
        // Fetches the server-signed order string for the given code and launches the Alipay SDK
        // with it. As in wxpay, both callbacks close the progress dialog before acting.
        showDialog("正在调起支付，请稍候");
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", LoginUtil.getCidForString(this));
        map.put("code", code);
        MyHttpUtil.post(this, URLConfig.URL_ORDERS_ALIPAY_SIGNINFO, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String response) {
                closeDialog();
                JSONUtil.Result rs = JSONUtil.getResult(response);
                if (rs.success) {
                    // payV2 blocks while the Alipay flow runs, so it is started on a new thread.
                    // Its result map is then sent to mHandler tagged with SDK_PAY_FLAG so it is
                    // handled back on the UI thread.
                    final Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(currActivity);
                            Map<String, String> result = alipay.payV2(rs.data, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    return;
                } else {
                    toast("调起失败,请稍候重试");
                }
            }

            @Override
            public void fail(String error) {
                closeDialog();
                toast("调起失败,请稍候重试");
            }
        });
    }


    /**
     * @功能描述: 注册事件
     */
    public void registerEvent() {
        // A close request finishes this screen. A sign payment result opens PaySuccessSignActivity
        // with the Orders object, and the sign-design and gold-reward results open the order list.
        // None of the three result listeners checks isSuccess.
        EventUtil.getInstance().setClosePayActivityEvent(new EventUtil.ClosePayActivityEvent() {
            @Override
            public void result(boolean isClose) {
                if (isClose) {
                    currActivity.finish();
                }
            }
        });
        EventUtil.getInstance().setSignPayResultEvent(new EventUtil.SignPayResultEvent() {
            @Override
            public void result(boolean isSuccess, Orders orders) {
                Bundle bundle = new Bundle();
                // Passed as a Serializable under the key orders, which is the key
                // PaySuccessSignActivity reads back.
                bundle.putSerializable("orders", orders);
                forward(PaySuccessSignActivity.class, bundle);
            }
        });

        EventUtil.getInstance().setSignDesignPayResultEvent(new EventUtil.SignDesignPayResultEvent() {
            @Override
            public void result(boolean isSuccess, Orders orders) {
                forward(OrdersListActivity.class);
            }
        });

        EventUtil.getInstance().setGoldRewardPayResultEvent(new EventUtil.GoldRewardPayResultEvent() {
            @Override
            public void result(boolean isSuccess, Orders orders) {
                forward(OrdersListActivity.class);
            }
        });

    }

}
