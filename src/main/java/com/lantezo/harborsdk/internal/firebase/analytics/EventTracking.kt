/*
 * Sends named events to Firebase Analytics and holds the event-name strings the SDK reports for
 * splash, onboarding and ad screens. logEvent copies a parameter map into a Bundle, passes it to
 * the shared Analytics instance and writes a debug log line with the event name.
 */
package com.lantezo.harborsdk.internal.firebase.analytics

import android.os.Bundle
import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics

internal object EventTracking {

    /**
     * Resolved on the first logEvent call, so the Analytics instance is not fetched until an event
     * is sent.
     */
    private val analytics: FirebaseAnalytics by lazy {
        Firebase.analytics
    }

    fun logEvent(
        eventName: String,
        params: Map<String, Any?> = emptyMap()
    ) {
        val bundle = Bundle().apply {
            // Only String, Int and Boolean values are copied; a Long, Double, null or other type
            // is skipped without error, so mapOf("step" to 2L) reaches Firebase with no step
            // parameter.
            params.forEach { (key, value) ->
                when (value) {
                    is String -> putString(key, value)
                    is Int -> putInt(key, value)
                    is Boolean -> putBoolean(key, value)
                }
            }
        }

        analytics.logEvent(eventName, bundle)

        //log
        Log.d(
            "LanteZo_FirebaseEvent",
            "Event=$eventName"
        )
    }

    //spl
    const val SPLASH_VIEW = "splash_view"
    const val AD_SPLASH_VIEW = "ad_splash_view"
    const val INTER_SPLASH_VIEW = "inter_splash_view"
    const val NATIVE_SPLASH_VIEW = "native_splash_view"

    const val SPLASH_VIEW_RETURN = "splash_view_return"
    const val AD_SPLASH_VIEW_RETURN = "ad_splash_view_return"
    const val INTER_SPLASH_VIEW_RETURN = "inter_splash_view_return"
    const val NATIVE_SPLASH_VIEW_RETURN = "native_splash_view_return"

    //onboarding
    const val ONBOARDING_VIEW = "onboarding_view"

    const val ONBOARDING_1_VIEW = "onboarding_1_view"
    const val ONBOARDING_1_NEXT = "onboarding_1_next"

    const val ONBOARDING_2_VIEW = "onboarding_2_view"
    const val ONBOARDING_2_NEXT = "onboarding_2_next"

    const val ONBOARDING_3_VIEW = "onboarding_3_view"
    const val ONBOARDING_3_NEXT = "onboarding_3_next"

    //ads
    const val NATIVE_ONBOARDING_2ID = "native_onboarding_2ID"
    const val NATIVE_ONBOARDING = "native_onboarding"
}
