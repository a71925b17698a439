/* Stand-in for the Google Mobile Ads SDK (not served here): plain ad objects built from the request, answering on the main looper. */
package com.google.android.gms.ads.initialization;

public class AdapterStatus {
    public enum State { NOT_READY, READY }

    private final State state;
    private final int latency;
    private final String description;

    public AdapterStatus(State state, int latency, String description) {
        this.state = state;
        this.latency = latency;
        this.description = description;
    }

    public State getInitializationState() { return state; }
    public int getLatency() { return latency; }
    public String getDescription() { return description; }

    @Override
    public String toString() { return state + "(" + latency + "ms, " + description + ")"; }
}
