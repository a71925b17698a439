/*
 * Holds eight ad unit ID strings, grouped in pairs where each slot has a plain ID and a matching
 * 2ID variant.
 */
package com.lantezo.harborsdk.api.model

data class AdUnitIds(
    val bannerSplash2ID: String,
    val bannerSplash: String,
    val nativeSplash2ID: String,
    val nativeSplash: String,
    val interSplash2ID : String,
    val interSplash: String,
    val obNative2ID: String,
    val obNative : String
)
