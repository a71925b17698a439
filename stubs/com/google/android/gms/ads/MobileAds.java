/* Stand-in for the Google Mobile Ads SDK (not served here): plain ad objects built from the request, answering on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long start = System.currentTimeMillis();
        StandInAds.post(() -> listener.onInitializationComplete(new InitializationStatus(Collections.singletonMap(
                "com.google.android.gms.ads.MobileAds",
                new AdapterStatus(AdapterStatus.State.READY, (int) (System.currentTimeMillis() - start), "Stand-in ready")))));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) { requestConfiguration = configuration; }

    public static RequestConfiguration getRequestConfiguration() { return requestConfiguration; }

    /** The stand-in has no inspector screen: it reports closed with no error. */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        StandInAds.post(() -> listener.onAdInspectorClosed(null));
    }
}
