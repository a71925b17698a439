/* Stand-in for the Google Mobile Ads SDK (not served here): plain ad objects built from the request, answering on the main looper. */
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String responseId;
    private final AdapterResponseInfo loaded;

    public ResponseInfo(String responseId, AdapterResponseInfo loaded) {
        this.responseId = responseId;
        this.loaded = loaded;
    }

    public String getResponseId() { return responseId; }
    public AdapterResponseInfo getLoadedAdapterResponseInfo() { return loaded; }
    public String getMediationAdapterClassName() { return loaded == null ? null : loaded.getAdapterClassName(); }
}
