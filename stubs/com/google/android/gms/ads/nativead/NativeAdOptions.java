/* Stand-in for the Google Mobile Ads SDK (not served here): plain ad objects built from the request, answering on the main looper. */
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    public static final int NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE = 2;
    public static final int NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT = 3;

    private final int mediaAspectRatio;

    private NativeAdOptions(int mediaAspectRatio) { this.mediaAspectRatio = mediaAspectRatio; }

    public int getMediaAspectRatio() { return mediaAspectRatio; }

    public static final class Builder {
        private int ratio;

        public Builder setMediaAspectRatio(int ratio) {
            this.ratio = ratio;
            return this;
        }

        public NativeAdOptions build() { return new NativeAdOptions(ratio); }
    }
}
