/*
 * Chooses the splash ad sequence from the remote splash logic and chains loaders through their
 * callbacks. In VARIANT_1, failure or disabling of the second native splash ID triggers the
 * interstitial load before nextEvent. VARIANT_2 tries the 2ID interstitial and then the AP
 * interstitial. VARIANT_3 falls back from the second native ID to the regular native splash ID.
 */
package com.lantezo.harborsdk.internal.ad.admob.loader

import android.app.Activity
import com.lantezo.harborsdk.internal.firebase.config.AdConfigResolver
import com.lantezo.harborsdk.internal.firebase.config.model.SplAdsRC

object SplAdController {
    fun loadAdSpl(activity: Activity, nextEvent: () -> Unit) {
        when (AdConfigResolver.splashLogic.logic) {
            SplAdsRC.ConfigAdSpl.AdSplType.VARIANT_1 -> {
                NativeAdLoader.loadNativeSpl2f(activity) {
                        InterAdLoader.loadNShowSplInterAP(activity) {
                            nextEvent()
                        }
                    }
            }

            SplAdsRC.ConfigAdSpl.AdSplType.VARIANT_2 -> {
                // The first lambda continues the flow, and the second runs the AP interstitial as
                // a fallback.
                InterAdLoader.loadNShowSplInter2ID(activity, { nextEvent() }, {
                    InterAdLoader.loadNShowSplInterAP(activity) {
                        nextEvent()
                    }
                })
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
