/*
 * View binding for layout/dialog_harbor_age_gate.xml, written by hand because no tool here generates it.
 */
package com.lantezo.harborsdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.lantezo.harborsdk.R

/**
 * The age-gate dialog: two selectable rows, each paired with its radio image, and the confirm
 * button under a LinearLayout root. The field types must match the views the ids name, or bind
 * throws ClassCastException.
 */
class DialogHarborAgeGateBinding private constructor(
    val root: LinearLayout,
    val llUnder13: LinearLayout,
    val ivRadioUnder13: ImageView,
    val llOver13: LinearLayout,
    val ivRadioOver13: ImageView,
    val btOkay: Button,
) {
    companion object {
        /**
         * No parent here, so the root's layout_ attributes are ignored, as is usual for content
         * handed to a dialog.
         */
        fun inflate(inflater: LayoutInflater): DialogHarborAgeGateBinding = inflate(inflater, null, false)

        /**
         * Inflation never attaches the view itself. It is added to the parent only when
         * attachToParent is true and a parent is given.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogHarborAgeGateBinding {
            val view = inflater.inflate(R.layout.dialog_harbor_age_gate, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): DialogHarborAgeGateBinding {
            // The root must be a LinearLayout, otherwise the cast throws.
            val root = view as LinearLayout
            return DialogHarborAgeGateBinding(
                root,
                root.findViewById(R.id.ll_under13),
                root.findViewById(R.id.iv_radio_under13),
                root.findViewById(R.id.ll_over13),
                root.findViewById(R.id.iv_radio_over13),
                root.findViewById(R.id.bt_okay),
            )
        }
    }
}
