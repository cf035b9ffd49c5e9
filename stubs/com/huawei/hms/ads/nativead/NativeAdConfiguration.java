// Stand-in for the HMS Ads SDK (not available here): native ad options (stored only).
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.VideoConfiguration;

/**
 * Nothing reads these options in this stub, whereas HMS Ads applies them to the ads it loads.
 */
public class NativeAdConfiguration {
    private final VideoConfiguration videoConfiguration;
    private final int mediaAspect;
    private final int choicesPosition;
    private final boolean requestMultiImages;

    private NativeAdConfiguration(Builder b) {
        videoConfiguration = b.videoConfiguration;
        mediaAspect = b.mediaAspect;
        choicesPosition = b.choicesPosition;
        requestMultiImages = b.requestMultiImages;
    }

    public static class Builder {
        private VideoConfiguration videoConfiguration;
        private int mediaAspect;
        private int choicesPosition;
        private boolean requestMultiImages;

        public Builder setVideoConfiguration(VideoConfiguration videoConfiguration) {
            this.videoConfiguration = videoConfiguration;
            return this;
        }

        public Builder setMediaAspect(int mediaAspect) {
            this.mediaAspect = mediaAspect;
            return this;
        }

        public Builder setChoicesPosition(int choicesPosition) {
            this.choicesPosition = choicesPosition;
            return this;
        }

        public Builder setRequestMultiImages(boolean requestMultiImages) {
            this.requestMultiImages = requestMultiImages;
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration(this);
        }
    }
}
