// Stand-in for the HMS Ads SDK (not available here): a splash that loads by the shared rule, shows "AD" and dismisses after 5 s.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdRequests;

public class SplashView extends FrameLayout {
    private static final long SHOW_MILLIS = 5000;

    private final Handler handler = AdRequests.mainHandler();
    private final TextView content;
    private volatile boolean destroyed;
    private boolean showing;
    private SplashAdDisplayListener displayListener;
    private View logo;
    private int logoResId;
    private int mediaNameResId;
    private int audioFocusType;

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new TextView(context);
        content.setGravity(Gravity.CENTER);
        content.setTextColor(Color.WHITE);
        content.setBackgroundColor(0xFFC62828);
        content.setVisibility(View.GONE);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setSloganResId(int resId) {
        if (resId != 0) {
            setBackgroundResource(resId);
        }
    }

    /**
     * The logo, its resource id and the audio focus type are only stored, so no logo shows in this
     * stub, unlike HMS Ads.
     */
    public void setLogo(View logo) {
        this.logo = logo;
    }

    public void setLogoResId(int resId) {
        logoResId = resId;
    }

    public void setMediaNameResId(int resId) {
        mediaNameResId = resId;
    }

    public void setAudioFocusType(int type) {
        audioFocusType = type;
    }

    /**
     * The orientation and AdParam are ignored; only the ad id and airplane mode decide the
     * outcome.
     */
    public void load(String adId, int orientation, AdParam param, SplashAdLoadListener listener) {
        int error = AdRequests.check(getContext(), adId);
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (error != 0) {
                if (listener != null) {
                    listener.onAdFailedToLoad(error);
                }
                return;
            }
            if (listener != null) {
                listener.onAdLoaded();
            }
            show();
            // A fixed 5 s ends the splash, with no skip button, unlike HMS Ads, whose splash
            // offers one.
            handler.postDelayed(() -> {
                showing = false;
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }, SHOW_MILLIS);
        });
    }

    private void show() {
        String name = mediaNameResId != 0 ? getContext().getString(mediaNameResId) : "";
        content.setText(name.isEmpty() ? "AD" : "AD\n" + name);
        content.setVisibility(View.VISIBLE);
        showing = true;
        if (displayListener != null) {
            displayListener.onAdShowed();
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (showing && !destroyed) {
            handler.post(() -> {
                if (!destroyed && displayListener != null) {
                    displayListener.onAdClick();
                }
            });
        }
        return handled;
    }

    public void destroyView() {
        destroyed = true;
        showing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public abstract static class SplashAdLoadListener {
        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdLoaded() {
        }

        public void onAdDismissed() {
        }
    }
}
