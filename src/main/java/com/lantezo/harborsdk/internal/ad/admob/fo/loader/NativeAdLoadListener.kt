/*
 * AdListener for the screen native ads: a failure is stored in the state (no longer loading, no
 * ad, the error) and logged before the caller's handler runs; a success is logged.
 */
package com.lantezo.harborsdk.internal.ad.admob.fo.loader

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.lantezo.harborsdk.internal.ad.admob.fo.logger.AdLogger
import com.lantezo.harborsdk.internal.ad.admob.fo.model.AdPosition
import com.lantezo.harborsdk.internal.ad.admob.fo.model.NativeAdState
import kotlinx.coroutines.flow.MutableStateFlow

internal class NativeAdLoadListener(
    private val stateFlow: MutableStateFlow<NativeAdState>,
    private val adPosition: AdPosition,
    private val is2ID: Boolean,
    private val handleFailure: () -> Unit
) : AdListener() {

    override fun onAdLoaded() {
        AdLogger.logAdLoadSucceed(adPosition, is2ID)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        stateFlow.value = stateFlow.value.copy(isLoading = false, nativeAd = null, error = error)
        AdLogger.logAdLoadFailed(error.message, adPosition, is2ID)
        handleFailure()
    }
}
