/* Stand-in for the Google Mobile Ads SDK (not served here): plain ad objects built from the request, answering on the main looper. */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInAds;

public class NativeAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private final MediaContent mediaContent = new MediaContent();
    private OnPaidEventListener onPaidEventListener;
    private boolean destroyed;

    public NativeAd(String adUnitId, ResponseInfo responseInfo) {
        this.adUnitId = adUnitId;
        this.responseInfo = responseInfo;
    }

    public String getHeadline() { return "Stand-in ad for " + adUnitId; }
    public String getBody() { return "Served by the stand-in ad service"; }
    public String getCallToAction() { return "Open"; }
    public String getAdvertiser() { return "Stand-in advertiser"; }
    public String getPrice() { return null; }
    public MediaContent getMediaContent() { return mediaContent; }
    public ResponseInfo getResponseInfo() { return responseInfo; }
    public boolean isDestroyed() { return destroyed; }

    public void setOnPaidEventListener(OnPaidEventListener l) { this.onPaidEventListener = l; }

    public void destroy() { destroyed = true; }

    /** The impression: NativeAdView.setNativeAd records it and the paid event follows. */
    void recordImpression() {
        if (onPaidEventListener != null && !destroyed) onPaidEventListener.onPaidEvent(StandInAds.impressionValue());
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
