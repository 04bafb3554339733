/*
 * Lombok data holder for a banner list and a type list. BellBean is a nested holder that neither
 * list uses.
 */
package com.bribero.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class BellResult {
	private List<BannerBean> banner;
	private List<TypeBean> type;

	/**
	 * The banner and bell beans are Serializable, but TypeBean is not.
	 */
	@Data
	public static class BannerBean implements Serializable {
		private String imgUrl;
		private String targetId;
	}

	@Data
	public static class TypeBean {
		private String id;
		private String name;
		private String imgUrl;
	}

	/**
	 * Each bell item has text fields and the int counters duration and listencount.
	 */
	@Data
	public static class BellBean implements Serializable {
		private String id;
		private String title;
		private String singer;
		private int duration;
		private int listencount;
		private String aword;
		private String imgUrl;
		private String audioUrl;
	}
}
