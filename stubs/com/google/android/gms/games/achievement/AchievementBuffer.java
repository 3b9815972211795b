// Stand-in for Google Play Games services (not served here): loaded achievements.
package com.google.android.gms.games.achievement;

import java.util.List;

public class AchievementBuffer {
	private final List<Achievement> mItems;

	AchievementBuffer(List<Achievement> items) {
		mItems = items;
	}

	public int getCount() {
		return mItems.size();
	}

	public Achievement get(int index) {
		return mItems.get(index);
	}

	public void close() {
	}
}
