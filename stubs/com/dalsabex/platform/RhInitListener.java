// Stand-in for the channel SDK (sign-in and billing service, not rebuilt here).
package com.dalsabex.platform;

public interface RhInitListener {
	void onSuccess();

	void onFailed(String msg);
}
