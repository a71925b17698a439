/*
 * Covers three parts: consent, the app-open ad loader and analytics parameters. ConsentManager
 * reads IAB TCF and US-privacy values from the default shared preferences. AppOpenAdLoader loads
 * only when it has ad unit ids and the remote flag is on. EventTracking filters parameter types
 * before logging. tcf() writes the consent inputs, loaded() reads the loader's private appOpenAd
 * field, and Firebase.analytics.loggedEvents holds what was logged.
 */
package com.lantezo.harborsdk.internal

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.lantezo.harborsdk.api.model.AppOpenAd
import com.lantezo.harborsdk.example.ExampleOnboardingActivity
import com.lantezo.harborsdk.idle
import com.lantezo.harborsdk.internal.ad.admob.app_open.loader.AppOpenAdLoader
import com.lantezo.harborsdk.internal.ad.admob.core.AdsInitializer
import com.lantezo.harborsdk.internal.ad.consent.ConsentManager
import com.lantezo.harborsdk.internal.ad.consent.ConsentResult
import com.lantezo.harborsdk.internal.firebase.analytics.EventTracking
import com.lantezo.harborsdk.internal.firebase.config.fo.AdConfigStore
import com.lantezo.harborsdk.remoteConfig
import com.lantezo.harborsdk.resetSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConsentAppOpenAnalyticsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetSdk()

    /**
     * Writes the IAB keys into "<package>_preferences", the default SharedPreferences file. The US
     * privacy string is always "1YNN". commit() makes the values visible before consent is
     * requested.
     */
    private fun tcf(gdpr: Int, purposes: String) = app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE)
        .edit().putInt("IABTCF_gdprApplies", gdpr).putString("IABTCF_PurposeConsents", purposes)
        .putString("IABUSPrivacy_String", "1YNN").commit()

    @Test
    fun consentRunsOncePassesTheUsPrivacyStringOnAndDecidesPersonalizedAds() {
        // Per the cases below, purpose string "1011" with GDPR applying counts as personalized,
        // while "1101", which lacks the third purpose, does not.
        tcf(1, "1011")
        val activity = Robolectric.buildActivity(ExampleOnboardingActivity::class.java).setup().get()
        var done = 0
        // The callback must run exactly once, and before requestConsent returns.
        ConsentManager.requestConsent(activity) { done++ }
        assertEquals(1, done)
        // The US privacy string is passed on to InneractiveAdManager unchanged.
        assertEquals("1YNN", InneractiveAdManager.usPrivacyString)
        assertTrue(ConsentManager.result!!.isPersonalized())
        // Personalized consent adds no extras; refused consent adds npa = "1", the
        // non-personalized ads flag.
        assertTrue(AdsInitializer.buildConsentExtras(ConsentManager.result!!).isEmpty)

        val refused = ConsentResult(true, gdprApplies = true, purposeConsents = "1101")
        assertFalse(refused.isPersonalized())
        assertEquals("1", AdsInitializer.buildConsentExtras(refused).getString("npa"))
        // When GDPR does not apply, ads count as personalized even with an empty purpose string.
        assertTrue(ConsentResult(true, gdprApplies = false, purposeConsents = "").isPersonalized())
    }

    /**
     * Reads the private field holding the loaded ad; null means nothing was loaded.
     */
    private fun loaded(loader: AppOpenAdLoader) =
        AppOpenAdLoader::class.java.getDeclaredField("appOpenAd").apply { isAccessible = true }.get(loader)

    @Test
    fun theAppOpenLoaderLoadsOnlyWhenEnabledAndGivenAUnit() {
        val loader = AppOpenAdLoader(app)
        // With no ad unit ids stored yet, nothing loads.
        loader.loadAppOpenAd()
        idle()
        assertNull(loaded(loader))

        AdConfigStore.setAoAdUnitIds(AppOpenAd("ca-app-pub-1/10", "ca-app-pub-1/11"))
        // Ids are present but the remote flag is off, so still nothing loads.
        remoteConfig(mapOf("app_open_config_ad" to """{"is_enabled": false}"""))
        loader.loadAppOpenAd()
        idle()
        assertNull(loaded(loader))

        remoteConfig(mapOf("app_open_config_ad" to """{"is_enabled": true}"""))
        loader.loadAppOpenAd()
        idle()
        assertNotNull(loaded(loader))
        // Clears the ids, which live in a shared store, so later tests start without them.
        AdConfigStore.setAoAdUnitIds(null)
    }

    @Test
    fun analyticsEventsCarryOnlyStringIntAndBooleanParameters() {
        // The Long and the null value are dropped; only String, Int and Boolean values reach the
        // bundle.
        EventTracking.logEvent("step", mapOf("name" to "a", "n" to 2, "ok" to true, "big" to 2L, "none" to null))
        val (name, bundle) = Firebase.analytics.loggedEvents.single()
        assertEquals("step", name)
        assertEquals(setOf("name", "n", "ok"), bundle!!.keySet())
    }
}
