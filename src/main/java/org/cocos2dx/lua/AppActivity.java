/*
 * Starts the SDK glue once the engine activity exists, then forwards events to it: resume and
 * pause go to Adjust, and activity results go to SDKTools' callback manager, which answers share
 * dialogs.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.adjust.sdk.Adjust;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's activity: starts the SDKs through SDKTools and ties them to its life. */
public class AppActivity extends Cocos2dxActivity {
	public static AppActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before initData runs, so that call can already reach the activity.
		instance = this;
		SDKTools.initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Adjust.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Adjust.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDKTools.mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
