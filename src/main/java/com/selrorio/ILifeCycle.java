/*
 * Callbacks matching an Android activity's lifecycle steps plus its activity results, for objects
 * that must follow an activity.
 */
package com.selrorio;

import android.content.Intent;
import android.os.Bundle;

public interface ILifeCycle
{
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onCreate(Bundle savedInstanceState);
	void onDestroy();
	void onPause();
	void onRestart();
	void onResume();
	void onStart();
	void onStop();
}
