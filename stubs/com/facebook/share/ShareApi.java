// Stand-in for the Facebook SDK's Graph API sharing (not served): it fails, having no Facebook sign-in.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public class ShareApi {
	public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
		if (callback != null) {
			// Always errors, unlike Facebook's, which posts.
			callback.onError(new FacebookException("no Facebook sign-in"));
		}
	}
}
