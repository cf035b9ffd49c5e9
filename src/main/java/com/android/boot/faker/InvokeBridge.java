package com.android.boot.faker;

import android.app.Activity;

/**
 * What the game calls on its host activity: ad requests by name, the ad-type value, manifest
 * strings, and the host's lifecycle hooks.
 */
public interface InvokeBridge {
    /**
     * Callable from a game thread; the insert it asks for is shown on the UI thread.
     */
    void invoke(String str);

    void invoke(String name, int showType);

    void invoke(String name, String params);

    void invoke(Activity activity, String name);

    /**
     * The value is shared by every host activity, so a type set before a new game activity starts
     * is still there after.
     */
    String getAdType();

    void setAdType(String type);

    void clearAdType();

    String callString(String key);

    void onExit(Activity activity);

    void onPostBack(Activity activity);

    void onPreCreate(Activity activity);

    void onPostCreate(Activity activity);

    void onPostStart(Activity activity);

    void onPostResume(Activity activity);

    void onPostPause(Activity activity);

    void onPostStop(Activity activity);

    void onPostDestroy(Activity activity);
}
