// Stand-in for the Nova mediation SDK (not available here): shared load rule and full-screen ad dialog.
package org.trade.saturn.stark.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.util.function.Consumer;
import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;
import org.trade.saturn.stark.core.api.NovaSDK;

public final class FullScreenAd {
    public static final int ERROR_EMPTY_UNIT = 1001;
    public static final int ERROR_MEDIATION_NOT_STARTED = 1002;

    /** What happens to a shown ad; each call is posted to the main thread. */
    public interface ShowCallback {
        void onShown();
        void onClicked();
        void onClosed();
    }

    private final String unitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    public FullScreenAd(String unitId) {
        this.unitId = unitId;
    }

    public CacheAdInfo info() {
        return new CacheAdInfo(unitId);
    }

    public boolean isReady() {
        return ready;
    }

    /** Checks the unit and mediation now; reports the result on the main thread. Any thread. */
    public void load(Runnable onLoaded, Consumer<AdError> onFailed) {
        final AdError error = TextUtils.isEmpty(unitId)
                ? new AdError(ERROR_EMPTY_UNIT, "unit id is empty")
                : !NovaSDK.isMediationStarted()
                ? new AdError(ERROR_MEDIATION_NOT_STARTED, "mediation not started (call NovaSDK.initMediation)")
                : null;
        main.post(() -> {
            if (error != null) {
                onFailed.accept(error);
            } else {
                ready = true;
                onLoaded.run();
            }
        });
    }

    /** Shows the ad in a full-screen dialog when ready (main thread); does nothing otherwise. */
    public void show(Activity activity, String title, int colour, ShowCallback cb) {
        if (!ready || activity == null || activity.isFinishing()) return;
        ready = false;
        float dp = activity.getResources().getDisplayMetrics().density;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        FrameLayout root = new FrameLayout(activity);

        TextView adArea = new TextView(activity);
        adArea.setText(title + "\n" + unitId);
        adArea.setTextSize(28);
        adArea.setTextColor(Color.WHITE);
        adArea.setGravity(Gravity.CENTER);
        adArea.setBackgroundColor(colour);
        adArea.setOnClickListener(v -> main.post(cb::onClicked));
        root.addView(adArea, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button close = new Button(activity);
        close.setText("Close");
        boolean[] closed = {false};
        close.setOnClickListener(v -> {
            if (closed[0]) return;
            closed[0] = true;
            dialog.dismiss();
            main.post(cb::onClosed);
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(0, (int) (16 * dp), (int) (16 * dp), 0);
        root.addView(close, lp);

        dialog.setContentView(root);
        dialog.show();
        main.post(cb::onShown);
    }

    public void postDelayed(Runnable r, long delayMs) {
        main.postDelayed(r, delayMs);
    }

    public void cancel(Runnable r) {
        main.removeCallbacks(r);
    }
}
