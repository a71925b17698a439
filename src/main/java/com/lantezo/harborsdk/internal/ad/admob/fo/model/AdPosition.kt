/*
 * Lists the screens where ads appear, each with a short tag code used in log tags and a display
 * name used in messages.
 */
package com.lantezo.harborsdk.internal.ad.admob.fo.model

/**
 * Vị trí xuất hiện của quảng cáo ở màn nào
 */
internal enum class AdPosition(val tagCode: String, val adName: String) {
    SPL_BANNER("SPL_BANNER", "SPLASH_BANNER"),
    SPL_NA("SPL_NA", "SPLASH_NATIVE"),
    SPL_INTER("SPL_INTER", "SPLASH_INTER"),
    OB_NA("OB_NA", "OB_NATIVE");

    companion object {
        fun from(name: String): AdPosition {
            // Looks up by adName, and unknown names fall back to SPL_NA.
            return AdPosition.entries.find { it.adName == name } ?: SPL_NA
        }
    }
}
