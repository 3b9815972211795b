/*
 * Connects the activity to Google Play Games through a GoogleApiClient and offers sign-in,
 * sign-out, the achievements screen and achievement unlock and increment. init supplies the
 * activity, onCreate builds the client, onStart may auto-connect and onStop disconnects;
 * connection results come back through onConnected and onConnectionFailed. A failure that has a
 * resolution opens the resolution screen, and onActivityResult then reconnects on RESULT_OK or
 * turns auto sign-in off otherwise. The sign-in, resolving, sign-out and auto-start flags stop
 * overlapping connects and decide whether onStart signs in.
 */
package com.selrorio;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GooglePlayGamesServices
		extends GamesServicesImpl
		implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener
{
	// Request code used to invoke sign in user interactions.
	private static final int REQUEST_RESOLVE_ERROR = 1001;

	// Request code used to invoke achievements UI
	private static final int REQUEST_ACHIEVEMENTS = 1002;

	private static final String TAG = "GamesServices";

	private GoogleApiClient mGoogleApiClient = null;
	private Games.GamesOptions mGamesApiOptions =
			Games.GamesOptions.builder().build();

	private SelrorioActivity mActivity = null;

	// whether to automatically try to sign in on onStart().
	static boolean mAutoStartSignInFlow = false;

	// whether we're in the middle of trying to resolve a connection failure.
	private boolean mResolvingConnectionFailure = false;

	// whether the user already signed out explicitly.
	private boolean mExplicitSignOut = false;

	// whether we're in the sign in flow.
	private boolean mInSignInFlow = false;

