/*
 * Listens for the system broadcast sent when system dialogs close, and shows a "splash_insert" ad
 * through AdManager when the "reason" extra says the Home key or the recent-apps key was pressed.
 * One lazily created instance holds the receiver, so registerReceiver and unregisterReceiver
 * always act on the same receiver object. The broadcast goes through mReceiver, then dealHome,
 * then startHomeAd. Ad requests are throttled: startHomeAd acts only when CommUtils.daScreen() is
 * true and at least five seconds have passed since the last accepted request, which is tracked in
 * loadtime.
 */
package com.zenrevo.huawei.boot.ad.splashAd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zenrevo.huawei.boot.ad.manager.AdManager;
import com.zenrevo.huawei.boot.ad.utils.ApplicationUtils;
import com.zenrevo.huawei.boot.ad.utils.CommUtils;
import com.zenrevo.huawei.boot.ad.utils.LogUtils;
import com.fakerandroid.boot.FakerApp;

public class HomeKeyObserver {
    private String TAG = "HomeKeyObserver";

    private HomeKeyObserver() {

    }

    /**
     * Holder idiom: the JVM initializes InstanceHolder on its first access, so mInstance is
     * created once and only when getInstance is first called.
     */
    private static final class InstanceHolder {
        static final HomeKeyObserver mInstance = new HomeKeyObserver();
    }

    public static synchronized HomeKeyObserver getInstance() {
        return InstanceHolder.mInstance;
    }

    /**
     * Any exception from building the filter or registering is caught and dropped, so a failed
     * registration gives no sign to the caller.
     */
    public void registerReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            context.registerReceiver(mReceiver, filter);
        } catch (Exception e) {
        }
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered. It is caught here, so calling this twice or before registering does nothing
     * more.
     */
    public void unregisterReceiver(Context context) {
        try {
            context.unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is dropped before the comparison, so dealHome only ever sees
            // the single action registered for.
            if (TextUtils.isEmpty(action))
                return;
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                dealHome(intent, context);

            }
        }
    };

    /**
     * Wall-clock time in ms of the last accepted ad request. It starts at 0, so the first press
     * always passes the five-second check (now minus 0 is at least 5000).
     */
    private long loadtime;

    private void dealHome(Intent intent, Context context) {
        try {
            if (null == intent) {
                LogUtils.e(TAG, "intent is null");
                return;
            }
            if (null == context) {
                context = ApplicationUtils.getApplication();
            }
            // The system sets this extra. "homekey" and "recentapps" both lead to startHomeAd; any
            // other value is ignored, and so is a missing one.
            String reason = intent.getStringExtra("reason");

            if (TextUtils.isEmpty(reason))
                return;
            LogUtils.e(TAG, "reason=" + reason);
            if ("homekey".equals(reason)) {
                //short按下Home键

                startHomeAd(context);

            } else if ("recentapps".equals(reason)) {
                //长按Home键或者activity切换键
                startHomeAd(context);
            }
        } catch (Exception e) {
            // Exceptions from startHomeAd are also caught here, because it is called inside this
            // try block. They are only logged.
            LogUtils.e(TAG, "dealHome failed: " + e);
        }
    }

    private void startHomeAd(Context context) {
        LogUtils.e(TAG, "加载广告");
        // Example: a request accepted at t=10000 sets loadtime to 10000. A press at 13000 gives
        // 3000, which is less than 5000, so it is skipped. A press at 15000 passes. The timestamp
        // is set before showAd, so a request that then fails still starts the five-second wait.
        if (CommUtils.daScreen() && System.currentTimeMillis() - loadtime >= 5 * 1000) {
            loadtime = System.currentTimeMillis();

            FakerApp.isLoadNativeInsert = true;
            AdManager.getInstance().showAd((Activity) context, "splash_insert");
        }


    }
}
