/*
 * Drives ExampleOnboardingActivity with four remote slides from fo_config_onboarding and a small
 * translation table in TranslationManager. It checks the texts shown per page, timed auto-advance,
 * and that the last tap starts ExampleHomeActivity and stores the first-open flag as false. It
 * also checks whether the ad container shows, which fo_native_onboarding switches.
 */
package com.lantezo.harborsdk.api.ui

import android.content.Context
import android.view.View
import com.lantezo.harborsdk.R
import com.lantezo.harborsdk.events
import com.lantezo.harborsdk.example.ExampleHomeActivity
import com.lantezo.harborsdk.example.ExampleOnboardingActivity
import com.lantezo.harborsdk.idle
import com.lantezo.harborsdk.internal.firebase.firestore.TranslationManager
import com.lantezo.harborsdk.remoteConfig
import com.lantezo.harborsdk.resetSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HarborOnboardingActivityTest {
    /**
     * Four slides with empty image names, titles t1..t4 and subtitles s1..s4, joined into the body
     * of a JSON array.
     */
    private val slides = (1..4).joinToString(",") { """{"image": "", "title": "t$it", "subtitle": "s$it"}""" }

    @Before
    fun setUp() {
        resetSdk()
        // timePerSlide 3 sets the auto-advance interval the second test measures, and
        // fo_native_onboarding false keeps the ad container hidden.
        remoteConfig(mapOf("fo_config_onboarding" to """{"timePerSlide": 3, "slides": [$slides]}""", "fo_native_onboarding" to false))
        // Only t4 and s1 get translations; the asserts below show how other pages fall back.
        TranslationManager.setStrings(mapOf("t4" to "Fourth page", "s1" to "Translated subtitle"))
    }

    @Test
    fun pagesMergeLocalAndRemoteSlidesAndTheLastTapLeavesForGood() {
        val ob = Robolectric.buildActivity(ExampleOnboardingActivity::class.java).setup()
        idle()
        val b = ob.get().binding
        assertEquals(4, b.vpPagers.adapter!!.itemCount)
        // The first page keeps the local title "Welcome", not t1, but takes the translated s1
        // subtitle.
        assertEquals("Welcome", b.tvTitle.text.toString())
        assertEquals("Translated subtitle", b.tvSubtitle.text.toString())
        assertEquals("Next", b.tvAction.text.toString())
        assertEquals(View.GONE, b.clAdContainer.visibility)

        // Three taps move from page 0 to page 3, the last of the four items.
        repeat(3) { b.flActionBtn.performClick(); idle() }
        assertEquals(3, b.vpPagers.currentItem)
        assertEquals("Fourth page", b.tvTitle.text.toString())
        // s4 has no translation, and on this page the subtitle is shown empty.
        assertEquals("", b.tvSubtitle.text.toString())
        assertEquals("Get started", b.tvAction.text.toString())
        // Analytics events are named per step: a general view, a numbered next tap and a numbered
        // page view.
        assertTrue(events().containsAll(listOf("onboarding_view", "onboarding_1_next", "onboarding_3_view")))

        b.flActionBtn.performClick()
        // The tap on the last page starts the home screen instead of paging further.
        assertEquals(ExampleHomeActivity::class.java.name, shadowOf(ob.get()).nextStartedActivity.component!!.className)
        val prefs = ob.get().getSharedPreferences(HarborBaseActivity.PREF_NAME, Context.MODE_PRIVATE)
        // The read uses a default of true, so false can only come from a value the activity
        // stored.
        assertFalse(prefs.getBoolean(HarborBaseActivity.PREF_FO, true))
    }

    @Test
    fun pagesAdvanceOnTheirOwnAfterTimePerSlideUntilTheLast() {
        val ob = Robolectric.buildActivity(ExampleOnboardingActivity::class.java).setup()
        val b = ob.get().binding
        // One manual tap moves to page 1; after that each idle(3), matching timePerSlide, moves
        // one more page.
        b.flActionBtn.performClick()
        idle(1)
        assertEquals(1, b.vpPagers.currentItem)
        idle(3)
        assertEquals(2, b.vpPagers.currentItem)
        idle(3)
        assertEquals(3, b.vpPagers.currentItem)
        // A long idle on the last page leaves it there, since auto-advance stops at page 3.
        idle(10)
        assertEquals(3, b.vpPagers.currentItem)
    }

    @Test
    fun withTheOnboardingAdOnItsContainerShowsTheLoadingViewWhileNoAdArrives() {
        // Overrides the setUp value before the activity is built, so the ad container is expected
        // to show.
        remoteConfig(mapOf("fo_native_onboarding" to true))
        val ob = Robolectric.buildActivity(ExampleOnboardingActivity::class.java).setup()
        idle()
        val b = ob.get().binding
        assertEquals(View.VISIBLE, b.clAdContainer.visibility)
        // No ad arrives, so the loading view is visible and the native ad frame stays gone.
        assertEquals(View.VISIBLE, ob.get().findViewById<View>(R.id.fl_loading).visibility)
        assertEquals(View.GONE, b.flNativeAd.visibility)
    }
}
