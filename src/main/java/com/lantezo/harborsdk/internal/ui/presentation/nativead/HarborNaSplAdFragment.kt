/*
 * Shows a full-screen native ad during the splash flow, then runs a countdown that lets or makes
 * the user continue to the next screen. The view inflates a layout chosen from the splash config
 * and collects the shared splash native-ad state while started. It renders the ad, clears that
 * state so the ad is used once, and starts an AutoNextController whose UI delegate depends on the
 * layout type. Pausing marks the ad for reload, and resuming requests a fresh load. Every skip
 * control and the auto-next timeout end in the host activity's toNextScreen.
 */
package com.lantezo.harborsdk.internal.ui.presentation.nativead

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.lantezo.harborsdk.R
import com.lantezo.harborsdk.api.ui.HarborBaseActivity
import com.lantezo.harborsdk.api.ui.HarborSplashActivity
import com.lantezo.harborsdk.databinding.FragmentHarborNaSplAdBinding
import com.lantezo.harborsdk.internal.ad.admob.core.AdManager
import com.lantezo.harborsdk.internal.ad.admob.fo.loader.NativeAdLoader
import com.lantezo.harborsdk.internal.ad.admob.fo.logger.AdLogger
import com.lantezo.harborsdk.internal.ad.admob.fo.model.AdPosition
import com.lantezo.harborsdk.internal.ad.admob.layout.AdLayoutSelector
import com.lantezo.harborsdk.internal.ad.admob.render.NativeAdRenderer
import com.lantezo.harborsdk.internal.firebase.analytics.EventTracking
import com.lantezo.harborsdk.internal.firebase.config.fo.AdConfigResolver
import com.lantezo.harborsdk.internal.model.NaLayoutType
import com.lantezo.harborsdk.internal.ui.autonext.AutoNextController
import com.lantezo.harborsdk.internal.ui.autonext.AutoNextUiDelegate
import com.lantezo.harborsdk.internal.ui.core.UiConfig
import kotlinx.coroutines.launch

class HarborNaSplAdFragment : HarborBaseFragment() {
    private lateinit var binding: FragmentHarborNaSplAdBinding


    /**
     * Set on every pause and consumed on the next resume, so the first resume after creation does
     * not reload; only a return from the paused state triggers a new load.
     */
    private var needReloadAd = false

