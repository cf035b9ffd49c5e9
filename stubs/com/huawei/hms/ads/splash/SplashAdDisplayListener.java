// Stand-in for the HMS Ads SDK (not available here): splash display callbacks, empty by default.
package com.huawei.hms.ads.splash;

public class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
