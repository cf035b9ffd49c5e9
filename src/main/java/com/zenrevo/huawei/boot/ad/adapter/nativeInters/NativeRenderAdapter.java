/*
 * Loads one Huawei HMS native ad inside a TaskManager worker and later renders it as an overlay on
 * an activity's decor view, either at the bottom or in the centre. load keeps the loaded ad in
 * mNativeAd and tells a NativeLoadListener whether it is ready or has failed. showAd needs that
 * stored ad: it inflates one of two layouts, fills the NativeView from the ad and attaches it. The
 * listener passed to showAd is kept in mNativeShowListener, which the click and impression
 * callbacks built in load read, so the caller hears of them only after showAd. destroy releases
 * the ad and detaches the overlay, and each stage also reports request, success, failure, show and
 * click events.
 */
package com.zenrevo.huawei.boot.ad.adapter.nativeInters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.huawei.boot.R;
import com.zenrevo.huawei.boot.ad.utils.ApplicationUtils;
import com.zenrevo.huawei.boot.ad.utils.CommUtils;
import com.zenrevo.huawei.boot.ad.utils.DensityTool;
import com.zenrevo.huawei.boot.ad.utils.LogUtils;
import com.event.report.AdEventReportUtils;
import com.eventapi.report.EventApiType;
import com.eventapi.report.EventUtils;
import com.fakerandroid.boot.event.ActualTimeEventReportUtils;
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

/***
 *原生插屏
 */
public class NativeRenderAdapter {
    private static final String TAG = "NativeRenderAdapter";
    /**
     * Set only by the loaded callback and cleared by destroy; showAd needs it non-null, and
     * getNativeAd exposes it.
     */
    private NativeAd mNativeAd;

