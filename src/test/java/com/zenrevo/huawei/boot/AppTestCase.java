/*
 * Base for the Robolectric tests. After each test, resetStatics walks the listed classes' static
 * fields and resets them. It then clears the bridge's ad type and HomeKeyObserver's load time.
 * settings() hands out the manifest meta-data for changes within a test, and Events logs ad
 * callbacks as a string.
 */
package com.zenrevo.huawei.boot;

import com.zenrevo.huawei.boot.ad.bannerAd.BannerManager;
import com.zenrevo.huawei.boot.ad.cache.AdCachePool;
import com.zenrevo.huawei.boot.ad.insertAd.InterstitialManager;
import com.zenrevo.huawei.boot.ad.insertAd.InterstitialManagers;
import com.zenrevo.huawei.boot.ad.lifecycle.ActivityLifeCycleManager;
import com.zenrevo.huawei.boot.ad.nativeAd.NativeAdCallBack;
import com.zenrevo.huawei.boot.ad.nativeAd.NativeAdManager;
import com.zenrevo.huawei.boot.ad.nativeAd.NativeAdManagers;
import com.zenrevo.huawei.boot.ad.nativeAd.NativeAdSplashManager;
import com.zenrevo.huawei.boot.ad.rewardAd.RewardManager;
import com.zenrevo.huawei.boot.ad.splashAd.HomeKeyObserver;
import com.zenrevo.huawei.boot.ad.splashAd.HotSplashWrapper;
import com.zenrevo.huawei.boot.ad.splashAd.SplashAdListener;
import com.zenrevo.huawei.boot.ad.utils.ActivitiesManager;
import com.fakerandroid.boot.FakerApp;
import com.fakerandroid.boot.iaa.HwGameCenterManager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * Robolectric keeps static fields from one test to the next while each test gets a new
 * Application, so the app's singletons and flags are put back after every test, as a new process
 * would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Any class that gains static state must be added here, or its values carry into the next
     * test.
     */
    private static final Class<?>[] STATEFUL = {FakerApp.class, FakerActivity.class, ActivityLifeCycleManager.class,
            HotSplashWrapper.class, BannerManager.class, AdCachePool.class, NativeAdManager.class, NativeAdManagers.class,
            NativeAdSplashManager.class, InterstitialManagers.class, InterstitialManager.class, RewardManager.class,
            HwGameCenterManager.class, ActivitiesManager.class};

    /** The manifest's meta-data settings, as the app reads them; changes last for this test. */
    protected static Bundle settings() {
        Application app = RuntimeEnvironment.getApplication();
        // Returns the shadow package manager's stored bundle itself. putBoolean on it therefore
        // changes what CommUtils.getMetaData reads for the rest of the test.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @After
    public void resetStatics() throws Exception {
        for (Class<?> type : STATEFUL) {
            for (Field field : type.getDeclaredFields()) {
                // Instance fields and String statics such as TAG and ad ids are left alone.
                // Synthetic fields are not the app's own state.
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() == String.class || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                // Final collections such as ActivitiesManager's list can't be reassigned, so they
                // are emptied in place.
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    // Booleans go back to false and references to null, as in a new process.
                    // Nulling a singleton field makes the next getInstance build a new one.
                    field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
                }
            }
        }
        // The ad type is a field of the bridge instance, so the static walk misses it and it is
        // cleared here.
        FakerActivity.getHookBridge().clearAdType();
        // loadtime is a long on the HomeKeyObserver instance, which isn't in the list, so it is
        // reset to 0 by reflection.
        Field loadtime = HomeKeyObserver.class.getDeclaredField("loadtime");
        loadtime.setAccessible(true);
        loadtime.setLong(HomeKeyObserver.getInstance(), 0);
    }

    /** Records the ad callbacks it gets, in order, as words. */
    protected static class Events implements NativeAdCallBack, SplashAdListener {
        private final StringBuilder seen = new StringBuilder();

        private void add(String event) {
            // Events are joined with single spaces and the first has no leading space: a show then
            // a close reads "show close".
            seen.append(seen.length() == 0 ? "" : " ").append(event);
        }

        @Override public void onAdClose() { add("close"); }
        @Override public void onShow() { add("show"); }
        @Override public void onFailed() { add("failed"); }
        /**
         * onShow and onAdShow both record "show", so either listener type's show reads the same.
         */
        @Override public void onAdShow() { add("show"); }
        @Override public void onAdError() { add("error"); }
        @Override public void onAdClicked() { add("click"); }

        @Override
        public String toString() {
            return seen.toString();
        }
    }
}
