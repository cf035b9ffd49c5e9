/*
 * Loads a native ad per loadNativeAd call through the SDK's NativeAdLoader and draws it as a
 * centered 320dp-wide overlay on the activity's decor view. The loaded listener calls
 * showNativeAd, which tears down any previous ad, builds a view through NativeViewFactory keyed on
 * creative type, and adds it; the caller gets onShow only if a view was produced. Activity, view
 * and ad are instance fields shared by showNativeAd and destroy, so one overlay is tracked at a
 * time. While it is up the banner is hidden and FakerApp.isLoadNativeInsert is false; close,
 * dislike, click and load failure restore both.
 */
package com.zenrevo.huawei.boot.ad.nativeAd;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrevo.huawei.boot.ad.bannerAd.BannerManager;
import com.zenrevo.huawei.boot.ad.utils.ApplicationUtils;
import com.zenrevo.huawei.boot.ad.utils.DensityTool;
import com.event.report.AdEventReportUtils;
import com.eventapi.report.EventApiType;
import com.eventapi.report.EventUtils;
import com.fakerandroid.boot.FakerApp;
import com.fakerandroid.boot.event.ActualTimeEventReportUtils;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;

public class NativeAdManagers {

    private static String TAG = "NativeAdManagers";
    private static volatile NativeAdManagers mInstance = null;
    /**
     * Activity of the last shown ad; destroy uses it to remove the view on the UI thread.
     */
    private Activity activity;
    /**
     * Overlay currently added to the decor view, or null when no view was built for the ad.
     */
    private View nativeView;
    /**
     * Ad behind the current overlay; destroy releases it and sets this to null.
     */
    private NativeAd globalNativeAd;
    public NativeAdManagers() {
    }

    public static NativeAdManagers getInstance() {
        if (mInstance == null) {
            synchronized (NativeAdManagers.class) {
                if (mInstance == null) {
                    mInstance = new NativeAdManagers();
                }
            }
        }
        return mInstance;
    }

