/*
 * Loads splash interstitials and shows them as soon as they arrive, along two paths. The
 * second-unit path keeps its progress in AdManager.splInter2IdState, so a call is ignored while a
 * load is running or an ad is waiting. That path clears the state once the ad appears, and on
 * failure, or when it is disabled, it calls callback so the caller can go on. The primary-unit
 * path keeps no state, shows the ad on load and only logs failures. Both paths attach revenue
 * tracking and call their finish callback before showing.
 */
package com.lantezo.harborsdk.internal.ad.admob.fo.loader

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.lantezo.harborsdk.api.HarborSDK
import com.lantezo.harborsdk.api.ui.AdNavigation
import com.lantezo.harborsdk.api.ui.HarborBaseActivity
import com.lantezo.harborsdk.api.ui.NavigationManager
import com.lantezo.harborsdk.internal.ad.admob.core.AdManager
import com.lantezo.harborsdk.internal.ad.admob.fo.logger.AdLogger
import com.lantezo.harborsdk.internal.ad.admob.fo.model.AdPosition
import com.lantezo.harborsdk.internal.ad.admob.fo.model.InterstitialAdState
import com.lantezo.harborsdk.internal.ad.admob.setup.AdSetupFlow
import com.lantezo.harborsdk.internal.debug.DebugModeManager
import com.lantezo.harborsdk.internal.firebase.analytics.EventTracking
import com.lantezo.harborsdk.internal.firebase.config.fo.AdConfigResolver
import com.lantezo.harborsdk.internal.firebase.config.fo.AdConfigStore

object InterAdLoader {

    /**
     * onFinish runs just before the ad is shown; callback runs only when the second unit is
     * disabled, has no unit ID or fails to load.
     */
    fun loadNShowSplInter2ID(activity: Activity, onFinish: () -> Unit, callback: () -> Unit) {
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return
        val isLoadSplIn2ID = AdConfigResolver.getSplashLogic().inter2IdEnable
        if (!isLoadSplIn2ID) {
            callback()
            return
        }
        // A missing unit ID takes the same route as a disabled second unit.
        val adUnitId = AdConfigStore.adUnitIds.value?.interSplash2ID ?: return callback()

        // A held ad means one is already pending, so this call is logged as cancelled instead of
        // loading another.
        if (AdManager.splInter2IdState.value.interAd != null) {
            AdLogger.logAdCancel(AdPosition.SPL_INTER, true)
            return
        }

        // Together with the check above, this allows at most one second-unit load or pending ad at
        // a time; the loading flag is set just before the request below.
        if (AdManager.splInter2IdState.value.isLoading) {
            return
        }

        // logger
        AdLogger.logAdLoad(adUnitId, AdPosition.SPL_INTER, true)

        // request
        AdManager.splInter2IdState.value = InterstitialAdState(isLoading = true, interAd = null, error = null)
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            activity,
            adUnitId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    ad.onPaidEventListener = OnPaidEventListener { adValue ->
                        HarborSDK.trackAdRevenueInterstitial(ad, adValue)
                    }

                    // The caller is notified before the ad is stored and shown.
                    onFinish.invoke()
                    AdManager.splInter2IdState.value = AdManager.splInter2IdState.value.copy(
                        interAd = ad,
                        isLoading = false,
                        error = null
                    )

                    AdLogger.logAdLoadSucceed(AdPosition.SPL_INTER, true)
                    showInterstitial2f(activity, ad)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    AdManager.splInter2IdState.value = AdManager.splInter2IdState.value.copy(
                        error = error,
                        interAd = null,
                        isLoading = false
                    )
                    // logger
                    AdLogger.logAdLoadFailed(error.message, AdPosition.SPL_INTER, true)
                    // Failure hands control back through callback, the same route taken when the
                    // second unit is disabled.
                    callback()
                }
            })
    }

    internal fun showInterstitial2f(activity: Activity, interAd: InterstitialAd) {
        if (!AdSetupFlow.isLicenseValid) return

        interAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {}

            // An ad that cannot be shown is dropped too, so the next call loads a fresh one.
            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                AdManager.splInter2IdState.value = InterstitialAdState()
            }

            override fun onAdShowedFullScreenContent() {
                NavigationManager.send(AdNavigation.DESTROY)
                // Event names depend on whether this is the first app open.
                EventTracking.logEvent(if (HarborBaseActivity.isFirstOpen) "inter_splash_view" else "inter_splash_view_return")
                EventTracking.logEvent(if (HarborBaseActivity.isFirstOpen) "ad_splash_view" else "ad_splash_view_return")
                // Clearing the state once the ad appears lets the next loadNShowSplInter2ID call
                // load a fresh ad instead of being cancelled.
                AdManager.splInter2IdState.value =
                    InterstitialAdState(interAd = null, isLoading = false, error = null)
            }
        }
        interAd.show(activity)
    }

    fun loadNShowSplInterAP(activity: Activity, onFinish: () -> Unit) {
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) {
            return
        }
        val interSplashId = AdConfigStore.adUnitIds.value?.interSplash ?: return
        // logger
        AdLogger.logAdLoad(interSplashId, AdPosition.SPL_INTER, false)

        // request
        val adRequest = AdRequest.Builder().build()
        // Loads with the application context and records nothing in AdManager, so overlapping
        // calls each load their own ad.
        InterstitialAd.load(
            activity.applicationContext, interSplashId, adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    handleAdLoaded(activity, interstitialAd, onFinish)
                }

                // On failure onFinish is never called; the error is only logged.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    AdLogger.logAdLoadFailed(loadAdError.message, AdPosition.SPL_INTER, false)
                }
            }
        )
    }

    internal fun handleAdLoaded(activity: Activity, ad: InterstitialAd, onFinishAd: () -> Unit) {
        ad.onPaidEventListener = OnPaidEventListener { adValue ->
            HarborSDK.trackAdRevenueInterstitial(ad, adValue)
        }
        onFinishAd.invoke()
        // The view events are logged here, when the ad loads, before show is requested.
        EventTracking.logEvent(if (HarborBaseActivity.isFirstOpen) "inter_splash_view" else "inter_splash_view_return")
        EventTracking.logEvent(if (HarborBaseActivity.isFirstOpen) "ad_splash_view" else "ad_splash_view_return")
        AdLogger.logAdLoadSucceed(AdPosition.SPL_INTER, false)
        showInterstitialAP(activity, ad)
    }

    private fun showInterstitialAP(activity: Activity, interstitialAd: InterstitialAd) {
        // Falls back to the text Unknown when no ID is configured; the value is used only for the
        // debug toast.
        val adUnitId = AdConfigStore.adUnitIds.value?.interSplash ?: "Unknown"
        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                NavigationManager.send(AdNavigation.DESTROY)
                DebugModeManager.showDebugToast(activity, "Ad unit ID: $adUnitId")
            }

            override fun onAdDismissedFullScreenContent() {}
        }

        interstitialAd.show(activity)
    }
}
