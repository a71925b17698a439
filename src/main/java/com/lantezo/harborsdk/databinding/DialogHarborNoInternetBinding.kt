/*
 * View binding for layout/dialog_harbor_no_internet.xml, written by hand because no tool here generates it.
 */
package com.lantezo.harborsdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.lantezo.harborsdk.R

/**
 * The no-internet dialog's LinearLayout root and its single button. bind throws ClassCastException
 * if either view has a different type.
 */
class DialogHarborNoInternetBinding private constructor(
    val root: LinearLayout,
    val btOkay: Button,
) {
    companion object {
        /**
         * Inflates without a parent, so the root's layout_ attributes are not applied.
         */
        fun inflate(inflater: LayoutInflater): DialogHarborNoInternetBinding = inflate(inflater, null, false)

        /**
         * The view is added to the parent only when attachToParent is true and the parent is not
         * null. Otherwise the caller places it.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogHarborNoInternetBinding {
            val view = inflater.inflate(R.layout.dialog_harbor_no_internet, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): DialogHarborNoInternetBinding {
            // The root must be a LinearLayout.
            val root = view as LinearLayout
            return DialogHarborNoInternetBinding(
                root,
                root.findViewById(R.id.bt_okay),
            )
        }
    }
}
