// Stand-in for the real-time event reporting SDK (not available here): logs the ad-clicked behaviour event.
package com.fakerandroid.boot.event;

import android.content.Context;
import android.util.Log;

public final class ActualTimeEventReportUtils {
    private static final String TAG = "ActualTimeEvent";

    private ActualTimeEventReportUtils() {
    }

    public static void behavioralAdClickedEvent(Context context) {
        log("behavioralAdClickedEvent", context == null ? null : context.getPackageName());
    }

    private static void log(String event, Object... args) {
        Log.i(TAG, event + java.util.Arrays.toString(args));
    }
}
