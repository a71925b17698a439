/*
 * Enumerates the ad networks, each paired with a fixed lowercase name string, including an UNKNOWN
 * entry.
 */
package com.lantezo.harborsdk.api.model

enum class AdNetwork(val networkName: String) {
    ADMOB("admob"),
    META("meta"),
    PANGLE("pangle"),
    UNITY("unity"),
    LIFTOFF("liftoff"),
    APPLOVIN("applovin"),
    MINTEGRAL("mintegral"),
    IRONSOURCE("ironsource"),
    UNKNOWN("unknown")
}
