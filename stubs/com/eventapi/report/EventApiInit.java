// Stand-in for the event-API reporting SDK (not available here): logs the reporting init call.
package com.eventapi.report;

import android.content.Context;
import android.util.Log;

public final class EventApiInit {
    private static final String TAG = "EventApi";
    private static final EventApiInit INSTANCE = new EventApiInit();

    private EventApiInit() {
    }

    public static EventApiInit getInstance() {
        return INSTANCE;
    }

    public void initEventReport(Context context, String channel) {
        log("initEventReport", context == null ? null : context.getPackageName(), channel);
    }

    private static void log(String event, Object... args) {
        Log.i(TAG, event + java.util.Arrays.toString(args));
    }
}
