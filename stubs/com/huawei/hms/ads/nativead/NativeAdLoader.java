// Stand-in for the HMS Ads SDK (not available here): loads a native ad built from the ad id, by the shared rule.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdRequests;
import com.huawei.hms.ads.Image;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NativeAdLoader {
    private static final Pattern TRAILING_DIGITS = Pattern.compile("(\\d+)$");
    private static final int[] IMAGE_COLORS = {0xFF2E7D32, 0xFFEF6C00, 0xFF6A1B9A};

    private final Context context;
    private final String adId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;
    private final NativeAdConfiguration options;
    private final Handler handler = AdRequests.mainHandler();

    private NativeAdLoader(Builder b) {
        context = b.context;
        adId = b.adId;
        loadedListener = b.loadedListener;
        adListener = b.adListener;
        options = b.options;
    }

    public void loadAd(AdParam param) {
        // The AdParam and the options are ignored; only the ad id and airplane mode decide the
        // outcome.
        int error = AdRequests.check(context, adId);
        handler.post(() -> {
            if (error != 0) {
                if (adListener != null) {
                    adListener.onAdFailed(error);
                }
                return;
            }
            NativeAd ad = buildAd(adId);
            ad.adListener = adListener;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            if (loadedListener != null) {
                loadedListener.onNativeAdLoaded(ad);
            }
        });
    }

    private static NativeAd buildAd(String adId) {
        // HMS Ads gets the creative type from the served ad, but this stub takes the id's trailing
        // digits, else 3, so an id ending in 106 gives an Install button, one image and video.
        int type = 3;
        Matcher m = TRAILING_DIGITS.matcher(adId);
        if (m.find()) {
            try {
                type = Integer.parseInt(m.group(1));
            } catch (NumberFormatException ignored) {
                // too many digits: keep the default type
            }
        }
        String cta = (type == 103 || type == 106) ? "Install" : "Open";
        int count = (type == 8 || type == 108) ? 3 : 1;
        List<Image> images = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            images.add(new Image(new ColorDrawable(IMAGE_COLORS[i])));
        }
        boolean hasVideo = type == 6 || type == 106;
        return new NativeAd("Ad " + adId, "Stand-in ad for " + adId, "AD", cta, type, images, hasVideo);
    }

    public static class Builder {
        private final Context context;
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;
        private NativeAdConfiguration options;

        public Builder(Context context, String adId) {
            this.context = context;
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration options) {
            this.options = options;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
