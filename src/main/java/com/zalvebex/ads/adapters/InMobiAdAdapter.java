/*
 * Adapts an InMobi interstitial to the AdAdapter contract. onSettingsUpdated supplies the property
 * id and activity, and loadAd needs both before it will create the interstitial, which is done
 * once. InMobi's listener callbacks are mapped to the AdAdapter listener and set the error field
 * on failure. For rewarded ads the display time is recorded when the ad is shown and checked when
 * it is dismissed.
 */
package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.zalvebex.ads.APIVersion;
import com.zalvebex.im.commons.InMobi;
import com.zalvebex.im.monetization.IMErrorCode;
import com.zalvebex.im.monetization.IMInterstitial;
import com.zalvebex.im.monetization.IMInterstitialListener;
import com.zalvebex.util.FuseProviderError;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InMobiAdAdapter extends AdAdapter implements IMInterstitialListener {
	private static final String TAG = "InMobiAdAdapter";
	public static final String name = "InMobi";
	private String mAppId;
	private IMInterstitial mInterstitial;
	private Activity mActivity;
	private Date mStartDisplayTime;
	
	@Override
	public String getName()
	{
		return name;
	}
	/**
	 * The elapsed time is in milliseconds. For example, shown at 0, dismissed at 31000 with
	 * rewardTimer 30000, it reports completion; dismissed at 29000, it does not.
	 */
	private void checkRewarded()
	{
		if (isRewarded && mStartDisplayTime != null && new Date().getTime() - mStartDisplayTime.getTime() > rewardTimer)
		{
			if (getListener()!=null)
			{
				getListener().onRewardedVideoCompleted(this);
			}	
		}
	}
	
	public InMobiAdAdapter(Context ctx, int id) { 
		super(ctx,id); 
	}
	
	
	/**
	 * Shows only in the READY state; otherwise it records no-fill and returns false, without
	 * loading.
	 */
	@Override
	public boolean displayAd() {
		boolean bResult = false;
		if (mInterstitial != null &&
    			mInterstitial.getState() == IMInterstitial.State.READY)
        {
			mInterstitial.show();
        	bResult = true;
        }
		else
        {
        	error = FuseProviderError.PROVIDER_NO_FILL;
        }
		return bResult;
	}

	@Override
	public boolean isAdAvailable() {
		boolean bResult = false;
		if (mInterstitial != null &&
    			mInterstitial.getState() == IMInterstitial.State.READY)
        {
			bResult = true;
        }
		return bResult;
	}

	/**
	 * Returns true whenever an id and activity are known, even if a load is already running. It
	 * clears any earlier error first.
	 */
	@Override
	public boolean loadAd() {
		boolean bLoading = false;
		if (mAppId != null && mActivity != null)
		{
			error = null;
			if (mInterstitial == null)
			{
				InMobi.initialize(mActivity, mAppId);
				mInterstitial = new IMInterstitial(mActivity, mAppId);
				mInterstitial.setIMInterstitialListener(this);
		        Map<String, String> requestParams = new HashMap<String, String>();
		        requestParams.put("tp", "c_fuse");
		        requestParams.put("tp-ver", "2.2.2");
		        mInterstitial.setRequestParams(requestParams);
			}
			// Skipping while LOADING prevents a second request. setAppId runs each time, so a
			// property id changed through settings applies to an interstitial that already exists.
			if (mInterstitial.getState() != IMInterstitial.State.LOADING)
			{
				mInterstitial.setAppId(mAppId);
				mInterstitial.loadInterstitial();
			}
			bLoading = true;
		}
		return bLoading;
	}

	@Override
	public boolean isCapableOfLoading() {
		return true;
	}

	@Override
	public void onDismissInterstitialScreen(IMInterstitial interstitial) {
		if (isRewarded)
		{
			checkRewarded();
		}
		// The reward check runs before onAdClosed, so a listener sees completion before the close.
		if (getListener()!=null)
		{
			getListener().onAdClosed(this);
		}
		
	}

	@Override
	public void onInterstitialFailed(IMInterstitial imInterstitial,
			IMErrorCode imErrorCode) {
		// NO_FILL and INTERNAL_ERROR have their own mappings; every other code becomes
		// PROVIDER_UNDEFINED. error is set before the listener runs, so the listener can read it.
		if (imErrorCode == IMErrorCode.NO_FILL)
		{
			error = FuseProviderError.PROVIDER_NO_FILL;
		}else if (imErrorCode == IMErrorCode.INTERNAL_ERROR)
		{
			error = FuseProviderError.PROVIDER_ADAPTER_ERROR;
		}
		else
		{
			error = FuseProviderError.PROVIDER_UNDEFINED;
		}
			
		if (getListener()!=null)
		{
			getListener().onAdFailedToLoad(this);
		}
		
	}

	@Override
	public void onInterstitialInteraction(IMInterstitial interstitial,
			Map<String, String> params) {
		if (getListener()!=null)
		{
			getListener().onAdClicked(this);
		}	
	}

	@Override
	public void onInterstitialLoaded(IMInterstitial interstitial) {
		if (getListener()!=null)
		{
			getListener().onAdAvailable(this);
		}
		
	}

	@Override
	public void onLeaveApplication(IMInterstitial interstitial) {
		if (getListener()!=null)
		{
			getListener().onWillLeaveApp(this);
		}

	}

	@Override
	public void onSettingsUpdated( Activity activity, HashMap<String, String> settings) {
		// Null settings, a missing id or a null activity leave the earlier values in place.
		if (settings != null)
		{
			String appid = settings.get("inmobi_property_id");
			if (appid!=null)
				mAppId = appid;
		}
		if (activity != null)
			mActivity = activity;
	}

	@Override
	public void onShowInterstitialScreen(IMInterstitial interstitial) {
		if (getListener()!=null)
		{
			getListener().onAdDisplayed(this);
		}
		
		if (isRewarded)
		{
			// The timestamp is taken after onAdDisplayed returns; checkRewarded measures from it.
			mStartDisplayTime = new Date();
		}
		
	}
	@Override
	public APIVersion providerVersion() {
		// Fixed values reported to the ad framework; they are not read from the InMobi library.
		return new APIVersion(4, 5, 2);
	}
	@Override
	public APIVersion minimumAPIVersion() {
		return new APIVersion(2, 0, 0);
	}
	@Override
	public APIVersion adapterVersion() {
		return new APIVersion(2, 0, 0);
	}

	
}
