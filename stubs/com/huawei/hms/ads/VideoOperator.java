// Stand-in for the HMS Ads SDK (not available here): tells whether a native ad has video.
package com.huawei.hms.ads;

public class VideoOperator {
    private final boolean hasVideo;

    public VideoOperator(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean hasVideo() {
        return hasVideo;
    }
}
