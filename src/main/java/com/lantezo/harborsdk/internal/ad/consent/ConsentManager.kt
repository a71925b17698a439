/*
 * Runs the UMP consent step before ads start: update the consent information, show the form when
 * one is required, pass the US Privacy string on to DT Exchange, and keep the result. onDone runs
 * once either way, so a consent error does not stop the splash flow.
 */
package com.lantezo.harborsdk.internal.ad.consent

import android.app.Activity
import android.util.Log
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

internal object ConsentManager {
    var result: ConsentResult? = null
        private set

    fun requestConsent(activity: Activity, onDone: () -> Unit) {
        val info = UserMessagingPlatform.getConsentInformation(activity)
        val finish = {
            DtConsentBridge.apply(activity)
            result = ConsentResult.read(activity, info.canRequestAds())
            onDone()
        }
        info.requestConsentInfoUpdate(activity, ConsentRequestParameters.Builder().build(), {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error ->
                error?.let { Log.w("Harbor_Consent", "Consent form: ${it.message}") }
                finish()
            }
        }, { error ->
            Log.w("Harbor_Consent", "Consent update failed: ${error.message}")
            finish()
        })
    }
}
