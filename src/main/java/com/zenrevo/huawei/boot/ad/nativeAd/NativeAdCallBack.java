/*
 * Callbacks a caller passes in to hear when a native ad closes, shows or fails.
 */
package com.zenrevo.huawei.boot.ad.nativeAd;

public interface NativeAdCallBack {
    void onAdClose();
    void onShow();
    void onFailed();
}
