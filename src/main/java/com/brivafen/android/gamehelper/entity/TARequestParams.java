/*
 * Describes one request for TANetUtil. The what code chooses both the URL suffix and the type the
 * answer is parsed into. params supplies the fields that are posted.
 */
package com.brivafen.android.gamehelper.entity;

import com.ta.util.http.RequestParams;

public class TARequestParams {
	private String postOrGet;
	private int what;
	private RequestParams params;

	public void setPostOrGet(String postOrGet) {
		this.postOrGet = postOrGet;
	}

	public int getWhat() {
		return what;
	}

	public void setWhat(int what) {
		this.what = what;
	}

	public RequestParams getParams() {
		return params;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}
}
