/*
 * Callbacks through which SplashManager reports that a splash ad was shown, clicked, closed or
 * failed.
 */
package com.zenrevo.huawei.boot.ad.splashAd;

public interface SplashAdListener {

    void onAdClose();

    void onAdError();

    void onAdShow();

    void onAdClicked();
}
