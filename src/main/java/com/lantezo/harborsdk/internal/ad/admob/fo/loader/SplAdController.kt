/*
 * Runs the splash ad sequence chosen by the remote splashLogic setting and calls nextEvent at its
 * end. VARIANT_1 tries the second-ID splash native, then loads and shows the AP interstitial.
 * VARIANT_2 tries the 2ID interstitial and falls back to the AP one only on failure. VARIANT_3
 * chains the second-ID native into the plain splash native. Each step starts from the previous
 * step's callback.
 */
package com.lantezo.harborsdk.internal.ad.admob.fo.loader

import android.app.Activity
import com.lantezo.harborsdk.internal.firebase.config.fo.AdConfigResolver
import com.lantezo.harborsdk.internal.firebase.config.fo.model.SplAdsRC

object SplAdController {
    fun loadAdSpl(activity: Activity, nextEvent: () -> Unit) {
        when (AdConfigResolver.getSplashLogic().logic) {
            SplAdsRC.ConfigAdSpl.AdSplType.VARIANT_1 -> {
                NativeAdLoader.loadNativeSpl2f(activity) {
                    InterAdLoader.loadNShowSplInterAP(activity) {
                        nextEvent()
                    }
                }
            }

            SplAdsRC.ConfigAdSpl.AdSplType.VARIANT_2 -> {
                InterAdLoader.loadNShowSplInter2ID(
                    activity,
                    onFinish = { nextEvent() },
                    callback = {
                        InterAdLoader.loadNShowSplInterAP(activity) {
                            nextEvent()
                        }
                    }
                )
            }

            SplAdsRC.ConfigAdSpl.AdSplType.VARIANT_3 -> {
                NativeAdLoader.loadNativeSpl2f(activity) {
                    NativeAdLoader.loadNativeSpl(activity) {
                        nextEvent()
                    }
                }
            }
        }
    }
}
