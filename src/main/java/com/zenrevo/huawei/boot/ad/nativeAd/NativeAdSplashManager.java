/*
 * Loads a native ad for a splash screen and shows it full-screen over the activity's decor view
 * using the aap_splash_ad_layout layout. load checks its input, arms a 6-second main-thread timer
 * that calls the caller's onAdClose, and builds and starts the loader on a TaskManager worker.
 * When the ad arrives it is stored in mNativeAd and showAd inflates the layout, binds text plus
 * either video or first image, and registers the ad with the NativeView. onShow fires on
 * impression and a click calls destroy, while a failed load or the close button cancels the timer.
 */
package com.zenrevo.huawei.boot.ad.nativeAd;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.huawei.boot.R;
import com.zenrevo.huawei.boot.ad.utils.ApplicationUtils;
import com.zenrevo.huawei.boot.ad.utils.CommUtils;
import com.zenrevo.huawei.boot.ad.utils.LogUtils;
import com.event.report.AdEventReportUtils;
import com.eventapi.report.EventApiType;
import com.eventapi.report.EventUtils;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.util.List;

public class NativeAdSplashManager {
    private static String TAG = "NativeAdSplashManager";
    private static volatile NativeAdSplashManager mInstance = null;
    /**
     * Ad most recently loaded; showAd reads it and destroy releases it.
     */
    private NativeAd mNativeAd;
    /**
     * Inflated splash layout, replaced on each showAd and detached by destroy.
     */
    private View convertView;
    private FrameLayout adContent;
    /**
     * Main-looper handler created on the first load and reused; it carries the close timeout.
     */
    private Handler mHandler;

    public NativeAdSplashManager() {
    }

    public static NativeAdSplashManager getInstance() {
        if (mInstance == null) {
            synchronized (NativeAdSplashManager.class) {
                if (mInstance == null) {
                    mInstance = new NativeAdSplashManager();
                }
            }
        }
        return mInstance;
    }

