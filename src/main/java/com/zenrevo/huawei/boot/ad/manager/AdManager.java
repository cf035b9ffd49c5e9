package com.zenrevo.huawei.boot.ad.manager;

import android.app.Activity;

import com.zenrevo.huawei.boot.ad.insertAd.InterstitialManagers;
import com.zenrevo.huawei.boot.ad.nativeAd.NativeAdManagers;
import com.fakerandroid.boot.FakerApp;

/**
 * Inserts by position, and the ad ids and units the game's ads use.
 */
public class AdManager {
    public static final String BANNER_ID = "r8c2m5n0wb";
    public static final String NATIVE_INSERT_ID = "d4h6s9e1ty";
    public static final String NATIVE_RENDER_ID = "p2j7f3u8lk";
    public static final String INSERT_UNIT = "g5z1x8c4vi";
    public static final String REWARD_UNIT = "m9q3w6a2nr";
    private static volatile AdManager mInstance;

    /**
     * Same volatile, double-checked singleton as the other managers.
     */
    public static AdManager getInstance() {
        if (mInstance == null) {
            synchronized (AdManager.class) {
                if (mInstance == null) {
                    mInstance = new AdManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * A native insert in the centre after an interstitial failed, was clicked or closed;
     * otherwise an interstitial.
     */
    public void showAd(Activity activity, String adFrom) {
        // The flag is only read here, never changed, so each insert follows whatever value it
        // holds at call time. Show type 2 places the native insert in the centre.
        if (FakerApp.isLoadNativeInsert) {
            NativeAdManagers.getInstance().loadNativeAd(activity, NATIVE_INSERT_ID, adFrom, 2, null);
        } else {
            InterstitialManagers.getInstance().load(activity, INSERT_UNIT, adFrom, false, INSERT_UNIT);
        }
    }
}
