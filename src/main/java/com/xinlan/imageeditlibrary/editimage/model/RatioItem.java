package com.xinlan.imageeditlibrary.editimage.model;

import lombok.Data;

/**
 * A crop ratio choice: its label and its normal and selected icons.
 */
@Data
public class RatioItem {
	private String text;
	private int image;
	private int imageSelect;
}
