/*
 * Robolectric tests that a launched QuestActivity has every part connected: the licence check
 * finished and refused, billing bound, Play Games connected, two library wrappers present and
 * HockeyApp off without an id. Tearing the activity down disconnects Play Games and unbinds one
 * service connection. The second test writes an idHA metadata value into the package info before
 * launch and checks that HockeyApp turns on with that id.
 */
package com.selrorio.qsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.android.vending.BillingService;
import com.selrorio.GoogleIAP;
import com.selrorio.GoogleLicenseChecker;

import net.hockeyapp.android.CrashManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startJoinsTheGamesParts() {
		ActivityController<QuestActivity> controller = QuestStart.launch(new BillingService(app));
		QuestActivity activity = controller.get();

		GoogleLicenseChecker licence = ReflectionHelpers.getField(activity, "m_LicenseChecker");
		assertTrue(licence.IsCheckFinished());
		assertFalse(licence.IsAllowed());
		GoogleIAP iap = ReflectionHelpers.getField(activity, "m_IAP");
		assertTrue(iap.IsOk());
		assertTrue(activity.getPlayServices().IsConnected());
		List<ILibWrapper> wrappers = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "m_LibContainer"), "m_Wrappers");
		assertEquals(2, wrappers.size());
		assertFalse((Boolean) ReflectionHelpers.getStaticField(CommonActivity.class, "s_UseHockeyApp"));

		// Pausing, stopping and destroying runs the teardown whose effects the next two lines
		// check.
		controller.pause().stop().destroy();
		assertFalse(activity.getPlayServices().IsConnected());
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void hockeyAppRegistersWithAnId() {
		// Set before launch so the starting activity finds the id in the application's metadata.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("idHA", "0123abcd");
		QuestStart.launch(new BillingService(app));

		assertTrue((Boolean) ReflectionHelpers.getStaticField(CommonActivity.class, "s_UseHockeyApp"));
		// The same id reaches CrashManager unchanged.
		assertEquals("0123abcd", ReflectionHelpers.getStaticField(CrashManager.class, "identifier"));
	}
}
