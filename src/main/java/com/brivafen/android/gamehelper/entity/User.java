/*
 * Gson target for requests 1001 and 1004, holding a single field.
 */
package com.brivafen.android.gamehelper.entity;

public class User {
	private String userOut;

	public String getUserOut() {
		return userOut;
	}
}
