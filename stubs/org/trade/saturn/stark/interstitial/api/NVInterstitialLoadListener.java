// Stand-in for the Nova mediation SDK (not available here): result of an interstitial load.
package org.trade.saturn.stark.interstitial.api;

import org.trade.saturn.stark.core.api.AdError;

public interface NVInterstitialLoadListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(AdError adError);
}
