/*
 * Splash screen of the example that configures the SDK's splash flow. It supplies its layout, the
 * ad unit ids for the splash and onboarding ads, one in-app ad keyed by FEATURE_AD, and the app's
 * icon and name. It reports the user as never premium. When the flow picks a destination, it
 * starts onboarding or home and finishes itself.
 */
package com.lantezo.harborsdk.example

import android.content.Intent
import com.lantezo.harborsdk.api.model.AdUnitIds
import com.lantezo.harborsdk.api.model.AppBranding
import com.lantezo.harborsdk.api.model.InAppAd
import com.lantezo.harborsdk.api.ui.HarborSplashActivity

class ExampleSplashActivity : HarborSplashActivity() {
    override fun getLayoutRes() = R.layout.activity_example_splash

    override fun foAdConfig() = AdUnitIds(
        bannerSplash2ID = "ca-app-pub-1000000000000000/1000000001",
        bannerSplash = "ca-app-pub-1000000000000000/1000000002",
        nativeSplash2ID = "ca-app-pub-1000000000000000/1000000003",
        nativeSplash = "ca-app-pub-1000000000000000/1000000004",
        interSplash2ID = "ca-app-pub-1000000000000000/1000000005",
        interSplash = "ca-app-pub-1000000000000000/1000000006",
        obNative2ID = "ca-app-pub-1000000000000000/1000000007",
        obNative = "ca-app-pub-1000000000000000/1000000008"
    )

    /**
     * FEATURE_AD is the same constant ExampleHomeActivity passes to HarborSDK.loadAd and showAd,
     * which links this entry to those calls.
     */
    override fun inAppAdConfig() = listOf(
        InAppAd(
            adName = FEATURE_AD,
            native2Id = "ca-app-pub-1000000000000000/2000000001",
            nativeId = "ca-app-pub-1000000000000000/2000000002",
            interId = "ca-app-pub-1000000000000000/2000000003"
        )
    )

    override fun setAppBranding() = AppBranding(R.drawable.img_harbor_default, R.string.app_name)

    /** This example sells nothing, so the user is never premium. */
    override fun getPremiumState(onResult: (Boolean) -> Unit) = onResult(false)

    override fun toOnBoardingScreen() = go(ExampleOnboardingActivity::class.java)

    override fun toHomeScreen() = go(ExampleHomeActivity::class.java)

    /**
     * Calling finish() after startActivity removes the splash from the back stack, so pressing
     * back on the next screen does not return to it.
     */
    private fun go(target: Class<*>) {
        startActivity(Intent(this, target))
        finish()
    }

    companion object {
        const val FEATURE_AD = "feature"
    }
}
