/*
 * Shows short developer toasts, such as the ad unit that served an ad, only where DebugLog logs.
 */
package com.lantezo.harborsdk.internal.debug

import android.app.Activity
import android.widget.Toast

internal object DebugModeManager {
    fun showDebugToast(activity: Activity, message: String) {
        DebugLog.log { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
    }
}
