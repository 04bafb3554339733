/*
 * Shows the order page for one sign style passed as a "signDemo" extra: its type name and price, a
 * banner of related demo images, and a two-column grid of signs of the same type. onCreate fills
 * the texts, then starts three server requests (banner images, a setting that sets isPay, and the
 * first page of signs) whose replies update the views whenever they arrive. Submitting a name runs
 * the same login, presence and length checks as the example page. When isPay is true and the user
 * confirms, pay() forwards the order to PayActivity.
 */
package com.bribero.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.SignListAdapter;
import com.bribero.bean.Sign;
import com.bribero.bean.SignDemo;
import com.bribero.config.URLConfig;
import com.bribero.enums.OrdersType;
import com.bribero.plugin.BannerUtil;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.RecyclerViewSpace;
import com.bribero.util.StringUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class SignPayActivity extends BaseActivity {
	@ViewInject(id = R.id.qianming_slideshowView)
	private Banner slideShowView;
	@ViewInject(id = R.id.qianming_pay_type)
	private TextView qianming_pay_type;
	@ViewInject(id = R.id.qianming_pay_price)
	private TextView qianming_pay_price;
	@ViewInject(id = R.id.qianming_pay_price2)
	private TextView qianming_pay_price2;
	@ViewInject(id = R.id.qianming_pay_sign_recyclerview)
	private RecyclerView qianming_pay_sign_recyclerview;
	
	/**
	 * Holds the same list instance that loadData appends to before notifying the adapter.
	 */
	private SignListAdapter signAdapter;
	@ViewInject(id = R.id.qianming_pay_name)
	private EditText qianming_pay_name;
	@ViewInject(click="submit",id = R.id.qianming_pay_submit)
	private Button submit;
	@ViewInject(click="close",id = R.id.qianming_back)
	private ImageView qianming_back;
	private SignDemo signDemo;
	
	private List<Sign> list;
	
	private FileUtils fileUtils;
	/**
	 * Banner start position: the intent's "index" extra plus one, so an absent extra gives 1.
	 */
	private int index;
	/**
	 * Stays false until a setting reply parses as true, so submit shows only the notice dialog
	 * until then.
	 */
	private boolean isPay = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qianming_pay);
		initData();
		initShowView();
		initSetting();
		initListView();
	}
	
	public void initData(){
		if(getIntent().getSerializableExtra("signDemo") != null){
			signDemo = (SignDemo) getIntent().getSerializableExtra("signDemo");
		}
		index = getIntent().getIntExtra("index",0) + 1;
		if(signDemo != null){
			qianming_pay_type.setText(signDemo.getTypeName());
			qianming_pay_price.setText(NumberUtil.getPrice(signDemo.getPrice()));
			// The crossed-out figure is twice the real price, e.g. price 30 shows 60 struck
			// through.
			qianming_pay_price2.setText(NumberUtil.getPrice(signDemo.getPrice() * 2));
			qianming_pay_price2.setPaintFlags(qianming_pay_price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}
	
	public void initShowView(){
		Map<String, String> params = new HashMap<>();
		// Asks for demo entries of the same type; each entry's ext1 value becomes one banner
		// slide, in server order. A failed or unsuccessful reply, or one that parses to null,
		// leaves the banner unset.
		params.put("type", StringUtil.getValue(signDemo.getType()));
		MyHttpUtil.post(this, URLConfig.URL_SIGNDEMO_LIST, params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String result) {
				JSONUtil.Result  jsonResult = JSONUtil.getResult(result);
				if(jsonResult != null && jsonResult.success){
					List<SignDemo> list = JSON.parseArray(jsonResult.data,SignDemo.class);
					if(list == null){
						return;
					}
					List<String> images = new ArrayList<>();
					for (SignDemo signDemo : list) {
						images.add(signDemo.getExt1());
					}
					createTopBanner(images);
				}
			}
			
			@Override
			public void fail(String result) {
			}
		});
	}
	
	public void createTopBanner(List<String> images){
		// Full width, with a height of the window width divided by 2.5, e.g. 1080 gives 432.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(Content.WINDOW_WIDTH/2.5));
		slideShowView.setLayoutParams(linearParams);
		// Set before show() so the banner opens on the slide chosen by index.
		slideShowView.setStartPosition(index);
		BannerUtil bannerUtil = new BannerUtil();
		// Slides rotate every 5000 ms.
		bannerUtil.show(this,slideShowView,images,5000,60);
	}
	
	public void submit(View view){
		if(LoginUtil.isNotLogin(this)){
			forward(LoginActivity.class);
			return;
		}
		// Trimmed only for the emptiness test; the length check and the order text use the raw
		// input.
		if(StringUtil.isEmpty(qianming_pay_name.getText().toString().trim())){
			toast("您还没有输入姓名");
			return;
		}
		// More than four UTF-16 units is rejected.
		if(qianming_pay_name.getText().toString().length() > 4){
			toast("您输入的字数超过4个");
			return;
		}
		if(!isPay){
			DialogUtil.alert(currActivity, "系统提示", "签名系统维护中，请稍后再试！", "确认", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
				}
			});
		}else{
			DialogUtil.alert(currActivity, "订单确认", "您确认所需签名的姓名为：" + qianming_pay_name.getText().toString() + "?", "确认", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pay();
				}
			}, "取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}
	
	public void pay(){
		// price is sent as text and fid is the sign type, not an item id; remark is the name
		// exactly as typed.
		Bundle bundle = new Bundle();
		bundle.putString("title","大师签名 - " + qianming_pay_name.getText().toString());
		bundle.putString("price",String.valueOf(signDemo.getPrice()));
		bundle.putString("subtitle",signDemo.getTypeName());
		bundle.putString("ordersType", OrdersType.ORDERS_TYPE_SIGN.code);
		bundle.putString("remark",qianming_pay_name.getText().toString());
		bundle.putInt("fid",signDemo.getType());
		forward(PayActivity.class,bundle);
	}
	
	public void initSetting(){
		Map<String, String> params = new HashMap<>();
		// Same setting request as on the example page: only a successful non-empty reply, parsed
		// by Boolean.parseBoolean, changes isPay.
		params.put("id",String.valueOf(13));
		MyHttpUtil.post(currActivity, URLConfig.URL_SETTING, params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String result) {
				if(!StringUtil.isEmpty(result)){
					isPay = Boolean.parseBoolean(result);
				}
			}
			@Override
			public void fail(String result) {
			}
		});
	}
	
	/**
	 * 初始化列表
	 */
	public void initListView() {
		list = new ArrayList<>();
		signAdapter = new SignListAdapter(SignPayActivity.this, list);
		qianming_pay_sign_recyclerview.setAdapter(signAdapter);
		// Two columns, with RecyclerViewSpace(12, 20) spacing between items.
		qianming_pay_sign_recyclerview.setLayoutManager(new GridLayoutManager(this,2));
		qianming_pay_sign_recyclerview.addItemDecoration(new RecyclerViewSpace(12, 20));
		loadData();
	}
	
	/**
	 * 加载列表数据
	 */
	public void loadData(){
		Map<String, String> params = new HashMap<>();
		// Only the first page of up to 20 signs of this type is requested; a successful non-empty
		// reply is appended to list and the grid refreshed, while an empty reply or a failure
		// leaves the grid unchanged.
		params.put("page","1");
		params.put("pageSize","20");
		params.put("type", StringUtil.getValue(signDemo.getType()));
		MyHttpUtil.post(this, URLConfig.URL_SIGN_LIST, params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String result) {
				JSONUtil.Result  jsonResult = JSONUtil.getResult(result);
				if(jsonResult.success){
					if(StringUtil.isNotEmpty(jsonResult.data)){
						list.addAll(JSONArray.parseArray(jsonResult.data,Sign.class));
						signAdapter.notifyDataSetChanged();
					}
				}
			}
			@Override
			public void fail(String result) {
			
			}
		});
	}
	
	public void close(View view){
		finish();
	}
	
}
