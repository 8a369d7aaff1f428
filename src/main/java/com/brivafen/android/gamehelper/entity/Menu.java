/*
 * Gson target for request 2002, parsed as a list. MainActivity makes a tab from each menu and
 * passes its three ids to ScreenshotFragment.
 */
package com.brivafen.android.gamehelper.entity;

public class Menu {
	private String name;
	private int at_id;
	private int g_id;
	private int t_ids;

	public String getName() {
		return name;
	}

	public int getAt_id() {
		return at_id;
	}

	public int getG_id() {
		return g_id;
	}

	public int getT_ids() {
		return t_ids;
	}
}
