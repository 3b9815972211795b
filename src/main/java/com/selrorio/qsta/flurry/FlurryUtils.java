/*
 * Wraps the Flurry analytics agent behind the ILibWrapper lifecycle interface and announces each
 * new instance to native code. Nothing reaches Flurry until startSession has run: it sets the
 * static mApiInitialized flag, configures logging, initializes the agent with the key and opens
 * the first session. After that, each event, timer and lifecycle method forwards straight to
 * FlurryAgent. onResume and onPause reuse onStart and onStop.
 */
package com.selrorio.qsta.flurry;

import android.app.Activity;
import android.util.Log;

import com.selrorio.qsta.ILibWrapper;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class FlurryUtils implements ILibWrapper {

	private Activity mActivity;
	/**
	 * Static, so one startSession call enables every instance, and the flag stays set for the life
	 * of the process.
	 */
	static private boolean mApiInitialized = false;

	public FlurryUtils(Activity activity) {
		mActivity = activity;
		flurryUtilsCreatedNative(this);
	}
	
	public native static void flurryUtilsCreatedNative(FlurryUtils instance);
	

	public void registerEvent(String key)
	{
		if (mApiInitialized){
	    	FlurryAgent.logEvent(key);
	    } 
	}
	
	/**
	 * Null and empty arrays both give null rather than an empty map. Duplicate keys keep the last
	 * value, so [{a,1},{a,2}] gives {a=2}.
	 */
	public static HashMap<String, String> convertParameters(EventParameter[] parameters)
	{
		HashMap<String, String> params = null;
	    if (parameters != null && parameters.length > 0) {
	    	params = new HashMap<String, String>();
	    	for (int i = 0; i < parameters.length; i++)
	        {
	    		params.put(parameters[i].key, parameters[i].value);
	        }
	    }
	    return params;
	}
	
	public void registerEventParams(String key, EventParameter[] parameters)
	{
		if (mApiInitialized){
			HashMap<String, String> params = convertParameters(parameters);
	    	FlurryAgent.logEvent(key, params);
	    } 
	}
	
	public void startTimer(String key)
	{
		if (mApiInitialized){
			FlurryAgent.logEvent(key, true);
	    } 
	}
	
	public void endTimer(String key)
	{
		if (mApiInitialized){
	    	FlurryAgent.endTimedEvent(key);
	    } 
	}
	
	public void startSession(String key)
	{
		// Set before init, so the onStart call below passes its guard and opens the session at
		// once.
		mApiInitialized = true;
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setLogLevel(Log.WARN);
		FlurryAgent.init(mActivity, key);
		this.onStart();
	}

	@Override
	public void onStart() {
		if (mApiInitialized){
	    	FlurryAgent.onStartSession(mActivity);
	    } 
	}

	@Override
	public void onResume() {
		// Resuming opens a session the same way as starting; onPause ends it again, as onStop
		// ends the one that onStart opened.
		this.onStart();
	}

	@Override
	public void onPause() {
		this.onStop();
	}

	@Override
	public void onStop() {
		if (mApiInitialized){
	    	FlurryAgent.onEndSession(mActivity);
	    } 
	}

	@Override
	public void onDestroy() {
	}

}
