// Stand-in for the R2 SDK's callback.
package com.r2games.sdk.callbacks;

import com.r2games.sdk.entity.R2Error;

public interface R2Callback<T> {
	void onSuccess(T data);

	void onCancel();

	void onError(R2Error error);
}
