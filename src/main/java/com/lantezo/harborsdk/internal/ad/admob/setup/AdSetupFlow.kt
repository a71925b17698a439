/*
 * Runs the one-time ad startup chain in order: consent request, ad network initialization,
 * Firebase remote config setup with splash and onboarding defaults, fetch and activate, then
 * refreshing AdConfigStore before onDone. Each step starts only inside the previous step's
 * callback, and elapsed time from a single start stamp is logged at each stage. The object also
 * holds flags for the no-ads state and license validation.
 */
package com.lantezo.harborsdk.internal.ad.admob.setup

import android.app.Activity
import android.util.Log
import com.lantezo.harborsdk.api.HarborSDK
import com.lantezo.harborsdk.internal.ad.admob.core.AdsInitializer
import com.lantezo.harborsdk.internal.ad.consent.ConsentManager
import com.lantezo.harborsdk.internal.firebase.config.FirebaseConfigManager
import com.lantezo.harborsdk.internal.firebase.config.fo.AdConfigStore
import com.lantezo.harborsdk.internal.firebase.config.fo.reader.ObRCReader
import com.lantezo.harborsdk.internal.firebase.config.fo.reader.SplRCReader

internal object AdSetupFlow {

    var startedSplashFlow: Boolean = false
    var isLicenseValid: Boolean = false
    var isNotShowAds: Boolean = false
    var needPreloadOb: Boolean = false

    fun startSetUpFlow(
        activity: Activity,
        isDebug: Boolean,
        onDone: () -> Unit
    ) {
        // Repeat calls return without calling onDone; nothing here resets the flag, so only the
        // first caller's onDone runs.
        if (startedSplashFlow) return
        startedSplashFlow = true

        val start = System.currentTimeMillis()

        ConsentManager.requestConsent(activity) {
            Log.d("Harbor_SetupTime", "UMP: ${System.currentTimeMillis() - start}ms")
            AdsInitializer.initAdsNetwork(activity.applicationContext, isDebug) {
                Log.d("Harbor_SetupTime", "Ads init: ${System.currentTimeMillis() - start}ms")

                val defaultConfigValues = SplRCReader.defaults + ObRCReader.defaults
                FirebaseConfigManager.init(3600L, defaultConfigValues) {
                    Log.d("Harbor_SetupTime", "Firebase init: ${System.currentTimeMillis() - start}ms")
                    FirebaseConfigManager.fetchAndActivate { success ->
                        Log.d("Harbor_SetupTime", "fetchAndActivate: ${System.currentTimeMillis() - start}ms")
                        // The success flag is not read, so both configs are refreshed and onDone
                        // runs whether or not the fetch succeeded.
                        AdConfigStore.updateSplConfig()
                        AdConfigStore.updateOBConfig()
                        Log.d("Harbor_SetupTime", "Done: ${System.currentTimeMillis() - start}ms")
                        onDone()
                    }
                }
            }
        }
    }

    fun setNotShowAdsState(state: Boolean, onDone: () -> Unit) {
        isNotShowAds = state
        // The local flag is set before HarborSDK is told, and onDone runs synchronously right
        // after.
        HarborSDK.isNotShowAds = state
        onDone()
    }

    fun setValidationResult(isValid: Boolean) {
        isLicenseValid = isValid
    }
}
