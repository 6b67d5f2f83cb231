/*
 * Does the same work as SystemWebview on the X5 core's WebView, and the constructor also passes
 * the attribute set through to it. setGameWebActivity builds a JsBridge, registers it under
 * JsBridge.NAME and routes page-finished and progress callbacks to the activity's background and
 * loading bar. It must precede setLogin, which forwards to that bridge and meets a null bridge
 * before it. onDestroy removes the view from its parent first and then destroys it.
 */
package com.lanvivan.yueyou.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lanvivan.yueyou.GameWebActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The X5 core's WebView (below API 19), added to its parent.
 */
public class X5WebView extends WebView implements IWebView {
	private JsBridge bridge;

	@SuppressLint("SetJavaScriptEnabled")
	public X5WebView(Context context, AttributeSet attrs, ViewGroup parent) {
		super(context, attrs);
		// JavaScript must be on here, before any page loads, for the bridge registered later to be
		// callable from the page.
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
		destroy();
	}
}
