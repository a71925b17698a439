/*
 * Holds the ad unit ids in a StateFlow that others can observe, and caches the parsed splash and
 * onboarding remote config objects. The update methods refresh each cache from its reader, and the
 * getters fall back to a fresh read while the cache is null.
 */
package com.lantezo.harborsdk.internal.firebase.config

import com.lantezo.harborsdk.api.model.AdUnitIds
import com.lantezo.harborsdk.internal.firebase.config.model.ObAdsRC
import com.lantezo.harborsdk.internal.firebase.config.model.SplAdsRC
import com.lantezo.harborsdk.internal.firebase.config.reader.ObRCReader
import com.lantezo.harborsdk.internal.firebase.config.reader.SplRCReader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal object AdConfigStore {
    private val _adUnitIds = MutableStateFlow<AdUnitIds?>(null)
    val adUnitIds : StateFlow<AdUnitIds?> = _adUnitIds

    fun setAdUnitIds(ids: AdUnitIds){
        _adUnitIds.value = ids
    }
    fun getAdUnitIdsValue() : AdUnitIds?{
        return _adUnitIds.value
    }

    /**
     * Stays null until updateSplConfig runs, so each getSplConfig call before then parses remote
     * config again without keeping the result.
     */
    var splAdsRC: SplAdsRC? = null
    fun updateSplConfig(){
        splAdsRC = SplRCReader.read()
    }
    fun getSplConfig(): SplAdsRC {
        return splAdsRC ?: SplRCReader.read()
    }

    var obAdsRC: ObAdsRC? = null
    fun updateOBConfig(){
        obAdsRC = ObRCReader.read()
    }
    fun getOBConfig(): ObAdsRC {
        return obAdsRC ?: ObRCReader.read()
    }
}
