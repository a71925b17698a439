/*
 * View binding for layout/activity_harbor_onboarding.xml, written by hand because no tool here generates it.
 */
package com.lantezo.harborsdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.lantezo.harborsdk.R

/**
 * Holds the root LinearLayout and the views found inside it. Each field's type must match the view
 * in the layout; a mismatch surfaces as a ClassCastException when bind runs.
 */
class ActivityHarborOnboardingBinding private constructor(
    val root: LinearLayout,
    val vpPagers: ViewPager2,
    val diIndicator: DotsIndicator,
    val tvTitle: TextView,
    val tvSubtitle: TextView,
    val flActionBtn: FrameLayout,
    val tvAction: TextView,
    val clAdContainer: FrameLayout,
    val flLoading: FrameLayout,
    val flNativeAd: FrameLayout,
) {
    companion object {
        /**
         * Inflates with no parent, so the layout_ attributes on the XML root are not applied.
         */
        fun inflate(inflater: LayoutInflater): ActivityHarborOnboardingBinding = inflate(inflater, null, false)

        /**
         * Always inflates with attachToParent false, so the parent only supplies layout params.
         * The view is added afterwards only when asked; a null parent with true adds nothing.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityHarborOnboardingBinding {
            val view = inflater.inflate(R.layout.activity_harbor_onboarding, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): ActivityHarborOnboardingBinding {
            // Throws ClassCastException if the view passed in, or the layout's root, is not a
            // LinearLayout.
            val root = view as LinearLayout
            return ActivityHarborOnboardingBinding(
                root,
                root.findViewById(R.id.vp_pagers),
                root.findViewById(R.id.di_indicator),
                root.findViewById(R.id.tv_title),
                root.findViewById(R.id.tv_subtitle),
                root.findViewById(R.id.fl_action_btn),
                root.findViewById(R.id.tv_action),
                root.findViewById(R.id.cl_ad_container),
                root.findViewById(R.id.fl_loading),
                root.findViewById(R.id.fl_native_ad),
            )
        }
    }
}
