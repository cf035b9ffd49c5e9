/*
 * Tests the reward video, the native insert on Home or Recents, and native creative views in the
 * running game. Most tests begin with startGame, which initialises NovaSDK and its mediation
 * before the game activity opens, then sets the shared host field. press and the settle and
 * advance calls that follow rely on that field. press delivers the close-system-dialogs broadcast
 * by calling the registered receiver directly. parts reduces a native view to a short string of
 * the parts it has, so each creative type can be compared as text.
 */
package com.zenrevo.huawei.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.zenrevo.huawei.boot.ad.adapter.reward.RewardAdapter;
import com.zenrevo.huawei.boot.ad.cache.AdCachePool;
import com.zenrevo.huawei.boot.ad.manager.AdManager;
import com.zenrevo.huawei.boot.ad.nativeAd.NativeAdManagers;
import com.zenrevo.huawei.boot.ad.rewardAd.RewardAdActivity;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.trade.saturn.stark.core.api.NovaSDK;

import java.util.HashSet;
import java.util.Set;

public class RewardAndViewsTest extends AppTestCase {
    /**
     * The toast the reward activity shows when it cannot load; it is compared exactly, so it must
     * match the app's text character for character.
     */
    private static final String FAILED = "广告加载失败,请稍后再试!";
    /**
     * Set by startGame, or directly in a test; press and every settle call need it to be set
     * first.
     */
    private AppHost host;

