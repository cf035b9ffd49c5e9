/*
 * Shows native ads through NativeRenderAdapter, preferring an adapter cached in AdCachePool for
 * the ad id and loading a fresh one when none is cached or its native ad is gone. showCacheAd
 * picks the path, and both paths end in the adapter's showAd, whose listener forwards show and
 * close to the caller's NativeAdCallBack. Once shown, an adapter leaves the cache and sits in the
 * static nativeAds list until a click or close calls destroy. Methods are synchronized on the
 * instance, while nativeAds is static and shared by every instance because the constructor is
 * public.
 */
package com.zenrevo.huawei.boot.ad.nativeAd;

import android.app.Activity;
import android.text.TextUtils;

import com.zenrevo.huawei.boot.ad.adapter.nativeInters.NativeLoadListener;
import com.zenrevo.huawei.boot.ad.adapter.nativeInters.NativeRenderAdapter;
import com.zenrevo.huawei.boot.ad.adapter.nativeInters.NativeShowListener;
import com.zenrevo.huawei.boot.ad.cache.AdCachePool;
import com.zenrevo.huawei.boot.ad.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NativeAdManager {

    private static String TAG = "NativeAdManager";
    private static volatile NativeAdManager mInstance = null;
    /**
     * Adapters whose ad has been shown, held so destroy can release them after a click or close.
     */
    private static List<NativeRenderAdapter> nativeAds = new ArrayList<>();

    public NativeAdManager() {
    }

    /**
     * Double-checked lazy singleton; the volatile field keeps another thread from seeing a partly
     * built instance.
     */
    public static NativeAdManager getInstance() {
        if (mInstance == null) {
            synchronized (NativeAdManager.class) {
                if (mInstance == null) {
                    mInstance = new NativeAdManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 展示缓存广告
     */
    public synchronized void showCacheAd(final Activity activity, final String adId, String adFrom, int showType, NativeAdCallBack callBack) {
        NativeRenderAdapter cacheRecentlyAdapter = AdCachePool.instance().getNativeRender(adId);
        if (cacheRecentlyAdapter == null) {
            LogUtils.e(TAG, "没有缓存");
            load(activity, adId, adFrom, showType, callBack);
        } else {
            // A cached adapter whose native ad is null is treated like a cache miss and replaced
            // by a live load.
            if (cacheRecentlyAdapter.getNativeAd() == null) {
                LogUtils.e(TAG, "缓存失效");
                load(activity, adId, adFrom, showType, callBack);
            } else {
                LogUtils.e(TAG, "缓存");
                showAd(cacheRecentlyAdapter, activity, adId, adFrom, showType, callBack);
            }
        }
    }


    /**
     * 实时广告
     */
    private synchronized void load(final Activity activity, final String adId, String adFrom, int showType, NativeAdCallBack callBack) {
        // A fresh adapter per call; only onAdReady passes it to showAd, so a failed load never
        // reaches display.
        NativeRenderAdapter adapter = new NativeRenderAdapter();
        adapter.load(activity, adId, adFrom, new NativeLoadListener() {
            @Override
            public void onAdReady() {
                LogUtils.e(TAG, "实时load success");
                showAd(adapter, activity, adId, adFrom, showType, callBack);
            }

            @Override
            public void onAdFailed() {
                if (callBack != null) {
                    callBack.onFailed();
                }
                LogUtils.e(TAG, "实时load失败");
                // Failure also drops any stale cache entry for this id, so the next showCacheAd
                // goes straight to a live load.
                AdCachePool.instance().removeNativeRender(adId);
            }
        });
    }


    private synchronized void showAd(NativeRenderAdapter nativeRenderAdapter, Activity activity, String adId, String adFrom, int showType, NativeAdCallBack callback) {
        // A null adapter or activity, or an empty id, logs and returns without calling back, so
        // the caller gets neither onShow nor onFailed.
        if (nativeRenderAdapter == null || activity == null || TextUtils.isEmpty(adId)) {
            LogUtils.e(TAG, "展示null");
            return;
        }
        nativeRenderAdapter.showAd(activity, adId, adFrom, showType, new NativeShowListener() {
            @Override
            public void onAdShow() {
                if (callback != null) {
                    callback.onShow();
                }
                // Only after display is the adapter tracked for destroy and its id's cache entry
                // removed.
                nativeAds.add(nativeRenderAdapter);
                AdCachePool.instance().removeNativeRender(adId);
            }

            @Override
            public void onAdClick() {
                // A click releases every shown adapter but does not notify the callback.
                destroy();
            }

            @Override
            public void onAdClose() {
                if (callback != null) {
                    callback.onAdClose();
                }
                destroy();
            }

        });
    }


    /**
     * Destroys and removes each non-null adapter in nativeAds; null entries are skipped and stay
     * in the list. Removing through the iterator avoids a ConcurrentModificationException while
     * looping.
     */
    public synchronized void destroy() {
        if(nativeAds.size() > 0){
            Iterator<NativeRenderAdapter> it = nativeAds.iterator();
            while (it.hasNext()) {
                NativeRenderAdapter ad = it.next();
                if(ad != null){
                    ad.destroy();
                    it.remove();
                }

            }
        }


    }
}
