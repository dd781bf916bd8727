// Stand-in for the R2 SDK's Google Play billing (a billing service, not served): it answers unpaid.
package com.r2games.sdk.google.iab;

import android.app.Activity;

import com.r2games.sdk.google.iab.callbacks.GoogleIabCallback;
import com.r2games.sdk.google.iab.entity.GoogleIabError;
import com.r2games.sdk.google.iab.entity.GoogleIabResult;

public class R2GoogleIabApi {
	public static void doIabPayExternalTrack(Activity activity, String productId, String serverId, String r2Uid, String roleId,
			String transactionId, String adjustToken, double adjustAmount, GoogleIabCallback<GoogleIabResult> callback) {
		callback.onError(new GoogleIabError("no Google Play billing"));
	}
}
