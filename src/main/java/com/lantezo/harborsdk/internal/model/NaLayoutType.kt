/*
 * Layout variants, each read and written by Gson as its lowercase string.
 */
package com.lantezo.harborsdk.internal.model

import com.google.gson.annotations.SerializedName

enum class NaLayoutType {
    @SerializedName("na_re")
    NA_RE,

    @SerializedName("na_preparing")
    NA_PREPARING,

    @SerializedName("na_in")
    NA_IN
}
