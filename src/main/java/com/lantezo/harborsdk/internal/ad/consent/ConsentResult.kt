/*
 * The consent state that ad requests follow, read from the IAB TCF values that the consent
 * platform stores in the app's default preferences. Ads are personalized where GDPR does not
 * apply, or where purposes 1, 3 and 4 (store, profile, select personalized ads) are consented.
 */
package com.lantezo.harborsdk.internal.ad.consent

import android.content.Context

class ConsentResult(
    val canRequestAds: Boolean,
    private val gdprApplies: Boolean,
    private val purposeConsents: String
) {
    fun isPersonalized(): Boolean {
        if (!gdprApplies) return true
        return listOf(1, 3, 4).all { purposeConsents.getOrNull(it - 1) == '1' }
    }

    companion object {
        fun read(context: Context, canRequestAds: Boolean): ConsentResult {
            val prefs = context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
            return ConsentResult(
                canRequestAds,
                prefs.getInt("IABTCF_gdprApplies", 0) == 1,
                prefs.getString("IABTCF_PurposeConsents", "") ?: ""
            )
        }
    }
}
