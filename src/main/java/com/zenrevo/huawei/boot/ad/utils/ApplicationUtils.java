/*
 * Null until FakerApp.onCreate has run.
 */
package com.zenrevo.huawei.boot.ad.utils;

import android.app.Application;

import com.fakerandroid.boot.FakerApp;

public class ApplicationUtils {

    public static Application getApplication() {
        return FakerApp.mApplication;
    }
}
