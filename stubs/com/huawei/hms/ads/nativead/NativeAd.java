// Stand-in for the HMS Ads SDK (not available here): a native ad's content, reporting impression/click to its loader's AdListener.
package com.huawei.hms.ads.nativead;

import android.os.Handler;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdRequests;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.VideoOperator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    private final String title;
    private final String description;
    private final String adSource;
    private final String callToAction;
    private final int creativeType;
    private final List<Image> images;
    private final VideoOperator videoOperator;
    private final MediaContent mediaContent = new MediaContent();
    private final Handler handler = AdRequests.mainHandler();
    private volatile boolean destroyed;
    private boolean impressionRecorded;
    private DislikeAdListener dislikeAdListener;
    AdListener adListener;

    public NativeAd(String title, String description, String adSource, String callToAction, int creativeType,
            List<Image> images, boolean hasVideo) {
        this.title = title;
        this.description = description;
        this.adSource = adSource;
        this.callToAction = callToAction;
        this.creativeType = creativeType;
        this.images = images == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(images));
        this.videoOperator = new VideoOperator(hasVideo);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public List<Image> getImages() {
        return images;
    }

    public VideoOperator getVideoOperator() {
        return videoOperator;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /**
     * The listener is only stored, so onAdDisliked is never called in this stub, whereas HMS Ads
     * calls it when the user dislikes the ad.
     */
    public void setDislikeAdListener(DislikeAdListener listener) {
        this.dislikeAdListener = listener;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    /** Counts the first impression only. */
    void recordImpression() {
        if (destroyed || impressionRecorded) {
            return;
        }
        impressionRecorded = true;
        handler.post(() -> {
            if (!destroyed && adListener != null) {
                adListener.onAdImpression();
            }
        });
    }

    void recordClick() {
        if (destroyed) {
            return;
        }
        handler.post(() -> {
            if (!destroyed && adListener != null) {
                adListener.onAdClicked();
            }
        });
    }
}
