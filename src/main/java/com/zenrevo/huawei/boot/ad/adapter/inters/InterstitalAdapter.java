/*
 * Wraps one NVInterstitial ad. load builds and loads it inside a TaskManager Worker, and showAd
 * attaches the event listener and shows whichever ad the last load created. Each stage is reported
 * to AdEventReportUtils per format and to EventUtils with the caller's ad id, source and cache
 * flag, and is forwarded to the optional caller listener. The video flag chosen in load is kept in
 * mIsVideo so that showAd reports under the same format. Call load and wait for onAdReady before
 * showAd.
 */
package com.zenrevo.huawei.boot.ad.adapter.inters;

import android.app.Activity;
import android.text.TextUtils;

import com.zenrevo.huawei.boot.ad.utils.CommUtils;
import com.zenrevo.huawei.boot.ad.utils.LogUtils;
import com.event.report.AdEventReportUtils;
import com.eventapi.report.EventApiType;
import com.eventapi.report.EventUtils;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;
import org.trade.saturn.stark.interstitial.api.NVInterstitial;
import org.trade.saturn.stark.interstitial.api.NVInterstitialExEventListener;
import org.trade.saturn.stark.interstitial.api.NVInterstitialLoadListener;

public class InterstitalAdapter {
    private static final String TAG = "InterstitalAdapter";
    /**
     * Replaced on every load and assigned inside the Worker; showAd and getInterstitial read it.
     */
    private NVInterstitial interstitial;
    private boolean mIsVideo;

    public void load(Activity activity, String unitId, String adFrom, boolean isVideo, String adId, String isCache, InterstitalLoadListener loadListener) {
        // Returns without any listener callback, so a caller waiting for onAdReady or onAdFailed
        // gets neither.
        if (activity == null || TextUtils.isEmpty(unitId)) {
            return;
        }
        this.mIsVideo = isVideo;
        // Creating the ad, setting its listener and requesting the load all happen inside the
        // Worker, so right after load returns, interstitial may still be null or the previous ad.
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                interstitial = new NVInterstitial(activity, unitId);
                //设置广告类型
                if (isVideo) {//全屏视频
                    // The type string chooses full-screen video or normal interstitial; isVideo
                    // also chooses which report calls are used below.
                    interstitial.setInterstitialType("interstitial_video");
                } else {//插屏
                    interstitial.setInterstitialType("interstitial_normal");
                }
                interstitial.setInterstitialLoadListener(new NVInterstitialLoadListener() {
                    @Override
                    public void onInterstitialAdLoaded() {
                        LogUtils.e(TAG, "onInterstitialAdLoaded");

                        // The caller is notified before the reports are sent.
                        if (loadListener != null) {
                            loadListener.onAdReady();
                        }
                        if (isVideo) {
                            AdEventReportUtils.requestSuccessFullVideoAd(unitId, adFrom);
                        } else {
                            AdEventReportUtils.requestSuccessPlugScreenAd(unitId, adFrom);
                        }
                        // Only load success goes to EventUtils; the failure path reports to
                        // AdEventReportUtils alone.
                        EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adInters, EventApiType.adLoadSuccessEvent, isCache);
                    }

                    @Override
                    public void onInterstitialAdLoadFail(AdError adError) {
                        LogUtils.e(TAG, "onInterstitialAdLoadFail=" + adError.toString());
                        if (loadListener != null) {
                            loadListener.onAdFailed();
                        }
                        String error = adError.toString();
                        // An empty error text is replaced with a fixed message, so the failure
                        // report always carries text.
                        if (CommUtils.isEmptyStr(error)) {
                            error = "上游没有返回广告错误信息";
                        }
                        if (isVideo) {
                            AdEventReportUtils.requestFailFullVideoAd(unitId, adFrom, error);
                        } else {
                            AdEventReportUtils.requestFailPlugScreenAd(unitId, adFrom, error);
                        }
                    }
                });
                if (interstitial != null) {
                    if (isVideo) {
                        // The request-start report is sent before load(), so it always comes
                        // before the success or failure report.
                        AdEventReportUtils.requestStartFullVideoAd(unitId, adFrom);
                    } else {
                        AdEventReportUtils.requestStartPlugScreenAd(unitId, adFrom);
                    }
                    interstitial.load(activity);
                    // adLoadEvent is sent after load() returns.
                    EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adInters, EventApiType.adLoadEvent, isCache);
                }
            }
        });

    }

    /**
     * unitId, adFrom, adId and isCache are used only for reporting; the ad shown is the one from
     * the last load, not one looked up by unitId.
     */
    public void showAd(Activity activity, String unitId, String adFrom, String adId, String isCache, InterstitalShowListener showListener) {
        if (activity == null) {
            return;
        }
        // Without a created ad nothing is shown and no listener is called.
        if (interstitial != null) {
            // Each call replaces the previous event listener, so only the latest showListener
            // receives events.
            interstitial.setInterstitialEventListener(new NVInterstitialExEventListener() {
                @Override
                public void onInterstitialAdShow(CacheAdInfo cacheAdInfo) {
                    LogUtils.e(TAG, "onInterstitialAdShow");

                    if (showListener != null) {
                        showListener.onAdShow();
                    }
                    // Uses the flag stored by the last load, since showAd takes no video flag.
                    if (mIsVideo) {
                        AdEventReportUtils.adExposedFullVideoAd(unitId, adFrom);
                    } else {
                        AdEventReportUtils.adExposedPlugScreenAd(unitId, adFrom);
                    }
                    EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adInters, EventApiType.adShowEvent, isCache);
                }

                @Override
                public void onInterstitialAdClose(CacheAdInfo cacheAdInfo) {
                    // Close is only logged and forwarded, with no report to either channel.
                    LogUtils.e(TAG, "onInterstitialAdClose");
                    if (showListener != null) {
                        showListener.onAdClose();
                    }
                }

                // The video start, end and error callbacks and the deeplink callback have no
                // effect.
                @Override
                public void onInterstitialAdVideoStart(CacheAdInfo cacheAdInfo) {
                }

                @Override
                public void onInterstitialAdVideoEnd(CacheAdInfo cacheAdInfo) {
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                }

                @Override
                public void onDeeplinkCallback(CacheAdInfo cacheAdInfo, boolean isSuccess) {

                }

                @Override
                public void onInterstitialAdClicked(CacheAdInfo cacheAdInfo) {
                    LogUtils.e(TAG, "onInterstitialAdClicked");
                    if (showListener != null) {
                        showListener.onAdClick();
                    }
                    if (mIsVideo) {
                        AdEventReportUtils.adClickFullVideoAd(unitId, adFrom);
                    } else {
                        AdEventReportUtils.adClickPlugAd(unitId, adFrom);
                    }
                    EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adInters, EventApiType.adClickEvent, isCache);
                }
            });
            // Called after the listener is set, so the show event cannot be missed.
            interstitial.show(activity);
        }
    }

    /**
     * Returns null until the first load's Worker has created the ad.
     */
    public NVInterstitial getInterstitial() {
        return interstitial;
    }
}
