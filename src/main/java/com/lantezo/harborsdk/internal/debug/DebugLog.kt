/*
 * Gate for the SDK's debug logging. Logs run only in debug mode and never on an install that came
 * from the Play Store, which the installer package name tells.
 */
package com.lantezo.harborsdk.internal.debug

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

internal object DebugLog {
    private const val TAG = "HarborSDK"
    private const val PLAY_STORE = "com.android.vending"
    const val SDK_VERSION = "1.0.0"

    var isDebug = false
        private set
    var fromPlayStore = false
        private set

    fun isDebugMode(debug: Boolean) {
        isDebug = debug
    }

    fun isFromPlayStore(context: Context) {
        val pm = context.packageManager
        val installer = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pm.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                pm.getInstallerPackageName(context.packageName)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            null // no install record, as for a build run from a development machine
        }
        fromPlayStore = installer == PLAY_STORE
    }

    fun logSdkVersion() {
        Log.i(TAG, "Harbor SDK version $SDK_VERSION")
    }

    fun log(block: () -> Unit) {
        if (isDebug && !fromPlayStore) block()
    }
}
