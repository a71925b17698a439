/*
 * Holds two Long settings, read by Gson from the keys fo_start and fo_step.
 */
package com.lantezo.harborsdk.internal.ad.admob.inapp.model

import com.google.gson.annotations.SerializedName

data class RuleShow(
    @SerializedName("fo_start") val foStart: Long = 1L,
    @SerializedName("fo_step") val foStep: Long = 2L
)
