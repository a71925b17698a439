/*
 * Remote config for splash ads: two banner flags plus two ConfigAdSpl blocks, foConfigAdSplash and
 * returnConfigAdSplash, which Gson reads using the snake_case keys below.
 */
package com.lantezo.harborsdk.internal.firebase.config.fo.model

import com.google.gson.annotations.SerializedName
import com.lantezo.harborsdk.internal.model.NaLayoutType

data class SplAdsRC(
    val foBannerSplash: Boolean,
    val foBannerSplash2ID: Boolean,
    val foConfigAdSplash: ConfigAdSpl,
    val returnConfigAdSplash: ConfigAdSpl
) {
    data class ConfigAdSpl(
        @SerializedName("is_enabled")
        val isEnable: Boolean = true, // default is enable

        val logic: AdSplType = AdSplType.VARIANT_1,

        @SerializedName("native_2id_enabled")
        val native2IdEnable: Boolean = false, // default is disable

        @SerializedName("inter_2id_enabled")
        val inter2IdEnable: Boolean = false, // default is disable

        @SerializedName("countdown_seconds")
        val countdownSeconds: Long = 5L, // default is 5s

        @SerializedName("timeout_seconds")
        val timeoutSeconds: Long = 60L, // default is 60s

        @SerializedName("time_pass_seconds")
        val timePassSeconds: Long = 0L, // default is 0s

        @SerializedName("layout_type")
        val layoutType: NaLayoutType = NaLayoutType.NA_RE
    ) {
        /**
         * Chooses the splash-ad logic; the JSON strings variant_1 to variant_3 map to these
         * constants.
         */
        enum class AdSplType {
            @SerializedName("variant_1")
            VARIANT_1,

            @SerializedName("variant_2")
            VARIANT_2,

            @SerializedName("variant_3")
            VARIANT_3
        }
    }
}
