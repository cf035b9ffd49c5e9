/*
 * Events a rewarded-ad show reports to its caller: reward, close, show, failure.
 */
package com.zenrevo.huawei.boot.ad.rewardAd;

public interface RewardAdCallback {

    void onReward();

    void onClosed();

    void onShow();

    void onFailed();
}
