/*
 * Robolectric tests that the AIR entry activity starts without finishing and that
 * PermissionActivity's request reports the external-storage outcome through requestSdPermission.
 * SdActivity exposes request and keeps the answer it is given, so each test can check both the
 * return value and the callback.
 */
package com.talnora.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.talnora.permission.activity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import air.cn.kx.ytkk.efun.google.AIRAppEntry;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	public static class SdActivity extends PermissionActivity {
		/**
		 * Stays null until requestSdPermission runs, which separates "no answer yet" from a
		 * refusal.
		 */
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
		// The grant comes before ask, so request finds the permission already held: it returns
		// true and reports success before returning.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertTrue(activity.ask(true));
		assertEquals(Boolean.TRUE, activity.result);
	}

	@Test
	public void permissionMissingIsAskedAndRefusalReachesRequestSdPermission() {
		SdActivity activity = Robolectric.buildActivity(SdActivity.class).setup().get();
		// With no grant, request(false) returns false and leaves result null, so the answer can
		// only come from the permission callback.
		assertFalse(activity.ask(false));
		assertNull(activity.result);
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		// Feeds back request code 1 with the permissions Robolectric recorded and a denied result,
		// which must reach requestSdPermission as false.
		activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals(Boolean.FALSE, activity.result);
	}
}
