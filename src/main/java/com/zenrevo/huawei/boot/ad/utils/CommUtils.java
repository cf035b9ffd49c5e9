package com.zenrevo.huawei.boot.ad.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The switches read from the manifest's meta-data.
 */
public class CommUtils {
    private static final String TAG = "CommUtils";

    public static boolean isEmptyStr(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Splash ads on.
     */
    public static boolean isSplashAdOn() {
        // A missing key reads as false, so each switch defaults to off.
        return getMetaData().getBoolean("A0D9I5Ede3OP02EN");
    }

    /**
     * When true, native ad close controls get no listener.
     */
    public static boolean isWc() {
        return getMetaData().getBoolean("isWc");
    }

    /**
     * Home-key insert on.
     */
    public static boolean daScreen() {
        return getMetaData().getBoolean("daScreen");
    }

    /**
     * The application's manifest meta-data, empty when there is none.
     */
    public static Bundle getMetaData() {
        // Asks the package manager on every call, so nothing is cached. FakerApp.onCreate must
        // have run first.
        Application application = ApplicationUtils.getApplication();
        try {
            Bundle metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, e.toString());
        }
        // A new empty Bundle each time, so writing to it changes nothing.
        return new Bundle();
    }
}
