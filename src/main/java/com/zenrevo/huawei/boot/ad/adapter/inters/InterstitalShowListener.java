package com.zenrevo.huawei.boot.ad.adapter.inters;

/**
 * Events from InterstitalAdapter.showAd: show, click and close.
 */
public interface InterstitalShowListener {
    void onAdClose();

    void onAdShow();

    void onAdClick();
}
