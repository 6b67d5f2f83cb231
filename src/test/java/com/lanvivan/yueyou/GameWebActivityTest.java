/*
 * Robolectric tests that drive GameWebActivity end to end against a loopback AddressServer and
 * RhPlatform, which logs each SDK call under its tag. build starts a fresh server and sets the
 * game.path property before the activity exists, and @After stops that server, so each test starts
 * one through build, launch or page. The helpers read back what the app did: the URL last handed
 * to the shadowed WebView, the JsBridge it registered, RhPlatform's log lines and the newest alert
 * dialog. Tests call the bridge as the game page would, then idle the main looper so the work it
 * posts to the UI thread runs.
 */
package com.lanvivan.yueyou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.dalsabex.platform.RhPlatform;
import com.lanvivan.yueyou.view.JsBridge;
import com.lanvivan.yueyou.view.X5WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import gameserver.AddressServer;

@RunWith(RobolectricTestRunner.class)
public class GameWebActivityTest {
	/**
	 * The app is always pointed at path(VER), so it asks with this version whatever the server
	 * serves; launch("other") therefore gets a 404 answer.
	 */
	static final String VER = "wdws_dangle_android";

	/**
	 * Served as the game address; logout and account switch reload it with &version=7 appended, 7
	 * being the version build gives the server.
	 */
	static final String GAME = "http://127.0.0.1/game/index.html?sid=1";

	AddressServer server;

	ActivityController<GameWebActivity> controller;

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the address server stand-in, serving ver, and points the app at it. */
	ActivityController<GameWebActivity> build(String ver) throws Exception {
		// Port 0 in AddressServer picks a free port, so each test gets its own server.
		server = new AddressServer(ver, GAME, "7");
		System.setProperty("game.path", server.path(VER));
		// Kept in the field so tests can drive lifecycle steps and reach the activity after page()
		// or launch.
		return controller = Robolectric.buildActivity(GameWebActivity.class);
	}

	GameWebActivity launch(String ver) throws Exception {
		return build(ver).setup().get();
	}

	static WebView webView(GameWebActivity activity) {
		// Works only for the system WebView, the first child of the web_view container; the X5
		// test unwraps its child through getView() instead.
		return (WebView) ((ViewGroup) activity.findViewById(R.id.web_view)).getChildAt(0);
	}

	/** Runs the main looper until the WebView has loaded something, or a second has gone. */
	static String loaded(WebView view) throws InterruptedException {
		// Polls up to 100 times at 10 ms, idling the main looper each round, so the address
		// request has time to finish and the load it triggers can run.
		for (int i = 0; i < 100 && shadowOf(view).getLastLoadedUrl() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Null if nothing was loaded within the second, which the unserved-version test expects.
		return shadowOf(view).getLastLoadedUrl();
	}

	/** The game page's view of the app: the object that the WebView registered. */
	JsBridge page() throws Exception {
		WebView view = webView(launch(VER));
		loaded(view);
		// The wait comes first, so the address request is done before a test starts driving the
		// page through this bridge.
		return (JsBridge) shadowOf(view).getJavascriptInterface(JsBridge.NAME);
	}

	static String lastUrl(GameWebActivity activity) {
		// Idles first, so work posted by bridge calls or dialog clicks has run before the URL is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(webView(activity)).getLastLoadedUrl();
	}

	/** What the SDK stand-in logged, one line each. */
	static String sdkLog() {
		StringBuilder log = new StringBuilder();
		// Only RhPlatform's tag is read, so the app's own logs stay out and tests can match the
		// text whole.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RhPlatform")) {
			log.append(item.msg).append('\n');
		}
		return log.toString();
	}

	static AlertDialog dialog(String title) {
		// Fails the test unless the newest dialog is showing with this title; it is returned for
		// button checks.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle());
		return dialog;
	}

	// launch, network, X5, page feedback, lifecycle, address by hand, app name

	@Test
	public void launchLoadsTheGameUrlFromTheAddressServer() throws Exception {
		assertEquals(GAME, loaded(webView(launch(VER))));
	}

	@Test
	public void unservedVersionLoadsNothingAndIsNotAskedAgain() throws Exception {
		// The server answers 404, because the app asks with VER and the server serves "other".
		GameWebActivity activity = launch("other");
		assertNull(loaded(webView(activity)));
		activity.getGameUrl();
		// Waits for any stray request; a second getGameUrl must not reach the server, so the count
		// stays at 1.
		Thread.sleep(100);
		assertEquals(1, server.requests);
	}

