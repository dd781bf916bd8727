// Stand-in for the R2 SDK's API callback: code 200 is success.
package com.r2games.sdk.r2api.callback;

public interface R2APICallback<T> {
	void onCompleted(int code, String msg, T data);
}
