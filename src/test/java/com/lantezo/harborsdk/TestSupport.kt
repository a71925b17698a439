/*
 * Helpers for the SDK's Robolectric tests, which all share one process. They clear state that SDK
 * singletons and recording objects keep between tests, serve Remote Config and Firestore data from
 * temporary JSON files named by system properties, and let a test set network availability,
 * advance the main looper and read logged analytics events.
 */
package com.lantezo.harborsdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.adjust.sdk.Adjust
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lantezo.harborsdk.api.ui.HarborBaseActivity
import com.lantezo.harborsdk.internal.ad.admob.core.AdManager
import com.lantezo.harborsdk.internal.ad.admob.core.AdsInitializer
import com.lantezo.harborsdk.internal.ad.admob.fo.model.InterstitialAdState
import com.lantezo.harborsdk.internal.ad.admob.fo.model.NativeAdState
import com.lantezo.harborsdk.internal.ad.admob.setup.AdSetupFlow
import com.lantezo.harborsdk.internal.firebase.config.fo.AdConfigStore
import com.lantezo.harborsdk.internal.firebase.firestore.TranslationManager
import com.lantezo.harborsdk.internal.internet.InternetDialog
import java.io.File
import java.time.Duration
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The SDK keeps process-wide state and Robolectric shares one process between tests: start clean. */
fun resetSdk() {
    AdSetupFlow.startedSplashFlow = false
    AdSetupFlow.isNotShowAds = false
    AdsInitializer.resetForDebug()
    HarborBaseActivity.isFirstOpen = true
    AdConfigStore.splAdsRC = null
    AdConfigStore.obAdsRC = null
    AdConfigStore.aoAdsRC = null
    // New state objects replace any loaded or failed ad a previous test left behind.
    AdManager.obNativeState.value = NativeAdState()
    AdManager.splNativeState.value = NativeAdState()
    AdManager.splInter2IdState.value = InterstitialAdState()
    TranslationManager.setStrings(emptyMap())
    InternetDialog.dismiss()
    Adjust.events.clear()
    Adjust.adRevenues.clear()
    Adjust.subscriptions.clear()
    Firebase.analytics.loggedEvents.clear()
    System.clearProperty(FirebaseFirestore.SOURCE_PROPERTY)
    // Serves an empty config and activates it, so no remote value from the previous test carries
    // over. The Firestore property stays cleared until firestore() is called.
    remoteConfig(emptyMap())
}

/** Serves [values] from the remote config stand-in's source file and activates them. */
fun remoteConfig(values: Map<String, Any>) {
    // JSONObject(values) turns the map into one JSON object; for example, mapOf("a" to 1) becomes
    // {"a":1}. Each call writes a new file, which is deleted only when the JVM exits.
    val file = File.createTempFile("harbor-rc", ".json").apply { writeText(JSONObject(values).toString()); deleteOnExit() }
    System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, file.absolutePath)
    FirebaseRemoteConfig.getInstance().fetchAndActivate()
}

/**
 * Only writes the file and sets the source property; no fetch is started here.
 */
fun firestore(json: String) {
    val file = File.createTempFile("harbor-fs", ".json").apply { writeText(json); deleteOnExit() }
    System.setProperty(FirebaseFirestore.SOURCE_PROPERTY, file.absolutePath)
}

/**
 * Replaces the active network's capabilities with a new set. online(false) leaves the set without
 * the internet capability, so InternetState.isInternetAvailable returns false.
 */
fun online(available: Boolean = true) {
    val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val caps = ShadowNetworkCapabilities.newInstance()
    if (available) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/**
 * Runs main-looper tasks that fall due within the given seconds. Unlike the example's idle, it
 * does not wait for background threads.
 */
fun idle(seconds: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
}

/**
 * Returns event names only, in logging order, so tests can compare them with a plain list of
 * names.
 */
fun events() = Firebase.analytics.loggedEvents.map { it.first }