	/**
	 * Also false before onCreate has built the client.
	 */
	public boolean isConnected()
	{
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	/**
	 * The flags change even when not connected, so onStart will not auto-connect again; only
	 * signIn can connect until onConnected clears mExplicitSignOut.
	 */
	public void signOut()
	{
		mExplicitSignOut = true;
		mAutoStartSignInFlow = false;
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
		{
			Log.d(TAG, "Explicit sign out");
			Games.signOut(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			onSignInStateChanged();
		}
	}

	/**
	 * mInSignInFlow is set before connect, so repeated calls do nothing until onConnected, a
	 * failure without resolution or a resolution result clears it.
	 */
	public void signIn()
	{
		if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()
				&& !mInSignInFlow)
		{
			Log.d(TAG, "Explicit sign in");
			mInSignInFlow = true;
			mGoogleApiClient.connect();
		}
	}

	/**
	 * Does nothing when not connected; the screen's result comes back to onActivityResult as
	 * REQUEST_ACHIEVEMENTS.
	 */
	public void showAchievementsUI()
	{
		if (!isConnected())
		{
			return;
		}

		mActivity.startActivityForResult(
				Games.Achievements.getAchievementsIntent(mGoogleApiClient),
				REQUEST_ACHIEVEMENTS);
	}

	public void unlockAchievement(String achievementListId)
	{
		if (!isConnected())
		{
			return;
		}

		Log.d(TAG, "Unlock achievement: " + achievementListId);

		String achievementId = "";
		try
		{
			// Treats the given key as the name of a string resource in this package and reads the
			// Play Games id stored in it; an unknown name yields identifier 0, getString then
			// throws, and the catch below only logs it.
			achievementId =
					SelrorioActivity.getContext().getString(SelrorioActivity.getContext()
						.getResources()
						.getIdentifier(achievementListId,
								"string",
								SelrorioActivity.getContext().getPackageName()));
		}
		catch (Exception e)
		{
			Log.d(TAG, "Failed to get achievement: " + achievementListId);
		}

		if (achievementId != "")
		{
			try
			{
				Log.d(TAG, "Google id: " + achievementId);
				Games.Achievements.unlock(mGoogleApiClient, achievementId);
			}
			catch (Exception e)
			{
				Log.e(TAG, "Failed to unlock achievement: " + achievementListId
						+ " google id: " + achievementId);
			}
		}
	}

	public void incrementAchievement(String achievementListId, int howMuch)
	{
		if (!isConnected())
		{
			return;
		}

		Log.d(TAG, "Increment achievement: " + achievementListId);

		String achievementId = "";
		try
		{
			// Same resource lookup as in unlockAchievement.
			achievementId =
					SelrorioActivity.getContext().getString(SelrorioActivity.getContext()
						.getResources()
						.getIdentifier(achievementListId,
								"string",
								SelrorioActivity.getContext().getPackageName()));
		}
		catch (Exception e)
		{
			Log.d(TAG, "Failed to get achievement: " + achievementListId);
		}

		if (achievementId != "")
		{
			try
			{
				Log.d(TAG, "Google id: " + achievementId);
				// Adds howMuch steps to an incremental achievement.
				Games.Achievements.increment(mGoogleApiClient,
						achievementId,
						howMuch);
			}
			catch (Exception e)
			{
				Log.e(TAG,
						"Failed to increment achievement: " + achievementListId
								+ " google id: " + achievementId);
			}
		}
	}

	/**
	 * Must run before onCreate, which passes mActivity to the client builder.
	 */
	@Override
	public void init(SelrorioActivity activity)
	{
		mActivity = activity;
	}

	@Override
	public void onActivityResult(int request, int response, Intent data)
	{
		Log.d(TAG, "onActivityResult " + request + " " + response);
		if (request == REQUEST_RESOLVE_ERROR)
		{
			// Clearing both flags lets a later failure start a new resolution and lets signIn run
			// again.
			mResolvingConnectionFailure = false;
			mInSignInFlow = false;
			// onActivityResult is called when we're coming back from
			// Play Games or Settings screen.
			if (response == SelrorioActivity.RESULT_OK)
			{
				Log.d(TAG, "Result ok");
				// ready for another connection attempt
				if (!mGoogleApiClient.isConnecting()
						&& !mGoogleApiClient.isConnected())
				{
					// fetch the authorization from the server (connect again)
					Log.d(TAG, "Connecting again");
					// Reconnecting restarts the sign-in flow, so the flag is set back to true.
					mGoogleApiClient.connect();
					mInSignInFlow = true;
				}
			}
			else if (response == SelrorioActivity.RESULT_CANCELED)
			{
				// Let the game run as usual, without auto sign in.
				mAutoStartSignInFlow = false;
			}
			else
			{
				// error happened => stop auto sign in
				mAutoStartSignInFlow = false;
			}

		}
		else if (request == REQUEST_ACHIEVEMENTS)
		{
			// The result of the achievements screen is only logged.
			if (response == SelrorioActivity.RESULT_OK)
			{
				Log.d(TAG, "Achievement UI is shown");
			}
			else if (response == SelrorioActivity.RESULT_CANCELED)
			{
				Log.d(TAG, "Failed to show achievement UI");
			}
			else if (response == SelrorioActivity.RESULT_FIRST_USER)
			{
				Log.d(TAG, "Activity is user-dependent");
			}
			else
			{
				// Unknown result code
				Log.d(TAG, "Unknown resultCode");
			}
		}
	}

	/**
	 * Turns auto sign-in on, so after onStop disconnects, the next onStart connects again.
	 */
	@Override
	public void onConnected(Bundle connectionHint)
	{
		// update the "sign in" action.
		onSignInStateChanged();

		// auto login by default
		mAutoStartSignInFlow = true;
		mExplicitSignOut = false;
		mInSignInFlow = false;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		Log.d(TAG, "Resolving connection failed");
		// While a resolution screen is open, further failures are ignored, so only one resolution
		// runs at a time; this branch does not call onSignInStateChanged.
		if (mResolvingConnectionFailure)
		{
			// already resolving
			Log.d(TAG, "Already resolving");
		}
		// otherwise launch the resolution flow, if there is one
		else
		{
			if (result.hasResolution())
			{
				try
				{
					Log.d(TAG, "startResolutionForResult");
					// Set before the screen opens and cleared in onActivityResult when it returns.
					mResolvingConnectionFailure = true;
					result.startResolutionForResult(mActivity,
							REQUEST_RESOLVE_ERROR);
				}
				catch (IntentSender.SendIntentException e)
				{
					// If the resolution cannot be started, the flag is cleared and a plain connect
					// is tried again; mInSignInFlow stays true.
					Log.e(TAG, "Caught an exeption, connecting again");
					mResolvingConnectionFailure = false;
					mGoogleApiClient.connect();
				}
			}
			else
			{
				// Ending the flow here lets signIn try again; auto sign-in is left as it was.
				Log.e(TAG, "Connection result doesn't have a resolution");
				mInSignInFlow = false;
			}

			onSignInStateChanged();
		}
	}

	@Override
	public void onConnectionSuspended(int cause)
	{

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Until this runs, the null checks make signIn, onStart and onStop do nothing.
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
				.addApi(Games.API, mGamesApiOptions)
				.addScope(Games.SCOPE_GAMES).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
	}

	/**
	 * mAutoStartSignInFlow starts false, so the first launch connects only through signIn; after a
	 * successful connect, later starts reconnect on their own.
	 */
	@Override
	public void onStart()
	{
		// Sign in automatically unless the user signed out explicitly
		if (!mInSignInFlow && !mExplicitSignOut && mAutoStartSignInFlow
				&& mGoogleApiClient != null)
		{
			Log.d(TAG, "Auto sign in");
			mInSignInFlow = true;
			mGoogleApiClient.connect();
		}
	}

	@Override
	public void onStop()
	{
		if (mGoogleApiClient != null)
			mGoogleApiClient.disconnect();
	}
}
