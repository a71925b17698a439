/*
 * View binding for layout/activity_harbor_splash.xml, written by hand because no tool here generates it.
 */
package com.lantezo.harborsdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lantezo.harborsdk.R

/**
 * The splash layout's FrameLayout root and three frames inside it. Each field's type must match
 * the view the id names, or bind throws ClassCastException.
 */
class ActivityHarborSplashBinding private constructor(
    val root: FrameLayout,
    val flSplashView: FrameLayout,
    val clAdContainer: FrameLayout,
    val flBannerAd: FrameLayout,
) {
    companion object {
        /**
         * With no parent, the root's layout_ attributes from the XML are dropped.
         */
        fun inflate(inflater: LayoutInflater): ActivityHarborSplashBinding = inflate(inflater, null, false)

        /**
         * The parent, if any, only supplies layout params during inflation. The view is added to
         * it only when attachToParent is true and the parent is not null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityHarborSplashBinding {
            val view = inflater.inflate(R.layout.activity_harbor_splash, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): ActivityHarborSplashBinding {
            // Requires the root to be a FrameLayout, as activity_harbor_splash declares it.
            val root = view as FrameLayout
            return ActivityHarborSplashBinding(
                root,
                root.findViewById(R.id.fl_splash_view),
                root.findViewById(R.id.cl_ad_container),
                root.findViewById(R.id.fl_banner_ad),
            )
        }
    }
}
