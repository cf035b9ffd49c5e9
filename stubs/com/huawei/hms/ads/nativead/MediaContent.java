// Stand-in for the HMS Ads SDK (not available here): the media of a native ad (no behaviour).
package com.huawei.hms.ads.nativead;

public class MediaContent {
}
