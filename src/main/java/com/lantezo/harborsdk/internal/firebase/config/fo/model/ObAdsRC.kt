/*
 * Remote config for onboarding: two native-ad flags plus the slideshow settings.
 */
package com.lantezo.harborsdk.internal.firebase.config.fo.model

data class ObAdsRC(
    val foNativeOnboarding: Boolean,
    val foNativeOnboarding2ID: Boolean,
    val foConfigOnboarding: ObConfig
) {
    /**
     * Defaults give an empty slide list with timePerSlide 8.
     */
    data class ObConfig(
        val timePerSlide: Long = 8, // default is 8
        val slides: List<Slide> = emptyList() // default is empty list
    )
}
