/*
 * Carries ad events that the splash screen reacts to while it is resumed: DESTROY stops its
 * countdown while a full-screen ad is up, RESUME starts it again.
 */
package com.lantezo.harborsdk.api.ui

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

enum class AdNavigation { FO, DESTROY, RESUME }

object NavigationManager {
    private val _adNavigation = MutableSharedFlow<AdNavigation>(extraBufferCapacity = 8)
    val adNavigation: SharedFlow<AdNavigation> = _adNavigation

    fun send(msg: AdNavigation) {
        _adNavigation.tryEmit(msg)
    }
}
