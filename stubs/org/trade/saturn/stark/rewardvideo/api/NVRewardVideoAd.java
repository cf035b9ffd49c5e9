// Stand-in for the Nova mediation SDK (not available here): a reward video that rewards after its play time.
package org.trade.saturn.stark.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import org.trade.saturn.stark.core.api.CacheAdInfo;
import org.trade.saturn.stark.core.base.FullScreenAd;

public class NVRewardVideoAd {
    /** How long the "video" plays before it ends and rewards, in main-looper time. */
    public static final long PLAY_TIME_MS = 15000L;
    private static final int COLOUR = 0xFF2E7D32;

    private final FullScreenAd ad;
    private volatile NVRewardVideoLoadListener loadListener;
    private volatile NVRewardVideoEventListener eventListener;

    public NVRewardVideoAd(Context context, String unitId) {
        ad = new FullScreenAd(unitId);
    }

    public void setRewardVideoLoadListener(NVRewardVideoLoadListener listener) {
        loadListener = listener;
    }

    public void setRewardVideoEventListener(NVRewardVideoEventListener listener) {
        eventListener = listener;
    }

    public void load(Context context) {
        ad.load(() -> {
            NVRewardVideoLoadListener l = loadListener;
            if (l != null) l.onRewardedVideoAdLoaded();
        }, error -> {
            NVRewardVideoLoadListener l = loadListener;
            if (l != null) l.onRewardedVideoAdFailed(error);
        });
    }

    public boolean isAdReady() {
        return ad.isReady();
    }

    public void show(Activity activity) {
        CacheAdInfo info = ad.info();
        boolean[] finished = {false};
        Runnable playEnd = () -> {
            if (finished[0]) return;
            finished[0] = true;
            NVRewardVideoEventListener l = eventListener;
            if (l != null) {
                l.onRewardedVideoAdPlayEnd(info);
                l.onReward(info);
            }
        };
        ad.show(activity, "Reward video", COLOUR, new FullScreenAd.ShowCallback() {
            @Override
            public void onShown() {
                NVRewardVideoEventListener l = eventListener;
                if (l != null) l.onRewardedVideoAdPlayStart(info);
                ad.postDelayed(playEnd, PLAY_TIME_MS);
            }

            @Override
            public void onClicked() {
                NVRewardVideoEventListener l = eventListener;
                if (l != null) l.onRewardedVideoAdPlayClicked(info);
            }

            @Override
            public void onClosed() {
                finished[0] = true;
                ad.cancel(playEnd);
                NVRewardVideoEventListener l = eventListener;
                if (l != null) l.onRewardedVideoAdClosed(info);
            }
        });
    }
}
