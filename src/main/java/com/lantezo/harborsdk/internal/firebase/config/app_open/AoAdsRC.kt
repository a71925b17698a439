/*
 * Holds the app-open ad settings taken from remote config, with a default for every field.
 */
package com.lantezo.harborsdk.internal.firebase.config.app_open

import com.lantezo.harborsdk.internal.model.NaLayoutType

data class AoAdsRC(
    val appOpenConfigAd: ConfigAdAppOpen
) {
    /**
     * AoRcReader builds this with no arguments when parsing fails or gives null.
     */
    data class ConfigAdAppOpen(
        val isEnabled: Boolean = true,
        val nativeEnabled: Boolean = true,
        val timeoutSeconds: Long = 3,
        val countdownSeconds: Long = 5,
        val timePassSeconds: Long = 0,
        val layoutType: NaLayoutType = NaLayoutType.NA_RE,
    )
}
