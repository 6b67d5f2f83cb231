package com.lanvivan.yueyou.view;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvivan.yueyou.GameWebActivity;

import java.util.Map;

/**
 * What the game page calls, registered in both WebViews under {@link #NAME}. Page calls arrive
 * off the UI thread, so each one is run on it.
 */
public class JsBridge {
	public static final String NAME = "megatron";

	private final GameWebActivity activity;

	// a login is pending until the activity has put the token in the page
	private boolean login = false;

	public JsBridge(GameWebActivity activity) {
		this.activity = activity;
	}

	public synchronized void setLogin(boolean login) {
		this.login = login;
	}

	@JavascriptInterface
	public synchronized void login() {
		if (login) {
			return;
		}
		login = true;
		activity.runOnUiThread(activity::login);
	}

	@JavascriptInterface
	public void megatronLoginOut() {
		activity.runOnUiThread(activity::megatronLoginOut);
	}

	@JavascriptInterface
	public void megatronPay(String json) {
		Map<String, String> map = toMap(json);
		activity.runOnUiThread(() -> activity.megatronPay(map));
	}

	@JavascriptInterface
	public void savePlayerInfo(String json) {
		Map<String, String> map = toMap(json);
		activity.runOnUiThread(() -> activity.savePlayerInfo(map));
	}

	@JavascriptInterface
	public void exitGame() {
		activity.runOnUiThread(activity::exitGame);
	}

	@JavascriptInterface
	public void showAlert() {
		activity.runOnUiThread(activity::showAlert);
	}

	private static Map<String, String> toMap(String json) {
		return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
		}.getType());
	}
}
