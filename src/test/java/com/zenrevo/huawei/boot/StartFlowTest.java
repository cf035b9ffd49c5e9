package com.zenrevo.huawei.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.zenrevo.huawei.boot.ad.lifecycle.ActivityLifeCycleManager;
import com.zenrevo.huawei.boot.ad.nativeAd.NativeAdSplashManager;
import com.zenrevo.huawei.boot.ad.splashAd.SecondActivity;
import com.zenrevo.huawei.boot.ad.splashAd.SplashManager;
import com.huawei.hms.jos.games.Games;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.trade.saturn.stark.core.api.NovaSDK;
import org.trade.saturn.stark.privacy.PrivacyClient;

/**
 * Launcher, splash, privacy, sign-in and splash ad flows, driven on Robolectric's clock through
 * AppHost.
 */
public class StartFlowTest extends AppTestCase {
    /**
     * Settings key used as given. As these tests use it, true turns splash ads on, and false sends
     * the second splash and a failed sign-in straight to the game.
     */
    private static final String SWITCH = "A0D9I5Ede3OP02EN";

    /** The launcher opens the splash after 2 s and closes; the splash fills both lines from the settings. */
    @Test
    public void launcherOpensSplashWithAuthorAndNumber() {
        settings().putString("nova.app_author", "Ann");
        settings().putString("nova.app_number", "N-7");
        AppHost host = AppHost.launch();
        Activity launcher = host.front();
        // At 1900 ms nothing has started. At exactly 2000 ms the splash has.
        host.advance(1900);
        assertNull(next());
        host.advance(100);
        HealthyActivity healthy = host.follow(HealthyActivity.class);
        assertEquals(healthy.getString(R.string.faker_app_author, "Ann"), text(healthy, R.id.tv_author));
        assertEquals(healthy.getString(R.string.faker_app_number, "N-7"), text(healthy, R.id.tv_number));
        // The launcher finishes within a second of starting the splash.
        host.advance(1000);
        assertTrue(launcher.isFinishing());
        assertSame(healthy, host.front());
    }

    /** Each line is hidden when its own setting is empty while the other stays shown. */
    @Test
    public void emptySettingHidesItsLine() {
        // An empty value hides the line just as a removed one does.
        settings().putString("nova.app_author", "");
        Activity first = AppHost.start(HealthyActivity.class).front();
        assertNull(text(first, R.id.tv_author));
        assertNotNull(text(first, R.id.tv_number));
        settings().putString("nova.app_author", "Ann");
        settings().remove("nova.app_number");
        Activity second = AppHost.start(HealthyActivity.class).front();
        assertNotNull(text(second, R.id.tv_author));
        assertNull(text(second, R.id.tv_number));
    }

    /** First run: privacy dialog after 8 s; agreeing keeps consent, signs in and starts mediation (the game's insert shows). */
    @Test
    public void agreeingStartsSdksAndSignIn() {
        settings().putBoolean(SWITCH, false);
        AppHost host = AppHost.start(HealthyActivity.class);
        HealthyActivity healthy = (HealthyActivity) host.front();
        // At 7900 ms no dialog; at 8000 ms the privacy dialog.
        host.advance(7900);
        assertNull(ShadowDialog.getLatestDialog());
        host.advance(100);
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue(PrivacyClient.isPrivacyAgreed(app()));
        IntentForResult signIn = signIn(healthy);
        shadowOf(healthy).receiveResult(signIn.intent, Activity.RESULT_OK, player());
        host.settle();
        // An interstitial on "level_pause" shows only once mediation has started, which proves
        // agreeing started it.
        host.follow(FakerActivity.class).invoke("level_pause");
        host.settle();
        Dialog ad = ShadowDialog.getLatestDialog();
        // getLatestDialog would still return the privacy dialog if no ad had shown.
        assertNotSame(privacy, ad);
        assertTrue(ad.isShowing());
    }

