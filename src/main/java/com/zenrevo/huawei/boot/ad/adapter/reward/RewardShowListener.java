package com.zenrevo.huawei.boot.ad.adapter.reward;

/***
 * 激励视频广告
 */
public interface RewardShowListener {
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


    /***
     * 奖励
     */
    public void onReward();

}
