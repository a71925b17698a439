/*
 * Handles the splash interstitial load result. Success logs the event and passes the ad, activity
 * and completion callback to InterAdLoader.handleAdLoaded. Failure logs the error message and
 * calls the completion callback directly, so the caller's flow is not left waiting on a failed
 * load.
 */
package com.lantezo.harborsdk.internal.ad.admob.fo.loader

import android.app.Activity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.lantezo.harborsdk.internal.ad.admob.fo.logger.AdLogger
import com.lantezo.harborsdk.internal.ad.admob.fo.model.AdPosition

class LoadNShowSplInterAPCallback(
    private val activity: Activity,
    private val onFinish: () -> Unit
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: InterstitialAd) {
        AdLogger.logAdLoadSucceed(AdPosition.SPL_INTER, false)
        InterAdLoader.handleAdLoaded(activity, ad, onFinish)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdLogger.logAdLoadFailed(error.message, AdPosition.SPL_INTER, false)
        onFinish()
    }
}