    /** Disagreeing closes the splash and starts nothing: no consent kept, no sign-in, no next screen. */
    @Test
    public void disagreeingClosesSplashAndStartsNothing() {
        AppHost host = AppHost.start(HealthyActivity.class);
        HealthyActivity healthy = (HealthyActivity) host.front();
        host.advance(8000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After disagreeing, the splash finishes within 1000 ms.
        host.advance(1000);
        assertTrue(healthy.isFinishing());
        assertFalse(PrivacyClient.isPrivacyAgreed(app()));
        assertNull(signIn(healthy));
        assertNull(next());
    }

    /** Leaving the splash before its 8 s are up drops the privacy step. */
    @Test
    public void leavingSplashEarlyDropsPrivacy() {
        AppHost host = AppHost.start(HealthyActivity.class);
        // Finishing before 8000 ms must cancel the pending dialog.
        host.front().finish();
        host.advance(8000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Consent from an earlier run: the restarted app starts mediation itself, so the game's insert shows. */
    @Test
    public void restartWithConsentStartsMediation() {
        NovaSDK.init(app());
        // Running onCreate again is the restart. initMediation is not called here, so the insert
        // can only come from the app starting mediation itself.
        app().onCreate();
        AppHost host = AppHost.start(FakerActivity.class);
        ((FakerActivity) host.front()).invoke("level_pause");
        host.settle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull(ad);
        assertTrue(ad.isShowing());
    }

    /** Consent kept: no dialog, the sign-in page starts under 3000 and a signed-in player moves on to the second splash. */
    @Test
    public void signInResultMovesIntoSecondSplash() {
        settings().putBoolean(SWITCH, true);
        NovaSDK.init(app());
        AppHost host = AppHost.start(HealthyActivity.class);
        HealthyActivity healthy = (HealthyActivity) host.front();
        host.advance(8000);
        assertNull(ShadowDialog.getLatestDialog());
        IntentForResult signIn = signIn(healthy);
        // Request code 3000. Results under any other code are ignored, as the 2999 result below
        // shows.
        assertEquals(3000, signIn.requestCode);
        assertEquals(Games.ACTION_SIGN_IN, signIn.intent.getAction());
        shadowOf(healthy).receiveResult(signIn.intent, Activity.RESULT_OK, player());
        host.settle();
        host.follow(SecondActivity.class);
        assertTrue(healthy.isFinishing());
    }

    /** Results under other codes are ignored; a failed sign-in (no player) still moves on, into the game with the switch off. */
    @Test
    public void failedSignInGoesToGameWhenSwitchOff() {
        settings().putBoolean(SWITCH, false);
        NovaSDK.init(app());
        AppHost host = AppHost.start(HealthyActivity.class);
        HealthyActivity healthy = (HealthyActivity) host.front();
        host.advance(8000);
        IntentForResult signIn = signIn(healthy);
        // next() reads the application's start queue, separate from the activity's for-result
        // queue that signIn() drains.
        assertEquals(Games.ACTION_SIGN_IN, next().getAction());
        // A result under 2999 must start nothing and leave the splash open.
        shadowOf(healthy).callOnActivityResult(2999, Activity.RESULT_OK, player());
        host.settle();
        assertNull(next());
        assertFalse(healthy.isFinishing());
        // RESULT_CANCELED with no data is the failed sign-in. It still moves on.
        shadowOf(healthy).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        host.settle();
        host.follow(FakerActivity.class);
        assertTrue(healthy.isFinishing());
    }

    /** Delayed sign-in: the splash goes straight into the game, which opens the sign-in page only after the delay. */
    @Test
    public void delayedSignInStartsFromGameAfterDelay() {
        settings().putBoolean("nova.delay_login", true);
        settings().putInt("nova.delay_login_ms", 4000);
        settings().putBoolean(SWITCH, false);
        AppHost host = AppHost.start(HealthyActivity.class);
        HealthyActivity healthy = (HealthyActivity) host.front();
        host.advance(8000);
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // With delayed sign-in the splash itself never requests the page.
        assertNull(signIn(healthy));
        FakerActivity game = host.follow(FakerActivity.class);
        assertTrue(healthy.isFinishing());
        // At 3900 ms no request; at 4000 ms the game requests it.
        host.advance(3900);
        assertNull(signIn(game));
        host.advance(100);
        IntentForResult signIn = signIn(game);
        assertEquals(3000, signIn.requestCode);
        assertEquals(Games.ACTION_SIGN_IN, signIn.intent.getAction());

        AppHost again = AppHost.start(HealthyActivity.class);
        again.advance(8000);
        // No new privacy dialog once consent is kept, and the earlier game gets no second sign-in
        // request.
        assertSame(privacy, ShadowDialog.getLatestDialog());
        again.follow(FakerActivity.class);
        assertNull(signIn(game));
    }

    /** With splash ads on, the second splash shows the splash ad and moves into the game when it is dismissed after 5 s. */
    @Test
    public void secondSplashShowsAdThenGame() {
        settings().putBoolean(SWITCH, true);
        AppHost host = AppHost.start(SecondActivity.class);
        Activity second = host.front();
        // The splash ad covers the second splash from the start.
        assertTrue(covered(second));
        host.advance(4900);
        assertNull(next());
        host.advance(100);
        host.follow(FakerActivity.class);
        host.advance(1000);
        assertTrue(second.isFinishing());
    }

    /** A splash ad that was shown and dismissed reports show, then close, and nothing else. */
    @Test
    public void dismissedSplashReportsShowThenClose() {
        AppHost host = AppHost.start(FakerActivity.class);
        Events events = new Events();
        // The unit id is used as given. An empty string is passed as the fourth argument.
        new SplashManager().loadShowSplash(host.front(), "t90u548pxf", "test", "", events);
        host.advance(6000);
        // Exact match, so any extra event, such as a failure or a second close, fails the test.
        assertEquals("show close", events.toString());
    }

    /** A native splash that was closed, or failed, gets no second close from its 6 s timeout. */
    @Test
    public void nativeSplashEndsOnceOnCloseOrFailure() {
        AppHost host = AppHost.start(FakerActivity.class);
        Activity game = host.front();
        Events closed = new Events();
        NativeAdSplashManager.getInstance().load(game, "native-3", "test", closed);
        host.settle();
        // Closed before its 6 s timeout. Airplane mode then makes the second load fail, and 6000
        // ms lets both timeouts pass.
        game.findViewById(R.id.ad_text_close).performClick();
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        Events failed = new Events();
        NativeAdSplashManager.getInstance().load(game, "native-3", "test", failed);
        host.advance(6000);
        assertEquals("show close", closed.toString());
        assertEquals("failed", failed.toString());
    }

    /** Splash ads off: the game after 2 s and no hot splash; a failed splash ad (airplane mode) falls back to the game. */
    @Test
    public void secondSplashFallsBackToGame() {
        settings().putBoolean(SWITCH, false);
        AppHost host = AppHost.start(SecondActivity.class);
        assertFalse(covered(host.front()));
        host.advance(1900);
        assertNull(next());
        host.advance(100);
        Activity game = host.follow(FakerActivity.class);
        // With the switch off, coming back from the background shows no hot splash.
        host.background();
        host.foreground();
        assertFalse(covered(game));

        settings().putBoolean(SWITCH, true);
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        AppHost failed = AppHost.start(SecondActivity.class);
        assertFalse(covered(failed.front()));
        failed.follow(FakerActivity.class);
    }

    /** Back from the background, a hot splash ad covers the game in front until it is dismissed; the cold start shows none. */
    @Test
    public void returningToGameShowsHotSplash() {
        settings().putBoolean(SWITCH, true);
        AppHost host = AppHost.start(FakerActivity.class);
        Activity game = host.front();
        // The cold start shows no splash ad.
        assertFalse(covered(game));
        host.background();
        host.foreground();
        assertTrue(covered(game));
        // The hot splash is dismissed after 5000 ms.
        host.advance(5000);
        assertFalse(covered(game));

        game.finish();
        host.settle();
        // A fresh game after the first one finished still gets a hot splash on return.
        AppHost next = AppHost.start(FakerActivity.class);
        next.advance(5000);
        next.background();
        next.foreground();
        assertTrue(covered(next.front()));
    }

    /** No hot splash while a lock is held. */
    @Test
    public void lockSuppressesHotSplash() {
        settings().putBoolean(SWITCH, true);
        AppHost host = AppHost.start(FakerActivity.class);
        // The lock is taken and never released in this test.
        ActivityLifeCycleManager.getInstance().lock();
        host.background();
        host.foreground();
        assertFalse(covered(host.front()));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    private static IntentForResult signIn(Activity activity) {
        // Drains the for-result queue up to the first sign-in intent. Intents before it are
        // discarded, and a later call will not see the one returned.
        for (IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (Games.ACTION_SIGN_IN.equals(started.intent.getAction())) {
                return started;
            }
        }
        return null;
    }

    private static Intent player() {
        return new Intent().putExtra(Games.EXTRA_PLAYER_ID, "p-1").putExtra(Games.EXTRA_DISPLAY_NAME, "Ming");
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // null for a hidden line, unlike LaunchApp's "(hidden)".
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static boolean covered(Activity activity) {
        View splash = activity.findViewById(R.id.splash_ad_view);
        // isShown is also false when a parent is hidden, not only the splash view itself.
        return splash != null && splash.isShown();
    }
}
