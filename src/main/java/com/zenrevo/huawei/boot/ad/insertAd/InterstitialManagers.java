/*
 * Loads and shows NVInterstitial ads for an activity through a shared singleton, reporting each
 * stage to AdEventReportUtils and EventUtils. Both load overloads return at once for a null
 * activity or an empty unit id. Otherwise they build the interstitial on a TaskManager worker, set
 * its type from isVideo and start loading. On success the ad is stored and shown at once by
 * showAd; on failure the error is reported. showAd attaches an event listener that reports show
 * and click, hides the banner while the ad is on screen and restores it on close through
 * setBannerVisible. The static FakerApp.isLoadNativeInsert flag is set false after a load or show
 * and true after a failure, click or close.
 */
package com.zenrevo.huawei.boot.ad.insertAd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.zenrevo.huawei.boot.ad.adapter.inters.InterstitalLoadListener;
import com.zenrevo.huawei.boot.ad.bannerAd.BannerManager;
import com.zenrevo.huawei.boot.ad.utils.ApplicationUtils;
import com.zenrevo.huawei.boot.ad.utils.CommUtils;
import com.zenrevo.huawei.boot.ad.utils.LogUtils;
import com.event.report.AdEventReportUtils;
import com.eventapi.report.EventApiType;
import com.eventapi.report.EventUtils;
import com.fakerandroid.boot.FakerApp;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;
import org.trade.saturn.stark.interstitial.api.NVInterstitial;
import org.trade.saturn.stark.interstitial.api.NVInterstitialExEventListener;
import org.trade.saturn.stark.interstitial.api.NVInterstitialLoadListener;

/**
 * A single shared instance: each load replaces the listener, and an ad that has loaded becomes
 * the interstitial shown, with its own video flag.
 */
public class InterstitialManagers {
    private static final String TAG = "InterstitialManagers";
    private static volatile InterstitialManagers mInstance;
    /**
     * Caller listener from the second load overload; the first overload resets it to null. The
     * event listener reads it on click and close, so it follows the most recent load call, which
     * is not necessarily the ad on screen.
     */
    private InterstitalLoadListener mInterstitalLoadListener;
    /**
     * Video flag of the latest load, set again when an ad finishes loading; showAd copies it when
     * it attaches listeners.
     */
    private boolean mIsVideo;
    /**
     * Last interstitial that finished loading, null until the first success; showAd shows whatever
     * this field holds.
     */
    private NVInterstitial interstitial;

    /**
     * Double-checked creation of the shared instance.
     */
    public static InterstitialManagers getInstance() {
        if (mInstance == null) {
            synchronized (InterstitialManagers.class) {
                if (mInstance == null) {
                    mInstance = new InterstitialManagers();
                }
            }
        }
        return mInstance;
    }


