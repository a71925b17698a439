/*
 * Decides on each click whether a placement should show an in-app ad, then shows a cached native
 * ad as a full-screen fragment or, if there is none, a cached interstitial. IAAStore supplies the
 * cached ads and is asked to reload after an ad closes, fails to show, or when nothing is cached.
 * onNextEvent runs exactly once on every path: at once when the ad is skipped or nothing is
 * cached, otherwise after the ad is closed.
 */
package com.lantezo.harborsdk.internal.ad.admob.inapp

import android.app.Activity
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.lantezo.harborsdk.api.model.InAppAd
import com.lantezo.harborsdk.internal.firebase.config.inapp.IaaRCReader
import com.lantezo.harborsdk.internal.ui.presentation.nativead.HarborNaFullFragment

class IAAController(private val iaaStore: IAAStore) {

    fun show(
        iaa: InAppAd,
        activity: Activity,
        fragmentManager: FragmentManager,
        containerId: Int,
        clickCount: Int,
        onNextEvent: () -> Unit
    ) {
        val ruleShow = IaaRCReader.getAdRuleShow(iaa.adName)
        Log.i("Har__IA_RC", "Position: ${iaa.adName} \n  Rule Show: $ruleShow")
        // Shows on click foStart and every foStep clicks after it; with foStart 3 and foStep 2,
        // clicks 3, 5 and 7 show, while 1 and 4 do not.
        val shouldShow =
            clickCount >= ruleShow.foStart && (clickCount - ruleShow.foStart) % ruleShow.foStep == 0L
        if (!shouldShow) {
            onNextEvent()
            return
        }

        // A native ad takes priority over an interstitial for the same placement.
        val nativeCached = iaaStore.getValidNativeAd(iaa.adName)
        if (nativeCached != null) {
            fragmentManager.beginTransaction()
                .replace(containerId, HarborNaFullFragment.newInstance(iaa.adName))
                .addToBackStack(null)
                .commit()

            // Removing the used native first lets the following load pass the store's valid-ad
            // check.
            HarborNaFullFragment.onClosed = {
                iaaStore.removeNative(iaa.adName)
                iaaStore.loadInAppAd(iaa)
                onNextEvent()
            }
            return
        }

        val interCached = iaaStore.getValidInterAd(iaa.adName)
        if (interCached != null) {
            interCached.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    iaaStore.removeInter(iaa.adName)
                    iaaStore.loadInAppAd(iaa)
                    onNextEvent()
                }

                // As on dismissal, the unusable interstitial is dropped so the reload can start.
                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    iaaStore.removeInter(iaa.adName)
                    iaaStore.loadInAppAd(iaa)
                    onNextEvent()
                }
            }
            interCached.show(activity)
            return
        }

        // Nothing is cached, so a load starts for the next trigger and the flow continues without
        // an ad.
        iaaStore.loadInAppAd(iaa)
        onNextEvent()
    }
}
