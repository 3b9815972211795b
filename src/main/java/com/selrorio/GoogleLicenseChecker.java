/*
 * Runs a Play licensing check for the app and records whether the check has finished and whether
 * access was granted. The constructor registers the object with the activity's LifeCycle, builds a
 * server-managed policy bound to the package name and device id, creates the checker with the
 * activity's public key and starts the first check. Results arrive through allow, dontAllow and
 * applicationError, which set the two flags that IsCheckFinished and IsAllowed read. A RETRY
 * reason reschedules the check one minute later on a shared executor.
 */
package com.selrorio;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GoogleLicenseChecker implements ILifeCycle, LicenseCheckerCallback
{
	private static final String TAG = "GoogleLicenseChecker";
	
	private SelrorioActivity m_Activity = null;	
	private LicenseChecker m_Checker = null;
	/**
	 * Set true by allow, by applicationError or by a non-retry dontAllow, and set back to false by
	 * DoCheck.
	 */
	private boolean m_CheckCompleted = false;
	/**
	 * Only allow sets this true and applicationError leaves it alone, so after an error IsAllowed
	 * still returns the result of any earlier check, or false if there was none.
	 */
	private boolean m_IsAlowed = false;

	// Placeholder salt; set the app's own values.
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	/**
	 * Static, so every instance shares one scheduler thread; it is used only to delay retries.
	 */
	private static final ScheduledExecutorService m_Executor = Executors.newSingleThreadScheduledExecutor();

	public GoogleLicenseChecker(SelrorioActivity Activity)
	{
		m_Activity = Activity;
		LifeCycle lc = m_Activity.GetLifeCycle();
		// Without a LifeCycle the object is never registered, so its onDestroy is not forwarded.
		if (lc != null)
		{
			Log.v(TAG, "AddClient");
			lc.AddClient(this);
		}

		// Try to use more data here. ANDROID_ID is a single point of attack.
		String deviceId = Settings.Secure.getString(m_Activity.getContentResolver(), Settings.Secure.ANDROID_ID);

		ServerManagedPolicy serverPolicy = new ServerManagedPolicy(m_Activity,
			new AESObfuscator(SALT, m_Activity.getPackageName(), deviceId));

		// Construct the LicenseChecker with a Policy.
		m_Checker = new LicenseChecker(m_Activity, serverPolicy, m_Activity.getBase64PublicKey());

		// The result comes later through one of the callbacks; until then IsCheckFinished returns
		// false.
		DoCheck();
	}

	public void DoCheck()
	{
		Log.v(TAG, "DoCheck");
		m_Checker.checkAccess(this);
		m_CheckCompleted = false;
	}
	
	public boolean IsAllowed()
	{
		return m_IsAlowed;
	}

	public boolean IsCheckFinished()
	{
		return m_CheckCompleted;
	}

   @Override
   public void allow(int policyReason)
   {
	   m_CheckCompleted = true;
	   m_IsAlowed = true;

	   Log.v(TAG, "allow: " + policyReason);
   }

   @Override
   public void applicationError(int errorCode)
   {
	   m_CheckCompleted = true;
	   
	   Log.v(TAG, "applicationError: " + errorCode);
   }

   @Override
   public void dontAllow(int policyReason)
	{
		Log.v(TAG, "dontAllow: " + policyReason);

		// RETRY leaves both flags unchanged and runs DoCheck again after 60 * 1000 ms, which is 60
		// seconds, so callers see an unfinished check until then.
		if (policyReason == Policy.RETRY)
		{
			Runnable runnable = new Runnable()
			{
				public void run() {
					// And perform the check again.
					DoCheck();
				}
			};
			m_Executor.schedule(runnable, 60 * 1000, TimeUnit.MILLISECONDS);
		}
		else
		{
			// Any other reason ends the check as denied.
			m_CheckCompleted = true;
			m_IsAlowed = false;
		}
	}

   // ---- Handlers

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data)
   {
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
	   Log.v(TAG, "onCreate");
   }

   @Override
   public void onDestroy()
   {
	   // m_Checker is set in the constructor, so this forwards the destroy event to it.
	   m_Checker.onDestroy();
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

   @Override
   public void onStart()
   {
   }

   @Override
   public void onStop()
   {
   }

}
