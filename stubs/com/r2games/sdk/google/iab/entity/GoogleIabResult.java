// Stand-in for the R2 SDK's billing result: the product bought.
package com.r2games.sdk.google.iab.entity;

public class GoogleIabResult {
	private final String sku;

	public GoogleIabResult(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
