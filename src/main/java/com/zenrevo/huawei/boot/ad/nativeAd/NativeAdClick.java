/*
 * One-method callback handed to NativeViewFactory with a native ad when its view is built.
 */
package com.zenrevo.huawei.boot.ad.nativeAd;

public interface NativeAdClick {
    void onAdClose();
}
