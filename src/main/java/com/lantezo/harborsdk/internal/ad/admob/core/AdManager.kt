/*
 * Holds process-wide state flows for ad loading that collectors share, each starting from an empty
 * default state.
 */
package com.lantezo.harborsdk.internal.ad.admob.core

import com.lantezo.harborsdk.internal.ad.admob.fo.model.InterstitialAdState
import com.lantezo.harborsdk.internal.ad.admob.fo.model.NativeAdState
import kotlinx.coroutines.flow.MutableStateFlow

object AdManager {
    val splNativeState = MutableStateFlow(NativeAdState())
    val splInter2IdState = MutableStateFlow(InterstitialAdState())
    val obNativeState = MutableStateFlow(NativeAdState())
}
