// Stand-in for the Facebook SDK's share dialog (not served): starts the Facebook app for a result, which comes back
// through CallbackManager.onActivityResult.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
	private static final String FACEBOOK_APP = "com.facebook.katana";
	private static final int REQUEST_CODE = 0xface;
	private final Activity activity;
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
		callbackManager.registerCallback(REQUEST_CODE, callback);
	}

	/** A link can be shared on the web; a photo needs the app. */
	public static boolean canShow(Class<? extends ShareContent> contentType) {
		try {
			return contentType == ShareLinkContent.class
					|| FacebookSdk.getApplicationContext().getPackageManager().getPackageInfo(FACEBOOK_APP, 0) != null;
		} catch (Exception notInstalled) {
			return false;
		}
	}

	public void show(ShareContent content) {
		if (content instanceof SharePhotoContent && content.extras.getParcelable("picture") == null) {
			callback.onError(new FacebookException("the photo has no bitmap"));
		} else {
			// Always launches the Facebook app, even for links, whereas Facebook's dialog falls
			// back to a web dialog when the app is missing.
			activity.startActivityForResult(new Intent(Intent.ACTION_SEND).setPackage(FACEBOOK_APP).putExtras(content.extras), REQUEST_CODE);
		}
	}
}
