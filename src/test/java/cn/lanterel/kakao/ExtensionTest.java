/*
 * Calls the extension through its function map, the way the host runtime calls it. setUp gives
 * each test a fresh GameServer proxy, a Robolectric activity and a bound context, and tearDown
 * stops the server. call wraps string arguments in one FREArray, runs the function and idles the
 * main looper. events drains the queued status events as "code level" strings, started pops the
 * next started intent, and logged searches Robolectric's captured log. The tests check these
 * together with values stored in Efun.db.
 */
package cn.lanterel.kakao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Background.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.ViewGroup;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.kr.yttx.ui.google.BillingUiActivity;
import com.talnora.core.db.EfunDatabase;
import com.talnora.kakao.protocol.EfunProtocolActivity;
import com.talnora.kakao.setting.EfunKakaoSettingActivity;
import com.talnora.krui.base.EfunWebViewActivity;
import com.talnora.os.activity.EfunWebActivity;
import com.talnora.os.google.view.EfunBillingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import air.cn.kx.ytkk.efun.google.AIRAppEntry;
import server.GameServer;

/** Each ANE job, called as AIR calls it: Extension → context → function by its ActionScript name. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {

	private GameServer server;
	private Activity activity;
	private FREContext context;

	@Before
	public void setUp() throws Exception {
		server = GameServer.start(0).useAsProxy();
		activity = Robolectric.buildActivity(AIRAppEntry.class).setup().get();
		Extension extension = new Extension();
		extension.initialize();
		context = extension.createContext("");
		context.setActivity(activity);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private FREObject call(String key, String... args) {
		FREObject[] freArgs = new FREObject[0];
		// With no strings, the function receives no FREObject at all. Otherwise every string goes
		// into a single FREArray passed as the only argument, so call("form", url) passes [url].
		if (args.length > 0) {
			FREArray array = FREArray.newArray(args.length);
			for (int i = 0; i < args.length; i++) {
				array.setObjectAt(i, FREObject.newObject(args[i]));
			}
			freArgs = new FREObject[] {array};
		}
		FREObject result = context.getFunctions().get(key).call(context, freArgs);
		// Idling runs only what the function posted to the main looper, such as runOnUiThread
		// dialogs. Work on other threads needs waitFor instead.
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private List<String> events() {
		List<String> out = new ArrayList<>();
		// Polling removes each event, so a later events() call sees only newer ones.
		for (FREContext.StatusEvent e; (e = context.pollStatusEvent()) != null;) {
			out.add(e.code + " " + e.level);
		}
		return out;
	}

	private Intent started() {
		// getNextStartedActivity consumes the intent, and null means nothing further was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	private boolean logged(String part) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains(part)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void initSendsHashKeysThenDone() {
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		// Two signatures must give two different HashKey events before the init-done event, three
		// events in all.
		info.signatures = new Signature[] {new Signature("3082"), new Signature("0a0b")};
		assertNull(call("init"));
		List<String> events = events();
		assertEquals(3, events.size());
		assertTrue(events.get(0).startsWith("HashKey hashkey="));
		assertTrue(events.get(1).startsWith("HashKey hashkey=") && !events.get(0).equals(events.get(1)));
		assertEquals("KoreaInit 初始化返回", events.get(2));
	}

	@Test
	public void loginSendsLoginSuccessWithTheServersUserId() throws Exception {
		call("login");
		// The login event comes from background work, so the test waits for it. It then checks
		// that the event's userId matches the one stored in Efun.db and that the server received a
		// non-empty thirdPlateId.
		waitFor(() -> context.statusEvents().size() > 0);
		String event = events().get(0);
		long userId = EfunDatabase.getSimpleLong(activity, "Efun.db", "efunUserId");
		assertTrue(event, userId != 0 && event.startsWith("KoreaLogin {\"tag\":\"loginSuccess\",\"userId\":\"" + userId + "\""));
		assertTrue(server.last("kakaoPlat_loginOrRegister.shtml").get("thirdPlateId").length() > 0);
	}

	@Test
	public void logoutSendsLoginOutSuccess() throws Exception {
		call("logout");
		waitFor(() -> context.statusEvents().size() > 0);
		assertEquals("LogoutFunction {\"tag\":\"loginOutSuccess\",\"value\":\"loginOutSuccess\"}", events().get(0));
	}

	@Test
	public void openProtocolShowsTermsOrAgreesWhenAgreedBefore() {
		call("OpenProtocol");
		// With no stored agreement the call starts the terms activity and sends nothing. After
		// EfunAllowProtocol is saved as true, a second call answers agreeAll at once and starts
		// nothing.
		assertEquals(EfunProtocolActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(events().isEmpty());
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", "EfunAllowProtocol", true);
		call("OpenProtocol");
		assertEquals("KoreaOpenProtocol {\"tag\":\"AgreeEfunProtocol\",\"value\":\"agreeAll\"}", events().get(0));
		assertNull(started());
	}

	@Test
	public void kakaoSettingStartsSettingsOrReportsMissingArgument() {
		// Five arguments start the settings activity, taking userid from the second. Two arguments
		// are too few, so the call sends an args-error event and starts nothing.
		call("KakaoSetting", "http://exchange.efun.example/", "1001", "kr", "1", "no");
		Intent intent = started();
		assertEquals(EfunKakaoSettingActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1001", intent.getStringExtra("userid"));
		call("KakaoSetting", "http://exchange.efun.example/", "1001");
		assertTrue(events().get(0).startsWith("KoreaKakaoSetting KoreaKakaoSetting args error:"));
		assertNull(started());
	}

	@Test
	public void payOpensStoreWhoseItemEndsUnpaid() {
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", "efunUserId", 1001L);
		// The extras checked map order-1 to remark, s1 to serverCode, role-7 to creditId and 용사 to
		// roleName. userId comes from the stored 1001, and roleLevel, which is not passed, arrives
		// as "".
		call("pay", "order-1", "다이아", "s1", "1100", "role-7", "용사");
		Intent intent = started();
		assertEquals(BillingUiActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1001", intent.getStringExtra("userId"));
		assertEquals("role-7", intent.getStringExtra("creditId"));
		assertEquals("용사", intent.getStringExtra("roleName"));
		assertEquals("order-1", intent.getStringExtra("remark"));
		assertEquals("s1", intent.getStringExtra("serverCode"));
		assertEquals("", intent.getStringExtra("roleLevel"));

		// The store is built from that same intent. Tapping item1 must end with the store
		// finishing and the "yttx pay failed" log line.
		BillingUiActivity store = Robolectric.buildActivity(BillingUiActivity.class, intent).setup().get();
		EfunBillingView view = (EfunBillingView) ((ViewGroup) store.findViewById(android.R.id.content)).getChildAt(0);
		view.getImageMap().get("item1").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(store.isFinishing());
		assertTrue(logged("yttx pay failed"));

		// Calling pay with no arguments sends a pay-error event.
		call("pay");
		assertTrue(events().get(0).startsWith("KoreaGooglePay pay error:"));
	}

	@Test
	public void customerServiceOpensCustomerPageForTheRole() throws Exception {
		// The login runs first so a user id is stored. The customer page then starts from
		// background work, so the test waits for a started activity.
		call("login");
		waitFor(() -> context.statusEvents().size() > 0);
		call("customerService", "1001", "tester", "ytkk", "s1", "role-7", "용사", "12");
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent page = started();
		assertEquals(EfunWebViewActivity.class.getName(), page.getComponent().getClassName());
		// roleId, serverCode and vipLel come from the fifth, fourth and seventh arguments. userId
		// comes from Efun.db, not from the first argument.
		assertEquals("role-7", page.getStringExtra("roleId"));
		assertEquals("s1", page.getStringExtra("serverCode"));
		assertEquals("12", page.getStringExtra("vipLel"));
		assertEquals(String.valueOf(EfunDatabase.getSimpleLong(activity, "Efun.db", "efunUserId")), page.getStringExtra("userId"));
	}

	@Test
	public void formOpensForumPage() {
		call("form", "http://forum.efun.example/board");
		Intent intent = started();
		assertEquals(EfunWebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://forum.efun.example/board", intent.getStringExtra("url"));
	}

	@Test
	public void adsWallClosedSendsAdsWallViewClose() {
		call("adsWall");
		Intent intent = started();
		// The ads page URL is fixed, since the call passes no arguments. The close event is sent
		// only after the page's activity is finished and destroyed.
		assertEquals("http://ads.efun.example/adsWall.shtml", intent.getStringExtra("url"));
		assertTrue(events().isEmpty());
		ActivityController<EfunWebActivity> page = Robolectric.buildActivity(EfunWebActivity.class, intent).setup();
		page.get().finish();
		page.pause().stop().destroy();
		assertEquals("AdsWallFunction {\"tag\":\"AdsWallViewClose\",\"value\":\"AdsWallViewClose\"}", events().get(0));
	}

	@Test
	public void permissionDialogListsPermissionsAndClosingSendsViewClosedOnce() {
		call("PopupPermissionDialog");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains("INTERNET"));
		assertTrue(events().isEmpty());
		// While the dialog is up nothing is sent. Pressing OK dismisses it, and exactly one
		// ViewClosed event follows.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("KoreaPopupPermissionDialog {\"tag\":\"PopupPermissionDialog\",\"value\":\"ViewClosed\"}"), events());
	}

	@Test
	public void userInfoReadsStoredLoginOffMainThread() throws Exception {
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", "efunUserId", 4242L);
		// UserInfo returns null at once. The stored id 4242 shows up only in the log, from work
		// off the main thread, and no event is sent.
		assertNull(call("UserInfo"));
		waitFor(() -> logged("userId=4242"));
		assertTrue(events().isEmpty());
	}

	@Test
	public void pauseAndResumeReachTheKakaoSession() {
		// Both calls return null, their log lines show they reached the session proxy, and neither
		// sends an event.
		assertNull(call("onPause"));
		assertNull(call("onResume"));
		assertTrue(logged("EfunKakaoProxy onPause is success"));
		assertTrue(logged("EfunKakaoProxy onResume"));
		assertTrue(events().isEmpty());
	}

	@Test
	public void logOnlyKeysReturnNullAndSendNothing() {
		// Each of these twelve keys must return null, and after all of them there is still no
		// event and no started activity.
		for (String key : new String[] {"channelType", "ads", "adsByGoogle", "adsByTstore", "adsByNaver", "adsByKakaoshop",
				"payByTstore", "payByNaver", "payByKakaoshop", "showNote", "Ranking", "Invite"}) {
			assertNull(key, call(key));
		}
		assertTrue(events().isEmpty());
		assertNull(started());
	}
}
