/*
 * Lifecycle steps a third-party library wrapper follows; the Flurry and Fuseboxx wrappers are kept
 * as these.
 */
package com.selrorio.qsta;

public interface ILibWrapper {
	void onStart();
	void onResume();
	void onPause();
	void onStop();
	void onDestroy();
}
