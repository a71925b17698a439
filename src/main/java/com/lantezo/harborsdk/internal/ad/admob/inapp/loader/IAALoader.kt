/*
 * Loads Google Mobile Ads native and interstitial ads by ad name. A remote config flag read
 * through IaaRCReader can turn each format off, and in that case onFailed runs without any network
 * request. Each attempt and its outcome is logged through IAALogger. Every loaded ad gets a
 * paid-event listener that reports revenue to HarborSDK before the ad reaches the caller. Callers
 * get either the ad through onLoaded or a bare onFailed with no reason.
 */
package com.lantezo.harborsdk.internal.ad.admob.inapp.loader

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.lantezo.harborsdk.api.HarborSDK
import com.lantezo.harborsdk.internal.ad.admob.inapp.logger.IAALogger
import com.lantezo.harborsdk.internal.ad.admob.inapp.model.AdType
import com.lantezo.harborsdk.internal.firebase.config.inapp.IaaRCReader

internal object IAALoader {
    fun loadNative(
        context: Context,
        adName: String,
        adUnitId: String,
        is2f: Boolean,
        onLoaded: (NativeAd) -> Unit,
        onFailed: () -> Unit
    ) {
        // The nativeEnabled gate applies to both units, so a disabled config sends no request.
        val cfg = IaaRCReader.getAdConfig(adName)
        if (!cfg.nativeEnabled) {
            onFailed()
            return
        }
        IAALogger.logAdLoad(adUnitId, adName, AdType.NATIVE, is2f)
        // Asks the SDK for portrait media in the native creative.
        val portraitNativeAd = NativeAdOptions.Builder()
            .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT)
            .build()
        AdLoader.Builder(context, adUnitId)
            .forNativeAd { nativeAd ->
                // Observe ad revenue for ads successfully loaded
                nativeAd.setOnPaidEventListener { adValue ->
                    HarborSDK.trackAdRevenueNative(nativeAd, adValue, adUnitId)
                }
                // The caller receives the ad from this builder callback, while the success log
                // comes from the AdListener's separate onAdLoaded below.
                onLoaded(nativeAd)
            }
            .withAdListener(object : AdListener() {
                // The SDK error message is logged, but onFailed receives nothing, so callers can't
                // tell a network failure from a config-disabled skip.
                override fun onAdFailedToLoad(error: LoadAdError) {
                    IAALogger.logAdLoadFailed(error.message, adName, AdType.NATIVE, is2f)
                    onFailed()
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    IAALogger.logAdLoadSucceed(adName, AdType.NATIVE, is2f)
                }
            })
            .withNativeAdOptions(portraitNativeAd)
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    fun loadInterstitial(
        context: Context,
        adName: String,
        adUnitId: String,
        onLoaded: (InterstitialAd) -> Unit,
        onFailed: (() -> Unit)
    ) {
        // Unlike the native path, the interEnabled check always runs, and every interstitial log
        // call passes is2f as false.
        val cfg = IaaRCReader.getAdConfig(adName)
        if (!cfg.interEnabled){
            onFailed()
            return
        }
        IAALogger.logAdLoad(adUnitId, adName, AdType.INTER, false)
        InterstitialAd.load(context, adUnitId, AdRequest.Builder().build(), object :
            InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                // Observe ad revenue for ads successfully loaded
                ad.setOnPaidEventListener { adValue ->
                    HarborSDK.trackAdRevenueInterstitial(ad, adValue)
                }
                // The revenue listener is attached before onLoaded, so paid events that fire once
                // the caller shows the ad are already tracked.
                IAALogger.logAdLoadSucceed(adName, AdType.INTER, false)
                onLoaded(ad)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                IAALogger.logAdLoadFailed(error.message, adName, AdType.INTER, false)
                onFailed()
            }
        })
    }
}