    /**
     * Lazy, so layoutInflater is first read inside the collector, after the view exists.
     */
    private val nativeAdRenderer by lazy {
        NativeAdRenderer(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentHarborNaSplAdBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initEvent()
        initAdView()
    }

    override fun onResume() {
        super.onResume()
        // Cleared after reloadAd so that several resumes without a pause in between load only
        // once.
        if (needReloadAd) {
            reloadAd()
            needReloadAd = false
        }

        autoNextController?.onResume()
    }

    override fun onPause() {
        super.onPause()

        needReloadAd = true

        autoNextController?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        autoNextController?.onDestroy()
    }

    //region INITIALIZE

    private fun initView() {
        // Only the top padding is replaced, with the splash activity's status bar height; the
        // other sides keep their current values.
        binding.root.setPadding(
            binding.root.paddingLeft,
            HarborSplashActivity.statusBarHeight,
            binding.root.paddingRight,
            binding.root.paddingBottom
        )

        val type = AdConfigResolver.getSplashLogic().layoutType
        val layout = AdLayoutSelector.renderFullNativeUI(type)

        // Attached into flAd, where initAdView later looks up cl_ad_container and
        // loading_container by id; those ids must exist in every layout AdLayoutSelector returns.
        layoutInflater.inflate(
            layout,
            binding.flAd,
            true
        )

        //set layout for loading ad
        if (type != NaLayoutType.NA_RE) {
            // Every layout except NA_RE shows the shimmer frame and returns early, so the app name
            // and icon header is set up only for NA_RE.
            binding.flShimmer.isVisible = true
            layoutInflater.inflate(
                layout,
                binding.flShimmer,
                false
            )
            return
        }

        // NA_RE hides the shimmer and fills the header instead.
        binding.flShimmer.isVisible = false
        initAdHeaderView()
    }

    private fun initAdHeaderView() {
        // Either branding field may be null; each is applied on its own, so a missing name still
        // lets the icon load.
        val appName = UiConfig.appBranding?.appName
        if (appName != null) {
            binding.tvAppName.text = requireContext().getString(appName)
        }
        val appIcon = UiConfig.appBranding?.logoRes
        if (appIcon != null) {
            Glide
                .with(binding.ivAppIcon).load(appIcon)
                .into(binding.ivAppIcon)
        }
    }

    private fun initEvent() {
        // Four controls share one action; the countdown delegates decide which of them are visible
        // or enabled.
        binding.clHeaderNaRe.setOnClickListener { handleNextEvent() }
        binding.ivNext.setOnClickListener { handleNextEvent() }
        binding.tvSkipAd.setOnClickListener { handleNextEvent() }
        binding.ibNextInter.setOnClickListener { handleNextEvent() }
    }

    private fun initAdView() {
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on start; because the state is cleared
            // after rendering, a restart does not render the same ad again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                AdManager.splNativeState.collect { state ->
                    state.nativeAd?.let {
                        adTrackingView()
                        nativeAdRenderer.renderAdFull(
                            adContainer = binding.flAd.findViewById<ViewGroup>(R.id.cl_ad_container),
                            ldContainer = binding.flAd.findViewById<ViewGroup>(R.id.loading_container),
                            nativeAd = it,
                            adPosition = AdPosition.SPL_NA
                        )
                        // Clearing the shared state consumes the ad, so the next emission that
                        // carries a nativeAd comes from a later load such as reloadAd.
                        NativeAdLoader.clearNativeAdState(AdManager.splNativeState)

                        // Called after every render; the guard inside decides whether a new
                        // countdown actually starts.
                        setupCountdownManager()

                    } ?: run {
                        // Only a finished load that carries an error is logged; a null ad while
                        // loading or with no error, such as the cleared state, is ignored.
                        if (!state.isLoading && state.error != null) {
                            AdLogger.logAdShowFailed(
                                error = state.error,
                                position = AdPosition.SPL_NA
                            )
                        }
                    }
                }
            }
        }
    }

    private fun adTrackingView() {
        // isFirstOpen picks each event name: a first open logs native_splash_view and
        // ad_splash_view, while later opens log the _return variants.
        EventTracking.logEvent(
            if (HarborBaseActivity.isFirstOpen) "native_splash_view" else "native_splash_view_return"
        )
        EventTracking.logEvent(
            if (HarborBaseActivity.isFirstOpen) "ad_splash_view" else "ad_splash_view_return"
        )
    }

    //endregion INITIALIZE

    //region FUNCTIONS

    private fun reloadAd() {
        AdLogger.logReloadAd(AdPosition.SPL_NA)

        // loadNativeSpl is passed as the callback of loadNativeSpl2f rather than called directly.
        NativeAdLoader.loadNativeSpl2f(requireContext()) {
            NativeAdLoader.loadNativeSpl(requireContext())
        }
    }

    /**
     * Kept across renders so that a running countdown survives a return to the splash; the
     * fragment's lifecycle callbacks forward to it.
     */
    private var autoNextController: AutoNextController? = null
    private fun setupCountdownManager() {
        val type = AdConfigResolver.getSplashLogic().layoutType
        // The when is exhaustive over NaLayoutType, so adding a type requires a new delegate here.
        val uiDelegate = when (type) {
            NaLayoutType.NA_RE -> createNaReDelegate()
            NaLayoutType.NA_PREPARING -> createNaPreparingDelegate()
            NaLayoutType.NA_IN -> createNaInDelegate()
        }

        binding.clHeaderNaRe.isVisible = type == NaLayoutType.NA_RE

        val cdTimePass = AdConfigResolver.getSplashLogic().timePassSeconds
        //init once when user back--> splash screen
        if (autoNextController != null && autoNextController?.cdRemainingTime?.toInt() != 0) return
        // A controller is created only when none exists or the existing one's cdRemainingTime
        // reads 0; for example, a return with 3 s left keeps the running controller and its old
        // delegate, and the delegate built above goes unused.
        autoNextController = AutoNextController(
            lifecycleOwner = viewLifecycleOwner,
            delegate = uiDelegate,
            sTimePass = cdTimePass,
        ) {}

        // Converted to milliseconds to match msUntilFinished in the delegates; for example, 5
        // becomes 5000.
        val cdTime = AdConfigResolver.getSplashLogic().countdownSeconds * 1000
        autoNextController?.startCountDown(cdTime)
    }

    private fun createNaReDelegate() = object : AutoNextUiDelegate {
        override fun renderUiOnTick(msUntilFinished: Long) {
            // Integer division truncates, so 4999 ms shows as 4.
            val secondsUntilFinish = (msUntilFinished / 1000).toInt()
            // While ticking, the NA_RE header and next button cannot be tapped, and setEnable dims
            // the button to half alpha.
            binding.clHeaderNaRe.isEnabled = false
            binding.ivNext.setEnable(false)

            binding.tvCountdown.isVisible = true
            binding.tvCountdown.text = getString(R.string.skip_in_s, secondsUntilFinish)
        }

        override fun renderUiFinished() {
            binding.clHeaderNaRe.isEnabled = true
            binding.ivNext.setEnable(true)
            binding.tvCountdown.text = getString(R.string.tap_to_cont)
        }

        // The isAdded guard keeps handleNextEvent from running when the fragment is detached and
        // activity is null.
        override fun onAutoNextEvent() {
            if (isAdded) handleNextEvent()
        }
    }

    private fun createNaPreparingDelegate() = object : AutoNextUiDelegate {
        override fun renderUiOnTick(msUntilFinished: Long) {
            val secondsUntilFinish = (msUntilFinished / 1000).toInt()
            binding.ibNextInter.isVisible = false

            binding.tvRemainingTime.isVisible = true
            // The plural quantity uses the same whole-second value as the text, so the wording
            // matches the number shown.
            binding.tvRemainingTime.text = resources.getQuantityString(
                R.plurals.seconds_remaining,
                secondsUntilFinish,
                secondsUntilFinish
            )
        }

        // When the countdown ends in the preparing layout, the remaining-time text is swapped for
        // the skip text.
        override fun renderUiFinished() {
            binding.tvRemainingTime.isVisible = false

            binding.tvSkipAd.isVisible = true
        }

        override fun onAutoNextEvent() {
            //auto next screen
            if (isAdded) handleNextEvent()
        }
    }

    private fun createNaInDelegate() = object : AutoNextUiDelegate {
        override fun renderUiOnTick(msUntilFinished: Long) {
            val secondsUntilFinished = (msUntilFinished / 1000).toInt()
            binding.ibNextInter.isVisible = false

            binding.tvRemainingTime.isVisible = true
            binding.tvRemainingTime.text = resources.getQuantityString(
                R.plurals.seconds_remaining,
                secondsUntilFinished,
                secondsUntilFinished
            )
        }

        // When the countdown ends in the NA_IN layout, the next button appears instead of the skip
        // text.
        override fun renderUiFinished() {
            binding.tvRemainingTime.isVisible = false

            binding.ibNextInter.isVisible = true
        }

        override fun onAutoNextEvent() {
            if (isAdded) handleNextEvent()
        }
    }

    /**
     * The cast assumes the host is always HarborSplashActivity; any other host throws
     * ClassCastException.
     */
    private fun handleNextEvent() {
        (activity as HarborSplashActivity).toNextScreen()
    }

    /**
     * Pairs the enabled flag with alpha 1.0 or 0.5 so a disabled control also looks dimmed.
     */
    private fun View.setEnable(isEnabled: Boolean) {
        this.isEnabled = isEnabled
        alpha = if (isEnabled) 1.0f else 0.5f
    }
    //endregion FUNCTIONS


}
