// Stand-in for the event-API reporting SDK (not available here): ad type and event names.
package com.eventapi.report;

public final class EventApiType {
    public static final String adInters = "inters";
    public static final String adNativeInters = "native_inters";
    public static final String adReward = "reward";
    public static final String adBanner = "banner";
    public static final String adSplash = "splash";
    public static final String adNativeSplash = "native_splash";
    public static final String adLoadEvent = "ad_load";
    public static final String adLoadSuccessEvent = "ad_load_success";
    public static final String adShowEvent = "ad_show";
    public static final String adClickEvent = "ad_click";

    private EventApiType() {
    }
}
