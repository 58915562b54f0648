/*
 * Collects form fields and encodes them as an application/x-www-form-urlencoded body that
 * HttpClient sends.
 */
package com.talnora.kakao.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of a POST; toString() is the url-encoded body (name=value&...).
 */
public class RequestParams {

	/**
	 * Keeps the order of first put; putting a name again replaces its value in place.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String name, String value) {
		params.put(name, value);
	}

	@Override
	public String toString() {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Names and values are encoded as UTF-8, a space becoming +; a null value gives
				// "name=".
				body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return body.toString();
	}
}
