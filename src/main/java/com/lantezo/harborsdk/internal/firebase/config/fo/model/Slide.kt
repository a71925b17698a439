/*
 * One onboarding slide: an image string with its title and subtitle.
 */
package com.lantezo.harborsdk.internal.firebase.config.fo.model

data class Slide(
    val image: String,
    val title: String,
    val subtitle: String
)
