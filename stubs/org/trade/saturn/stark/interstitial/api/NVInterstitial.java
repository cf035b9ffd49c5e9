// Stand-in for the Nova mediation SDK (not available here): an interstitial ad shown as a full-screen dialog.
package org.trade.saturn.stark.interstitial.api;

import android.app.Activity;
import android.content.Context;
import org.trade.saturn.stark.core.api.CacheAdInfo;
import org.trade.saturn.stark.core.base.FullScreenAd;

public class NVInterstitial {
    private static final int COLOUR = 0xFF6A1B9A;

    private final FullScreenAd ad;
    private volatile String interstitialType;
    private volatile NVInterstitialLoadListener loadListener;
    private volatile NVInterstitialExEventListener eventListener;

    public NVInterstitial(Context context, String unitId) {
        ad = new FullScreenAd(unitId);
    }

    /** "interstitial_video" or "interstitial_normal". */
    public void setInterstitialType(String type) {
        interstitialType = type;
    }

    public void setInterstitialLoadListener(NVInterstitialLoadListener listener) {
        loadListener = listener;
    }

    public void setInterstitialEventListener(NVInterstitialExEventListener listener) {
        eventListener = listener;
    }

    public void load(Context context) {
        ad.load(() -> {
            NVInterstitialLoadListener l = loadListener;
            if (l != null) l.onInterstitialAdLoaded();
        }, error -> {
            NVInterstitialLoadListener l = loadListener;
            if (l != null) l.onInterstitialAdLoadFail(error);
        });
    }

    public boolean isAdReady() {
        return ad.isReady();
    }

    public void show(Activity activity) {
        CacheAdInfo info = ad.info();
        String title = "interstitial_video".equals(interstitialType) ? "Interstitial video" : "Interstitial";
        ad.show(activity, title, COLOUR, new FullScreenAd.ShowCallback() {
            @Override
            public void onShown() {
                NVInterstitialExEventListener l = eventListener;
                if (l != null) l.onInterstitialAdShow(info);
            }

            @Override
            public void onClicked() {
                NVInterstitialExEventListener l = eventListener;
                if (l != null) l.onInterstitialAdClicked(info);
            }

            @Override
            public void onClosed() {
                NVInterstitialExEventListener l = eventListener;
                if (l != null) l.onInterstitialAdClose(info);
            }
        });
    }
}
