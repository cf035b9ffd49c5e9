// Stand-in for the Nova mediation SDK (not available here): events of a shown reward video.
package org.trade.saturn.stark.rewardvideo.api;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;

public interface NVRewardVideoEventListener {
    void onRewardedVideoAdPlayStart(CacheAdInfo info);

    void onRewardedVideoAdPlayEnd(CacheAdInfo info);

    void onRewardedVideoAdPlayFailed(AdError adError, CacheAdInfo info);

    void onRewardedVideoAdClosed(CacheAdInfo info);

    void onRewardedVideoAdPlayClicked(CacheAdInfo info);

    void onReward(CacheAdInfo info);
}
