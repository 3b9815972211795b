/*
 * Base activity that builds the engine's platform services and hands every lifecycle step and
 * activity result on to one LifeCycle object. onCreate makes the LifeCycle first, lets a subclass
 * hook in through LifeCycleCreated, then builds the licence checker, billing, games services and
 * navigation bar control. Only billing and games services are added as LifeCycle clients, and the
 * LifeCycle's own onCreate runs after both are added. The activity also publishes itself as a
 * static Context for code that has no activity reference.
 */
package com.selrorio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SelrorioActivity extends Activity
{
	/**
	 * Null until the first onCreate; each later onCreate replaces it with the newest activity.
	 */
	private static Context s_Context = null;

	private LifeCycle m_LifeCycle = null;
	private GoogleLicenseChecker m_LicenseChecker = null;
	private GoogleIAP m_IAP = null;
	private GooglePlayGamesServices m_GamesServices = null;
	private NavigationBarControl m_NavigationBarControl = null;

	public static Context getContext()
	{
		return s_Context;
	}

	public LifeCycle GetLifeCycle()
	{
		return m_LifeCycle;
	}

	/**
	 * Called right after the LifeCycle exists, before the engine's services are created.
	 */
	protected void LifeCycleCreated()
	{
	}

	/**
	 * The application's licensing key; the game's activity returns its own.
	 */
	public String getBase64PublicKey()
	{
		return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		s_Context = this;

		m_LifeCycle = new LifeCycle();
		// Runs before any service exists, so an override can use GetLifeCycle but must not expect
		// the service fields to be set yet.
		LifeCycleCreated();

		m_LicenseChecker = new GoogleLicenseChecker(this);
		m_IAP = new GoogleIAP(this);
		m_LifeCycle.AddClient(m_IAP);
		m_GamesServices = new GooglePlayGamesServices();
		// The games services get this activity through init after construction and join the
		// LifeCycle only after that.
		m_GamesServices.init(this);
		m_LifeCycle.AddClient(m_GamesServices);
		m_NavigationBarControl = new NavigationBarControl(getWindow().getDecorView());

		// Forwarded last, after both clients were added, so the LifeCycle's onCreate comes after
		// every service is built.
		m_LifeCycle.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		m_LifeCycle.onStart();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		m_LifeCycle.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_LifeCycle.onResume();
	}

	@Override
	protected void onPause()
	{
		// On the way down the LifeCycle hears first and super runs after, the reverse of start,
		// restart and resume, where super runs first.
		m_LifeCycle.onPause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		m_LifeCycle.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		m_LifeCycle.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every request and result code is passed on unfiltered; picking out its own codes is left
		// to whatever the LifeCycle forwards to.
		m_LifeCycle.onActivityResult(requestCode, resultCode, data);
	}
}
