/*
 * Robolectric tests for the pages the SDK opens: EfunWebActivity with its ProgressWebView and ESDK
 * JavaScript bridge, the customer-service EfunWebViewActivity, and EfunUserCustomer, which asks
 * GameServer for the service address first. setUp stores an encrypted logged-in user in Efun.db,
 * so requests and page URLs carry user id 10086. The upload tests register ImageProvider behind
 * the picked content URIs and call the bridge's getSdkImage by reflection. They then return a pick
 * result to the activity and check both the upload request and the javascript: callback the page
 * receives.
 */
package com.talnora.krui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Background.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.krui.base.EfunWebViewActivity;
import com.talnora.krui.callback.KrUiCallback;
import com.talnora.krui.inter.impl.EfunUserCustomer;
import com.talnora.os.activity.EfunWebActivity;
import com.talnora.os.view.ProgressWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	private GameServer server;
	private Application app;
	private final List<Integer> codes = new ArrayList<Integer>();
	/**
	 * Records every result code. The customer-service tests expect code 8 both when the page is
	 * closed and when the server is down.
	 */
	private final KrUiCallback callback = new KrUiCallback() {
		@Override
		public void onCallback(Activity activity, int code, Bundle bundle) {
			codes.add(code);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = GameServer.start(0).useAsProxy();
		app = RuntimeEnvironment.getApplication();
		// the login stores its user this way (EfunThirdLoginCmd)
		app.getSharedPreferences("Efun.db", Context.MODE_PRIVATE).edit()
				.putString("EfunUID", EfunCipher.encryptEfunData("10086"))
				.putString("EfunTime", EfunCipher.encryptEfunData("1700000000000"))
				.putString("EfunSign", EfunCipher.encryptEfunData("sign1"))
				.putString("EfunRegion", EfunCipher.encryptEfunData("kr")).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The url extra is the address the activity loads.
	 */
	private EfunWebActivity startWebActivity(String url) {
		return Robolectric.buildActivity(EfunWebActivity.class, new Intent(app, EfunWebActivity.class).putExtra("url", url))
				.setup().get();
	}

	/**
	 * Expects the ProgressWebView to be the first child of the content root.
	 */
	private static ProgressWebView webViewOf(Activity activity) {
		return (ProgressWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void webActivityLoadsItsUrlWithTheBridge() {
		EfunWebActivity activity = startWebActivity("http://event.efun.example/invite.html");
		ProgressWebView wv = webViewOf(activity);
		assertEquals("http://event.efun.example/invite.html", shadowOf(wv).getLastLoadedUrl());
		// JavaScript must be enabled and ESDK registered, because the bridge tests below call into
		// that object.
		assertTrue(wv.getSettings().getJavaScriptEnabled());
		assertTrue(shadowOf(wv).getJavascriptInterface("ESDK") != null);
	}

	@Test
	public void pageFileChooserResultGoesToThePageNotToTheUpload() {
		EfunWebActivity activity = startWebActivity("http://event.efun.example/form.html");
		ProgressWebView wv = webViewOf(activity);
		// A one-slot array lets the anonymous callback store its value where the test can read it.
		final Uri[][] chosen = new Uri[1][];
		shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, new ValueCallback<Uri[]>() {
			@Override
			public void onReceiveValue(Uri[] value) {
				chosen[0] = value;
			}
		}, new WebChromeClient.FileChooserParams() {
			public int getMode() { return MODE_OPEN; }
			public String[] getAcceptTypes() { return new String[] { "image/*" }; }
			public boolean isCaptureEnabled() { return false; }
			public CharSequence getTitle() { return null; }
			public String getFilenameHint() { return null; }
			public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
		});
		// The page's chooser starts an activity for result with FILECHOOSER_RESULTCODE. Returning
		// RESULT_OK with the picked URI and idling the looper passes it to the page's callback as
		// a one-element array, and no upload request is recorded.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ProgressWebView.FILECHOOSER_RESULTCODE, started.requestCode);
		Uri picked = Uri.parse("content://webpages.test.images/7");
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new Uri[] { picked }, chosen[0]);
		assertNull(server.last("image_uploadBybytes.shtml"));
	}

	/** Answers the picked image's file path and display name, as the media store does. */
	public static class ImageProvider extends ContentProvider {
		/**
		 * These fields are static because Robolectric creates the provider itself. Tests set them
		 * before calling setupContentProvider.
		 */
		static String path;
		static String name;

		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Every query returns one row, whatever the URI, holding the test's path and name and
			// a size of 7.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE });
			cursor.addRow(new Object[] { path, name, 7 });
			return cursor;
		}
		public String getType(Uri uri) { return "image/png"; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void bridgeImageUploadReachesServerAndCallsThePage() throws Exception {
		File image = new File(app.getCacheDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// The upload body is later compared with these exact bytes.
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		}
		ImageProvider.path = image.getPath();
		// Registered under the authority used by the content URIs picked below.
		Robolectric.setupContentProvider(ImageProvider.class, "webpages.test.images");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		EfunWebActivity activity = startWebActivity("http://kefu.efun.example/upload.html");
		final ProgressWebView wv = webViewOf(activity);

		Object bridge = shadowOf(wv).getJavascriptInterface("ESDK");
		// Calls getSdkImage with the JSON a page would pass: key imageInfo and callback onImage.
		// The result comes back as a javascript:onImage( URL.
		Method getSdkImage = bridge.getClass().getMethod("getSdkImage", String.class);
		getSdkImage.setAccessible(true);
		getSdkImage.invoke(bridge, "{\"key\":\"imageInfo\",\"callback\":\"onImage\"}");
		shadowOf(Looper.getMainLooper()).idle();
		// The bridge starts an ACTION_PICK activity for result, and the test answers it with the
		// provider URI.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://webpages.test.images/1")));

		// String.valueOf turns a missing URL into "null", so the condition is simply false until a
		// javascript:onImage( URL has been loaded.
		waitFor(() -> String.valueOf(shadowOf(wv).getLastLoadedUrl()).startsWith("javascript:onImage("));
		GameServer.Request upload = server.last("image_uploadBybytes.shtml");
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 }, upload.body);
		// The upload must be secure and name user 10086. Its suffix png and imgName shot come from
		// the file shot.png.
		assertTrue(upload.secure);
		assertEquals("10086", upload.get("userid"));
		assertEquals("png", upload.get("suffix"));
		assertEquals("shot", upload.get("imgName"));
		String imgUrl = "http://img.upload.example/pfkr/" + upload.get("gameCode") + "/10086/";
		// The expected imageUrl prefix is built from the request's gameCode and user id. The
		// message argument prints the loaded URL if the check fails.
		assertTrue(shadowOf(wv).getLastLoadedUrl(), shadowOf(wv).getLastLoadedUrl().startsWith("javascript:onImage({'imageUrl':'" + imgUrl));
	}

	@Test
	public void customerServiceImageUploadNamesTheImageInItsQuery() throws Exception {
		// Here the name comes from the provider's display name: "my photo #1.png" must arrive as
		// imgName "my photo #1", and typeNo as img001.
		ImageProvider.name = "my photo #1.png";
		// Supplies the bytes the resolver returns when this URI is opened.
		shadowOf(app.getContentResolver()).registerInputStream(Uri.parse("content://webpages.test.images/2"), new ByteArrayInputStream(new byte[] { 1 }));
		Robolectric.setupContentProvider(ImageProvider.class, "webpages.test.images");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		EfunWebViewActivity web = Robolectric.buildActivity(EfunWebViewActivity.class,
				new Intent(app, EfunWebViewActivity.class).putExtra("url", "http://kefu.efun.example/service.html")).setup().get();
		// Finds the customer-service WebView by type anywhere under the decor view.
		WebView wv = (WebView) findByClass(web.getWindow().getDecorView(), WebView.class);
		Object bridge = shadowOf(wv).getJavascriptInterface("ESDK");
		Method getSdkImage = bridge.getClass().getMethod("getSdkImage", String.class);
		getSdkImage.setAccessible(true);
		getSdkImage.invoke(bridge, "{\"key\":\"imageInfo\",\"callback\":\"onImage\"}");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
		shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://webpages.test.images/2")));
		waitFor(() -> server.last("image_uploadBybytes.shtml") != null);
		assertEquals("my photo #1", server.last("image_uploadBybytes.shtml").get("imgName"));
		assertEquals("img001", server.last("image_uploadBybytes.shtml").get("typeNo"));
	}

	@Test
	public void customerServiceOpensServerAddressWithRoleAndCloseCallsBack() throws Exception {
		final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// Passes role id, role name, server code and VIP level. All four must reach the loaded
		// page as query parameters.
		EfunUserCustomer.startCustomer(game, new Bundle(), "role9", "용사", "s7", "3", true, callback);
		// The page activity appears only after the server request, so the test waits for it before
		// reading the request.
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);

		Intent page = shadowOf(game).getNextStartedActivity();
		GameServer.Request asked = server.last("jifen_getFunctionBtn.shtml");
		assertEquals("10086", asked.get("userId"));
		assertEquals(EfunWebViewActivity.class.getName(), page.getComponent().getClassName());
		// The expected address is built from the request's own gameCode and language, so the test
		// does not fix their values.
		String address = "http://kefu.efun.example/" + asked.get("gameCode") + "/" + asked.get("language") + "/service.html";
		assertEquals(address, page.getStringExtra("url"));

		EfunWebViewActivity web = Robolectric.buildActivity(EfunWebViewActivity.class, page).setup().get();
		WebView wv = (WebView) findByClass(web.getWindow().getDecorView(), WebView.class);
		Uri loaded = Uri.parse(shadowOf(wv).getLastLoadedUrl());
		// Removing the query must give back the address, so the role values travel only as query
		// parameters.
		assertEquals(address, loaded.buildUpon().clearQuery().build().toString());
		assertEquals("role9", loaded.getQueryParameter("roleId"));
		assertEquals("용사", loaded.getQueryParameter("roleName"));
		assertEquals("s7", loaded.getQueryParameter("serverCode"));
		assertEquals("3", loaded.getQueryParameter("vipLel"));
		assertEquals("10086", loaded.getQueryParameter("userId"));

		// The view tagged with the Integer 3 closes the page. The activity finishes, and code 8 is
		// reported once.
		web.getWindow().getDecorView().findViewWithTag(3).performClick();
		assertTrue(web.isFinishing());
		assertEquals("[8]", codes.toString());
	}

	@Test
	public void customerServiceWithServerDownCallsBackCode8() throws Exception {
		server.failing = true;
		final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		EfunUserCustomer.startCustomer(game, new Bundle(), "role9", "용사", "s7", "3", true, callback);
		waitFor(() -> !codes.isEmpty());
		// With the server failing, the request is still made. Code 8 arrives, and no page activity
		// is started.
		assertEquals("[8]", codes.toString());
		assertTrue(server.last("jifen_getFunctionBtn.shtml") != null);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	/**
	 * Depth-first search, including the root, that returns the first view of the given type or
	 * null if there is none.
	 */
	private static View findByClass(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findByClass(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
