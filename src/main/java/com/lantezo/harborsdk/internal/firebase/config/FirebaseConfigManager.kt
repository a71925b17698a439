/*
 * Wraps Firebase Remote Config: init applies the fetch interval, an 8-second timeout and the
 * defaults, then fetchAndActivate pulls fresh values, which are read through get.
 */
package com.lantezo.harborsdk.internal.firebase.config

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings

internal object FirebaseConfigManager {

    private val rc by lazy { Firebase.remoteConfig }

    fun init(
        minFetchIntervalSec: Long,
        defaults: Map<String, Any>,
        onDone: () -> Unit
    ) {
        rc.setConfigSettingsAsync(remoteConfigSettings {
            minimumFetchIntervalInSeconds = minFetchIntervalSec
            fetchTimeoutInSeconds = 8
        }).continueWithTask {
            rc.setDefaultsAsync(defaults)
        }.addOnCompleteListener {
            onDone()
        }
    }

    fun fetchAndActivate(onDone: (updated: Boolean) -> Unit) {
        rc.fetchAndActivate().addOnCompleteListener { task ->
            val updated = task.isSuccessful && task.result == true

            Log.d("LanteZo_RC", "success=${task.isSuccessful}, " +
                    "updated=$updated, exception=${task.exception}")

            onDone(updated)
        }
    }

    fun get(): FirebaseRemoteConfig = rc
}
