/* Stand-in for the User Messaging Platform consent SDK (not served here): no consent form exists, so the status is NOT_REQUIRED after an update. */
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {}

    public static final class Builder {
        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
