/*
 * Drives the demo TestActivity's buttons under Robolectric against a local GameServer, then checks
 * what each button leads to: the screens started, the requests the server saw, and the toasts,
 * dialogs and stored values left behind. setUp builds a fresh server and demo screen and clears
 * EfunDialog's static dialog, and tearDown resets the static OsRoutes.inviteOnWebPage flag and
 * stops the server. Helpers chain into each other: click drains the main looper, started waits for
 * and consumes the next launched intent, and login uses both to finish a Kakao sign-in. Most tests
 * call login first, because the invite, ranking, setting and payment buttons read the signed-in
 * user's key or id.
 */
package com.talnora.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static testing.Background.waitFor;
import static testing.Fields.field;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnora.core.tools.EfunReportListener;
import com.talnora.core.tools.EfunReportService;
import com.talnora.gameexit.callback.EfunGameExitListener;
import com.talnora.gameexit.dialog.EfunGameExitDialog;
import com.talnora.gameexit.ui.EfunGameExitView;
import com.talnora.kakao.activity.EfunKakaoLoginActivity;
import com.talnora.kakao.entrance.EfunKakaoManager;
import com.talnora.os.activity.EfunInviteActivity;
import com.talnora.os.activity.EfunKkSetting;
import com.talnora.os.activity.EfunPotocolActivity;
import com.talnora.os.activity.EfunRankingActivity;
import com.talnora.os.activity.EfunWebActivity;
import com.talnora.os.adapter.InviteListAdapter;
import com.talnora.os.bean.IntiverRec;
import com.talnora.os.db.SQLOperateImp;
import com.talnora.os.google.BillingActivity;
import com.talnora.os.google.view.EfunBillingView;
import com.talnora.os.popup.EfunDialog;
import com.talnora.os.test.KakaoBillingActivity;
import com.talnora.os.test.R;
import com.talnora.os.test.TestActivity;
import com.talnora.os.util.EfunKkHelper;
import com.talnora.os.util.EfunSoftReference;
import com.talnora.os.view.EfunInviteMainView;
import com.talnora.os.view.EfunKkSettingView;
import com.talnora.os.view.EfunProtocolNoticeView;
import com.talnora.os.view.EfunRankingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.GameServer;
import server.OsRoutes;

@RunWith(RobolectricTestRunner.class)
public class OsEntryTest {

	/**
	 * Rebuilt in every setUp and stopped in tearDown, so server.last(...) only sees requests from
	 * the current test; it returns null when no request reached that path.
	 */
	private GameServer server;
	/**
	 * The demo screen, built through setup(), so it is already resumed; every click and every
	 * started-intent check goes through it.
	 */
	private TestActivity test;

	@Before
	public void setUp() throws Exception {
		server = GameServer.start(0).useAsProxy();
		Application app = RuntimeEnvironment.getApplication();
		// Granted before the demo screen is built, so any permission check made while it is
		// created already passes.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		test = Robolectric.buildActivity(TestActivity.class).setup().get();
		// the message dialog is built once per process; each test gets it for its own screen
		Field dialog = EfunDialog.class.getDeclaredField("efunDialog");
		dialog.setAccessible(true);
		dialog.set(null, null);
	}

