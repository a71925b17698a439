/*
 * Checks the under-13 age dialog. On the home screen it appears on its own, and its okay button
 * stays disabled until an answer is picked. Picking under-13 turns on Adjust's COPPA and Play
 * Store kids compliance and ends the first-session delay. A later check answers true from the
 * stored choice without a new dialog. With setAppIncludeU13(false) the check answers false and no
 * dialog appears.
 */
package com.lantezo.harborsdk.internal

import android.app.Dialog
import android.widget.ImageView
import com.adjust.sdk.Adjust
import com.lantezo.harborsdk.R
import com.lantezo.harborsdk.api.HarborSDK
import com.lantezo.harborsdk.example.ExampleHomeActivity
import com.lantezo.harborsdk.internal.ad.core.AgeGate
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AgeGateTest {
    @Before
    fun setUp() {
        resetSdk()
        // In-app ads are initialized with an empty list, so that setup has run before the home
        // screen is created.
        HarborSDK.initInAppAd(RuntimeEnvironment.getApplication(), emptyList())
    }

    /**
     * Returns the resource id the radio icon's drawable was made from, which tells checked from
     * unchecked.
     */
    private fun radio(d: Dialog, id: Int) = shadowOf((d.findViewById<ImageView>(id)).drawable).createdFromResId

    @Test
    fun theHomeScreenAsksOnceAndStoresTheAnswer() {
        val home = Robolectric.buildActivity(ExampleHomeActivity::class.java).setup().get()
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing)
        val okay = d.findViewById<android.view.View>(R.id.bt_okay)
        assertFalse(okay.isEnabled)
        // A click on the disabled button is ignored, so the dialog stays open.
        okay.performClick()
        assertTrue(d.isShowing)

        d.findViewById<android.view.View>(R.id.ll_under13).performClick()
        assertTrue(okay.isEnabled)
        // Selecting under-13 swaps the icons: checked on that row, unchecked on the other.
        assertEquals(R.drawable.ic_checked, radio(d, R.id.iv_radio_under13))
        assertEquals(R.drawable.ic_check, radio(d, R.id.iv_radio_over13))
        okay.performClick()
        assertFalse(d.isShowing)
        // All three Adjust flags must be set by confirming an under-13 answer.
        assertTrue(Adjust.coppaCompliance && Adjust.playStoreKidsCompliance && Adjust.firstSessionDelayEnded)

        var answer: Boolean? = null
        // The callback runs at once with the stored answer, and the latest dialog is still d, so
        // no second dialog was shown.
        AgeGate.startCheckU13Audience(home, home.layoutInflater) { answer = it }
        assertEquals(true, answer)
        assertEquals(d, ShadowDialog.getLatestDialog())
    }

    @Test
    fun withoutAnUnder13AudienceNoDialogShows() {
        AgeGate.setAppIncludeU13(false)
        // get() without setup() skips onCreate, so the home screen's own check never runs and only
        // the direct call below does.
        val home = Robolectric.buildActivity(ExampleHomeActivity::class.java).get()
        var answer: Boolean? = null
        AgeGate.startCheckU13Audience(home, android.view.LayoutInflater.from(home)) { answer = it }
        assertEquals(false, answer)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
