/*
 * Loads per-ad JSON settings and show rules for in-app ads straight from FirebaseRemoteConfig. It
 * does not go through FirebaseConfigManager. The key for each is a fixed prefix plus the ad name.
 * A null or unparseable value gives a default-constructed object.
 */
package com.lantezo.harborsdk.internal.firebase.config.reader.inapp

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.lantezo.harborsdk.internal.ad.admob.inapp.model.IAAConfig
import com.lantezo.harborsdk.internal.ad.admob.inapp.model.RuleShow

internal object IaaRCReader {
    private val gson = Gson()

    //RCKeys
    private const val PREF_KEY_AD_CONFIG = "inapp_ad_"
    private const val PREF_KEY_AD_RULE_SHOW = "inapp_ad_rule_show_"

    internal fun getAdConfig(adName: String): IAAConfig {
        // For example, adName "home" gives the key "inapp_ad_home".
        val key = PREF_KEY_AD_CONFIG + adName
        val json = FirebaseRemoteConfig.getInstance().getString(key)
        return try {
            gson.fromJson(json, IAAConfig::class.java) ?: IAAConfig()
        } catch (e: Exception) {
            IAAConfig()
        }
    }

    internal fun getAdRuleShow(adName: String): RuleShow {
        // For example, adName "home" gives the key "inapp_ad_rule_show_home".
        val key = PREF_KEY_AD_RULE_SHOW + adName
        val json = FirebaseRemoteConfig.getInstance().getString(key)
        // Catching Exception means a malformed rule string returns RuleShow() instead of crashing
        // the caller.
        return try {
            gson.fromJson(json, RuleShow::class.java) ?: RuleShow()
        } catch (e: Exception) {
            RuleShow()
        }
    }
}
