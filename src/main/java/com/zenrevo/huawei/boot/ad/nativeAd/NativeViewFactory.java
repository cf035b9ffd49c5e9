/*
 * Inflates one native-ad layout into a NativeView and binds whichever parts the layout holds:
 * title, description, source, button, up to three images, a video and a close control. Views the
 * layout lacks are skipped, so one binder serves all five layouts. Each part found is registered
 * with the NativeView. setNativeAd runs only after all of them.
 */
package com.zenrevo.huawei.boot.ad.nativeAd;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.huawei.boot.R;
import com.zenrevo.huawei.boot.ad.utils.CommUtils;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

import java.util.List;

/**
 * One view for each kind of native creative; each binds the parts its layout has.
 */
public class NativeViewFactory {
    /**
     * Order matters. Index 0 is the main image: it is registered with setImageView and hidden when
     * a video plays. Each index is paired with the same position in nativeAd.getImages().
     */
    private static final int[] IMAGE_IDS = {R.id.iv_ad_subject, R.id.iv_ad_image_2, R.id.iv_ad_image_3};

    public static View createImageOnlyAdView(NativeAd nativeAd, ViewGroup parentView, NativeAdClick click) {
        return createAdView(R.layout.aap_native_image_only, nativeAd, parentView, click);
    }

    public static View createMediumAdView(NativeAd nativeAd, ViewGroup parentView, NativeAdClick click) {
        return createAdView(R.layout.aap_native_medium, nativeAd, parentView, click);
    }

    public static View createSmallImageAdView(NativeAd nativeAd, ViewGroup parentView, NativeAdClick click) {
        return createAdView(R.layout.aap_native_small_image, nativeAd, parentView, click);
    }

    public static View createThreeImagesAdView(NativeAd nativeAd, ViewGroup parentView, NativeAdClick click) {
        return createAdView(R.layout.aap_native_three_images, nativeAd, parentView, click);
    }

    public static View createAppDownloadButtonAdView(NativeAd nativeAd, ViewGroup parentView, NativeAdClick click) {
        return createAdView(R.layout.aap_native_app_download, nativeAd, parentView, click);
    }

    private static View createAdView(int layoutId, NativeAd nativeAd, ViewGroup parentView, NativeAdClick click) {
        // attachToRoot is false, so the parent's layout params are used but adding the view is
        // left to the caller. The cast needs each layout's root to be a NativeView.
        NativeView nativeView = (NativeView) LayoutInflater.from(parentView.getContext()).inflate(layoutId, parentView, false);
        TextView title = nativeView.findViewById(R.id.ad_title);
        if (title != null) {
            nativeView.setTitleView(title);
            title.setText(nativeAd.getTitle());
        }
        TextView desc = nativeView.findViewById(R.id.ad_desc);
        if (desc != null) {
            nativeView.setDescriptionView(desc);
            desc.setText(nativeAd.getDescription());
        }
        TextView source = nativeView.findViewById(R.id.iv_ad_label);
        if (source != null) {
            nativeView.setAdSourceView(source);
            source.setText(nativeAd.getAdSource());
        }
        Button callToAction = nativeView.findViewById(R.id.ad_click_btn);
        if (callToAction != null) {
            nativeView.setCallToActionView(callToAction);
            callToAction.setText(nativeAd.getCallToAction());
        }
        // Each image view takes the ad's image at its place, or the default picture.
        List<Image> images = nativeAd.getImages();
        for (int i = 0; i < IMAGE_IDS.length; i++) {
            ImageView imageView = nativeView.findViewById(IMAGE_IDS[i]);
            if (imageView == null) {
                continue;
            }
            if (i == 0) {
                nativeView.setImageView(imageView);
            }
            // Example: an ad with two images in the three-image layout. Views 0 and 1 get the ad's
            // pictures and view 2 gets the default. A null drawable also falls back to the
            // default.
            Drawable drawable = images != null && images.size() > i ? images.get(i).getDrawable() : null;
            imageView.setImageDrawable(drawable != null ? drawable : parentView.getContext().getDrawable(R.drawable.aap_ad_default));
        }
        MediaView mediaView = nativeView.findViewById(R.id.iv_ad_video);
        if (mediaView != null) {
            nativeView.setMediaView(mediaView);
            // When the ad has a video, the media view takes over and the main image registered at
            // index 0 in the loop is hidden.
            if (nativeAd.getVideoOperator().hasVideo()) {
                mediaView.setMediaContent(nativeAd.getMediaContent());
                mediaView.setVisibility(View.VISIBLE);
                nativeView.getImageView().setVisibility(View.GONE);
            }
        }
        // As in the other native views, the close control is inert when CommUtils.isWc() is true.
        View close = nativeView.findViewById(R.id.ad_close);
        if (close != null && !CommUtils.isWc()) {
            // The listener only calls the caller's NativeAdClick. Removing the view is left to
            // that callback.
            close.setOnClickListener(v -> click.onAdClose());
        }
        // This runs last, after every component view has been registered on the NativeView.
        nativeView.setNativeAd(nativeAd);
        return nativeView;
    }
}
