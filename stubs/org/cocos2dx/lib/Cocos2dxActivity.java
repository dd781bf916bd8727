// Stand-in for the cocos2d-x engine's activity (not served): runs GL-thread work on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(Runnable runnable) {
		// Main looper here, not GL.
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