    /**
     * A null context or empty adId fails at once through loadListener, with no events reported;
     * otherwise the loader is built and started inside a TaskManager worker, so the result arrives
     * later through the callbacks below.
     */
    public void load(Context context, String adId, String adFrom, NativeLoadListener loadListener) {
        if (null == context || TextUtils.isEmpty(adId)) {
            if (null != loadListener) {
                loadListener.onAdFailed();
            }
            return;
        }

        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                NativeAdLoader.Builder builder = new NativeAdLoader.Builder(context, adId);
                builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        LogUtils.e(TAG, "onAdLoadSuccess");
                        // A null ad leaves mNativeAd unchanged, but the success events below are
                        // still reported.
                        if (null != ad) {
                            mNativeAd = ad;
                            if (null != loadListener) {
                                loadListener.onAdReady();
                            }
                        }
                        AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
                        EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, adFrom, EventApiType.adNativeInters, EventApiType.adLoadSuccessEvent);
                    }
                }).setAdListener(new AdListener() {

                    @Override
                    public void onAdFailed(int errorCode) {
                        LogUtils.e(TAG, "onAdLoadFailed====" + errorCode);
                        if (null != loadListener) {
                            loadListener.onAdFailed();
                        }
                        // Failure reports the error code to AdEventReportUtils only; unlike the
                        // success path, no EventUtils event is sent.
                        AdEventReportUtils.requestFailNativeAd(adId, adFrom, String.valueOf(errorCode));
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        LogUtils.e(TAG, "onAdClick");
                        // mNativeShowListener is set only in bindViewOne, so a click before any
                        // showAd reaches the reports but no caller listener.
                        if (null != mNativeShowListener) {
                            mNativeShowListener.onAdClick();
                        }
                        AdEventReportUtils.adClickNativeAd(adId, adFrom);
                        ActualTimeEventReportUtils.behavioralAdClickedEvent(context);
                        EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, adFrom, EventApiType.adNativeInters, EventApiType.adClickEvent);
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing is not handled here; the overlay's close path is the close
                        // button listener set in bindViewOne.
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();

                        LogUtils.e(TAG, "onAdShow");
                        if (null != mNativeShowListener) {
                            mNativeShowListener.onAdShow();
                        }
                        AdEventReportUtils.adExposedNativeAd(adId, adFrom);
                        EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, adFrom, EventApiType.adNativeInters, EventApiType.adShowEvent);
                    }

                });
                // Video creatives start muted.
                VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                        .setStartMuted(true)
                        .build();

                NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                        .setVideoConfiguration(videoConfiguration)
                        .setMediaAspect(0)
                        .setChoicesPosition(2)
                        .build();
                // The request-start events are reported after loadAd has been called, not before
                // it.
                builder.setNativeAdOptions(adConfiguration).build().loadAd(new AdParam.Builder().build());
                AdEventReportUtils.requestStartNativeAd(adId, adFrom);
                EventUtils.adEventApi(ApplicationUtils.getApplication(), adId, adFrom, EventApiType.adNativeInters, EventApiType.adLoadEvent);
            }
        });

    }

    /**
     * Replaced by each showAd that inflates a layout, and read by the click and impression
     * callbacks created in load.
     */
    private NativeShowListener mNativeShowListener;
    /**
     * Kept by bindViewOne so that destroy can remove convertView on that activity's UI thread.
     */
    private Activity activity;
    /**
     * The overlay last attached to the decor view; bindViewOne and destroy detach it first, so one
     * adapter has at most one attached at a time.
     */
    private View convertView;

    /***
     * 展示 1:下弹，2:中间弹
     *
     * @param activity
     * @param type
     */
    public void showAd(Activity activity, String adFrom, String adId, int type, NativeShowListener nativeShowListener) {
        // A null activity, no loaded ad, or a type other than 1 or 2 is ignored without any
        // listener callback.
        if (null != activity && null != mNativeAd && (type == 1 || type == 2)) {
            bindViewOne(activity, adFrom, adId, type, nativeShowListener);
        }
    }

    /**
     * Removes any earlier overlay, inflates the layout for type, registers whichever child views
     * that layout has with the NativeView, fills them from mNativeAd, binds the ad and adds the
     * view to the decor view with a gravity chosen by type.
     */
    private void bindViewOne(Activity activity, String adFrom, String adId, int type, NativeShowListener showListener) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        // Detaching the previous overlay first keeps repeated showAd calls from stacking views on
        // the decor view.
        if (null != convertView && null != convertView.getParent()) {
            ((ViewGroup) convertView.getParent()).removeView(convertView);
            convertView = null;
        }
        this.activity = activity;
        if (type == 1) {
            convertView = View.inflate(activity, R.layout.aap_native_bottom_layout, null);
        } else if (type == 2) {
            convertView = View.inflate(activity, R.layout.aap_native_advance_layout, null);
        }
        if (null == convertView) {
            return;
        }
        // The show listener is stored only after inflation succeeded, so an early return leaves
        // the previous listener in place.
        mNativeShowListener = showListener;
        NativeView adContainerView = convertView.findViewById(R.id.ad_container_div);
        // 关闭按钮
        ImageView closeTv = convertView.findViewById(R.id.ad_close);
        // 图片
        ImageView adSubjectIv = convertView.findViewById(R.id.iv_ad_subject);
        // 视频
        MediaView adVideoIv = convertView.findViewById(R.id.iv_ad_video);
        // ad标签AD
        TextView adLabelTv = convertView.findViewById(R.id.iv_ad_label);
        // 标题
        TextView adDescTv = convertView.findViewById(R.id.ad_desc);
        // 点击
        Button adClick = convertView.findViewById(R.id.ad_click_btn);
        // Each child view is registered only if the layout has it; the fill steps below read the
        // views back from the NativeView, so a view the layout lacks is simply skipped.
        if (null != adDescTv) {
            adContainerView.setTitleView(adDescTv);
        }
        if (null != adLabelTv) {
            adContainerView.setAdSourceView(adLabelTv);
        }
        if (null != adClick) {
            adContainerView.setCallToActionView(adClick);
        }
        if (null != adSubjectIv) {
            adContainerView.setImageView(adSubjectIv);
        }
        if (null != adVideoIv) {
            adContainerView.setMediaView(adVideoIv);
        }
        // The close button gets a listener only when CommUtils.isWc() returns false; the listener
        // only calls showListener.onAdClose, and the view stays attached until destroy or the next
        // showAd.
        if (null != closeTv && !CommUtils.isWc()) {
            closeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e(TAG, "adClose：关闭广告");
                    if (null != showListener) {
                        showListener.onAdClose();
                    }
                }
            });
        }
        // The video or image choice is made only when the layout has both views. With video, the
        // image is hidden and the MediaView plays the ad's media content. Otherwise only the first
        // image is used, and the default drawable appears when the list is null or empty or the
        // first image has no drawable; for example, three images whose first drawable is null show
        // the default even if the second has one.
        if (null != adContainerView.getMediaView()
                && null != adContainerView.getImageView()) {
            if (mNativeAd.getVideoOperator().hasVideo()) {//查询广告物料中是否有视频素材。
                adContainerView.getImageView().setVisibility(View.GONE);
                adContainerView.getMediaView().setVisibility(View.VISIBLE);
                adContainerView.getMediaView().setMediaContent(mNativeAd.getMediaContent());
            } else {
                adContainerView.getImageView().setVisibility(View.VISIBLE);
                adContainerView.getMediaView().setVisibility(View.GONE);
                List<Image> images = mNativeAd.getImages();
                if (null != images && !images.isEmpty()) {
                    Drawable drawable = images.get(0).getDrawable();
                    if (null != drawable) {
                        ((ImageView) adContainerView.getImageView()).setImageDrawable(drawable);
                    } else {
                        ((ImageView) adContainerView.getImageView()).setImageDrawable(activity.getResources().getDrawable(R.drawable.aap_ad_default));
                    }
                } else {
                    ((ImageView) adContainerView.getImageView()).setImageDrawable(activity.getResources().getDrawable(R.drawable.aap_ad_default));
                }
            }
        }

        // The source label and the call-to-action text are set only when both the view and the
        // ad's value exist; otherwise the view keeps the text from its layout.
        if (null != adContainerView.getAdSourceView() && null != mNativeAd.getAdSource()) {
            // Obtain the ad source from the nativeAd object and parse it.
            ((TextView) adContainerView.getAdSourceView()).setText(mNativeAd.getAdSource());
            adContainerView.getAdSourceView().setVisibility(
                    mNativeAd.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);
        }

        if (null != adContainerView.getCallToActionView()
                && null != mNativeAd.getCallToAction()) {
            // Obtain the CTA from the nativeAd object and parse it.
            ((Button) adContainerView.getCallToActionView()).setText(mNativeAd.getCallToAction());
            adContainerView.getCallToActionView().setVisibility(
                    mNativeAd.getCallToAction() != null ? View.VISIBLE : View.INVISIBLE);
        }
        // The title is set whenever the view exists, even if the ad's title is null.
        if (null != adContainerView.getTitleView()) {
            ((TextView) adContainerView.getTitleView()).setText(mNativeAd.getTitle());
        }
        // The ad is bound to the NativeView only after all child views have been registered and
        // filled.
        adContainerView.setNativeAd(mNativeAd);
        // Type 1 is placed at the bottom centre, type 2 in the centre, both 70dp clear of the
        // bottom of the decor view.
        FrameLayout.LayoutParams flayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flayoutParams.gravity = type == 2 ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        flayoutParams.setMargins(0, 0, 0, DensityTool.dp2px(activity, 70.0F));
        decorView.addView(convertView, flayoutParams);
    }

    /**
     * The ad is destroyed and cleared first, so showAd does nothing until another load succeeds.
     * The view is removed on the stored activity's UI thread if one was shown, or directly
     * otherwise, and any exception is printed and swallowed.
     */
    public void destroy() {
        try {
            if (null != mNativeAd) {
                mNativeAd.destroy();
                mNativeAd = null;
            }
            if (null != activity) {
                // The removal is posted to the UI thread, where Android views must be changed, and
                // it reads convertView only when it runs.
                activity.runOnUiThread(() -> {
                        if (null != convertView && null != convertView.getParent()) {
                            ((ViewGroup) convertView.getParent()).removeView(convertView);
                            convertView = null;
                        }
                });
            } else {
                if (null != convertView && null != convertView.getParent()) {
                    ((ViewGroup) convertView.getParent()).removeView(convertView);
                    convertView = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null before any successful load and after destroy.
     */
    public NativeAd getNativeAd() {
        return mNativeAd;
    }
}
