package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view; the engine itself is not here. It records the
 * activity that created it, and writes each call it gets and each message sent to the game as one
 * log line under the tag "UnityPlayer", so that a run can read them.
 */
public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        Log.i("UnityPlayer", "created");
    }

    /** Delivers a message to a method of a game object; here it is written to the log. */
    public static void UnitySendMessage(String gameObject, String method, String argument) {
        Log.i("UnityPlayer", gameObject + "." + method + " " + argument);
    }

    public boolean displayChanged(int display, Surface surface) {
        Log.i("UnityPlayer", "displayChanged " + display + " " + (surface != null));
        return true;
    }

    public void start() {
        Log.i("UnityPlayer", "start");
    }

    public void resume() {
        Log.i("UnityPlayer", "resume");
    }

    public void pause() {
        Log.i("UnityPlayer", "pause");
    }

    public void stop() {
        Log.i("UnityPlayer", "stop");
    }

    public void quit() {
        Log.i("UnityPlayer", "quit");
    }

    public void lowMemory() {
        Log.i("UnityPlayer", "lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i("UnityPlayer", "configurationChanged " + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i("UnityPlayer", "windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(KeyEvent event) {
        Log.i("UnityPlayer", "injectEvent key " + event.getKeyCode());
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        Log.i("UnityPlayer", "injectEvent motion " + event.getActionMasked());
        return true;
    }
}
