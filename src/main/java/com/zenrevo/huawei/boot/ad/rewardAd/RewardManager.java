/*
 * Process-wide singleton that shows rewarded video ads per unit, preferring an adapter preloaded
 * in AdCachePool and falling back to a fresh load. Once an ad is shown, its unit's pool entry is
 * removed, and a close or click starts a background load that refills the pool for the next
 * request. Adapter events are translated into RewardAdCallback calls, and a null callback is
 * tolerated throughout. The public and private methods are synchronized on the instance, but
 * listener methods run whenever the adapter invokes them, outside that lock.
 */
package com.zenrevo.huawei.boot.ad.rewardAd;

import android.app.Activity;
import android.text.TextUtils;

import com.zenrevo.huawei.boot.ad.adapter.reward.RewardAdapter;
import com.zenrevo.huawei.boot.ad.adapter.reward.RewardLoadListener;
import com.zenrevo.huawei.boot.ad.adapter.reward.RewardShowListener;
import com.zenrevo.huawei.boot.ad.cache.AdCachePool;

public class RewardManager {

    private static volatile RewardManager mInstance;

    /**
     * Double-checked locking on the volatile field creates one instance even when first called
     * from several threads.
     */
    public static RewardManager getInstance() {
        if (mInstance == null) {
            synchronized (RewardManager.class) {
                if (mInstance == null) {
                    mInstance = new RewardManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Three outcomes: no pooled adapter means a fresh load; a pooled adapter whose video ad exists
     * but is not ready also means a fresh load; otherwise the pooled adapter is shown, tagged
     * adCache. A pooled adapter whose getRewardVideoAd() is null goes straight to showAd.
     */
    public synchronized void showCacheAd(Activity activity, String unit,String adFrom,String adId, RewardAdCallback rewardAdCallback) {
        final RewardAdapter adapter = AdCachePool.instance().getRewardAd(unit);
        if (adapter == null) {
            load(activity, unit,adFrom,adId, rewardAdCallback);
            return;
        }
        if (adapter.getRewardVideoAd() != null && !adapter.getRewardVideoAd().isAdReady()) {
            load(activity, unit,adFrom,adId, rewardAdCallback);
            return;
        }
        showAd(adapter, activity, unit,adFrom,adId,"EventApiType.adCache", rewardAdCallback);
    }

    /**
     * The fresh adapter is shown directly when ready and is never added to the pool; on failure
     * the caller gets onFailed and any pooled entry for the unit is dropped.
     */
    private synchronized void load(Activity activity, String unit,String adFrom,String adId, RewardAdCallback rewardAdCallback) {
        final RewardAdapter adapter = new RewardAdapter();
        adapter.load(activity, unit,adFrom,adId, "EventApiType.adLoad", new RewardLoadListener() {
                @Override
                public void onAdReady() {
                    showAd(adapter, activity, unit,adFrom,adId,"EventApiType.adLoad", rewardAdCallback);
                }

                @Override
                public void onAdFailed() {
                    if (rewardAdCallback != null) {
                        rewardAdCallback.onFailed();
                    }
                    AdCachePool.instance().removeRewardAd(unit);
                }
            });
    }

    /**
     * A null adapter or activity, or an empty unit, reports onFailed instead of showing; isCache
     * is only a tag passed on to the adapter.
     */
    private synchronized void showAd( RewardAdapter adapter, Activity activity, String unit,String adFrom,String adId, String isCache, RewardAdCallback rewardAdCallback) {
        if (adapter == null || activity == null || TextUtils.isEmpty(unit)) {
            if (rewardAdCallback != null) {
                rewardAdCallback.onFailed();
            }
            return;
        }
        adapter.showAd(activity,unit,adFrom,adId,isCache, new RewardShowListener() {
                @Override
                public void onReward() {
                    if (rewardAdCallback != null) {
                        rewardAdCallback.onReward();
                    }
                }

                @Override
                public void onAdClose() {
                    // The refill starts before the caller hears onClosed, so the next request may
                    // find a ready ad in the pool.
                    cacheRewardAd(activity, unit,adFrom,adId);
                    if (rewardAdCallback != null) {
                        rewardAdCallback.onClosed();
                    }
                }

                @Override
                public void onAdClick() {
                    // A click also starts a refill, so a click followed by a close starts two
                    // loads for the same unit.
                    cacheRewardAd(activity, unit,adFrom,adId);
                }

                @Override
                public void onAdShow() {
                    if (rewardAdCallback != null) {
                        rewardAdCallback.onShow();
                    }
                    // The shown adapter is removed from the pool so a later showCacheAd does not
                    // reuse it.
                    AdCachePool.instance().removeRewardAd(unit);
                }
            });
    }

    /**
     * Loads a new adapter tagged adCache and adds it to the pool only once ready; a failed load is
     * ignored and leaves the pool unchanged.
     */
    public synchronized void cacheRewardAd(final Activity activity, final String unit,String adFrom,String adId) {
        final RewardAdapter adapter = new RewardAdapter();
        adapter.load(activity, unit,adFrom,adId,"EventApiType.adCache", new RewardLoadListener() {
                @Override
                public void onAdReady() {
                    AdCachePool.instance().addRewardAd(unit, adapter);
                }

                @Override
                public void onAdFailed() {
                }
            });
    }
}
