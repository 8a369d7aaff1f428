/*
 * Default Gson target for every request code that TANetUtil does not map itself: a page of games.
 */
package com.brivafen.android.gamehelper.entity;

import java.util.List;

public class Subject {
	private int page_total;
	private List<Game> list;

	public int getPage_total() {
		return page_total;
	}

	public List<Game> getList() {
		return list;
	}
}
