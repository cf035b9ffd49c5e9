/*
 * load calls onAdReady or onAdFailed; it never calls onAdClose.
 */
package com.zenrevo.huawei.boot.ad.adapter.inters;

public interface InterstitalLoadListener {
    void onAdReady();

    void onAdFailed();

    void onAdClose();
}
