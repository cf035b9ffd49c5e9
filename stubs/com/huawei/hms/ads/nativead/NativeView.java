// Stand-in for the HMS Ads SDK (not available here): container for a native ad's views; counts impression and clicks.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeView extends FrameLayout {
    private final View.OnClickListener clicker = this::onAdViewClicked;
    private NativeAd nativeAd;
    private View titleView;
    private View descriptionView;
    private View adSourceView;
    private View callToActionView;
    private View imageView;
    private MediaView mediaView;

    public NativeView(Context context) {
        this(context, null);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public View getTitleView() {
        return titleView;
    }

    public void setDescriptionView(View view) {
        descriptionView = view;
    }

    public View getDescriptionView() {
        return descriptionView;
    }

    public void setAdSourceView(View view) {
        adSourceView = view;
    }

    public View getAdSourceView() {
        return adSourceView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
        if (view != null && nativeAd != null) {
            view.setOnClickListener(clicker);
        }
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public View getImageView() {
        return imageView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    private void onAdViewClicked(View v) {
        if (nativeAd != null) {
            nativeAd.recordClick();
        }
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        if (ad == null) {
            return;
        }
        // The impression counts at once in this stub, unlike HMS Ads, which waits until the ad is
        // shown on screen.
        ad.recordImpression();
        setOnClickListener(clicker);
        if (callToActionView != null) {
            callToActionView.setOnClickListener(clicker);
        }
    }
}
