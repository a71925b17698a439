/*
 * Opens the Mobile Ads ad inspector when the SDK runs in debug mode, so ad units and mediation can
 * be checked on a test device. Outside debug mode it does nothing.
 */
package com.lantezo.harborsdk.internal.debug

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.MobileAds

internal object AdInspectorManager {
    fun initialize(context: Context) {
        if (!DebugLog.isDebug) return
        MobileAds.openAdInspector(context) { error ->
            Log.d("HarborSDK", "Ad Inspector closed: ${error?.message ?: "no error"}")
        }
    }
}
