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
     * Double-checked lazy singleton; the volatile field keeps the published instance fully built.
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
     * Uses the pooled ad for the unit if one exists and is ready; otherwise loads a fresh one and
     * shows it once loaded. A pooled adapter whose getRewardVideoAd() is null still goes to
     * showAd.
     */
    public synchronized void showCacheAd(Activity activity, String unit,String params1,String params2, RewardAdCallback rewardAdCallback) {
        final RewardAdapter adCacheManager = AdCachePool.instance().getRewardAd(unit);
        if (adCacheManager == null) {
            load(activity, unit,params1,params2, rewardAdCallback);
            return;
        }
        if (adCacheManager.getRewardVideoAd() != null && !adCacheManager.getRewardVideoAd().isAdReady()) {
            load(activity, unit,params1,params2, rewardAdCallback);
            return;
        }
        showAd(adCacheManager, activity, unit,params1,params2,"EventApiType.adCache", rewardAdCallback);
    }

    /**
     * The freshly loaded adapter is shown directly and never put into the pool.
     */
    private synchronized void load(Activity activity, String unit,String params1,String params2, RewardAdCallback rewardAdCallback) {
        final RewardAdapter adCacheManager = new RewardAdapter();
        adCacheManager.load(activity, unit,params1,params2, "EventApiType.adLoad", new RewardLoadListener() {
                @Override
                public void onAdReady() {
                    showAd(adCacheManager, activity, unit,params1,params2,"EventApiType.adLoad", rewardAdCallback);
                }

                @Override
                public void onAdFailed() {
                    if (rewardAdCallback != null) {
                        rewardAdCallback.onFailed();
                    }
                    // A failed load also drops whatever the pool holds for this unit.
                    AdCachePool.instance().removeRewardAd(unit);
                }
            });
    }

    private synchronized void showAd( RewardAdapter adCacheManager, Activity activity, String unit,String params1,String params2, String eventApiType, RewardAdCallback rewardAdCallback) {
        // A missing adapter, activity or unit is reported as onFailed rather than thrown.
        if (adCacheManager == null || activity == null || TextUtils.isEmpty(unit)) {
            if (rewardAdCallback != null) {
                rewardAdCallback.onFailed();
            }
            return;
        }
        adCacheManager.showAd(activity,unit,params1,params2,eventApiType, new RewardShowListener() {
                @Override
                public void onReward() {
                    if (rewardAdCallback != null) {
                        rewardAdCallback.onReward();
                    }
                }

                @Override
                public void onAdClose() {
                    // Closing starts preloading the next ad for this unit before the caller is
                    // told.
                    cacheRewardAd(activity, unit,params1,params2);
                    if (rewardAdCallback != null) {
                        rewardAdCallback.onClosed();
                    }
                }

                @Override
                public void onAdClick() {
                    // A click also starts a preload, so a click followed by a close starts two
                    // loads; whichever finishes last overwrites the pool entry.
                    cacheRewardAd(activity, unit,params1,params2);
                }

                @Override
                public void onAdShow() {
                    if (rewardAdCallback != null) {
                        rewardAdCallback.onShow();
                    }
                    // The adapter being shown is removed from the pool so later calls cannot reuse
                    // it.
                    AdCachePool.instance().removeRewardAd(unit);
                }
            });
    }

    /**
     * Loads an ad in the background and adds it to the pool only on success; failures are ignored.
     */
    public synchronized void cacheRewardAd(final Activity activity, final String unit,String params1,String params2) {
        final RewardAdapter cacheManager = new RewardAdapter();
        cacheManager.load(activity, unit,params1,params2,"EventApiType.adCache", new RewardLoadListener() {
                @Override
                public void onAdReady() {
                    AdCachePool.instance().addRewardAd(unit, cacheManager);
                }

                @Override
                public void onAdFailed() {
                }
            });
    }
}
