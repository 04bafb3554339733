/*
 * Handwriting library kinds, each with a type id, a display name and a character count. get looks
 * up a kind by type id and returns null when no id matches; for example, get(2) yields FONT_3500
 * with size 3625.
 */
package com.bribero.enums;

public enum HandWriteType {

	FONT_100(1, "精致字库", 100), FONT_3500(2, "常用字库", 3625), FONT_6889(3, "国标字库", 6889);

	public int type;
	public String name;
	public int size;

	HandWriteType(int type, String name, int size) {
		this.type = type;
		this.name = name;
		this.size = size;
	}

	/**
	 * 按type获取HandWriteType
	 */
	public static HandWriteType get(int type) {
		for (HandWriteType t : HandWriteType.values()) {
			if (t.type == type) {
				return t;
			}
		}
		return null;
	}

}
