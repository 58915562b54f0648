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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import com.talnora.os.bean.IntiverRec;
import com.talnora.os.db.SQLOperateImp;
import com.talnora.os.google.BillingActivity;
import com.talnora.os.google.view.EfunBillingView;
import com.talnora.os.test.KakaoBillingActivity;
import com.talnora.os.test.R;
import com.talnora.os.test.TestActivity;
import com.talnora.os.util.EfunSoftReference;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.GameServer;
import server.OsRoutes;

@RunWith(RobolectricTestRunner.class)
public class OsEntryTest {

	private GameServer server;
	private TestActivity test;

	@Before
	public void setUp() throws Exception {
		server = GameServer.start(0).useAsProxy();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		test = Robolectric.buildActivity(TestActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		OsRoutes.inviteOnWebPage = false;
		server.stop();
	}

	private void click(int id) {
		test.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen the demo screen started, of the expected class. */
	private Intent started(Class<? extends Activity> screen) throws Exception {
		waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);
		Intent intent = shadowOf(test).getNextStartedActivity();
		if (screen != null) {
			assertEquals(screen.getName(), intent.getComponent().getClassName());
		}
		return intent;
	}

	/** The login button: the Kakao login screen signs in with the game server, the listener toasts the user. */
	private String login() throws Exception {
		click(R.id.test_betbn_login);
		final EfunKakaoLoginActivity screen = Robolectric.buildActivity(EfunKakaoLoginActivity.class, started(EfunKakaoLoginActivity.class)).setup().get();
		waitFor(() -> screen.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void termsButtonOpensTermsAndAgreeingStoresTheFlag() throws Exception {
		click(R.id.test_betbn_policy);
		EfunPotocolActivity terms = Robolectric.buildActivity(EfunPotocolActivity.class, started(EfunPotocolActivity.class)).setup().get();
		EfunProtocolNoticeView view = (EfunProtocolNoticeView) content(terms);
		view.getMap().get("charge_ok").performClick();
		view.getMap().get("charge_cancle").performClick();
		assertEquals("AgreeAll", ShadowToast.getTextOfLatestToast());
		assertTrue(terms.getSharedPreferences("Efun.db", Context.MODE_PRIVATE).getBoolean("EfunAllowProtocol", false));
		assertTrue(terms.isFinishing());
	}

	@Test
	public void loginButtonGivesListenerTheServersUser() throws Exception {
		String toast = login();
		assertEquals("kakao", server.last("kakaoPlat_loginOrRegister.shtml").get("thirdPlate"));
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
		assertNull(EfunKakaoManager.getKakaoUserKey(test));
	}

	@Test
	public void inviteButtonOpensInviteScreenWhenEventIsOpen() throws Exception {
		login();
		click(R.id.test_betbn_invite);
		Intent intent = started(EfunInviteActivity.class);
		assertEquals(EfunKakaoManager.getKakaoUserKey(test), intent.getStringExtra("invitefbid"));
		assertEquals(EfunKakaoManager.getKakaoUserKey(test), server.last("invite_checkActivityisOpen.shtml").get("roleid"));
		assertTrue(server.last("invite_checkActivityisOpen.shtml").secure);
		assertEquals("ytkkkakaoinvite", intent.getStringExtra("activityCode"));
		final EfunInviteActivity invite = Robolectric.buildActivity(EfunInviteActivity.class, intent).setup().get();
		waitFor(() -> findList(content(invite)) != null);
		assertEquals(intent.getStringExtra("invitefbid"), server.last("invite_findAllGiftsAndfriends.shtml").get("invitefbid"));
	}

	@Test
	public void inviteButtonOpensWebPageWhenEventRunsOnTheWeb() throws Exception {
		OsRoutes.inviteOnWebPage = true;
		login();
		click(R.id.test_betbn_invite);
		Intent intent = started(EfunWebActivity.class);
		assertTrue(intent.getStringExtra("url").startsWith("http://fb.vendor.example/invite_page.shtml?gameCode=ytkk"));
	}

	@Test
	public void rankingButtonListsFriendsFromTheServer() throws Exception {
		login();
		test.getSharedPreferences("kakao_standin", Context.MODE_PRIVATE).edit().putString("friends",
				"[{\"id\":7001,\"nickname\":\"철수\",\"appRegistered\":true},{\"id\":7002,\"nickname\":\"영희\",\"appRegistered\":true},"
						+ "{\"id\":7003,\"nickname\":\"민수\",\"appRegistered\":false}]").commit();
		EfunRankingView.rankingInfo = null;
		click(R.id.test_betbn_Ranking);
		EfunRankingActivity ranking = Robolectric.buildActivity(EfunRankingActivity.class, started(EfunRankingActivity.class)).setup().get();
		final ListView list = findList(content(ranking));
		waitFor(() -> list.getAdapter().getCount() == 3 && !text(content(ranking), "svText").isEmpty());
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

	private static String text(View owner, String name) throws Exception {
		return ((TextView) field(owner, name)).getText().toString();
	}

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
		assertEquals("009", intent.getStringExtra("serverCode"));
		EfunKkSetting setting = Robolectric.buildActivity(EfunKkSetting.class, intent).setup().get();
		assertTrue(content(setting) instanceof EfunKkSettingView);
		assertNotNull(EfunKkSetting.efunKkSettingListener);
	}

	@Test
	public void paymentButtonPostsOrderAndKakaoShopEndsUnpaid() throws Exception {
		login();
		final List<String> reports = new ArrayList<String>();
		click(R.id.test_betbn_payment);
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
		waitFor(() -> shop.efunOrderId != null);
		GameServer.Request order = server.last("kakaoShop_credit.shtml");
		assertEquals("kr.ytkk.1200krw", order.get("productId"));
		assertEquals(String.valueOf(EfunKakaoManager.getUserLoginParameters(test).getUserId()), order.get("uid"));
		assertEquals("009", order.get("serverCode"));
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
		assertEquals("Please login first", ShadowToast.getTextOfLatestToast());
		assertEquals("[error]", reports.toString());
		assertTrue(shop.isFinishing());
		assertNull(server.last("kakaoShop_credit.shtml"));
	}

	@Test
	public void googleStoreItemEndsUnpaid() throws Exception {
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
		EfunGameExitDialog exit = new EfunGameExitDialog(test, type -> fail("play reports nothing"));
		exit.show();
		((EfunGameExitView) ((ViewGroup) exit.findViewById(android.R.id.content)).getChildAt(0)).getPlay().performClick();
		assertFalse(exit.isShowing());
		Intent page = started(null);
		assertEquals("social", server.last("switch_initByTypeNames.shtml").get("typeNames"));
		String url = page.getDataString();
		assertTrue(url, url.startsWith("http://social.efun.example/index.shtml?gameCode=ytkk&language=ko_KR&uid="));
	}

	@Test
	public void inviteStoreAddsAndFindsARecord() {
		SQLOperateImp store = new SQLOperateImp(test);
		long now = System.currentTimeMillis();
		assertTrue(store.addARec(new IntiverRec(0, "self1", "friend1", now, 0)) > 0);
		assertEquals(Integer.valueOf(7), store.findData("self1", 7).get("friend1"));
		assertEquals("friend1", store.findNotSync().get(0).getFriendKey());
	}

	@Test
	public void imageDownloadsShareOneThreadPool() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Map<String, ImageView> views = new HashMap<String, ImageView>();
		final EfunSoftReference images = new EfunSoftReference(test, null, views);
		for (int i = 0; i < 8; i++) {
			views.put("/face" + i + ".png", new ImageView(test));
			images.loadImage("http://img.upload.example/face" + i + ".png", "/face" + i + ".png");
		}
		waitFor(() -> images.getMap().keySet().containsAll(views.keySet()));
		Set<String> pools = new HashSet<String>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().matches("pool-\\d+-thread-\\d+")) {
				pools.add(thread.getName().split("-")[1]);
			}
		}
		assertTrue(pools.toString(), pools.size() <= 1);
	}
}
