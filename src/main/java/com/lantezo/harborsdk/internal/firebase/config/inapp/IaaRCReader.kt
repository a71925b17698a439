/*
 * Builds a Remote Config key from an ad name and parses its JSON with Gson into an IAAConfig or a
 * RuleShow. A missing, empty or malformed value yields a default-constructed object instead of an
 * exception.
 */
package com.lantezo.harborsdk.internal.firebase.config.inapp

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.lantezo.harborsdk.internal.ad.admob.inapp.model.IAAConfig
import com.lantezo.harborsdk.internal.ad.admob.inapp.model.RuleShow

internal object IaaRCReader {
    private val gson = Gson()
    internal fun getAdConfig(adName: String): IAAConfig {
        val nameConfig = "inapp_ad_${adName}"
        val json = FirebaseRemoteConfig.getInstance().getString(nameConfig)
        return try {
            gson.fromJson(json, IAAConfig::class.java) ?: IAAConfig()
        } catch (e: Exception) {
            IAAConfig()
        }
    }


    internal fun getAdRuleShow(adName: String): RuleShow {
        // For adName "home" this reads "inapp_ad_rule_show_home", which is a separate key from the
        // "inapp_ad_home" used by getAdConfig.
        val nameConfig = "inapp_ad_rule_show_${adName}"
        val json = FirebaseRemoteConfig.getInstance().getString(nameConfig)
        return try {
            gson.fromJson(json, RuleShow::class.java) ?: RuleShow()
        } catch (e: Exception) {
            RuleShow()
        }
    }
}
