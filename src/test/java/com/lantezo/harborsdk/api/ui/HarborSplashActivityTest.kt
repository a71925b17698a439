/*
 * Runs ExampleSplashActivity through five paths: online first open, offline, returning user,
 * splash logic turned off, and pause/resume with navigation signals from NavigationManager.
 * start() builds and sets up the activity, then idles. next() returns the class name of the
 * activity it started, or null, so each test checks where the splash goes and after how many idle
 * units. setUp resets the SDK and marks the device online; offline cases switch that with
 * online(false).
 */
package com.lantezo.harborsdk.api.ui

import android.content.Context
import android.view.View
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lantezo.harborsdk.R
import com.lantezo.harborsdk.example.ExampleHomeActivity
import com.lantezo.harborsdk.example.ExampleOnboardingActivity
import com.lantezo.harborsdk.example.ExampleSplashActivity
import com.lantezo.harborsdk.idle
import com.lantezo.harborsdk.internal.ad.admob.setup.AdSetupFlow
import com.lantezo.harborsdk.internal.ad.consent.ConsentManager
import com.lantezo.harborsdk.internal.firebase.config.fo.AdConfigStore
import com.lantezo.harborsdk.internal.internet.InternetDialog
import com.lantezo.harborsdk.online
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class HarborSplashActivityTest {
    @Before
    fun setUp() {
        resetSdk()
        online()
    }

    private fun start(): ActivityController<ExampleSplashActivity> =
        Robolectric.buildActivity(ExampleSplashActivity::class.java).setup().also { idle() }

    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so a later call only sees
     * activities started after it.
     */
    private fun next(c: ActivityController<*>) = shadowOf(c.get()).nextStartedActivity?.component?.className

    @Test
    fun onlineFirstOpenRunsTheSetupFlowAndTheCountdownLeadsToOnboarding() {
        val splash = start()
        // The first open is expected to have run the splash setup flow, obtained consent that
        // allows ad requests, and filled the splash ad config.
        assertTrue(AdSetupFlow.startedSplashFlow)
        assertTrue(ConsentManager.result!!.canRequestAds)
        // Remote config values come back as strings, so the flag reads "true".
        assertEquals("true", FirebaseRemoteConfig.getInstance().getString("fo_banner_splash"))
        assertNotNull(AdConfigStore.splAdsRC)
        // The licence check refuses, so the banner stays hidden.
        assertEquals(View.GONE, splash.get().findViewById<View>(R.id.cl_ad_container).visibility)
        assertNotNull(splash.get().findViewById<View>(com.lantezo.harborsdk.example.R.id.tv_example_name))

        // Nothing starts after 59 idle units; the 60th ends the countdown, and onboarding opens
        // because this is a first open.
        idle(59)
        assertNull(next(splash))
        idle(1)
        assertEquals(ExampleOnboardingActivity::class.java.name, next(splash))
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun offlineShowsTheInternetDialogAndStartsNothing() {
        online(false)
        val splash = start()
        // The dialog must already exist and be showing, and the setup flow must not have started.
        val first = InternetDialog.dialog!!
        assertTrue(first.isShowing)
        assertFalse(AdSetupFlow.startedSplashFlow)
        // Resuming while still offline shows the dialog again; one dismiss closes both.
        splash.pause().resume()
        InternetDialog.dismiss()
        assertFalse(first.isShowing)
    }

    @Test
    fun aReturningUserGoesHome() {
        val prefs = org.robolectric.RuntimeEnvironment.getApplication()
            .getSharedPreferences(HarborBaseActivity.PREF_NAME, Context.MODE_PRIVATE)
        // commit() writes synchronously, so the flag is stored before the splash reads it.
        prefs.edit().putBoolean(HarborBaseActivity.PREF_FO, false).commit()
        val splash = start()
        // The stored false makes this a returning user, so the countdown's end leads home, not to
        // onboarding.
        assertFalse(HarborBaseActivity.isFirstOpen)
        idle(60)
        assertEquals(ExampleHomeActivity::class.java.name, next(splash))
    }

    @Test
    fun withSplashLogicOffTheSplashEndsAfterTwoSeconds() {
        // With the splash logic disabled, the splash is expected to leave after two idle units:
        // nothing at 1, onboarding at 2.
        remoteConfig(mapOf("fo_config_ad_splash" to """{"is_enabled": false}"""))
        val splash = start()
        idle(1)
        assertNull(next(splash))
        idle(1)
        assertEquals(ExampleOnboardingActivity::class.java.name, next(splash))
    }

    @Test
    fun aCountdownThatEndsFirstLeavesTheLaterDelayNothingToOpen() {
        // timeout_seconds 1 ends the countdown at 1, before the two-unit delay.
        remoteConfig(mapOf("fo_config_ad_splash" to """{"is_enabled": false, "timeout_seconds": 1}"""))
        val splash = start()
        idle(1)
        assertEquals(ExampleOnboardingActivity::class.java.name, next(splash))
        splash.pause()
        idle(1)
        // The delay's later end starts nothing more; next() already consumed the onboarding
        // intent, so null means no second start.
        assertNull(next(splash))
    }

    @Test
    fun aResumedSplashCountsDownTheConfiguredTimeoutAndAdNavigationStopsIt() {
        remoteConfig(mapOf("fo_config_ad_splash" to """{"timeout_seconds": 5}"""))
        val splash = start()
        // Pausing and resuming restarts the countdown with the configured 5.
        splash.pause().resume()
        idle()
        // DESTROY stops the countdown: ten idle units pass and nothing is started.
        NavigationManager.send(AdNavigation.DESTROY)
        idle(10)
        assertNull(next(splash))

        // RESUME restarts it, and onboarding opens after the configured 5 units.
        NavigationManager.send(AdNavigation.RESUME)
        idle(5)
        assertEquals(ExampleOnboardingActivity::class.java.name, next(splash))
    }
}
