/*
 * Loads a Huawei HMS splash ad and shows it full screen over an activity's window, and falls back
 * to a native splash from NativeAdSplashManager when loading fails. loadShowSplash first destroys
 * any earlier ad, adapts the window for cutouts and immersive mode, inflates
 * R.layout.activity_splash, sets up its SplashView and starts the load. The view is attached to
 * the decor view only when onAdLoaded fires. Results reach the caller through SplashAdListener and
 * are also reported through AdEventReportUtils and EventUtils. destroyAd releases the view,
 * detaches the layout and destroys the native fallback.
 */
package com.zenrevo.huawei.boot.ad.splashAd;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zenrevo.huawei.boot.R;
import com.zenrevo.huawei.boot.ad.nativeAd.NativeAdCallBack;
import com.zenrevo.huawei.boot.ad.nativeAd.NativeAdSplashManager;
import com.zenrevo.huawei.boot.ad.utils.ApplicationUtils;
import com.zenrevo.huawei.boot.ad.utils.LogUtils;
import com.event.report.AdEventReportUtils;
import com.eventapi.report.EventApiType;
import com.eventapi.report.EventUtils;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

public class SplashManager {
    private static final String TAG = "SplashManager";
    private SplashView splashView;
    private View convertView;
    /**
     * Set when the HMS load fails and reset on each new load. onAdDismissed checks it, so
     * onAdClose is passed on only for an HMS ad that actually loaded.
     */
    private boolean systemSplashLoadError = false;

    public void loadShowSplash(final Activity mActivity, final String unitId, final String adFrom, final String
            nativeId, final SplashAdListener splashAdListener) {
        // A null activity returns before anything else without calling the listener. Both callers
        // keep their own timeout for that case.
        if (mActivity == null) {
            return;
        }
        // Any earlier view from this instance, and the shared native fallback, is torn down before
        // a new layout is inflated.
        destroyAd();
        systemSplashLoadError = false;
        // 适配刘海屏手机，使用刘海屏区域显示内容。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            // Short-edges cutout mode lets the ad draw into the display cutout area. It requires
            // API 28, which is why the check is there.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            mActivity.getWindow().setAttributes(lp);
        }

        // 适配全面屏手机，拓展内容显示区域。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // These flags hide the status bar and the navigation bar and lay content out behind
            // them. IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            mActivity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }

        try {
            // 通过开屏广告填充activity
            convertView = View.inflate(mActivity, R.layout.activity_splash, null);
            // Returning here calls no listener method.
            if (convertView == null) {
                return;
            }

            Log.i(TAG, "Start to load ad");

            // 构造AdParam对象。
            AdParam adParam = new AdParam.Builder().build();
            // 获取splashView
            splashView = convertView.findViewById(R.id.splash_ad_view);
            // A show is passed on as onAdShow, which callers use to cancel their timeout, and is
            // reported as a show event. A click is passed on and reported.
            splashView.setAdDisplayListener(new SplashAdDisplayListener() {
                @Override
                public void onAdShowed() {
                    Log.i(TAG, "SplashAdDisplayListener onAdShowed.");
                    if (splashAdListener != null) {
                        splashAdListener.onAdShow();
                    }
                    AdEventReportUtils.showSplashView();
                    EventUtils.adEventApi(ApplicationUtils.getApplication(), unitId, adFrom, EventApiType.adSplash,
                            EventApiType.adShowEvent);

                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "SplashAdDisplayListener onAdClick.");
                    if (splashAdListener != null) {
                        splashAdListener.onAdClicked();

                    }
                    EventUtils.adEventApi(ApplicationUtils.getApplication(), unitId, adFrom, EventApiType.adSplash,
                            EventApiType.adClickEvent);
                }
            });
            // The activity is locked to portrait to match the orientation passed to load below.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            splashView.setSloganResId(R.drawable.aap_native_land_splash_bg);
            splashView.setLogo(convertView.findViewById(R.id.logo_area));
            splashView.setLogoResId(R.mipmap.app_icon);
            //  设置app名称资源文件
            splashView.setMediaNameResId(R.string.app_name);

