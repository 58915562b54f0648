/*
 * Loads a drawable resource as a downsampled bitmap, and scales a text size by the screen's
 * physical diagonal. getBitmapById reads the resource twice. A bounds-only pass fills outWidth and
 * outHeight, and calculateInSampleSize turns them into a sample factor. A second stream then
 * decodes the pixels in ALPHA_8 and wraps them in a SoftReference. countTextSize is independent
 * and only reads the display metrics.
 */
package com.talnora.kakao.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talnora.core.tools.EfunResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class EfunKakaoHelper {

	public static SoftReference<Bitmap> getBitmapById(final Context context, String resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This stream is used only to read the dimensions, because a decode with
		// inJustDecodeBounds returns no pixels. It is closed here and a fresh stream is opened for
		// the real decode.
		InputStream boundsStream = context.getResources().openRawResource(EfunResourceUtil.findDrawableIdByName(context, resId));
		BitmapFactory.decodeStream(boundsStream, null, options);
		try {
			boundsStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// ALPHA_8 stores one byte per pixel holding only alpha, so colour channels are not kept.
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		// 当inJustDecodeBounds设为false的时候才会真正绘制Bitmap  
		options.inJustDecodeBounds = false;

		InputStream openRawResource = null;
		//SoftReference 软引用,  
		SoftReference<Bitmap> bitmap = null;
		//当系统内存不足时,会自动回收bitmap,  
		try {
			// If the decode throws OutOfMemoryError, up to two more attempts follow, each after
			// System.gc(). If every attempt fails, bitmap is never assigned and the method returns
			// null.
			openRawResource = context.getResources().openRawResource(EfunResourceUtil.findDrawableIdByName(context, resId));
			bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(openRawResource, null, options));
			return bitmap;
		} catch (OutOfMemoryError e) {
			// 内存不足时回收后重试两次
			try {
				System.gc();
				bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(openRawResource, null, options));
				return bitmap;
			} catch (OutOfMemoryError e1) {
				try {
					System.gc();
					bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(openRawResource, null, options));
					return bitmap;
				} catch (OutOfMemoryError e2) {
					e2.printStackTrace();
				}
			}
		} finally {
			// This finally block closes the second stream on every path, including the early
			// returns inside the try.
			if (openRawResource != null) {
				try {
					openRawResource.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}


	/**
	 * Leaves the factor at 1 when both sides fit. Otherwise it divides the shorter side by its
	 * requested size and rounds. For example, 2000x1000 requested at 500x500 uses height: 1000/500
	 * gives 2, and 750/500 gives 1.5, which rounds to 2. The result can round to 0, which
	 * BitmapFactory treats like 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 原图片宽高
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		Log.i("efun", "calculateInSampleSize: " + inSampleSize);
		return inSampleSize;
	}

	/**
	 * 根据屏幕尺寸换算字体大小
	 */
	public static int countTextSize(Context context, float px) {
        /*获取手机屏幕尺寸*/
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float heightPixels = dm.heightPixels;
		float widthPixels = dm.widthPixels;
		float density = dm.density;

		int densityDpi = dm.densityDpi;
		Log.d("efun", "heightPixels:" + heightPixels);
		Log.d("efun", "widthPixels:" + widthPixels);
		Log.d("efun", "displayMetrics:" + dm.toString());
		Log.d("efun", "scale:" + density);
		Log.d("efun", "heightPixels/scale:" + (heightPixels / density));
        /*根据屏幕尺寸进行字体大小调整*/
		double sqrt = Math.sqrt(heightPixels * heightPixels + widthPixels * widthPixels);
		// Divides the diagonal in pixels by 160 times density to get roughly inches. For 1080x1920
		// at density 3: sqrt(4852800) ≈ 2202.9, and 2202.9/480 ≈ 4.59.
		double screenSize = sqrt / (DisplayMetrics.DENSITY_DEFAULT * density);
		Log.d("efun", "screenSize:" + screenSize);
		screenSize = screenSize * px;
		// The cast truncates, so with px 10 the example above returns 45, not 46.
		return (int) screenSize;
	}

}
