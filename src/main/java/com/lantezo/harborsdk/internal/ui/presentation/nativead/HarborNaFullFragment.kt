/*
 * Shows one preloaded native ad full screen, keyed by the ad name passed in the fragment
 * arguments. The remote config entry for that name picks one of three layout types, which controls
 * the inflated layout, the shimmer, the branded header and the countdown UI. After the view is
 * built, the ad is rendered and an AutoNextController counts down, with a layout-specific delegate
 * updating the skip controls on each tick. Every exit path goes through handleNextEvent, which
 * removes the fragment and then calls the shared onClosed callback.
 */
package com.lantezo.harborsdk.internal.ui.presentation.nativead

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import com.bumptech.glide.Glide
import com.lantezo.harborsdk.R
import com.lantezo.harborsdk.api.HarborSDK
import com.lantezo.harborsdk.api.ui.HarborSplashActivity
import com.lantezo.harborsdk.databinding.FragmentHarborNaFullBinding
import com.lantezo.harborsdk.internal.ad.admob.fo.model.AdPosition
import com.lantezo.harborsdk.internal.ad.admob.inapp.logger.IAALogger
import com.lantezo.harborsdk.internal.ad.admob.inapp.model.AdType
import com.lantezo.harborsdk.internal.ad.admob.layout.AdLayoutSelector
import com.lantezo.harborsdk.internal.ad.admob.render.NativeAdRenderer
import com.lantezo.harborsdk.internal.firebase.config.inapp.IaaRCReader
import com.lantezo.harborsdk.internal.model.NaLayoutType
import com.lantezo.harborsdk.internal.ui.autonext.AutoNextController
import com.lantezo.harborsdk.internal.ui.autonext.AutoNextUiDelegate
import com.lantezo.harborsdk.internal.ui.core.UiConfig

internal class HarborNaFullFragment : HarborBaseFragment() {

    private lateinit var binding: FragmentHarborNaFullBinding
    /**
     * Empty when the argument is missing. It is the only key used for the remote config lookups
     * and for fetching the native ad.
     */
    private var adName: String = ""
    /**
     * Created on first use in initAdView and reuses the fragment's layoutInflater.
     */
    private val nativeAdRenderer: NativeAdRenderer by lazy {
        NativeAdRenderer(layoutInflater)
    }

    /**
     * Stays null until setupCountdownManager runs. onResume and onPause forward the lifecycle to
     * it when it exists.
     */
    private var autoNextController: AutoNextController? = null

    companion object {

        fun newInstance(
            adName: String
        ) = HarborNaFullFragment().apply {
            val bundle = Bundle()
            bundle.putString("adName", adName)
            arguments = bundle
        }

        /**
         * Lives in the companion, so all instances share one listener and setting it again
         * replaces the old one.
         */
        var onClosed: (() -> Unit)? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adName = arguments?.getString("adName") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentHarborNaFullBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initAdView looks up cl_ad_container and loading_container inside the
        // layout that initView inflates into flAd.
        initView()
        initEvent()
        initAdView()
    }

    override fun onResume() {
        super.onResume()
        autoNextController?.onResume()
    }

    override fun onPause() {
        super.onPause()
        autoNextController?.onPause()
    }

    private fun initView() {
        binding.root.updatePadding(
            top = HarborSplashActivity.statusBarHeight
        )

        // foLayout decides the whole UI variant; the same value is read again in
        // setupCountdownManager.
        val naLayoutType = IaaRCReader.getAdConfig(adName).foLayout

        val adLayoutRes = AdLayoutSelector.renderFullNativeUI(naLayoutType)
        layoutInflater.inflate(adLayoutRes, binding.flAd, true)

        // Layouts other than NA_RE show the shimmer container. NA_RE hides it and fills the
        // branded header instead.
        if (naLayoutType != NaLayoutType.NA_RE) {
            binding.flShimmer.isVisible = true
            layoutInflater.inflate(adLayoutRes, binding.flShimmer, false)
        } else {
            binding.flShimmer.isVisible = false

            initAdHeaderView()
        }
    }

    /** area header for NA_RE layout only */
    private fun initAdHeaderView(): Unit = with(binding) {
        // Each branding field is applied only when present; otherwise the header keeps the values
        // from its layout.
        UiConfig.appBranding?.appName?.also {
            tvAppName.text = requireContext().getString(it)
        }
        UiConfig.appBranding?.logoRes?.also {
            Glide.with(ivAppIcon)
                .load(it)
                .into(ivAppIcon)
        }
    }

    private fun initEvent() = with(binding) {
        clHeaderNaRe.setOnClickListener { handleNextEvent() }
        ivNext.setOnClickListener { handleNextEvent() }
        tvSkipAd.setOnClickListener { handleNextEvent() }
        ibNextInter.setOnClickListener { handleNextEvent() }
    }

