/*
 * The host app's Application: starts Adjust and the SDK. The licence key comes from the system
 * property harbor.licenseKey (empty when unset); the SDK's licence check decides on it.
 */
package com.lantezo.harborsdk.example

import android.app.Application
import com.lantezo.harborsdk.api.HarborSDK
import com.lantezo.harborsdk.api.model.ThemeMode

class ExampleApp : Application() {
    override fun onCreate() {
        super.onCreate()
        HarborSDK.initAdjust(this, appToken = "exampletoken", fbAppId = "example-fb-app")
        HarborSDK.initialize(this, isDebug = true, licenseKey = System.getProperty("harbor.licenseKey", ""))
        HarborSDK.setAppTheme(ThemeMode.FOLLOW_SYSTEM)
        HarborSDK.setEventToken("examplebuy")
    }
}