    /** The game's reward invoke shows the video and, 1 s after its 15 s of play, runs the JavaScript in the page. */
    @Test
    public void rewardRunsTheJavaScriptInThePageAfterPlay() {
        FakerActivity game = startGame();
        WebView page = new WebView(game);
        game.setContentView(page);
        game.invoke("double_coins", "onReward('double_coins')");
        host.settle();
        host.follow(RewardAdActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // At 15500 the 15 s of play plus the 1 s delay has not yet passed, so no script has run.
        // Another 600 reaches 16100, and the script is evaluated exactly as it was passed to
        // invoke.
        host.advance(15500);
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
        host.advance(600);
        assertEquals("onReward('double_coins')", shadowOf(page).getLastEvaluatedJavascript());
    }

    /** Closing a reward finishes its activity and refills the cache; the next reward is shown from it and taken out. */
    @Test
    public void closedRewardRefillsTheCacheForTheNextOne() {
        FakerActivity game = startGame();
        game.invoke("double_coins", "a()");
        host.settle();
        RewardAdActivity reward = host.follow(RewardAdActivity.class);
        Dialog first = ShadowDialog.getLatestDialog();
        // While a reward is on screen its ad is out of the pool, so the unit has nothing cached
        // until the close refills it.
        assertNull(AdCachePool.instance().getRewardAd(AdManager.REWARD_UNIT));
        AppHost.closeButton(first).performClick();
        host.settle();
        assertTrue(reward.isFinishing());
        assertSame(game, host.front());
        RewardAdapter cached = AdCachePool.instance().getRewardAd(AdManager.REWARD_UNIT);
        assertTrue(cached.getRewardVideoAd().isAdReady());

        // The second reward takes the cached ad. Its dialog is new, the cached ad is no longer
        // ready, and the pool is empty again.
        game.invoke("double_coins", "b()");
        host.settle();
        host.follow(RewardAdActivity.class);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(cached.getRewardVideoAd().isAdReady());
        assertNull(AdCachePool.instance().getRewardAd(AdManager.REWARD_UNIT));
    }

    /** Without a unit, or when mediation refuses the load, the reward activity toasts and finishes at once. */
    @Test
    public void rewardWithoutUnitOrMediationToastsAndFinishes() {
        // Built with no intent, so no unit is given; the activity toasts and finishes during
        // setup.
        RewardAdActivity noUnit = Robolectric.buildActivity(RewardAdActivity.class).setup().get();
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertTrue(noUnit.isFinishing());

        // Unlike startGame, this does not call NovaSDK.initMediation. The intent that invoke
        // started is built into an activity by hand, and its load is refused.
        host = AppHost.start(FakerActivity.class);
        FakerActivity game = (FakerActivity) host.front();
        WebView page = new WebView(game);
        game.setContentView(page);
        game.invoke("double_coins", "a()");
        Intent intent = shadowOf(app()).getNextStartedActivity();
        RewardAdActivity refused = Robolectric.buildActivity(RewardAdActivity.class, intent).setup().get();
        host.settle();
        // Two toasts in total: one from the unit-less activity above and one from the refused
        // load.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
    }

    /** Pressing Home in the game shows a native insert over it. */
    @Test
    public void homeKeyShowsANativeInsert() {
        FakerActivity game = startGame();
        press(game, "homekey");
        assertEquals(1, AppHost.views(game, NativeView.class).size());
    }

    /** Home and Recents insert only with daScreen on and at most once in 5 s; other reasons show nothing. */
    @Test
    public void homeInsertFollowsReasonSettingAndFiveSeconds() throws InterruptedException {
        FakerActivity game = startGame();
        // lock is neither Home nor Recents, so it shows nothing; homekey with daScreen off shows
        // nothing either.
        press(game, "lock");
        settings().putBoolean("daScreen", false);
        press(game, "homekey");
        assertTrue(AppHost.views(game, NativeView.class).isEmpty());

        settings().putBoolean("daScreen", true);
        press(game, "recentapps");
        // Recents shows one insert, and a homekey within 5 s keeps that same view. Thread.sleep
        // then passes real time, not host time, before a new view replaces it.
        NativeView shown = AppHost.only(game, NativeView.class);
        press(game, "homekey");
        assertSame(shown, AppHost.only(game, NativeView.class));
        Thread.sleep(5000);
        press(game, "homekey");
        assertNotSame(shown, AppHost.only(game, NativeView.class));
    }

    /** Each creative type gets its own native view, told apart by its parts; an unknown type adds none, fails and keeps the banner. */
    @Test
    public void nativeCreativeTypesGetTheirViews() {
        FakerActivity game = startGame();
        Events events = new Events();
        // native-5 is not a known creative type: no NativeView is added, the listener reports only
        // failed, and the banner stays shown.
        NativeAdManagers.getInstance().loadNativeAd(game, "native-5", "test", 2, events);
        host.settle();
        assertTrue(AppHost.views(game, NativeView.class).isEmpty());
        assertEquals("failed", events.toString());
        assertTrue(AppHost.only(game, BannerView.class).isShown());

        // Pairs of creative type and the parts string expected for it. For example, type 6 gives a
        // title, a description, no ColorDrawable image, a visible video and an Open button: "title
        // desc 0 images video Open". Each load must leave a single NativeView in the game.
        String[] expected = {
            "2", "1 images", "102", "1 images",
            "3", "title desc 1 images Open", "6", "title desc 0 images video Open",
            "7", "title 1 images", "107", "title 1 images",
            "8", "title 3 images", "108", "title 3 images",
            "103", "title 1 images Install", "106", "title 0 images video Install"};
        for (int i = 0; i < expected.length; i += 2) {
            NativeAdManagers.getInstance().loadNativeAd(game, "native-" + expected[i], "test", 2, null);
            host.settle();
            assertEquals("type " + expected[i], expected[i + 1], parts(AppHost.only(game, NativeView.class)));
        }
    }

    private FakerActivity startGame() {
        // Both inits run before the activity starts, so the game can load ads through mediation.
        NovaSDK.init(app());
        NovaSDK.initMediation(app());
        host = AppHost.start(FakerActivity.class);
        return (FakerActivity) host.front();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void press(Activity game, String reason) {
        // The reason extra carries which key was pressed. Exactly one receiver registered for this
        // action must get it, or the assert fails; settle then lets any insert appear.
        Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason);
        int delivered = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                wrapper.broadcastReceiver.onReceive(game, intent);
                delivered++;
            }
        }
        assertEquals(1, delivered);
        host.settle();
    }

    private static String parts(View view) {
        StringBuilder parts = new StringBuilder();
        parts.append(view.findViewById(R.id.ad_title) != null ? "title " : "");
        parts.append(view.findViewById(R.id.ad_desc) != null ? "desc " : "");
        // A set counts distinct drawables, so image views sharing one ColorDrawable count once.
        // Only visible views holding a ColorDrawable count at all.
        Set<Drawable> images = new HashSet<>();
        for (int id : new int[] {R.id.iv_ad_subject, R.id.iv_ad_image_2, R.id.iv_ad_image_3}) {
            ImageView image = view.findViewById(id);
            if (image != null && image.getVisibility() == View.VISIBLE && image.getDrawable() instanceof ColorDrawable) {
                images.add(image.getDrawable());
            }
        }
        parts.append(images.size()).append(" images");
        // Video is appended only when its view exists and is visible; the action button's own
        // text, such as Open or Install, ends the string.
        View video = view.findViewById(R.id.iv_ad_video);
        parts.append(video != null && video.getVisibility() == View.VISIBLE ? " video" : "");
        Button action = view.findViewById(R.id.ad_click_btn);
        return parts.append(action != null ? " " + action.getText() : "").toString();
    }
}
