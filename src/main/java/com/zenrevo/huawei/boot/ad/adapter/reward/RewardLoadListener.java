package com.zenrevo.huawei.boot.ad.adapter.reward;

/***
 * 激励视频
 */
public interface RewardLoadListener {
    /***
     * 广告准备
     */
    public void onAdReady();

    /***
     * 广告失败
     */
    public void onAdFailed();


}
