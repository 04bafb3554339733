/*
 * Mutable data holder whose hand-written accessors store and return each field exactly as given,
 * with no checks.
 */
package com.bribero.bean;

import java.util.Date;

public class Pitchon {
	private long id;
	private int sid;
	private int storyIndex;
	private long cid;
	private Date pitchTime;
	private Chapter chapter;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getStoryIndex() {
		return storyIndex;
	}

	public void setStoryIndex(int storyIndex) {
		this.storyIndex = storyIndex;
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	/**
	 * Returns the stored Date instance itself, so a caller that modifies it changes this object's
	 * time.
	 */
	public Date getPitchTime() {
		return pitchTime;
	}

	public void setPitchTime(Date pitchTime) {
		this.pitchTime = pitchTime;
	}

	public Chapter getChapter() {
		return chapter;
	}

	/**
	 * Keeps the given reference, not a copy, and accepts null.
	 */
	public void setChapter(Chapter chapter) {
		this.chapter = chapter;
	}

}
