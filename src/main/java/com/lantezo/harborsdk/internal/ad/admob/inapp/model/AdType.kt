/*
 * Names the two ad kinds, each with a display label.
 */
package com.lantezo.harborsdk.internal.ad.admob.inapp.model

/**
 * Enum for different ad types
 */
enum class AdType(val displayName: String) {
    NATIVE("Native"),
    INTER("Inter")
}
