// Stand-in for the Nova mediation SDK (not available here): reads Nova settings from the app manifest's meta-data.
package org.trade.saturn.stark.core.base;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class SDKContext {
    private static final SDKContext INSTANCE = new SDKContext();

    private SDKContext() {
    }

    public static SDKContext getInstance() {
        return INSTANCE;
    }

    public boolean isDL() {
        Object v = meta("nova.delay_login");
        if (v instanceof Boolean) return (Boolean) v;
        return v instanceof String && Boolean.parseBoolean((String) v);
    }

    public long getDLT() {
        Object v = meta("nova.delay_login_ms");
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v instanceof String ? Long.parseLong(((String) v).trim()) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public String getAppAuthor() {
        Object v = meta("nova.app_author");
        return v == null ? null : String.valueOf(v);
    }

    public String getAppNumber() {
        Object v = meta("nova.app_number");
        return v == null ? null : String.valueOf(v);
    }

    public void runOnMainDelay(Runnable r, long delayMs) {
        if (r != null) new Handler(Looper.getMainLooper()).postDelayed(r, Math.max(0L, delayMs));
    }

    /** Reads one meta-data value of the current application, fresh on each call. */
    @SuppressWarnings("deprecation")
    private static Object meta(String key) {
        Application app = ActivityThread.currentApplication();
        if (app == null) return null;
        try {
            Bundle b = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return b == null ? null : b.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
