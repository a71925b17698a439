/*
 * Loads AdMob native ads for the splash and onboarding slots and publishes each result into a
 * MutableStateFlow<NativeAdState> held by AdManager. The public entry points pick an ad unit ID
 * from AdConfigStore, then hand it to loadNativeAd, which skips the request when ads are off, an
 * ad is already held or a load is running. Each request first marks its flow as loading, then
 * stores the ad or the error. A failure runs a caller-supplied callback, which the entry points
 * use to fall back to another ID or to continue the splash flow.
 */
package com.lantezo.harborsdk.internal.ad.admob.loader

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.lantezo.harborsdk.api.HarborSDK
import com.lantezo.harborsdk.api.model.AdUnitIds
import com.lantezo.harborsdk.internal.ad.admob.core.AdManager
import com.lantezo.harborsdk.internal.ad.admob.logger.AdLogger
import com.lantezo.harborsdk.internal.ad.admob.model.AdPosition
import com.lantezo.harborsdk.internal.ad.admob.model.NativeAdState
import com.lantezo.harborsdk.internal.ad.admob.setup.AdSetupFlow
import com.lantezo.harborsdk.internal.debug.DebugLog
import com.lantezo.harborsdk.internal.firebase.config.AdConfigResolver
import com.lantezo.harborsdk.internal.firebase.config.AdConfigStore
import kotlinx.coroutines.flow.MutableStateFlow

object NativeAdLoader {
    var isOb2IDAd = false

    /**
     * These options are built once and shared by every request: splash uses the portrait media
     * ratio and onboarding uses landscape.
     */
    val portraitNativeAd: NativeAdOptions = NativeAdOptions.Builder()
        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT)
        .build()

    val landscapeNativeAd: NativeAdOptions = NativeAdOptions.Builder()
        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
        .build()

    /**
     * The callback runs only when the second splash ID is turned off or missing or the load fails,
     * so callers can chain a fallback. Success does not call it.
     */
    fun loadNativeSpl2f(context: Context, callback: () -> Unit) {
        val isLoadAdSpl = AdConfigResolver.splashLogic.native2IdEnable
        if (!isLoadAdSpl) {
            callback()
            return
        }
        // If adUnitIds or nativeSplash2ID is null, the elvis return calls callback.
        return this.loadNativeAd(
            context, AdConfigStore.adUnitIds.value?.nativeSplash2ID ?: return callback(), AdManager.splNativeState, AdPosition.SPL_NA, true
        ) {
            callback()
        }
    }

    /**
     * This shares splNativeState with loadNativeSpl2f, so it is skipped if that load is still
     * running or already holds an ad.
     */
    fun loadNativeSpl(context: Context, callback: () -> Unit = {}) {
        return this.loadNativeAd(
            context, AdConfigStore.adUnitIds.value?.nativeSplash ?: return callback(), AdManager.splNativeState, AdPosition.SPL_NA, false
        ) { callback() }
    }

    fun loadObNative(context: Context, retry: Int = 0) {
        val isAdOn = AdConfigStore.obConfig.foNativeOnboarding
        if (!isAdOn) return
        val isLoad2f = AdConfigStore.obConfig.foNativeOnboarding2ID

        // Only the first attempt (retry 0) uses the 2ID unit, and only when the config enables it.
        // Every later attempt uses obNative.
        val adUnitId = if (retry == 0 && isLoad2f) {
            AdConfigStore.adUnitIds.value?.obNative2ID ?: return
        } else {
            AdConfigStore.adUnitIds.value?.obNative ?: return
        }
        val is2ID = retry == 0 && isLoad2f

        // On failure the state is already reset to not loading, so the recursive call passes the
        // guards. For example, retry 0 with 2ID on fails, and retry 1 then requests obNative once.
        return this.loadNativeAd(context, adUnitId, AdManager.obNativeState, AdPosition.OB_NA, is2ID) {
            if (retry < 1 && isLoad2f) {
                DebugLog.log { Log.d("Harbor__OB_1_NA", "RETRY with AP") }
                this.loadObNative(context.applicationContext, retry + 1)
            }
        }
    }

    fun clearNativeAdState(stateFlow: MutableStateFlow<NativeAdState>) {
        stateFlow.value = NativeAdState(isLoading = false, nativeAd = null, error = null)
    }

    private fun loadNativeAd(context: Context, adUnitId: String, stateFlow: MutableStateFlow<NativeAdState>, adPosition: AdPosition, is2ID: Boolean, handleFailure: () -> Unit) {
        // Guard order matters: an existing ad logs a cancel, while an in-flight load returns
        // silently. Neither path calls handleFailure.
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return
        if (stateFlow.value.nativeAd != null) {
            AdLogger.logAdCancel(adPosition, is2ID)
            return
        }
        if (stateFlow.value.isLoading) {
            return
        }

        AdLogger.logAdLoad(adUnitId, adPosition, is2ID)

        // Setting the loading state before the request starts makes any repeat call for the same
        // flow return early at the isLoading check.
        stateFlow.value = NativeAdState(isLoading = true, nativeAd = null, error = null)

        val adOrientation = getAdOrientation(adPosition)
        val adLoader = AdLoader.Builder(context.applicationContext, adUnitId)
            .forNativeAd { ad: NativeAd ->
                ad.setOnPaidEventListener { adValue ->
                    HarborSDK.trackAdRevenueNative(ad, adValue, adUnitId)
                }
                // Any ad still held is destroyed before it is replaced, so the flow only ever
                // references one live NativeAd.
                stateFlow.value.nativeAd?.destroy()
                stateFlow.value = stateFlow.value.copy(isLoading = false, nativeAd = ad, error = null)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    // The state is updated before handleFailure runs, because a retry started from
                    // it checks isLoading and nativeAd.
                    stateFlow.value = stateFlow.value.copy(isLoading = false, nativeAd = null, error = error)
                    AdLogger.logAdLoadFailed(error.message, adPosition, is2ID)
                    handleFailure()
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    AdLogger.logAdLoadSucceed(adPosition, is2ID)
                }
            })
            .withNativeAdOptions(adOrientation)
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    private fun getAdOrientation(adPosition: AdPosition): NativeAdOptions {
        return when (adPosition) {
            AdPosition.SPL_NA -> portraitNativeAd
            // Any other position falls back to portrait.
            AdPosition.OB_NA -> landscapeNativeAd
            else -> portraitNativeAd
        }
    }
}
