/*
 * Drives FakerActivity end to end through AppHost. It covers the bridge calls, the insert
 * switching from interstitial to native, native render placement by show type, banner reload
 * timing and the interstitial cache pool. startGame(false) leaves mediation off, which the tests
 * use to make interstitial loads fail. Each action is followed by settle or advance, because the
 * ad work runs on the task runner and the main looper.
 */
package com.zenrevo.huawei.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenrevo.huawei.boot.ad.adapter.inters.InterstitalAdapter;
import com.zenrevo.huawei.boot.ad.cache.AdCachePool;
import com.zenrevo.huawei.boot.ad.insertAd.InterstitialManager;
import com.zenrevo.huawei.boot.ad.manager.AdManager;
import com.zenrevo.huawei.boot.ad.nativeAd.NativeAdManager;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.trade.saturn.stark.core.api.NovaSDK;


public class GameAdsTest extends AppTestCase {
    /**
     * Passed both as the unit and as the last argument of the interstitial calls.
     */
    private static final String UNIT = AdManager.INSERT_UNIT;

    /** invoke(String) from a game thread shows the insert on the UI thread; ad type, manifest strings and exit go through the shared bridge. */
    @Test
    public void bridgeReachesAdsSettingsAndExit() throws Exception {
        AppHost host = startGame(true);
        FakerActivity game = (FakerActivity) host.front();
        // Called from a plain thread as a game would. No dialog exists until settle runs the
        // main-thread work, which shows the call is posted to the UI thread.
        Thread gameThread = new Thread(() -> game.invoke("level_pause"));
        gameThread.start();
        gameThread.join();
        assertNull(ShadowDialog.getLatestDialog());
        host.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        game.setAdType("double_coins");
        assertEquals("Zenrevo Studio", game.callString("nova.app_author"));
        // The meta-data has no such key, so the empty-key path returns null.
        assertNull(game.callString("no.such.key"));
        // This splash is started in its own host. onExit still finishes it, which shows it is held
        // by ActivitiesManager.
        HealthyActivity splash = (HealthyActivity) AppHost.start(HealthyActivity.class).front();
        game.onExit(game);
        assertTrue(game.isFinishing());
        assertTrue(splash.isFinishing());
        host.settle();

        FakerActivity next = (FakerActivity) AppHost.start(FakerActivity.class).front();
        // A new FakerActivity sees the old one's ad type, and clearing it there clears it for the
        // old one too: one bridge is shared.
        assertEquals("double_coins", next.getAdType());
        next.clearAdType();
        assertNull(game.getAdType());
        HealthyActivity again = (HealthyActivity) AppHost.start(HealthyActivity.class).front();
        // Back goes through onExit, so the separately started splash is finished as well.
        next.onPostBack(next);
        assertTrue(next.isFinishing());
        assertTrue(again.isFinishing());
    }

    /** An insert shows an interstitial over a hidden banner; Close brings the banner back and makes the next insert native. */
    @Test
    public void insertHidesBannerUntilClosed() {
        AppHost host = startGame(true);
        FakerActivity game = (FakerActivity) host.front();
        // only() asserts that exactly one banner sits on the decor view.
        BannerView banner = AppHost.only(game, BannerView.class);
        game.invoke("level_pause");
        host.settle();
        Dialog insert = ShadowDialog.getLatestDialog();
        assertTrue(insert.isShowing());
        // The banner is GONE while the interstitial shows.
        assertEquals(View.GONE, banner.getVisibility());
        AppHost.closeButton(insert).performClick();
        host.settle();
        assertFalse(insert.isShowing());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // After Close, the next insert is a native view and no new dialog appears: the latest
        // dialog is still the closed one.
        game.invoke("level_pause");
        host.settle();
        assertSame(insert, ShadowDialog.getLatestDialog());
        assertEquals(1, AppHost.views(game, NativeView.class).size());
    }

