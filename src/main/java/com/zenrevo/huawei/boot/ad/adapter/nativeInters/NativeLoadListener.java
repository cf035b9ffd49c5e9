package com.zenrevo.huawei.boot.ad.adapter.nativeInters;

/***
 * 原生插屏
 */
public interface NativeLoadListener {
    /***
     * 广告准备
     */
    public void onAdReady();

    /***
     * 广告失败
     */
    public void onAdFailed();
}
