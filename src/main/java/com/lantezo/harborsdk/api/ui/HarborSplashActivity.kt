/*
 * An abstract splash screen that subclasses configure by supplying a layout, ad unit IDs, an
 * optional in-app ad list, branding, a premium check and the onboarding and home navigation
 * targets. onCreate inflates the shell layout, nests the subclass layout inside it, records the
 * status bar height once, logs a view event and stores the ad configuration. Each onResume checks
 * connectivity: when online it starts a countdown and the ad setup flow, and when offline it shows
 * an internet dialog. The countdown's finish, the splash ad controller's callback and a fixed
 * delay all end in toNextScreen, which chooses onboarding on first open and home otherwise.
 */
package com.lantezo.harborsdk.api.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lantezo.harborsdk.api.HarborSDK
import com.lantezo.harborsdk.api.model.AdUnitIds
import com.lantezo.harborsdk.api.model.AppBranding
import com.lantezo.harborsdk.api.model.InAppAd
import com.lantezo.harborsdk.databinding.ActivityHarborSplashBinding
import com.lantezo.harborsdk.internal.ad.admob.fo.loader.BannerAdLoader
import com.lantezo.harborsdk.internal.ad.admob.fo.loader.NativeAdLoader
import com.lantezo.harborsdk.internal.ad.admob.fo.loader.SplAdController
import com.lantezo.harborsdk.internal.ad.admob.setup.AdSetupFlow
import com.lantezo.harborsdk.internal.firebase.analytics.EventTracking
import com.lantezo.harborsdk.internal.firebase.config.fo.AdConfigResolver
import com.lantezo.harborsdk.internal.firebase.config.fo.AdConfigStore
import com.lantezo.harborsdk.internal.firebase.firestore.ExtractString
import com.lantezo.harborsdk.internal.firebase.firestore.TranslationManager
import com.lantezo.harborsdk.internal.internet.InternetDialog
import com.lantezo.harborsdk.internal.internet.InternetState
import com.lantezo.harborsdk.internal.ui.core.UiConfig
import com.lantezo.harborsdk.internal.ui.system.AppSystem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
abstract class HarborSplashActivity : HarborBaseActivity() {

    /**
     * Assigned in onCreate before setContentView, and every later use of the binding happens after
     * that.
     */
    private lateinit var binding: ActivityHarborSplashBinding
    abstract fun getLayoutRes(): Int
    private var countdownTimer: CountDownTimer? = null
    /**
     * Time left on the countdown in milliseconds. initCd sets it from the splash timeout, and each
     * tick overwrites it, so a 5 second timeout starts it at 5000.
     */
    private var remainingTime: Long = 0
    /**
     * Set by the first toNextScreen of a flow, so a later countdown, ad callback or delay does not
     * open the next screen again; startInitializeFlow clears it.
     */
    private var hasNavigated = false
    abstract fun foAdConfig(): AdUnitIds
    abstract fun inAppAdConfig(): List<InAppAd>?

    abstract fun toOnBoardingScreen()
    abstract fun toHomeScreen()
    abstract fun getPremiumState(onResult: (Boolean) -> Unit)
    abstract fun setAppBranding(): AppBranding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(
            "LIFE",
            "onCreate instance=${System.identityHashCode(this)} saved=$savedInstanceState"
        )
        logConfig("onCreate")
        enableEdgeToEdge()

        binding = ActivityHarborSplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Get height of status bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top

            // Only the first positive inset is kept, and only while AppSystem reports the status
            // bar as hidden. Because the value lives in the companion, later activity instances
            // skip this branch once it is non-zero.
            if (Companion.statusBarHeight == 0 && statusBarHeight > 0 && AppSystem.isHideStatusBar) {
                Companion.statusBarHeight = statusBarHeight
                Log.d("Harbor_StatusBar", "statusBarHeight: $statusBarHeight")
            }

