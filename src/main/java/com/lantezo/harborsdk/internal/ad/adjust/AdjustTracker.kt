/*
 * Reports purchases, Play Store subscriptions and ad revenue to the Adjust SDK, and logs ad
 * impression details for debugging. Purchases are sent under the event token set through
 * setEventToken, so that call must come before trackPurchase. Ad revenue is sent under a fixed
 * source string. Optional fields are attached only when not null or blank. The toRevenue extension
 * converts an AdMob AdValue from micros into currency units before the amount reaches
 * trackAdsRevenue or logAdInfo.
 */
package com.lantezo.harborsdk.internal.ad.adjust

import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustPlayStoreSubscription
import com.google.android.gms.ads.AdValue

object AdjustTracker {

    private var TOKEN_PURCHASE = ""
    private var TOKEN_ADS_REV = "admob_sdk"

    fun setEventToken(purchase: String) {
        this.TOKEN_PURCHASE = purchase
    }

    /** In-app purchase */
    fun trackPurchase(
        revenue: Double,
        currency: String,
        orderId: String?,
        productId: String? = null,
        purchaseToken: String? = null
    ) {
        // Revenue and currency are always sent. The order ID, product ID and purchase token are
        // added only when non-blank, so empty values never reach the event.
        val event = AdjustEvent(TOKEN_PURCHASE).apply {
            setRevenue(revenue, currency)
            if (!orderId.isNullOrBlank()) setOrderId(orderId)
            if (!productId.isNullOrBlank()) addCallbackParameter("product_id", productId)
            if (!purchaseToken.isNullOrBlank()) addCallbackParameter("purchase_token", purchaseToken)
        }
        Adjust.trackEvent(event)
    }

    /** Subscription: pass price in micros. */
    fun trackSubscription(
        price: Long,
        currency: String,
        sku: String,
        orderId: String?,
        signature: String,
        purchaseToken: String? = null,
        purchaseTime: Long
    ) {
        // Price stays in micros here. The order ID may be null, while the signature is always
        // required.
        val sub = AdjustPlayStoreSubscription(price, currency, sku, orderId, signature, purchaseToken)
        // Set the purchase time explicitly
        sub.setPurchaseTime(purchaseTime) // epoch millis
        Adjust.trackPlayStoreSubscription(sub)
    }

    /** Ads revenue — track with revenue amount & currency. */
    fun trackAdsRevenue(
        revenue: Double,
        currency: String,
        adNetwork: String? = null,
        adUnitId: String? = null,
        adFormat: String? = null
    ) {
        // The constructor argument is the ad revenue source name, not an event token.
        val adRev = AdjustAdRevenue(TOKEN_ADS_REV).apply {
            setRevenue(revenue, currency)
            // One impression per tracked revenue event
            setAdImpressionsCount(1)
            if (!adNetwork.isNullOrBlank()) addCallbackParameter("ad_network", adNetwork)
            if (!adUnitId.isNullOrBlank())  addCallbackParameter("ad_unit_id", adUnitId)
            if (!adFormat.isNullOrBlank())  addCallbackParameter("ad_format", adFormat)
        }
        Adjust.trackAdRevenue(adRev)
    }

    /**
     * Converts micros to currency units, so 1_250_000 micros becomes 1.25; dividing by a Double
     * keeps the fraction.
     */
    fun AdValue.toRevenue(): Double = valueMicros / 1_000_000.0

    fun logAdInfo(
        type: String,
        adUnitId: String,
        responseId: String?,
        adHash: Int,
        revenue: Double,
        adValue: AdValue
    ) {
        // Writes one multi-line entry; trimIndent strips the shared indentation so each field
        // starts its own line.
        Log.d(
            "Lantezo_AD_ILRD",
            """
                format=$type
                adUnit=$adUnitId
                responseId=$responseId
                adHash=$adHash
                revenue=$revenue
                micros=${adValue.valueMicros}
                currency=${adValue.currencyCode}
                """.trimIndent()
        )
    }

}
