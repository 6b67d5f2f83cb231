// Stand-in for the channel SDK (sign-in and billing service, not rebuilt here).
package com.dalsabex.platform;

import com.dalsabex.RhToken;

public interface RhLoginListener {
	void onSuccess(RhToken token);

	void onFailed(String msg);

	void onCancel();
}
