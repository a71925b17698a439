/*
 * Read-only snapshot of one interstitial load: the loading flag, the loaded ad and the load error,
 * all idle by default.
 */
package com.lantezo.harborsdk.internal.ad.admob.fo.model

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd

data class InterstitialAdState(
    val isLoading: Boolean = false, // Trạng thái đang load quảng cáo
    val interAd: InterstitialAd? = null, // Quảng cáo đã load thành công
    val error: LoadAdError? = null       // Lỗi khi load quảng cáo
)
