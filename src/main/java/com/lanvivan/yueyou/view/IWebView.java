package com.lanvivan.yueyou.view;

import com.lanvivan.yueyou.GameWebActivity;

/**
 * The game's WebView, system or X5, as GameWebActivity uses it.
 */
public interface IWebView {
	void setGameWebActivity(GameWebActivity activity);

	void loadGameUrl(String url);

	// false once the login token is in the page
	void setLogin(boolean login);

	void onPause();

	void onResume();

	void onDestroy();
}
