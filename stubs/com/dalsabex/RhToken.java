// Stand-in for the channel SDK (sign-in and billing service, not rebuilt here).
package com.dalsabex;

/**
 * A signed-in account: its user id and the session token.
 */
public class RhToken {
	private final String userID;

	private final String token;

	public RhToken(String userID, String token) {
		this.userID = userID;
		this.token = token;
	}
}
