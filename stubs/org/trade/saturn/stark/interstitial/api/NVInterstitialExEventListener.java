// Stand-in for the Nova mediation SDK (not available here): events of a shown interstitial.
package org.trade.saturn.stark.interstitial.api;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;

public interface NVInterstitialExEventListener {
    void onInterstitialAdShow(CacheAdInfo info);

    void onInterstitialAdClose(CacheAdInfo info);

    void onInterstitialAdVideoStart(CacheAdInfo info);

    void onInterstitialAdVideoEnd(CacheAdInfo info);

    void onInterstitialAdVideoError(AdError adError);

    void onDeeplinkCallback(CacheAdInfo info, boolean isSuccess);

    void onInterstitialAdClicked(CacheAdInfo info);
}
