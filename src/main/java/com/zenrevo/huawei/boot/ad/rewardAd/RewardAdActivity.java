/*
 * Transparent screen that reads invoke and ad-unit extras from its launching intent and asks
 * RewardManager to show a rewarded video for that unit, using a cached ad or a fresh load. A 5000
 * ms timeout message closes the screen if no ad has started. Showing or closing the ad cancels
 * that timeout. When a reward is granted, the invoke params are forwarded to HookBridge one second
 * later on the main thread. A missing or empty unit ends the screen at once with a toast.
 */
package com.zenrevo.huawei.boot.ad.rewardAd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenrevo.huawei.boot.R;
import com.zenrevo.huawei.boot.ad.utils.LogUtils;
import com.fakerandroid.boot.HookBridge;

import org.trade.saturn.stark.core.base.SDKContext;
import org.trade.saturn.stark.core.strategy.UnitStrategy;

public class RewardAdActivity extends Activity {

    private static final String TAG = "RewardAdActivity";

    private String mUnit, mAdId;
    private String mPlacementId;

    private String mInvokeClass, mInvokeMethod, mInvokeParams, mInvokeType;
    // Closes the activity if the ad has not been shown before the timeout message arrives
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
            // Only the -1 message sent from onCreate is acted on; any other what value is ignored.
            public void handleMessage(Message message) {
                if (message.what != -1) {
                    return;
                }
                finish();
            }
        };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faker_layout_transparent_ad_load);
        LogUtils.e(TAG, "onCreate");
        // Each extra is read only when present, so absent keys leave the field null; mInvokeParams
        // later serves both as the adFrom argument and as the reward payload.
        if (getIntent().hasExtra("key_invoke_class")) {
            mInvokeClass = getIntent().getStringExtra("key_invoke_class");
        }
        if (getIntent().hasExtra("key_invoke_method")) {
            mInvokeMethod = getIntent().getStringExtra("key_invoke_method");
        }
        if (getIntent().hasExtra("key_invoke_params")) {
            mInvokeParams = getIntent().getStringExtra("key_invoke_params");
        }
        if (getIntent().hasExtra("key_invoke_type")) {
            mInvokeType = getIntent().getStringExtra("key_invoke_type");
        }
        if (getIntent().hasExtra("key_unit")) {
            mUnit = getIntent().getStringExtra("key_unit");
        }
        if (getIntent().hasExtra("key_amount")) {
            mAdId = getIntent().getStringExtra("key_amount");
        }
        // This check runs before the timeout is scheduled, so a rejected launch leaves no pending
        // message behind.
        if (TextUtils.isEmpty(mUnit)) {
            Toast.makeText(this, "广告加载失败,请稍后再试!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The timeout is queued before the show request, so a load that never calls back still
        // ends the screen after five seconds.
        mHandler.sendEmptyMessageDelayed(-1, 5000L);
        mPlacementId = UnitStrategy.getInstance(this).getMediationPlacementId(mUnit);
        showRewardVideo();
    }

    private void showRewardVideo() {
        RewardManager.getInstance().showCacheAd(this, mUnit, mInvokeParams, mAdId, new RewardAdCallback() {
                @Override
                public void onShow() {
                    // Passing null clears every pending message on this handler, including the -1
                    // timeout, so the screen stays open while the ad plays.
                    mHandler.removeCallbacksAndMessages(null);
                }

                @Override
                public void onFailed() {
                    Toast.makeText(RewardAdActivity.this, "广告加载失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onClosed() {
                    // The timeout is cleared here too before finishing, so no stray finish arrives
                    // later.
                    mHandler.removeCallbacksAndMessages(null);
                    finish();
                }

                @Override
                public void onReward() {
                    LogUtils.e(TAG, String.format("mInvokeClass=%s,mInvokeMethod=%s,mInvokeParams=%s", mInvokeClass, mInvokeMethod, mInvokeParams));
                    // The payload is sent 1000 ms after the reward event through SDKContext's
                    // main-thread delay, independent of whether this screen has already closed.
                    SDKContext.getInstance().runOnMainDelay(() -> {
                            HookBridge.HtmlSendMessage(mInvokeParams);
                        }, 1000L);
                }
            });
    }
}
