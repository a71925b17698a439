/* Stand-in for the Google Mobile Ads SDK (not served here): plain ad objects built from the request, answering on the main looper. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.UUID;
import java.util.regex.Pattern;

/** What the stand-in shares: unit id check, response info, main-looper answers and paid values. */
public final class StandInAds {
    private static final Pattern UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    private StandInAds() {}

    /** Null when the unit id has the ad unit format; otherwise the error a load reports. */
    public static LoadAdError check(String adUnitId) {
        if (adUnitId != null && UNIT_ID.matcher(adUnitId).matches()) return null;
        return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID: " + adUnitId, "com.google.android.gms.ads");
    }

    public static ResponseInfo responseFor(String adUnitId) {
        return new ResponseInfo(UUID.randomUUID().toString(),
                new AdapterResponseInfo("AdMob Network", "com.google.ads.mediation.admob.AdMobAdapter"));
    }

    /** One impression is valued at 1000 micros in USD. */
    public static AdValue impressionValue() { return new AdValue("USD", 1000L); }

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