    private fun initAdView() {
        // With no ad available for adName, the fragment closes at once, without logging a show or
        // starting a countdown.
        val nativeAd = HarborSDK.getNativeAd(adName) ?: run {
            handleNextEvent()
            return
        }

        IAALogger.logAdShow(nativeAd, adName, AdType.NATIVE)

        val flAdContainer = binding.flAd.findViewById<ViewGroup>(R.id.cl_ad_container)
        val flLoadingContainer = binding.flAd.findViewById<ViewGroup>(R.id.loading_container)
        nativeAdRenderer.renderAdFull(flAdContainer, flLoadingContainer, nativeAd, AdPosition.SPL_NA)
        // The countdown starts only after the ad has been rendered.
        setupCountdownManager()
    }

    private fun setupCountdownManager() {
        val naLayoutType = IaaRCReader.getAdConfig(adName).foLayout

        // The when covers every NaLayoutType value, so adding a new value forces a matching
        // delegate here.
        val autoNextUiDelegate = when (naLayoutType) {
            NaLayoutType.NA_RE -> createNaReDelegate()
            NaLayoutType.NA_PREPARING -> createNaPreparingDelegate()
            NaLayoutType.NA_IN -> createNaInDelegate()
        }

        binding.clHeaderNaRe.isVisible = naLayoutType == NaLayoutType.NA_RE
        val timeAutoPass = IaaRCReader.getAdConfig(adName).timeAutoPassSeconds
        // A new controller is built only if none exists or the current one has 0 remaining; a
        // controller that is still running is kept as is.
        if (autoNextController == null || autoNextController?.cdRemainingTime?.toInt() == 0) {
            autoNextController = AutoNextController(viewLifecycleOwner, autoNextUiDelegate, timeAutoPass) {
            }
            // setup timeout
            val cdTime = IaaRCReader.getAdConfig(adName).countdownSeconds * 1000
            autoNextController?.startCountDown(cdTime)
        }
    }

    private fun createNaReDelegate(): AutoNextUiDelegate {
        return object : AutoNextUiDelegate {
            override fun renderUiOnTick(msUntilFinished: Long) {
                // Integer division truncates, so 4999 ms shows as 4 seconds.
                val second = (msUntilFinished / 1000).toInt()
                // In NA_RE, the header tap and the next button are blocked until the countdown
                // finishes.
                binding.clHeaderNaRe.isEnabled = false
                binding.ivNext.setEnable(false)
                binding.tvCountdown.apply {
                    isVisible = true
                    text = getString(R.string.skip_in_s, second)
                }
            }

            override fun renderUiFinished() {
                binding.clHeaderNaRe.isEnabled = true
                binding.ivNext.setEnable(true)
                binding.tvCountdown.text = getString(R.string.tap_to_cont)
            }

            override fun onAutoNextEvent() {
                // Skips the close if the fragment is no longer added, because
                // parentFragmentManager throws once the fragment is detached.
                if (!isAdded) return
                handleNextEvent()
            }
        }
    }

    private fun createNaPreparingDelegate(): AutoNextUiDelegate {
        return object : AutoNextUiDelegate {
            override fun renderUiOnTick(msUntilFinished: Long) {
                val second = (msUntilFinished / 1000).toInt()
                binding.ibNextInter.isVisible = false
                binding.tvRemainingTime.apply {
                    isVisible = true
                    // The plural form follows the same count it shows, so 1 and 5 pick different
                    // strings.
                    text = this@HarborNaFullFragment.resources.getQuantityString(
                        R.plurals.seconds_remaining,
                        second,
                        second
                    )
                }
            }

            override fun renderUiFinished() {
                // At the end, NA_PREPARING offers the skip text as its exit.
                binding.tvRemainingTime.isVisible = false
                binding.tvSkipAd.isVisible = true
            }

            override fun onAutoNextEvent() {
                if (!isAdded) return
                handleNextEvent()
            }
        }
    }

    private fun createNaInDelegate(): AutoNextUiDelegate {
        return object : AutoNextUiDelegate {
            override fun renderUiOnTick(msUntilFinished: Long) {
                val second = (msUntilFinished / 1000).toInt()
                binding.ibNextInter.isVisible = false
                binding.tvRemainingTime.apply {
                    isVisible = true
                    text = this@HarborNaFullFragment.resources.getQuantityString(
                        R.plurals.seconds_remaining,
                        second,
                        second
                    )
                }
            }

            override fun renderUiFinished() {
                binding.tvRemainingTime.isVisible = false
                // At the end, NA_IN offers the interstitial-style next button as its exit.
                binding.ibNextInter.isVisible = true
            }

            override fun onAutoNextEvent() {
                if (!isAdded) return
                handleNextEvent()
            }
        }
    }

    private fun handleNextEvent() {
        // The fragment removes itself and then notifies the listener. commit is asynchronous, so
        // onClosed may run before the removal is applied.
        parentFragmentManager
            .beginTransaction()
            .remove(this)
            .commit()

        onClosed?.invoke()
    }

    /**
     * Disabled views are drawn at half opacity as well as losing click handling.
     */
    private fun View.setEnable(enable: Boolean) {
        this.isEnabled = enable
        this.alpha = if (enable) 1f else 0.5f
    }
}
