/*
 * View binding for layout/fragment_harbor_na_spl_ad.xml, written by hand because no tool here generates it.
 */
package com.lantezo.harborsdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lantezo.harborsdk.R

/**
 * Native ad layout for the splash. It has the same fields and view ids as
 * FragmentHarborNaFullBinding, but reads them from fragment_harbor_na_spl_ad, so the two layouts
 * must keep those ids and view types in step.
 */
class FragmentHarborNaSplAdBinding private constructor(
    val root: FrameLayout,
    val flAd: FrameLayout,
    val flShimmer: FrameLayout,
    val clHeaderNaRe: LinearLayout,
    val ivAppIcon: ImageView,
    val tvAppName: TextView,
    val tvCountdown: TextView,
    val ivNext: ImageView,
    val tvRemainingTime: TextView,
    val tvSkipAd: TextView,
    val ibNextInter: ImageButton,
) {
    companion object {
        /**
         * With no parent, the root's layout_ attributes from the XML are not applied.
         */
        fun inflate(inflater: LayoutInflater): FragmentHarborNaSplAdBinding = inflate(inflater, null, false)

        /**
         * Inflation never attaches the view itself. It is added only when attachToParent is true
         * and the parent is not null; otherwise the caller or the fragment manager places root.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHarborNaSplAdBinding {
            val view = inflater.inflate(R.layout.fragment_harbor_na_spl_ad, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): FragmentHarborNaSplAdBinding {
            // The root must be a FrameLayout, and each id must name a view of the listed type, or
            // bind throws ClassCastException.
            val root = view as FrameLayout
            return FragmentHarborNaSplAdBinding(
                root,
                root.findViewById(R.id.fl_ad),
                root.findViewById(R.id.fl_shimmer),
                root.findViewById(R.id.cl_header_na_re),
                root.findViewById(R.id.iv_app_icon),
                root.findViewById(R.id.tv_app_name),
                root.findViewById(R.id.tv_countdown),
                root.findViewById(R.id.iv_next),
                root.findViewById(R.id.tv_remaining_time),
                root.findViewById(R.id.tv_skip_ad),
                root.findViewById(R.id.ib_next_inter),
            )
        }
    }
}
