// Stand-in for the Nova mediation SDK (not available here): result of a reward video load.
package org.trade.saturn.stark.rewardvideo.api;

import org.trade.saturn.stark.core.api.AdError;

public interface NVRewardVideoLoadListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError adError);
}