            splashView.setAudioFocusType(1);
            // 广告加载，竖屏
            splashView.load(unitId, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, adParam, new SplashView.SplashAdLoadListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {

                    super.onAdFailedToLoad(errorCode);
                    Log.i(TAG, "SplashAdDisplayListener onAdFailedToLoad.");
                    // The flag is set first so a later dismissal is not turned into onAdClose. The
                    // native fallback then starts, and the caller gets onAdError right away. In
                    // SecondActivity that onAdError runs goNext, so a later close from the
                    // fallback is ignored by the mCanJump guard.
                    systemSplashLoadError = true;
                    loadNativeSplash(mActivity, nativeId, adFrom, splashAdListener);
                    if (splashAdListener != null) {
                        splashAdListener.onAdError();
                    }
                    // errorCode is reported as its decimal string, for example -1 becomes "-1".
                    AdEventReportUtils.requestFailSplashAd(unitId, adFrom, errorCode + "");

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // This assumes the decor view is a FrameLayout. convertView is removed first
                    // because addView throws if the child already has a parent, so a second
                    // onAdLoaded re-attaches the view instead of failing.
                    FrameLayout decorView = (FrameLayout) mActivity.getWindow().getDecorView();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    decorView.removeView(convertView);
                    decorView.addView(convertView, layoutParams);
                    AdEventReportUtils.requestSuccessSplashAd(unitId, adFrom);
                    EventUtils.adEventApi(ApplicationUtils.getApplication(), unitId, adFrom, EventApiType.adSplash,
                            EventApiType.adLoadSuccessEvent);

                }

                @Override
                public void onAdDismissed() {
                    super.onAdDismissed();
                    Log.i(TAG, "SplashAdDisplayListener onAdDismissed.");
                    Log.e(TAG, "systemSplashLoadError : " + systemSplashLoadError);
                    // After a failed HMS load the caller has already had onAdError, so the
                    // dismissal is not passed on. The native fallback reports its own close.
                    if (splashAdListener != null && !systemSplashLoadError) {
                        Log.e(TAG, "success : " + systemSplashLoadError);
                        splashAdListener.onAdClose();
                    }

                }
            });
            Log.i(TAG, "End to load ad");
            AdEventReportUtils.requestStartSplashAd(unitId, adFrom);
            EventUtils.adEventApi(ApplicationUtils.getApplication(), unitId, adFrom, EventApiType.adSplash,
                    EventApiType.adLoadEvent);
        } catch (Exception e) {
            // An exception while inflating or setting up the view takes the same path as a load
            // failure: the native fallback plus onAdError. systemSplashLoadError stays false in
            // this path.
            LogUtils.e(TAG + adFrom, "Exception==" + e.toString());
            loadNativeSplash(mActivity, nativeId, adFrom, splashAdListener);
            if (splashAdListener != null)
                splashAdListener.onAdError();
        }


    }

    /**
     * Each native callback maps one to one onto the same SplashAdListener. After an HMS failure
     * the caller can therefore get a second onAdError, or an onAdShow that follows the error.
     */
    private void loadNativeSplash(Activity mActivity, String nativeId, String adFrom, final SplashAdListener
            splashAdListener) {
        NativeAdSplashManager.getInstance().load(mActivity, nativeId, adFrom, new NativeAdCallBack() {
            @Override
            public void onFailed() {
                if (splashAdListener != null)
                    splashAdListener.onAdError();
            }

            @Override
            public void onShow() {
                if (splashAdListener != null)
                    splashAdListener.onAdShow();
            }

            @Override
            public void onAdClose() {
                if (splashAdListener != null)
                    splashAdListener.onAdClose();

            }
        });
    }

    /**
     * Each step checks for null and clears its field, so repeat calls only repeat the native
     * destroy. convertView is cleared only when it has a parent; a layout that never loaded keeps
     * its reference until the next inflate replaces it.
     */
    public void destroyAd() {
        if (splashView != null) {
            splashView.destroyView();
            splashView = null;
        }
        if (convertView != null && convertView.getParent() != null) {
            ((ViewGroup) convertView.getParent()).removeView(convertView);
            convertView = null;
        }
        NativeAdSplashManager.getInstance().destroy();
    }
}
