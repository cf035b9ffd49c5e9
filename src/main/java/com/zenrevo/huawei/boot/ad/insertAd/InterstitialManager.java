/*
 * Shows interstitials through InterstitalAdapter. It prefers a ready ad cached in AdCachePool and
 * otherwise loads one on demand, which is shown as soon as it is ready. showCacheAd picks the
 * path, and load and cacheIntersAd each create a fresh adapter. showAd installs a listener that
 * drops the cache entry when the ad appears and starts caching the next ad after a click or close.
 * In this way the pool refills itself per unit id after each shown ad. The public and private
 * methods all synchronize on the singleton.
 */
package com.zenrevo.huawei.boot.ad.insertAd;

import android.app.Activity;
import android.text.TextUtils;

import com.zenrevo.huawei.boot.ad.adapter.inters.InterstitalAdapter;
import com.zenrevo.huawei.boot.ad.adapter.inters.InterstitalLoadListener;
import com.zenrevo.huawei.boot.ad.adapter.inters.InterstitalShowListener;
import com.zenrevo.huawei.boot.ad.cache.AdCachePool;

public class InterstitialManager {
    private static volatile InterstitialManager mInstance;

    /**
     * Double-checked creation of the shared instance.
     */
    public static InterstitialManager getInstance() {
        if (mInstance == null) {
            synchronized (InterstitialManager.class) {
                if (mInstance == null) {
                    mInstance = new InterstitialManager();
                }
            }
        }
        return mInstance;
    }

    public synchronized void showCacheAd(Activity activity, String unitId, String from, boolean isVideo, String adId) {
        InterstitalAdapter adapter =
                AdCachePool.instance().getIntersAd(unitId);
        // Nothing is cached for this unit id, so an ad is loaded on demand and shown once ready.
        if (adapter == null) {
            load(activity, unitId, from, isVideo, adId);
            return;
        }
        // A cached adapter whose interstitial reports not ready is bypassed for a new load; an
        // adapter whose getInterstitial is null still goes on to showAd.
        if (adapter.getInterstitial() != null && !adapter.getInterstitial().isAdReady()) {
            load(activity, unitId, from, isVideo, adId);
            return;
        }
        // The last argument is passed on as isCache and tells apart ads served from cache from
        // ads loaded on demand.
        showAd(adapter, activity, unitId, from, isVideo, adId, "EventApiType.adCache");
    }

    private synchronized void load(final Activity activity, final String unitId, final String from, final boolean isVideo, final String adId) {
        final InterstitalAdapter adapter = new InterstitalAdapter();
        adapter.load(activity, unitId, from, isVideo, adId, "EventApiType.adLoad", new InterstitalLoadListener() {
            @Override
            public void onAdReady() {
                // On-demand ads are shown straight from the ready callback and are never put in
                // the pool.
                showAd(adapter, activity, unitId, from, isVideo, adId, "EventApiType.adLoad");
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdFailed() {
                // A failed on-demand load also clears any entry cached for this unit id.
                AdCachePool.instance().removeIntersAd(unitId);
            }
        });
    }

    private synchronized void showAd(InterstitalAdapter adapter, Activity activity, String unitId, String from, boolean isVideo, String adId, String isCache) {
        // With a missing adapter, activity or unit id nothing is shown and no follow-up cache load
        // is started.
        if (adapter != null && activity != null && !TextUtils.isEmpty(unitId)) {
            adapter.showAd(activity, unitId, from, adId, isCache, new InterstitalShowListener() {
                @Override
                public void onAdShow() {
                    // Once shown, the cached adapter is spent, so it is dropped and the next
                    // showCacheAd has to find a newly cached one or load on demand.
                    AdCachePool.instance().removeIntersAd(unitId);
                }

                @Override
                public void onAdClick() {
                    // Both click and close start a background load for the next show of this unit
                    // id.
                    cacheIntersAd(activity, unitId, from, isVideo, adId);
                }

                @Override
                public void onAdClose() {
                    cacheIntersAd(activity, unitId, from, isVideo, adId);
                }
            });
        }
    }

    /**
     * Loads without showing. Only a successful load is stored in AdCachePool, replacing any
     * adapter already cached for the unit id; a failure leaves the pool as it was.
     */
    public synchronized void cacheIntersAd(final Activity activity, final String unitId, final String from, boolean isVideo, final String adId) {
        final InterstitalAdapter adapter = new InterstitalAdapter();
        adapter.load(activity, unitId, from, isVideo, adId, "EventApiType.adCache", new InterstitalLoadListener() {
            @Override
            public void onAdReady() {
                AdCachePool.instance().addIntersAd(unitId, adapter);
            }

            @Override
            public void onAdFailed() {
            }

            @Override
            public void onAdClose() {
            }
        });
    }
}
