/*
 * Home screen of the example. On creation it marks the app as including under-13 users, starts the
 * age check (which logs its answer) and preloads the feature ad. Each button press counts a click
 * and asks the SDK to show that ad in the container.
 */
package com.lantezo.harborsdk.example

import android.os.Bundle
import android.util.Log
import com.lantezo.harborsdk.api.HarborSDK
import com.lantezo.harborsdk.api.ui.HarborBaseActivity
import com.lantezo.harborsdk.internal.ad.core.AgeGate

class ExampleHomeActivity : HarborBaseActivity() {
    /**
     * Both counters can be read from outside, so a driver can print them. Only the click handler
     * and the ad callback change them.
     */
    var clickCount = 0
        private set
    var featureOpened = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_example_home)
        AgeGate.setAppIncludeU13(true)
        AgeGate.startCheckU13Audience(this, layoutInflater) { isU13 -> Log.i(TAG, "under 13: $isU13") }
        HarborSDK.loadAd(ExampleSplashActivity.FEATURE_AD)
        findViewById<android.view.View>(R.id.bt_example_feature).setOnClickListener {
            clickCount++
            HarborSDK.showAd(ExampleSplashActivity.FEATURE_AD, this, supportFragmentManager, R.id.fl_example_container, clickCount) {
                featureOpened++
                Log.i(TAG, "feature opened after click $clickCount")
            }
        }
    }

    private companion object {
        const val TAG = "ExampleHome"
    }
}
