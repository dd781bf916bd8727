/*
 * Static bridge between Lua game scripts and the Android SDKs for account login, Google Play
 * billing, account binding, Facebook sharing and Adjust tracking. Most methods take a Lua function
 * handle and post the SDK call to the UI thread through AppActivity.instance. The SDK callback
 * then returns a string (a status word, a numeric code or a JSON object) through
 * pushLoginResultToLua, pushResultToLua or facebookBackToLua, which call the Lua function on the
 * GL thread and release it. initData must run before any share method, because it creates the
 * dialog and callback that sharing uses.
 */
package org.cocos2dx.lua;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.alibaba.fastjson.JSONObject;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.r2games.sdk.R2SDK;
import com.r2games.sdk.callbacks.R2Callback;
import com.r2games.sdk.entity.R2Error;
import com.r2games.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.r2games.sdk.entity.response.ResponseLoginData;
import com.r2games.sdk.entity.response.ResponseUnbindThirdPartyUidData;
import com.r2games.sdk.google.iab.R2GoogleIabApi;
import com.r2games.sdk.google.iab.callbacks.GoogleIabCallback;
import com.r2games.sdk.google.iab.entity.GoogleIabError;
import com.r2games.sdk.google.iab.entity.GoogleIabResult;
import com.r2games.sdk.r2api.R2SDKAPI;
import com.r2games.sdk.r2api.callback.R2APICallback;

