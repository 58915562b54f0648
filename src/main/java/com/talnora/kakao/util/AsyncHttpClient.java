/*
 * Sends a form-encoded POST request and reports the outcome through a handler with three
 * callbacks. post stores the URL, the handler and the params' string form in fields, then builds
 * an EfunAsyncTask whose hooks read those fields. onPreExecute calls onStart, doInBackground
 * writes the body and reads the reply as UTF-8, and onPostExecute chooses onSuccess or onFailure.
 * The timeout is read when the connection is configured, so setTimeout has to be called before
 * post.
 */
package com.talnora.kakao.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class AsyncHttpClient {

	/**
	 * Milliseconds, 30 * 1000 = 30000; the same value is applied to both the connect timeout and
	 * the read timeout.
	 */
	private int timeout = 30 * 1000;
	/**
	 * Request body; post resets it to "" each time, so a null params object sends an empty body
	 * rather than the previous call's body.
	 */
	private String reqParams = "";
	private String reqUrl = "";
	private AsyncHttpResponseHandler responseHandler;

	/**
	 * 获取http请求的超时时间
	 * 
	 * @return
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * 设置http请求超时时间
	 * 
	 * @param timeout
	 *            单位毫秒
	 * @return
	 */
	public AsyncHttpClient setTimeout(int timeout) {
		this.timeout = timeout;
		// Returns this so calls can chain, e.g. new AsyncHttpClient().setTimeout(10000).post(...).
		return this;
	}

	public void post(String strUrl, RequestParams urlParams,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		reqUrl = strUrl;
		responseHandler = asyncHttpResponseHandler;
		reqParams = "";
		if (urlParams != null) {
			reqParams = urlParams.toString();
			Log.i("efun", "reqParams:" + reqParams);
		}
		EfunAsyncTask<String, String, String> asynTask = new EfunAsyncTask<String, String, String>(
				new String[] { strUrl }) {

			// Written by doInBackground and read by onPostExecute; httpCode stays 0 if an
			// exception occurs before the status is read, but throwable is then set and is checked
			// first.
			private int httpCode;
			private String httpMsg;
			private Throwable throwable;

			@Override
			protected void onPreExecute() {
				responseHandler.onStart();
			}

			@Override
			protected String doInBackground(String... params) {
				HttpURLConnection httpUrlConnection = null;
				try {
					URL url = new URL(reqUrl);
					URLConnection rulConnection = url.openConnection();
					httpUrlConnection = (HttpURLConnection) rulConnection;
					// 设置连接超时
					httpUrlConnection.setConnectTimeout(timeout);
					// 设置数据读取超时
					httpUrlConnection.setReadTimeout(timeout);
					// 是输出流，因为这个类也可以向服务器传递参数用的
					httpUrlConnection.setDoOutput(true);
					// 是否是输入流
					httpUrlConnection.setDoInput(true);
					// 是否用缓存
					httpUrlConnection.setUseCaches(false);

					httpUrlConnection.setRequestProperty("accept", "*/*");
					httpUrlConnection.setRequestProperty("connection",
							"Keep-Alive");
					httpUrlConnection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					// 默认是GET
					httpUrlConnection.setRequestMethod("POST");

					// The body is written once and the stream is closed, so the request is
					// complete before the response stream is opened.
					httpUrlConnection.connect();
					OutputStream outStream = httpUrlConnection
							.getOutputStream();
					DataOutputStream dataOutputStream = new DataOutputStream(
							outStream);
					dataOutputStream.writeBytes(reqParams);
					dataOutputStream.flush();
					dataOutputStream.close();

					InputStream inStream = httpUrlConnection.getInputStream();

					httpCode = httpUrlConnection.getResponseCode();
					httpMsg = httpUrlConnection.getResponseMessage();

					byte[] buffer = new byte[1024];
					ByteArrayOutputStream sb = new ByteArrayOutputStream();
					int length = 0;
					// Reads in 1024-byte chunks until read returns 0 or -1; bytes are decoded as
					// UTF-8 only at the end, so a multi-byte character split across two chunks
					// still decodes correctly.
					while ((length = inStream.read(buffer)) > 0) {
						sb.write(buffer, 0, length);
					}
					inStream.close();
					return sb.toString("UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
					// Keeps the cause when there is one, so the handler sees the underlying error
					// instead of its wrapper; the method then returns null.
					throwable = e.getCause() != null ? e.getCause() : e;
				} finally {
					// Runs on both the success and the failure path, after the body has been fully
					// read on success.
					if (httpUrlConnection != null) {
						httpUrlConnection.disconnect();
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A caught exception takes precedence, and after that only 200 counts as success;
				// any other status yields a Throwable with a message such as "httpCode:201
				// httpMsg:Created".
				if (throwable != null) {
					responseHandler.onFailure(throwable, result);
				} else if (httpCode == HttpURLConnection.HTTP_OK) {
					responseHandler.onSuccess(result);
				} else {
					responseHandler.onFailure(new Throwable("httpCode:"
							+ httpCode + " httpMsg:" + httpMsg), result);
				}
			}
		};
	}

	/**
	 * onPostExecute calls exactly one of onSuccess or onFailure; onFailure may receive a null
	 * content when the request threw.
	 */
	public interface AsyncHttpResponseHandler {

		public void onStart();

		/**
		 * Fired when a request returns successfully, override to handle in your
		 * own code
		 */
		public void onSuccess(String content);

		/**
		 * Fired when a request fails, override to handle in your own code
		 */
		public void onFailure(Throwable error, String content);
	}

}