            insets // bắt buộc return
        }


        // Logic
        val eventString = if (isFirstOpen) "splash_view" else "splash_view_return"
        EventTracking.logEvent(eventString)

        getFOState(this)

        // UI
        setUpUserLayout()

        // FO
        AdConfigStore.setAdUnitIds(foAdConfig())

        // IN APP
        inAppAdConfig()?.let {
            HarborSDK.initInAppAd(application, it)
        }


        // Registered once per instance. The collector itself runs only while the activity is
        // resumed.
        observeAdNavigation()
        UiConfig.setBranding(setAppBranding())
    }
    companion object {
        /**
         * Shared by all instances in the process. Zero means no height has been recorded yet.
         */
        var statusBarHeight: Int = 0
    }

    override fun onResume() {
        super.onResume()
        Log.i("Harbor_SetupTime", "Spl OnResume: ")
        // This runs on every resume, so coming back from the background restarts the countdown and
        // the setup flow.
        checkInternetState()
    }

    private fun checkInternetState() {
        if (InternetState.isInternetAvailable(this)) {
            startInitializeFlow()
        } else {
            InternetDialog.display(
                context = this,
                layoutInflater = layoutInflater
            )
        }
    }


    private fun startInitializeFlow() {
        Log.i("Harbor_SetupTime", "Start Flow: ")
        // The countdown starts before the ad setup so that its timeout limits how long the splash
        // waits for ads.
        hasNavigated = false
        startCd()
        initializeAdmob()
    }

    private fun initializeAdmob() {

        // The premium flag from the subclass is kept for the callback and decides, through
        // setNotShowAdsState, whether ads are suppressed.
        getPremiumState { isPremium ->
            lifecycleScope.launch {
                AdSetupFlow.startSetUpFlow(
                    this@HarborSplashActivity,
                    false
                ) {
                    Log.i("Harbor_RC", "Splash Screen \n Remote Config: ${AdConfigStore.getSplConfig()}")

                    AdSetupFlow.setNotShowAdsState(isPremium) {
                        initBanner()

                        // When splash logic is enabled, SplAdController is handed toNextScreen as
                        // its completion. When it is disabled, navigation happens after a fixed
                        // 2000 ms delay.
                        when (AdConfigResolver.getSplashLogic().isEnable) {
                            true -> startSplFlow()
                            false -> {
                                lifecycleScope.launch {
                                    delay(2000)
                                    toNextScreen()
                                }
                            }
                        }



                        // The onboarding native ad is preloaded only on first open, because
                        // toNextScreen leads to onboarding only in that case.
                        if (isFirstOpen) {

                            NativeAdLoader.loadObNative(applicationContext)

                            extractObFromRC()

                        }
                    }
                }
            }
        }
    }

    private fun startSplFlow() {
        SplAdController.loadAdSpl(
            this,
            ::toNextScreen
        )
    }

    private fun extractObFromRC() {
        // Each slide adds two strings, its title and then its subtitle, so three slides produce
        // six entries in order.
        val listSlide = AdConfigStore.getOBConfig().foConfigOnboarding.slides
        val listString = mutableListOf<String>()
        listSlide.forEach {
            listString.addAll(listOf(it.title, it.subtitle))
        }

        lifecycleScope.launch {
            TranslationManager.setStrings(ExtractString.fetchObTranslations(listString))
        }
    }

    private fun observeAdNavigation() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // FO messages have no effect. Once onPause has set countdownTimer to null, DESTROY
                // and RESUME do nothing until startCd builds a new timer.
                NavigationManager.adNavigation.collect { msg ->

                    when (msg) {
                        AdNavigation.FO -> {

                        }

                        AdNavigation.DESTROY -> {
                            countdownTimer?.cancel()
                        }

                        AdNavigation.RESUME -> {
                            // A CountDownTimer's start() counts again from the duration it was
                            // built with, not from remainingTime.
                            countdownTimer?.start()
                        }

                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Log.e("CD", "cancel timer=${countdownTimer?.let { System.identityHashCode(it) }}")
        // The timer is cancelled and cleared so that no navigation fires while the activity is in
        // the background. onResume then builds a fresh one.
        countdownTimer?.cancel()
        countdownTimer = null
        Log.e("LIFE", "onPause instance=${System.identityHashCode(this)}")
    }

    override fun onStop() {
        super.onStop()
        countdownTimer?.cancel()
        countdownTimer = null
        // The offline dialog is closed when the activity is no longer visible.
        InternetDialog.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        countdownTimer?.cancel()
        countdownTimer = null
        logConfig("onDestroy")
        Log.e(
            "LIFE",
            "onDestroy instance=${System.identityHashCode(this)} changingConfig=$isChangingConfigurations finishing=$isFinishing"
        )
    }

    private fun logConfig(tag: String) {
        // The night value is uiMode masked with UI_MODE_NIGHT_MASK, which leaves only the night
        // bits.
        val c = resources.configuration
        Log.e(
            "LIFE_CONFIG",
            "$tag uiMode=${c.uiMode} night=${(c.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK)} orientation=${c.orientation} screenLayout=${c.screenLayout} fontScale=${c.fontScale} locale=${c.locales[0]} densityDpi=${c.densityDpi}"
        )
    }

    private fun setUpUserLayout() {
        // With attachToRoot set to true, the subclass layout becomes a child of flSplashView.
        layoutInflater.inflate(getLayoutRes(), binding.flSplashView, true)
    }

    private fun initBanner() {
        // The banner needs all three conditions: a valid license, ads not suppressed, and the
        // splash banner flag from remote config. Otherwise its container is GONE and takes no
        // space.
        val isShowBanner =
            AdSetupFlow.isLicenseValid &&
            !AdSetupFlow.isNotShowAds && AdConfigStore.getSplConfig().foBannerSplash
        binding.clAdContainer.visibility = if (isShowBanner) View.VISIBLE else View.GONE

        if (isShowBanner) {
            val bannerAdManager = BannerAdLoader()
            bannerAdManager.loadAdaptiveBannerAd(this) { adView ->
                binding.flBannerAd.removeAllViews()
                binding.flBannerAd.addView(adView)
            }
        }

    }

    internal fun toNextScreen() {
        if (hasNavigated) return
        hasNavigated = true
        // Both branches hand navigation to the subclass.
        if (isFirstOpen) {
            toOnBoardingScreen()
        } else {
            toHomeScreen()
        }
    }

    private fun initCd() {
        // Multiplying by 1000L keeps the result a Long, so a timeout of 8 seconds becomes 8000 ms.
        remainingTime = (AdConfigResolver.getSplashLogic().timeoutSeconds * 1000L)
    }

    private fun startCd() {
        // Any previous timer is cancelled first so that repeated resumes never leave two timers
        // counting at once.
        countdownTimer?.cancel()
        countdownTimer = null
        initCd()

        // The timer ticks every 1000 ms. A 5000 ms timeout ticks about five times before onFinish
        // navigates.
        countdownTimer = object : CountDownTimer(remainingTime, 1000) {
            override fun onTick(millisTillFinish: Long) {
                remainingTime = millisTillFinish
                Log.d("Harbor_Countdown", "onTick: $millisTillFinish")
                Log.e("CD", "tick timer=${System.identityHashCode(this)} time=$millisTillFinish")
            }

            override fun onFinish() {
                Log.e("CD", "finish timer=${System.identityHashCode(this)}")
                toNextScreen()
            }
        }.start()
        Log.e("CD", "start timer=${System.identityHashCode(countdownTimer)}")

    }
}
