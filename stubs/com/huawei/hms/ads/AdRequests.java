// Stand-in for the HMS Ads SDK (not available here): shared load rule (empty id / offline -> error) and main-thread handlers.
package com.huawei.hms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public final class AdRequests {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_AD = 3;

    private AdRequests() {
    }

    /** Returns 0 if a load with this id fills now, else the error code. */
    public static int check(Context context, String adId) {
        // No request is sent here, while the HMS SDK fetches every ad from its server.
        if (adId == null || adId.isEmpty()) {
            return ERROR_CODE_NO_AD;
        }
        if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
            return ERROR_CODE_NETWORK_ERROR;
        }
        return 0;
    }

    public static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
