/*
 * Builds the splash ad settings from remote config. Two boolean flags are read directly, and two
 * keys hold JSON objects that Gson parses into ConfigAdSpl values for the fo and ru variants.
 * Parsing never throws, and any bad JSON becomes a default ConfigAdSpl.
 */
package com.lantezo.harborsdk.internal.firebase.config.reader

import com.google.gson.Gson
import com.lantezo.harborsdk.internal.firebase.config.FirebaseConfigManager
import com.lantezo.harborsdk.internal.firebase.config.model.SplAdsRC

internal object SplRCReader {
    // KEYS
    private const val KEY_FO_BANNER_SPL = "fo_banner_splash"
    private const val KEY_FO_BANNER_SPL_2ID = "fo_banner_splash_2ID"
    private const val KEY_CONFIG_AD_SPL = "fo_config_ad_splash"
    private const val KEY_RU_CONFIG_AD_SPL = "ru_config_ad_splash"

    private val gson = Gson()

    /**
     * JSON text whose field names must match how Gson maps ConfigAdSpl fields, or those fields are
     * skipped when parsing.
     */
    val splAdDefaults: String =
        "{\n    \"is_enabled\": true,\n    \"logic\": \"variant_1\",\n    \"countdown_seconds\": 5,\n    \"timeout_seconds\": 60,\n    \"native_2id_enabled\": false,\n    \"inter_2id_enabled\": false,\n    \"time_pass_seconds\": 0,\n    \"layout_type\": \"na_re\"\n}"

    /**
     * Both JSON config keys share the same default text, so the fo and ru blocks parse to equal
     * values unless remote config overrides one of them.
     */
    val defaults: Map<String, Any> = mapOf(
        KEY_FO_BANNER_SPL to true,
        KEY_FO_BANNER_SPL_2ID to true,
        KEY_CONFIG_AD_SPL to splAdDefaults,
        KEY_RU_CONFIG_AD_SPL to splAdDefaults
        )

    /**
     * Each JSON string goes through getAdSplConfigs on its own, so broken ru JSON does not affect
     * the fo result.
     */
    fun read() : SplAdsRC{
        val rc = FirebaseConfigManager.get()
        val foConfigAdSplJson = rc.getString(KEY_CONFIG_AD_SPL)
        val foConfigAdSplFinal = getAdSplConfigs(foConfigAdSplJson)
        val ruConfigAdSplJson = rc.getString(KEY_RU_CONFIG_AD_SPL)
        val ruConfigAdSplFinal = getAdSplConfigs(ruConfigAdSplJson)

        return SplAdsRC(
            rc.getBoolean(KEY_FO_BANNER_SPL),
            rc.getBoolean(KEY_FO_BANNER_SPL_2ID),
            foConfigAdSplFinal,
            ruConfigAdSplFinal)
    }

    // HELPER
    private fun getAdSplConfigs(json: String): SplAdsRC.ConfigAdSpl {
        // Gson returns null for empty input, and that falls back to ConfigAdSpl(). Malformed JSON
        // throws, and the catch turns that into ConfigAdSpl() as well.
        return try {
            gson.fromJson(json, SplAdsRC.ConfigAdSpl::class.java) ?: SplAdsRC.ConfigAdSpl()
        } catch (e: Exception) {
            SplAdsRC.ConfigAdSpl()
        }
    }
}
