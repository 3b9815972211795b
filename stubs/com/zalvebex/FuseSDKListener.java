// Stand-in for the ad SDK (not served under this name): what the SDK tells the game.
package com.zalvebex;

import com.zalvebex.util.Player;

import java.util.ArrayList;
import java.util.Date;

/**
 * Callbacks the ad SDK gives the game, covering session start, configuration, ads, notifications,
 * purchases, account login and friends.
 */
public interface FuseSDKListener {
	void sessionStartReceived();
	void gameConfigurationReceived();
	void sessionLoginError(FuseError error);
	void adAvailabilityResponse(boolean isAvailable, int scriptID);
	void notificationAction(String notificationId);
	void adWillClose();
	void adDidShow(int success, int scriptID);
	void rewardedAdCompleteWithObject(RewardedInfo info);
	void notificationWillClose();
	void purchaseVerification(int status, String receipt, String transactionID);
	void timeUpdated(Date currentTime);
	void didRecieveGCMRegistrationToken(String token);
	void virtualGoodsOfferAcceptedWithObject(VGOfferInfo offerInfo);
	void IAPOfferAcceptedWithObject(IAPOfferInfo offerInfo);
	void accountLoginComplete(int userID, String errorReason);
	void accountLoginError(String userID, FuseError error);
	void friendsListUpdated(ArrayList<Player> friendsList);
	void friendsListError(FuseError error);
	void friendAdded(String friendId, FuseError error);
	void friendRejected(String friendId, FuseError error);
	void friendAccepted(String friendId, FuseError error);
	void friendRemoved(String friendId, FuseError error);
	void friendsMigrated(String friendId, FuseError error);
	void adFailedToDisplay();
}
