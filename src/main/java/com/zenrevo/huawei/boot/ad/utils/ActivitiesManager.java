/*
 * A static list of screens, guarded by the class lock so that adds and finishAll from different
 * threads don't interleave.
 */
package com.zenrevo.huawei.boot.ad.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that are closed together when the game exits.
 */
public class ActivitiesManager {
    private static final List<Activity> mActivities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public static synchronized void finishAll() {
        for (Activity activity : mActivities) {
            activity.finish();
        }
        // Emptied after finishing so the list doesn't keep finished activities alive.
        mActivities.clear();
    }
}
