/*
 * Robolectric tests that build the account forms, the terms panel, the alert dialog, the
 * identity-provider list and a guest-login fragment, then click through them and check the
 * callbacks reported. Anonymous subclasses record each callback name in the calls list, so
 * assertions compare whole call sequences in order. Views are reached through child-index paths
 * with child, which ties the tests to each layout's exact nesting. imageName returns the drawable
 * resource an ImageView was built from, and field returns the EditText inside a CocEditText.
 */
package com.talnora.krui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.esdk.third.kakaogame.R;
import com.talnora.core.db.EfunDatabase;
import com.talnora.krui.base.BaseLoginFragment;
import com.talnora.krui.kq.fragView.CocFirstLoginView;
import com.talnora.krui.kq.fragView.CocLoginView;
import com.talnora.krui.kq.fragView.CocProxyView;
import com.talnora.krui.kq.fragView.CocRegisterView;
import com.talnora.krui.kq.view.CocEditText;
import com.talnora.krui.kr.view.EfunAlertDialog;
import com.kakaogame.auth.view.LoginIDPListFragment;
import com.kakaogame.auth.view.LoginUIManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountViewsTest {
	private Activity activity;
	/**
	 * A new test instance is created for each test, so every test starts with an empty list.
	 */
	private final List<String> calls = new ArrayList<>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void formsBuildWithTheirImagesAndFields() {
		CocLoginView login = new CocLoginView() {
			public void accountDeleteClick() { calls.add("delete"); }
			public void loginClick() { calls.add("login"); }
			public void forgetClick() { calls.add("forget"); }
			public void registerClick() { calls.add("register"); }
			public void changePwdClick() { calls.add("changePwd"); }
			public void backClick() { calls.add("back"); }
		};
		LinearLayout form = login.initView(activity, 600, 500);
		// The form is set as the activity content so its views are attached when they are clicked.
		activity.setContentView(form);
		// The first view of the first row must show the coc_ui_l_compant drawable.
		assertEquals("coc_ui_l_compant", imageName(child(form, 0, 0)));
		assertEquals(activity.getString(R.string.efun_username_hint), field(login.userName).getHint());
		// The password field must have the password variation bit set in its input type.
		assertTrue((field(login.password).getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
		// Clicking row 3 reports login. The third item of row 4 opens a popup, and its resetpwd
		// entry reports forget and dismisses the popup, which gives [login, forget].
		child(form, 3).performClick();
		ViewGroup items = (ViewGroup) child(form, 4, 0);
		items.getChildAt(2).performClick();
		PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.resetpwd).performClick();
		assertFalse(pop.isShowing());
		assertEquals(Arrays.asList("login", "forget"), calls);

		CocRegisterView register = new CocRegisterView() {
			public void registerClick() { calls.add("register"); }
			public void backClick() { calls.add("back"); }
		};
		LinearLayout registerForm = register.initView(activity, 600, 500);
		// The register form has exactly six direct children. child(registerForm, 0, 1) is its back
		// control, recorded as the third call.
		assertEquals(6, registerForm.getChildCount());
		assertEquals(activity.getString(R.string.efun_email_hint), field(register.getEmail()).getHint());
		child(registerForm, 0, 1).performClick();
		assertEquals("back", calls.get(2));

		CocFirstLoginView first = new CocFirstLoginView() {
			public void cocClick() { }
			public void fbClick() { calls.add("fb"); }
			public void ggClick() { }
			public void guestClick() { }
		};
		// With no stored LOGIN_ICON_ORDER, four buttons appear. The second is tagged facebook, has
		// a layout height of 102 for the 596 passed in, and reports fb when clicked.
		ViewGroup buttons = (ViewGroup) child(first.init(activity, 596), 0, 1);
		assertEquals(4, buttons.getChildCount());
		assertEquals("facebook", buttons.getChildAt(1).getTag());
		assertEquals(102, buttons.getChildAt(1).getLayoutParams().height);
		buttons.getChildAt(1).performClick();
		assertEquals("fb", calls.get(3));
		// The stored order changes the next init: entries fb with order 1 and mac with order 2
		// produce two buttons, with mac second, after fb.
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", "LOGIN_ICON_ORDER",
				"{\"logintype\":[{\"logintype\":\"mac\",\"order\":2},{\"logintype\":\"fb\",\"order\":1}]}");
		buttons = (ViewGroup) child(first.init(activity, 596), 0, 1);
		assertEquals(2, buttons.getChildCount());
		assertEquals("mac", buttons.getChildAt(1).getTag());
	}

	@Test
	public void proxyAgreeNeedsBothRequiredChecks() {
		CocProxyView proxy = new CocProxyView() {
			public void cancelLogin() { calls.add("cancel"); }
			public void allowSelect() { calls.add("allow"); }
			public void seeTheProxy(int cate) { calls.add("see" + cate); }
		};
		// The panel's rows are reached by index. The row 2, index 3 view reports see1, and the row
		// 4, index 1 view is the agree button.
		ViewGroup panel = (ViewGroup) child(proxy.initView(activity, 600, 500), 0);
		View agree = child(panel, 4, 1);
		child(panel, 2, 3).performClick();
		child(panel, 1, 0).performClick();
		child(panel, 3, 0).performClick();
		// After clicks on the first views of rows 1 and 3, agree reports nothing. It reports allow
		// only after row 2's first view is clicked too, and that view then shows
		// coc_ui_cb_checked.
		agree.performClick();
		child(panel, 2, 0).performClick();
		agree.performClick();
		assertEquals(Arrays.asList("see1", "allow"), calls);
		assertEquals("coc_ui_cb_checked", imageName(child(panel, 2, 0)));
	}

	@Test
	public void alertDialogShowsWithItsButtons() {
		EfunAlertDialog dialog = new EfunAlertDialog(activity, 1);
		dialog.setMessage("msg");
		dialog.setOnClickListenerByOther((d, which) -> calls.add("other" + which));
		// No show call is made in this test, yet the dialog is already showing when read back.
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		ViewGroup layout = (ViewGroup) shown.getWindow().findViewById(android.R.id.content);
		ViewGroup root = (ViewGroup) layout.getChildAt(0);
		assertEquals("msg", ((TextView) root.getChildAt(1)).getText().toString());
		((ViewGroup) root.getChildAt(2)).getChildAt(1).performClick();
		assertFalse(shown.isShowing());
		assertEquals(Arrays.asList("other1"), calls);
	}

	@Test
	public void idpListShowsTheProvidersAndReportsTheChoice() {
		LoginIDPListFragment.LoginIDPListListener listener = new LoginIDPListFragment.LoginIDPListListener() {
			public void onSelectIdp(String idpCode) { calls.add(idpCode); }
			public void onUserCanceled() { calls.add("cancel"); }
		};
		// Three provider codes with the LOGIN request type. The dialog must show the login title,
		// and each row's name must come from its code or, for Guest, from a string resource.
		LoginIDPListFragment fragment = LoginIDPListFragment.newInstance(Arrays.asList("Kakao", "Google", "Guest"),
				LoginUIManager.RequestType.LOGIN);
		fragment.setCallbackListener(listener);
		fragment.show(activity.getFragmentManager(), "idp");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = fragment.getDialog();
		assertTrue(dialog.isShowing());
		assertEquals("로그인", ((TextView) dialog.findViewById(R.id.kakao_game_login_title)).getText().toString());
		ViewGroup list = (ViewGroup) dialog.findViewById(R.id.kakao_game_login_idp_list);
		// Three providers give six list children. The provider rows are read at the even indices
		// 0, 2 and 4.
		assertEquals(6, list.getChildCount());
		assertEquals("Google 로그인", name(list.getChildAt(2)));
		assertEquals(activity.getString(R.string.kakao_game_sdk_login_idp_guest), name(list.getChildAt(4)));
		int[] at = new int[2];
		for (int i = 0; i < 6; i += 2) {
			View row = list.getChildAt(i);
			row.getLocationInWindow(at);
			// Each row must have a laid-out height and end within the dialog's decor view, so no
			// row is cut off at the bottom.
			assertTrue(row.getHeight() > 0 && at[1] + row.getHeight() <= dialog.getWindow().getDecorView().getHeight());
		}
		// Clicking the Google row reports the code Google and closes the dialog.
		list.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		// With CONNECT, the Kakao row's label changes, and the close button reports cancel, giving
		// [Google, cancel].
		fragment = LoginIDPListFragment.newInstance(Arrays.asList("Kakao"), LoginUIManager.RequestType.CONNECT);
		fragment.setCallbackListener(listener);
		fragment.show(activity.getFragmentManager(), "idp2");
		shadowOf(Looper.getMainLooper()).idle();
		list = (ViewGroup) fragment.getDialog().findViewById(R.id.kakao_game_login_idp_list);
		assertEquals("카카오 계정 연결", name(list.getChildAt(0)));
		fragment.getDialog().findViewById(R.id.kakao_game_login_close).performClick();
		assertEquals(Arrays.asList("Google", "cancel"), calls);
	}

	@Test
	public void idpListBackKeyReportsOneCancel() {
		LoginIDPListFragment fragment = LoginIDPListFragment.newInstance(Arrays.asList("Kakao"), LoginUIManager.RequestType.LOGIN);
		fragment.setCallbackListener(new LoginIDPListFragment.LoginIDPListListener() {
			public void onSelectIdp(String idpCode) { calls.add(idpCode); }
			public void onUserCanceled() { calls.add("cancel"); }
		});
		fragment.show(activity.getFragmentManager(), "idp");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = fragment.getDialog();
		// A full down and up back-key pair must dismiss the dialog and report exactly one cancel,
		// not one for each event.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("cancel"), calls);
	}

	@Test
	public void guestLoginNeedsTheDeviceId() {
		GuestLogin fragment = new GuestLogin();
		activity.getFragmentManager().beginTransaction().add(fragment, "login").commitNow();
		// With ANDROID_ID null, loginWithMac shows the efun_mac_unavailable toast and does not
		// reach macLoginCallback. Once an id is set, it does reach it.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		fragment.loginWithMac();
		assertEquals(activity.getString(R.string.efun_mac_unavailable), ShadowToast.getTextOfLatestToast());
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		fragment.loginWithMac();
		fragment.loginWithEfun();
		assertEquals(Arrays.asList("mac", "efun"), fragment.calls);
	}

	/**
	 * Sets BaseLoginFragment's impl so each login callback records its name. The public
	 * no-argument constructor lets the fragment manager create it.
	 */
	public static class GuestLogin extends BaseLoginFragment {
		final List<String> calls = new ArrayList<>();

		public GuestLogin() {
			impl = new LoginResultImpl() {
				public void macLoginCallback() { calls.add("mac"); }
				public void efunLoginCallback() { calls.add("efun"); }
				public void facebookLoginCallback(String status, String userID) { }
				public void googleLoginCallback(String token) { }
			};
		}
	}

	private static String name(View item) {
		return ((TextView) item.findViewById(R.id.kakao_game_login_idp_item_name)).getText().toString();
	}

	/**
	 * Returns the first direct EditText child of the CocEditText, or fails the test if there is
	 * none.
	 */
	private static EditText field(CocEditText text) {
		for (int i = 0; i < text.getChildCount(); i++) {
			if (text.getChildAt(i) instanceof EditText) {
				return (EditText) text.getChildAt(i);
			}
		}
		throw new AssertionError("no text field");
	}

	/**
	 * The view must be an ImageView. The shadow's creating resource id is mapped back to its
	 * resource entry name.
	 */
	private String imageName(View view) {
		return activity.getResources().getResourceEntryName(
				shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
	}

	/**
	 * Walks down by child index, so child(form, 4, 0) is the first child of form's fifth child. A
	 * view along the path that is not a ViewGroup throws ClassCastException.
	 */
	private static View child(View view, int... path) {
		for (int i : path) {
			view = ((ViewGroup) view).getChildAt(i);
		}
		return view;
	}
}
