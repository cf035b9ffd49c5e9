/*
 * Drives the app through one full run under Robolectric, from the launcher through the splash,
 * privacy consent, sign-in and second splash into the game, then triggers each ad type from the
 * game and prints what appears. Each stage advances or settles the shared host before the next
 * view or dialog is read. The order of advance, settle and follow calls is what puts each screen
 * in front, so reading a dialog before its delay has passed would find none. The say, name,
 * visible and text helpers only format output.
 */
package com.zenrevo.huawei.boot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrevo.huawei.boot.ad.rewardAd.RewardAdActivity;
import com.zenrevo.huawei.boot.ad.splashAd.SecondActivity;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.hms.jos.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does and walks the whole flow, printing each screen reached: not a
 * test, it asserts nothing. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        // launch starts the app from the launcher; front() is whichever activity is on top at that
        // moment.
        AppHost host = AppHost.launch();
        say("Launcher: " + name(host.front()));
        // 2000 covers the launcher's wait before it opens the splash; follow then takes the
        // activity that was started.
        host.advance(2000);
        HealthyActivity healthy = host.follow(HealthyActivity.class);
        say("Splash screen: " + name(healthy) + ", age image "
                + visible(healthy.findViewById(R.id.iv_age_adapter)) + ", \""
                + text(healthy, R.id.tv_author) + "\", \"" + text(healthy, R.id.tv_number) + "\"");
        // The privacy dialog only appears 8000 after the splash starts, so getLatestDialog called
        // earlier would find none.
        host.advance(8000);
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        say("Privacy dialog: \"" + shadowOf(privacy).getTitle() + "\", buttons \""
                + privacy.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "\" / \""
                + privacy.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "\"; tapping agree");
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();

        // Agreeing requests the sign-in page for a result; the test answers it itself, handing
        // back a player id and display name in the Games extras.
        Intent signIn = shadowOf(healthy).getNextStartedActivityForResult().intent;
        say("Sign-in page requested: " + signIn.getAction() + "; Huawei's page returns player \"Ming\"");
        Intent result = new Intent().putExtra(Games.EXTRA_PLAYER_ID, "p-1001").putExtra(Games.EXTRA_DISPLAY_NAME, "Ming");
        shadowOf(healthy).receiveResult(signIn, Activity.RESULT_OK, result);
        host.settle();

        // A signed-in player moves on to the second splash; its splash ad is dismissed after 5000,
        // which opens the game, and a further 1000 passes before the banner is read.
        SecondActivity second = host.follow(SecondActivity.class);
        View splash = second.findViewById(R.id.splash_ad_view);
        say("Second splash: " + name(second) + ", splash ad on screen: " + (splash != null && splash.isShown()));
        host.advance(5000);
        FakerActivity game = host.follow(FakerActivity.class);
        host.advance(1000);
        BannerView banner = AppHost.only(game, BannerView.class);
        say("Game: " + name(game) + ", banner at the bottom: " + banner.getClass().getSimpleName()
                + " \"" + banner.getText() + "\" shown " + banner.isShown());

        // A page with an onReward function becomes the game's content, so the reward's JavaScript
        // later has a WebView to run in.
        WebView page = new WebView(game);
        game.setContentView(page);
        page.loadData("<html><body><script>function onReward(name){document.title=name;}</script></body></html>",
                "text/html", "utf-8");
        say("Game page loaded in a WebView");

        // level_pause shows an interstitial as a dialog; the banner state is printed both while it
        // is up and after Close.
        game.invoke("level_pause");
        host.settle();
        Dialog insert = ShadowDialog.getLatestDialog();
        say("invoke(\"level_pause\"): interstitial on screen " + insert.isShowing() + ", banner shown " + banner.isShown()
                + "; tapping Close");
        AppHost.closeButton(insert).performClick();
        host.settle();
        say("Interstitial closed, banner shown " + banner.isShown());

        // level_end with 2 adds a native ad to the game's views, and AppHost.only looks up its
        // NativeView.
        game.invoke("level_end", 2);
        host.settle();
        NativeView nativeAd = AppHost.only(game, NativeView.class);
        say("invoke(\"level_end\", 2): native ad in the centre: " + nativeAd.getClass().getSimpleName() + " \""
                + ((TextView) nativeAd.findViewById(R.id.ad_desc)).getText() + "\"; tapping its close");
        nativeAd.findViewById(R.id.ad_close).performClick();
        host.settle();
        say("Native ad removed: " + (nativeAd.getParent() == null));

        // The second argument is the JavaScript run after the reward; 16000 covers the 15 s of
        // play plus the 1 s before the script runs.
        game.invoke("double_coins", "onReward('double_coins')");
        host.settle();
        RewardAdActivity reward = host.follow(RewardAdActivity.class);
        say("invoke(\"double_coins\", ...): " + name(reward) + " shows a reward video " + ShadowDialog.getLatestDialog().isShowing()
                + "; watching it for 15 s");
        host.advance(16000);
        say("The page received JavaScript: " + shadowOf(page).getLastEvaluatedJavascript());
        AppHost.closeButton(ShadowDialog.getLatestDialog()).performClick();
        host.settle();
        say("Reward video closed, back in " + name(host.front()));
    }

    private static void say(String line) {
        System.out.println("[app] " + line);
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    private static String visible(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A hidden line prints as (hidden), so an empty setting, which hides the line, still shows
        // in the output.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
    }
}
