// Stand-in for the cocos2d-x engine's Lua bridge (not served): logs what a Lua function receives, tag "Lua".
package org.cocos2dx.lib;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Cocos2dxLuaJavaBridge {
	private static final Set<Integer> released = new HashSet<>();

	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		if (released.contains(luaFunctionId)) {
			Log.e("Lua", "released handle " + luaFunctionId + " called with " + value);
		} else {
			// Logs instead of calling Lua, unlike cocos2d-x's native call.
			Log.i("Lua", luaFunctionId + ": " + value);
		}
	}

	public static void releaseLuaFunction(int luaFunctionId) {
		released.add(luaFunctionId);
	}
}
