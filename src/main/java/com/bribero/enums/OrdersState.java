/*
 * Order payment states keyed by short string codes. valueOfAll matches a code ignoring case, so
 * "YZF" gives ORDERS_STATE_PAY. It throws RuntimeException when StringUtil.isEmpty flags the input
 * and returns null when no code matches.
 */
package com.bribero.enums;

import com.bribero.util.StringUtil;

public enum OrdersState {
	// 待支付
	ORDERS_STATE_UN_PAY("wzf"),
	// 已支付
	ORDERS_STATE_PAY("yzf"), 
	// 支付失败
	ORDERS_STATE_PAY_FAIL("zfsb"), 
	// 已退款
	ORDERS_STATE_PAY_BACK("ytk"), 
	
	;
	public String code;
	OrdersState(String code) {
		this.code = code;
	}
	
	public static OrdersState valueOfAll(String name) {
		if(StringUtil.isEmpty(name)){
			throw new RuntimeException("枚举名称值为空！");
		}
		OrdersState[] es = OrdersState.values();
		for (int i = 0; es != null && i < es.length; i++) {
			OrdersState e = es[i];
			if (name.equalsIgnoreCase(e.code)) {
				return e;
			}
		}
		return null;
	}
}
