// Stand-in for the Facebook SDK's callback manager (not served): hands the share dialog's result to its callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;

public class CallbackManager {
	private int requestCode;
	private FacebookCallback<Sharer.Result> callback;

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public void registerCallback(int requestCode, FacebookCallback<Sharer.Result> callback) {
		this.requestCode = requestCode;
		this.callback = callback;
	}

	/** RESULT_OK: posted; else cancelled. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (callback == null || requestCode != this.requestCode) {
			return false;
		}
		// Ignores data: any RESULT_OK is a post, while Facebook's SDK reads the outcome from data.
		if (resultCode == Activity.RESULT_OK) {
			callback.onSuccess(new Sharer.Result());
		} else {
			callback.onCancel();
		}
		return true;
	}
}
