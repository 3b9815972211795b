/*
 * Passes Activity lifecycle events on to registered ILifeCycle clients, in the order they were
 * added. Each method forwards its arguments unchanged to every client registered when its loop
 * starts.
 */
package com.selrorio;

import android.content.Intent;
import android.os.Bundle;

import java.util.Vector;

public class LifeCycle
{
	/**
	 * Duplicates are allowed, so a client added twice gets each event twice, and RemoveClient
	 * removes only the first copy.
	 */
	private Vector<ILifeCycle> m_Clients = new Vector<ILifeCycle>();

	public void AddClient(ILifeCycle client)
	{
		m_Clients.add(client);
	}

	public void RemoveClient(ILifeCycle client)
	{
		m_Clients.remove(client);
	}

	// Pass all events to the clients

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The size is read once, so a client added during dispatch is not called until the next
		// event.
		int size = m_Clients.size();
		for (int i = 0; i < size; i++)
		{
			m_Clients.get(i).onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		int size = m_Clients.size();
		for (int i = 0; i < size; i++)
		{
			m_Clients.get(i).onCreate(savedInstanceState);
		}
	}

	public void onDestroy()
	{
		int size = m_Clients.size();
		for (int i = 0; i < size; i++)
		{
			m_Clients.get(i).onDestroy();
		}
	}

	public void onPause()
	{
		int size = m_Clients.size();
		for (int i = 0; i < size; i++)
		{
			m_Clients.get(i).onPause();
		}
	}

	public void onRestart()
	{
		int size = m_Clients.size();
		for (int i = 0; i < size; i++)
		{
			m_Clients.get(i).onRestart();
		}
	}

	public void onResume()
	{
		int size = m_Clients.size();
		for (int i = 0; i < size; i++)
		{
			m_Clients.get(i).onResume();
		}
	}

	public void onStart()
	{
		int size = m_Clients.size();
		for (int i = 0; i < size; i++)
		{
			m_Clients.get(i).onStart();
		}
	}

	public void onStop()
	{
		int size = m_Clients.size();
		for (int i = 0; i < size; i++)
		{
			m_Clients.get(i).onStop();
		}
	}
}
