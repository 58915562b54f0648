/*
 * Downloads an image over HTTP GET and decodes it into a Bitmap for a callback, through one
 * eagerly created shared instance. downLoadImage blocks the calling thread for the whole request,
 * reads the full body via readStream, and disconnects in its finally block. Connection and read
 * failures are thrown to the caller rather than reported through the callback.
 */
package com.talnora.gifts.pay.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.talnora.gifts.pay.callback.EfunKrImageDownloadCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * function to download an image
 */
public class EfunKrImageDownloadIO {

	/**
	 * EfunKrImageDownloadIO单例
	 */
	private static EfunKrImageDownloadIO download = new EfunKrImageDownloadIO();

	private EfunKrImageDownloadIO() {

	}

	public static EfunKrImageDownloadIO getInstance() {
		return download;
	}

	/**
	 * download picture
	 * 
	 * @param type
	 *            type of download
	 * @param isAliPay
	 *            is alipay payment
	 * @param url
	 *            url of the image
	 * @param callback
	 *            callback of download
	 * @throws Exception
	 */
	public void downLoadImage(String type, boolean isAliPay, String url, EfunKrImageDownloadCallback callback)
			throws Exception {
		StringBuffer bitUrl = new StringBuffer(url);
		URL bitmapUrl = new URL(bitUrl.toString());
		HttpURLConnection connection = (HttpURLConnection) bitmapUrl.openConnection();
		connection.setRequestMethod("GET");
		connection.setConnectTimeout(15000);
		// The 15-second limit covers only connecting; the response code and body are read inside
		// the try below, so the connection is released even if those reads throw.
		connection.connect();
		try {
			Log.i("efun", "http responseCode:" + connection.getResponseCode());
			// getInputStream throws for HTTP error statuses, so a failed response never reaches
			// the callback.
			InputStream inStream = connection.getInputStream();
			if (inStream != null) {
				byte[] data = readStream(inStream);
				// decodeByteArray returns null for data that is not an image, and that null Bitmap
				// is still passed to downloadSuccess.
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				inStream.close();
				callback.downloadSuccess(null, bitmap);
			} else {
				if (inStream != null) {
					inStream.close();
				}
				Log.i("efun", "EfunKrImageDownload.java InputStream is null");
				throw new Exception("InputStream is null");
			}
		} finally {
			connection.disconnect();
		}
	}

	/*
	 * function to read InputStream
	 * 
	 * @param inStream inputStream
	 * 
	 * @return byte[]
	 * 
	 * @throws Exception
	 */
	private static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		// Copies the stream in 1 KB chunks until the end, so the whole body is held in memory.
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

}
