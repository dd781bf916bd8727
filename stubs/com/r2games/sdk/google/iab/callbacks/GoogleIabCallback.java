// Stand-in for the R2 SDK's billing callback.
package com.r2games.sdk.google.iab.callbacks;

import com.r2games.sdk.google.iab.entity.GoogleIabError;

public interface GoogleIabCallback<T> {
	void onSuccess(T data);

	void onCancel();

	void onError(GoogleIabError error);
}
