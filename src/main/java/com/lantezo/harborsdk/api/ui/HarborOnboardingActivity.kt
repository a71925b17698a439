/*
 * Runs a paged onboarding flow whose pages merge a list supplied by the subclass with slides from
 * remote config, and shows a native ad under the pager. onCreate must build both lists before the
 * adapter and the last-page checks read them. Each page change updates the texts, logs a view
 * event and asks NativeAdLoader for a new ad; the ad arrives through AdManager.obNativeState and
 * is drawn by the collector in initAdView. A main-thread Handler advances pages after each idle
 * settle, and the lifecycle callbacks stop it, restart it and reload the ad.
 */
package com.lantezo.harborsdk.api.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lantezo.harborsdk.R
import com.lantezo.harborsdk.api.model.ObPage
import com.lantezo.harborsdk.databinding.ActivityHarborOnboardingBinding
import com.lantezo.harborsdk.internal.ad.admob.core.AdManager
import com.lantezo.harborsdk.internal.ad.admob.fo.loader.NativeAdLoader
import com.lantezo.harborsdk.internal.ad.admob.fo.logger.AdLogger
import com.lantezo.harborsdk.internal.ad.admob.fo.model.AdPosition
import com.lantezo.harborsdk.internal.ad.admob.render.NativeAdRenderer
import com.lantezo.harborsdk.internal.firebase.analytics.EventTracking
import com.lantezo.harborsdk.internal.firebase.config.fo.AdConfigStore
import com.lantezo.harborsdk.internal.firebase.config.fo.model.Slide
import com.lantezo.harborsdk.internal.firebase.firestore.TranslationManager
import com.lantezo.harborsdk.internal.ui.presentation.ob.ObAdapter
import kotlinx.coroutines.launch
import kotlin.math.max

@Suppress("MemberVisibilityCanBePrivate")
abstract class HarborOnboardingActivity : HarborBaseActivity() {
    internal lateinit var binding : ActivityHarborOnboardingBinding
    /**
     * Set in onPause so that the next onResume reloads the ad once, then cleared.
     */
    private var needReloadAd = false
    internal val nativeAdRenderer: NativeAdRenderer by lazy { NativeAdRenderer(layoutInflater) }
    /**
     * Page count everywhere is the larger of the two list sizes: 3 local pages and 4 slides give 4
     * pages with last index 3.
     */
    private var listOb = listOf<ObPage>()
    private var listRC = listOf<Slide>()

