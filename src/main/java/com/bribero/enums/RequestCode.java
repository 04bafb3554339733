/*
 * Request code constants; the only one carries 11 in its public code field.
 */
package com.bribero.enums;

public enum RequestCode {
	// 解析Android数据
	ANDROID_DATA(11),
	;
	public int code;
	RequestCode(int code) {
		this.code = code;
	}
}
