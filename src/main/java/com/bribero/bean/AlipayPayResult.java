/*
 * Holds the three string fields of an Alipay pay result map, and Lombok @Data adds the accessors.
 */
package com.bribero.bean;

import java.util.Map;

import lombok.Data;

@Data
public class AlipayPayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public AlipayPayResult(Map<String, String> rawResult) {
		// A null map leaves all three fields null.
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}
}