	/** A static field of the older entry's message dialog (efunDialog, dailogView). */
	private static Object dialogField(String name) throws Exception {
		// A null owner works because the field is static; a name EfunDialog lacks throws
		// NoSuchFieldException and fails the test.
		Field f = EfunDialog.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	private static boolean dialogShowing() throws Exception {
		// The null check comes first because setUp clears the field, and a test that never built a
		// dialog would otherwise throw on the cast.
		return dialogField("efunDialog") != null && ((EfunDialog) dialogField("efunDialog")).isShowing();
	}

	@After
	public void tearDown() {
		// The flag is static and outlives the test, so one test switching invites to the web page
		// would otherwise leak into every later test.
		OsRoutes.inviteOnWebPage = false;
		server.stop();
	}

	private void click(int id) {
		test.findViewById(id).performClick();
		// Runs the main-looper tasks the click posted, so handlers and listeners have finished
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen the demo screen started, of the expected class. */
	private Intent started(Class<? extends Activity> screen) throws Exception {
		// The launch may only happen after background network work, so this polls; waitFor fails
		// with "timed out" after 10 s.
		waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the intent, so a second call to started waits for a newer
		// launch instead of returning this one.
		Intent intent = shadowOf(test).getNextStartedActivity();
		// A null class skips the check, for launches such as a browser page that have no component
		// of their own to compare.
		if (screen != null) {
			assertEquals(screen.getName(), intent.getComponent().getClassName());
		}
		return intent;
	}

	/** The login button: the Kakao login screen signs in with the game server, the listener toasts the user. */
	private String login() throws Exception {
		click(R.id.test_betbn_login);
		// The login screen is built from the exact intent the demo screen sent, so it receives the
		// extras the demo screen put in.
		final EfunKakaoLoginActivity screen = Robolectric.buildActivity(EfunKakaoLoginActivity.class, started(EfunKakaoLoginActivity.class)).setup().get();
		// Both conditions are needed: finishing alone can be seen before the listener's toast, and
		// the toast text is what login returns.
		waitFor(() -> screen.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static View content(Activity activity) {
		// Child 0 of the android.R.id.content frame is the root view the screen passed to
		// setContentView.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void termsButtonOpensTermsAndAgreeingStoresTheFlag() throws Exception {
		click(R.id.test_betbn_policy);
		EfunPotocolActivity terms = Robolectric.buildActivity(EfunPotocolActivity.class, started(EfunPotocolActivity.class)).setup().get();
		EfunProtocolNoticeView view = (EfunProtocolNoticeView) content(terms);
		// The OK and cancel buttons are clicked in this order, and every assert below holds after
		// both clicks, so the cancel click neither clears the stored flag nor keeps the screen
		// open.
		view.getMap().get("charge_ok").performClick();
		view.getMap().get("charge_cancle").performClick();
		assertEquals("AgreeAll", ShadowToast.getTextOfLatestToast());
		// The default false means this passes only if agreeing actually wrote the flag into the
		// Efun.db preferences.
		assertTrue(terms.getSharedPreferences("Efun.db", Context.MODE_PRIVATE).getBoolean("EfunAllowProtocol", false));
		assertTrue(terms.isFinishing());
	}

	@Test
	public void termsRetryDialogShowsWhenOnePageFailsWhileTheOtherLoads() throws Exception {
		click(R.id.test_betbn_policy);
		EfunPotocolActivity terms = Robolectric.buildActivity(EfunPotocolActivity.class, started(EfunPotocolActivity.class)).setup().get();
		View view = content(terms);
		WebView left = (WebView) field(view, "webViewLeft");
		WebView right = (WebView) field(view, "webViewRight");
		// -2 is WebViewClient.ERROR_HOST_LOOKUP. The left page fails while the right one reaches
		// 100 % progress, and the retry dialog must still be showing afterwards.
		shadowOf(left).getWebViewClient().onReceivedError(left, -2, "host lookup", left.getUrl());
		shadowOf(right).getWebChromeClient().onProgressChanged(right, 100);
		assertTrue(dialogShowing());
	}

	@Test
	public void loginButtonGivesListenerTheServersUser() throws Exception {
		String toast = login();
		// The sign-in request must name the third-party platform as kakao.
		assertEquals("kakao", server.last("kakaoPlat_loginOrRegister.shtml").get("thirdPlate"));
		// The expected toast is the fixed prefix followed by the user id read back from the login
		// parameters the SDK stored.
		assertEquals("登陆成功" + EfunKakaoManager.getUserLoginParameters(test).getUserId(), toast);
	}

	@Test
	public void logoutButtonReachesItsListener() throws Exception {
		login();
		click(R.id.test_betbn_loginout);
		assertEquals("登出成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unlinkButtonReachesItsListener() throws Exception {
		login();
		click(R.id.test_betbn_unlink);
		assertEquals("托退成功", ShadowToast.getTextOfLatestToast());
		// After unlinking, the stored Kakao user key must be gone, not just the session.
		assertNull(EfunKakaoManager.getKakaoUserKey(test));
	}

	@Test
	public void inviteButtonOpensInviteScreenWhenEventIsOpen() throws Exception {
		login();
		click(R.id.test_betbn_invite);
		Intent intent = started(EfunInviteActivity.class);
		// The user's Kakao key travels both as the invitefbid extra and as the roleid of the event
		// check, and that check must go over a secure connection.
		assertEquals(EfunKakaoManager.getKakaoUserKey(test), intent.getStringExtra("invitefbid"));
		assertEquals(EfunKakaoManager.getKakaoUserKey(test), server.last("invite_checkActivityisOpen.shtml").get("roleid"));
		assertTrue(server.last("invite_checkActivityisOpen.shtml").secure);
		assertEquals("ytkkkakaoinvite", intent.getStringExtra("activityCode"));
		final EfunInviteActivity invite = Robolectric.buildActivity(EfunInviteActivity.class, intent).setup().get();
		// The list is only added once the server's gifts-and-friends reply has arrived, so this
		// waits for it to appear anywhere in the view tree.
		waitFor(() -> findList(content(invite)) != null);
		assertEquals(intent.getStringExtra("invitefbid"), server.last("invite_findAllGiftsAndfriends.shtml").get("invitefbid"));
	}

	@Test
	public void inviteButtonOpensWebPageWhenEventRunsOnTheWeb() throws Exception {
		OsRoutes.inviteOnWebPage = true;
		login();
		click(R.id.test_betbn_invite);
		Intent intent = started(EfunWebActivity.class);
		// When the route says the event runs on the web, the button opens a web screen with the
		// invite page URL instead of the invite screen.
		assertTrue(intent.getStringExtra("url").startsWith("http://fb.vendor.example/invite_page.shtml?gameCode=ytkk"));
	}

	/** Logs in with these invitable friends and opens the invite screen from the demo screen's button. */
	private ActivityController<EfunInviteActivity> openInvite(String friends) throws Exception {
		login();
		// commit() writes synchronously, so the friends JSON is saved before the click opens the
		// invite screen that lists those friends.
		test.getSharedPreferences("kakao_standin", Context.MODE_PRIVATE).edit().putString("friends", friends).commit();
		click(R.id.test_betbn_invite);
		final ActivityController<EfunInviteActivity> invite = Robolectric.buildActivity(EfunInviteActivity.class, started(EfunInviteActivity.class)).setup();
		// Waiting for at least one row, not only for the list, makes sure the friend data has
		// reached the adapter.
		waitFor(() -> findList(content(invite.get())) != null && findList(content(invite.get())).getAdapter().getCount() > 0);
		return invite;
	}

	@Test
	public void inviteWithNoInvitedIdsYetListsFriendsAndSavesTheFirstInvite() throws Exception {
		// This reply has no invited ids and no gifts, the state in which the first invite has to
		// be saved from scratch.
		server.route("invite_findAllGiftsAndfriends.shtml", r -> "{\"code\":1000,\"invitedCount\":0,\"todayCount\":0,\"gifts\":[]}");
		EfunInviteActivity invite = openInvite("[{\"id\":7101,\"nickname\":\"지수\"}]").get();
		assertFalse(dialogShowing());
		InviteListAdapter adapter = (InviteListAdapter) findList(content(invite)).getAdapter();
		((CheckBox) field(adapter.getView(0, null, findList(content(invite))).getTag(), "checkBox")).setChecked(true);
		ViewGroup tab = (ViewGroup) field(field(content(invite), "inviteFragment"), "relativeLayout");
		// The last child of the invite tab's layout is clicked to send, and the message dialog's
		// okImage then confirms it.
		tab.getChildAt(tab.getChildCount() - 1).performClick();
		((View) field(dialogField("dailogView"), "okImage")).performClick();
		// The write request is sent in the background, so this waits for it; it must carry only
		// the one checked id, 7101, and the screen's gift info must record it too.
		waitFor(() -> server.last("invite_writeFbfriends.shtml") != null);
		assertEquals("7101", server.last("invite_writeFbfriends.shtml").get("friendfbids"));
		assertEquals("7101", ((EfunInviteMainView) content(invite)).getGiftInfo().getInvitedFbids());
	}

	@Test
	public void inviteRowShowsNoOtherFriendsPhotoWhileItsOwnLoads() throws Exception {
		EfunInviteActivity invite = openInvite("[{\"id\":7101,\"nickname\":\"지수\",\"thumbnail\":\"http://img.kakao.example/p/a7101.png\"},"
				+ "{\"id\":7102,\"nickname\":\"민호\",\"thumbnail\":\"http://img.kakao.example/p/b7102.png\"}]").get();
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The photo is cached under the thumbnail URL's last path part; the test relies on a newly
		// built EfunSoftReference's getMap() being the same cache the adapter reads.
		new EfunSoftReference(invite, null, null).getMap().put("/a7101.png", new SoftReference<Bitmap>(photo));
		ListView list = findList(content(invite));
		View row = list.getAdapter().getView(0, null, list);
		ImageView head = (ImageView) field(row.getTag(), "headImage");
		assertEquals(photo, ((BitmapDrawable) head.getDrawable()).getBitmap());
		// Row 0's view is reused for friend 7102, whose photo is not cached, so the head image
		// must stop showing friend 7101's photo.
		list.getAdapter().getView(1, row, list);
		assertFalse(photo == ((BitmapDrawable) head.getDrawable()).getBitmap());
	}

	@Test
	public void inviteScreenWithBothTabsSurvivesRecreation() throws Exception {
		ActivityController<EfunInviteActivity> invite = openInvite("[{\"id\":7101,\"nickname\":\"지수\"}]");
		// After this click the gift fragment exists, so the recreation below rebuilds a screen
		// that has both tabs.
		invite.get().findViewById(17).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(field(content(invite.get()), "giftFragment"));
		// recreate() destroys the screen and builds it again; the test passes if the list fills
		// again without throwing.
		invite.recreate();
		waitFor(() -> findList(content(invite.get())) != null && findList(content(invite.get())).getAdapter().getCount() > 0);
	}

	@Test
	public void inviteErrorReplyClearsTheCachedGifts() throws Exception {
		// Opening the screen once stores the gifts info, so the non-empty assert shows there is
		// something to clear.
		Intent intent = openInvite("[{\"id\":7101,\"nickname\":\"지수\"}]").getIntent();
		assertFalse(EfunKkHelper.getGiftsInfo(test).isEmpty());
		// The route is changed only after the first open, so the second screen, built from the
		// same intent, gets error code 1001 with null gifts.
		server.route("invite_findAllGiftsAndfriends.shtml", r -> "{\"code\":1001,\"message\":\"서명 오류\",\"gifts\":null}");
		Robolectric.buildActivity(EfunInviteActivity.class, intent).setup();
		waitFor(() -> dialogShowing());
		// The error reply must both show the message dialog and reset the cached gifts to the
		// empty string.
		assertEquals("", EfunKkHelper.getGiftsInfo(test));
	}

	@Test
	public void rankingButtonListsFriendsFromTheServer() throws Exception {
		login();
		test.getSharedPreferences("kakao_standin", Context.MODE_PRIVATE).edit().putString("friends",
				"[{\"id\":7001,\"nickname\":\"철수\",\"appRegistered\":true},{\"id\":7002,\"nickname\":\"영희\",\"appRegistered\":true},"
						+ "{\"id\":7003,\"nickname\":\"민수\",\"appRegistered\":false}]").commit();
		// rankingInfo is static; clearing it makes the reads below see only data loaded in this
		// run.
		EfunRankingView.rankingInfo = null;
		click(R.id.test_betbn_Ranking);
		EfunRankingActivity ranking = Robolectric.buildActivity(EfunRankingActivity.class, started(EfunRankingActivity.class)).setup().get();
		final ListView list = findList(content(ranking));
		// Three rows means the two registered friends plus the player; 7003 is not app-registered
		// and does not appear.
		waitFor(() -> list.getAdapter().getCount() == 3 && !text(content(ranking), "svText").isEmpty());
		// Only app-registered friends are sent, joined by commas in list order.
		assertEquals("7001,7002", server.last("rank_savaEstablishFriends.shtml").get("friendids"));
		assertEquals("grade", server.last("rank_billboard.shtml").get("ranKingType"));
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			shown.add(EfunRankingView.rankingInfo.getAllData().get(i).getFbid());
		}
		String self = EfunKakaoManager.getKakaoUserKey(test);
		assertTrue(shown.contains("7001") && shown.contains("7002") && shown.contains(self));
		// the player's own row: level and server of the billboard's own entry
		String level = "Lv." + EfunRankingView.rankingInfo.getAllData().get(shown.indexOf(self)).getResultScore();
		assertEquals(level, text(content(ranking), "lvText"));
		assertEquals("9서버", text(content(ranking), "svText"));
	}

	@Test
	public void rankingSortsAnEntryWithoutScoreLastAndShowsServerNamesInTheirColumn() throws Exception {
		login();
		test.getSharedPreferences("kakao_standin", Context.MODE_PRIVATE).edit().putString("friends",
				"[{\"id\":7001,\"nickname\":\"철수\",\"appRegistered\":true},{\"id\":7002,\"nickname\":\"영희\",\"appRegistered\":true}]").commit();
		final String self = EfunKakaoManager.getKakaoUserKey(test);
		// 7002 has no score, so the expected order is self with 9, then 7001 with 5, then 7002
		// last.
		server.route("rank_billboard.shtml", r -> "{\"code\":1000,\"jointMessAge\":\"Lv.\",\"allData\":[{\"fbid\":\"7001\",\"score\":5,\"serverName\":\"9서버\"},"
				+ "{\"fbid\":\"7002\",\"serverName\":\"9서버\"},{\"fbid\":\"" + self + "\",\"score\":9,\"serverName\":\"9서버\"}]}");
		EfunRankingView.rankingInfo = null;
		click(R.id.test_betbn_Ranking);
		EfunRankingActivity ranking = Robolectric.buildActivity(EfunRankingActivity.class, started(EfunRankingActivity.class)).setup().get();
		final ListView list = findList(content(ranking));
		// Waiting for three laid-out child views as well ensures the getRight() measured below is
		// real.
		waitFor(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
		List<String> order = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			order.add(EfunRankingView.rankingInfo.getAllData().get(i).getFbid());
		}
		assertEquals(Arrays.asList(self, "7001", "7002"), order);
		TextView serverName = (TextView) field(list.getChildAt(0).getTag(), "svText");
		// The server name must end inside its row, not be pushed past the parent's right edge.
		assertTrue(serverName.getRight() <= ((View) serverName.getParent()).getWidth());
	}

	@Test
	public void rankingWithoutKakaoProfileClosesItsProgress() throws Exception {
		// No login happens here: the user id and ranking type are given to the screen directly, so
		// no Kakao profile exists.
		Intent intent = new Intent(test, EfunRankingActivity.class).putExtra("userid", "10000001").putExtra("ranKingType", "grade");
		Robolectric.buildActivity(EfunRankingActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// The latest dialog is the screen's progress dialog, which must be dismissed even though
		// no profile could be read.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static String text(View owner, String name) throws Exception {
		return ((TextView) field(owner, name)).getText().toString();
	}

	/**
	 * Searches depth-first in child order and returns the first ListView found, or null when the
	 * tree has none.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void settingButtonOpensSettingsScreen() throws Exception {
		login();
		click(R.id.test_betbn_setting);
		Intent intent = started(EfunKkSetting.class);
		// The settings screen gets server code 009, the same code the payment order sends.
		assertEquals("009", intent.getStringExtra("serverCode"));
		EfunKkSetting setting = Robolectric.buildActivity(EfunKkSetting.class, intent).setup().get();
		assertTrue(content(setting) instanceof EfunKkSettingView);
		// The static listener must be set once the settings screen is open.
		assertNotNull(EfunKkSetting.efunKkSettingListener);
	}

	@Test
	public void paymentButtonPostsOrderAndKakaoShopEndsUnpaid() throws Exception {
		login();
		final List<String> reports = new ArrayList<String>();
		click(R.id.test_betbn_payment);
		// The listener is added after the click but before the shop is built and an item bought,
		// so it is registered before any report.
		EfunReportService.getInstance().addWalletListeners(new EfunReportListener() {
			public void efunWallet(String efunOrderId, String naverOrderId, String efunUserId, String creidtedId, String serverCode,
					String projectId, String projectPrice, String remark) {
				reports.add("paid " + efunOrderId);
			}

			public void efunError() {
				reports.add("error");
			}
		});
		final KakaoBillingActivity shop = Robolectric.buildActivity(KakaoBillingActivity.class, started(KakaoBillingActivity.class)).setup().get();
		((com.talnora.os.test.EfunBillingView) content(shop)).getImageMap().get("item1").performClick();
		// The order id is only set once the server's credit reply arrives in the background.
		waitFor(() -> shop.efunOrderId != null);
		GameServer.Request order = server.last("kakaoShop_credit.shtml");
		assertEquals("kr.ytkk.1200krw", order.get("productId"));
		assertEquals(String.valueOf(EfunKakaoManager.getUserLoginParameters(test).getUserId()), order.get("uid"));
		assertEquals("009", order.get("serverCode"));
		// The server's order id starts with "KS"; after the looper drains, no wallet or error
		// report may have fired and the shop has closed, which means the order was placed but left
		// unpaid.
		assertTrue(shop.efunOrderId.startsWith("KS"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(reports.isEmpty());
		assertTrue(shop.isFinishing());
	}

	@Test
	public void paymentWithoutLoginAsksToLogInAndReportsError() throws Exception {
		final List<String> reports = new ArrayList<String>();
		click(R.id.test_betbn_payment);
		EfunReportService.getInstance().addWalletListeners(new EfunReportListener() {
			public void efunWallet(String efunOrderId, String naverOrderId, String efunUserId, String creidtedId, String serverCode,
					String projectId, String projectPrice, String remark) {
				reports.add("paid");
			}

			public void efunError() {
				reports.add("error");
			}
		});
		KakaoBillingActivity shop = Robolectric.buildActivity(KakaoBillingActivity.class, started(KakaoBillingActivity.class)).setup().get();
		((com.talnora.os.test.EfunBillingView) content(shop)).getImageMap().get("item1").performClick();
		// Without a login the click must toast, report exactly one error, close the shop and send
		// no credit request.
		assertEquals("Please login first", ShadowToast.getTextOfLatestToast());
		assertEquals("[error]", reports.toString());
		assertTrue(shop.isFinishing());
		assertNull(server.last("kakaoShop_credit.shtml"));
	}

	@Test
	public void googleStoreItemEndsUnpaid() throws Exception {
		// The Google store screen is built directly with its extras; clicking an item must close
		// it without payment.
		Intent intent = new Intent(test, BillingActivity.class).putExtra("userId", "10000001").putExtra("creditId", "1").putExtra("serverCode", "009");
		BillingActivity store = Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
		Map<String, android.widget.ImageView> items = ((EfunBillingView) content(store)).getImageMap();
		assertFalse(store.isFinishing());
		items.get("item1").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(store.isFinishing());
	}

	@Test
	public void gameExitDialogReportsExitAndCancel() {
		final List<EfunGameExitListener.EfunGameExitType> answers = new ArrayList<EfunGameExitListener.EfunGameExitType>();
		// The listener records each reported type in order, so the final assert checks both which
		// types were reported and their order.
		EfunGameExitListener listener = answers::add;
		EfunGameExitDialog exit = new EfunGameExitDialog(test, listener);
		exit.show();
		((EfunGameExitView) ((ViewGroup) exit.findViewById(android.R.id.content)).getChildAt(0)).getLogout().performClick();
		assertFalse(exit.isShowing());
		EfunGameExitDialog cancel = new EfunGameExitDialog(test, listener);
		cancel.show();
		cancel.onBackPressed();
		assertFalse(cancel.isShowing());
		assertEquals("[EXIT, CANCEL]", answers.toString());
	}

	@Test
	public void gameExitPlayOpensTheSwitchsSocialPage() throws Exception {
		login();
		// Any report from this listener fails the test, because play must open a page without
		// reporting.
		EfunGameExitDialog exit = new EfunGameExitDialog(test, type -> fail("play reports nothing"));
		exit.show();
		((EfunGameExitView) ((ViewGroup) exit.findViewById(android.R.id.content)).getChildAt(0)).getPlay().performClick();
		assertFalse(exit.isShowing());
		// Any launched intent is accepted; the page URL is read from its data.
		Intent page = started(null);
		assertEquals("social", server.last("switch_initByTypeNames.shtml").get("typeNames"));
		String url = page.getDataString();
		// The URL is passed as the assert message, so a mismatch shows the whole address.
		assertTrue(url, url.startsWith("http://social.efun.example/index.shtml?gameCode=ytkk&language=ko_KR&uid="));
	}

	@Test
	public void inviteStoreAddsAndFindsARecord() {
		SQLOperateImp store = new SQLOperateImp(test);
		long now = System.currentTimeMillis();
		// addARec returns a positive value for a stored record.
		assertTrue(store.addARec(new IntiverRec(0, "self1", "friend1", now, 0)) > 0);
		// findData for self1 with 7 maps friend1 to 7, and the new record is also listed as not
		// yet synced.
		assertEquals(Integer.valueOf(7), store.findData("self1", 7).get("friend1"));
		assertEquals("friend1", store.findNotSync().get(0).getFriendKey());
	}

	@Test
	public void imageDownloadsShareOneThreadPool() throws Exception {
		// A snapshot of the threads alive now, so only threads started by the loads below are
		// counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Map<String, ImageView> views = new HashMap<String, ImageView>();
		final EfunSoftReference images = new EfunSoftReference(test, null, views);
		for (int i = 0; i < 8; i++) {
			views.put("/face" + i + ".png", new ImageView(test));
			// Eight loads, each cached under its own path key.
			images.loadImage("http://img.upload.example/face" + i + ".png", "/face" + i + ".png");
		}
		// Waits until every one of the eight keys is in the cache map, so all downloads have
		// ended.
		waitFor(() -> images.getMap().keySet().containsAll(views.keySet()));
		Set<String> pools = new HashSet<String>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Threads from the default Executors factory are named pool-N-thread-M; collecting the
			// N of each new thread counts the distinct new pools.
			if (!before.contains(thread) && thread.getName().matches("pool-\\d+-thread-\\d+")) {
				pools.add(thread.getName().split("-")[1]);
			}
		}
		// At most one new pool may appear, so all eight downloads ran on one shared pool.
		assertTrue(pools.toString(), pools.size() <= 1);
	}
}
