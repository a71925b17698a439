/*
 * Keeps process-wide ad state in one object. Two StateFlows carry ad unit ids that callers set;
 * both start as null. Three nullable fields cache the Spl, Ob and AO configs. Each update call
 * reads its config through its reader and caches it. Each get returns the cached value, or reads
 * fresh without caching it when no update has run yet.
 */
package com.lantezo.harborsdk.internal.firebase.config.fo

import com.lantezo.harborsdk.api.model.AdUnitIds
import com.lantezo.harborsdk.api.model.AppOpenAd
import com.lantezo.harborsdk.internal.firebase.config.app_open.AoAdsRC
import com.lantezo.harborsdk.internal.firebase.config.app_open.AoRcReader
import com.lantezo.harborsdk.internal.firebase.config.fo.model.ObAdsRC
import com.lantezo.harborsdk.internal.firebase.config.fo.model.SplAdsRC
import com.lantezo.harborsdk.internal.firebase.config.fo.reader.ObRCReader
import com.lantezo.harborsdk.internal.firebase.config.fo.reader.SplRCReader

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal object AdConfigStore {
    /**
     * Setting an equal value emits nothing, because StateFlow skips equal values.
     */
    private val _adUnitIds = MutableStateFlow<AdUnitIds?>(null)
    val adUnitIds: StateFlow<AdUnitIds?> = _adUnitIds

    fun setAdUnitIds(ids: AdUnitIds) {
        _adUnitIds.value = ids
    }
    fun getAdUnitIdsValue() = _adUnitIds.value
    private val _aoAdUnitIds = MutableStateFlow<AppOpenAd?>(null)
    val aoAdUnitIds: StateFlow<AppOpenAd?> = _aoAdUnitIds

    /**
     * Takes a nullable value, so passing null clears the ids for collectors.
     */
    fun setAoAdUnitIds(ids: AppOpenAd?) {
        _aoAdUnitIds.value = ids
    }

    fun getAoAdUnitIdsValue() = _aoAdUnitIds.value

    var splAdsRC: SplAdsRC? = null
    fun updateSplConfig() {
        splAdsRC = SplRCReader.read()
    }

    /**
     * Before updateSplConfig runs, every call reads remote config again.
     */
    fun getSplConfig(): SplAdsRC {
        return splAdsRC ?: SplRCReader.read()
    }

    var obAdsRC: ObAdsRC? = null
    fun updateOBConfig() {
        obAdsRC = ObRCReader.read()
    }

    fun getOBConfig(): ObAdsRC {
        return obAdsRC ?: ObRCReader.read()
    }

    /**
     * This is public and mutable, so outside code can replace or clear the cache without going
     * through updateAOConfig.
     */
    var aoAdsRC: AoAdsRC? = null
    fun updateAOConfig() {
        aoAdsRC = AoRcReader.read()
    }

    fun getAOConfig(): AoAdsRC {
        return aoAdsRC ?: AoRcReader.read()
    }

}
