// Stand-in for the event-reporting SDK (not available here): logs the analytics init call.
package com.event.report;

import android.content.Context;
import android.util.Log;

public final class EventInit {
    private static final String TAG = "EventReport";
    private static final EventInit INSTANCE = new EventInit();

    private EventInit() {
    }

    public static EventInit getInstance() {
        return INSTANCE;
    }

    public void umInit(Context context, String appKey, String channel, boolean debug) {
        log("umInit", context == null ? null : context.getPackageName(), appKey, channel, debug);
    }

    private static void log(String event, Object... args) {
        Log.i(TAG, event + java.util.Arrays.toString(args));
    }
}
