package com.bribero.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Gold prices and rewards by code, from the URL_BUY_PRICE list (MainActivity loads it). */
public class PriceUtil {

	private static final Map<Integer, Integer> PRICES = new HashMap<>();

	/** data: the JSON array of prices, each with code and price. */
	public static void setPrice(String data) {
		JSONArray array = JSONArray.parseArray(data);
		if (array == null) return;
		PRICES.clear();
		for (int i = 0; i < array.size(); i++) {
			JSONObject price = array.getJSONObject(i);
			PRICES.put(price.getIntValue("code"), price.getIntValue("price"));
		}
	}

	/** 0 while the list is not loaded or has no such code. */
	public static int getPrice(int code) {
		Integer price = PRICES.get(code);
		return price == null ? 0 : price;
	}
}
