/*
 * Loads native ads for the splash and onboarding screens and publishes each result into a
 * MutableStateFlow of NativeAdState owned by AdManager. The public entry points pick an ad unit
 * from remote config and then call loadNativeAd. loadNativeAd skips the work while a load is
 * running or an ad is already held; otherwise it marks the state as loading and builds the
 * AdLoader request. A loaded ad is stored in that state. Failures go to NativeAdLoadListener along
 * with a handler from the caller, and onboarding uses that handler for a single fallback retry.
 */
package com.lantezo.harborsdk.internal.ad.admob.fo.loader

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.lantezo.harborsdk.api.HarborSDK
import com.lantezo.harborsdk.internal.ad.admob.core.AdManager
import com.lantezo.harborsdk.internal.ad.admob.fo.logger.AdLogger
import com.lantezo.harborsdk.internal.ad.admob.fo.model.AdPosition
import com.lantezo.harborsdk.internal.ad.admob.fo.model.NativeAdState
import com.lantezo.harborsdk.internal.ad.admob.setup.AdSetupFlow
import com.lantezo.harborsdk.internal.debug.DebugLog
import com.lantezo.harborsdk.internal.firebase.config.fo.AdConfigResolver
import com.lantezo.harborsdk.internal.firebase.config.fo.AdConfigStore
import kotlinx.coroutines.flow.MutableStateFlow

object NativeAdLoader {

    var isOb2IDAd = false

    val portraitNativeAd: NativeAdOptions =
        NativeAdOptions.Builder()
            .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT)
            .build()

    val landscapeNativeAd: NativeAdOptions =
        NativeAdOptions.Builder()
            .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
            .build()


    /**
     * When the second-ID splash native is disabled or nativeSplash2ID is missing, the callback runs
     * at once. Otherwise it becomes the handler given to NativeAdLoadListener.
     */
    fun loadNativeSpl2f(context: Context, callback: () -> Unit) {
        val isLoadAdSpl2f = AdConfigResolver.getSplashLogic().native2IdEnable
        if (!isLoadAdSpl2f) {
            callback()
            return
        }
        AdConfigStore.adUnitIds.value?.nativeSplash2ID?.let { adUnitId ->
            loadNativeAd(
                context, adUnitId,
                AdManager.splNativeState,
                AdPosition.SPL_NA,
                true
            ) {
                callback()
            }
        } ?: callback()
    }

    /**
     * This uses the same splNativeState as loadNativeSpl2f. If a splash native is already held or
     * loading, it returns without a new request and without running the callback.
     */
    fun loadNativeSpl(context: Context, callback: () -> Unit = {}) {
        AdConfigStore.adUnitIds.value?.nativeSplash?.let { adUnitId ->
            loadNativeAd(
                context, adUnitId,
                AdManager.splNativeState,
                AdPosition.SPL_NA,
                false
            ) {
                callback()
            }
        } ?: callback()
    }

    /**
     * Example: loadObNative(ctx) with foNativeOnboarding2ID on uses obNative2ID and logs it as a
     * 2ID load. Its handler sees retry 0 < 1 and calls again with retry 1, which uses obNative.
     * That second handler does nothing, because retry is no longer below 1.
     */
    fun loadObNative(context: Context, retry: Int = 0) {
        if (!AdConfigStore.getOBConfig().foNativeOnboarding) return
        val isLoad2f = AdConfigStore.getOBConfig().foNativeOnboarding2ID
        if (retry == 0 && isLoad2f) {
            AdConfigStore.adUnitIds.value?.obNative2ID
        } else {
            AdConfigStore.adUnitIds.value?.obNative
        }?.let { adUnitId ->
            loadNativeAd(
                context, adUnitId,
                AdManager.obNativeState,
                AdPosition.OB_NA,
                retry == 0 && isLoad2f
            ) {
                // The first attempt uses the 2ID unit; retry once with the regular unit
                if (retry < 1 && isLoad2f) {
                    DebugLog.log { Log.d("Harbor__OB_1_NA", "RETRY with AP") }
                    loadObNative(context.applicationContext, retry + 1)
                }
            }
        }
    }

    fun clearNativeAdState(stateFlow: MutableStateFlow<NativeAdState>) {
        // This state means not loading and no ad, so the next loadNativeAd call for this flow can
        // start a fresh request.
        stateFlow.value = NativeAdState(false, null, null)
    }

    private fun loadNativeAd(
        context: Context, adUnitId: String,
        stateFlow: MutableStateFlow<NativeAdState>,
        adPosition: AdPosition,
        is2ID: Boolean,
        handleFailure: (() -> Unit)
    ) {
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return
        // A held ad is logged as a cancelled load, while an in-flight load returns without
        // logging.
        if (stateFlow.value.nativeAd != null) {
            AdLogger.logAdCancel(adPosition, is2ID)
            return
        }
        if (stateFlow.value.isLoading) return

        AdLogger.logAdLoad(adUnitId, adPosition, is2ID)
        // Bắt đầu loading
        stateFlow.value = NativeAdState(true, null, null)
        val orientation = getAdOrientation(adPosition)
        val adLoader = AdLoader.Builder(context.applicationContext, adUnitId)
            .forNativeAd { ad ->
                if (adPosition == AdPosition.OB_NA) isOb2IDAd = is2ID
                onNativeAdLoaded(stateFlow, adUnitId, ad)
            }
            .withAdListener(
                NativeAdLoadListener(stateFlow, adPosition, is2ID, handleFailure)
            )
            .withNativeAdOptions(orientation)
            .build()
        adLoader.loadAd(
            AdRequest.Builder()
                .build()
        )
    }

    /**
     * Splash and any unlisted position get portrait media; only onboarding gets landscape.
     */
    private fun getAdOrientation(adPosition: AdPosition): NativeAdOptions {
        return when (adPosition) {
            AdPosition.SPL_NA -> portraitNativeAd
            AdPosition.OB_NA -> landscapeNativeAd
            else -> portraitNativeAd
        }
    }

    private fun onNativeAdLoaded(
        stateFlow: MutableStateFlow<NativeAdState>,
        adUnitId: String,
        ad: NativeAd
    ) {
        ad.setOnPaidEventListener { adValue ->
            HarborSDK.trackAdRevenueNative(ad, adValue, adUnitId)
        }
        // Any ad still stored is destroyed before it is replaced. The single copy then sets
        // loading to false and the third field to null.
        stateFlow.value.nativeAd?.destroy()
        stateFlow.value = stateFlow.value.copy(false, ad, null)
    }
}
