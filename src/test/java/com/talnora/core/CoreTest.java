package com.talnora.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.permission.activity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import air.cn.kx.ytkk.efun.google.AIRAppEntry;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	public static class SdActivity extends PermissionActivity {
		Boolean result;

		boolean ask(boolean isBlock) {
			return request(isBlock);
		}

		@Override
		public void requestSdPermission(boolean isSuccess) {
			result = isSuccess;
		}
	}

	@Test
	public void airAppEntryStarts() {
		Activity entry = Robolectric.buildActivity(AIRAppEntry.class).setup().get();
		assertFalse(entry.isFinishing());
	}

	@Test
	public void permissionHeldReachesRequestSdPermissionAndUnblocks() {
		SdActivity activity = Robolectric.buildActivity(SdActivity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertTrue(activity.ask(true));
		assertEquals(Boolean.TRUE, activity.result);
	}

	@Test
	public void permissionMissingIsAskedAndRefusalReachesRequestSdPermission() {
		SdActivity activity = Robolectric.buildActivity(SdActivity.class).setup().get();
		assertFalse(activity.ask(false));
		assertNull(activity.result);
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals(Boolean.FALSE, activity.result);
	}

	@Test
	public void cipherRoundTrip() {
		String sealed = EfunCipher.encryptEfunData("10023456");
		assertNotEquals("10023456", sealed);
		assertEquals("10023456", EfunCipher.decryptEfunData(sealed));
		assertEquals("", EfunCipher.decryptEfunData(""));
	}

	@Test
	public void postReachesServerAndFailureGivesEmpty() throws Exception {
		GameServer server = GameServer.start(0).useAsProxy();
		try {
			server.route("core_echo.shtml", r -> "got " + r.get("name"));
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			String url = EfunResConfiguration.getLoginPreferredUrl(activity) + "core_echo.shtml";
			assertEquals("got 김 & co", HttpRequest.post(url, Collections.singletonMap("name", "김 & co")));
			server.failing = true;
			assertEquals("", HttpRequest.post(url, Collections.singletonMap("name", "x")));
		} finally {
			server.stop();
		}
	}

	@Test
	public void commandRunsOffMainThreadThenCallsBackOnMainThread() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Thread main = Thread.currentThread();
		final Thread[] ranOn = new Thread[1];
		final Boolean[] onMain = new Boolean[1];
		EfunCommand cmd = new EfunCommand() {
			@Override
			public void execute() throws Exception {
				ranOn[0] = Thread.currentThread();
				mResponse = "done";
				throw new Exception("server down");
			}
		};
		cmd.setCommandMsg("wait");
		cmd.setCallback(c -> onMain[0] = Looper.myLooper() == Looper.getMainLooper() && "done".equals(c.getResponse()));
		EfunCommandExecute.getInstance().asynExecute(activity, cmd);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		for (long end = System.currentTimeMillis() + 10000; onMain[0] == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Boolean.TRUE, onMain[0]);
		assertNotEquals(main, ranOn[0]);
		assertFalse(dialog.isShowing());
	}
}
