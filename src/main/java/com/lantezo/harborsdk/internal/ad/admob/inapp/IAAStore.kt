/*
 * Caches loaded native and interstitial ads per placement name and tracks which placements are
 * currently loading. Concurrent maps are used because load callbacks write to them. loadInAppAd
 * checks the license, the no-ads flag and the remote config. It then skips placements that already
 * hold an unexpired ad or are mid-load, and otherwise runs one of two fallback load chains.
 * Readers go through getValidNativeAd and getValidInterAd, which evict expired entries on access.
 * Callers remove an ad after showing it so that later loads are not cancelled.
 */
package com.lantezo.harborsdk.internal.ad.admob.inapp

import android.app.Application
import android.util.Log
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.lantezo.harborsdk.api.model.InAppAd
import com.lantezo.harborsdk.internal.ad.admob.inapp.loader.IAALoader
import com.lantezo.harborsdk.internal.ad.admob.inapp.logger.IAALogger
import com.lantezo.harborsdk.internal.ad.admob.inapp.model.AdCache
import com.lantezo.harborsdk.internal.ad.admob.inapp.model.IAAConfig
import com.lantezo.harborsdk.internal.ad.admob.setup.AdSetupFlow
import com.lantezo.harborsdk.internal.firebase.config.inapp.IaaRCReader
import java.util.concurrent.ConcurrentHashMap

class IAAStore(val application: Application){

    private val msgCancelValid = "Cancel loading because the ad has not been shown"
    private val msgCancelLoading = "Cancel loading because the ad position is loading"

    private val nativeCache = ConcurrentHashMap<String, AdCache<NativeAd>>()
    private val interCache = ConcurrentHashMap<String, AdCache<InterstitialAd>>()
    /**
     * A name stays here from the start of a chain until its last callback finishes; every terminal
     * callback removes it, otherwise the placement could never load again.
     */
    private val loadingPlacement = ConcurrentHashMap.newKeySet<String>()


    internal fun loadInAppAd(inAppAd: InAppAd) {
        val config = IaaRCReader.getAdConfig(inAppAd.adName)
        Log.i("Har__IA_RC", "Position: ${inAppAd.adName} \n  Remote Config: $config")
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) {
            return
        }
        if (!config.enabled) return

        // This check also evicts expired entries, so a stale ad does not block a fresh load.
        if (hasValidAd(inAppAd.adName)) {
            IAALogger.logAdCancel(inAppAd.adName, msgCancelValid)
            return
        }

        // The set's add is atomic and returns false when the name is present, so two overlapping
        // calls cannot both start a chain.
        if (!loadingPlacement.add(inAppAd.adName)) {
            IAALogger.logAdCancel(inAppAd.adName, msgCancelLoading)
            return
        }

        when (config.foLogicLoadAd) {
            IAAConfig.IAALogic.NA_THEN_IN -> loadNaThenIn(inAppAd)
            IAAConfig.IAALogic.ONLY_NA -> loadOnlyNa(inAppAd)
        }
    }

    /**
     * Tries native2Id first; only if that fails does it request an interstitial, so a success
     * fills exactly one of the two caches.
     */
    private fun loadNaThenIn(inAppAd: InAppAd) {
        IAALoader.loadNative(
            application,
            inAppAd.adName,
            inAppAd.native2Id,
            true,
            onLoaded = { na ->
                loadingPlacement.remove(inAppAd.adName)
                nativeCache[inAppAd.adName] = AdCache(na, System.currentTimeMillis())
            },
            onFailed = {
                IAALoader.loadInterstitial(
                    application,
                    inAppAd.adName,
                    inAppAd.interId,
                    onLoaded = { inter ->
                        loadingPlacement.remove(inAppAd.adName)
                        interCache[inAppAd.adName] = AdCache(inter, System.currentTimeMillis())
                    },
                    onFailed = {
                        loadingPlacement.remove(inAppAd.adName)
                    }
                )
            }
        )
    }

    /**
     * Both attempts write nativeCache, so this logic never fills interCache.
     */
    private fun loadOnlyNa(inAppAd: InAppAd) {
        // load native 2 trước, nếu fail thì fallback qua native 1
        IAALoader.loadNative(
            application,
            inAppAd.adName,
            inAppAd.native2Id,
            true,
            onLoaded = { na ->
                loadingPlacement.remove(inAppAd.adName)
                nativeCache[inAppAd.adName] = AdCache(na, System.currentTimeMillis())
            },
            onFailed = {
                IAALoader.loadNative(
                    application,
                    inAppAd.adName,
                    inAppAd.nativeId,
                    false,
                    onLoaded = { na ->
                        loadingPlacement.remove(inAppAd.adName)
                        nativeCache[inAppAd.adName] = AdCache(na, System.currentTimeMillis())
                    },
                    onFailed = {
                        loadingPlacement.remove(inAppAd.adName)
                    }
                )
            }
        )
    }

    /**
     * Checks native before interstitial; either lookup may remove an expired entry as a side
     * effect.
     */
    private fun hasValidAd(adName: String): Boolean {
        return getValidNativeAd(adName) != null || getValidInterAd(adName) != null
    }


    /**
     * An expired entry is removed through removeNative and reported as null, so callers cannot
     * tell a missing ad from a stale one.
     */
    internal fun getValidNativeAd(adName: String): NativeAd? {
        val cached = nativeCache[adName] ?: return null
        if (cached.isExpired()) {
            removeNative(adName)
            return null
        }
        return cached.ad
    }

    /**
     * Same as the native lookup, except that the expired entry is only dropped from the map.
     */
    internal fun getValidInterAd(adName: String): InterstitialAd? {
        val cached = interCache[adName] ?: return null
        if (cached.isExpired()) {
            removeInter(adName)
            return null
        }
        return cached.ad
    }

    /**
     * Safe calls make this a no-op for a name with no cached ad.
     */
    internal fun removeNative(adName: String) {
        nativeCache.remove(adName)?.ad?.destroy()
    }

    /**
     * After this, hasValidAd no longer counts an interstitial for the name.
     */
    internal fun removeInter(adName: String) {
        interCache.remove(adName)
    }
}
