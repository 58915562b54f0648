/*
 * Robolectric tests of the Kakao login, terms-agreement, settings, share and bitmap-helper flows,
 * each run against a GameServer started in setUp and stopped in tearDown. Logins go through
 * EfunKakaoProxy or EfunKakaoManager and land in the per-test logins list, and their results are
 * checked against what was stored in Efun.db. The settings tests go through the AIR extension's
 * KakaoSetting function: confirmInSettings creates the ane context and settingEvents reads it, so
 * confirmInSettings must run first. The confirm and retry dialogs are read by reflection from
 * private static fields of EfunDialog.
 */
package com.talnora.kakao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Background.waitFor;
import static testing.Fields.field;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.talnora.core.db.EfunDatabase;
import com.talnora.kakao.activity.EfunKakaoLoginActivity;
import com.talnora.kakao.entrance.EfunKakaoManager;
import com.talnora.kakao.protocol.EfunProtocolActivity;
import com.talnora.kakao.protocol.EfunProtocolNoticeView;
import com.talnora.kakao.protocol.ProtocolCompleteListener;
import com.talnora.kakao.setting.EfunKakaoHelper;
import com.talnora.kakao.setting.EfunKakaoSettingActivity;
import com.talnora.kakao.widget.EfunDialog;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;
import com.kakaogame.KGLocalPlayer;
import com.kakaogame.KGSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.lanterel.kakao.Extension;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class KakaoTest {

	private GameServer server;
	private Activity game;
	private final List<LoginParameters> logins = new ArrayList<LoginParameters>();
	private FREContext ane;

	@Before
	public void setUp() throws Exception {
		// Tests read recorded requests back with server.last(path), which gives null for a path
		// never requested, and set server.failing to make the server fail.
		server = GameServer.start(0).useAsProxy();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// the confirm dialogs are built once per process; each test gets them for its own screen
		setStatic(EfunDialog.class, "efunDialog", null);
	}

	@After
	public void tearDown() {
		// Runs after every test, including one that fails an assertion, so no server outlives its
		// test.
		server.stop();
	}

	/**
	 * getDeclaredField sees only fields declared on owner itself, so name must not belong to a
	 * superclass; the null target works only because the field is static.
	 */
	private static Object staticField(Class<?> owner, String name) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	/**
	 * Used in setUp to clear EfunDialog's cached dialog so each test builds it for its own screen.
	 */
	private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Passes logins::add as the listener and hands waitFor the condition that a result has
	 * arrived. JUnit creates a new instance for each test, so index 0 is this test's login.
	 */
	private LoginParameters login() throws Exception {
		EfunKakaoProxy.login(game, logins::add);
		waitFor(() -> !logins.isEmpty());
		return logins.get(0);
	}

	/**
	 * Opens the settings screen as the ANE's KakaoSetting does, with its withdrawal gate, and clicks one of its buttons,
	 * then OK in the confirm dialog.
	 */
	private EfunKakaoSettingActivity confirmInSettings(String button, String canTuotui) throws Exception {
		// A new extension context for each call, bound to the game activity so that
		// getNextStartedActivity on game finds the screen KakaoSetting starts.
		ane = new Extension().createContext("");
		ane.setActivity(game);
		// The fourth value is the withdrawal gate. With "1", delete-account reaches the server.
		// With "0", it stops and the fifth value is shown as a toast, as the delete-account tests
		// check.
		String[] values = {"http://exchange.example/", "1001", "kr", canTuotui, "탈퇴할 수 없습니다."};
		FREArray args = FREArray.newArray(values.length);
		for (int i = 0; i < values.length; i++) {
			args.setObjectAt(i, FREObject.newObject(values[i]));
		}
		// KakaoSetting receives a single argument: an FREArray holding the five strings in order.
		ane.getFunctions().get("KakaoSetting").call(ane, new FREObject[] {args});
		Intent started = shadowOf(game).getNextStartedActivity();
		// Replays the captured intent into a real activity so its content view exists for the
		// clicks below.
		EfunKakaoSettingActivity settings = Robolectric.buildActivity(EfunKakaoSettingActivity.class, started).setup().get();
		ViewGroup content = settings.findViewById(android.R.id.content);
		((View) field(content.getChildAt(0), button)).performClick();
		EfunDialog dialog = (EfunDialog) staticField(EfunDialog.class, "efunDialog");
		assertTrue(dialog.isShowing());
		((View) field(staticField(EfunDialog.class, "dailogView"), "okImage")).performClick();
		return settings;
	}

	/** The tags of the events the ANE's settings callback has sent to ActionScript. */
	private List<String> settingEvents() {
		List<String> tags = new ArrayList<String>();
		// ane is null until confirmInSettings has run, and this call would then throw.
		for (FREContext.StatusEvent event : ane.statusEvents()) {
			// The regex keeps only the value of the tag key, so a level such as
			// {"tag":"loginOutSuccess",...} yields loginOutSuccess. A level with no tag key is
			// returned whole because replaceAll then matches nothing.
			tags.add(event.level.replaceAll(".*\"tag\":\"([^\"]*)\".*", "$1"));
		}
		return tags;
	}

	@Test
	public void loginReachesListenerWithServersUser() throws Exception {
		LoginParameters result = login();
		assertEquals("1000", result.getCode());
		GameServer.Request request = server.last("kakaoPlat_loginOrRegister.shtml");
		assertEquals("teltarix", request.get("thirdPlate"));
		// The login request must carry the SDK's current player id and access token, and the
		// returned user id and sign must equal what was saved to Efun.db.
		assertEquals(KGLocalPlayer.getCurrentPlayer().getPlayerId(), request.get("thirdPlateId"));
		assertEquals(KGSession.getAccessToken(), request.get("thirdAccessToken"));
		assertEquals(result.getUserId().longValue(), EfunDatabase.getSimpleLong(game, "Efun.db", "efunUserId"));
		assertEquals(result.getSign(), EfunDatabase.getSimpleString(game, "Efun.db", "efunSign"));
	}

	@Test
	public void loginAnswers1101WhenServerFails() throws Exception {
		server.failing = true;
		assertEquals("1101", login().getCode());
		// A failed server leaves no user id stored, and the missing key reads back as 0.
		assertEquals(0L, EfunDatabase.getSimpleLong(game, "Efun.db", "efunUserId"));
	}

	@Test
	public void protocolAgreedBeforeAnswersAtOnce() {
		// With the agreement flag already stored, openProtocol answers agreeAll before returning
		// and starts no activity.
		EfunDatabase.saveSimpleInfo(game, "Efun.db", "EfunAllowProtocol", true);
		final List<String> answers = new ArrayList<String>();
		EfunKakaoProxy.openProtocol(game, protocolListener(answers));
		assertEquals("[agreeAll]", answers.toString());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void protocolScreenStoresAgreementWhenBothBoxesChecked() {
		final List<String> answers = new ArrayList<String>();
		EfunKakaoProxy.openProtocol(game, protocolListener(answers));
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(EfunProtocolActivity.class.getName(), started.getComponent().getClassName());
		EfunProtocolActivity screen = Robolectric.buildActivity(EfunProtocolActivity.class, started).setup().get();
		ViewGroup content = screen.findViewById(android.R.id.content);
		EfunProtocolNoticeView view = (EfunProtocolNoticeView) content.getChildAt(0);
		// Clicking charge_ok alone gives no answer. agreeAll arrives only after charge_cancle is
		// clicked too, and then the flag is stored and the screen finishes.
		view.getMap().get("charge_ok").performClick();
		assertTrue(answers.isEmpty());
		view.getMap().get("charge_cancle").performClick();
		assertEquals("[agreeAll]", answers.toString());
		assertTrue(EfunDatabase.getSimpleBoolean(screen, "Efun.db", "EfunAllowProtocol", false));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void protocolPaneFailingWhileTheOtherLoadsRaisesRetryDialog() throws Exception {
		EfunKakaoProxy.openProtocol(game, protocolListener(new ArrayList<String>()));
		EfunProtocolActivity screen = Robolectric.buildActivity(EfunProtocolActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		View view = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		WebView left = (WebView) field(view, "webViewLeft");
		WebView right = (WebView) field(view, "webViewRight");
		// An error on the left pane, followed by the right pane reaching progress 100, is what
		// raises the retry dialog here.
		shadowOf(left).getWebViewClient().onReceivedError(left, -2, "offline", "http://terms.example/");
		shadowOf(right).getWebChromeClient().onProgressChanged(right, 100);
		EfunDialog retry = (EfunDialog) staticField(EfunDialog.class, "efunDialog");
		assertTrue(retry != null && retry.isShowing());
		// retried: now the right pane fails while the left one loads again
		((View) field(staticField(EfunDialog.class, "dailogView"), "okImage")).performClick();
		assertFalse(retry.isShowing());
		shadowOf(right).getWebViewClient().onReceivedError(right, -2, "offline", "http://terms.example/");
		shadowOf(left).getWebChromeClient().onProgressChanged(left, 100);
		assertTrue(retry.isShowing());
	}

	/**
	 * Records each answer by name so a whole sequence can be compared as a string such as
	 * [agreeAll].
	 */
	private static ProtocolCompleteListener protocolListener(final List<String> answers) {
		return new ProtocolCompleteListener() {
			public void agreeAll() {
				answers.add("agreeAll");
			}

			public void cancel() {
				answers.add("cancel");
			}
		};
	}

	@Test
	public void settingsLogoutConfirmedReportsLoginOutSuccess() throws Exception {
		login();
		// Stored before logout so the test can check that confirming logout clears the agreement
		// flag.
		EfunDatabase.saveSimpleInfo(game, "Efun.db", "EfunAllowProtocol", true);
		confirmInSettings("kakaoBt", "1");
		// Idles the main looper before reading events. The expected order is onSettingViewClose
		// and then loginOutSuccess.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[onSettingViewClose, loginOutSuccess]", settingEvents().toString());
		assertFalse(KGSession.isLoggedIn());
		assertFalse(EfunDatabase.getSimpleBoolean(game, "Efun.db", "EfunAllowProtocol", true));
	}

	@Test
	public void settingsDeleteAccountAllowedReachesServerThenLogsOut() throws Exception {
		LoginParameters user = login();
		confirmInSettings("kakaoJb", "1");
		// Waits for loginOutSuccess rather than idling the looper. preDisconnect must still be the
		// first event sent.
		waitFor(() -> settingEvents().contains("loginOutSuccess"));
		assertEquals("preDisconnect", settingEvents().get(0));
		GameServer.Request request = server.last("kakaoPlat_deleteAccount.shtml");
		// The delete request must identify the user by the id and sign returned at login.
		assertEquals(String.valueOf(user.getUserId()), request.get("efunUserId"));
		assertEquals(user.getSign(), request.get("sign"));
		assertEquals("teltarix", request.get("thirdPlate"));
		assertFalse(KGSession.isLoggedIn());
	}

	@Test
	public void settingsDeleteAccountRefusedByTheGameDeletesNothing() throws Exception {
		login();
		EfunKakaoSettingActivity settings = confirmInSettings("kakaoJb", "0");
		shadowOf(Looper.getMainLooper()).idle();
		// With gate "0", only preDisconnect is sent. The fifth KakaoSetting value is toasted, no
		// delete request is recorded, and the screen and session stay open.
		assertEquals("[preDisconnect]", settingEvents().toString());
		assertEquals("탈퇴할 수 없습니다.", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("kakaoPlat_deleteAccount.shtml"));
		assertFalse(settings.isFinishing());
		assertTrue(KGSession.isLoggedIn());
	}

	@Test
	public void settingsDeleteAccountErrorShowsServersMessage() throws Exception {
		login();
		// Overwrites the stored sign after login, so the delete request carries a sign the server
		// answers with an error. The server's message is what the toast must show, while the
		// session stays logged in.
		EfunDatabase.saveSimpleInfo(game, "Efun.db", "efunSign", "forged");
		confirmInSettings("kakaoJb", "1");
		waitFor(() -> "인증 정보가 올바르지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[preDisconnect]", settingEvents().toString());
		assertTrue(KGSession.isLoggedIn());
	}

	@Test
	public void v1LoginActivityReachesCallBackServerListener() throws Exception {
		EfunKakaoManager manager = EfunKakaoManager.init(game);
		manager.onCreate(game);
		// This path reports through CallBackServer's singleton listener rather than a callback
		// argument, and logs in through a started EfunKakaoLoginActivity.
		CallBackServer.getInstance().setOnEfunLoginListener(logins::add);
		manager.loginOfActivity(game);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(EfunKakaoLoginActivity.class.getName(), started.getComponent().getClassName());
		EfunKakaoLoginActivity login = Robolectric.buildActivity(EfunKakaoLoginActivity.class, started).setup().get();
		waitFor(() -> !logins.isEmpty() && login.isFinishing());
		LoginParameters result = logins.get(0);
		assertEquals("1000", result.getCode());
		GameServer.Request request = server.last("kakaoPlat_loginOrRegister.shtml");
		// This path sends a different thirdPlate value than EfunKakaoProxy.login does.
		assertEquals("kakao", request.get("thirdPlate"));
		assertEquals(KGLocalPlayer.getCurrentPlayer().getPlayerId(), request.get("thirdPlateId"));
		assertEquals(result.getUserId(), EfunKakaoManager.getUserLoginParameters(game).getUserId());
		// Pairs with the onCreate call at the start of the test.
		manager.onDestroy(game);
	}

	@Test
	public void shareWithKakaoTalkOpensItAndReportsSuccess() {
		PackageInfo talk = new PackageInfo();
		talk.packageName = "com.kakao.talk";
		// Installing a package named com.kakao.talk makes share open it. The callback reports
		// success before share returns, and the started intent targets that package with the title
		// in EXTRA_TEXT.
		shadowOf(game.getPackageManager()).installPackage(talk);
		final List<String> results = new ArrayList<String>();
		EfunKakaoProxy.share(game, "1234", "제목", "설명", new KakaoCallback.KakaoShareCallback() {
			public void onSuccess() {
				results.add("success");
			}

			public void onFailed(String message) {
				results.add(message);
			}
		});
		assertEquals("[success]", results.toString());
		Intent shared = shadowOf(game).getNextStartedActivity();
		assertEquals("com.kakao.talk", shared.getPackage());
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("제목"));
	}

	@Test
	public void kakaoHelperReadsPackedPngByName() {
		// The decoded bitmap is 102 by 68 although 100 and 60 are passed, so the asserted size is
		// not simply the requested one.
		Bitmap bitmap = EfunKakaoHelper.getBitmapById(game, "efun_kr_kakao_dialog_bg", 100, 60).get();
		assertNotNull(bitmap);
		assertEquals(102, bitmap.getWidth());
		assertEquals(68, bitmap.getHeight());
	}
}
