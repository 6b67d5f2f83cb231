/*
 * Adapts the platform WebView to IWebView. The constructor turns on JavaScript and attaches the
 * view to the given parent. setGameWebActivity must run before setLogin, because it creates the
 * JsBridge that setLogin forwards to, and bridge is null until then. Page-finished events hide the
 * activity's background and progress events feed its loading bar. The interface's onPause and
 * onResume are met by WebView's own public methods of those names.
 */
package com.lanvivan.yueyou.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvivan.yueyou.GameWebActivity;

/**
 * The system WebView (API 19+), added to its parent.
 */
public class SystemWebview extends WebView implements IWebView {
	private JsBridge bridge;

	@SuppressLint("SetJavaScriptEnabled")
	public SystemWebview(Context context, ViewGroup parent) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		parent.addView(this);
	}

	@Override
	public void setGameWebActivity(final GameWebActivity activity) {
		bridge = new JsBridge(activity);
		addJavascriptInterface(bridge, JsBridge.NAME);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				activity.hideGameBg();
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				activity.loadProgressBar.setProgress(newProgress);
			}
		});
	}

	@Override
	public void loadGameUrl(String url) {
		loadUrl(url);
	}

	@Override
	public void setLogin(boolean login) {
		bridge.setLogin(login);
	}

	@Override
	public void onDestroy() {
		((ViewGroup) getParent()).removeView(this);
		// Destroyed only after it has been detached from the parent it attached itself to in the
		// constructor.
		destroy();
	}
}
