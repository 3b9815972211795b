package com.selrorio;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleIAP implements ILifeCycle
{
	/**
	 * IAB request code.
	 */
	public static final int BUY_REQUEST = 20512;

	private static final String TAG = "Selrorio IAP";
	
	/**
	 * The activity that is used.
	 */
	private Activity m_Activity = null;
	
	/**
	 * Reference to the service, that is used to make purchases from the Google API.
	 */
	private IInAppBillingService m_Service = null;
	
	/**
	 * List of product names.
	 */
	private ArrayList<String> m_ProductList = null;
	
	/**
	 * Name of the package being run.
	 */
	private String m_PackageName;
	
	/**
	 * Callback for synchronizing products.
	 */
	private ObjectCallback m_SynchronizeCallback = null;
	
	/**
	 * Constructor of GoogleIAP. Save activity and package name, check if the connection is established.
	 * @param activity
	 */
	public GoogleIAP(Activity activity)
	{
		m_Activity = activity;
		m_PackageName = m_Activity.getPackageName();
		CheckServiceConnection();
	}
	
	/**
	 * Establish connection to the Google API.
	 */
	private void CheckServiceConnection()
	{
	    if(m_Activity != null && m_Service == null)
	    {
	        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
	        serviceIntent.setPackage("com.android.vending");
	        m_Activity.bindService(serviceIntent, m_ServiceConn, android.content.Context.BIND_AUTO_CREATE);
	    }
	}

	/**
	 * Make a purchase with a given product name.
	 * @param productName - name of product.
	 * @return true - if the purchase flow was started, false - otherwise
	 */
	public boolean BuyItem(String productName)
	{
		if(m_Service == null)
			return false;
		
	    Bundle buyIntentBundle = null;
		
		//Before making a purchase, consume all previous purchased and make sure, that the latter don't linger
	    ConsumeAllItems();
		
		//Prepare the purchase
		try
		{
			buyIntentBundle = m_Service.getBuyIntent(3, m_PackageName, productName, "inapp", "");
		}
		catch(RemoteException e)
		{
			Log.e(TAG, e.getMessage());
		}
		
		if(buyIntentBundle == null)
			return false;
		
		PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

		//Start a purchase. The intent above is used to run a purchase cycle.
		try 
		{
			m_Activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
					BUY_REQUEST, new Intent(), 0, 0, 0);
		} 
		catch (IntentSender.SendIntentException e) 
		{
			Log.e(TAG, e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * Consume all not consumed purchases
	 */
	public boolean ConsumeAllItems()
	{
		if(m_Service == null)
			return false;

		Bundle ownedItems;
		//Get a list of purchased products.
		try 
		{
			ownedItems = m_Service.getPurchases(3, m_PackageName, "inapp", null);
		}
		catch(RemoteException e)
		{
			Log.e(TAG, e.getMessage());
			return false;
		}
		
		int response = ownedItems.getInt("RESPONSE_CODE");
		//Check if the response was ok.
		if(response == 0)
		{
			//Retrieve a list of all purchased products.
			ArrayList<String> ownedDetails =
					ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

     	  	//Retrieve every purchase
			for(String product : ownedDetails)
			{
				try 
				{
					JSONObject jsonDetails = new JSONObject(product);
					String purchaseToken = jsonDetails.optString("token", jsonDetails.optString("purchaseToken"));
					ConsumeItem(purchaseToken);
				}
				catch (JSONException e)
				{
					Log.e(TAG, e.getMessage());
				}
			}
		}
		else
			return false;
		return true;
	}

	/**
	 * Consume purchase with a given token.
	 */
	public boolean ConsumeItem(String purchaseToken)
	{
		try 
		{
			if(m_Service.consumePurchase(3, m_PackageName, purchaseToken) == 0)
				return true;
		}
		catch(RemoteException e)
		{
			Log.e(TAG, e.getMessage());
		}
		
		return false;
	}
	
	/**
	 * Establish connection to the Google API.
	 */
	ServiceConnection m_ServiceConn = new ServiceConnection()
	{
		/**
		 * On connection established set m_Service.
		 */
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			m_Service = IInAppBillingService.Stub.asInterface(service);
		}

		/**
		 * Destroy m_Service on disconnection.
		 */
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			m_Service = null;
		}
	};
	
	/**
	 * Is m_Service ok?
	 * @return value of (m_Service != null)
	 */
	public boolean IsOk()
	{
		return m_Service != null;
	}
	
	/**
	 * Init products list used by SynchronizeProducts.
	 * @param productList - list of inapp ids.
	 */
	public void SetProductList(ArrayList<String> productList)
	{
		m_ProductList = productList;
	}
	
	public void SetSynchronizeCallback(ObjectCallback callback)
	{
		m_SynchronizeCallback = callback;
	}
	
	public void SynchronizeProducts()
	{
		if (m_Service == null || m_ProductList == null || m_ProductList.size() == 0)
			return;

		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", m_ProductList);

		try
		{
			Bundle skuDetails = m_Service.getSkuDetails(3, m_PackageName, "inapp", querySkus);
			int response = skuDetails.getInt("RESPONSE_CODE");
			if (response == 0)
			{
				ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
					
				Log.i(TAG, "IAPs: " + responseList.toString());
					
				if (m_SynchronizeCallback != null)
					m_SynchronizeCallback.Call(responseList.toArray());
			}
		}
		catch(RemoteException e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		CheckServiceConnection();
	}

	@Override
	public void onDestroy()
	{
		//Unbind the service when it is connected.
		if(m_Service != null)
		{
			m_Activity.unbindService(m_ServiceConn);
		}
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
