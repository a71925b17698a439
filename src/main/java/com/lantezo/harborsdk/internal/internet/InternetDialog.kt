/*
 * Shows one centered no-internet dialog whose button opens the device's internet settings through
 * InternetState, and closes it on request. The dialog is kept in a shared object field, so display
 * and dismiss both act on the dialog that was created last.
 */
package com.lantezo.harborsdk.internal.internet

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import com.lantezo.harborsdk.databinding.DialogHarborNoInternetBinding

object InternetDialog {

    var dialog: Dialog? = null

    fun display(context: Context, layoutInflater: LayoutInflater) {
        // A new dialog is built on every call and replaces the stored reference, after the one
        // still shown is closed.
        dialog?.dismiss()
        dialog = Dialog(context)
        val binding = DialogHarborNoInternetBinding.inflate(layoutInflater)

        binding.apply {
            btOkay.setOnClickListener {
                InternetState.openBestInternetSettings(context)
            }
        }

        dialog?.apply {
            setContentView(binding.root)
            window?.apply {
                setGravity(Gravity.CENTER)
                // A ColorDrawable of 0 is a fully transparent color, so only the inflated layout's
                // own background is drawn.
                setBackgroundDrawable(ColorDrawable(0))
            }
            setCanceledOnTouchOutside(false)
            // Back presses and outside taps cannot close the dialog; only dismiss() does.
            setCancelable(false)
            show()
        }
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

}
