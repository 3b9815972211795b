// Stand-in for Google Play Games services (not served here): one achievement's state.
package com.google.android.gms.games.achievement;

/**
 * One achievement: incremental when its total steps are positive, revealed until set unlocked.
 */
public class Achievement {
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;

	final String mId;
	final int mTotalSteps;
	int mState = STATE_REVEALED;
	int mCurrentSteps;

	Achievement(String id, int totalSteps) {
		mId = id;
		mTotalSteps = totalSteps;
	}

	public String getAchievementId() {
		return mId;
	}

	public int getState() {
		return mState;
	}

	public int getType() {
		return mTotalSteps > 0 ? TYPE_INCREMENTAL : TYPE_STANDARD;
	}

	public int getCurrentSteps() {
		return mCurrentSteps;
	}

	public int getTotalSteps() {
		return mTotalSteps;
	}
}
