// Stand-in for the R2 account SDK (a sign-in service, not served): an in-memory account book, shared with R2SDKAPI.
package com.r2games.sdk;

import android.app.Activity;
import android.content.Context;

import com.r2games.sdk.callbacks.R2Callback;
import com.r2games.sdk.entity.R2Error;
import com.r2games.sdk.entity.response.ResponseLoginData;
import com.r2games.sdk.entity.response.ResponseUnbindThirdPartyUidData;

import java.util.HashMap;
import java.util.Map;

public class R2SDK {
	private static final R2SDK instance = new R2SDK();
	/** r2 uid to the bound Facebook ("fb") and Google Games ("gp") ids. */
	private final Map<String, Map<String, String>> accounts = new HashMap<>();
	private String signedIn;

	public static R2SDK getInstance(Context context) {
		return instance;
	}

	public ResponseLoginData login() {
		if (signedIn == null) {
			signedIn = newAccount();
		}
		return loginData();
	}

	public void logout() {
		signedIn = null;
	}

	/** Signs in the account bound to this device's user of the platform, else a new one. */
	public ResponseLoginData switchTo(String type) {
		String platformUid = type + "-player";
		signedIn = null;
		accounts.forEach((r2Uid, bound) -> signedIn = platformUid.equals(bound.get(type)) ? r2Uid : signedIn);
		if (signedIn == null) {
			signedIn = newAccount();
			accounts.get(signedIn).put(type, platformUid);
		}
		return loginData();
	}

	public boolean bind(String r2Uid, String type) {
		if (signedIn == null || !signedIn.equals(r2Uid)) {
			return false;
		}
		accounts.get(r2Uid).put(type, type + "-player");
		return true;
	}

	public void unbindThridPartyUid(String r2Uid, String thridPartyType, R2Callback<ResponseUnbindThirdPartyUidData> callback) {
		Map<String, String> bound = accounts.get(r2Uid);
		if (bound == null || bound.remove(thridPartyType) == null) {
			callback.onError(new R2Error("no " + thridPartyType + " id is bound to " + r2Uid));
		} else {
			callback.onSuccess(new ResponseUnbindThirdPartyUidData());
		}
	}

	public void loginWithNewTempInGame(Activity activity, R2Callback<ResponseLoginData> callback) {
		signedIn = newAccount();
		callback.onSuccess(loginData());
	}

	private String newAccount() {
		String r2Uid = String.valueOf(100001 + accounts.size());
		accounts.put(r2Uid, new HashMap<>());
		return r2Uid;
	}

	private ResponseLoginData loginData() {
		Map<String, String> bound = accounts.get(signedIn);
		return new ResponseLoginData(signedIn, bound.get("fb"), bound.get("gp"));
	}
}
