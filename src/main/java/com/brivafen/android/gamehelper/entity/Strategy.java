/*
 * Parsed by Gson, both in the lists of request 5001 and in Home pages. It carries a title and the
 * content items that the adapters and StrategyActivity show.
 */
package com.brivafen.android.gamehelper.entity;

import java.util.List;

public class Strategy {
	/** -1 marks a hot keyword, any other an article */
	private int at_id;
	private String a_title;
	private List<StrategyContent> strategyContents;

	public int getAt_id() {
		return at_id;
	}

	public String getA_title() {
		return a_title;
	}

	public List<StrategyContent> getStrategyContents() {
		return strategyContents;
	}
}
