/*
 * Shows a "hot_splash" ad on the current activity when CommUtils.isSplashAdOn() is true, with a
 * six-second fallback that tears the ad down if it neither shows nor finishes. One process-wide
 * instance is kept, and each getInstance call rebinds it to the given activity through a weak
 * reference. A close, an error and the timeout all go through gotoNext, which cancels pending
 * callbacks and then destroys the ad through SplashManager. A successful show only cancels the
 * timeout.
 */
package com.zenrevo.huawei.boot.ad.splashAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenrevo.huawei.boot.ad.utils.CommUtils;

import java.lang.ref.WeakReference;

/**
 * 热启动广告加载、展示、销毁
 */
public class HotSplashWrapper {
    private static HotSplashWrapper mInstance;
    private Handler mHandler;
    private WeakReference<Activity> mRef;
    private SplashManager mSplashManager;

    private HotSplashWrapper(Activity mActivity) {
        mHandler = new Handler(Looper.getMainLooper());
        mRef = new WeakReference<>(mActivity);
    }

    /**
     * The first call creates the instance. Later calls only swap the weak reference, so the
     * Handler and the SplashManager carry over from one activity to the next.
     */
    public static synchronized HotSplashWrapper getInstance(Activity mActivity) {
        if (mInstance == null) {
            mInstance = new HotSplashWrapper(mActivity);
        } else {
            mInstance.mRef = new WeakReference<>(mActivity);
        }
        return mInstance;
    }

    public void loadAndShow() {
        if (CommUtils.isSplashAdOn()) {
            if (mHandler == null)
                mHandler = new Handler(Looper.getMainLooper());
            // The timeout is posted before the load starts, so even an error reported at once
            // finds it in the queue to cancel.
            mHandler.postDelayed(() -> HotSplashWrapper.this.gotoNext(), 6 * 1000);
            if (mSplashManager == null)
                mSplashManager = new SplashManager();

            // If the activity has already been collected, mRef.get() is null. loadShowSplash then
            // returns without calling the listener, and only the six-second timeout cleans up.
            mSplashManager.loadShowSplash(mRef.get(), "t90u548pxf", "hot_splash", "", new SplashAdListener() {
                @Override
                public void onAdClose() {
                    gotoNext();
                }

                @Override
                public void onAdError() {
                    gotoNext();
                }

                @Override
                public void onAdShow() {
                    // Once the ad is on screen, the timeout is cancelled so it cannot remove a
                    // visible ad. Removal then waits for onAdClose.
                    destroyHandler();
                }

                @Override
                public void onAdClicked() {

                }
            });

        } else {
            gotoNext();
        }
    }

    /**
     * Pending callbacks are cleared before the ad is released, so a queued timeout cannot run
     * gotoNext a second time after the cleanup.
     */
    private void gotoNext() {
        destroyHandler();

        finish();
    }

    private void finish() {
        if (mSplashManager != null)
            mSplashManager.destroyAd();
    }

    /**
     * Passing null removes every pending runnable and message on this handler, not only the
     * timeout. The handler itself is kept for later loadAndShow calls.
     */
    private void destroyHandler() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }
}
