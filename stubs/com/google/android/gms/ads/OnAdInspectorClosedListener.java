/* Stand-in for the Google Mobile Ads SDK (not served here): plain ad objects built from the request, answering on the main looper. */
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdError error);
}
