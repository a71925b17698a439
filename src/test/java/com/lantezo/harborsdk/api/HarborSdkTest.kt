/*
 * Exercises the public HarborSDK object under Robolectric. It covers Adjust setup, initialization
 * logging, purchase, subscription and ad-revenue tracking, ad-network detection, and theme and
 * language selection. Each test starts from resetSdk(). Results are read back from the Adjust
 * object's recorded config and lists, from ShadowLog lines under the HarborSDK tag, or from
 * AppCompatDelegate. Ad objects are built with a ResponseInfo from info(), so each case picks the
 * adapter source name or adapter class name that network detection sees.
 */
package com.lantezo.harborsdk.api

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.adjust.sdk.Adjust
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.lantezo.harborsdk.api.model.AdNetwork
import com.lantezo.harborsdk.example.ExampleOnboardingActivity
import com.lantezo.harborsdk.api.model.ThemeMode
import com.lantezo.harborsdk.resetSdk
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HarborSdkTest {
    /**
     * Robolectric's application, passed to every SDK call here that needs a context.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetSdk()

    /**
     * The loaded adapter carries the given source name and adapter class name, and either may be
     * null, which lets the network tests reach the class-name and unknown fallbacks.
     */
    private fun info(source: String?, adapter: String?) = ResponseInfo("resp-1", AdapterResponseInfo(source, adapter))

    @Test
    fun initAdjustRejectsABlankTokenThenIgnoresRepeatCalls() {
        // Clears the private initialized flag by reflection, so the calls below run as the first
        // initialization whatever earlier tests left behind.
        HarborSDK::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(HarborSDK, false)
        // A whitespace-only token counts as blank and must throw before any config is stored.
        assertThrows(IllegalArgumentException::class.java) { HarborSDK.initAdjust(app, " ", fbAppId = "fb") }

        HarborSDK.initAdjust(app, "tokenA", fbAppId = "fb")
        // Once initialized, a repeat call is ignored, even with an empty token that would
        // otherwise throw; the asserts show the first call's token and fbAppId are kept.
        HarborSDK.initAdjust(app, "", fbAppId = "other")
        assertEquals("tokenA", Adjust.config?.appToken)
        assertEquals("fb", Adjust.config?.fbAppId)
    }

    @Test
    fun initializeStartsAdsAndTheRefusedLicenceReachesTheSetupFlow() {
        ShadowLog.clear()
        // The key is expected to be refused, which the loop below waits for.
        HarborSDK.initialize(app, isDebug = true, licenseKey = "ANY-KEY")
        var logs = emptyList<String>()
        // Licence validation finishes asynchronously, so this polls up to 100 rounds of 100 ms,
        // about ten seconds. Each round drains the main looper and stops as soon as the failure
        // line is logged.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            logs = ShadowLog.getLogsForTag("HarborSDK").map { it.msg }
            if (logs.any { "License validation FAILED" in it }) break
            Thread.sleep(100)
        }
        assertTrue(logs.toString(), logs.any { it.startsWith("MobileAds initialized") })
        assertTrue(logs.toString(), logs.any { "License validation FAILED" in it })
        // Either line is accepted, so the check does not depend on which of the two the debug path
        // logs.
        assertTrue(ShadowLog.getLogsForTag("HarborSDK").any { it.msg.startsWith("Ad Inspector closed") || it.msg.startsWith("Harbor SDK version") })
    }

    @Test
    fun purchasesAndSubscriptionsReachAdjustWithOnlyTheFieldsGiven() {
        // The token set here becomes the eventToken of the next purchase event.
        HarborSDK.setEventToken("buy123")
        // productId is empty and the expected callback map holds only purchase_token, so empty
        // fields must not become callback parameters.
        HarborSDK.trackPurchase(4.99, "EUR", orderId = "GPA.1", productId = "", purchaseToken = "tok")
        val event = Adjust.events.single()
        assertEquals("buy123", event.eventToken)
        assertEquals(4.99, event.revenue!!, 0.0)
        assertEquals("GPA.1", event.orderId)
        assertEquals(mapOf("purchase_token" to "tok"), event.callbackParameters)

        // The price must reach Adjust unchanged as a Long, unlike ad revenue, which is scaled. A
        // null order id stays null, and purchaseTime is set through its setter.
        HarborSDK.trackSubscription(9_990_000, "USD", "sku.month", null, "sig", purchaseTime = 1234L)
        val sub = Adjust.subscriptions.single()
        assertEquals(9_990_000L, sub.price)
        assertNull(sub.orderId)
        assertEquals(1234L, sub.purchaseTime)
    }

    @Test
    fun adRevenueIsSentInCurrencyUnitsWithTheNetworkFromTheResponse() {
        // The source name contains "Meta", which the expected callback map reports as ad_network
        // "meta".
        val inter = InterstitialAd("ca-app-pub-1/1", info("Meta Audience Network", null))
        // AdValue is in micros: 1_250_000 / 1_000_000 = 1.25 is the expected revenue, and the
        // banner's 500 gives 0.0005.
        HarborSDK.trackAdRevenueInterstitial(inter, AdValue("USD", 1_250_000))
        val banner = AdView(app)
        // The banner's unit id is passed in, since this AdView has no response info; its network
        // is expected as "unknown".
        HarborSDK.trackAdRevenueBanner(banner, AdValue("EUR", 500), "ca-app-pub-1/2")

        // Destructuring relies on the two revenues being recorded in call order, interstitial
        // first.
        val (interRev, bannerRev) = Adjust.adRevenues
        assertEquals("admob_sdk", interRev.source)
        assertEquals(1.25, interRev.revenue!!, 1e-9)
        assertEquals(1, interRev.adImpressionsCount)
        assertEquals(mapOf("ad_network" to "meta", "ad_unit_id" to "ca-app-pub-1/1", "ad_format" to "interstitial"), interRev.callbackParameters)
        assertEquals(0.0005, bannerRev.revenue!!, 1e-12)
        assertEquals("unknown", bannerRev.callbackParameters["ad_network"])
        assertEquals("banner", bannerRev.callbackParameters["ad_format"])
    }

    @Test
    fun adNetworkComesFromTheLoadedAdapterFirstMatchWins() {
        // Detection reads the source name first and the adapter class name when the source is
        // null. Where a name matches two networks, the SDK's earlier rule wins. "facebook via
        // google" is META, while the Unity adapter class, which only contains "google", is ADMOB.
        assertEquals(AdNetwork.ADMOB, HarborSDK.getAdNetwork(NativeAd("u", info("Google AdMob", null))))
        assertEquals(AdNetwork.PANGLE, HarborSDK.getAdNetwork(RewardedAd("u", info(null, "com.bytedance.sdk.openadsdk.PangleAdapter"))))
        assertEquals(AdNetwork.ADMOB, HarborSDK.getAdNetwork(InterstitialAd("u", info(null, "com.google.ads.mediation.unity.UnityAdapter"))))
        assertEquals(AdNetwork.META, HarborSDK.getAdNetwork(InterstitialAd("u", info("facebook via google", null))))
        assertEquals(AdNetwork.MINTEGRAL, HarborSDK.getAdNetwork(InterstitialAd("u", info("MTG bidding", null))))
        assertEquals(AdNetwork.LIFTOFF, HarborSDK.getAdNetwork(InterstitialAd("u", info("Vungle", null))))
        // A network with no rule, such as Chartboost, falls back to UNKNOWN.
        assertEquals(AdNetwork.UNKNOWN, HarborSDK.getAdNetwork(InterstitialAd("u", info("Chartboost", null))))
        // A response with no loaded adapter, and an AdView with no response at all, both give
        // UNKNOWN rather than throwing.
        assertEquals(AdNetwork.UNKNOWN, HarborSDK.getAdNetwork(InterstitialAd("u", ResponseInfo("r", null))))
        assertEquals(AdNetwork.UNKNOWN, HarborSDK.getAdNetwork(AdView(app)))
    }

    @Test
    fun themeModesSetTheNightModeAndFollowSystemClearsAForcedOne() {
        HarborSDK.setAppTheme(ThemeMode.DARK_MODE)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // FOLLOW_SYSTEM right after a forced dark mode must reset the default to
        // MODE_NIGHT_FOLLOW_SYSTEM, not leave dark in place.
        HarborSDK.setAppTheme(ThemeMode.FOLLOW_SYSTEM)
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        HarborSDK.setAppTheme(ThemeMode.LIGHT_MODE)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun languageCodePrefersTheAppLocaleOverTheSystemOne() {
        // On Android 13+ AppCompat keeps app locales through a live activity's LocaleManager.
        Robolectric.buildActivity(ExampleOnboardingActivity::class.java).setup()
        Locale.setDefault(Locale.forLanguageTag("pt-BR"))
        // With no app locale set, the system default is returned as its full tag, "pt-BR".
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        assertEquals("pt-BR", HarborSDK.getLanguageCode())
        // An app locale takes precedence over the system default.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("fr-CA"))
        assertEquals("fr-CA", HarborSDK.getLanguageCode())
        // Clears the app locale again so later tests start without one.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
    }
}
