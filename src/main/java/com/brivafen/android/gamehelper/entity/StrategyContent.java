/*
 * One item of an article, parsed by Gson; ScreenshotDetailAdapter shows it as text or as a picture
 * by its type.
 */
package com.brivafen.android.gamehelper.entity;

public class StrategyContent {
	/** 1 a text, 2 a picture URL */
	private int type;
	private String content;

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
