/*
 * Wraps an NVRewardVideoAd: load creates and loads a new ad inside a TaskManager worker, and
 * showAd installs playback callbacks and plays the ad if it is ready. The instance lives in
 * rewardVideoAd, which each load replaces and which showAd requires. Load results go to a
 * RewardLoadListener and playback events go to a RewardShowListener. Request, success, failure,
 * show and click events are reported through AdEventReportUtils and EventUtils, and the EventUtils
 * calls carry isCache.
 */
package com.zenrevo.huawei.boot.ad.adapter.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.zenrevo.huawei.boot.ad.utils.LogUtils;
import com.event.report.AdEventReportUtils;
import com.eventapi.report.EventApiType;
import com.eventapi.report.EventUtils;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;
import org.trade.saturn.stark.rewardvideo.api.NVRewardVideoAd;
import org.trade.saturn.stark.rewardvideo.api.NVRewardVideoEventListener;
import org.trade.saturn.stark.rewardvideo.api.NVRewardVideoLoadListener;

/***
 * 激励视频适配器
 */
public class RewardAdapter {
    private static final String TAG = "RewardAdapter";
    /**
     * Assigned inside the load worker rather than in load itself, and null until the first worker
     * runs.
     */
    private NVRewardVideoAd rewardVideoAd;

    /**
     * A null activity or empty unitId returns without calling loadListener, so a caller waiting on
     * it gets neither ready nor failed.
     */
    public void load(final Activity activity, final String unitId, final String adFrom, final String adId, final String isCache, final RewardLoadListener loadListener) {
        if (null == activity || TextUtils.isEmpty(unitId)) {
            return;
        }
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                // Each call creates a new instance that replaces any earlier one, including an ad
                // that was loaded but never shown.
                rewardVideoAd = new NVRewardVideoAd(activity, unitId);
                rewardVideoAd.setRewardVideoLoadListener(new NVRewardVideoLoadListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        LogUtils.e(TAG, "onRewardedVideoAdLoaded");
                        if (null != loadListener) {
                            loadListener.onAdReady();
                        }
                        AdEventReportUtils.requestSuccessRewardVideoAd(unitId, adFrom);
                        EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adReward, EventApiType.adLoadSuccessEvent,isCache);
                    }

                    @Override
                    public void onRewardedVideoAdFailed(AdError adError) {
                        LogUtils.e(TAG, "adError=" + adError.toString());
                        if (null != loadListener) {
                            loadListener.onAdFailed();
                        }
                        // Failures go only to AdEventReportUtils with the error's text; EventUtils
                        // gets no failure event.
                        AdEventReportUtils.requestFailRewardVideoAd(unitId, adFrom, adError.toString());
                    }
                });
                if (rewardVideoAd != null) {
                    // The request-start events are reported right after load is called.
                    rewardVideoAd.load(activity);
                    AdEventReportUtils.requestStartRewardVideoAd(unitId, adFrom);
                    EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adReward, EventApiType.adLoadEvent,isCache);
                }
            }
        });

    }

    /**
     * Returns silently when there is no ad instance, activity or unitId. The event listener is
     * installed on every call, replacing the previous one, and this happens before the ready
     * check, so an ad that is not ready plays nothing and showListener is never called.
     */
    public void showAd(final Activity activity, final String unitId, final String adFrom, final String adId, final String isCache, final RewardShowListener showListener) {
        if (null == activity || null == rewardVideoAd || TextUtils.isEmpty(unitId)) {
            return;
        }
        rewardVideoAd.setRewardVideoEventListener(new NVRewardVideoEventListener() {
            @Override
            public void onRewardedVideoAdPlayStart(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onRewardedVideoAdPlayStart");
                if (null != showListener) {
                    showListener.onAdShow();
                }
                AdEventReportUtils.adExposedRewardVideoAd(unitId, adFrom);
                EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adReward, EventApiType.adShowEvent,isCache);
            }

            // Play end and play failure are only logged; showListener hears of neither.
            @Override
            public void onRewardedVideoAdPlayEnd(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onRewardedVideoAdPlayEnd");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onRewardedVideoAdPlayFailed");
            }

            @Override
            public void onRewardedVideoAdClosed(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onRewardedVideoAdClosed");
                if (null != showListener) {
                    showListener.onAdClose();
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onRewardedVideoAdPlayClicked");
                if (null != showListener) {
                    showListener.onAdClick();
                }
                AdEventReportUtils.adClickRewardVideoAd(unitId, adFrom);
                EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adReward, EventApiType.adClickEvent,isCache);
            }

            // The reward arrives as a callback separate from close, and the order of onReward and
            // onAdClose is left to the SDK.
            @Override
            public void onReward(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onReward");
                if (null != showListener) {
                    showListener.onReward();
                }
            }
        });
        if (null != rewardVideoAd && rewardVideoAd.isAdReady()) {
            rewardVideoAd.show(activity);
        }
    }


    /**
     * Returns the instance from the latest load worker, whether or not it is ready.
     */
    public NVRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }
}
