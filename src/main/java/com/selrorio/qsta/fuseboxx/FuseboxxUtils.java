/*
 * Connects the Fuse SDK to native code. The constructor creates the FuseboxxHandler that will
 * receive SDK callbacks and reports the new instance to native code. startSession marks the API
 * ready and starts the SDK session with that handler. Queries such as isNotificationAvailable then
 * consult FuseSDK, and getGameConfiguration copies the SDK's configuration map into a
 * GameParameter array. The lifecycle overrides and several registration methods have empty bodies.
 */
package com.selrorio.qsta.fuseboxx;

import android.app.Activity;

import com.selrorio.qsta.ILibWrapper;
import com.zalvebex.FuseSDK;

import java.util.HashMap;
import java.util.Set;

public class FuseboxxUtils implements ILibWrapper {

	private Activity mActivity;
	private FuseboxxHandler mHandler;
	/**
	 * Static and only ever set to true, in startSession; it gates isNotificationAvailable for all
	 * instances.
	 */
	static private boolean mApiInitialized = false;

	public FuseboxxUtils(Activity activity) {
		mActivity = activity;
		mHandler = new FuseboxxHandler();
		fuseboxxUtilsCreatedNative(this);
	}
	
	public native static void fuseboxxUtilsCreatedNative(FuseboxxUtils instance);
	
	/**
	 * The array is sized from the map, so a skipped null key leaves the last slot null. A null or
	 * empty configuration returns null, not an empty array.
	 */
	public GameParameter[] getGameConfiguration() 
	{
		GameParameter[] FuseParams = null;
		HashMap<String, String> gameConfigParams = FuseSDK.getGameConfiguration();
		if (gameConfigParams != null && gameConfigParams.size() > 0) {
			FuseParams = new GameParameter[gameConfigParams.size()];
			Set<String> keys = gameConfigParams.keySet();
			int i = 0;
			for (String k : keys) {
				if (k != null) {
					FuseParams[i] = new GameParameter();
					FuseParams[i].key = k;
					FuseParams[i].value = gameConfigParams.get(k);
					i++;
				}
			}
		}
		return FuseParams;
	}
	public void checkAdAvailable()
	{
	}
	public void displayAd()
	{
	}
	public void enableData()
	{
	}
	
	public void disableData()
	{
	}
	public void displayNotifications()
	{
	}
	
	public boolean isNotificationAvailable()
	{
		// Before startSession this returns false without asking the SDK.
		if (mApiInitialized)
		{
			return FuseSDK.isNotificationAvailable();
		}
		return false;
	}
	
	public void registerCurrency(int CurrencyType, int Amount)
	{
	}
	
	public void registerLevel(int level)
	{
	}
	
	
	/**
	 * Same shape as FlurryUtils.convertParameters: null or empty input gives null, and for a
	 * repeated key the later value wins.
	 */
	public static HashMap<String, Number> convertVariables(EventVariable[] variables)
	{
		HashMap<String, Number> vars = null;
	    if (variables != null && variables.length > 0) {
	    	vars = new HashMap<String, Number>();
	    	for (int i = 0; i < variables.length; i++)
	        {
	    		vars.put(variables[i].key, variables[i].value);
	        }
	    }
	    return vars;
	}
	
	public void registerEventVars(String name, EventVariable[] variables)
	{
		registerEventParamVars(name, null, null, variables);
	}
	
	public void registerEventParamVars(String key, String category, String phylumClass, EventVariable[] variables)
	{
		convertVariables(variables);
	}
	
	public void startSession(String key)
	{
		// Starts the SDK's session with the key; the SDK's callbacks reach mHandler.
		mApiInitialized = true;
		FuseSDK.startSession(key, mActivity, mHandler);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}
}
