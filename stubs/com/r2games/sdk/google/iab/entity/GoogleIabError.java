// Stand-in for the R2 SDK's billing error: says why a purchase failed.
package com.r2games.sdk.google.iab.entity;

public class GoogleIabError {
	public final String message;

	public GoogleIabError(String message) {
		this.message = message;
	}
}
