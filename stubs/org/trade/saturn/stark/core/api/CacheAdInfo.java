// Stand-in for the Nova mediation SDK (not available here): info about a shown ad, holding its unit id.
package org.trade.saturn.stark.core.api;

public class CacheAdInfo {
    private final String unitId;

    public CacheAdInfo(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public String toString() {
        return "CacheAdInfo{unitId=" + unitId + "}";
    }
}
