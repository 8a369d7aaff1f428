/*
 * Gson target for request 1002. Its fields are filled from JSON keys with exactly these names.
 * There are no setters, so values come only from parsing.
 */
package com.brivafen.android.gamehelper.entity;

public class LoginMsg {
	private String a_load_picture;
	private String g_top_picture;
	private String g_description_format;
	private int g_id;
	private String c_name;
	private String c_description;
	private String c_value;

	public String getA_load_picture() {
		return a_load_picture;
	}

	public String getG_top_picture() {
		return g_top_picture;
	}

	public String getG_description_format() {
		return g_description_format;
	}

	public int getG_id() {
		return g_id;
	}

	public String getC_name() {
		return c_name;
	}

	public String getC_description() {
		return c_description;
	}

	public String getC_value() {
		return c_value;
	}
}
