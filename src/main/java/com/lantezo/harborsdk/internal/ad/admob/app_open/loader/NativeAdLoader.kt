/*
 * Singleton holding a parameterless native app-open load entry point.
 */
package com.lantezo.harborsdk.internal.ad.admob.app_open.loader

object NativeAdLoader {
    fun loadNativeAppOpen() {
    }
}
