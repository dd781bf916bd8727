/*
 * Drives SDKTools' static calls against the stub SDKs under Robolectric and reads each answer from
 * the "Lua" log, where the bridge stub writes "handle: value". Every call gets a new number from
 * the static handle counter, and answer() returns the last line logged for that handle once posted
 * main-looper work has run. start() resets Adjust and creates a fresh AppActivity before each
 * test. The R2 account book is a static singleton, so tests either sign out first or compare
 * accounts only within themselves.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.Util;
import com.alibaba.fastjson.JSONObject;
import com.r2games.sdk.R2SDK;
import com.r2games.sdk.callbacks.R2Callback;
import com.r2games.sdk.google.iab.R2GoogleIabApi;
import com.r2games.sdk.google.iab.callbacks.GoogleIabCallback;
import com.r2games.sdk.google.iab.entity.GoogleIabResult;
import com.r2games.sdk.r2api.R2SDKAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SDKToolsTest {
	/** Robolectric keeps released handles from test to test. */
	private static int handle;
	private ShadowActivity activity;

	/** A new Adjust (Robolectric keeps the old), never resumed, so it sends nothing. */
	@Before
	public void start() throws Exception {
		Field adjust = Adjust.class.getDeclaredField("defaultInstance");
		adjust.setAccessible(true);
		adjust.set(null, null);
		// Set before the activity exists, since onCreate passes through SDKTools.initData.
		SDKTools.adjustAppToken = "abcdefghijkl";
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		// create() runs onCreate, and with it SDKTools.initData, but not onResume, so
		// Adjust.onResume is never called.
		activity = shadowOf(Robolectric.buildActivity(AppActivity.class).create().get());
	}

	/** The last handle's answer, or null. */
	private static String answer() {
		// Runs what runOnGLThread posted to the main looper, so the answer is logged before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// The colon and space keep handle 7 from matching lines of handle 70. The reduce keeps the
		// last match, so "7: FAILED" followed by "7: SUCCESS" gives SUCCESS.
		String prefix = handle + ": ";
		return ShadowLog.getLogsForTag("Lua").stream().filter(line -> line.msg.startsWith(prefix))
				.map(line -> line.msg.substring(prefix.length())).reduce(null, (first, last) -> last);
	}

	private static JSONObject signIn() {
		// Pre-increments so each sign-in answers on a handle that no earlier call used.
		SDKTools.SDKLogin(++handle);
		return JSONObject.parseObject(answer());
	}

	private static List<Map<String, String>> adjustEventsUntil(String token) throws InterruptedException {
		List<Map<String, String>> events = List.of();
		// Polls Adjust's saved package queue every 100 ms, up to 100 times (about ten seconds),
		// until an event with this token is queued. It returns every queued event, not just the
		// matching ones, and if the token never shows up, the last list read.
		for (int tries = 0; tries < 100 && events.stream().noneMatch(e -> token.equals(e.get("event_token"))); tries++) {
			Thread.sleep(100);
			List<ActivityPackage> queue = Util.readObject(RuntimeEnvironment.getApplication(), "AdjustIoPackageQueue", "Package queue", List.class);
			events = queue == null ? List.of() : queue.stream().map(ActivityPackage::getParameters).filter(e -> e.containsKey("event_token")).toList();
		}
		return events;
	}

	@Test
	public void signInTwiceGivesOneAccountAndSignOutAnother() {
		// Signs out first, since the shared R2SDK may still hold an account signed in by an
		// earlier test.
		SDKTools.SDKLoginOut();
		JSONObject first = signIn();
		// R2SDK.login keeps the signed-in account, so a second sign-in returns the same uid.
		assertEquals(first.getString("userId"), signIn().getString("userId"));
		// Expects unbound ids to be answered as the text NULL.
		assertEquals("NULL", first.getString("fbId"));
		assertEquals("NULL", first.getString("googleId"));
		SDKTools.SDKLoginOut();
		// After sign-out, login makes a new account numbered 100001 plus the account count, so the
		// uid differs.
		assertNotEquals(first.getString("userId"), signIn().getString("userId"));
	}

	@Test
	public void bindAndUnbind() {
		String userId = signIn().getString("userId");
		SDKTools.R2SDKBindFb(userId, ++handle);
		assertEquals("BindFbSuccess", answer());
		assertNotEquals("NULL", signIn().getString("fbId"));
		// R2SDKAPI answers 400 when the uid is not the signed-in account, and the expected answer
		// is that code.
		SDKTools.R2SDKBindGp("not-" + userId, ++handle);
		assertEquals("400", answer());
		SDKTools.unbindThridPartyUid(userId, "fb", ++handle);
		assertEquals("unbindSuccess", answer());
		assertEquals("NULL", signIn().getString("fbId"));
		// The fb binding is already gone, so this unbind finds nothing to remove.
		SDKTools.unbindThridPartyUid(userId, "fb", ++handle);
		assertEquals("unbindError", answer());
	}

	@Test
	public void switchByGoogleGamesAndStartNewGame() {
		// switchTo("gp") signs in the account bound to gp-player, making and binding one if none
		// is.
		SDKTools.switchAccountByGp(++handle);
		JSONObject switched = JSONObject.parseObject(answer());
		assertNotEquals("NULL", switched.getString("googleId"));
		// loginWithNewTempInGame always makes a fresh account with nothing bound.
		SDKTools.startNewGame(++handle);
		assertNotEquals(switched.getString("userId"), JSONObject.parseObject(answer()).getString("userId"));
		// The first account still holds the gp binding, so switching returns to it.
		SDKTools.switchAccountByGp(++handle);
		assertEquals(switched.getString("userId"), JSONObject.parseObject(answer()).getString("userId"));
	}

	@Test
	public void failedSignInsAndSwitchesAreAnswered() throws Exception {
		// While this block is open, every static R2SDK call returns a mock whose every method
		// calls onCancel on its second argument, so a new-game sign-in through R2SDK is cancelled.
		try (var cancelled = Mockito.mockStatic(R2SDK.class, call -> Mockito.mock(R2SDK.class, c -> {
			c.<R2Callback<?>>getArgument(1).onCancel();
			return null;
		}))) {
			SDKTools.startNewGame(++handle);
			assertEquals("FAILED", answer());
		}
		// Clears the R2SDKAPI singleton's ready flag, so its login, switch and bind calls answer
		// 503 before doing anything.
		Field ready = R2SDKAPI.class.getDeclaredField("ready");
		ready.setAccessible(true);
		ready.set(R2SDKAPI.getInstance(null), false);
		SDKTools.SDKLogin(++handle);
		assertEquals("503", answer());
		SDKTools.switchAccountByGp(++handle);
		assertEquals("503", answer());
		SDKTools.switchAccountByFb(++handle);
		assertEquals("503", answer());
	}

	@Test
	public void payFailsUnpaidAndTracksRevenueWhenPaid() throws Exception {
		// The billing stub always reports an error, so this purchase fails and must track nothing.
		SDKTools.PayStart("s1", "gem_100", "u1", "r1", "t1", "rev001", 0.99f, ++handle);
		assertEquals("FAILED", answer());
		// While this block is open, every static R2GoogleIabApi call succeeds, handing its ninth
		// argument, the callback, a result whose sku is the second argument.
		try (var paid = Mockito.mockStatic(R2GoogleIabApi.class, call -> {
			call.<GoogleIabCallback<GoogleIabResult>>getArgument(8).onSuccess(new GoogleIabResult(call.getArgument(1)));
			return null;
		})) {
			// Paid, but with "-1" as its token, so the test expects no event from it.
			SDKTools.PayStart("s1", "gem_100", "u1", "r1", "t1", "-1", 0.99f, ++handle);
			assertEquals("SUCCESS", answer());
			SDKTools.PayStart("s1", "gem_100", "u1", "r1", "t1", "rev001", 0.99f, ++handle);
			assertEquals("SUCCESS", answer());
		}
		List<Map<String, String>> events = adjustEventsUntil("rev001");
		// Exactly one event is expected: neither the unpaid rev001 call nor the "-1" call may
		// queue one.
		assertEquals(1, events.size());
		// The float 0.99 is expected back as revenue text with five decimals, in US dollars.
		assertEquals("0.99000", events.get(0).get("revenue"));
		assertEquals("USD", events.get(0).get("currency"));
		assertEquals("u1", JSONObject.parseObject(events.get(0).get("callback_params")).getString("uid"));
	}

	@Test
	public void trackEventQueuesOnlyValidTokens() throws Exception {
		SDKTools.adjustTrackEvent("abc");
		SDKTools.adjustTrackEvent("abc123");
		// events holds every queued event, so a size of 1 also shows that "abc" was not queued.
		assertEquals(1, adjustEventsUntil("abc123").size());
	}

	@Test
	public void shareLinkAnswersPostOrCancel() {
		SDKTools.facebookShareLink(++handle, "Title", "Text", "https://example.org/a", "");
		// The dialog stub starts the Facebook app for a result, with the link's fields as extras.
		Intent dialog = activity.getNextStartedActivityForResult().intent;
		assertEquals("Title", dialog.getStringExtra("title"));
		assertEquals("https://example.org/a", dialog.getStringExtra("link"));
		// RESULT_OK goes through AppActivity.onActivityResult to the callback manager, which
		// reports a post.
		activity.receiveResult(dialog, Activity.RESULT_OK, new Intent());
		assertEquals("Success", answer());
		SDKTools.facebookShareLink(++handle, "Title", "Text", "https://example.org/a", "");
		// Reuses the first intent; both shares use the same request code, which is what
		// CallbackManager checks.
		activity.receiveResult(dialog, Activity.RESULT_CANCELED, new Intent());
		assertEquals("Cancel", answer());
	}

	@Test
	public void sharePictureNeedsTheFacebookApp() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		SDKTools.facebookShareImg(++handle, picture.getPath());
		// ShareDialog.canShow refuses photos while the Facebook app is missing, and the test
		// expects nothing to be started.
		assertNull(activity.getNextStartedActivityForResult());
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		// Installing a package under that name is all that canShow looks for.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
		SDKTools.facebookShareImg(++handle, picture.getPath());
		assertNotNull(activity.getNextStartedActivityForResult().intent.getParcelableExtra("picture"));
	}
}
