/*
 * Reads the stored US Privacy string from the app's preferences and passes it to
 * InneractiveAdManager, leaving the ad SDK untouched when no string is stored.
 */
package com.lantezo.harborsdk.internal.ad.consent

import android.content.Context

import com.fyber.inneractive.sdk.external.InneractiveAdManager

/**
 * Propagates CCPA/US Privacy consent from SharedPreferences to DT Exchange.
 */
object DtConsentBridge {

    /**
     * Rereads preferences on every call, so calling it again after consent changes passes the
     * newer string.
     */
    fun apply(context: Context) {
        // The package name plus "_preferences" matches the platform's default preferences file
        // name.
        val prefs = context.getSharedPreferences(
            "${context.packageName}_preferences",
            Context.MODE_PRIVATE
        )

        // US Privacy String (IABUSPrivacy_String) — handles CCPA opt-out signal
        prefs.getString("IABUSPrivacy_String", null)?.let { usString ->
            InneractiveAdManager.setUSPrivacyString(usString)
        }
    }
}
