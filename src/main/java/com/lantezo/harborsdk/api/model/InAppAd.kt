/*
 * Bundles an ad name with three unit ID strings: native2Id, nativeId and interId.
 */
package com.lantezo.harborsdk.api.model

data class InAppAd(
    val adName: String,
    val native2Id: String,
    val nativeId: String,
    val interId: String,
)
