// Stand-in for the channel SDK (sign-in and billing service, not rebuilt here): one local account,
// no account center, no exit dialog, and no payment ever goes through.
package com.dalsabex.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalsabex.PayParams;
import com.dalsabex.RhToken;
import com.dalsabex.data.RoleInfo;

import java.util.UUID;

public class RhPlatform {
	private static final String TAG = "RhPlatform";

	private static final RhPlatform instance = new RhPlatform();

	// the listeners the game gave, public so that a test can fire them
	public RhInitListener initListener;
	public RhLoginListener loginListener;
	public RhLogoutListener logoutListener;
	public RhSwitchAccountListener switchAccountListener;
	public RhPayListener payListener;
	public RhExitListener exitListener;

	public static RhPlatform getInstance() {
		return instance;
	}

	public void setInitListener(RhInitListener listener) { initListener = listener; }

	public void setLoginListener(RhLoginListener listener) { loginListener = listener; }

	public void setLogoutListener(RhLogoutListener listener) { logoutListener = listener; }

	public void setSwitchAccountListener(RhSwitchAccountListener listener) { switchAccountListener = listener; }

	public void setPayListener(RhPayListener listener) { payListener = listener; }

	public void setExitListener(RhExitListener listener) { exitListener = listener; }

	public void init(Activity activity) {
		initListener.onSuccess();
	}

	public boolean hasAccountCenter() {
		return false;
	}

	public void showAccountCenter(Activity activity) {
	}

	public boolean hasExitGameDialog() {
		return false;
	}

	// the local account signs in once the SDK's own screen would have closed
	public void login(Activity activity) {
		Log.d(TAG, "login");
		final RhToken token = new RhToken(System.getProperty("user.name"), UUID.randomUUID().toString());
		new Handler(Looper.getMainLooper()).post(() -> loginListener.onSuccess(token));
	}

	public void logout(Activity activity) {
		Log.d(TAG, "logout");
		logoutListener.onSuccess();
	}

	public void pay(Activity activity, PayParams params) {
		Log.d(TAG, "pay " + params + ": unpaid");
		payListener.onFailed("unpaid");
	}

	public void enterGame(Activity activity, RoleInfo role) {
		Log.d(TAG, "enterGame " + role);
	}

	public void createNewRole(Activity activity, RoleInfo role) {
		Log.d(TAG, "createNewRole " + role);
	}

	public void roleLevelUp(Activity activity, RoleInfo role) {
		Log.d(TAG, "roleLevelUp " + role);
	}

	public void exit(Activity activity) {
		exitListener.onSuccess();
	}

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
	}
}
