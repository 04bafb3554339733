package com.brilevia.bean;

import java.util.List;

import lombok.Data;

/**
 * Bid answer of the open-screen ad: one seat with one native ad.
 */
@Data
public class SMAdInfo {

	private SeatBean seat;

	@Data
	public static class SeatBean {
		private AdBean ad;

		@Data
		public static class AdBean {
			private double bid_price;
			private String winnotice_url;
			private String deeplink_url;
			private String click_through_url;
			private List<String> impression_tracking_url;
			private List<String> click_tracking_url;
			private NativeAdBean native_ad;

			@Data
			public static class NativeAdBean {
				// name/value pairs such as "img_url" and "title"
				private List<AttrBean> attr;

				@Data
				public static class AttrBean {
					private String name;
					private String value;
				}
			}
		}
	}
}
