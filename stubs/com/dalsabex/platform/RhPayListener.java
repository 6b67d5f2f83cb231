// Stand-in for the channel SDK (sign-in and billing service, not rebuilt here).
package com.dalsabex.platform;

public interface RhPayListener {
	void onSuccess();

	void onCancel();

	void onFailed(String msg);
}
