/*
 * Picks the splash ad settings to use: the first-open block from AdConfigStore when
 * HarborBaseActivity reports a first open, otherwise the return block.
 */
package com.lantezo.harborsdk.internal.firebase.config

import com.lantezo.harborsdk.api.ui.HarborBaseActivity
import com.lantezo.harborsdk.internal.firebase.config.model.SplAdsRC

internal object AdConfigResolver {
    val splashLogic: SplAdsRC.ConfigAdSpl
        get() {
            return if (HarborBaseActivity.isFirstOpen()) {
                AdConfigStore.getSplConfig().foConfigAdSplash
            } else {
                AdConfigStore.getSplConfig().returnConfigAdSplash
            }
        }
}
