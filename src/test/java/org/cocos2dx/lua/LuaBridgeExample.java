/*
 * Replays SDKTools calls listed in the system property calls, such as
 * calls=SDKLogin(1);PayStart(s1,gem,u1,r1,t1,rev,0.99,2), on an activity that Robolectric has
 * fully set up, and prints the Lua bridge's log to standard output. Each call is matched by name
 * among SDKTools' public methods, and its text arguments are converted by parameter type. After
 * each call, posted work runs, and any dialog started for a result is answered as accepted.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The start; see README. */
@RunWith(RobolectricTestRunner.class)
public class LuaBridgeExample {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		ShadowActivity activity = shadowOf(Robolectric.buildActivity(AppActivity.class).setup().get());
		for (String call : System.getProperty("calls", "").split(";")) {
			// Limit -1 keeps empty arguments, so f(1,) passes "1" and "". Spaces are kept too, so
			// f(1, 2) fails on Integer.valueOf(" 2").
			String[] args = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')).split(",", -1);
			for (Method method : SDKTools.class.getMethods()) {
				if (method.getName().equals(call.substring(0, call.indexOf('(')).trim())) {
					Class<?>[] types = method.getParameterTypes();
					Object[] values = new Object[types.length];
					for (int i = 0; i < types.length; i++) {
						// For the PayStart example, 0.99 meets a float parameter and becomes
						// 0.99f, 2 meets an int and becomes 2, and the rest stay text.
						values[i] = types[i] == int.class ? Integer.valueOf(args[i])
								: types[i] == float.class ? Float.valueOf(args[i]) : args[i];
					}
					// The target is null, so only static methods can be invoked; every overload
					// with the name is tried.
					method.invoke(null, values);
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			ShadowActivity.IntentForResult dialog = activity.getNextStartedActivityForResult();
			if (dialog != null) {
				// Answers as if the user posted, like the share test in SDKToolsTest.
				activity.receiveResult(dialog.intent, Activity.RESULT_OK, new Intent());
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}
}
