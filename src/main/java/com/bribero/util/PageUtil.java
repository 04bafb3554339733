package com.bribero.util;

/** Paging for local queries: page counts from 1. */
public class PageUtil<T> {

	private int page = 1;
	private int pageSize = 20;

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getStart() {
		return (page - 1) * pageSize;
	}
}
