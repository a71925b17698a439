/* Stand-in for the DT Exchange SDK (not served here): it keeps the US Privacy string it was given. */
package com.fyber.inneractive.sdk.external

object InneractiveAdManager {
    var usPrivacyString: String? = null
        private set

    @JvmStatic
    fun setUSPrivacyString(value: String) {
        usPrivacyString = value
    }
}
