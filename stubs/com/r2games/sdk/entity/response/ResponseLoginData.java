// Stand-in for the R2 SDK's login answer: the account, the time, and a sign digested from both.
package com.r2games.sdk.entity.response;

import java.math.BigInteger;
import java.security.MessageDigest;

public class ResponseLoginData {
	private final String r2Uid;
	private final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
	private final String sign;
	private final String fbUid;
	private final String gpUid;

	public ResponseLoginData(String r2Uid, String fbUid, String gpUid) {
		this.r2Uid = r2Uid;
		this.fbUid = fbUid;
		this.gpUid = gpUid;
		try {
			sign = new BigInteger(1, MessageDigest.getInstance("SHA-256").digest((r2Uid + timestamp).getBytes())).toString(16);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String getR2Uid() {
		return r2Uid;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

	public boolean isBoundToFbAccount() {
		return fbUid != null;
	}

	public boolean isBoundToGoogleGamesAccount() {
		return gpUid != null;
	}

	public String getFBUid() {
		return fbUid;
	}

	public String getGPUid() {
		return gpUid;
	}
}
