/*
 * Checks back-press handling on an ExampleOnboardingActivity. A first press shows a toast and
 * keeps the activity, and a second press within two seconds finishes it. A press after that window
 * only warns again, and a fragment on the back stack is popped before any warning. setUp resets
 * the SDK and ShadowToast, so toast counts start at zero.
 */
package com.lantezo.harborsdk.api.ui

import androidx.fragment.app.Fragment
import com.lantezo.harborsdk.example.ExampleOnboardingActivity
import com.lantezo.harborsdk.idle
import com.lantezo.harborsdk.resetSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HarborBaseActivityTest {
    @Before
    fun setUp() {
        resetSdk()
        ShadowToast.reset()
    }

    /**
     * Builds the activity through onCreate, onStart and onResume, so its back handling is
     * registered.
     */
    private fun activity() = Robolectric.buildActivity(ExampleOnboardingActivity::class.java).setup().get()

    @Test
    fun backWarnsOnceThenFinishesOnASecondPressWithinTwoSeconds() {
        val a = activity()
        a.onBackPressedDispatcher.onBackPressed()
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        // The real time between presses stays far under two seconds here, so the next press falls
        // inside the window.
        idle(1)
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun aLateSecondPressWarnsAgain() {
        val a = activity()
        a.onBackPressedDispatcher.onBackPressed()
        Thread.sleep(2100) // the window is measured on the wall clock
        a.onBackPressedDispatcher.onBackPressed()
        // Two toasts and no finish: the 2.1 s gap made the second press start a new warning
        // instead of exiting.
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(a.isFinishing)
    }

    @Test
    fun backPopsAFragmentFirst() {
        val a = activity()
        // Puts an empty fragment on the back stack so the next back press has something to pop.
        a.supportFragmentManager.beginTransaction().add(android.R.id.content, Fragment()).addToBackStack(null).commit()
        a.supportFragmentManager.executePendingTransactions()
        a.onBackPressedDispatcher.onBackPressed()
        a.supportFragmentManager.executePendingTransactions()
        assertEquals(0, a.supportFragmentManager.backStackEntryCount)
        // Popping consumes the press: no toast is shown and the activity keeps running.
        assertNull(ShadowToast.getLatestToast())
        assertFalse(a.isFinishing)
    }
}
