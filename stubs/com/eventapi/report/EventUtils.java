// Stand-in for the event-API reporting SDK (not available here): logs one line per ad event.
package com.eventapi.report;

import android.content.Context;
import android.util.Log;

public final class EventUtils {
    private static final String TAG = "EventApi";

    private EventUtils() {
    }

    public static void adEventApi(Context context, String adId, String adFrom, String adType, String event) {
        log(context, adId, adFrom, adType, event);
    }

    public static void adEventApi(Context context, String adId, String adFrom, String adType, String event,
            String isCache) {
        log(context, adId, adFrom, adType, event, isCache);
    }

    private static void log(Context context, String... args) {
        Log.i(TAG, "adEventApi[" + (context == null ? null : context.getPackageName()) + ", "
                + String.join(", ", java.util.Arrays.asList(args)) + "]");
    }
}
