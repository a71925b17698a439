/*
 * Fills an AdMob NativeAdView with a NativeAd's assets and swaps a loading container for the ad
 * container. renderAdMed inflates a fresh view from a given layout and replaces the container's
 * children, while renderAdFull reuses a NativeAdView already in the hierarchy. Both log the show,
 * call populateNativeAdView, and finally hide ldContainer and show adContainer.
 */
package com.lantezo.harborsdk.internal.ad.admob.render

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.lantezo.harborsdk.R
import com.lantezo.harborsdk.internal.ad.admob.fo.logger.AdLogger
import com.lantezo.harborsdk.internal.ad.admob.fo.model.AdPosition

internal class NativeAdRenderer(private val inflater: LayoutInflater) {

    fun renderAdMed(
        adLayout: Int,
        adContainer: ViewGroup,
        ldContainer: ViewGroup,
        nativeAd: NativeAd,
        adPosition: AdPosition
    ) {
        // Inflated with attachToRoot false, so the view gets the container's layout params but is
        // added only after removeAllViews clears the previous ad.
        val adView = inflater.inflate(adLayout, adContainer, false) as NativeAdView
        adContainer.removeAllViews()
        AdLogger.logAdShow(nativeAd, adPosition)
        populateNativeAdView(nativeAd, adView)
        adContainer.addView(adView)
        ldContainer.visibility = View.GONE
        adContainer.visibility = View.VISIBLE
    }

    fun renderAdFull(
        adContainer: ViewGroup,
        ldContainer: ViewGroup,
        nativeAd: NativeAd,
        adPosition: AdPosition
    ) {
        // The ad view may live outside the container, so fall back to the root view
        val adView: NativeAdView = adContainer.findViewById(R.id.native_ad_view) ?: adContainer.rootView.findViewById(R.id.native_ad_view)
        AdLogger.logAdShow(nativeAd, adPosition)
        populateNativeAdView(nativeAd, adView)
        ldContainer.visibility = View.GONE
        adContainer.visibility = View.VISIBLE
    }

    /**
     * Asset views are looked up, registered on adView and filled first; setNativeAd is called
     * last, after every asset view is registered.
     */
    fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // A missing id or a view of another type is skipped by the safe casts, leaving that asset
        // unfilled.
        adView.headlineView = adView.findViewById(R.id.tv_headline)
        (adView.headlineView as? TextView)?.text = nativeAd.headline
        adView.headlineView?.background = null

        adView.bodyView = adView.findViewById(R.id.tv_body)
        (adView.bodyView as? TextView)?.apply {
            text = nativeAd.body
            // INVISIBLE rather than GONE keeps the body's space, so the layout does not shift when
            // an ad has no body text.
            visibility = if (nativeAd.body == null) View.INVISIBLE else View.VISIBLE
            background = null
        }

        adView.callToActionView = adView.findViewById(R.id.btn_cta)
        (adView.callToActionView as? Button)?.apply {
            text = nativeAd.callToAction
            visibility = if (nativeAd.callToAction == null) View.INVISIBLE else View.VISIBLE
        }

        // The media view is optional; when the id is absent no media content is bound and
        // adView.mediaView is left unchanged.
        adView.findViewById<MediaView>(R.id.mv_ad_media)?.apply {
            adView.mediaView = this
            setMediaContent(nativeAd.mediaContent)
            background = null
        }

        adView.setNativeAd(nativeAd)
    }
}
