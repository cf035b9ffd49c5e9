/*
 * Builds the dialog for the given activity. Agree calls onAgreed and disagree calls onDisAgreed.
 * The listener is the only way the caller learns the choice.
 */
package com.zenrevo.huawei.boot.ad.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.zenrevo.huawei.boot.R;

/**
 * The privacy and terms dialog; it closes only through one of its two choices.
 */
public class PrivacyUtils {

    public interface PrivacyAgreeListener {
        void onAgreed();

        void onDisAgreed();
    }

    public static void showPrivacyAndTerms(Activity activity, PrivacyAgreeListener listener) {
        // setCancelable(false) blocks back and outside taps. AlertDialog buttons dismiss the
        // dialog after their handler runs.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, (dialog, which) -> listener.onAgreed())
                .setNegativeButton(R.string.privacy_disagree, (dialog, which) -> listener.onDisAgreed())
                .show();
    }
}
