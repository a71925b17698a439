/*
 * Initializes the Google Mobile Ads SDK once per process and builds consent extras for ad
 * requests. initAdsNetwork first applies the request configuration, then starts the SDK. It logs
 * every adapter's state and then calls the completion callback. An atomic flag lets only the first
 * call do this work, and later calls run their callback immediately. resetForDebug clears that
 * flag.
 */
package com.lantezo.harborsdk.internal.ad.admob.core

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.lantezo.harborsdk.internal.ad.consent.ConsentResult
import java.util.concurrent.atomic.AtomicBoolean

object AdsInitializer {

    /**
     * Set at the start of the first initAdsNetwork call, before the SDK finishes. A second call
     * during that gap gets its callback at once, ahead of SDK completion.
     */
    private val initialized = AtomicBoolean(false)

    internal fun initAdsNetwork(context: Context, debug: Boolean = false, onInitCompleted: () -> Unit) {
        if (initialized.getAndSet(true)) {
            onInitCompleted.invoke()
            return
        }

        // Always use application context to avoid leaks
        val appCtx = context.applicationContext

        // Configure test devices in debug builds
        val testDevices = if (debug) listOf("B3EEABB8EE11C2BE770B684D95219ECB") else emptyList()

        applyRequestConfiguration(debug, testDevices)

        // Initialize the Mobile Ads SDK
        MobileAds.initialize(appCtx) { initStatus ->
            Log.d("HarborSDK", "(Splash Scr) AdMob initialized: ${initStatus.adapterStatusMap}")
            // Detailed adapter diagnostics
            initStatus.adapterStatusMap.forEach { (adapter, status) ->
                Log.d(
                    "AdMobInit", """
                        Adapter: $adapter
                        State: ${status.initializationState}
                        Latency: ${status.latency}ms
                        Description: ${status.description}
                    """.trimIndent()
                )
            }
            // Runs only after the SDK reports its adapter states and they have been logged.
            onInitCompleted()
        }
    }

    /**
     * Configure test device IDs.
     * Call BEFORE initialize() to ensure configuration applies.
     */
    private fun applyRequestConfiguration(debug: Boolean, testDeviceIds: List<String>) {
        val b = RequestConfiguration.Builder()

        // Test IDs are set only in debug with a non-empty list. Otherwise an empty configuration
        // is still applied.
        if (debug && testDeviceIds.isNotEmpty()) {
            b.setTestDeviceIds(testDeviceIds)
        }

        MobileAds.setRequestConfiguration(b.build())
    }

    /**
     * Build the Bundle with consent-related extras to attach to ad requests.
     * Example usage:
     *   val extras = AdsInitializer.buildConsentExtras(consent)
     *   AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
     */
    internal fun buildConsentExtras(consent: ConsentResult): Bundle {
        // When consent is personalized, an empty Bundle is returned, so requests carry no npa key.
        return if (!consent.isPersonalized())
            Bundle().apply {
                // Request non-personalized ads
                putString("npa", "1")
            }
        else
            Bundle()
    }

    /** Lets you reset for dev tooling/tests. */
    fun resetForDebug() {
        // After this, the next initAdsNetwork call runs the full configuration and
        // MobileAds.initialize again.
        initialized.set(false)
    }
}
