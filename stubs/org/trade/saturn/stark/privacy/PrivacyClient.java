// Stand-in for the Nova mediation SDK (not available here): tells whether the user's consent was recorded.
package org.trade.saturn.stark.privacy;

import android.content.Context;
import org.trade.saturn.stark.core.api.NovaSDK;

public final class PrivacyClient {
    private PrivacyClient() {
    }

    public static boolean isPrivacyAgreed(Context context) {
        return context != null && context.getSharedPreferences(NovaSDK.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(NovaSDK.KEY_PRIVACY_AGREED, false);
    }
}
