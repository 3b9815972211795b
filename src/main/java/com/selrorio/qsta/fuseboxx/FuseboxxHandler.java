/*
 * Implements the Fuse SDK listener by passing a subset of its callbacks, with their arguments
 * unchanged, to static native methods. Callbacks left with empty bodies are dropped without
 * reaching native code. An instance is handed to FuseSDK.startSession by FuseboxxUtils, so these
 * methods run only after a session has been started there. Because the native methods are static,
 * the native side gets only the event data, never the handler instance.
 */
package com.selrorio.qsta.fuseboxx;

import com.zalvebex.FuseError;
import com.zalvebex.FuseSDKListener;
import com.zalvebex.IAPOfferInfo;
import com.zalvebex.RewardedInfo;
import com.zalvebex.VGOfferInfo;
import com.zalvebex.util.Player;

import java.util.ArrayList;
import java.util.Date;

public class FuseboxxHandler implements FuseSDKListener {
	
	/**
	 * These are JNI entry points; the library that implements them must be loaded before any
	 * forwarding callback fires, or the call throws UnsatisfiedLinkError.
	 */
	public native static void notificationActionNative(String notificationId);
	public native static void sessionStartReceivedNative();
	public native static void gameConfigurationReceivedNative();
	public native static void sessionLoginErrorNative(int errorCode);
	public native static void adAvailabilityResponseNative(boolean isAvail, int scriptId);
	public native static void adDisplayedNative();
	public native static void adFailedToLoadNative();
	public native static void adClickedNative();
	public native static void adWillCloseNative();
	public native static void adWillLeaveAppNative();
	public native static void purchaseVerificationNative(int status, String receipt, String transaction);
	public native static void rewardedVideoCompletedNative(String rewardId);

	@Override
	public void sessionStartReceived() {
		sessionStartReceivedNative();
	}

	@Override
	public void gameConfigurationReceived() {
		// Signals only that the configuration is ready; the values themselves are read through
		// FuseboxxUtils.getGameConfiguration, which queries FuseSDK.
		gameConfigurationReceivedNative();		
	}

	@Override
	public void sessionLoginError(FuseError error) {
		// Only the numeric code of the FuseError crosses to native code; any other detail in the
		// error object is dropped here.
		sessionLoginErrorNative(error.errorCode);
	}

	@Override
	public void adAvailabilityResponse(boolean isAvailable, int scriptID) {
		// Availability flag and script id pass through as given, in the same order.
		adAvailabilityResponseNative(isAvailable, scriptID);
	}

	@Override
	public void notificationAction(String notificationId) {
		notificationActionNative(notificationId);	
	}

	@Override
	public void adWillClose() {
		adWillCloseNative();
	}

	@Override
	public void adDidShow(int success, int scriptID) {
	}

	@Override
	public void rewardedAdCompleteWithObject(RewardedInfo info) {
	}

	@Override
	public void notificationWillClose() {
	}

	@Override
	public void purchaseVerification(int status, String receipt, String transactionID) {
		// Status, receipt and transaction id are passed unchanged to native code, which decides
		// what the status means.
		purchaseVerificationNative(status, receipt, transactionID);	
	}

	@Override
	public void timeUpdated(Date currentTime) {
	}

	@Override
	public void didRecieveGCMRegistrationToken(String token) {
	}


	@Override
	public void virtualGoodsOfferAcceptedWithObject(VGOfferInfo offerInfo) {
	}

	@Override
	public void IAPOfferAcceptedWithObject(IAPOfferInfo offerInfo) {
	}

	@Override
	public void accountLoginComplete(int userID, String errorReason) {
	}	
	
	@Override
	public void accountLoginError(String userID, FuseError error) {
	}
	
	@Override
	public void friendsListUpdated(ArrayList<Player> friendsList) {
	}

	@Override
	public void friendsListError(FuseError error) {
	}

	@Override
	public void friendAdded(String friendId, FuseError error) {
	}

	@Override
	public void friendRejected(String friendId, FuseError error) {
	}

	@Override
	public void friendAccepted(String friendId, FuseError error) {
	}

	@Override
	public void friendRemoved(String friendId, FuseError error) {
	}

	@Override
	public void friendsMigrated(String friendId, FuseError error) {
	}


	@Override
	public void adFailedToDisplay() {
	}
}
