/*
 * Holds the app branding in one shared place for UI code; it is null until setBranding is called.
 */
package com.lantezo.harborsdk.internal.ui.core

import com.lantezo.harborsdk.api.model.AppBranding

internal object UiConfig {
    var appBranding: AppBranding? = null

    fun setBranding(branding: AppBranding) {
        appBranding = branding
    }
}
