package com.zenrevo.huawei.boot.ad.adapter.nativeInters;

/***
 * 原生插屏广告
 */
public interface NativeShowListener {
    /***
     * 广告播放
     */
    public void onAdShow();

    /***
     * 广告点击
     */
    public void onAdClick();

    /***
     * 广告关闭
     */
    public void onAdClose();

}
