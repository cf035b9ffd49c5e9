// Stand-in for the event-reporting SDK (not available here): logs one line per ad event.
package com.event.report;

import android.util.Log;
import java.util.Arrays;

public final class AdEventReportUtils {
    private static final String TAG = "EventReport";

    private AdEventReportUtils() {
    }

    public static void requestStartBannerAd(String adId, String adFrom) {
        log("requestStartBannerAd", adId, adFrom);
    }

    public static void requestSuccessBannerAd(String adId, String adFrom) {
        log("requestSuccessBannerAd", adId, adFrom);
    }

    public static void requestFailBannerAd(String adId, String adFrom, String error) {
        log("requestFailBannerAd", adId, adFrom, error);
    }

    public static void adExposedBannerAd(String adId, String adFrom) {
        log("adExposedBannerAd", adId, adFrom);
    }

    public static void adClickBannerAd(String adId, String adFrom) {
        log("adClickBannerAd", adId, adFrom);
    }

    public static void requestStartFullVideoAd(String adId, String adFrom) {
        log("requestStartFullVideoAd", adId, adFrom);
    }

    public static void requestSuccessFullVideoAd(String adId, String adFrom) {
        log("requestSuccessFullVideoAd", adId, adFrom);
    }

    public static void requestFailFullVideoAd(String adId, String adFrom, String error) {
        log("requestFailFullVideoAd", adId, adFrom, error);
    }

    public static void adExposedFullVideoAd(String adId, String adFrom) {
        log("adExposedFullVideoAd", adId, adFrom);
    }

    public static void adClickFullVideoAd(String adId, String adFrom) {
        log("adClickFullVideoAd", adId, adFrom);
    }

    public static void requestStartPlugScreenAd(String adId, String adFrom) {
        log("requestStartPlugScreenAd", adId, adFrom);
    }

    public static void requestSuccessPlugScreenAd(String adId, String adFrom) {
        log("requestSuccessPlugScreenAd", adId, adFrom);
    }

    public static void requestFailPlugScreenAd(String adId, String adFrom, String error) {
        log("requestFailPlugScreenAd", adId, adFrom, error);
    }

    public static void adExposedPlugScreenAd(String adId, String adFrom) {
        log("adExposedPlugScreenAd", adId, adFrom);
    }

    public static void adClickPlugAd(String adId, String adFrom) {
        log("adClickPlugAd", adId, adFrom);
    }

    public static void requestStartNativeAd(String adId, String adFrom) {
        log("requestStartNativeAd", adId, adFrom);
    }

    public static void requestSuccessNativeAd(String adId, String adFrom) {
        log("requestSuccessNativeAd", adId, adFrom);
    }

    public static void requestFailNativeAd(String adId, String adFrom, String error) {
        log("requestFailNativeAd", adId, adFrom, error);
    }

    public static void adExposedNativeAd(String adId, String adFrom) {
        log("adExposedNativeAd", adId, adFrom);
    }

    public static void adClickNativeAd(String adId, String adFrom) {
        log("adClickNativeAd", adId, adFrom);
    }

    public static void requestStartRewardVideoAd(String adId, String adFrom) {
        log("requestStartRewardVideoAd", adId, adFrom);
    }

    public static void requestSuccessRewardVideoAd(String adId, String adFrom) {
        log("requestSuccessRewardVideoAd", adId, adFrom);
    }

    public static void requestFailRewardVideoAd(String adId, String adFrom, String error) {
        log("requestFailRewardVideoAd", adId, adFrom, error);
    }

    public static void adExposedRewardVideoAd(String adId, String adFrom) {
        log("adExposedRewardVideoAd", adId, adFrom);
    }

    public static void adClickRewardVideoAd(String adId, String adFrom) {
        log("adClickRewardVideoAd", adId, adFrom);
    }

    public static void requestStartSplashAd(String adId, String adFrom) {
        log("requestStartSplashAd", adId, adFrom);
    }

    public static void requestSuccessSplashAd(String adId, String adFrom) {
        log("requestSuccessSplashAd", adId, adFrom);
    }

    public static void requestFailSplashAd(String adId, String adFrom, String error) {
        log("requestFailSplashAd", adId, adFrom, error);
    }

    public static void showSplashView() {
        log("showSplashView");
    }

    private static void log(String event, Object... args) {
        Log.i(TAG, event + Arrays.toString(args));
    }
}