    public synchronized void load(Activity activity, String adId, String adFrom, NativeAdCallBack callBack) {
        // A missing activity or empty id fails at once, before any timer or load starts.
        if (activity == null || TextUtils.isEmpty(adId)) {
            if (callBack != null) {
                callBack.onFailed();
            }
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Close the splash after a timeout, unless it failed or was closed before.
        mHandler.postDelayed(() -> {
            if (callBack != null) {
                callBack.onAdClose();
            }
        }, 6000);
        // Loader setup and loadAd run on a TaskManager worker rather than on the calling thread.
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                NativeAdLoader.Builder builder = new NativeAdLoader.Builder(activity, adId);
                builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                                                      @Override
                                                      public void onNativeAdLoaded(NativeAd ad) {
                                                          LogUtils.e(TAG, "onAdLoadSuccess");
                                                          // A null ad is not displayed, but load success is
                                                          // still reported below.
                                                          if (ad != null) {
                                                              mNativeAd = ad;
                                                              showAd(activity, callBack);
                                                          }
                                                          AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
                                                          EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, adFrom
                                                                  , EventApiType.adNativeSplash, EventApiType.adLoadSuccessEvent);
                                                      }
                                                  })
                        .setAdListener(new AdListener() {
                            // 当广告曝光时，用户点击广告时等情况下回调。
                            @Override
                            public void onAdFailed(int errorCode) {
                                LogUtils.e(TAG, "onAdLoadFailed====" + errorCode);
                                // Cancel the timeout so the caller gets only onFailed and no later
                                // onAdClose.
                                mHandler.removeCallbacksAndMessages(null);
                                if (callBack != null) {
                                    callBack.onFailed();
                                }
                                AdEventReportUtils.requestFailNativeAd(adId, adFrom, String.valueOf(errorCode));
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                LogUtils.e(TAG, "onAdClick");
                                // A click releases the ad and removes the splash view, but the
                                // callback is not told here; the timer's onAdClose still follows.
                                destroy();
                                AdEventReportUtils.adClickNativeAd(adId, adFrom);
                                EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, adFrom, EventApiType.adNativeSplash, EventApiType.adClickEvent);
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                            }

                            @Override
                            public void onAdImpression() {
                                // onShow comes from the SDK's impression callback, not from adding
                                // the view in showAd.
                                super.onAdImpression();
                                LogUtils.e(TAG, "onAdShow");
                                if (callBack != null) {
                                    callBack.onShow();
                                }
                                AdEventReportUtils.adExposedNativeAd(adId, adFrom);
                                EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, adFrom, EventApiType.adNativeSplash, EventApiType.adShowEvent);
                            }
                        });
                // 配置视频广告参数。
                VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                        .setStartMuted(true)//  Whether the video is muted at play
                        .build();


                // Video starts muted; media aspect and choices position are passed as given, and
                // unlike NativeAdManagers no multi-image request is made.
                NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                        .setVideoConfiguration(videoConfiguration)
                        .setMediaAspect(0)
                        .setChoicesPosition(2)
                        .build();

                NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();
                AdParam adParam = new AdParam.Builder().build();
                nativeAdLoader.loadAd(adParam);
                AdEventReportUtils.requestStartNativeAd(adId, adFrom);
                EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, adFrom, EventApiType.adNativeSplash, EventApiType.adLoadEvent);
            }
        });

    }


    /**
     * 展示广告
     */
    private synchronized void showAd(Activity activity, NativeAdCallBack callBack) {
        // The decor view is cast to FrameLayout and kept as the container for the addView at the
        // end.
        adContent = (FrameLayout) activity.getWindow().getDecorView();
        if (convertView != null) {
            // Detach the previous view from its parent.
            if (convertView.getParent() != null) {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
                convertView = null;
            }
        }
        // A fresh layout is inflated on every call without a parent; it is attached to the decor
        // view at the end.
        convertView = View.inflate(activity, R.layout.aap_splash_ad_layout, null);
        if (null == convertView) {
            return;
        }
        // Each child found is registered with the NativeView so the SDK knows which view shows
        // which asset; a missing child leaves that asset unbound.
        NativeView adView = convertView.findViewById(R.id.native_ad_content_div);
        TextView adClose = convertView.findViewById(R.id.ad_text_close);
        ImageView imageView = convertView.findViewById(R.id.iv_ad_subject);
        MediaView mediaView = convertView.findViewById(R.id.iv_ad_video);
        TextView adSign = convertView.findViewById(R.id.iv_ad_label);
        TextView desc = convertView.findViewById(R.id.ad_desc);
        TextView title = convertView.findViewById(R.id.ad_title);
        if (title != null) {
            adView.setTitleView(title);
        }
        if (desc != null) {
            adView.setDescriptionView(desc);
        }
        if (adSign != null) {
            adView.setAdSourceView(adSign);
        }
        if (imageView != null) {
            adView.setImageView(imageView);
        }
        if (mediaView != null) {
            adView.setMediaView(mediaView);
        }
        // The close button is wired only when CommUtils.isWc() is false; it cancels the timeout
        // and reports onAdClose at once, but leaves the ad and view in place until destroy.
        if (adClose != null && !CommUtils.isWc()) {
            adClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e(TAG, "adClose：关闭广告");
                    mHandler.removeCallbacksAndMessages(null);
                    if (callBack != null) {
                        callBack.onAdClose();
                    }
                }
            });
        }

        // Video or image is chosen only when both views exist: a video hides the image and plays
        // the media content; otherwise the first image is shown, falling back to aap_ad_default
        // when there are no images or its drawable is null.
        if (adView.getMediaView() != null && adView.getImageView() != null) {
            if (mNativeAd.getVideoOperator().hasVideo()) {
                adView.getImageView().setVisibility(View.GONE);
                adView.getMediaView().setVisibility(View.VISIBLE);
                adView.getMediaView().setMediaContent(mNativeAd.getMediaContent());
            } else {
                adView.getImageView().setVisibility(View.VISIBLE);
                adView.getMediaView().setVisibility(View.GONE);
                List<Image> images = mNativeAd.getImages();
                if (images != null && !images.isEmpty()) {
                    Drawable drawable = images.get(0).getDrawable();
                    if (drawable != null) {
                        ((ImageView) adView.getImageView()).setImageDrawable(drawable);
                    } else {
                        ((ImageView) adView.getImageView()).setImageDrawable(activity.getResources().getDrawable(R.drawable.aap_ad_default));
                    }
                } else {
                    ((ImageView) adView.getImageView()).setImageDrawable(activity.getResources().getDrawable(R.drawable.aap_ad_default));
                }

            }
        }

        // Source text is set only when the ad has a source, so within this branch the source view
        // is made visible.
        if (adView.getAdSourceView() != null && mNativeAd.getAdSource() != null) {
            ((TextView) adView.getAdSourceView()).setText(mNativeAd.getAdSource());
            adView.getAdSourceView().setVisibility(mNativeAd.getAdSource() == null ? View.INVISIBLE : View.VISIBLE);
        }
        if (adView.getTitleView() != null) {
            ((TextView) adView.getTitleView()).setText(mNativeAd.getTitle());
        }
        if (adView.getDescriptionView() != null) {
            ((TextView) adView.getDescriptionView()).setText(mNativeAd.getDescription());
        }

        // 注册。
        adView.setNativeAd(mNativeAd);

        // The ad is registered with setNativeAd before the view joins the window; removeView first
        // keeps the same view from being added twice.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        adContent.removeView(convertView);
        adContent.addView(convertView, params);

    }

    /**
     * Releases and clears the ad and detaches the splash view if attached; the view reference is
     * dropped only when it had a parent. Exceptions are caught and printed rather than thrown to
     * the caller, and the timeout is not cancelled here.
     */
    public synchronized void destroy() {
        try {
            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }
            if (convertView != null) {
                // Detach the view from its parent.
                if (convertView.getParent() != null) {
                    ((ViewGroup) convertView.getParent()).removeView(convertView);
                    convertView = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
