/*
 * Carries out the game's bridge calls. Inserts go to AdManager, native render ads go to
 * NativeAdManager on the UI thread, and reward videos start RewardAdActivity. HtmlSendMessage
 * sends JavaScript back into the game's WebView. The lifecycle hooks work in pairs: post-create
 * loads the banner, raises FakerApp.isLoad and isLoadBanner and registers the home-key receiver,
 * and post-destroy undoes each of these. Resume and pause show and hide the game-center float
 * window.
 */
package com.fakerandroid.boot;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenrevo.huawei.boot.FakerActivity;
import com.zenrevo.huawei.boot.ad.bannerAd.BannerManager;
import com.zenrevo.huawei.boot.ad.manager.AdManager;
import com.zenrevo.huawei.boot.ad.nativeAd.NativeAdManager;
import com.zenrevo.huawei.boot.ad.rewardAd.RewardAdActivity;
import com.zenrevo.huawei.boot.ad.splashAd.HomeKeyObserver;
import com.zenrevo.huawei.boot.ad.utils.ActivitiesManager;
import com.zenrevo.huawei.boot.ad.utils.CommUtils;
import com.fakerandroid.boot.iaa.HwGameCenterManager;

/**
 * Does the work behind FakerActivity's InvokeBridge calls and lifecycle hooks.
 */
public class HookBridge {
    /**
     * Lives on this bridge instance, not in a static. GameAdsTest sets it through one
     * FakerActivity and reads it from the next one, so both activities share the same bridge.
     */
    private String mAdType;

    /**
     * An insert at the named position.
     */
    public void invoke(Activity activity, String name) {
        AdManager.getInstance().showAd(activity, name);
    }

    /**
     * A native render ad on the game screen: showType 1 at the bottom, 2 in the centre.
     */
    public void invoke(String name, int showType) {
        // With no game activity up, getMainActivity gives null and the request is dropped without
        // any callback.
        Activity activity = FakerActivity.getMainActivity();
        if (activity != null) {
            // Game calls can come from other threads, so the ad is posted to the UI thread. The
            // callback is null here. GameAdsTest shows that a showType other than 1 or 2 adds no
            // view.
            activity.runOnUiThread(() -> NativeAdManager.getInstance().showCacheAd(activity, AdManager.NATIVE_RENDER_ID, name, showType, null));
        }
    }

    /**
     * A reward video; on reward, params is run as JavaScript in the game's page.
     */
    public void invoke(String name, String params) {
        Activity activity = FakerActivity.getMainActivity();
        if (activity != null) {
            // The extras carry the unit, the invoke name and the JavaScript params into
            // RewardAdActivity, which reads them under these keys.
            Intent intent = new Intent(activity, RewardAdActivity.class);
            intent.putExtra("key_unit", AdManager.REWARD_UNIT);
            intent.putExtra("key_amount", AdManager.REWARD_UNIT);
            intent.putExtra("key_invoke_type", name);
            intent.putExtra("key_invoke_params", params);
            activity.startActivity(intent);
        }
    }

    /**
     * Runs params as JavaScript in the first WebView of the game activity's window, on the UI
     * thread.
     */
    public static void HtmlSendMessage(String params) {
        Activity activity = FakerActivity.getMainActivity();
        if (activity == null) {
            return;
        }
        // The view tree is only read on the UI thread. The WebView is looked up when the posted
        // task runs, not when this method is called.
        activity.runOnUiThread(() -> {
            WebView webView = findWebView(activity.getWindow().getDecorView());
            if (webView != null) {
                webView.evaluateJavascript(params, null);
            }
        });
    }

    /**
     * Depth-first search in child-index order that returns the first WebView found, or null.
     * Example: decor → content FrameLayout → [TextView, WebView] gives that WebView after the
     * TextView has been checked and passed over.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView webView = findWebView(group.getChildAt(i));
                if (webView != null) {
                    return webView;
                }
            }
        }
        return null;
    }

    public String getAdType() {
        return mAdType;
    }

    public void setAdType(String type) {
        mAdType = type;
    }

    public void clearAdType() {
        mAdType = null;
    }

    /**
     * The manifest meta-data string under key, or null.
     */
    public String callString(String key) {
        // getMetaData gives an empty Bundle when there is no meta-data, so a missing key yields
        // null rather than an exception.
        return CommUtils.getMetaData().getString(key);
    }

    public void onExit(Activity activity) {
        // The given activity is finished first. Then every activity in ActivitiesManager's list is
        // finished, including splash screens opened separately, and the list is emptied.
        activity.finish();
        ActivitiesManager.finishAll();
    }

    public void onPostBack(Activity activity) {
        // Back is handled exactly like exit.
        onExit(activity);
    }

    public void onPreCreate(Activity activity) {
    }

    public void onPostCreate(Activity activity) {
        BannerManager.getInstance().loadBanner(activity, AdManager.BANNER_ID, "game_banner", false);
        FakerApp.isLoad = true;
        FakerApp.isLoadBanner = true;
        HomeKeyObserver.getInstance().registerReceiver(activity);
    }

    public void onPostStart(Activity activity) {
    }

    public void onPostResume(Activity activity) {
        HwGameCenterManager.getInstance().showFloatWindowNewWay(activity);
    }

    public void onPostPause(Activity activity) {
        HwGameCenterManager.getInstance().hideFloatWindowNewWay(activity);
    }

    public void onPostStop(Activity activity) {
    }

    public void onPostDestroy(Activity activity) {
        BannerManager.getInstance().destroy();
        FakerApp.isLoad = false;
        FakerApp.isLoadBanner = false;
        HomeKeyObserver.getInstance().unregisterReceiver(activity);
    }
}
