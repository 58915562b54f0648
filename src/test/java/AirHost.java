/*
 * Replays a file of extension calls against a Robolectric activity. A GameServer is started as the
 * HTTP proxy, and the extension context is created and bound to that activity. Each line then
 * becomes an FREFunction call. After each call, settle pumps the main looper until nothing
 * changes. The run then prints the polled status events, the started activities, any new toast and
 * the visible texts of a newly shown dialog, so the output reads as a transcript.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import air.cn.kx.ytkk.efun.google.AIRAppEntry;
import cn.lanterel.kakao.Extension;
import server.GameServer;

/**
 * The ANE's start: does AIR's part under Robolectric, with the game-server stand-in as the HTTP proxy.
 * mvn -q test -Dtest=AirHost -Dcalls=examples/calls.txt
 * The calls file has one call a line: key, or key|arg1|arg2... (the args become one FREArray of strings).
 * Without -Dcalls it does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost {

	@Test
	public void run() throws Exception {
		String calls = System.getProperty("calls");
		// An unset or empty property ends the test at once, so an ordinary test run passes through
		// it.
		if (calls == null || calls.isEmpty()) {
			return;
		}
		// The finally block stops the server even when setup or a call throws.
		GameServer server = GameServer.start(0).useAsProxy();
		try {
			Activity activity = Robolectric.buildActivity(AIRAppEntry.class).setup().get();
			// An installed app is signed; Robolectric's package has no certificate, which init hashes.
			shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
					new Signature[] {new Signature("30820122300d06092a864886f70d0101")};
			Extension extension = new Extension();
			extension.initialize();
			FREContext context = extension.createContext("");
			context.setActivity(activity);
			Map<String, FREFunction> functions = context.getFunctions();
			for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				// The limit of -1 keeps empty trailing fields: "pay|a|" gives ["pay", "a", ""], so
				// the function receives a two-string array.
				String[] parts = line.trim().split("\\|", -1);
				// A line holding only the key, such as "login", calls the function with no
				// arguments at all rather than an empty FREArray.
				FREObject[] args = new FREObject[0];
				if (parts.length > 1) {
					FREArray array = FREArray.newArray(parts.length - 1);
					for (int i = 1; i < parts.length; i++) {
						array.setObjectAt(i - 1, FREObject.newObject(parts[i]));
					}
					args = new FREObject[] {array};
				}
				System.out.println("> " + line.trim());
				FREFunction function = functions.get(parts[0]);
				if (function == null) {
					System.out.println("  no function " + parts[0]);
					continue;
				}
				// The toast and dialog from before the call are kept, so only those the call
				// produced get printed.
				CharSequence toast = ShadowToast.getTextOfLatestToast();
				Dialog dialog = ShadowDialog.getLatestDialog();
				try {
					function.call(context, args);
				} catch (RuntimeException e) {
					System.out.println("  threw " + e);
				}
				List<Intent> started = new ArrayList<>();
				settle(context, activity, started);
				// Polling removes the events, so each one is printed once, in the order it is
				// polled.
				for (FREContext.StatusEvent event; (event = context.pollStatusEvent()) != null;) {
					System.out.println("  event " + event.code + " " + event.level);
				}
				for (Intent intent : started) {
					System.out.println("  started " + intent.getComponent().getClassName() + " " + extras(intent.getExtras()));
				}
				if (ShadowToast.getTextOfLatestToast() != toast) {
					System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
				}
				// Printed only when a different dialog became the latest one and is still showing;
				// a dialog closed during settle is left out.
				if (ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()) {
					System.out.println("  dialog " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
				}
			}
		} finally {
			server.stop();
		}
	}

	/** Runs the main looper until nothing new has come for a second (background work included), at most 10 s. */
	private static void settle(FREContext context, Activity activity, List<Intent> started) throws InterruptedException {
		String seen = "";
		long quietSince = System.currentTimeMillis();
		// Each pass sleeps 50 ms, and the 10 s cap ends the loop even if the state keeps changing.
		for (long end = quietSince + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			// Started intents are drained into the list here, so they count toward the fingerprint
			// and are printed after settle.
			for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
				started.add(intent);
			}
			// The fingerprint joins the event count, started count, toast count and latest dialog,
			// for example "1/0/0/null". Any change resets the one-second quiet window.
			String now = context.statusEvents().size() + "/" + started.size() + "/" + ShadowToast.shownToastCount()
					+ "/" + ShadowDialog.getLatestDialog();
			if (!now.equals(seen)) {
				seen = now;
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 1000) {
				return;
			}
		}
	}

	private static String extras(Bundle extras) {
		StringBuilder out = new StringBuilder("{");
		// Keys are sorted through a TreeSet so the output is stable, for example {a=1, b=2}; a
		// null bundle gives "{}".
		for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
			out.append(out.length() > 1 ? ", " : "").append(key).append('=').append(extras.get(key));
		}
		return out.append('}').toString();
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// A hidden or empty TextView adds nothing, and a shown one adds "[text]".
			return view.isShown() && text.length() > 0 ? "[" + text + "]" : "";
		}
		StringBuilder out = new StringBuilder();
		// A view that is neither a TextView nor a ViewGroup gives "", which ends the recursion.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}
}
