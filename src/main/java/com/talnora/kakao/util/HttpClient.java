/*
 * Sends form bodies by blocking POST over HttpURLConnection and keeps the status of the latest
 * call in two fields, so a caller reads getHttpCode and getHttpMsg right after post returns.
 */
package com.talnora.kakao.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Blocking form POST. post returns the reply body (also of an HTTP error), or null on an I/O
 * error; getHttpCode and getHttpMsg tell the status of the last call (-1 when no reply came).
 */
public class HttpClient {

	/**
	 * Milliseconds, applied to both connecting and reading, so each phase can block the caller up
	 * to 15 seconds.
	 */
	private static final int TIMEOUT = 15000;
	private int httpCode;
	private String httpMsg;

	public String post(String url, RequestParams params) {
		return doPost(url, params.toString());
	}

	/**
	 * A name that repeats in the list keeps only its last value, at the place of its first entry,
	 * since RequestParams stores a map.
	 */
	public String post(String url, List<NameValuePair> parameters) {
		RequestParams params = new RequestParams();
		for (NameValuePair pair : parameters) {
			params.put(pair.getName(), pair.getStrVal());
		}
		return doPost(url, params.toString());
	}

	private String doPost(String url, String body) {
		// Reset first, so a call that fails before any reply reports -1 and not the previous
		// call's status.
		httpCode = -1;
		httpMsg = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			httpCode = connection.getResponseCode();
			httpMsg = connection.getResponseMessage();
			// From 400 up the error stream is read, so a 404 page comes back as a normal body; a
			// missing stream gives "".
			InputStream in = httpCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in == null) {
				return "";
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (IOException e) {
			// A read timeout after the status was read leaves that code, e.g. 200, with the
			// exception text as message.
			httpMsg = e.toString();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public int getHttpCode() {
		return httpCode;
	}

	public String getHttpMsg() {
		return httpMsg;
	}
}
