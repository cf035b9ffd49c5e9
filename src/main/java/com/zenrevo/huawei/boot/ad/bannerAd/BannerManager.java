/*
 * Keeps one banner ad at a time on an activity's window through a shared singleton. loadBanner
 * first tears down any earlier banner with destroy. It then builds a 320x50 BannerView, starts its
 * request, pins the view to the top or bottom of the decor view and reports the load start. Its
 * listener reports load, show and click outcomes. On failure, close or click it destroys the
 * banner and calls delayTimeShowAd, which later runs loadBanner again with the same arguments.
 * setVisible only changes the current view and does nothing once destroy has cleared it.
 */
package com.zenrevo.huawei.boot.ad.bannerAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrevo.huawei.boot.ad.utils.ApplicationUtils;
import com.zenrevo.huawei.boot.ad.utils.DensityTool;
import com.zenrevo.huawei.boot.ad.utils.LogUtils;
import com.event.report.AdEventReportUtils;
import com.eventapi.report.EventApiType;
import com.eventapi.report.EventUtils;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

public class BannerManager {
    private static final String TAG = "BannerManager";
    /**
     * 30 000 ms, the wait before a banner is requested again after it failed, was closed or was
     * clicked.
     */
    private static final long RELOAD_DELAY = 30 * 1000;
    /**
     * Bound to the main looper so the delayed reload runs on the UI thread, where the decor view
     * may be changed, even though delayTimeShowAd schedules it from a worker task.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private static volatile BannerManager instance;
    /**
     * The banner this manager owns: null before the first load and after destroy, and shared by
     * every caller because the class is a singleton.
     */
    private BannerView bannerView;

    private BannerManager() {
    }

    /**
     * Double-checked lazy creation; the volatile field lets other threads see the instance only
     * once it is fully built.
     */
    public static BannerManager getInstance() {
        if (instance == null) {
            synchronized (BannerManager.class) {
                if (instance == null) {
                    instance = new BannerManager();
                }
            }
        }
        return instance;
    }

    public void loadBanner(final Activity activity, final String adId, final String adFrom, final boolean isShowTop) {
        // Detaching and destroying the previous banner first means repeated loads, automatic
        // reloads included, do not stack several views on the window.
        destroy();

        bannerView = new BannerView(activity);//创建BannerView
        bannerView.setAdId(adId);//广告位id
        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_320_50);//广告尺寸
        // Automatic refresh interval in seconds handed to the SDK.
        bannerView.setBannerRefresh(60);
        AdParam adParam = new AdParam.Builder().build();//创建AdParam对象
        // The request is sent before the view is placed and before the listener below is set.
        bannerView.loadAd(adParam);
        // Adding to the decor view lets the banner overlay the activity content, positioned by
        // gravity, without touching the app's own layout.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        // Full width and a fixed height of 57 dp, converted to pixels by DensityTool.dp2px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityTool.dp2px(activity, 57));
        if (isShowTop) {
            layoutParams.gravity = Gravity.TOP;
        } else {
            layoutParams.gravity = Gravity.BOTTOM;
        }
        // A newly built view has no parent, so this removal only matters if the view was attached
        // elsewhere; addView rejects a view that already has a parent.
        ViewGroup parent = (ViewGroup) bannerView.getParent();
        if (parent != null) {
            parent.removeView(bannerView);
        }
        decorView.addView(bannerView, layoutParams);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.e(TAG, "onBannerLoaded");
                AdEventReportUtils.requestSuccessBannerAd(adId, adFrom);
                EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, adFrom, EventApiType.adBanner, EventApiType.adLoadSuccessEvent);
            }
        
            @Override
            public void onAdFailed(int errorCode) {
                LogUtils.e(TAG, "onBannerFailed=" + errorCode);
                AdEventReportUtils.requestFailBannerAd(adId, adFrom, "onBannerFailed=" + errorCode);
                // Failure discards the view and queues a retry with the same activity, position
                // and ids.
                BannerManager.this.destroy();
                delayTimeShowAd(activity, adId, adFrom, isShowTop);
            }
        
            @Override
            public void onAdOpened() {
                //广告打开时触发
                LogUtils.e(TAG, "onBannerShow");
                AdEventReportUtils.adExposedBannerAd(adId, adFrom);
                EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, adFrom, EventApiType.adBanner, EventApiType.adShowEvent);
            }
        
            @Override
            public void onAdClosed() {
                //广告关闭时触发
                LogUtils.e(TAG, "onBannerClose");
                // Closing also discards the view and queues a new banner in the same place.
                BannerManager.this.destroy();
                delayTimeShowAd(activity, adId, adFrom, isShowTop);
            }
        
            @Override
            public void onAdLeave() {
            }
        
            @Override
            public void onAdClicked() {
                LogUtils.e(TAG, "onBannerClicked");
                AdEventReportUtils.adClickBannerAd(adId, adFrom);
                // A click also tears the banner down and queues a fresh one after RELOAD_DELAY;
                // the click event is reported after that.
                BannerManager.this.destroy();
                delayTimeShowAd(activity, adId, adFrom, isShowTop);
                EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, adFrom, EventApiType.adBanner, EventApiType.adClickEvent);
            }
        });
        // Reported once per loadBanner call, automatic reloads included.
        AdEventReportUtils.requestStartBannerAd(adId, adFrom);
        EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, adFrom, EventApiType.adBanner, EventApiType.adLoadEvent);
    }

    /**
     * After fail, close or click, the same banner is loaded again RELOAD_DELAY ms later on the main
     * thread, unless the activity has been closed by then.
     */
    private void delayTimeShowAd(Activity activity, String adId, String adFrom, boolean isShowTop) {
        // The worker only posts to mHandler, so the delay counts from when the worker runs, not
        // from when this method is called.
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                mHandler.postDelayed(() -> {
                    // A finished activity ends the reload chain, since no new banner or listener
                    // is created for it.
                    if (!activity.isFinishing()) {
                        loadBanner(activity, adId, adFrom, isShowTop);
                    }
                }, RELOAD_DELAY);
            }
        });
    }

    /**
     * When there is no banner this does nothing; afterwards setVisible and a second destroy are
     * no-ops until the next loadBanner.
     */
    public void destroy() {
        if (bannerView != null) {
            ViewGroup parent = (ViewGroup) bannerView.getParent();
            if (parent != null) {
                parent.removeView(bannerView);
            }
            // The SDK view is released only after it is detached, and then the field is cleared so
            // later calls see no banner.
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE; InterstitialManagers
     * uses it to hide the banner while an interstitial is on screen.
     */
    public void setVisible(int visible){
        if (bannerView != null) {
            bannerView.setVisibility(visible);
        }
    }
}