    abstract fun getOnboardingList() : List<ObPage>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityHarborOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventTracking.logEvent("onboarding_view")
        Log.i("Harbor_RC", "Onboarding Screen \n Remote Config: ${AdConfigStore.getOBConfig()}")
        // Must run before initAdapter, which hands these lists to ObAdapter.
        initList()
        initView()
        initAdView()
        initEvent()
        initAdapter()
    }

    private fun initView() {
        val isObAdOn = AdConfigStore.getOBConfig().foNativeOnboarding
        // Only hides the container; the ad collector and the reloads on page change still run.
        binding.clAdContainer.visibility = if (isObAdOn) View.VISIBLE else View.GONE
    }

    private fun initAdView() {
        this.lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and starts again when
            // it returns, so views are only touched while visible.
            this@HarborOnboardingActivity.repeatOnLifecycle(
                Lifecycle.State.STARTED
            ) {
                AdManager.obNativeState.collect { state ->
                    val nativeAd = state.nativeAd
                    val error = state.error
                    when {
                        nativeAd != null ->  {
                            val adEvent = if (NativeAdLoader.isOb2IDAd) "native_onboarding_2ID" else "native_onboarding"
                            EventTracking.logEvent(adEvent)
                            AdLogger.logAdShow(nativeAd, AdPosition.OB_NA)
                            nativeAdRenderer.renderAdMed(
                                adLayout = R.layout.layout_harbor_na_ob,
                                adContainer = binding.flNativeAd,
                                ldContainer = binding.flLoading,
                                nativeAd = nativeAd,
                                adPosition = AdPosition.OB_NA
                            )
                            // Clears the held ad once rendered, so a restarted collection does not
                            // render the same ad again.
                            NativeAdLoader.clearNativeAdState(AdManager.obNativeState)
                        }
                        // Failure shows only after loading has finished: the loading view stays
                        // visible in place of the ad. A state still loading, or with neither ad
                        // nor error, changes nothing.
                        !state.isLoading && error != null -> {
                            binding.flLoading.visibility = View.VISIBLE
                            binding.flNativeAd.visibility = View.GONE
                            AdLogger.logAdShowFailed(error, AdPosition.OB_NA)
                        }
                    }

                }
            }
        }
    }

    private fun initEvent () {
        binding.flActionBtn.setOnClickListener {
            val currentItem = binding.vpPagers.currentItem
            obNextTrackingEvent(currentItem)
            // On the last index the tap leaves onboarding: toNextScreen runs first, then
            // setFOState.
            if (currentItem != max(listOb.size, listRC.size) - 1) {
                binding.vpPagers.setCurrentItem(currentItem + 1, true)
            } else {
                toNextScreen()
                setFOState(this)
            }
        }
    }

    private fun initAdapter () {
        val adapter = ObAdapter(listOb, listRC)
        // Seconds to milliseconds, computed once for this callback: timePerSlide 3 gives 3000.
        val autoSlideTime = AdConfigStore.getOBConfig().foConfigOnboarding.timePerSlide*1000
        binding.vpPagers.adapter = adapter
        binding.diIndicator.attachTo(binding.vpPagers)
        binding.vpPagers.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateObUi(position)
                obViewTrackingEvent(position)
                // Every page selection requests a fresh ad, logged as a swipe reload.
                reloadAd(true)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                when (state) {
                    // After each settle the timer restarts, including settles caused by the
                    // auto-slide itself. On the last page it stops.
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        val pos = binding.vpPagers.currentItem
                        if (pos != max(listOb.size, listRC.size) - 1) {
                            startAutoSlide(autoSlideTime)
                        }
                        else stopAutoSlide()
                    }
                    // A user drag cancels the pending advance, and the next idle settle restarts
                    // it.
                    ViewPager2.SCROLL_STATE_DRAGGING -> stopAutoSlide()
                }
            }
        })
    }

    private fun initList() {
        listOb = getOnboardingList()
        listRC = AdConfigStore.getOBConfig().foConfigOnboarding.slides
        preloadObImages()
    }

    private fun preloadObImages() {
        listRC.forEach {
            Glide.with(this)
                .load(it.image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload()
        }
    }

    private fun updateObUi (pos: Int) {
        // getOrNull lets the lists differ in length: a position past one list falls back to the
        // other, and past both gives empty text.
        val rcItem = listRC.getOrNull(pos)
        val obItem = listOb.getOrNull(pos)
        binding.tvTitle.text = rcItem?.let { TranslationManager.get(it.title) } ?: obItem?.titleText ?: ""
        binding.tvSubtitle.text = rcItem?.let { TranslationManager.get(it.subtitle) } ?: obItem?.subtitleText ?: ""
        // Posted so the relayout runs after the new subtitle text has been applied.
        binding.tvSubtitle.post {
            binding.tvSubtitle.requestLayout()
        }
        // The last page labels the button get_started and every other page labels it next, using
        // the same last-index rule as the click handler.
        val actionString = if (pos != max(listOb.size, listRC.size) - 1) R.string.next else R.string.get_started
        binding.tvAction.text = getString(actionString)
    }

    /**
     * Only the first three positions are logged, and later pages send no view event.
     */
    private fun obViewTrackingEvent(pos: Int) {
        when (pos) {
            0 -> EventTracking.logEvent("onboarding_1_view")
            1 -> EventTracking.logEvent("onboarding_2_view")
            2 -> EventTracking.logEvent("onboarding_3_view")
        }
    }

    /**
     * Logs the page being left when the action button is tapped. Only positions 0 to 2 are logged.
     */
    private fun obNextTrackingEvent(pos: Int) {
        when (pos) {
            0 -> EventTracking.logEvent("onboarding_1_next")
            1 -> EventTracking.logEvent("onboarding_2_next")
            2 -> EventTracking.logEvent("onboarding_3_next")
        }
    }

    abstract fun toNextScreen()

    private val sliderHandler = Handler(Looper.getMainLooper())
    private var sliderRunnable: Runnable? = null

    private fun startAutoSlide(delay: Long) {
        // Cancels any pending runnable first, so only one advance chain is ever queued.
        stopAutoSlide()
        isInAutoSlide = true
        sliderRunnable = Runnable {
            val next = binding.vpPagers.currentItem + 1
            // A null adapter counts as zero items and ends the chain. With 4 items on page 2, the
            // next page is 3 and is shown. On page 3, next is 4, so the chain stops.
            if (next < binding.vpPagers.adapter?.itemCount ?: 0) {
                binding.vpPagers.setCurrentItem(next, true)
                sliderHandler.postDelayed(sliderRunnable!!, delay)
            } else {
                stopAutoSlide()
                // Only this branch clears the flag; stopAutoSlide alone leaves it set, so onResume
                // restarts the slide after a pause.
                isInAutoSlide = false
            }
        }
        sliderHandler.postDelayed(sliderRunnable!!, delay)
    }

    private fun stopAutoSlide() {
        sliderRunnable?.let { sliderHandler.removeCallbacks(it) }
    }

    /**
     * Read by onResume to decide whether to restart the timer. It is set whenever a timer starts.
     */
    var isInAutoSlide = false
    override fun onResume() {
        super.onResume()
        Log.e("Harbor___", "onResume: OBActivity \n needReloadAd = $needReloadAd")
        if (needReloadAd) {
            // Passing false logs the reload with no swipe message.
            reloadAd(false)
            needReloadAd = false
        }
        if (isInAutoSlide) {
            val autoSlideTime = AdConfigStore.getOBConfig().foConfigOnboarding.timePerSlide * 1000
            startAutoSlide(autoSlideTime)
        }
    }

    private fun reloadAd(isObSwipe: Boolean) {
        val msgLog = if (isObSwipe) "Reload when switching OB pages" else null
        AdLogger.logReloadAd(AdPosition.OB_NA, msgLog)
        NativeAdLoader.loadObNative(this)
    }

    override fun onPause() {
        super.onPause()
        needReloadAd = true
        // Removes the pending advance so pages do not change while the activity is not in the
        // foreground.
        stopAutoSlide()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any queued runnable so it cannot touch the pager after destruction.
        stopAutoSlide()
    }
}
