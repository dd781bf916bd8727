// Stand-in for the R2 SDK's error: says why a call failed.
package com.r2games.sdk.entity;

public class R2Error {
	public final String message;

	public R2Error(String message) {
		this.message = message;
	}
}
