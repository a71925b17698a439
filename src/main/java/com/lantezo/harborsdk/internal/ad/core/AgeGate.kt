/*
 * Asks once per install whether the user is under 13 and hands the answer to a callback. The
 * answer is saved in shared preferences so later checks skip the dialog. startCheckU13Audience
 * returns false right away when the under-13 switch is off. Otherwise it replays the saved answer
 * or shows AgeGateDialog. Both saved and fresh answers pass through applyAdjustCompliance before
 * onDone runs. includesU13User starts false, so setAppIncludeU13(true) must be called before
 * startCheckU13Audience or the dialog never appears.
 */
package com.lantezo.harborsdk.internal.ad.core

import android.content.Context
import android.view.LayoutInflater
import com.adjust.sdk.Adjust

object AgeGate {
    private const val PREF_NAME = "age_gate_pref"
    private const val KEY_HAS_SHOWN = "has_shown_age_gate"
    private const val KEY_IS_U13 = "is_u13_user"

    /**
     * Read only by startCheckU13Audience; while false, no preferences are read or written and no
     * Adjust call is made.
     */
    internal var includesU13User: Boolean = false

    fun setAppIncludeU13(state: Boolean) {
        includesU13User = state
    }

    /**
     * @param onDone receives whether the user is under 13; always false when the app has no under-13 audience
     */
    fun startCheckU13Audience(context: Context, layoutInflater: LayoutInflater, onDone: (Boolean) -> Unit) {
        if (!includesU13User) {
            onDone(false)
            return
        }
        if (hasShownAgeGate(context)) {
            // A replayed answer still goes through applyAdjustCompliance, so the Adjust calls run
            // on every check, not just the first.
            val savedResult = getSavedIsU13User(context)
            applyAdjustCompliance(savedResult)
            onDone(savedResult)
        } else {
            showAgeGate(context, layoutInflater, onDone)
        }
    }

    /**
     * Shows the age gate dialog, then stores and applies the selected answer
     */
    private fun showAgeGate(context: Context, layoutInflater: LayoutInflater, onDone: (Boolean) -> Unit) {
        AgeGateDialog.display(context, layoutInflater) {
            saveAgeGateResult(context, it)
            applyAdjustCompliance(it)
            onDone(it)
        }
    }

    // Helpers
    private fun hasShownAgeGate(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_HAS_SHOWN, false)
    }

    private fun getSavedIsU13User(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_IS_U13, false)
    }

    /**
     * Both keys go in one edit, and apply() writes to disk asynchronously, so onDone can run
     * before the write finishes.
     */
    private fun saveAgeGateResult(context: Context, isUnder13: Boolean) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).apply {
            edit().apply {
                putBoolean(KEY_HAS_SHOWN, true)
                putBoolean(KEY_IS_U13, isUnder13)
                apply()
            }
        }
    }

    /**
     * endFirstSessionDelay runs for either answer, and the two compliance calls come before it.
     * For false, only the delay is ended.
     */
    private fun applyAdjustCompliance(isU13: Boolean) {
        if (isU13) {
            Adjust.enableCoppaComplianceInDelay()
            Adjust.enablePlayStoreKidsComplianceInDelay()
        }
        Adjust.endFirstSessionDelay()
    }
}