    public synchronized void load(final Activity activity, final String unitId, final String from, final boolean isVideo, final String adId) {
        // With a missing activity or unit id nothing is requested or reported, and the previous
        // listener stays in place.
        if (activity == null || TextUtils.isEmpty(unitId)) {
            return;
        }
        mIsVideo = isVideo;
        // Clears a listener left by the other overload so this ad's click and close are not
        // forwarded to an earlier caller.
        mInterstitalLoadListener = null;
        // The NVInterstitial is created inside the worker and becomes the shared interstitial
        // only once it has loaded, so an overlapping load cannot take its place.
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                NVInterstitial interstitial = new NVInterstitial(activity, unitId);
                // The type string and every reporting branch below follow isVideo: full-video
                // events for true, plug-screen events for false.
                if (isVideo) {
                    interstitial.setInterstitialType("interstitial_video");
                } else {
                    interstitial.setInterstitialType("interstitial_normal");
                }

                interstitial.setInterstitialLoadListener(new NVInterstitialLoadListener() {
                    @Override
                    public void onInterstitialAdLoaded() {
                        LogUtils.e(TAG, "onInterstitialAdLoaded");
                        // The outer field is set before showAd so that showAd finds this ad; the
                        // local of the same name shadows it.
                        InterstitialManagers.this.interstitial = interstitial;
                        mIsVideo = isVideo;
                        // The ad is shown right away, before its load success is reported.
                        showAd(activity, adId, from);
                        if (isVideo) {
                            AdEventReportUtils.requestSuccessFullVideoAd(adId, from);
                        } else {
                            AdEventReportUtils.requestSuccessPlugScreenAd(adId, from);
                        }
                        EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, from, EventApiType.adInters, EventApiType.adLoadSuccessEvent);
                        // Cleared on success; the show, click, close and failure callbacks in this
                        // class update the same static flag.
                        FakerApp.isLoadNativeInsert = false;
                    }

                    @Override
                    public void onInterstitialAdLoadFail(AdError adError) {
                        LogUtils.e(TAG, "onInterstitialAdLoadFail=" + adError.toString());
                        String error = adError.toString();
                        // An empty error text is replaced with a fixed message so the failure
                        // report carries a non-empty reason.
                        if (CommUtils.isEmptyStr(error)) {
                            error = "上游没有返回广告错误信息";
                        }
                        if (isVideo) {
                            AdEventReportUtils.requestFailFullVideoAd(adId, from, error);
                        } else {
                            AdEventReportUtils.requestFailPlugScreenAd(adId, from, error);
                        }
                        // Set on failure, the opposite of the value written on success.
                        FakerApp.isLoadNativeInsert = true;
                    }
                });
                if (interstitial != null) {
                    if (isVideo) {
                        // Start reports go out just before the request, and the generic load event
                        // right after it.
                        AdEventReportUtils.requestStartFullVideoAd(adId, from);
                    } else {
                        AdEventReportUtils.requestStartPlugScreenAd(adId, from);
                    }
                    interstitial.load(activity);
                    EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, from, EventApiType.adInters, EventApiType.adLoadEvent);
                }
            }
        });
    }


    /**
     * Same flow as the other overload, and it also forwards load success and failure to the given
     * listener.
     */
    public synchronized void load(final Activity activity, final String unitId, final String from, final boolean isVideo, final String adId, InterstitalLoadListener interstitalLoadListener) {
        if (activity == null || TextUtils.isEmpty(unitId)) {
            return;
        }
        mIsVideo = isVideo;
        // Stored in a field so the event listener built in showAd can reach it; a later load
        // without a listener clears it.
        mInterstitalLoadListener = interstitalLoadListener;
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                NVInterstitial interstitial = new NVInterstitial(activity, unitId);
                if (isVideo) {
                    interstitial.setInterstitialType("interstitial_video");
                } else {
                    interstitial.setInterstitialType("interstitial_normal");
                }

                interstitial.setInterstitialLoadListener(new NVInterstitialLoadListener() {
                    @Override
                    public void onInterstitialAdLoaded() {
                        LogUtils.e(TAG, "onInterstitialAdLoaded");
                        InterstitialManagers.this.interstitial = interstitial;
                        mIsVideo = isVideo;
                        // The ad is shown before the listener hears onAdReady, so the caller is
                        // told after show has already been requested.
                        showAd(activity, adId, from);
                        if (isVideo) {
                            AdEventReportUtils.requestSuccessFullVideoAd(adId, from);
                        } else {
                            AdEventReportUtils.requestSuccessPlugScreenAd(adId, from);
                        }
                        if (interstitalLoadListener != null) {
                            interstitalLoadListener.onAdReady();
                        }
                        EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, from, EventApiType.adInters, EventApiType.adLoadSuccessEvent);
                        FakerApp.isLoadNativeInsert = false;
                    }

                    @Override
                    public void onInterstitialAdLoadFail(AdError adError) {
                        LogUtils.e(TAG, "onInterstitialAdLoadFail=" + adError.toString());
                        String error = adError.toString();
                        if (CommUtils.isEmptyStr(error)) {
                            error = "上游没有返回广告错误信息";
                        }
                        if (isVideo) {
                            AdEventReportUtils.requestFailFullVideoAd(adId, from, error);
                        } else {
                            AdEventReportUtils.requestFailPlugScreenAd(adId, from, error);
                        }
                        if (interstitalLoadListener != null) {
                            // The caller hears of the failure only after both reports are sent.
                            interstitalLoadListener.onAdFailed();
                        }
                        FakerApp.isLoadNativeInsert = true;
                    }
                });
                if (interstitial != null) {
                    if (isVideo) {
                        AdEventReportUtils.requestStartFullVideoAd(adId, from);
                    } else {
                        AdEventReportUtils.requestStartPlugScreenAd(adId, from);
                    }
                    interstitial.load(activity);
                    EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, from, EventApiType.adInters, EventApiType.adLoadEvent);
                }
            }
        });
    }


    /**
     * Shows the stored interstitial if there is one. It does nothing without an activity or before
     * any load has succeeded. Each call attaches a new event listener in place of the previous
     * one.
     */
    private void showAd(final Activity activity, final String adId, final String from) {
        if (activity == null) {
            return;
        }

        if (interstitial != null) {
            // The shown ad's type is kept for its events, whatever a newer load sets.
            final boolean isVideo = mIsVideo;
            interstitial.setInterstitialEventListener(new NVInterstitialExEventListener() {

                @Override
                public void onInterstitialAdClicked(CacheAdInfo cacheAdInfo) {
                    LogUtils.e(TAG, "onInterstitialAdClicked");
                    if (isVideo) {
                        AdEventReportUtils.adClickFullVideoAd(adId, from);
                    } else {
                        AdEventReportUtils.adClickPlugAd(adId, from);
                    }
                    EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, from, EventApiType.adInters, EventApiType.adClickEvent);
                    // A click reaches the caller as onAdFailed, since the load listener has no
                    // separate click callback.
                    if (mInterstitalLoadListener != null) {
                        mInterstitalLoadListener.onAdFailed();
                    }
                    FakerApp.isLoadNativeInsert = true;
                }

                @Override
                public void onInterstitialAdClose(CacheAdInfo cacheAdInfo) {
                    LogUtils.e(TAG, "onInterstitialAdClose");
                    if (mInterstitalLoadListener != null) {
                        mInterstitalLoadListener.onAdClose();
                    }
                    // Restores the banner hidden when the ad was shown.
                    setBannerVisible(View.VISIBLE);
                    FakerApp.isLoadNativeInsert = true;
                }

                @Override
                public void onInterstitialAdShow(CacheAdInfo cacheAdInfo) {
                    LogUtils.e(TAG, "onInterstitialAdShow");
                    if (isVideo) {
                        AdEventReportUtils.adExposedFullVideoAd(adId, from);
                    } else {
                        AdEventReportUtils.adExposedPlugScreenAd(adId, from);
                    }
                    EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, from, EventApiType.adInters, EventApiType.adShowEvent);
                    // Hides the banner while the interstitial covers the screen.
                    setBannerVisible(View.GONE);
                    FakerApp.isLoadNativeInsert = false;
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                }

                @Override
                public void onInterstitialAdVideoStart(CacheAdInfo cacheAdInfo) {
                }

                @Override
                public void onInterstitialAdVideoEnd(CacheAdInfo cacheAdInfo) {
                }

                @Override
                public void onDeeplinkCallback(CacheAdInfo cacheAdInfo, boolean isSuccess) {
                }
            });
            // Called from the load callback, so show runs on whatever thread delivers
            // onInterstitialAdLoaded.
            interstitial.show(activity);
        }
    }

    /**
     * Acts only when FakerApp.isLoad is set. It records in FakerApp.isLoadBanner whether the
     * banner should be visible, then applies the visibility to the current banner, which
     * BannerManager ignores if it holds none.
     */
    private void setBannerVisible(int visibility) {
        if (FakerApp.isLoad) {
            FakerApp.isLoadBanner = visibility == View.VISIBLE;
            BannerManager.getInstance().setVisible(visibility);
        }
    }
}
