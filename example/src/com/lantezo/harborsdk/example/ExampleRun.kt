/*
 * The example's start (README): runs the example app under Robolectric as its Android host, drives
 * splash, onboarding and home, and prints what each screen showed and what the stand-ins received.
 */
package com.lantezo.harborsdk.example

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import com.adjust.sdk.Adjust
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lantezo.harborsdk.api.HarborSDK
import com.lantezo.harborsdk.internal.ad.consent.ConsentManager
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/**
 * Runs as a JUnit test so that Robolectric supplies the Application, the main looper and the
 * shadows. Every step prints what it sees rather than asserting.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    /**
     * Advances the main looper by the given seconds, then waits for work posted from a background
     * thread, then drains whatever that work queued onto the main looper. With seconds=0 only
     * tasks that are already due run.
     */
    private fun idle(seconds: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        Thread.sleep(300) // the licence check answers from an IO thread
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun run() {
        // The remote config and Firestore objects read their data from the files these properties
        // name. The paths resolve against the working directory, so the run must start in the
        // directory that holds example/.
        System.setProperty("harbor.remoteConfig", File("example/remote-config.json").absolutePath)
        System.setProperty("harbor.firestore", File("example/firestore.json").absolutePath)
        val app = RuntimeEnvironment.getApplication()
        // Gives the active network the internet capability, so InternetState.isInternetAvailable
        // returns true for the whole run.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // Adjust.config is set by ExampleApp.onCreate, which Robolectric runs before the test
        // body. The safe calls print null if it is unset.
        println("== App: Adjust started with token ${Adjust.config?.appToken} (${Adjust.config?.environment})")

        // setup() drives create, start, resume and visible, so everything the splash does in
        // onCreate and onResume has been queued by the next line.
        val splash = Robolectric.buildActivity(ExampleSplashActivity::class.java).setup()
        idle()
        println("== Splash: showing '${splash.get().findViewById<TextView>(R.id.tv_example_name).text}'")
        // AdMobInit log messages can span several lines, so newlines are replaced with commas to
        // keep each entry on one output line.
        ShadowLog.getLogsForTag("AdMobInit").forEach { println("   ads init: " + it.msg.replace("\n", ", ")) }
        println("   consent: can request ads=${ConsentManager.result?.canRequestAds}, personalized=${ConsentManager.result?.isPersonalized()}")
        println("   remote config: fo_config_ad_splash=${FirebaseRemoteConfig.getInstance().getString("fo_config_ad_splash")}")
        println("   licence accepted: ${com.lantezo.harborsdk.internal.ad.admob.setup.AdSetupFlow.isLicenseValid}")
        // The countdown starts before remote config arrives, so it runs on the default 60 s timeout.
        idle(60)
        // nextStartedActivity takes the intent the splash started, or null if it started none.
        // That intent is passed on as is to build the onboarding activity.
        val toOb = shadowOf(splash.get()).nextStartedActivity
        println("   after the 60 s countdown: next screen ${toOb?.component?.shortClassName}, splash finishing=${splash.get().isFinishing}")

        val ob = Robolectric.buildActivity(ExampleOnboardingActivity::class.java, toOb).setup()
        idle()
        val b = ob.get().binding
        // Clicks the action button once per adapter page, printing the page shown before each
        // click. With three pages this prints three lines, and the intent read after the loop is
        // whatever the activity started during these clicks.
        repeat(b.vpPagers.adapter!!.itemCount) {
            println("== Onboarding page ${b.vpPagers.currentItem + 1}: '${b.tvTitle.text}' / '${b.tvSubtitle.text}' [${b.tvAction.text}]")
            b.flActionBtn.performClick()
            idle()
        }
        val toHome = shadowOf(ob.get()).nextStartedActivity
        println("   next screen ${toHome?.component?.shortClassName}")

        val home = Robolectric.buildActivity(ExampleHomeActivity::class.java, toHome).setup()
        idle()
        // getLatestDialog returns the dialog shown most recently, which here is the one opened
        // from ExampleHomeActivity.onCreate.
        val dialog = ShadowDialog.getLatestDialog()
        println("== Home: age gate showing=${dialog?.isShowing}")
        // Selects the row with the SDK's ll_over13 id and then presses its bt_okay button. Both
        // ids are the ones the age-gate dialog binding reads from dialog_harbor_age_gate.
        dialog.findViewById<android.view.View>(com.lantezo.harborsdk.R.id.ll_over13).performClick()
        dialog.findViewById<android.view.View>(com.lantezo.harborsdk.R.id.bt_okay).performClick()
        println("   answered 13 or older: dialog showing=${dialog.isShowing}, Adjust first-session delay ended=${Adjust.firstSessionDelayEnded}")
        // A looper drain follows each click so the show request can finish before the counts are
        // printed. clickCount reads 1, 2, 3, while featureOpened counts only the callbacks that
        // actually ran.
        repeat(3) {
            home.get().findViewById<android.view.View>(R.id.bt_example_feature).performClick()
            idle()
            println("   feature click ${home.get().clickCount}: feature opened ${home.get().featureOpened} time(s)")
        }
        // Back is pressed twice through the dispatcher. The output records the latest toast and
        // the finishing state after each press, so the activity's handling of a first and a second
        // press both show.
        home.get().onBackPressedDispatcher.onBackPressed()
        println("   back once: toast '${ShadowToast.getTextOfLatestToast()}', finishing=${home.get().isFinishing}")
        home.get().onBackPressedDispatcher.onBackPressed()
        println("   back again: finishing=${home.get().isFinishing}")

        // What the host's billing code would report after a purchase.
        HarborSDK.trackPurchase(2.99, "USD", "GPA.0001", productId = "coins_100")
        // The subscription price is in micros, so 4_990_000 is 4.99 USD. purchaseTime is in epoch
        // milliseconds.
        HarborSDK.trackSubscription(4_990_000, "USD", "premium_month", "GPA.0002", "signature", purchaseTime = 1_700_000_000_000)
        println("== Language ${HarborSDK.getLanguageCode()}")
        println("== Stand-ins received")
        // loggedEvents holds pairs, and only each pair's first element is printed.
        println("   analytics events: ${Firebase.analytics.loggedEvents.map { it.first }}")
        Adjust.events.forEach { println("   Adjust event ${it.eventToken}: ${it.revenue} ${it.currency} order ${it.orderId} ${it.callbackParameters}") }
        Adjust.subscriptions.forEach { println("   Adjust subscription ${it.sku}: ${it.price} micros ${it.currency}") }
        println("   Adjust ad revenues=${Adjust.adRevenues.size} (ad loads wait behind the licence check), coppa=${Adjust.coppaCompliance}")
        println("   DT Exchange US Privacy string: ${InneractiveAdManager.usPrivacyString}")
    }
}
