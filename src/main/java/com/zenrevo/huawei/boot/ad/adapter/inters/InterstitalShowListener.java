package com.zenrevo.huawei.boot.ad.adapter.inters;

/**
 * Events from InterstitalAdapter.showAd. The adapter calls only onAdShow and onAdClick.
 */
public interface InterstitalShowListener {
    void onAdClose();

    void onAdShow();

    void onAdClick();
}
