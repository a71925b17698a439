/*
 * Builds Logcat tags and messages for ad load, cancel, failure, reload and show events at a given
 * AdPosition, and passes each Log call to DebugLog.log as a lambda. The load-side methods share
 * formTagLoad and formAdName, which add a _2ID suffix when is2f is set. The show methods use the
 * S_ tag from tag directly. The object keeps no state, so its methods can be called in any order.
 */
package com.lantezo.harborsdk.internal.ad.admob.fo.logger

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.lantezo.harborsdk.internal.ad.admob.fo.model.AdPosition
import com.lantezo.harborsdk.internal.debug.DebugLog

internal object AdLogger {

    /**
     * For example, LOAD at SPL_NA gives Harbor__SPL_NA with a double underscore, and SHOW gives
     * Harbor_S_SPL_NA.
     */
    private fun tag(position: AdPosition, event: AdLogEvent) =
        "Harbor_" + when (event) {
            AdLogEvent.LOAD -> "_" + position.tagCode
            AdLogEvent.SHOW -> "S_" + position.tagCode
        }

    private fun formTagLoad(position: AdPosition, is2f: Boolean): String {
        val tag = tag(position, AdLogEvent.LOAD)
        // When is2f is set, _2ID is appended, giving for example Harbor__OB_NA_2ID, so second-ID
        // loads get their own tag.
        return if (is2f) "${tag}_2ID" else tag
    }

    private fun formAdName(position: AdPosition, is2f: Boolean): String {
        // Adds the same _2ID suffix to the name, for example OB_NATIVE_2ID, to match formTagLoad.
        return if (is2f) "${position.adName}_2ID" else position.adName
    }

    /**
     * Log khi vừa gọi load
     */
    fun logAdLoad(adUnitId: String, position: AdPosition, is2f: Boolean) {
        val tag = formTagLoad(position, is2f)
        val posName = formAdName(position, is2f)

        val message = buildString {
            append("Load $posName")
            append("\n  With ID: $adUnitId")
        }
        // The message is built first, and only the Log call goes inside the lambda, so
        // DebugLog.log decides whether it runs.
        DebugLog.log {
            Log.d(tag, message)
        }
    }

    /**
     * Khi gọi load nhưng quảng cáo trước đó chưa được show, sẽ call cancel load
     */
    fun logAdCancel(position: AdPosition, is2f: Boolean) {
        val tag = formTagLoad(position, is2f)
        val msgCancelLoad = "Call load but use the ad has not been shown"
        DebugLog.log { Log.d(tag, msgCancelLoad) }
    }

    fun logAdLoadSucceed(position: AdPosition, is2f: Boolean) {
        val tag = formTagLoad(position, is2f)
        val posName = formAdName(position, is2f)
        DebugLog.log { Log.i(tag, "SUCCEED - $posName") }
    }

    fun logAdLoadFailed(error: String, position: AdPosition, is2f: Boolean) {
        val tag = formTagLoad(position, is2f)
        val posName = formAdName(position, is2f)

        val message = buildString {
            append("FAILED - $posName")
            append("\n Error: $error")
        }
        DebugLog.log {
            Log.e(tag, message)
        }
    }

    fun logAdShow(nativeAd: NativeAd, position: AdPosition) {
        // No is2f is passed here, so show logs never carry the _2ID suffix.
        val tag = tag(position, AdLogEvent.SHOW)
        val message = buildString {
            append("${position.adName}: Show new ad")
            append("\n  Headline: ${nativeAd.headline}")
            append("\n  Advertiser: ${nativeAd.advertiser}")
            append("\n  Price: ${nativeAd.price}")
            // If responseInfo is null, this line reads "Mediation: null".
            append("\n  Mediation: ${nativeAd.responseInfo?.mediationAdapterClassName}")
        }
        DebugLog.log {
            Log.d(tag, message)
        }
    }

    fun logAdShowFailed(error: LoadAdError, position: AdPosition) {
        val tag = tag(position, AdLogEvent.SHOW)
        val message = "${position.adName} failed to load: $error"
        DebugLog.log { Log.e(tag, message) }
    }

    fun logReloadAd(position: AdPosition, msgLog: String? = null) {
        val tag = tag(position, AdLogEvent.LOAD)
        // When msgLog is null, the click-reload text is used, and it is logged at error level
        // under the load tag.
        val message = msgLog ?: "Reload when Click on ad"
        DebugLog.log { Log.e(tag, message) }
    }
}
