/*
 * Holds the app-open ad settings taken from remote config, with a default for every field.
 */
package com.lantezo.harborsdk.internal.firebase.config.app_open

import com.google.gson.annotations.SerializedName
import com.lantezo.harborsdk.internal.model.NaLayoutType

data class AoAdsRC(
    val appOpenConfigAd: ConfigAdAppOpen
) {
    /**
     * AoRcReader builds this with no arguments when parsing fails or gives null.
     */
    data class ConfigAdAppOpen(
        @SerializedName("is_enabled") val isEnabled: Boolean = true,
        @SerializedName("native_enabled") val nativeEnabled: Boolean = true,
        @SerializedName("timeout_seconds") val timeoutSeconds: Long = 3,
        @SerializedName("countdown_seconds") val countdownSeconds: Long = 5,
        @SerializedName("time_pass_seconds") val timePassSeconds: Long = 0,
        @SerializedName("layout_type") val layoutType: NaLayoutType = NaLayoutType.NA_RE,
    )
}
