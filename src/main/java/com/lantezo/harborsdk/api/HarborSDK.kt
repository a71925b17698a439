/*
 * Connects a host app to Adjust attribution, Google Mobile Ads and the in-app ad flow through one
 * singleton. Hosts call initAdjust with an Application, then initialize. initialize starts Mobile
 * Ads and the ad inspector, and begins a background license check whose result reaches AdSetupFlow
 * on the main thread. The revenue methods turn an AdValue into revenue through AdjustTracker, log
 * it, and forward it to Adjust with the network resolved from the ad's response info. initInAppAd
 * must run before loadAd, showAd or getNativeAd, because those read lateinit fields that only it
 * assigns.
 */
package com.lantezo.harborsdk.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentManager
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.lantezo.harborsdk.api.model.AdNetwork
import com.lantezo.harborsdk.api.model.InAppAd
import com.lantezo.harborsdk.api.model.ThemeMode
import com.lantezo.harborsdk.internal.ad.adjust.AdjustTracker
import com.lantezo.harborsdk.internal.ad.admob.inapp.IAAController
import com.lantezo.harborsdk.internal.ad.admob.inapp.IAAStore
import com.lantezo.harborsdk.internal.ad.admob.network.resolveNetwork
import com.lantezo.harborsdk.internal.ad.admob.setup.AdSetupFlow
import com.lantezo.harborsdk.internal.debug.AdInspectorManager
import com.lantezo.harborsdk.internal.debug.DebugLog
import com.lantezo.harborsdk.internal.ui.theme.AppTheme
import com.lantezo.harborsdk.validation.LicenseApiClient
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object HarborSDK {

    /**
     * Only initAdjust reads or sets this flag. Once it is true, later initAdjust calls return at
     * once. Volatile makes a write on one thread visible to calls on other threads.
     */
    @Volatile
    private var initialized = false

    /**
     * These three fields are assigned together in initInAppAd. Reading any of them before that
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var iaaStore: IAAStore
    private lateinit var iaaController: IAAController
    /**
     * Keyed by InAppAd.adName. If two entries share a name, associateBy keeps the last one in the
     * list.
     */
    private lateinit var iaaConfigs: Map<String, InAppAd>

    fun initAdjust(
        application: Application,
        appToken: String,
        environment: String = AdjustConfig.ENVIRONMENT_SANDBOX,
        logLevel: LogLevel = LogLevel.INFO,
        fbAppId: String
    ) {
        if (initialized) return

        // The check runs after the initialized guard, so a blank token on a repeat call does not
        // throw. On a first call it raises IllegalArgumentException before Adjust is touched.
        require(appToken.isNotBlank()) { "Adjust appToken is blank" }

        val config = AdjustConfig(application, appToken, environment).apply {
            setLogLevel(logLevel)
            setFbAppId(fbAppId)
        }

        Adjust.initSdk(config)
        // The flag is set only after initSdk returns, so if building the config or starting Adjust
        // throws, a later call can try again.
        initialized = true
    }

    fun initialize(
        context: Context,
        isDebug: Boolean,
        licenseKey: String,
    ) {
        DebugLog.isDebugMode(isDebug)
        DebugLog.isFromPlayStore(context)
        DebugLog.logSdkVersion()

        Log.d(TAG, "Initializing Harbor SDK...")
        // The status callback fires later. initialize does not wait for it, so the inspector and
        // the license check start before the adapters report ready.
        MobileAds.initialize(context) { status ->
            Log.i(TAG, "MobileAds initialized: ${status.adapterStatusMap}")
        }

        Log.i(TAG, "Initializing Ad Inspector...")

        AdInspectorManager.initialize(context)

        Log.d(TAG, "Ad Inspector initialization complete")

        // This returns at once. The outcome arrives later through AdSetupFlow, not through a
        // return value.
        validateLicense(context, licenseKey)
    }

    private fun validateLicense(
        context: Context,
        licenseKey: String,
    ) {
        val api = LicenseApiClient()
        Log.i(TAG, "Starting license validation")

        // The scope is created here and tied to no lifecycle. The network call runs on the IO
        // dispatcher, and the result is switched to Main before AdSetupFlow receives it.
        CoroutineScope(Dispatchers.IO).launch {
            val packageName = context.packageName

            val licenseResponse = api.validateLicense(licenseKey, packageName)

            withContext(Dispatchers.Main) {
                // This is called for both outcomes, so AdSetupFlow receives false as well as true.
                AdSetupFlow.setValidationResult(licenseResponse.isValid)
                if (licenseResponse.isValid) {
                    Log.d(TAG, "[LanteZo] Harbor SDK License validation result: SUCCESSFULLY")
                } else {
                    Log.e(TAG, "[LanteZo] Harbor SDK License validation FAILED: ${licenseResponse.reason}")
                }
            }
        }
    }

    fun setAppTheme(themeMode: ThemeMode) {
        AppTheme.setupTheme(themeMode)
    }

    fun setEventToken(purchase: String) {
        AdjustTracker.setEventToken(purchase)
    }

    fun trackPurchase(
        revenue: Double,
        currency: String,
        orderId: String?,
        productId: String? = null,
        purchaseToken: String? = null,
    ) {
        AdjustTracker.trackPurchase(revenue, currency, orderId, productId, purchaseToken)
    }

    fun trackSubscription(
        price: Long,
        currency: String,
        sku: String,
        orderId: String?,
        signature: String,
        purchaseToken: String? = null,
        purchaseTime: Long,
    ) {
        AdjustTracker.trackSubscription(price, currency, sku, orderId, signature, purchaseToken, purchaseTime)
    }

    /**
     * All four overloads read the ad's ResponseInfo and pass it to resolveNetwork. They differ
     * only in the ad type they accept.
     */
    fun getAdNetwork(ad: InterstitialAd): AdNetwork {
        return resolveNetwork(ad.responseInfo)
    }

    fun getAdNetwork(ad: NativeAd): AdNetwork {
        return resolveNetwork(ad.responseInfo)
    }

    fun getAdNetwork(ad: AdView): AdNetwork {
        return resolveNetwork(ad.responseInfo)
    }

    fun getAdNetwork(ad: RewardedAd): AdNetwork {
        return resolveNetwork(ad.responseInfo)
    }

    fun trackAdRevenueInterstitial(ad: InterstitialAd, adValue: AdValue) {
        val revenue = with(AdjustTracker) { adValue.toRevenue() }
        val responseId = ad.responseInfo.responseId
        // The identity hash is only a per-object id for the log line. It is not passed to
        // trackAdsRevenue, and two objects can share the same value.
        val adId = System.identityHashCode(ad)

        AdjustTracker.logAdInfo("interstitial", ad.adUnitId, responseId, adId, revenue, adValue)

        AdjustTracker.trackAdsRevenue(
            revenue,
            adValue.currencyCode,
            getAdNetwork(ad).networkName,
            ad.adUnitId,
            "interstitial"
        )
    }

    /**
     * Unlike the interstitial variant, the ad unit id comes from the caller. responseInfo is read
     * null-safely, so the logged responseId can be null.
     */
    fun trackAdRevenueNative(ad: NativeAd, adValue: AdValue, adUnitId: String) {
        val revenue = with(AdjustTracker) { adValue.toRevenue() }
        val responseId = ad.responseInfo?.responseId
        val adId = System.identityHashCode(ad)

        AdjustTracker.logAdInfo("native", adUnitId, responseId, adId, revenue, adValue)

        AdjustTracker.trackAdsRevenue(
            revenue,
            adValue.currencyCode,
            getAdNetwork(ad).networkName,
            adUnitId,
            "native"
        )
    }

    /**
     * This follows the native flow: the caller passes the unit id and a null responseInfo gives a
     * null responseId. It is labelled banner in both the log and the revenue event.
     */
    fun trackAdRevenueBanner(ad: AdView, adValue: AdValue, adUnitId: String) {
        val revenue = with(AdjustTracker) { adValue.toRevenue() }
        val responseId = ad.responseInfo?.responseId
        val adId = System.identityHashCode(ad)

        AdjustTracker.logAdInfo("banner", adUnitId, responseId, adId, revenue, adValue)

        AdjustTracker.trackAdsRevenue(
            revenue,
            adValue.currencyCode,
            getAdNetwork(ad).networkName,
            adUnitId,
            "banner"
        )
    }

    /**
     * This mirrors the interstitial flow, with the unit id taken from the ad itself. It is
     * labelled rewarded in both the log and the revenue event.
     */
    fun trackAdRevenueRewarded(ad: RewardedAd, adValue: AdValue) {
        val revenue = with(AdjustTracker) { adValue.toRevenue() }
        val responseId = ad.responseInfo.responseId
        val adId = System.identityHashCode(ad)

        AdjustTracker.logAdInfo("rewarded", ad.adUnitId, responseId, adId, revenue, adValue)

        AdjustTracker.trackAdsRevenue(
            revenue,
            adValue.currencyCode,
            getAdNetwork(ad).networkName,
            ad.adUnitId,
            "rewarded"
        )
    }

    internal fun initInAppAd(application: Application, inAppAd: List<InAppAd>) {
        iaaConfigs = inAppAd.associateBy { it.adName }
        iaaStore = IAAStore(application)
        iaaController = IAAController(iaaStore)
    }

    fun loadAd(adName: String) {
        // An unknown name returns silently, so a misspelled name loads nothing and raises no
        // error.
        val iaa = iaaConfigs[adName] ?: return
        iaaStore.loadInAppAd(iaa)
    }

    fun showAd(
        adName: String,
        activity: Activity,
        fragmentManager: FragmentManager,
        containerId: Int,
        clickCount: Int,
        onNextEvent: () -> Unit,
    ) {
        val iaa = iaaConfigs[adName] ?: return
        // containerId, clickCount and onNextEvent pass through unchanged. IAAController decides
        // whether to show the ad and when to call onNextEvent.
        iaaController.show(iaa, activity, fragmentManager, containerId, clickCount, onNextEvent)
    }

    internal fun getNativeAd(adName: String): NativeAd? {
        // The result is nullable. Callers get null when the store has no valid native ad for that
        // name.
        return iaaStore.getValidNativeAd(adName)
    }

    fun getLanguageCode(): String {
        // The per-app locale list set through AppCompat is tried first. The system default is used
        // only when that list is empty. For example, app locales of fr-CA give fr-CA, and a null
        // first entry gives en.
        val locales = AppCompatDelegate.getApplicationLocales()
        return if (!locales.isEmpty) {
            locales[0]?.toLanguageTag() ?: "en"
        } else {
            Locale.getDefault().toLanguageTag()
        }
    }


    private const val TAG = "HarborSDK"
    var isNotShowAds = false
}
