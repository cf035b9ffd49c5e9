package com.fakerandroid.boot.iaa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zenrevo.huawei.boot.HealthyActivity;
import com.zenrevo.huawei.boot.ad.utils.LogUtils;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;

/**
 * Huawei game-center sign-in and its float window.
 */
public class HwGameCenterManager {
    private static final String TAG = "HwGameCenterManager";
    /**
     * HealthyActivity.onActivityResult hands results under this code to handleSignInResult.
     */
    public static final int REQUEST_SIGN_IN = 3000;
    private static volatile HwGameCenterManager mInstance;
    private Player mPlayer;

    /**
     * volatile plus the second null check inside the lock keeps two threads from each building an
     * instance. It also stops a half-built one from being seen.
     */
    public static HwGameCenterManager getInstance() {
        if (mInstance == null) {
            synchronized (HwGameCenterManager.class) {
                if (mInstance == null) {
                    mInstance = new HwGameCenterManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * FakerApp calls this only once consent has been given.
     */
    public void setApplication(Application application) {
        Games.init(application);
    }

    /**
     * Opens Huawei's sign-in page; its result comes back to the activity under REQUEST_SIGN_IN.
     */
    public void initHuaWei(Activity activity) {
        // The request code must stay distinct from any other the activity uses, or its result
        // reaches the wrong handler.
        activity.startActivityForResult(Games.getSignInIntent(activity), REQUEST_SIGN_IN);
    }

    /**
     * Keeps the signed-in player; then, from the splash, goes on into the game either way.
     */
    public void handleSignInResult(Activity activity, Intent data) {
        Player player = Games.parseSignInResult(data);
        if (player != null) {
            mPlayer = player;
            LogUtils.e(TAG, "signed in: " + player.getDisplayName());
        } else {
            LogUtils.e(TAG, "sign-in failed");
        }
        // Going on after a failed sign-in keeps the splash from stalling. Any other activity only
        // has the player recorded.
        if (activity instanceof HealthyActivity) {
            ((HealthyActivity) activity).goNext();
        }
    }

    public void showFloatWindowNewWay(Activity activity) {
        Games.showFloatWindow(activity);
    }

    public void hideFloatWindowNewWay(Activity activity) {
        Games.hideFloatWindow(activity);
    }
}
