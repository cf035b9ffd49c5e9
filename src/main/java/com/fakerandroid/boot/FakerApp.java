package com.fakerandroid.boot;

import android.app.Application;

import com.zenrevo.huawei.boot.ad.lifecycle.ActivityLifeCycleManager;
import com.event.report.EventInit;
import com.eventapi.report.EventApiInit;
import com.fakerandroid.boot.iaa.HwGameCenterManager;

import org.trade.saturn.stark.core.api.NovaSDK;
import org.trade.saturn.stark.privacy.PrivacyClient;

public class FakerApp extends Application {
    public static Application mApplication;
    /**
     * True while the game activity is up with its banner.
     */
    public static boolean isLoad;
    /**
     * Mirrors whether the banner is visible.
     */
    public static boolean isLoadBanner;
    /**
     * When true the next insert is a native insert, otherwise an interstitial.
     */
    public static boolean isLoadNativeInsert;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, since ApplicationUtils and CommUtils read it and would get null before this
        // line.
        mApplication = this;
        // Registered before any activity starts, so the very first start is counted for the hot
        // splash.
        registerActivityLifecycleCallbacks(ActivityLifeCycleManager.getInstance());
        // Consent given on an earlier run: start the SDKs here, as HealthyActivity does on agree.
        if (PrivacyClient.isPrivacyAgreed(this)) {
            // init comes before initMediation. Without initMediation, interstitials fail to load
            // and inserts fall back to native.
            NovaSDK.init(this);
            EventInit.getInstance().umInit(this, "YOUR_UMENG_APP_KEY", "HUAWEI", false);
            HwGameCenterManager.getInstance().setApplication(this);
            NovaSDK.initMediation(this);
            EventApiInit.getInstance().initEventReport(this, "HUAWEI");
        }
    }
}
