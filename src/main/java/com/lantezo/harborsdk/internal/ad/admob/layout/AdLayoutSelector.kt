/*
 * Maps each NaLayoutType to a layout resource id; the when has no else branch, so a new enum value
 * will not compile until it is mapped here.
 */
package com.lantezo.harborsdk.internal.ad.admob.layout

import com.lantezo.harborsdk.R
import com.lantezo.harborsdk.internal.model.NaLayoutType

internal object AdLayoutSelector {
    fun renderFullNativeUI(layoutType: NaLayoutType): Int {
        return when (layoutType) {
            NaLayoutType.NA_RE -> R.layout.layout_harbor_na_re
            NaLayoutType.NA_IN -> R.layout.layout_harbor_na_in
            NaLayoutType.NA_PREPARING -> R.layout.layout_harbor_na_preparing
        }
    }
}
