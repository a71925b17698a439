/*
 * Stand-in for Firebase Remote Config (not served here). It keeps defaults and the values a fetch
 * activates. A fetch reads a JSON object of key to value from the file named by the system
 * property harbor.remoteConfig; with no such file the fetch fails and the defaults stay.
 */
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.Firebase
import java.io.File
import org.json.JSONObject

class FirebaseRemoteConfig private constructor() {
    private val defaults = mutableMapOf<String, String>()
    private var active = mapOf<String, String>()
    var settings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return done(null)
    }

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void?> {
        defaults.clear()
        values.forEach { (k, v) -> defaults[k] = v.toString() }
        return done(null)
    }

    /** Completes with true when the activated values differ from the ones active before. */
    fun fetchAndActivate(): Task<Boolean> {
        val source = TaskCompletionSource<Boolean>()
        try {
            val path = System.getProperty(SOURCE_PROPERTY) ?: throw FirebaseRemoteConfigException("No remote config source: set $SOURCE_PROPERTY")
            val json = JSONObject(File(path).readText())
            val fetched = json.keys().asSequence().associateWith { json.get(it).toString() }
            val changed = fetched != active
            active = fetched
            source.setResult(changed)
        } catch (e: Exception) {
            source.setException(e as? FirebaseRemoteConfigException ?: FirebaseRemoteConfigException(e.toString()))
        }
        return source.task
    }

    fun getString(key: String): String = active[key] ?: defaults[key] ?: ""

    fun getBoolean(key: String): Boolean = getString(key).lowercase() in setOf("true", "1", "yes", "on", "y", "t")

    private fun <T> done(value: T): Task<T> = TaskCompletionSource<T>().apply { setResult(value) }.task

    companion object {
        const val SOURCE_PROPERTY = "harbor.remoteConfig"
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}

class FirebaseRemoteConfigException(message: String) : Exception(message)

class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long, val fetchTimeoutInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 12 * 3600L
        var fetchTimeoutInSeconds: Long = 60L
        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds, fetchTimeoutInSeconds)
    }
}

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
