/*
 * Gives native code access to Play Games achievements. The constructor registers for connection
 * callbacks on the client owned by PlayServicesWrapper and passes itself to native. Each connect
 * starts a download on an AsyncTask thread, which blocks for up to 60 seconds and publishes a
 * snapshot array through volatile fields that callers read with IsAchievementsCached and
 * GetCachedAchievements. ShowAchievementsUI opens the achievements screen when connected.
 * Otherwise it starts or awaits a login and records the request in mOpeningUI, so that onConnected
 * opens the screen.
 */
package com.selrorio.qsta;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;

import java.util.concurrent.TimeUnit;

public class GoogleAchievements implements GoogleApiClient.ConnectionCallbacks {

	private static final String TAG = "GoogleAchievements";

	private CommonActivity mActivity = null;
	private GoogleApiClient mGoogleApiClient = null;
	private PlayServicesWrapper mPlayServices = null;

	/**
	 * Written on the download thread and read from other threads, so a reader sees either the old
	 * array or a complete new one.
	 */
	private volatile GoogleAchievement[] mCachedAchievements = null;
	/**
	 * Becomes true after the first successful download and is never reset; later downloads only
	 * replace the array.
	 */
	private volatile boolean mAchievementsCached = false;
	/**
	 * Set when the UI was requested while disconnected, and consumed by onConnected.
	 */
	private boolean mOpeningUI = false;

	public GoogleAchievements(CommonActivity activity) {
		mActivity = activity;

		if (mActivity != null) {
			mPlayServices = mActivity.getPlayServices();

			if (mPlayServices != null) {
				mGoogleApiClient = mPlayServices.getApiClient();

				// If the wrapper has no client yet, no callbacks are registered and onConnected
				// never fires here.
				if (mGoogleApiClient != null)
					mGoogleApiClient.registerConnectionCallbacks(this);
			}
		}

		GoogleAchievementsCreatedNative(this);
	}

	public static native void GoogleAchievementsCreatedNative(GoogleAchievements googleAchievements);

	private static final int REQUEST_ACHIEVEMENTS = 1001;

	private class DownloadAchievementsOp extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... strings) {
			DoDownloadAchievements();
			return "Executed";
		}
	}

	public void StartDownloadAchievements() {
		Log.i(TAG, "StartDownloadAchievements");
		new DownloadAchievementsOp().execute("");
	}

	public void UnlockAchievement(String achievementId) {
		if (mGoogleApiClient.isConnected()) {
			Log.i(TAG, "UnlockAchievement: " + achievementId);
			Games.Achievements.unlock(mGoogleApiClient, achievementId);
		}
		else
			Log.i(TAG, "mGoogleApiClient is not connected!");
	}

	public void IncAchievement(String achievementId, int steps) {
		if (mGoogleApiClient.isConnected()) {
			Log.i(TAG, "IncAchievement: " + achievementId + " " + steps);
			// Steps of zero or less are logged but not sent.
			if (steps > 0)
				Games.Achievements.increment(mGoogleApiClient, achievementId, steps);
		}
		else
			Log.i(TAG, "mGoogleApiClient is not connected!");
	}

	private void DoDownloadAchievements() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			PendingResult<Achievements.LoadAchievementsResult> result = Games.Achievements.load(mGoogleApiClient, false);
			// A blocking wait, which is why this runs from DownloadAchievementsOp and not the main
			// thread; on a timeout the status is not STATUS_OK and the error branch runs.
			Achievements.LoadAchievementsResult res = result.await(60, TimeUnit.SECONDS);

			if (res.getStatus().getStatusCode() != GamesStatusCodes.STATUS_OK) {
				Log.e(TAG, "Error downloading achevements!");
				res.release();
			} else {
				AchievementBuffer buf = res.getAchievements();
				int cacount = buf.getCount();

				Log.i(TAG, "Achevements ready, count: " + cacount);

				// Filled in a new array that replaces the cache only when every slot is set;
				// mAchievementsCached is set after that and after the buffers are released.
				GoogleAchievement[] achievements = new GoogleAchievement[cacount];

				for (int i = 0; i < cacount; ++i) {
					Achievement a = buf.get(i);

					String id = a.getAchievementId();
					// Non-incremental achievements keep 0/0 steps; an incremental one at 3 of 10
					// stores steps 3 and totalSteps 10.
					boolean unlocked = (a.getState() == Achievement.STATE_UNLOCKED);
					boolean incremental = (a.getType() == Achievement.TYPE_INCREMENTAL);

					int steps = 0, totalsteps = 0;
					if (incremental) {
						steps = a.getCurrentSteps();
						totalsteps = a.getTotalSteps();
					}

					Log.i(TAG, "Achevement id: " + id + ", unlocked: " + unlocked + ", steps: " + steps);

					achievements[i] = new GoogleAchievement();
					achievements[i].id = id;
					achievements[i].unlocked = unlocked;
					achievements[i].incremental = incremental;
					achievements[i].steps = steps;
					achievements[i].totalSteps = totalsteps;
				}

				mCachedAchievements = achievements;
				buf.close();
				res.release();
				mAchievementsCached = true;
			}
		}
	}

	public GoogleAchievement[] GetCachedAchievements() {
		return mCachedAchievements;
	}

	public boolean IsAchievementsCached() {
		return mAchievementsCached;
	}

	public void ShowAchievementsUI() {
		if (mGoogleApiClient.isConnected()) {
			mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), REQUEST_ACHIEVEMENTS);
		}
		else if (!mGoogleApiClient.isConnecting()) {
			mPlayServices.SetEnableAutoconnect(true);
			mPlayServices.DoLogin();
			mOpeningUI = true;
		}
		else
			mOpeningUI = true;
	}

	/**
	 * Every connect, including reconnects, triggers a fresh download.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		StartDownloadAchievements();

		if (mOpeningUI) {
			// Cleared before the call, so the connected branch of ShowAchievementsUI opens the
			// screen once.
			mOpeningUI = false;
			ShowAchievementsUI();
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
	}
}
