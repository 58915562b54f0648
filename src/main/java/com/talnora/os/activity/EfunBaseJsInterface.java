/*
 * Base activity that lets a page in its web view ask for a gallery image, uploads the picked file,
 * and passes the uploaded image's URL back to a page JavaScript callback. The ESDK bridge's
 * getSdkImage saves the callback name and calls requestPermission. On the main thread that method
 * checks storage read permission and requests it with code 1001 if needed. openSdCard starts a
 * pick intent with code 1, and onActivityResult builds a signed upload URL and starts a Run
 * thread. Run sends messages 0 and 1 to handle, which shows and then dismisses a progress dialog
 * and invokes the callback through loadUrl. Subclasses must assign webview before onCreate runs.
 */
package com.talnora.os.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.kakao.entrance.EfunKakaoManager;
import com.talnora.os.view.ProgressWebView;
import com.talnora.platform.login.comm.bean.LoginParameters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页可调用的js
 */
public class EfunBaseJsInterface extends Activity {
	/**
	 * The bridge object is exposed under this name, so pages call ESDK.getSdkImage(...).
	 */
	protected final String JAVASCRIPTINTERFACE_KEFU = "ESDK";
	protected ProgressWebView webview;
	protected AlertDialog dialog;

	/**
	 * Set by the bridge and read later by the handler when it builds the javascript: URL; while it
	 * is empty, no callback is invoked.
	 */
	private String KEFU_callback = "";
	/**
	 * Object-literal text such as {'imageUrl':'...'}, passed as the callback's argument.
	 */
	private String KEFU_imageUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate, so webview must already be non-null at this point.
		webview.addJavascriptInterface(openForJava(), JAVASCRIPTINTERFACE_KEFU);
		super.onCreate(savedInstanceState);
	}

	protected Object openForJava() {
		Log.i("efun",
				"----------------openForJava--------Looper:"
						+ Looper.myLooper());
		return new Object() {
			@JavascriptInterface
			public void getSdkImage(String str) {
				Log.i("efun", str + " Looper:" + Looper.myLooper());
				try {
					JSONObject job = new JSONObject(str);
					String key = job.getString("key");
					if (key != null && !key.equals("") && key.equals("imageInfo")) {
						String callback = job.getString("callback");
						if (callback != null && !callback.equals("")) {
							KEFU_callback = callback;
							requestPermission();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("efun", "json exception:" + e.getMessage());
				}
			}
		};
	}

	/**
	 * SD카드 접근권한 요청
	 */
	protected void requestPermission() {
		// Bridge methods are invoked on the WebView's own background thread, so the permission
		// check and request are posted to the main looper.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String[] permissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };
				int permissionCheck1 = ActivityCompat.checkSelfPermission(EfunBaseJsInterface.this, permissions[0]);

				if(permissionCheck1 == PackageManager.PERMISSION_GRANTED) {
					openSdCard();
				} else {
					// The answer arrives in onRequestPermissionsResult with request code 1001.
					ActivityCompat.requestPermissions(EfunBaseJsInterface.this, permissions, 1001);
				}
			}
		});
	}

	/**
	 * 핸드폰 권한요청 후 결과
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode == 1001) {
			// An empty grantResults array, as returned when the request is interrupted, is treated
			// as a denial and shows the toast.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openSdCard();
			} else {
				Toast.makeText(EfunBaseJsInterface.this,
						"사진 올리기 진행 불가. SD카드 내용 이용 권한과 사진 권한을 모두 허용하여 주세요. (설정-애플리케이션-게임-권한)",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * SD 카드 열기
	 */
	protected void openSdCard() {
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1 ties the picked image to the check in onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns a result code other than RESULT_OK and is ignored.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// Resolves the content URI to a file path through the DATA column, taking the first
			// row.
			Cursor actualimagecursor = managedQuery(uri, proj,null, null, null);
			int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			String img_path = actualimagecursor.getString(actual_image_column_index);
			Log.i("efun", img_path);
			File file = new File(img_path);
			String name = file.getName();
			String picType = "";
			String picName = "";
			// Splits at the last dot: "IMG_01.photo.jpg" gives picType "jpg" and picName
			// "IMG_01.photo"; a name with no dot is sent with type png.
			if(name.contains(".")) {
				picType = name.substring(name.lastIndexOf(".")+1);
				picName = name.substring(0, name.lastIndexOf("."));
			} else {
				picType = "png";
				picName = name;
			}

			LoginParameters bean = EfunKakaoManager.getUserLoginParameters(EfunBaseJsInterface.this);
			String userId = "" + bean.getUserId();
			String timetamp = "" + bean.getTimestamp();

			String path = "https://img.upload.example/image_uploadBybytes.shtml?";//url
			StringBuffer stringBuffer = new StringBuffer(path);
			// Only suffix and imgName are URI-encoded; the signature is the MD5 of the app key
			// resource, userId and timestamp concatenated with no separators.
			stringBuffer.append("&group=").append("pfkr").//grop
					append("&suffix=").append(Uri.encode(picType)).//图片类型
					append("&imgName=").append(Uri.encode(picName)).//图片名称
					append("&typeNo=").append("img001").//上传类型
					append("&gameCode=").append(EfunResourceUtil.findStringByName(EfunBaseJsInterface.this, "efunGameCode")).//gamecode
					append("&userid=").append(userId).//userid
					append("&timestamp=").append(timetamp).//timetamp
					append("&signature=").append(EfunStringUtil.toMd5(EfunResourceUtil.findStringByName(EfunBaseJsInterface.this, "efunAppKey") + userId + timetamp, false));//signatrue

			Log.i("efun", "上传图片地址" + stringBuffer.toString());
			// The upload runs on a new thread; Run reports back only through handle, which is
			// bound to the looper of the thread that constructed the activity.
			new Thread(new Run(stringBuffer.toString(), file)).start();
		}
	}

	/**
	 * Created or shown by message 0, then dismissed and cleared by message 1, both on handle's
	 * thread.
	 */
	private ProgressDialog uploadDialog;

	@Override
	protected void onDestroy() {
		if (webview != null) {
			// On API 11 and later the zoom controls are hidden through settings; older versions
			// use the reflective setZoomControlHide.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webview.getSettings().setDisplayZoomControls(false);
			} else {
				setZoomControlHide(webview);
			}
		}
		super.onDestroy();
	}

	public void setZoomControlHide(WebView wv) {
		try {
			Class<?> webview = wv.getClass();
			// Any failure here, such as a missing method or a null controller, is caught and only
			// logged.
			java.lang.reflect.Method method = webview.getMethod("getZoomButtonsController");
			ZoomButtonsController controller = (ZoomButtonsController) method.invoke(wv, null);
			controller.getZoomControls().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传线程
	 */
	class Run implements Runnable {
		private String path;
		private File file;

		public Run(String path, File file) {
			this.path = path;
			this.file = file;
		}

		@Override
		public void run() {
			// Message 0 shows the progress dialog before any network work starts.
			Message msg = handle.obtainMessage();
			msg.what = 0;
			handle.sendMessage(msg);
			try {
				URL url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("accept", "*/*");
				conn.setRequestProperty("connection", "Keep-Alive");
				conn.setRequestProperty("content-type", "text/html;charset=utf-8");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestMethod("POST");
				// The buffer is sized from available() and filled by one read, then sent as the
				// raw request body.
				FileInputStream in = new FileInputStream(file);
				byte[] temp = new byte[in.available()];
				in.read(temp);
				in.close();

				OutputStream out = conn.getOutputStream();
				out.write(temp);
				out.close();

				InputStream inputStream = conn.getInputStream();
				// 服务器返回的请求结果
				ByteArrayOutputStream arrayOutStream = new ByteArrayOutputStream();
				byte[] result = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(result)) != -1) {
					arrayOutStream.write(result, 0, len);
				}
				String resStr = new String(arrayOutStream.toByteArray(), "utf-8");
				arrayOutStream.close();
				inputStream.close();

				Log.i("efun", "" + resStr);
				Message msg1 = new Message();
				msg1.what = 1;
				msg1.obj = resStr;
				handle.sendMessage(msg1);
			} catch (Exception e) {
				e.printStackTrace();
				// A failure still sends message 1, so the dialog is dismissed; the null obj makes
				// the handler skip parsing.
				Message msg1 = new Message();
				msg1.what = 1;
				msg1.obj = null;
				handle.sendMessage(msg1);
				Log.e("efun", "上传图片失败:" + e.getMessage());
			}
		}
	}

	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reuses an existing dialog and shows it only if it is not already showing.
			if (msg.what == 0) {
				if (uploadDialog == null) {
					uploadDialog = new ProgressDialog(EfunBaseJsInterface.this);
					uploadDialog.setCanceledOnTouchOutside(false);
					uploadDialog.setMessage("Uploading,Please wating...");
				}
				if (!uploadDialog.isShowing()) {
					uploadDialog.show();
				}
			}
			if (msg.what == 1) {
				if (uploadDialog != null) {
					try {
						if (uploadDialog.isShowing()) {
							uploadDialog.dismiss();
						}
						uploadDialog = null;
					} catch (Exception e) {
						Log.e("efun", "上传图片部分取消dialog失败" + e.getMessage());
					}
				}
				Object ob = msg.obj;
				if (ob != null) {
					String result = ob.toString();
					if (result != null && !result.equals("")) {
						try {
							JSONObject job = new JSONObject(result);
							String code = job.getString("code");
							// A reply code of "1000" must carry imgUrl; any other code shows the
							// reply's message field as a toast.
							if (code != null && code.equals("1000")) {
								String imgurl = job.getString("imgUrl");
								// 转义后放入js字符串
								String safeImgurl = imgurl.replace("\\", "\\\\").replace("'", "\\'");
								KEFU_imageUrl = "{'imageUrl':'" + safeImgurl + "'}";
								if (webview != null) {
									if (KEFU_callback != null&& !KEFU_callback.equals("")) {
										// Posted to the WebView's thread; the resulting call looks
										// like javascript:onImg({'imageUrl':'...'}).
										webview.post(new Runnable() {
											@Override
											public void run() {
												Log.i("efun", "javascript:" + KEFU_callback+ "(" + KEFU_imageUrl + ")");
												webview.loadUrl("javascript:"+ KEFU_callback + "(" + KEFU_imageUrl+ ")");
											}
										});
									}
								} else {
									Log.e("efun", "WebView不存在，请确认EfunBaseJsInterface中的Wv是否指向继承他的之类WebView实例");
								}
							} else {
								Toast.makeText(EfunBaseJsInterface.this, job.getString("message"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	};
}
