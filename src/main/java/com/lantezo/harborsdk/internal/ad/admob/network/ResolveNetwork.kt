/*
 * Turns the loaded adapter of an ad's ResponseInfo into an AdNetwork by case-insensitive substring
 * matching on a name. resolveNetwork picks the name and mapAdapterToAdNetwork classifies it,
 * returning UNKNOWN for a null or unmatched name.
 */
package com.lantezo.harborsdk.internal.ad.admob.network

import com.google.android.gms.ads.ResponseInfo
import com.lantezo.harborsdk.api.model.AdNetwork

/**
 * Read source ad network from response info of an ad.
 * @param responseInfo: response info of ad object, e.g. interstitialAd.responseInfo, nativeAd.responseInfo
 * @return Ad network
 * Uses the ad source name of the loaded adapter, falling back to its adapter class name.
 */
internal fun resolveNetwork(responseInfo: ResponseInfo?): AdNetwork {
    val adapterResponse = responseInfo?.loadedAdapterResponseInfo

    // The adapter class name is used only when adSourceName is null.
    val networkName = adapterResponse?.adSourceName
        ?: adapterResponse?.adapterClassName
    return mapAdapterToAdNetwork(networkName)
}

private fun mapAdapterToAdNetwork(name: String?): AdNetwork {
    // A null ResponseInfo, no loaded adapter, or both names null all end here as UNKNOWN.
    if (name == null) return AdNetwork.UNKNOWN

    // Branches are tested top to bottom and the first match wins, so a name containing both
    // "google" and "unity" maps to ADMOB, not UNITY.
    return when {
        name.contains("facebook", ignoreCase = true) ||
                name.contains("meta", ignoreCase = true) -> AdNetwork.META

        name.contains("admob", ignoreCase = true) ||
                name.contains("google", ignoreCase = true) -> AdNetwork.ADMOB

        name.contains("pangle", ignoreCase = true) ||
                name.contains("bytedance", ignoreCase = true) -> AdNetwork.PANGLE

        name.contains("unity", ignoreCase = true) -> AdNetwork.UNITY

        name.contains("vungle", ignoreCase = true) ||
                name.contains("liftoff", ignoreCase = true) -> AdNetwork.LIFTOFF

        name.contains("applovin", ignoreCase = true) -> AdNetwork.APPLOVIN

        // "mtg" is a short token, so any name that contains those letters in any case and matched
        // no earlier branch lands here.
        name.contains("mintegral", ignoreCase = true) ||
                name.contains("mtg", ignoreCase = true) -> AdNetwork.MINTEGRAL

        name.contains("ironsource", ignoreCase = true) -> AdNetwork.IRONSOURCE

        else -> AdNetwork.UNKNOWN
    }
}
