/*
 * Renders a RecyclerView of pages, pairing the ObPage and the Slide at the same position and
 * showing either a Lottie animation or a still image for each. Binding first hides both views,
 * then picks a source: a remote Lottie JSON, a remote image through Glide, or the page's local
 * resource, with the default drawable as the last resort. Holders are remembered by position as
 * they bind, so a caller can later restart the animation on a given page with playAnimationAt.
 */
package com.lantezo.harborsdk.internal.ui.presentation.ob

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lantezo.harborsdk.R
import com.lantezo.harborsdk.api.model.ObPage
import com.lantezo.harborsdk.databinding.ItemHarborObPageBinding
import com.lantezo.harborsdk.internal.firebase.config.fo.model.Slide

internal class ObAdapter(
    private val items: List<ObPage>,
    private val slides: List<Slide>
) : RecyclerView.Adapter<ObAdapter.ObViewHolder>() {

    /**
     * Last holder bound at each position; filled only in onBindViewHolder and read only by
     * playAnimationAt, which finds nothing for a position that has not been bound yet.
     */
    private val holders = mutableMapOf<Int, ObViewHolder>()

    inner class ObViewHolder(binding: ItemHarborObPageBinding) : RecyclerView.ViewHolder(binding.root) {
        val lottieView: LottieAnimationView = binding.lavObAnim
        val imgView: ImageView = binding.ivObImage

        // Either argument may be null when one list is shorter than the other; a missing or blank
        // slide image sends the page to its local resource instead.
        fun bind(obPage: ObPage?, slide: Slide?) {
            // Holders are reused, so the visibility and animation left by an earlier page are
            // cleared before a new source is chosen.
            resetViews(lottieView, imgView)

            val rawUrl = slide?.image

            if (!rawUrl.isNullOrBlank()) {
                if (isLottieFile(rawUrl)) {
                    loadLottieUrl(lottieView, imgView, rawUrl, obPage?.imageRes)
                } else {
                    loadImageUrl(imgView, rawUrl, obPage?.imageRes)
                }
            } else {
                loadFallbackRes(lottieView, imgView, obPage?.imageRes)
            }
        }

        // Does nothing when the page shows a still image, since the animation view is then hidden.
        fun replayLottie() {
            if (lottieView.visibility == View.VISIBLE) {
                lottieView.cancelAnimation()
                lottieView.progress = 0f
                lottieView.playAnimation()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ObViewHolder {
        val binding = ItemHarborObPageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ObViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ObViewHolder,
        position: Int
    ) {
        holders.values.remove(holder)
        holders[position] = holder
        holder.bind(
            items.getOrNull(position),
            slides.getOrNull(position)
        )
    }

    /**
     * Counts up to the longer list, e.g. 3 pages and 5 slides give 5 positions, the last two
     * binding a null ObPage and so using the default drawable unless their slide has an image.
     */
    override fun getItemCount(): Int = maxOf(items.size, slides.size)

    fun playAnimationAt(position: Int) {
        holders[position]?.replayLottie()
    }

    private fun loadLottieUrl(lottieView: LottieAnimationView, imgView: ImageView, url: String, fallbackRes: Int?) {
        lottieView.visibility = View.VISIBLE
        // Zero repeats plays the animation once; the composition loads asynchronously and the
        // listener starts playback from the beginning when it arrives.
        lottieView.repeatCount = 0
        // A late result for a page that the holder no longer shows is dropped.
        lottieView.tag = url

        LottieCompositionFactory.fromUrl(lottieView.context, url)
            .addListener { composition ->
                if (lottieView.tag != url) return@addListener
                lottieView.setComposition(composition)
                lottieView.progress = 0f
                lottieView.playAnimation()
            }
            .addFailureListener {
                if (lottieView.tag != url) return@addFailureListener
                loadFallbackRes(lottieView, imgView, fallbackRes) // Fallback if link is broke
            }
    }

    private fun loadImageUrl(imgView: ImageView, url: String, fallbackRes: Int?) {
        imgView.visibility = View.VISIBLE

        Glide.with(imgView)
            .load(url)
            // Glide caches the image to disk so we don't download it every time
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            // Fallbacks in case the load fails or the url is null
            .error(fallbackRes ?: R.drawable.img_harbor_default)
            .fallback(fallbackRes ?: R.drawable.img_harbor_default)
            .dontAnimate()
            .into(imgView)
    }

    private fun loadFallbackRes(
        lottieView: LottieAnimationView,
        imgView: ImageView,
        resId: Int?
    ) {
        val finalRes = resId ?: R.drawable.img_harbor_default

        // Chooses the view by resource type: drawable and mipmap ids go to the image view, raw ids
        // are played as Lottie animations, and any other type changes neither view.
        when (lottieView.resources.getResourceTypeName(finalRes)) {

            "mipmap", "drawable" -> {
                lottieView.cancelAnimation()
                lottieView.visibility = View.GONE
                imgView.visibility = View.VISIBLE
                Glide.with(imgView).load(finalRes).dontAnimate().into(imgView)
            }

            "raw" -> {
                imgView.visibility = View.GONE
                lottieView.visibility = View.VISIBLE
                lottieView.setAnimation(finalRes)
                lottieView.repeatCount = 0
                lottieView.progress = 0f
                lottieView.playAnimation()
            }
        }
    }

    private fun resetViews(lottieView: LottieAnimationView, imgView: ImageView) {
        lottieView.tag = null
        lottieView.cancelAnimation()
        lottieView.visibility = View.GONE
        imgView.visibility = View.GONE
    }

    private fun isLottieFile(url: String): Boolean {
        // Ignores the query string, so "anim.json?v=2" counts as Lottie while "anim.json.png" does
        // not.
        val cleanUrl = url.substringBefore("?")
        return cleanUrl.endsWith(".json", ignoreCase = true)
    }
}
