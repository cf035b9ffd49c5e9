// Stand-in for the Nova mediation SDK (not available here): maps an ad unit to its mediation placement.
package org.trade.saturn.stark.core.strategy;

import android.content.Context;
import android.text.TextUtils;

public final class UnitStrategy {
    private static final UnitStrategy INSTANCE = new UnitStrategy();

    private UnitStrategy() {
    }

    public static UnitStrategy getInstance(Context context) {
        return INSTANCE;
    }

    /** Each unit is its own placement; null for an empty unit. */
    public String getMediationPlacementId(String unit) {
        return TextUtils.isEmpty(unit) ? null : unit;
    }
}
