package com.lantezo.harborsdk.api.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Branding assets: an optional logo drawable and an optional app name string resource.
 */
data class AppBranding(
    @DrawableRes var logoRes: Int? = null,
    @StringRes var appName: Int? = null
)
