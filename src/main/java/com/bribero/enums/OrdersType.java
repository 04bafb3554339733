/*
 * Order kinds, each with a short code and a display name. valueOfAll maps a code to its constant
 * ignoring case, so "CZ" gives ORDERS_TYPE_CZ. It throws RuntimeException when StringUtil.isEmpty
 * flags the input and returns null for any unmatched string, including a display name.
 */
package com.bribero.enums;

import com.bribero.util.StringUtil;

public enum OrdersType {
	// 购买字体
	ORDERS_TYPE_FONT("zt", "字体购买"),
	// 签名
	ORDERS_TYPE_SIGN("qm", "签名"), 
	// 定制签名
	ORDERS_TYPE_SIGN_DESIGN("dzqm", "定制签名"), 
	// 充值
	ORDERS_TYPE_CZ("cz", "金币充值"), 
	// 免广告
	ORDERS_TYPE_AD_FREE("ad_free", "免广告"), 
	;
	public String code;
	public String name;
	OrdersType(String code, String name) {
		this.code = code;
		this.name = name;
	}
	public static OrdersType valueOfAll(String name) {
		if(StringUtil.isEmpty(name)){
			throw new RuntimeException("枚举名称值为空！");
		}
		OrdersType[] es = OrdersType.values();
		for (int i = 0; es != null && i < es.length; i++) {
			OrdersType e = es[i];
			if (name.equalsIgnoreCase(e.code)) {
				return e;
			}
		}
		return null;
	}
}