	@Test
	public void noNetworkAsksUntilItIsOnInSettingsThenLoadsTheGame() throws Exception {
		build(VER);
		ConnectivityManager manager = controller.get().getSystemService(ConnectivityManager.class);
		// Kept so the network can be restored near the end of the test.
		NetworkInfo online = manager.getActiveNetworkInfo();
		// Cleared before setup, so the first launch finds the device offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		GameWebActivity activity = controller.setup().get();
		assertEquals("wifi is closed!", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = dialog("网络提示信息");
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// screen off and on while the dialog shows: still one dialog
		controller.pause().stop().restart().resume();
		// The pause, stop, restart and resume just above must not raise a second dialog.
		assertSame(dialog, dialog("网络提示信息"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button opens the Wi-Fi settings screen.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// back from settings with the network still off: asked again
		controller.pause().stop().restart().resume();
		// Coming back still offline raises a new dialog instead of reusing the old one.
		assertNotSame(dialog, dialog = dialog("网络提示信息"));
		Thread.sleep(100);
		// No address request is made while offline.
		assertEquals(0, server.requests);
		// back with the network on
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The network is restored after the click, so the resume that follows is the first one
		// online and fetches the address.
		shadowOf(manager).setActiveNetworkInfo(online);
		controller.pause().stop().restart().resume();
		// lastUrl idles the looper on each try, so this waits up to a second for the game load.
		for (int i = 0; i < 100 && !GAME.equals(lastUrl(activity)); i++) {
			Thread.sleep(10);
		}
		assertEquals(GAME, lastUrl(activity));
	}

	@Test
	public void belowApi19TheX5WebViewLoadsTheGame() throws Exception {
		// SDK_INT is static, so faking 18 makes the activity choose the X5 WebView; finally resets
		// it to 35 even if launch throws, so later tests in the same JVM are not affected.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
		GameWebActivity activity;
		try {
			activity = launch(VER);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
		ViewGroup parent = activity.findViewById(R.id.web_view);
		// Waits up to a second for the container's first child to appear.
		for (int i = 0; i < 100 && parent.getChildCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The X5 wrapper is not a platform WebView; getView() reaches the inner view, cast so that
		// its shadow's loads can be read.
		assertEquals(GAME, loaded((WebView) ((X5WebView) parent.getChildAt(0)).getView()));
	}

	@Test
	public void pageProgressAndFinishReachTheBarAndBackground() throws Exception {
		GameWebActivity activity = launch(VER);
		WebView view = webView(activity);
		// Fires the registered clients by hand: progress 60 must show on the bar, and page
		// finished must hide both the background image and the bar.
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 60);
		assertEquals(60, activity.loadProgressBar.getProgress());
		shadowOf(view).getWebViewClient().onPageFinished(view, GAME);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_gamebg).getVisibility());
		assertEquals(View.INVISIBLE, activity.loadProgressBar.getVisibility());
	}

	@Test
	public void screenOffAndOnTellThePage() throws Exception {
		GameWebActivity activity = launch(VER);
		controller.pause().stop();
		// Going to the background sends lockResult('false') into the page, and restart sends
		// 'true'.
		assertEquals("javascript:lockResult('false')", lastUrl(activity));
		controller.restart();
		assertEquals("javascript:lockResult('true')", lastUrl(activity));
	}

	@Test
	public void gameAddressByHandIsPrefilledSavedAndLoaded() throws Exception {
		JsBridge page = page();
		GameWebActivity activity = controller.get();
		Map<String, String> saved = new HashMap<String, String>();
		// An address saved under userinfo/gameUrl must prefill the field in the dialog that
		// showAlert opens.
		saved.put("gameUrl", "http://127.0.0.1/old");
		GameWebActivity.saveSettingNote(activity, "userinfo", saved);
		page.showAlert();
		AlertDialog dialog = dialog("输入游戏地址");
		EditText field = (EditText) shadowOf(dialog).getView();
		assertEquals("http://127.0.0.1/old", field.getText().toString());
		field.setText("http://127.0.0.1/new");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming loads the typed address and saves it back under the same key.
		assertEquals("http://127.0.0.1/new", lastUrl(activity));
		assertEquals("http://127.0.0.1/new", GameWebActivity.getSettingNote(activity, "userinfo", "gameUrl"));
	}

	@Test
	public void appNameIsTheLabel() throws Exception {
		assertEquals("yueyou", GameWebActivity.getAppName(launch(VER)));
	}

	// the page and the SDK

	@Test
	public void loginPutsTheTokenInThePageOncePerRequest() throws Exception {
		JsBridge page = page();
		GameWebActivity activity = controller.get();
		page.login();
		// The second call returns at once, because the first one set the bridge's pending flag.
		// lastUrl then idles the looper, which runs activity.login and RhPlatform's posted
		// success, and that puts the token JSON into the page.
		page.login();
		assertTrue(lastUrl(activity).startsWith("javascript:loginResult('{\"userID\":"));
		assertEquals(View.GONE, activity.findViewById(R.id.iv_loginbg).getVisibility());
		assertEquals("login\n", sdkLog());
		// the token is in: the page may ask again
		page.login();
		shadowOf(Looper.getMainLooper()).idle();
		// Once the token is in, the flag is clear, so the next call reaches the SDK again.
		assertEquals("login\nlogin\n", sdkLog());
	}

	@Test
	public void logoutReloadsTheGameWithItsVersion() throws Exception {
		page().megatronLoginOut();
		// Logout reloads GAME with the server's version appended: 7 here.
		assertEquals(GAME + "&version=7", lastUrl(controller.get()));
	}

	@Test
	public void accountSwitchReloadsTheGame() throws Exception {
		page();
		// Fires the listener that the app gave RhPlatform, as an account switch in the SDK would.
		RhPlatform.getInstance().switchAccountListener.onSuccess(null);
		assertEquals(GAME + "&version=7", lastUrl(controller.get()));
	}

	@Test
	public void roleReportFollowsTheScene() throws Exception {
		JsBridge page = page();
		// The page's keys differ from RoleInfo's: zoneId maps to serverID, roleCtiem to
		// roleCreateTime, roleLeveMTimE to roleLevelUpTime, balance to moneyNum and zoneName to
		// serverName, as the assertions below show.
		String role = "\"zoneId\":5,\"roleCtiem\":1700000000,\"roleLeveMTimE\":1700000100,\"balance\":30,"
				+ "\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"vip\":\"2\",\"zoneName\":\"S5\",\"partyName\":\"Guild\"";
		for (int scene = 1; scene <= 4; scene++) {
			page.savePlayerInfo("{" + role + ",\"scene_Id\":" + scene + "}");
		}
		String[] lines = sdkLog().split("\n");
		// Scenes 1 to 4 are sent, but only three SDK calls are logged: enterGame, createNewRole
		// and roleLevelUp, in that order, so one scene makes no call.
		assertEquals(3, lines.length);
		// RoleInfo is logged as Gson JSON in its field order; roleGender is 0 because the page
		// sent none.
		assertTrue(lines[0].startsWith("enterGame {\"moneyNum\":30,\"roleGender\":0,\"serverID\":5,"
				+ "\"roleCreateTime\":1700000000,\"roleLevelUpTime\":1700000100,\"roleID\":\"r1\",\"roleName\":\"Hero\","
				+ "\"roleLevel\":\"12\",\"vip\":\"2\",\"serverName\":\"S5\""));
		assertTrue(lines[0].contains("\"partyName\":\"Guild\""));
		assertTrue(lines[1].startsWith("createNewRole {\"moneyNum\":30"));
		assertTrue(lines[2].startsWith("roleLevelUp {\"moneyNum\":30"));
	}

	@Test
	public void payHandsTheOrderToTheSdkWhichAnswersUnpaid() throws Exception {
		page().megatronPay("{\"amount\":600,\"coinNum\":60,\"rolelevel\":12,\"productId\":\"p6\",\"subject\":\"60 gems\","
				+ "\"productDesc\":\"gems\",\"roleID\":\"r1\",\"rolename\":\"Hero\",\"serverid\":\"5\",\"vip\":\"2\","
				+ "\"cpOrderNo\":\"o1\",\"extraInfo\":\"x\"}");
		// The order is mapped onto PayParams: amount also fills price, count is 1, subject becomes
		// productName, cpOrderNo becomes cpOrderId, extraInfo becomes extension, and serverName is
		// serverid "5" followed by 区. RhPlatform then reports every payment as failed with
		// "unpaid".
		assertEquals("pay {\"amount\":600,\"price\":600,\"count\":1,\"coinNum\":60,\"roleLevel\":12,\"productId\":\"p6\","
				+ "\"productName\":\"60 gems\",\"productDesc\":\"gems\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"5\","
				+ "\"serverName\":\"5区\",\"vip\":\"2\",\"cpOrderId\":\"o1\",\"extension\":\"x\"}: unpaid\n",
				sdkLog());
	}

	@Test
	public void backKeyAndExitGameAskFirstAndStayOnStay() throws Exception {
		JsBridge page = page();
		GameWebActivity activity = controller.get();
		// Both the back key and exitGame open the exit confirmation. Its positive button closes it
		// and keeps the activity, while the neutral button is labelled as exit.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = dialog("退出确认");
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		page.exitGame();
		// exitGame shows a fresh dialog, not the one dismissed above.
		assertNotSame(dialog, dialog("退出确认"));
	}
}
