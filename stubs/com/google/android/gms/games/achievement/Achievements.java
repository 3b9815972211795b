// Stand-in for Google Play Games services (not served here): the game's achievements, kept in
// memory. A run or a test sets them up with define(), as the game's console would.
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Achievements {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	private static final String TAG = "Achievements";

	public static class LoadAchievementsResult {
		private final AchievementBuffer mBuffer;

		LoadAchievementsResult(AchievementBuffer buffer) {
			mBuffer = buffer;
		}

		public Status getStatus() {
			return new Status(GamesStatusCodes.STATUS_OK);
		}

		public AchievementBuffer getAchievements() {
			return mBuffer;
		}

		public void release() {
		}
	}

	private final LinkedHashMap<String, Achievement> mAchievements = new LinkedHashMap<String, Achievement>();

	/** A standard achievement for totalSteps 0, else an incremental one. */
	public synchronized void define(String id, int totalSteps) {
		mAchievements.put(id, new Achievement(id, totalSteps));
	}

	public synchronized void unlock(GoogleApiClient client, String id) {
		Achievement a = mAchievements.get(id);
		if (a != null) {
			a.mState = Achievement.STATE_UNLOCKED;
			Log.i(TAG, "Unlocked " + id);
		}
	}

	public synchronized void increment(GoogleApiClient client, String id, int steps) {
		Achievement a = mAchievements.get(id);
		if (a != null && a.mTotalSteps > 0) {
			a.mCurrentSteps = Math.min(a.mTotalSteps, a.mCurrentSteps + steps);
			Log.i(TAG, "Incremented " + id + " to " + a.mCurrentSteps + "/" + a.mTotalSteps);
			if (a.mCurrentSteps == a.mTotalSteps)
				unlock(client, id);
		}
	}

	public synchronized PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		ArrayList<Achievement> copies = new ArrayList<Achievement>();
		for (Achievement a : mAchievements.values()) {
			Achievement copy = new Achievement(a.mId, a.mTotalSteps);
			copy.mState = a.mState;
			copy.mCurrentSteps = a.mCurrentSteps;
			copies.add(copy);
		}
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult(new AchievementBuffer(copies)));
	}

	/** As the service does, refuses a client that is not signed in. */
	public Intent getAchievementsIntent(GoogleApiClient client) {
		if (!client.isConnected())
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}
}
