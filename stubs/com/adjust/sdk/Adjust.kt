/* Stand-in for the Adjust SDK (not served here): it keeps what it was sent, so a run can read it back. */
package com.adjust.sdk

import android.content.Context

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPPRESS }

class AdjustConfig(val context: Context, val appToken: String, val environment: String) {
    var logLevel: LogLevel = LogLevel.INFO
        private set
    var fbAppId: String? = null
        private set

    fun setLogLevel(level: LogLevel) { logLevel = level }
    fun setFbAppId(id: String) { fbAppId = id }

    companion object {
        const val ENVIRONMENT_SANDBOX = "sandbox"
        const val ENVIRONMENT_PRODUCTION = "production"
    }
}

class AdjustEvent(val eventToken: String) {
    var revenue: Double? = null
        private set
    var currency: String? = null
        private set
    var orderId: String? = null
        private set
    val callbackParameters = linkedMapOf<String, String>()

    fun setRevenue(revenue: Double, currency: String) {
        this.revenue = revenue
        this.currency = currency
    }

    fun setOrderId(orderId: String) { this.orderId = orderId }
    fun addCallbackParameter(key: String, value: String) { callbackParameters[key] = value }
}

class AdjustAdRevenue(val source: String) {
    var revenue: Double? = null
        private set
    var currency: String? = null
        private set
    var adImpressionsCount: Int? = null
        private set
    val callbackParameters = linkedMapOf<String, String>()

    fun setRevenue(revenue: Double, currency: String) {
        this.revenue = revenue
        this.currency = currency
    }

    fun setAdImpressionsCount(count: Int) { adImpressionsCount = count }
    fun addCallbackParameter(key: String, value: String) { callbackParameters[key] = value }
}

class AdjustPlayStoreSubscription(
    val price: Long,
    val currency: String,
    val sku: String,
    val orderId: String?,
    val signature: String,
    val purchaseToken: String?
) {
    var purchaseTime: Long? = null
        private set

    fun setPurchaseTime(time: Long) { purchaseTime = time }
}

/**
 * Every call here only stores its argument, sets a flag or appends to a public list that tests
 * read back, and nothing is sent. The real Adjust object forwards configs, events, subscriptions
 * and ad revenue to the Adjust backend and exposes no such lists.
 */
object Adjust {
    var config: AdjustConfig? = null
        private set
    val events = mutableListOf<AdjustEvent>()
    val subscriptions = mutableListOf<AdjustPlayStoreSubscription>()
    val adRevenues = mutableListOf<AdjustAdRevenue>()
    var coppaCompliance = false
        private set
    var playStoreKidsCompliance = false
        private set
    var firstSessionDelayEnded = false
        private set

    @JvmStatic fun initSdk(config: AdjustConfig) { this.config = config }
    @JvmStatic fun trackEvent(event: AdjustEvent) { events += event }
    @JvmStatic fun trackPlayStoreSubscription(sub: AdjustPlayStoreSubscription) { subscriptions += sub }
    @JvmStatic fun trackAdRevenue(revenue: AdjustAdRevenue) { adRevenues += revenue }
    @JvmStatic fun enableCoppaComplianceInDelay() { coppaCompliance = true }
    @JvmStatic fun enablePlayStoreKidsComplianceInDelay() { playStoreKidsCompliance = true }
    @JvmStatic fun endFirstSessionDelay() { firstSessionDelayEnded = true }
}
