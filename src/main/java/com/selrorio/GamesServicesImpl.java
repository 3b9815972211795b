/*
 * Base for a games-services implementation: the subclass must supply init plus ILifeCycle's
 * onCreate, onStart, onStop and onActivityResult, while the pause, resume, restart and destroy
 * steps default to doing nothing.
 */
package com.selrorio;

import android.util.Log;

public abstract class GamesServicesImpl implements ILifeCycle
{
	public abstract void init(SelrorioActivity activity);

	public void onSignInStateChanged()
	{
		// Only writes a debug log line; a subclass overrides this to react to sign-in changes.
		Log.d("GamesServices", "Sign-in state changed");
	}

	@Override
	public void onDestroy()
	{
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onRestart()
	{
	}

	@Override
	public void onResume()
	{
	}
}