    /**
     * 实时广告
     */
    public synchronized void  loadNativeAd(Activity activity, String adId, String adFrom, int showType, NativeAdCallBack callBack) {
        // A new loader per call; nothing here cancels an earlier load, and each ad that arrives
        // replaces the current overlay through showNativeAd.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(activity, adId);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                                              @Override
                                              public void onNativeAdLoaded(NativeAd nativeAd) {
                                                  // showNativeAd assigns nativeView, and the null
                                                  // check below reads it to choose between onFailed
                                                  // and onShow.
                                                  showNativeAd(nativeAd, activity);
                                                  // A creative type without a view shows nothing: the
                                                  // ad is released and the load counts as failed.
                                                  if (nativeView == null) {
                                                      destroy();
                                                      if (callBack != null) {
                                                          callBack.onFailed();
                                                      }
                                                      return;
                                                  }
                                                  if (callBack != null) {
                                                      callBack.onShow();
                                                  }
                                                  AdEventReportUtils.adExposedNativeAd(adId, adFrom);
                                                  EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, adFrom
                                                          , EventApiType.adNativeInters, EventApiType.adShowEvent);
                                                  // Hide the banner and clear isLoadNativeInsert while
                                                  // the overlay is up; the close, dislike, click and
                                                  // failure paths set both back.
                                                  setBannerVisible(View.INVISIBLE);
                                                  FakerApp.isLoadNativeInsert = false;
                                              }
                                          })
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // onAdLoaded only reports the success; display is driven by
                        // onNativeAdLoaded above.
                        AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
                        EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, adFrom, EventApiType.adNativeInters, EventApiType.adLoadSuccessEvent);

                    }

                    @Override
                    public void onAdFailed(int errorCode) {
                        if (callBack != null) {
                            callBack.onFailed();
                        }
                        // A failed load makes the banner visible again and sets isLoadNativeInsert
                        // back to true, the same state the close paths restore.
                        setBannerVisible(View.VISIBLE);
                        FakerApp.isLoadNativeInsert = true;
                        AdEventReportUtils.requestFailNativeAd(adId, adFrom, String.valueOf(errorCode));
                    }
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AdEventReportUtils.adClickNativeAd(adId, adFrom);
                        ActualTimeEventReportUtils.behavioralAdClickedEvent(activity);
                        EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, adFrom, EventApiType.adNativeInters, EventApiType.adClickEvent);
                        // A click ends the ad like a close, but the caller's callback gets no
                        // onAdClose.
                        destroy();
                        setBannerVisible(View.VISIBLE);
                        FakerApp.isLoadNativeInsert = true;
                    }
                });

        // Video ads start muted, and the request asks for multiple images.
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();
        NativeAdConfiguration nativeAdConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();
        NativeAdLoader nativeAdLoader = builder
                .setNativeAdOptions(nativeAdConfiguration)
                .build();
        AdParam param = new AdParam.Builder().build();
        // The request starts here and its results come back through the listeners above; the start
        // events are reported after loadAd returns.
        nativeAdLoader.loadAd(param);
        AdEventReportUtils.requestStartNativeAd(adId, adFrom);
        EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, adFrom, EventApiType.adNativeInters, EventApiType.adLoadEvent);

    }



    private void showNativeAd(NativeAd nativeAd, Activity activity) {
        // Stored so destroy can post view removal to this activity's UI thread.
        this.activity = activity;

        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 320f), FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Release the previous ad and view before assigning globalNativeAd; calling destroy after
        // the assignment would destroy the new ad.
        destroy();
        globalNativeAd = nativeAd;
        // The NativeAdClick given to the factory closes the overlay: release the ad, show the
        // banner and set isLoadNativeInsert back to true.
        nativeView = createNativeView(globalNativeAd, decorView, () -> {
            destroy();
            setBannerVisible(View.VISIBLE);
            FakerApp.isLoadNativeInsert = true;

        });
        nativeAd.setDislikeAdListener(new DislikeAdListener() {
            @Override
            public void onAdDisliked() {
                // A dislike removes the view and tears down like a close.
                decorView.removeView(nativeView);
                destroy();
                setBannerVisible(View.VISIBLE);
                FakerApp.isLoadNativeInsert = true;
            }
        });

        if (nativeView != null) {
            // Detach the view from any previous parent before adding it.
            if (nativeView.getParent() != null) {
                ((ViewGroup) nativeView.getParent()).removeView(nativeView);
            }
            decorView.addView(nativeView, params);
        }


    }

    /**
     * Picks a NativeViewFactory builder from the ad's creative type; a type not listed returns
     * null, which loadNativeAd treats as a failure after releasing the ad.
     */
    private View createNativeView(NativeAd nativeAd, ViewGroup adContainer,NativeAdClick click) {
        // Get the ad type.
        int createType = nativeAd.getCreativeType();
        Log.i(TAG, "Native ad createType is " + createType);
        // Inflate ad components.
        if (createType == 2 || createType == 102) {
            return NativeViewFactory.createImageOnlyAdView(nativeAd, adContainer,click);
        } else if (createType == 3 || createType == 6) {
            return NativeViewFactory.createMediumAdView(nativeAd, adContainer,click);
        } else if (createType == 7 || createType == 107) {
            return NativeViewFactory.createSmallImageAdView(nativeAd, adContainer,click);
        } else if (createType == 8 || createType == 108) {
            return NativeViewFactory.createThreeImagesAdView(nativeAd, adContainer,click);
        } else if (createType == 103 || createType == 106) {
            return NativeViewFactory.createAppDownloadButtonAdView(nativeAd, adContainer,click);
        } else {
            return null;
        }
    }

    /**
     * Releases the ad at once, but when an activity is known it removes the view on the UI thread,
     * since view changes belong there; with no activity it removes directly. nativeView is set to
     * null only when it had a parent, so a view that was never attached stays referenced.
     */
    public synchronized void destroy() {

        if (globalNativeAd != null) {
            globalNativeAd.destroy();
        }
        globalNativeAd = null;
        if(activity != null){
            activity.runOnUiThread(() -> {
                if (nativeView != null) {
                    // Detach the view from its parent.
                    if (nativeView.getParent() != null) {
                        ((ViewGroup) nativeView.getParent()).removeView(nativeView);
                        nativeView = null;
                    }
                }
            });
        }else{
            if (nativeView != null) {
                // Detach the view from its parent.
                if (nativeView.getParent() != null) {
                    ((ViewGroup) nativeView.getParent()).removeView(nativeView);
                    nativeView = null;
                }
            }
        }

    }

    /**
     * Acts only when FakerApp.isLoad is set: records in FakerApp.isLoadBanner whether the banner
     * should show and passes the visibility to BannerManager, so View.INVISIBLE sets isLoadBanner
     * to false.
     */
    private void setBannerVisible(int visible){
        if(FakerApp.isLoad){
            FakerApp.isLoadBanner = visible == View.VISIBLE;
            BannerManager.getInstance().setVisible(visible);
        }
    }

}