import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class SDKTools {
	
	
	// FaceBook Sdk
	public static int facebookFunId = 0;
	public static CallbackManager mCallbackManager;
	public static ShareDialog mShareDialog;
	/**
	 * Kept so the ShareApi fallback in both share methods reports through the same callback as the
	 * dialog.
	 */
	public static FacebookCallback<Sharer.Result> mShareCallback;
	
	// Adjust Sdk
	public static String adjustAppToken = "YOUR_ADJUST_APP_TOKEN";
	
	// GpStore
	public static String googlePublishKey = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
	
	/**
	 * Order matters: FacebookSdk.sdkInitialize runs before the CallbackManager and ShareDialog are
	 * built, and Adjust.onCreate is configured for the production environment with adjustAppToken.
	 */
	public static void initData()
	{
		Log.d("R2Game", "init");
		
		R2SDKAPI.getInstance(AppActivity.instance).init();
		
		// FaceBook SDK
		FacebookSdk.sdkInitialize(AppActivity.instance.getApplicationContext());
		mCallbackManager = CallbackManager.Factory.create();
		mShareDialog = new ShareDialog(AppActivity.instance);
		// The assignment inside the argument both registers the callback with the dialog and
		// stores it in mShareCallback, so every share outcome goes to facebookBackToLua with
		// facebookFunId.
		mShareDialog.registerCallback(mCallbackManager, mShareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            	Log.i("facebook", "shareSuccess "); 
            	facebookBackToLua(facebookFunId,"Success");
            }

            @Override
            public void onCancel() {
            	Log.i("facebook", "shareCancel");
            	facebookBackToLua(facebookFunId,"Cancel");
            }

            @Override
            public void onError(FacebookException error) {
            	Log.i("facebook", "shareError" + error);
            	facebookBackToLua(facebookFunId,"Error");
            }
        });
		
		// Adjust SDK  
		AdjustConfig config = new AdjustConfig( AppActivity.instance, adjustAppToken, AdjustConfig.ENVIRONMENT_PRODUCTION );
		Adjust.onCreate(config);
	}
	
	// SDK登录
	public static void SDKLogin(final int funcId)
	{
		// The SDK login shows UI, so it is posted to the UI thread; the result comes back later on
		// whatever thread the SDK uses.
		AppActivity.instance.runOnUiThread(new Runnable(){
			public void run() {
				R2SDKAPI.getInstance(AppActivity.instance.getApplicationContext()).login(AppActivity.instance, new R2APICallback<ResponseLoginData>(){
					public void onCompleted(int code, String msg, ResponseLoginData data) {
						// Code 200 gives the JSON from handleLoginSuccess; any other code goes to
						// Lua as its decimal text, e.g. 401 becomes "401", so Lua has to tell a
						// JSON string from a bare code.
						if (200 == code)
						{
							Log.i("R2Game", "LoginSuccess");
							handleLoginSuccess(funcId, data);
						}
						else
						{
							pushLoginResultToLua(funcId,""+code);
						}
					}
				});
			}
		 });
	}
	
	/**
	 * Lua runs on the GL thread, so the call is posted there; the handle is released right after
	 * the call, so each handle should receive exactly one result.
	 */
	public static void pushLoginResultToLua(final int funcId,final String result)
	{
		AppActivity.instance.runOnGLThread(new Runnable()
        {
            public void run()
            {
            	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcId, result);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
            }
        });
	}
	
	
	/**
	 * Builds a five-key JSON from the login data; an account with no Facebook or Google Games link
	 * gets the literal text "NULL", e.g. a Facebook-only account yields fbId set to its Facebook
	 * uid and googleId set to "NULL".
	 */
	public static void handleLoginSuccess(final int funcId,final ResponseLoginData data)
	{
		String r2uid = data.getR2Uid();
		String timestamp = data.getTimestamp();
		String sign = data.getSign();
		boolean isBindFb = data.isBoundToFbAccount();
		boolean isBindGp = data.isBoundToGoogleGamesAccount();
		String fbId = "NULL";
		String gpId = "NULL";
		if(isBindFb)
		{
			fbId = data.getFBUid();
		}
		if(isBindGp)
		{
			gpId = data.getGPUid();
		}
		HashMap<String, String> toLuaMap = new HashMap<String, String>();
		toLuaMap.put("userId", r2uid);
		toLuaMap.put("timestamp", timestamp);
		toLuaMap.put("sign", sign);
		toLuaMap.put("fbId", fbId);
		toLuaMap.put("googleId", gpId);
		String jsonStr = SDKTools.getToLuaJson(toLuaMap);
		SDKTools.pushLoginResultToLua(funcId, jsonStr);
	}
	
	
	// 进入GooglePlayStore 付费流程
	public static void PayStart(String serverId,String googleProductId,String R2userId,String roleId,String mobileTransId,String adjustTrackToken,float adjustTrackAmount,final int luaFuncId)
	{
		final String sdk_googleProductId = googleProductId;
		final String sdk_serverId = serverId;
		final String sdk_R2UserId = R2userId;
		final String sdk_roleId = roleId;
		final String sdk_dealId = mobileTransId;
		final String sdk_adjustTrackToken = adjustTrackToken;
		// Going through the decimal text keeps the value Lua passed, e.g. 4.99f becomes 4.99,
		// whereas a plain widening cast would give 4.989999771118164.
		final double sdk_adjustTrackAmount = Double.parseDouble(String.valueOf(adjustTrackAmount));
		
		AppActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
				R2GoogleIabApi.doIabPayExternalTrack(AppActivity.instance, sdk_googleProductId, sdk_serverId, sdk_R2UserId, sdk_roleId, sdk_dealId, sdk_adjustTrackToken, sdk_adjustTrackAmount, new GoogleIabCallback<GoogleIabResult>(){
					public void onSuccess(GoogleIabResult data) {
						Log.i("R2Game", "GoogleIabSuccess");
						data.getSku();
						// A token of "-1" skips Adjust revenue tracking; any other token sends an
						// event with the amount in USD and the user id as the "uid" callback
						// parameter before Lua hears "SUCCESS".
						if(!sdk_adjustTrackToken.equals("-1"))
						{
							AdjustEvent adjustEvent = new AdjustEvent(sdk_adjustTrackToken);
							adjustEvent.setRevenue(sdk_adjustTrackAmount, "USD");
							adjustEvent.addCallbackParameter("uid", sdk_R2UserId);
							Adjust.trackEvent(adjustEvent);
						}
						pushResultToLua(luaFuncId,"SUCCESS");
					}

					public void onCancel() {
						Log.i("R2Game", "GoogleIabCancel");
						// Cancel and error both report "FAILED", so Lua cannot tell a cancelled
						// purchase from a failed one.
						pushResultToLua(luaFuncId,"FAILED");
					}

					public void onError(GoogleIabError error) {
						Log.i("R2Game", "GoogleIabError");
						pushResultToLua(luaFuncId,"FAILED");
					}
					
				});
			}
		});
		
	}
	
	/**
	 * Same GL-thread call-then-release pattern as pushLoginResultToLua, used for payment, bind and
	 * unbind results.
	 */
	public static void pushResultToLua(final int luaFuncId,final String result)
	{
		AppActivity.instance.runOnGLThread(new Runnable()
        {
            public void run()
            {
            	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncId, result);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncId);
            }
        });
	}
	
	/**
	 * Takes no Lua handle and reports nothing back; the logout happens on the UI thread.
	 */
	public static void SDKLoginOut()
	{
		AppActivity.instance.runOnUiThread(new Runnable(){
			public void run() {
				R2SDKAPI.getInstance(AppActivity.instance.getApplicationContext()).logout(AppActivity.instance);
			}
		 });
	}
	
	
	/**
	 * Switching to a Google Games account reuses the login result path, so Lua gets the same JSON
	 * on code 200 or the bare code otherwise.
	 */
	public static void switchAccountByGp(final int funcId)
	{
		AppActivity.instance.runOnUiThread(new Runnable(){
			public void run() {
				R2SDKAPI.getInstance(AppActivity.instance.getApplicationContext()).switchByGoogleGames(AppActivity.instance, new R2APICallback<ResponseLoginData>(){
					public void onCompleted(int code, String msg, ResponseLoginData data) {
						if (200 == code)
						{
							Log.i("R2Game", "switchAccountByGpSuccess");
							handleLoginSuccess(funcId, data);
						}
						else
						{
							pushLoginResultToLua(funcId,""+code);
						}
					}
				});
			}
		 });
	}


	/**
	 * Facebook counterpart of switchAccountByGp with identical result handling.
	 */
	public static void switchAccountByFb(final int funcId)
	{
		AppActivity.instance.runOnUiThread(new Runnable(){
			public void run() {
				R2SDKAPI.getInstance(AppActivity.instance.getApplicationContext()).switchByFacebook(AppActivity.instance, new R2APICallback<ResponseLoginData>(){
					public void onCompleted(int code, String msg, ResponseLoginData data) {
						if (200 == code)
						{
							Log.i("R2Game", "switchAccountByFb");
							handleLoginSuccess(funcId, data);
						}
						else
						{
							pushLoginResultToLua(funcId,""+code);
						}
					}
				});
			}
		 });
	}

	
	// 绑定GooglePlay账号
	public static void R2SDKBindGp(final String r2Uid,final int luaFuncId)
	{	
		// Success returns the word "BindGpSuccess"; any other code returns its decimal text, so
		// Lua compares against that word.
		AppActivity.instance.runOnUiThread(new Runnable(){
			public void run() {
				R2SDKAPI.getInstance(AppActivity.instance.getApplicationContext()).bindGoogleGames(AppActivity.instance, r2Uid, new R2APICallback<ResponseBindThirdPartyUidData>(){
					public void onCompleted(int code, String msg, ResponseBindThirdPartyUidData data){
						if (code  == 200)
						{
							Log.i("R2Game", "BindGpSuccess");
							pushResultToLua(luaFuncId,"BindGpSuccess");
						}
						else
						{
							Log.i("R2Game",""+code);
							pushResultToLua(luaFuncId,""+code);
						}
						
					}
				});
			}
		 });
	}
	
	// 绑定FaceBook账号
	public static void R2SDKBindFb(final String r2Uid,final int luaFuncId)
	{
		// Same shape as R2SDKBindGp, with "BindFbSuccess" as the success word.
		AppActivity.instance.runOnUiThread(new Runnable(){
			public void run() {
				R2SDKAPI.getInstance(AppActivity.instance.getApplicationContext()).bindFacebook(AppActivity.instance, r2Uid, new R2APICallback<ResponseBindThirdPartyUidData>(){
					public void onCompleted(int code, String msg, ResponseBindThirdPartyUidData data){
						if (code  == 200)
						{
							Log.i("R2Game", "BindFbSuccess");
							pushResultToLua(luaFuncId,"BindFbSuccess");
						}
						else
						{
							Log.i("R2Game",""+code);
							pushResultToLua(luaFuncId,""+code);
						}
					}
				});
			}
		 });
	}
	
	// 解绑第三方账号
	public static void unbindThridPartyUid(final String r2Uid,final String thridPartyType,final int luaFuncId)
	{
		// Uses R2SDK with a three-outcome callback rather than a result code, and each outcome
		// maps to its own word: "unbindSuccess", "unbindCancel" or "unbindError".
		AppActivity.instance.runOnUiThread(new Runnable(){
			public void run(){
				R2SDK.getInstance(AppActivity.instance.getApplicationContext()).unbindThridPartyUid(r2Uid, thridPartyType, new R2Callback<ResponseUnbindThirdPartyUidData>(){
					public void onSuccess(ResponseUnbindThirdPartyUidData data) {
						Log.i("R2Game", "unbindSuccess");
						pushResultToLua(luaFuncId,"unbindSuccess");
					}

					public void onCancel() {
						Log.i("R2Game", "unbindCancel");
						pushResultToLua(luaFuncId,"unbindCancel");
					}

					public void onError(R2Error error) {
						Log.i("R2Game", "unbindError");
						pushResultToLua(luaFuncId,"unbindError");
					}
					
				});
			}
		});
	}
	
	// 开启在游戏中的临时账号
	public static void startNewGame(final int funcId)
	{
		AppActivity.instance.runOnUiThread(new Runnable(){
			public void run(){
				// A successful temporary login is sent to Lua as the same JSON as a normal login;
				// cancel and error both send "FAILED" through the login path.
				R2SDK.getInstance(AppActivity.instance.getApplicationContext()).loginWithNewTempInGame(AppActivity.instance, new R2Callback<ResponseLoginData>(){
					public void onSuccess(ResponseLoginData data) {
						Log.i("R2Game", "startNewGameSuccess");
						handleLoginSuccess(funcId,data);
					}

					public void onCancel() {
						Log.i("R2Game", "startNewGameCancel");
						pushLoginResultToLua(funcId,"FAILED");
					}

					public void onError(R2Error error) {
						Log.i("R2Game", "startNewGameError");
						pushLoginResultToLua(funcId,"FAILED");
					}
				});
			}
		});
	}
	
	
	/**
	 * Copies each map entry into a fastjson JSONObject and serializes it; an empty map gives "{}",
	 * and key order follows the map iteration rather than insertion order.
	 */
	public static  String  getToLuaJson(HashMap<String, String> map)
    {
    	JSONObject json = new JSONObject();  
		Iterator<String> it = map.keySet().iterator();   
		while(it.hasNext())   
		{    
			String key = it.next();    
			String value = map.get(key);    
			json.put(key, value);   
		}
		String jsonStr =json.toJSONString();
		// The full JSON, including the sign value from login, is written to the debug log.
		Log.d("toLuaJson", jsonStr);
		return jsonStr;
    }
	
	public static void facebookShareLink(final int funID,final String title,final String content,final String link,final String imgUrl)
	{
		// Stored before posting so the shared callback can reach this share's Lua handle when it
		// fires.
		facebookFunId = funID;
		AppActivity.instance.runOnUiThread(new Runnable(){
			public void run(){
				ShareLinkContent shareLink = new ShareLinkContent.Builder()
	            .setContentTitle(title)
	            .setContentDescription(content)
	            .setContentUrl(Uri.parse(link))
	            .build();
				// Uses the share dialog when it can show link content; otherwise ShareApi shares
				// directly, and either path reports through mShareCallback.
				if(ShareDialog.canShow(ShareLinkContent.class))
				{
					Log.i("facebook", "ShareDialogWithLink");
					mShareDialog.show(shareLink);
				}
				else
				{
					Log.i("facebook", "ShareApilink");
					ShareApi.share(shareLink, mShareCallback);
				}
			}
		});
	}
	
	
	
	public static void facebookShareImg(final int luaFunID,final String bitmapStr)
	{
		facebookFunId = luaFunID;
		AppActivity.instance.runOnUiThread(new Runnable(){
			public void run(){
				// bitmapStr is a local file path decoded into a Bitmap for the photo share.
				Bitmap bitmap = BitmapFactory.decodeFile(bitmapStr);
				
				SharePhoto photo = new SharePhoto.Builder()
		           .setBitmap(bitmap)
		           .build();
				
				SharePhotoContent sharePhoto = new SharePhotoContent.Builder()
		            .addPhoto(photo)
		            .build();
				
				// Same dialog-or-ShareApi choice as facebookShareLink, here for photo content.
				if(ShareDialog.canShow(SharePhotoContent.class))
				{
					Log.i("facebook", "ShareDialogWithPhotos");
					mShareDialog.show(sharePhoto);
				}
				else
				{
					Log.i("facebook", "ShareApiPhoto");
					
					ShareApi.share(sharePhoto, mShareCallback);
				}
			}
		});
	}
	
	/**
	 * Called only from the shared share callback; it releases the handle after the call, like the
	 * other push methods.
	 */
	public static void facebookBackToLua(final int luaFunID,final String result)
	{
		AppActivity.instance.runOnGLThread(new Runnable()
        {
            public void run()
            {
            	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunID, result);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunID);
            }
        });
	}
	
	
	/**
	 * Sends an Adjust event with only a token, with no revenue or parameters, posted to the UI
	 * thread with no result returned to Lua.
	 */
	public static void adjustTrackEvent(final String token)
	{
		AppActivity.instance.runOnUiThread(new Runnable(){
			public void run(){
				AdjustEvent event = new AdjustEvent(token);
				Adjust.trackEvent(event);
			}
		});
	}
}
