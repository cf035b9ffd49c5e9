// Stand-in for Huawei game-center sign-in (not available here): sign-in intent/result and the float buoy.
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.huawei.hms.jos.games.player.Player;

public final class Games {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.jos.games.SIGN_IN";
    public static final String EXTRA_PACKAGE_NAME = "com.huawei.hms.jos.games.extra.PACKAGE_NAME";
    public static final String EXTRA_PLAYER_ID = "com.huawei.hms.jos.games.extra.PLAYER_ID";
    public static final String EXTRA_DISPLAY_NAME = "com.huawei.hms.jos.games.extra.DISPLAY_NAME";
    public static final String EXTRA_ERROR_CODE = "com.huawei.hms.jos.games.extra.ERROR_CODE";
    private static final String BUOY_TAG = "com.huawei.hms.jos.games.BUOY";

    private static volatile Application application;

    private Games() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Intent getSignInIntent(Context context) {
        Context source = context != null ? context : application;
        return new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_PACKAGE_NAME, source == null ? null : source.getPackageName());
    }

    /** The player the sign-in page returned, or null on failure (no data or no player id). */
    public static Player parseSignInResult(Intent data) {
        if (data == null) return null;
        String id = data.getStringExtra(EXTRA_PLAYER_ID);
        if (TextUtils.isEmpty(id)) return null;
        return new Player(id, data.getStringExtra(EXTRA_DISPLAY_NAME));
    }

    public static void showFloatWindow(Activity activity) {
        FrameLayout decor = decor(activity);
        if (decor == null || decor.findViewWithTag(BUOY_TAG) != null) return;
        int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFCF0A2C);
        TextView buoy = new TextView(activity);
        buoy.setText("HW");
        buoy.setTextColor(Color.WHITE);
        buoy.setGravity(Gravity.CENTER);
        buoy.setBackground(circle);
        buoy.setTag(BUOY_TAG);
        decor.addView(buoy, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START));
    }

    public static void hideFloatWindow(Activity activity) {
        FrameLayout decor = decor(activity);
        View buoy = decor == null ? null : decor.findViewWithTag(BUOY_TAG);
        if (buoy != null) decor.removeView(buoy);
    }

    private static FrameLayout decor(Activity activity) {
        if (activity == null || activity.getWindow() == null) return null;
        View v = activity.getWindow().getDecorView();
        return v instanceof FrameLayout ? (FrameLayout) v : null;
    }
}
