/*
 * Parsed by Gson from the answer to request 3001: a status, the page count and one page of
 * strategies.
 */
package com.brivafen.android.gamehelper.entity;

import java.util.List;

public class Home {
	private String status;
	private int page_total;
	private List<Strategy> list;

	public String getStatus() {
		return status;
	}

	public int getPage_total() {
		return page_total;
	}

	public List<Strategy> getList() {
		return list;
	}
}
