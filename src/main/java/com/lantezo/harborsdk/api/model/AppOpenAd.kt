/*
 * Immutable data class pairing two string identifiers for an open ad.
 */
package com.lantezo.harborsdk.api.model

data class AppOpenAd(
    val appOpenAdId: String,
    val nativeOpenAdId: String
)
