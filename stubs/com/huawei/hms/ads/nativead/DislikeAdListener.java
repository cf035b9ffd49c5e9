// Stand-in for the HMS Ads SDK (not available here): callback when the user dislikes a native ad.
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {
    void onAdDisliked();
}
