/*
 * Chooses which splash ad settings apply: the first-open block on the first launch, and the return
 * block on every later one.
 */
package com.lantezo.harborsdk.internal.firebase.config.fo

import com.lantezo.harborsdk.api.ui.HarborBaseActivity
import com.lantezo.harborsdk.internal.firebase.config.fo.model.SplAdsRC

internal object AdConfigResolver {

    fun getSplashLogic(): SplAdsRC.ConfigAdSpl {
        return if (HarborBaseActivity.isFirstOpen) {
            AdConfigStore.getSplConfig().foConfigAdSplash
        } else {
            AdConfigStore.getSplConfig().returnConfigAdSplash
        }
    }
}
