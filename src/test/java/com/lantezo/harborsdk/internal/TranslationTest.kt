/*
 * Checks how onboarding texts are picked from the ob_contents data given to firestore(). The
 * default locale's full tag is tried first, then its language alone, then English, and blank
 * values are skipped. setUp clears the app locales, so Locale.setDefault alone decides the
 * language here. One test runs the splash, which passes remote slide keys to TranslationManager.
 */
package com.lantezo.harborsdk.internal

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.lantezo.harborsdk.example.ExampleSplashActivity
import com.lantezo.harborsdk.firestore
import com.lantezo.harborsdk.idle
import com.lantezo.harborsdk.internal.firebase.firestore.ExtractString
import com.lantezo.harborsdk.internal.firebase.firestore.TranslationManager
import com.lantezo.harborsdk.online
import com.lantezo.harborsdk.remoteConfig
import com.lantezo.harborsdk.resetSdk
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TranslationTest {
    @Before
    fun setUp() {
        resetSdk()
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        // k1 has all three levels, k2 only English, and k3 a German text with a blank English one.
        firestore("""{"ob_contents": {
            "k1": {"fr-FR": "Salut", "fr": "Bonjour", "en": "Hello"},
            "k2": {"en": "Only English"},
            "k3": {"de": "Nur Deutsch", "en": " "}}}""")
    }

    @Test
    fun theSplashFeedsRemoteSlideTextsToOnboarding() {
        Locale.setDefault(Locale.ENGLISH)
        online()
        // The slides name k1 and k2 as title and subtitle, and those keys are what the splash is
        // expected to translate.
        remoteConfig(mapOf("fo_config_onboarding" to """{"slides": [{"image": "", "title": "k1", "subtitle": "k2"}]}"""))
        Robolectric.buildActivity(ExampleSplashActivity::class.java).setup()
        idle()
        assertEquals("Hello", TranslationManager.get("k1"))
        assertEquals("Only English", TranslationManager.get("k2"))
    }

    @Test
    fun textsFollowTheLanguageThenItsShortFormThenEnglish() = runBlocking {
        Locale.setDefault(Locale.forLanguageTag("fr-FR"))
        // For fr-FR, k1 matches the full tag. " k2" is trimmed to k2 and falls back to English,
        // and the repeated k1 appears once. k3 is left out because its only usable fallback,
        // English, is blank.
        assertEquals(mapOf("k1" to "Salut", "k2" to "Only English"), ExtractString.fetchObTranslations(listOf("k1", " k2", "k3", "k1")))
        Locale.setDefault(Locale.forLanguageTag("fr-BE"))
        // No fr-BE entry exists, so the language-only "fr" text is used.
        assertEquals("Bonjour", ExtractString.fetchObTranslations(listOf("k1"))["k1"])
    }

    @Test
    fun newStringsReplaceTheOldOnes() {
        TranslationManager.setStrings(mapOf("a" to "1"))
        // setStrings replaces the whole table, so "a" from the first call is gone.
        TranslationManager.setStrings(mapOf("b" to "2"))
        assertNull(TranslationManager.get("a"))
        assertEquals("2", TranslationManager.get("b"))
    }
}
