/*
 * Keeps the activity's navigation and status bars hidden in sticky immersive mode on KitKat and
 * later. The constructor hides the bars once, then installs a listener that, each time the
 * navigation bar reappears, posts HideNavigationBar to run m_NavigationBarDisappearTime ms later.
 * Below KitKat, or without a decor view, every method returns early.
 */
package com.selrorio;

import android.os.Build;
import android.os.Handler;
import android.view.View;

public class NavigationBarControl 
{
	/**
	 * new Handler() binds to the looper of the thread that builds this object, so it must be built
	 * on a thread that has one.
	 */
	private final Handler HANDLER = new Handler();
	
	/**
	 * These are OR-ed with View.SYSTEM_UI_FLAG_HIDE_NAVIGATION in HideNavigationBar.
	 */
	private final int SYSTEM_UI_FLAG_FULLSCREEN = 0x00000004;
	private final int SYSTEM_UI_FLAG_LAYOUT_STABLE = 0x00000100;
	private final int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = 0x00000200;
	private final int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = 0x00001000;
	
	/**
	 * Delay in milliseconds: 1000 means the bars are hidden again one second after they appear.
	 */
	private int m_NavigationBarDisappearTime = 1000;
	private View m_DecorView = null;
	
	NavigationBarControl(View decorView)
	{
		m_DecorView = decorView;
		
		HideNavigationBar();
		CheckNavigationBar();
	}
	
	private boolean PossibleToHideNavigationBar()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && m_DecorView != null;
	}
	
	protected void CheckNavigationBar()
	{
		if (PossibleToHideNavigationBar() == false)
			return;
		
		m_DecorView.setOnSystemUiVisibilityChangeListener
		(new View.OnSystemUiVisibilityChangeListener() 
		{
			
			public void onSystemUiVisibilityChange(int visibility) 
			{
				
				//visibility is a bit mask of system UI visibility flags.
				//When SYSTEM_UI_FLAG_HIDE_NAVIGATION is clear, the navigation bar is visible.
				
				if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) 
				{
					// Each appearance posts its own runnable, so quick toggles queue several
					// hides; extra calls only apply the same flags again.
					HANDLER.postDelayed(new Runnable()
					{
					
						public void run() 
						{
							HideNavigationBar();
						}
					}, m_NavigationBarDisappearTime);
				}

			}
		});
	}
	
	public void HideNavigationBar()
	{
		if (PossibleToHideNavigationBar() == false)
			return;
		
		// Replaces the view's visibility flags with this full set, so any flags set elsewhere are
		// cleared.
		m_DecorView.setSystemUiVisibility
		(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | 
				SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_STABLE 
		| SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
