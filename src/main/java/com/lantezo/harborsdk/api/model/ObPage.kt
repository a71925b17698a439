/*
 * Describes one page as an image resource ID plus a title and a subtitle string.
 */
package com.lantezo.harborsdk.api.model

data class ObPage(
    val imageRes: Int,
    val titleText: String,
    val subtitleText: String
)
