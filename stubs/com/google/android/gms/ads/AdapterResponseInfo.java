/* Stand-in for the Google Mobile Ads SDK (not served here): plain ad objects built from the request, answering on the main looper. */
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    private final String adSourceName;
    private final String adapterClassName;

    public AdapterResponseInfo(String adSourceName, String adapterClassName) {
        this.adSourceName = adSourceName;
        this.adapterClassName = adapterClassName;
    }

    public String getAdSourceName() { return adSourceName; }
    public String getAdapterClassName() { return adapterClassName; }
}
