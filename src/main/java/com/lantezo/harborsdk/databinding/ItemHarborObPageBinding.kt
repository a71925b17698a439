/*
 * View binding for layout/item_harbor_ob_page.xml, written by hand because no tool here generates it.
 */
package com.lantezo.harborsdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.lantezo.harborsdk.R

/**
 * One onboarding page: a Lottie animation view and an image view under a FrameLayout root. Which
 * of the two a page uses is up to the code that binds it.
 */
class ItemHarborObPageBinding private constructor(
    val root: FrameLayout,
    val lavObAnim: LottieAnimationView,
    val ivObImage: ImageView,
) {
    companion object {
        /**
         * With no parent, the root's layout_ attributes are ignored.
         */
        fun inflate(inflater: LayoutInflater): ItemHarborObPageBinding = inflate(inflater, null, false)

        /**
         * A RecyclerView adapter would pass the parent with attachToParent false, so the page gets
         * the parent's layout params and the pager stays in charge of adding it.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemHarborObPageBinding {
            val view = inflater.inflate(R.layout.item_harbor_ob_page, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): ItemHarborObPageBinding {
            // The root must be a FrameLayout, or the cast throws.
            val root = view as FrameLayout
            return ItemHarborObPageBinding(
                root,
                root.findViewById(R.id.lav_ob_anim),
                root.findViewById(R.id.iv_ob_image),
            )
        }
    }
}
