/*
 * Runs the app interactively under Robolectric; main runs this class's single test through
 * JUnitCore and exits with 0 or 1. play starts an AddressServer, builds the activity and waits for
 * the game load. It then reads standard input until end of input and turns each line into a back
 * key, a dialog button click or a call by name on the registered JsBridge. After each line, report
 * idles the main looper and prints only what changed. The fields url, dialog and logs hold what
 * report last saw, so each URL, dialog and log line is printed once.
 */
package com.lanvivan.yueyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.lanvivan.yueyou.view.JsBridge;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import gameserver.AddressServer;

/**
 * The start (not a test): the app in its host, Robolectric, with the address server stand-in. Standard
 * input plays the page and the user: "<bridge method> [JSON]", "back", or a dialog button's label
 * (any text after it goes into the dialog's text field first).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	/**
	 * The three AlertDialog button slots, searched in this order by both button and report.
	 */
	private static final int[] BUTTONS = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL };

	private GameWebActivity activity;

	private String url;

	private AlertDialog dialog;

	/**
	 * Index of the next ShadowLog entry to print; it only grows.
	 */
	private int logs = 0;

	public static void main(String[] args) {
		// Failures are printed as stack traces, and the exit code is 0 only if play succeeded.
		Result result = JUnitCore.runClasses(Play.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		AddressServer server = new AddressServer("wdws_dangle_android", "http://127.0.0.1:8080/index.html?sid=1", "1");
		System.setProperty("game.path", server.path("wdws_dangle_android"));
		activity = Robolectric.buildActivity(GameWebActivity.class).setup().get();
		WebView view = GameWebActivityTest.webView(activity);
		// Any public method of the bridge is reachable by name through reflection below.
		Object page = shadowOf(view).getJavascriptInterface(JsBridge.NAME);
		GameWebActivityTest.loaded(view);
		report(view);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			// Splits off the first word; rest is null when the line has only one word.
			String[] words = line.trim().split(" ", 2);
			String rest = words.length > 1 ? words[1].trim() : null;
			// Looked up before the branches, so a label of a showing dialog wins over a bridge
			// method of the same name, though "back" is checked first.
			Button button = button(words[0]);
			try {
				// A blank line skips the report as well, because continue jumps past it.
				if (line.trim().isEmpty()) {
					continue;
				} else if ("back".equals(words[0])) {
					activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				} else if (button != null) {
					// Text after a label is typed into the dialog's view first. That view must be
					// an EditText, as in the address dialog; otherwise the cast throws, the error
					// is printed and the button is not clicked.
					if (rest != null) {
						((EditText) shadowOf(dialog).getView()).setText(rest);
					}
					button.performClick();
				} else if (rest == null) {
					// One word calls the bridge's no-argument method of that name; with text, the
					// method taking one String gets the text as its JSON.
					page.getClass().getMethod(words[0]).invoke(page);
				} else {
					page.getClass().getMethod(words[0], String.class).invoke(page, rest);
				}
			} catch (InvocationTargetException e) {
				// Unwraps an exception thrown inside the bridge method so its real cause prints;
				// an unknown method name ends in the general catch below as NoSuchMethodException.
				System.out.println("error: " + e.getCause());
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			report(view);
		}
		server.stop();
	}

	private Button button(String label) {
		// Labels are matched only against the dialog that report last recorded, and only while it
		// is showing.
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		for (int which : BUTTONS) {
			Button button = dialog.getButton(which);
			if (button != null && label.equals(button.getText().toString())) {
				return button;
			}
		}
		return null;
	}

	/** Prints what changed: the URL loaded last, a new dialog, the app's and the SDK's log lines. */
	private void report(WebView view) {
		// Idles first, so posted UI work and the logs it writes are done before anything is
		// printed.
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> items = ShadowLog.getLogs();
		for (; logs < items.size(); logs++) {
			ShadowLog.LogItem item = items.get(logs);
			// Only the app's and RhPlatform's tags are printed, but the index moves past every
			// entry, so none is looked at twice.
			if ("GAMEWEBACTIVITY".equals(item.tag) || "RhPlatform".equals(item.tag)) {
				System.out.println("log " + item.tag + ": " + item.msg);
			}
		}
		String last = shadowOf(view).getLastLoadedUrl();
		// A URL is printed only when it differs from the last one seen.
		if (last != null && !last.equals(url)) {
			System.out.println("url: " + last);
		}
		url = last;
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog is printed once, when it first becomes the newest showing one; buttons with
		// empty labels are left out.
		if (latest != null && latest != dialog && latest.isShowing()) {
			StringBuilder buttons = new StringBuilder();
			for (int which : BUTTONS) {
				Button button = latest.getButton(which);
				if (button != null && button.getText().length() > 0) {
					buttons.append(" [").append(button.getText()).append(']');
				}
			}
			System.out.println("dialog: " + shadowOf(latest).getTitle() + " | " + shadowOf(latest).getMessage() + " |" + buttons);
		}
		// Recorded even when it is not showing, so button() then finds no dialog to click.
		dialog = latest;
	}
}
