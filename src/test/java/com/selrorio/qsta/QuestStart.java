package com.selrorio.qsta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.BillingService;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric as a device would: the store's billing stand-in is bound for
 * GoogleIAP's intent, the Play Games stand-in knows the game's achievements, and QuestActivity
 * goes through create, start, resume, pause, stop and destroy with the app's log on the terminal.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestStart {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		JUnitCore.main(QuestStart.class.getName());
	}

	/** Sets up the store and the games console, launches QuestActivity to resumed, runs the main looper. */
	public static ActivityController<QuestActivity> launch(BillingService store) {
		Application app = RuntimeEnvironment.getApplication();
		store.addProduct("gold_pack", "Gold pack", "0.99 EUR");
		store.addProduct("no_ads", "No ads", "1.99 EUR");
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", BillingService.class.getName()), store);
		Games.Achievements.define("CgkIqsta_first_quest", 0);
		Games.Achievements.define("CgkIqsta_explorer", 10);
		ActivityController<QuestActivity> controller = Robolectric.buildActivity(QuestActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		ActivityController<QuestActivity> controller = launch(new BillingService(RuntimeEnvironment.getApplication()));
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
