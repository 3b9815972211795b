/*
 * Forwards activity lifecycle events to a fixed list of ILibWrapper objects. The constructor
 * builds two wrappers, and each lifecycle method calls the matching method on every wrapper in the
 * order they were added.
 */
package com.selrorio.qsta;

import android.app.Activity;

import com.selrorio.qsta.flurry.FlurryUtils;
import com.selrorio.qsta.fuseboxx.FuseboxxUtils;

import java.util.ArrayList;

public class LibContainer {
    private ArrayList<ILibWrapper> m_Wrappers;
    /**
     * The context passed in is given to both wrappers.
     */
    public LibContainer(Activity context){
        m_Wrappers = new ArrayList<ILibWrapper>();
        m_Wrappers.add(new FlurryUtils(context));
        m_Wrappers.add(new FuseboxxUtils(context));
    }
    public void onDestroy(){
        if (m_Wrappers != null) {
            for (int i = 0; i < m_Wrappers.size(); ++i) {
                m_Wrappers.get(i).onDestroy();
            }
        }
    }
    public void onPause(){
        if (m_Wrappers != null) {
            for (int i = 0; i < m_Wrappers.size(); ++i) {
                m_Wrappers.get(i).onPause();
            }
        }
    }
    public void onResume(){
        if (m_Wrappers != null) {
            for (int i = 0; i < m_Wrappers.size(); ++i) {
                m_Wrappers.get(i).onResume();
            }
        }
    }
    /**
     * CommonActivity calls this from onCreate and again from onRestart, so wrappers see one
     * onStart per visible period.
     */
    public void onStart(){
        if (m_Wrappers != null) {
            for (int i = 0; i < m_Wrappers.size(); ++i) {
                m_Wrappers.get(i).onStart();
            }
        }
    }
    public void onStop(){
        if (m_Wrappers != null) {
            for (int i = 0; i < m_Wrappers.size(); ++i) {
                m_Wrappers.get(i).onStop();
            }
        }
    }

}
