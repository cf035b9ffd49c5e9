// Stand-in for the Nova mediation SDK (not available here): records consent and starts mediation.
package org.trade.saturn.stark.core.api;

import android.app.ActivityThread;
import android.content.Context;

public final class NovaSDK {
    /** SharedPreferences file and key where init() records the user's consent. */
    public static final String PREFS_NAME = "nova_sdk";
    public static final String KEY_PRIVACY_AGREED = "privacy_agreed";

    /** The application mediation was started for; only counts while it is the current one. */
    private static volatile Context mediationApp;

    private NovaSDK() {
    }

    public static void init(Context context) {
        if (context == null) return;
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_PRIVACY_AGREED, true).apply();
    }

    public static void initMediation(Context context) {
        if (context == null) return;
        Context app = context.getApplicationContext();
        mediationApp = app != null ? app : context;
    }

    public static boolean isMediationStarted() {
        Context app = mediationApp;
        return app != null && app == ActivityThread.currentApplication();
    }
}
