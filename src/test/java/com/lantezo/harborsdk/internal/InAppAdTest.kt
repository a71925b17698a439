/*
 * Exercises in-app ads on the example home screen, after the splash screen has registered the
 * example's ad list. It covers the show rule from inapp_ad_rule_show_feature, an unknown ad name,
 * the full-screen native fragment without an ad, and per-name config parsing in IaaRCReader. A
 * show attempt is detected as a new line containing "Remote Config" under the Har__IA_RC log tag.
 */
package com.lantezo.harborsdk.internal

import android.view.View
import com.lantezo.harborsdk.api.HarborSDK
import com.lantezo.harborsdk.example.ExampleHomeActivity
import com.lantezo.harborsdk.example.ExampleSplashActivity
import com.lantezo.harborsdk.idle
import com.lantezo.harborsdk.internal.ad.admob.inapp.model.IAAConfig
import com.lantezo.harborsdk.internal.firebase.config.inapp.IaaRCReader
import com.lantezo.harborsdk.internal.model.NaLayoutType
import com.lantezo.harborsdk.internal.ui.presentation.nativead.HarborNaFullFragment
import com.lantezo.harborsdk.online
import com.lantezo.harborsdk.remoteConfig
import com.lantezo.harborsdk.resetSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class InAppAdTest {
    @Before
    fun setUp() {
        resetSdk()
        online()
        // fo_start 3 and fo_step 2 put the first show attempt on click 3 and then one on every
        // second click: 3, 5, 7.
        remoteConfig(mapOf("inapp_ad_rule_show_feature" to """{"fo_start": 3, "fo_step": 2}"""))
        // The splash screen hands the example's in-app ad list to the SDK.
        Robolectric.buildActivity(ExampleSplashActivity::class.java).setup()
        idle()
    }

    /**
     * Counts every matching log line so far, so a single click's attempt shows as a rise in the
     * count.
     */
    private fun showAttempts() = ShadowLog.getLogsForTag("Har__IA_RC").count { "Remote Config" in it.msg }

    @Test
    fun showAdFollowsTheRemoteRuleAndAlwaysMovesOn() {
        val home = Robolectric.buildActivity(ExampleHomeActivity::class.java).setup().get()
        val button = home.findViewById<View>(com.lantezo.harborsdk.example.R.id.bt_example_feature)
        val shownAt = mutableListOf<Int>()
        // Each click is followed by idle() so any attempt it triggers has logged before the count
        // is compared.
        for (click in 1..7) {
            val before = showAttempts()
            button.performClick()
            idle()
            if (showAttempts() > before) shownAt += click
        }
        assertEquals(listOf(3, 5, 7), shownAt)
        // Every click opens the feature, whether or not an ad show was attempted.
        assertEquals(7, home.featureOpened)
        // Loads are refused behind the licence check, so no ad was cached.
        assertNull(HarborSDK.getNativeAd(ExampleSplashActivity.FEATURE_AD))
    }

    @Test
    fun anUnknownAdNameDoesNothing() {
        val home = Robolectric.buildActivity(ExampleHomeActivity::class.java).setup().get()
        var next = 0
        HarborSDK.loadAd("nope")
        // For an unknown name, the load and show calls do nothing, and the next callback is never
        // called.
        HarborSDK.showAd("nope", home, home.supportFragmentManager, android.R.id.content, 1) { next++ }
        assertEquals(0, next)
    }

    @Test
    fun theFullNativeFragmentClosesAtOnceWithoutAnAd() {
        val home = Robolectric.buildActivity(ExampleHomeActivity::class.java).setup().get()
        var closed = 0
        // A callback on the class, set before the fragment is added, so it catches a close that
        // happens during creation.
        HarborNaFullFragment.onClosed = { closed++ }
        home.supportFragmentManager.beginTransaction()
            .replace(com.lantezo.harborsdk.example.R.id.fl_example_container, HarborNaFullFragment.newInstance("feature"))
            .commitNow()
        idle()
        // With no ad to show, the fragment reports one close and removes itself from the manager.
        assertEquals(1, closed)
        assertTrue(home.supportFragmentManager.fragments.none { it is HarborNaFullFragment })
    }

    @Test
    fun inAppConfigIsReadPerAdNameWithDefaultsForBadJson() {
        remoteConfig(mapOf(
            "inapp_ad_feature" to """{"enabled": false, "fo_layout": "na_re", "fo_logic_load_ad": "only_na"}""",
            "inapp_ad_broken" to "{not json"
        ))
        val cfg = IaaRCReader.getAdConfig("feature")
        assertEquals(false, cfg.enabled)
        assertEquals(NaLayoutType.NA_RE, cfg.foLayout)
        assertEquals(IAAConfig.IAALogic.ONLY_NA, cfg.foLogicLoadAd)
        // Unparsable JSON yields the default IAAConfig rather than an error.
        assertEquals(IAAConfig(), IaaRCReader.getAdConfig("broken"))
        // A rule name with no remote entry gets the default step of 2.
        assertEquals(2L, IaaRCReader.getAdRuleShow("missing").foStep)
    }
}
