/*
 * Counts started activities across the whole app to tell when it comes back from the background.
 * The count only drops to zero when every activity is stopped. The first start after that shows
 * the hot splash, unless lock() is in force. FakerApp.onCreate registers the single instance.
 */
package com.zenrevo.huawei.boot.ad.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenrevo.huawei.boot.ad.splashAd.HotSplashWrapper;

/**
 * Shows the hot splash when the app comes back from the background, unless a splash screen holds
 * the lock.
 */
public class ActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {
    private static volatile ActivityLifeCycleManager mInstance;
    /**
     * The number of activities started and not yet stopped; zero means the app is in the
     * background.
     */
    private int mStartedCount;
    private boolean mWasInBackground;
    private boolean mLocked;

    public static ActivityLifeCycleManager getInstance() {
        if (mInstance == null) {
            synchronized (ActivityLifeCycleManager.class) {
                if (mInstance == null) {
                    mInstance = new ActivityLifeCycleManager();
                }
            }
        }
        return mInstance;
    }

    public void lock() {
        mLocked = true;
    }

    public void releaseLock() {
        mLocked = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only the 0→1 step counts. On a cold start
        // mWasInBackground is still false, so no splash appears. Nothing resets it, so every later
        // 0→1 step shows one.
        if (mStartedCount++ == 0 && mWasInBackground && !mLocked) {
            HotSplashWrapper.getInstance(activity).loadAndShow();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero if a stop arrives without a matching
        // start. Example: game started (1), Home pressed (stop → 0, background set), return (start
        // from 0 → splash).
        if (mStartedCount > 0 && --mStartedCount == 0) {
            mWasInBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
