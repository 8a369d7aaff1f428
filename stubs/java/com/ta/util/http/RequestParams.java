// Stand-in for ThinkAndroid's RequestParams (not served): a request's form fields, form-encoded.
package com.ta.util.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {
	private final StringBuilder fields = new StringBuilder();

	public void put(String key, String value) {
		fields.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(value, StandardCharsets.UTF_8)).append('&');
	}

	public String getParamString() {
		return fields.toString();
	}
}
