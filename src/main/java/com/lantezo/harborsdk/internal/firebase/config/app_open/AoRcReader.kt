/*
 * Reads the app-open ad settings from remote config. read fetches the JSON string under one key
 * from FirebaseConfigManager, parses it with Gson into ConfigAdAppOpen and wraps the result in
 * AoAdsRC. A Gson failure or a null parse result falls back to an all-default ConfigAdAppOpen.
 * defaults pairs the same key with a fallback JSON string.
 */
package com.lantezo.harborsdk.internal.firebase.config.app_open

import com.google.gson.Gson
import com.lantezo.harborsdk.internal.firebase.config.FirebaseConfigManager

internal object AoRcReader {

    private const val KEY_APP_OPEN_CONFIG_AD = "app_open_config_ad"

    private val gson = Gson()

    fun read(): AoAdsRC {
        val rc = FirebaseConfigManager.get()
        val aoJson = rc.getString(KEY_APP_OPEN_CONFIG_AD)
        val aoConfig = getAdAppOpenConfigs(aoJson)

        return AoAdsRC(
            appOpenConfigAd = aoConfig
        )
    }

    /**
     * Parse JSON to ConfigAdAppOpen with fallback to default.
     */
    private fun getAdAppOpenConfigs(json: String): AoAdsRC.ConfigAdAppOpen {
        return try {
            // Gson returns null for an empty string, so the elvis turns an unset key into the
            // default config.
            gson.fromJson(json, AoAdsRC.ConfigAdAppOpen::class.java) ?: AoAdsRC.ConfigAdAppOpen()
        } catch (e: Exception) {
            AoAdsRC.ConfigAdAppOpen()
        }
    }

    // Default value
    val aoAdDefaults = """
    {
        "is_enabled": true,
        "native_enabled": true,
        "timeout_seconds": 3,
        "countdown_seconds": 5,
        "time_pass_seconds": 0,
        "layout_type": "na_re"
    }
""".trimIndent()

    /**
     * This is the only public view of the private config key.
     */
    val defaults: Map<String, String> = mapOf(
        KEY_APP_OPEN_CONFIG_AD to aoAdDefaults
    )
}
