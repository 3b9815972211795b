// Stand-in for the Flurry analytics SDK (the served versions lack init and the setLog calls).
// It keeps the session state and the events it is told, and logs them; nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private static boolean sLogEnabled;
	private static boolean sLogEvents;
	private static int sLogLevel = Log.WARN;
	private static String sApiKey;
	private static int sSessions;
	/** Events in the order told: "name", "name {params}", "name (timed)", "name (ended)". */
	private static final List<String> sEvents = new ArrayList<String>();

	public static void setLogEnabled(boolean enabled) {
		sLogEnabled = enabled;
	}

	public static void setLogEvents(boolean logEvents) {
		sLogEvents = logEvents;
	}

	public static void setLogLevel(int level) {
		sLogLevel = level;
	}

	public static void init(Context context, String apiKey) {
		sApiKey = apiKey;
		log("init " + apiKey);
	}

	public static void onStartSession(Context context) {
		sSessions++;
		log("session started, open: " + sSessions);
	}

	public static void onEndSession(Context context) {
		if (sSessions > 0)
			sSessions--;
		log("session ended, open: " + sSessions);
	}

	public static boolean isSessionActive() {
		return sSessions > 0;
	}

	public static List<String> getEvents() {
		return sEvents;
	}

	public static void logEvent(String eventId) {
		event(eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		event(eventId + " " + parameters);
	}

	public static void logEvent(String eventId, boolean timed) {
		event(timed ? eventId + " (timed)" : eventId);
	}

	public static void endTimedEvent(String eventId) {
		event(eventId + " (ended)");
	}

	private static void event(String event) {
		if (sApiKey == null)
			return;
		sEvents.add(event);
		if (sLogEvents)
			log("event " + event);
	}

	/** Written at the level set by setLogLevel. */
	private static void log(String message) {
		if (sLogEnabled)
			Log.println(sLogLevel, TAG, message);
	}
}
