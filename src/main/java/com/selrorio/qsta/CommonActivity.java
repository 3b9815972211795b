/*
 * Base activity that connects native game code to Android services. onCreate reads the app's
 * meta-data and turns on HockeyApp crash and update checks only when a non-empty "idHA" value is
 * present. It then initializes native code, hands the Play Games wrapper to native, creates the
 * achievements helper, and builds a LibContainer that it starts at once. Later lifecycle calls are
 * forwarded to that container. The native "bass" library is loaded when the class is first
 * initialized, before any native method here can run.
 */
package com.selrorio.qsta;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.selrorio.SelrorioActivity;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

public class CommonActivity extends SelrorioActivity {

	private static final String TAG = "CommonActivity";

	private PlayServicesWrapper m_PlayServicesWrapper = null;
	private GoogleAchievements m_GoogleAchievements = null;

	private Bundle m_Bundle = null;

	/**
	 * Static, so it holds for the whole process; it stays false until onCreate finds a non-empty
	 * id.
	 */
	private static boolean s_UseHockeyApp = false;
	private static String s_HAAppId;

	private LibContainer m_LibContainer;

	static {
		System.loadLibrary("bass");
	}

	private void checkForCrashes() {
		if (s_UseHockeyApp) {
			CrashManager.register(this, s_HAAppId);
		}
	}

	private void checkForUpdates() {
		if (s_UseHockeyApp) {
			UpdateManager.register(this, s_HAAppId);
		}
	}

	protected void ConstructServices() {
	}

	int GetNotificationIconRes() {
		return R.drawable.icon;
	}

	/**
	 * Builds the Play Games wrapper, which adds itself to the activity's LifeCycle in its
	 * constructor.
	 */
	@Override
    protected void LifeCycleCreated() {
		m_PlayServicesWrapper = new PlayServicesWrapper(this);
    }
	
	public PlayServicesWrapper getPlayServices() {
		return m_PlayServicesWrapper;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		try {
			String pkg = getPackageName();
			m_Bundle = getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA).metaData;
		} catch (Exception e) {
			Log.e(TAG, "Failed to load meta-data: " + e.getMessage());
			// Returning here skips native setup and leaves m_LibContainer null, which is why the
			// lifecycle methods below check it for null.
			return;
		}

		s_HAAppId = m_Bundle.getString("idHA");
		s_UseHockeyApp = s_HAAppId != null && !s_HAAppId.isEmpty();
    	
    	InitQSTNative();
        // Uses the wrapper made in LifeCycleCreated, and GoogleAchievements on the next line reads
        // the same wrapper through getPlayServices, so both must come after it exists.
        m_PlayServicesWrapper.InitJNI();
		m_GoogleAchievements = new GoogleAchievements(this);
        m_LibContainer = new LibContainer(this);

		m_LibContainer.onStart();
		checkForUpdates();
    }

	@Override
	protected void onDestroy() {
		if (m_LibContainer != null) {
			m_LibContainer.onDestroy();
		}
		super.onDestroy();
    }

	@Override
    protected void onPause() {
    	super.onPause();

		// Update registration is dropped on each pause, while crash registration is repeated on
		// each resume.
		if (s_UseHockeyApp)
			UpdateManager.unregister();
		if (m_LibContainer != null) {
			m_LibContainer.onPause();
		}
    }
	@Override
    protected void onResume() {
    	super.onResume();

		checkForCrashes();
		if (m_LibContainer != null) {
			m_LibContainer.onResume();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();

		// onCreate gave the first onStart; each return after a stop starts the wrappers again.
		if (m_LibContainer != null) {
			m_LibContainer.onStart();
		}
	}
	@Override
    protected void onStop() {
		if (m_LibContainer != null) {
			m_LibContainer.onStop();
		}

		super.onStop();
	}

	public static native void InitQSTNative();
	public static native void InitSKUOptions();


}