    /** Without mediation the interstitial fails, so the next insert is a centred native insert whose close removes it and restores the banner. */
    @Test
    public void failedInterstitialTurnsNextInsertNative() {
        AppHost host = startGame(false);
        FakerActivity game = (FakerActivity) host.front();
        BannerView banner = AppHost.only(game, BannerView.class);
        game.invoke("level_pause");
        host.settle();
        // With mediation off the first insert shows nothing, neither a dialog nor a native view.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(AppHost.views(game, NativeView.class).isEmpty());

        game.invoke("level_end");
        host.settle();
        NativeView insert = AppHost.only(game, NativeView.class);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) insert.getLayoutParams()).gravity);
        // A native insert leaves the banner INVISIBLE, unlike the GONE used for an interstitial.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        insert.findViewById(R.id.ad_close).performClick();
        host.settle();
        // Close detaches the insert from the decor view.
        assertNull(insert.getParent());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    /** Show type 1 adds the bottom layout at the bottom, 2 the advance layout in the centre; close removes them, isWc makes close inert, other types show nothing. */
    @Test
    public void nativeRenderByShowType() {
        AppHost host = startGame(true);
        FakerActivity game = (FakerActivity) host.front();
        game.invoke("level_end", 1);
        host.settle();
        NativeView bottom = AppHost.only(game, NativeView.class);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) bottom.getChildAt(0)).getOrientation());
        // Only the vertical bits are compared, since horizontal gravity may also be set.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bottom.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        bottom.findViewById(R.id.ad_close).performClick();
        host.settle();
        assertNull(bottom.getParent());

        game.invoke("level_end", 2);
        host.settle();
        NativeView centre = AppHost.only(game, NativeView.class);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) centre.getChildAt(0)).getOrientation());
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) centre.getLayoutParams()).gravity);
        centre.findViewById(R.id.ad_close).performClick();
        host.settle();
        assertNull(centre.getParent());

        // Show type 3 adds no view at all.
        game.invoke("level_end", 3);
        host.settle();
        assertTrue(AppHost.views(game, NativeView.class).isEmpty());

        // isWc is read when the view is built, so it is set before the invoke. Its close then does
        // nothing and the view stays on the decor view.
        settings().putBoolean("isWc", true);
        game.invoke("level_end", 2);
        host.settle();
        NativeView kept = AppHost.only(game, NativeView.class);
        kept.findViewById(R.id.ad_close).performClick();
        host.settle();
        assertSame(game.getWindow().getDecorView(), kept.getParent());
    }

    /** Closing a native render ad reaches the caller's callback. */
    @Test
    public void nativeRenderCloseReachesCallback() {
        AppHost host = startGame(true);
        Activity game = host.front();
        Events events = new Events();
        // The callback gets "show" when the ad is displayed and "close" when its close is tapped.
        NativeAdManager.getInstance().showCacheAd(game, AdManager.NATIVE_RENDER_ID, "level_end", 2, events);
        host.settle();
        AppHost.only(game, NativeView.class).findViewById(R.id.ad_close).performClick();
        host.settle();
        assertEquals("show close", events.toString());
    }

    /** The game's banner sits at the bottom; a tap or a failed load removes it and it loads again 30 s later, unless the game has exited. */
    @Test
    public void bannerReloadsAfterClickOrFailure() {
        AppHost host = startGame(true);
        FakerActivity game = (FakerActivity) host.front();
        BannerView banner = AppHost.only(game, BannerView.class);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(banner.isShown());
        banner.performClick();
        host.settle();
        assertTrue(AppHost.views(game, BannerView.class).isEmpty());
        // After 29.9 s there is still no banner. The last 100 ms reach 30 s and bring a new
        // BannerView.
        host.advance(29_900);
        assertTrue(AppHost.views(game, BannerView.class).isEmpty());
        host.advance(100);
        BannerView reloaded = AppHost.only(game, BannerView.class);
        assertNotSame(banner, reloaded);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) reloaded.getLayoutParams()).gravity);

        // In airplane mode the reload 30 s after the click fails and leaves no banner. With the
        // network back, the next 30 s retry succeeds, so a failure also schedules a reload.
        Settings.Global.putInt(game.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        reloaded.performClick();
        host.advance(30_000);
        assertTrue(AppHost.views(game, BannerView.class).isEmpty());
        Settings.Global.putInt(game.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        host.advance(30_000);
        AppHost.only(game, BannerView.class).performClick();
        // Clicked and then exited: once the game has exited, no banner comes back within 30 s.
        game.onExit(game);
        host.advance(30_000);
        assertTrue(AppHost.views(game, BannerView.class).isEmpty());
    }

    /** A cached interstitial is shown from the pool, leaves it on show and is replaced by a fresh ready one on close. */
    @Test
    public void cachedInterstitialIsUsedAndRefilled() {
        AppHost host = startGame(true);
        Activity game = host.front();
        InterstitialManager.getInstance().cacheIntersAd(game, UNIT, "cache", false, UNIT);
        // Filling the cache loads an interstitial without showing it.
        host.settle();
        InterstitalAdapter cached = AdCachePool.instance().getIntersAd(UNIT);
        assertTrue(cached.getInterstitial().isAdReady());
        assertNull(ShadowDialog.getLatestDialog());

        InterstitialManager.getInstance().showCacheAd(game, UNIT, "level_pause", false, UNIT);
        host.settle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Showing uses up the cached ad: it is no longer ready and the pool entry is gone.
        assertFalse(cached.getInterstitial().isAdReady());
        assertNull(AdCachePool.instance().getIntersAd(UNIT));
        AppHost.closeButton(ad).performClick();
        host.settle();
        InterstitalAdapter refill = AdCachePool.instance().getIntersAd(UNIT);
        // Close puts a new, ready adapter in the pool, not the one just shown.
        assertNotSame(cached, refill);
        assertTrue(refill.getInterstitial().isAdReady());
    }

    /** A failed cache fill leaves the pool empty, so showCacheAd loads the interstitial directly and refills the cache on close. */
    @Test
    public void cacheMissLoadsDirectly() {
        AppHost host = startGame(false);
        Activity game = host.front();
        InterstitialManager.getInstance().cacheIntersAd(game, UNIT, "cache", false, UNIT);
        // With mediation off the fill fails and the pool stays empty.
        host.settle();
        assertNull(AdCachePool.instance().getIntersAd(UNIT));

        // Mediation is started now, so the direct load in showCacheAd can succeed.
        NovaSDK.initMediation(RuntimeEnvironment.getApplication());
        InterstitialManager.getInstance().showCacheAd(game, UNIT, "level_pause", false, UNIT);
        host.settle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The directly loaded ad is not placed in the pool while it shows; the pool is filled only
        // on close.
        assertNull(AdCachePool.instance().getIntersAd(UNIT));
        AppHost.closeButton(ad).performClick();
        host.settle();
        assertTrue(AdCachePool.instance().getIntersAd(UNIT).getInterstitial().isAdReady());
    }

    private static AppHost startGame(boolean mediation) {
        // NovaSDK.init always runs. initMediation runs only when asked, and without it
        // interstitial loads fail.
        NovaSDK.init(RuntimeEnvironment.getApplication());
        if (mediation) {
            NovaSDK.initMediation(RuntimeEnvironment.getApplication());
        }
        return AppHost.start(FakerActivity.class);
    }
}
