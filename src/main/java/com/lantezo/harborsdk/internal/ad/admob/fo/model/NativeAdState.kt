/*
 * Same shape as InterstitialAdState but holding a NativeAd, and the defaults mean idle with
 * nothing loaded.
 */
package com.lantezo.harborsdk.internal.ad.admob.fo.model

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

data class NativeAdState(
    val isLoading: Boolean = false,
    val nativeAd: NativeAd? = null,
    val error: LoadAdError? = null
)
