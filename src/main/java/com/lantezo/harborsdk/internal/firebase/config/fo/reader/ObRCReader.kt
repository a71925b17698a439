/*
 * Reads the onboarding remote settings through FirebaseConfigManager into an ObAdsRC. The result
 * holds two boolean flags and an ObConfig parsed from JSON with Gson. The defaults map pairs each
 * key with the fallback value read expects when nothing remote is set. A config that cannot be
 * parsed becomes an empty ObAdsRC.ObConfig instead of an exception.
 */
package com.lantezo.harborsdk.internal.firebase.config.fo.reader

import android.util.Log
import com.google.gson.Gson
import com.lantezo.harborsdk.internal.firebase.config.FirebaseConfigManager
import com.lantezo.harborsdk.internal.firebase.config.fo.model.ObAdsRC

internal object ObRCReader {

    private val gson: Gson = Gson()

    private const val KEY_FO_NA_OB = "fo_native_onboarding"
    private const val KEY_FO_NA_OB_2ID = "fo_native_onboarding_2ID"
    private const val KEY_FO_CONFIG_ONBOARDING = "fo_config_onboarding"

    /**
     * This is the fallback JSON. It sets timePerSlide to 8 and has three slides whose image,
     * title and subtitle are all blank.
     */
    val obConfigDefault = """
{
    "timePerSlide": 8,
    "slides": [
        {
            "image": "",
            "title": "",
            "subtitle": ""
        },
        {
            "image": "",
            "title": "",
            "subtitle": ""
        },
        {
            "image": "",
            "title": "",
            "subtitle": ""
        }
    ]
}""".trimIndent()

    val defaults = mapOf(
        KEY_FO_NA_OB to true,
        KEY_FO_NA_OB_2ID to true,
        KEY_FO_CONFIG_ONBOARDING to obConfigDefault,
    )

    fun read(): ObAdsRC {
        val rc = FirebaseConfigManager.get()
        val json = rc.getString(KEY_FO_CONFIG_ONBOARDING)
        Log.i("Harbor_R", "json: $json")
        val obConfig = getAdObConfigs(json)

        return ObAdsRC(
            foNativeOnboarding = rc.getBoolean(KEY_FO_NA_OB),
            foNativeOnboarding2ID = rc.getBoolean(KEY_FO_NA_OB_2ID),
            foConfigOnboarding = obConfig
        )
    }

    /**
     * Gson gives null for empty input and throws on malformed JSON, and both cases become a
     * default ObConfig.
     */
    private fun getAdObConfigs(json: String): ObAdsRC.ObConfig {
        return try {
            gson.fromJson(json, ObAdsRC.ObConfig::class.java) ?: ObAdsRC.ObConfig()
        } catch (e: Exception) {
            ObAdsRC.ObConfig()
        }
    }
}
