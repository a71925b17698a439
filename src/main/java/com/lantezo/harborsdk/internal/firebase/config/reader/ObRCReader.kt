/*
 * Builds the onboarding ad settings from three remote config values read through
 * FirebaseConfigManager.
 */
package com.lantezo.harborsdk.internal.firebase.config.reader

import com.lantezo.harborsdk.internal.firebase.config.FirebaseConfigManager
import com.lantezo.harborsdk.internal.firebase.config.model.ObAdsRC

internal object ObRCReader {
    // KEYS
    private const val KEY_FO_NA_OB = "fo_native_onboarding"
    private const val KEY_FO_NA_OB_2ID = "fo_native_onboarding_2ID"
    private const val KEY_FO_TIME_AUTO_SCR = "fo_time_auto_scr"

    /**
     * Key-to-value map holding true for both onboarding flags and 8L for KEY_FO_TIME_AUTO_SCR.
     */
    val defaults: Map<String, Any> = mapOf(
        KEY_FO_NA_OB to true,
        KEY_FO_NA_OB_2ID to true,
        KEY_FO_TIME_AUTO_SCR to 8L)

    fun read(): ObAdsRC {
        val rc = FirebaseConfigManager.get()
        // The arguments are positional, so their order has to match the ObAdsRC constructor.
        return ObAdsRC(
            rc.getBoolean(KEY_FO_NA_OB),
            rc.getBoolean(KEY_FO_NA_OB_2ID),
            rc.getLong(KEY_FO_TIME_AUTO_SCR))
    }
}
