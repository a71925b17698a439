/* Stand-in for the Google Mobile Ads SDK (not served here): plain ad objects built from the request, answering on the main looper. */
package com.google.android.gms.ads.nativead;

public class MediaContent {
    public float getAspectRatio() { return 16f / 9f; }
}
