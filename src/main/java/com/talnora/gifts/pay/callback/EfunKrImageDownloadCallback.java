package com.talnora.gifts.pay.callback;

import android.graphics.Bitmap;

/**
 * Receives the image that EfunKrImageDownloadIO downloaded.
 */
public interface EfunKrImageDownloadCallback {

	void downloadSuccess(String type, Bitmap bitmap);
}
