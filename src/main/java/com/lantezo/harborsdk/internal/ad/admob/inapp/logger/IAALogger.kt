/*
 * Builds Logcat tags and readable position names from an ad name, the AdType display name and an
 * is2f flag. It then writes debug lines for load, success, failure, show, cancel and reload
 * events. The load, success and failure entries share one tag format, so a single placement's
 * attempts can be followed under one tag. Every Log call is wrapped in a lambda passed to
 * DebugLog.log.
 */
package com.lantezo.harborsdk.internal.ad.admob.inapp.logger

import android.util.Log
import com.google.android.gms.ads.nativead.NativeAd
import com.lantezo.harborsdk.internal.ad.admob.fo.logger.AdLogEvent
import com.lantezo.harborsdk.internal.ad.admob.inapp.model.AdType
import com.lantezo.harborsdk.internal.debug.DebugLog

internal object IAALogger {

    /**
     * With adName "home" and a displayName of "NATIVE", this gives "Har__IA_NATIVE_home", or
     * "Har__IA_NATIVE_home_2id" when is2f is true.
     */
    private fun formTagLoad(adName: String, adType: AdType, is2f: Boolean): String {
        val tag = tag(adName, adType, AdLogEvent.LOAD)
        return if (is2f) "${tag}_2id" else tag
    }

    /**
     * Same pattern without the tag prefix, for example "NATIVE_home" or "NATIVE_home_2id".
     */
    private fun formAdName(adName: String, adType: AdType, is2f: Boolean): String {
        return if (is2f) "${adType.displayName}_${adName}_2id" else "${adType.displayName}_${adName}"
    }

    /**
     * For a SHOW event the display name follows "Har_S_IA" directly, giving "Har_S_IANATIVE_home"
     * for the example above.
     */
    private fun tag(adName: String, adType: AdType, event: AdLogEvent): String {
        return when (event) {
            AdLogEvent.LOAD -> "Har__IA_${adType.displayName}_${adName}"
            AdLogEvent.SHOW -> "Har_S_IA${adType.displayName}_${adName}"
        }
    }

    fun logAdLoad(adUnitId: String, adName: String, adType: AdType, is2f: Boolean) {
        val tag = formTagLoad(adName, adType, is2f)
        val posName = formAdName(adName, adType, is2f)

        val message = buildString {
            append("Load $posName")
            append("\n  With ID: $adUnitId")
        }
        DebugLog.log { Log.d(tag, message) }
    }
    /**
     * The tag here uses the raw adName with no type or "_2id" part, so it doesn't match the load
     * tags.
     */
    fun logAdCancel(adName: String, msgLog: String) {
        val tag = "Har__IA_${adName}"
        DebugLog.log { Log.d(tag, msgLog) }
    }

    fun logAdLoadSucceed(adName: String, adType: AdType, is2f: Boolean) {
        val tag = formTagLoad(adName, adType, is2f)
        val posName = formAdName(adName, adType, is2f)
        DebugLog.log { Log.i(tag, "SUCCEED - $posName") }
    }

    fun logAdLoadFailed(error: String, adName: String, adType: AdType, is2f: Boolean) {
        val tag = formTagLoad(adName, adType, is2f)
        val posName = formAdName(adName, adType, is2f)
        val message = buildString {
            append("FAILED - $posName")
            append("\n Error: $error")
        }
        DebugLog.log { Log.e(tag, message) }
    }

    /**
     * Any null asset field, or a missing responseInfo through the safe call, shows up as the text
     * "null" in the message.
     */
    fun logAdShow(nativeAd: NativeAd, adName: String, adType: AdType) {
        val tag = tag(adName, adType, AdLogEvent.SHOW)
        val posName = formAdName(adName, adType, false)
        val message = buildString {
            append("$adName: Show new ad")
            append("\n  Headline: ${nativeAd.headline}")
            append("\n  Advertiser: ${nativeAd.advertiser}")
            append("\n  Price: ${nativeAd.price}")
            append("\n  Mediation: ${nativeAd.responseInfo?.mediationAdapterClassName}")
        }
        DebugLog.log { Log.d(tag, message) }
    }

    /**
     * Logs at error level under the plain load tag, which never has "_2id". The default text is
     * used only when msgLog is null.
     */
    fun logReloadAd(adName: String, adType: AdType, msgLog : String? = null) {
        val tag = tag(adName, adType, AdLogEvent.LOAD)
        val msg = msgLog ?: "Reload when Click on ad"
        DebugLog.log {
            Log.e(tag, msg)
        }
    }
}
