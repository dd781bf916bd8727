// Stand-in for the R2 SDK's sign-in API: answers from R2SDK once init() is called.
package com.r2games.sdk.r2api;

import android.app.Activity;
import android.content.Context;

import com.r2games.sdk.R2SDK;
import com.r2games.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.r2games.sdk.entity.response.ResponseLoginData;
import com.r2games.sdk.r2api.callback.R2APICallback;

public class R2SDKAPI {
	private static final R2SDKAPI instance = new R2SDKAPI();
	private final R2SDK accounts = R2SDK.getInstance(null);
	private boolean ready;

	public static R2SDKAPI getInstance(Context context) {
		return instance;
	}

	public void init() {
		ready = true;
	}

	public void login(Activity activity, R2APICallback<ResponseLoginData> callback) {
		if (ready(callback)) {
			callback.onCompleted(200, "OK", accounts.login());
		}
	}

	public void logout(Activity activity) {
		accounts.logout();
	}

	public void switchByGoogleGames(Activity activity, R2APICallback<ResponseLoginData> callback) {
		if (ready(callback)) {
			callback.onCompleted(200, "OK", accounts.switchTo("gp"));
		}
	}

	public void switchByFacebook(Activity activity, R2APICallback<ResponseLoginData> callback) {
		if (ready(callback)) {
			callback.onCompleted(200, "OK", accounts.switchTo("fb"));
		}
	}

	public void bindGoogleGames(Activity activity, String r2Uid, R2APICallback<ResponseBindThirdPartyUidData> callback) {
		bind(r2Uid, "gp", callback);
	}

	public void bindFacebook(Activity activity, String r2Uid, R2APICallback<ResponseBindThirdPartyUidData> callback) {
		bind(r2Uid, "fb", callback);
	}

	private void bind(String r2Uid, String type, R2APICallback<ResponseBindThirdPartyUidData> callback) {
		if (!ready(callback)) {
			return;
		}
		if (accounts.bind(r2Uid, type)) {
			callback.onCompleted(200, "OK", new ResponseBindThirdPartyUidData());
		} else {
			callback.onCompleted(400, r2Uid + " is not the signed-in account", null);
		}
	}

	private boolean ready(R2APICallback<?> callback) {
		if (!ready) {
			callback.onCompleted(503, "init() has not been called", null);
		}
		return ready;
	}
}
