/*
 * Reads the splash remote settings through FirebaseConfigManager into a SplAdsRC. The result holds
 * two boolean flags and two ConfigAdSpl objects parsed from separate JSON keys. Both JSON keys
 * share the same default string, so with no remote values the fo and ru configs come out
 * identical.
 */
package com.lantezo.harborsdk.internal.firebase.config.fo.reader

import com.google.gson.Gson
import com.lantezo.harborsdk.internal.firebase.config.FirebaseConfigManager
import com.lantezo.harborsdk.internal.firebase.config.fo.model.SplAdsRC

internal object SplRCReader {
    private val gson = Gson()
    private const val KEY_FO_BANNER_SPL = "fo_banner_splash"
    private const val KEY_FO_BANNER_SPL_2ID = "fo_banner_splash_2ID"
    private const val KEY_CONFIG_AD_SPL = "fo_config_ad_splash"
    private const val KEY_RU_CONFIG_AD_SPL = "ru_config_ad_splash"

    /**
     * This is the shared fallback for both config keys. For example, it sets countdown to 5
     * seconds and timeout to 60 seconds, and turns off both 2id switches.
     */
    val splAdDefaults = """
{
    "is_enabled": true,
    "logic": "variant_1",
    "countdown_seconds": 5,
    "timeout_seconds": 60,
    "native_2id_enabled": false,
    "inter_2id_enabled": false,
    "time_pass_seconds": 0,
    "layout_type": "na_re"
}""".trimIndent()

    val defaults = mapOf(
        KEY_FO_BANNER_SPL to true,
        KEY_FO_BANNER_SPL_2ID to true,
        KEY_CONFIG_AD_SPL to splAdDefaults,
        KEY_RU_CONFIG_AD_SPL to splAdDefaults,
    )

    fun read(): SplAdsRC {
        val rc = FirebaseConfigManager.get()
        val foJson = rc.getString(KEY_CONFIG_AD_SPL)
        val foConfig = getAdSplConfigs(foJson)
        val ruJson = rc.getString(KEY_RU_CONFIG_AD_SPL)
        val ruConfig = getAdSplConfigs(ruJson)

        return SplAdsRC(
            foBannerSplash = rc.getBoolean(KEY_FO_BANNER_SPL),
            foBannerSplash2ID = rc.getBoolean(KEY_FO_BANNER_SPL_2ID),
            foConfigAdSplash = foConfig,
            returnConfigAdSplash = ruConfig
        )
    }

    /**
     * Empty input gives null from Gson and bad JSON throws. In either case an empty ConfigAdSpl is
     * returned, so read never fails on the config's content.
     */
    private fun getAdSplConfigs(json: String): SplAdsRC.ConfigAdSpl {
        return try {
            gson.fromJson(json, SplAdsRC.ConfigAdSpl::class.java) ?: SplAdsRC.ConfigAdSpl()
        } catch (e: Exception) {
            SplAdsRC.ConfigAdSpl()
        }
    }
}
