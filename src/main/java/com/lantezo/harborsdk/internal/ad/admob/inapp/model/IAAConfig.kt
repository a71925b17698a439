/*
 * Holds on/off switches, a layout choice, timing values and a load-order choice for in-app ads,
 * with SerializedName giving the JSON keys Gson reads.
 */
package com.lantezo.harborsdk.internal.ad.admob.inapp.model

import com.google.gson.annotations.SerializedName
import com.lantezo.harborsdk.internal.model.NaLayoutType

data class IAAConfig(
    val enabled: Boolean = true,
    @SerializedName("native_enabled") val nativeEnabled: Boolean = true,
    @SerializedName("inter_enabled") val interEnabled: Boolean = true,
    @SerializedName("fo_layout") val foLayout: NaLayoutType = NaLayoutType.NA_IN,
    @SerializedName("countdown_seconds") val countdownSeconds: Long = 5L,
    @SerializedName("time_auto_pass_seconds") val timeAutoPassSeconds: Long = 0L,
    @SerializedName("fo_logic_load_ad") val foLogicLoadAd: IAALogic = IAALogic.NA_THEN_IN
) {
    /**
     * Each constant also carries SerializedName, so Gson matches it against the lowercase string
     * shown rather than the constant name.
     */
    enum class IAALogic {
        @SerializedName("na_then_in") NA_THEN_IN,
        @SerializedName("only_na") ONLY_NA
    }
}
