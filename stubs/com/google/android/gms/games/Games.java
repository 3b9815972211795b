// Stand-in for Google Play Games services (not served here): the entry points the game uses.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;

public final class Games {
	public static final String API = "games";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
	public static final Achievements Achievements = new Achievements();

	public static final class GamesOptions {
		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			public GamesOptions build() {
				return new GamesOptions();
			}
		}
	}

	/** Signs the player out: the client is disconnected until it connects again. */
	public static void signOut(GoogleApiClient client) {
		Log.i("Games", "Player signed out");
		client.disconnect();
	}
}
