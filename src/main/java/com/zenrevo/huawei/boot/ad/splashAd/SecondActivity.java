/*
 * A second launch screen. When CommUtils.isSplashAdOn() is true it shows a "second_splash" ad;
 * otherwise it waits two seconds. Either way it then opens FakerActivity and finishes itself one
 * second later. mCanJump makes goNext navigate at most once each time it is armed: onCreate and
 * onRestart clear the flag, and onStop sets it. A ten-second MSG_AD_TIMEOUT moves on if the ad
 * neither closes nor fails, but only while the window has focus; onAdShow cancels all pending
 * timeout work. onDestroy destroys the ad and calls ActivityLifeCycleManager.releaseLock().
 */
package com.zenrevo.huawei.boot.ad.splashAd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.zenrevo.huawei.boot.FakerActivity;
import com.zenrevo.huawei.boot.ad.lifecycle.ActivityLifeCycleManager;
import com.zenrevo.huawei.boot.ad.utils.CommUtils;

/**
 * 二次开屏
 */
public class SecondActivity extends Activity {
    private final String TAG = "SecondActivity";
    private static final int MSG_AD_TIMEOUT = 1001;
    private static final int AD_TIMEOUT = 10000;
    /**
     * True once navigation has started or while the activity is stopped. goNext does nothing while
     * it is true.
     */
    private boolean mCanJump;
    private SplashManager mSplashManager;

    /**
     * Only the delayed MSG_AD_TIMEOUT from loadAd reaches this callback; posted runnables run
     * directly. If the window has no focus when the message arrives, nothing happens and nothing
     * retries. Returning false lets the Handler's own handleMessage run as well.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (SecondActivity.this.hasWindowFocus()) {
                goNext();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this comes before
        // loadSplash, which can attach the ad view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mCanJump = false;
        loadSplash();
    }


    private void loadSplash() {

        if (CommUtils.isSplashAdOn()) {
            loadAd();
        } else {
            // With ads off there is no ad callback, so a fixed two-second delay drives the
            // navigation instead.
            timeoutHandler.postDelayed(() -> SecondActivity.this.goNext(), 2 * 1000);
        }
    }


    @SuppressLint("HandlerLeak")
    private void goNext() {


        // Example: if onAdClose and the timeout both arrive, the first goNext sets mCanJump and
        // starts FakerActivity, and the second returns at once. The finish is delayed 1000 ms
        // through a new Handler on the calling thread's looper.
        if (!mCanJump) {
            mCanJump = true;
            Intent intent = new Intent(SecondActivity.this, FakerActivity.class);
            startActivity(intent);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    SecondActivity.this.finish();
                }
            }, 1 * 1000);
        }

    }


    @Override
    protected void onRestart() {
        Log.i(TAG, "SecondActivity onRestart.");
        super.onRestart();
        // When the user comes back to this screen after it was stopped, the guard is re-armed and
        // goNext runs at once. The user is sent on to FakerActivity instead of waiting for the
        // splash again.
        mCanJump = false;

        goNext();

    }

    @Override
    protected void onStop() {
        Log.i(TAG, "SecondActivity onStop.");
        super.onStop();
        // Setting the flag stops pending runnables and ad callbacks from navigating while the
        // activity is in the background. Only MSG_AD_TIMEOUT is removed; other posted runnables
        // stay queued but then find mCanJump true.
        mCanJump = true;

        if (timeoutHandler != null) {
            // 请记得在StopActivity和DestroyActivity中删除广告加载超时消息
            timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        }

    }


    @Override
    protected void onDestroy() {

        Log.i(TAG, "SecondActivity onDestroy.");
        super.onDestroy();
        // Pending timeout work is dropped before the ad views are destroyed. releaseLock runs
        // last, whether or not an ad was loaded.
        destroyHandler();
        if (mSplashManager != null)
            mSplashManager.destroyAd();
        ActivityLifeCycleManager.getInstance().releaseLock();

    }


    @Override
    protected void onPause() {
        Log.i(TAG, "SecondActivity onPause.");
        super.onPause();
    }


    @Override
    protected void onResume() {
        Log.i(TAG, "SecondActivity onResume.");
        super.onResume();
    }

    /**
     * The ad load is started first and the ten-second timeout is armed after it. A close or an
     * error goes to goNext, and a show cancels the timeout through destroyHandler.
     */
    private void loadAd() {
        mSplashManager = new SplashManager();
        mSplashManager.loadShowSplash(this, "t90u548pxf", "second_splash", "", new SplashAdListener() {
            @Override
            public void onAdClose() {
                goNext();
            }

            @Override
            public void onAdError() {
                goNext();
            }

            @Override
            public void onAdShow() {
                destroyHandler();
            }

            @Override
            public void onAdClicked() {

            }
        });
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
    }

    /**
     * The field is also set to null, and onStop checks for null, so work queued on this handler
     * cannot be scheduled again after the ad has shown. A second call does nothing.
     */
    private void destroyHandler() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }


}
