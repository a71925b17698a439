/*
 * Loads a single anchored adaptive banner for the splash position, sized to the current window
 * width, and hands the loaded view to a caller callback. Each call destroys the previously held
 * view first, so a loader instance keeps only one banner alive. When the second-unit flag is on,
 * the first attempt uses the second banner unit, and a failure schedules one retry on the main
 * thread with the primary unit. Revenue and load outcomes are reported through the shared SDK and
 * logger.
 */
package com.lantezo.harborsdk.internal.ad.admob.fo.loader

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowInsets
import android.view.WindowManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.lantezo.harborsdk.api.HarborSDK
import com.lantezo.harborsdk.internal.ad.admob.fo.logger.AdLogger
import com.lantezo.harborsdk.internal.ad.admob.fo.model.AdPosition
import com.lantezo.harborsdk.internal.ad.admob.setup.AdSetupFlow
import com.lantezo.harborsdk.internal.debug.DebugLog
import com.lantezo.harborsdk.internal.firebase.config.fo.AdConfigStore

class BannerAdLoader {
    /**
     * The banner currently being loaded or shown; every load call destroys and replaces it.
     */
    private var adView: AdView? = null

    fun loadAdaptiveBannerAd(activity: Activity, retry: Int = 0, onAdLoaded: (AdView) -> Unit) {
        // Nothing loads unless the license check passed, ads are allowed and splash banners are
        // enabled in remote config.
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds || !AdConfigStore.getSplConfig().foBannerSplash){
            return
        }

        val adWidthDp = getAdWidthInDp(activity)
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidthDp)
        // The second unit is used only on the first attempt; retries always pass retry above zero
        // and so use the primary unit.
        val isLoad2f = AdConfigStore.getSplConfig().foBannerSplash2ID && retry == 0

        adView?.destroy()
        adView = null

        val newAdView = AdView(activity.applicationContext).apply {
            setAdSize(adSize)
            // A missing unit ID returns from the whole function, after the old view was destroyed
            // but before anything is loaded or stored.
            adUnitId = if (isLoad2f) {
                AdConfigStore.adUnitIds.value?.bannerSplash2ID ?: return
            } else {
                AdConfigStore.adUnitIds.value?.bannerSplash ?: return
            }
            val thisAdUnitId = adUnitId
            AdLogger.logAdLoad(
                thisAdUnitId,
                AdPosition.SPL_BANNER,
                isLoad2f
            )
            onPaidEventListener = OnPaidEventListener { adValue ->
                HarborSDK.trackAdRevenueBanner(this, adValue, thisAdUnitId)
            }
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // Passes the field's current view, which is this one unless another load call
                    // has replaced it, because it is assigned right after loadAd is called.
                    adView?.let { onAdLoaded(it) }
                    AdLogger.logAdLoadSucceed(
                        AdPosition.SPL_BANNER,
                        isLoad2f
                    )
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    AdLogger.logAdLoadFailed(
                        error.message,
                        AdPosition.SPL_BANNER,
                        isLoad2f
                    )

                    // Example: the first attempt with the second unit fails, so retry 1 runs with
                    // the primary unit; isLoad2f is then false, so a second failure ends the
                    // chain.
                    if (retry < 2 && isLoad2f) {
                        val handler = Handler(Looper.getMainLooper())
                        val runnableRetry = Runnable {
                            DebugLog.log { Log.d("Harbor__SPL_BANNER", "RETRY with AP") }
                            loadAdaptiveBannerAd(activity, retry + 1, onAdLoaded)
                        }
                        handler.postDelayed(runnableRetry, 0)
                    }
                }
            }
        }

        newAdView.loadAd(AdRequest.Builder().build())
        adView = newAdView
    }

    @Suppress("DEPRECATION")
    private fun getAdWidthInDp(activity: Activity): Int {
        var adWidthPixels = 0
        var density = 0F

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val windowInsets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars()
            )
            val bounds = windowMetrics.bounds
            // On API 30 and above, system bar insets are subtracted so the banner fits the usable
            // width.
            adWidthPixels = bounds.width() - windowInsets.left - windowInsets.right
            density = activity.resources.displayMetrics.density
        } else {
            val displayMetrics = DisplayMetrics()
            activity.getSystemService(Activity.WINDOW_SERVICE).let {
                (it as WindowManager).defaultDisplay.getMetrics(displayMetrics)
            }
            adWidthPixels = displayMetrics.widthPixels
            density = displayMetrics.density
        }

        // Converts pixels to dp and truncates, e.g. 1080 px at density 2.75 gives 392.
        return (adWidthPixels / density).toInt()
    }
}
