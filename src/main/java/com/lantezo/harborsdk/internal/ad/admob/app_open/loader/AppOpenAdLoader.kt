/*
 * Loads one app-open ad through the Google Mobile Ads SDK when remote ad configuration enables it
 * and supplies a unit ID. The cached ad and the loading flag are shared with the asynchronous load
 * callback, which keeps one request in flight at a time.
 */
package com.lantezo.harborsdk.internal.ad.admob.app_open.loader

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.lantezo.harborsdk.internal.firebase.config.fo.AdConfigStore

class AppOpenAdLoader(private val ctx: Context) {

    private var appOpenAd: AppOpenAd? = null
    private var isLoading = false

    fun loadAppOpenAd() {
        if (!AdConfigStore.getAOConfig().appOpenConfigAd.isEnabled) return
        val unitId = AdConfigStore.aoAdUnitIds.value?.appOpenAdId ?: return
        // Set here and cleared in both callback outcomes, so another load may start after either
        // success or failure.
        if (isLoading) return

        isLoading = true
        AppOpenAd.load(
            ctx, unitId, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    isLoading = false
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    appOpenAd = null
                    isLoading = false
                }
            }
        )
    }

    fun showAppOpenAd() {
    }

    fun loadNativeAppOpen() {
    }
}
