// Stand-in for the HMS Ads SDK (not available here): a banner showing "AD" on a blue block, loading by the shared rule.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdRequests;
import com.huawei.hms.ads.BannerAdSize;

public class BannerView extends TextView {
    private final Handler handler = AdRequests.mainHandler();
    private volatile AdListener listener;
    private volatile boolean destroyed;
    private boolean loaded;
    private String adId;
    private BannerAdSize size;
    private long refreshSeconds;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("AD");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF1565C0);
        setClickable(true);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize size) {
        this.size = size;
    }

    /**
     * The interval is only stored in this stub, so the banner never reloads by itself, unlike HMS
     * Ads, which refreshes it on that interval.
     */
    public void setBannerRefresh(long seconds) {
        this.refreshSeconds = seconds;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        // Only the ad id and airplane mode decide the result here; the AdParam and the banner size
        // are ignored.
        int error = AdRequests.check(getContext(), adId);
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            loaded = error == 0;
            AdListener l = listener;
            if (l == null) {
                return;
            }
            if (error == 0) {
                l.onAdLoaded();
            } else {
                l.onAdFailed(error);
            }
        });
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (loaded && !destroyed) {
            handler.post(() -> {
                AdListener l = listener;
                if (!destroyed && l != null) {
                    l.onAdClicked();
                }
            });
        }
        return handled;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        handler.removeCallbacksAndMessages(null);
    }
}
