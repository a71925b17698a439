/*
 * Shows a modal that asks the user to pick under or over 13, then reports the pick once through
 * onAgeSelected when OK is pressed. The pick lives in a local variable shared by the three click
 * listeners. Each option click sets it and calls updateUi, which redraws both radio icons and
 * enables OK only once a pick exists. Back presses and outside touches cannot close the dialog, so
 * it ends only through OK with an answer.
 */
package com.lantezo.harborsdk.internal.ad.core

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.core.graphics.drawable.toDrawable
import com.lantezo.harborsdk.R
import com.lantezo.harborsdk.databinding.DialogHarborAgeGateBinding

object AgeGateDialog {

    /**
     * A null AgeOption means nothing has been picked yet.
     */
    private enum class AgeOption { UNDER_13, OVER_13 }

    fun display(
        context: Context,
        layoutInflater: LayoutInflater,
        onAgeSelected: (isUnder13: Boolean) -> Unit
    ) {
        // Create and show the dialog
        val dialog = Dialog(context)
        val binding = DialogHarborAgeGateBinding.inflate(layoutInflater)
        // Starts null so OK begins disabled; the listeners below capture and change it.
        var selectedOption: AgeOption? = null

        // Initial UI state
        updateUi(binding, selectedOption)

        // Setup listeners
        binding.llUnder13.setOnClickListener {
            selectedOption = AgeOption.UNDER_13
            updateUi(binding, selectedOption)
        }

        binding.llOver13.setOnClickListener {
            selectedOption = AgeOption.OVER_13
            updateUi(binding, selectedOption)
        }

        binding.btOkay.setOnClickListener {
            // The else branch is the null case; OK is disabled then, so returning leaves the
            // dialog open and skips the callback.
            val isUnder13 = when (selectedOption) {
                AgeOption.UNDER_13 -> true
                AgeOption.OVER_13 -> false
                else -> return@setOnClickListener
            }
            // The dialog is dismissed first, so it is already closed when onAgeSelected runs.
            dialog.dismiss()
            onAgeSelected(isUnder13)
        }

        // Display dialog
        dialog.setContentView(binding.root)
        dialog.window?.let {
            it.setGravity(Gravity.CENTER)
            it.setBackgroundDrawable(android.graphics.Color.TRANSPARENT.toDrawable())
        }
        // With both flags false, the only way out is OK, so onAgeSelected is never bypassed.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

        // Make the dialog relatively smaller
        val width = (Resources.getSystem().displayMetrics.widthPixels * 0.8).toInt()
        // The width comes from system display metrics, not the activity window. For example, a
        // 1080 px wide screen gives int(864.0) = 864 px.
        dialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Runs on first display and after each option click. The picked option gets ic_checked and the
     * other gets ic_check. With null, both are unchecked and OK is disabled at half opacity.
     */
    private fun updateUi(binding: DialogHarborAgeGateBinding, selectedOption: AgeOption?) {
        val imgSrcU13 = if (selectedOption == AgeOption.UNDER_13) R.drawable.ic_checked else R.drawable.ic_check
        val imgSrcO13 = if (selectedOption == AgeOption.OVER_13) R.drawable.ic_checked else R.drawable.ic_check
        binding.ivRadioUnder13.setImageResource(imgSrcU13)
        binding.ivRadioOver13.setImageResource(imgSrcO13)
        binding.btOkay.isEnabled = selectedOption != null
        binding.btOkay.alpha = if (selectedOption != null) 1.0f else 0.5f
    }
}
