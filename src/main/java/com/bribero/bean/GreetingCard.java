/*
 * Serializable card layout that the afinal SQLite annotation maps to the greetingcard table. It
 * holds title and content text, each with its own font id, size, colour and x/y point, plus a
 * background image, a preview path and a long lastTime. Each field has one hand-written getter and
 * setter that copy values straight through, so nothing here derives, checks or bounds a value.
 */
package com.bribero.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "greetingcard")
public class GreetingCard implements Serializable {
	private int id;
	
	private String title;
	
	private int titleFid;
	
	/**
	 * New cards start with a title size of 22, and this value stays until setTitleSize overwrites
	 * it.
	 */
	private int titleSize = 22;
	
	private int titleColor;
	
	/**
	 * Only the raw coordinates are stored, and setTitleXPoint and setTitleYPoint accept any int,
	 * including negative values.
	 */
	private int titleXPoint;
	
	private int titleYPoint;
	
	private int contentXPoint;
	
	private int contentYPoint;
	
	private int contentFid;
	
	/**
	 * New cards start with a content size of 22, matching the title default, until setContentSize
	 * changes it.
	 */
	private int contentSize = 22;
	
	private int contentColor;
	
	private String bgImage;
	
	/**
	 * Kept as a plain long rather than a Date, and this class attaches no unit to it.
	 */
	private long lastTime;
	
	private String preview;//预览图片

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	/**
	 * Body text field, declared below the getContent and setContent methods that read and write
	 * it.
	 */
	private String content;

	public int getTitleFid() {
		return titleFid;
	}

	public void setTitleFid(int titleFid) {
		this.titleFid = titleFid;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getContentFid() {
		return contentFid;
	}

	public void setContentFid(int contentFid) {
		this.contentFid = contentFid;
	}

	public int getContentSize() {
		return contentSize;
	}

	public void setContentSize(int contentSize) {
		this.contentSize = contentSize;
	}

	public int getContentColor() {
		return contentColor;
	}

	public void setContentColor(int contentColor) {
		this.contentColor = contentColor;
	}

	public String getBgImage() {
		return bgImage;
	}

	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	public int getTitleXPoint() {
		return titleXPoint;
	}

	public void setTitleXPoint(int titleXPoint) {
		this.titleXPoint = titleXPoint;
	}

	public int getTitleYPoint() {
		return titleYPoint;
	}

	public void setTitleYPoint(int titleYPoint) {
		this.titleYPoint = titleYPoint;
	}

	public int getContentXPoint() {
		return contentXPoint;
	}

	public void setContentXPoint(int contentXPoint) {
		this.contentXPoint = contentXPoint;
	}

	public int getContentYPoint() {
		return contentYPoint;
	}

	public void setContentYPoint(int contentYPoint) {
		this.contentYPoint = contentYPoint;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}
	
}
