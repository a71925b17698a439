/*
 * Fetches one Firestore document per key from ob_contents in parallel, then picks each key's text
 * for the SDK's current language.
 */
package com.lantezo.harborsdk.internal.firebase.firestore

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import com.lantezo.harborsdk.api.HarborSDK
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.tasks.await

internal object ExtractString {

    suspend fun fetchObTranslations(
        keys: List<String>,
    ): Map<String, String> = coroutineScope {
        val db = Firebase.firestore
        val lang = HarborSDK.getLanguageCode()
        // Strips a region suffix, so "pt-BR" or "pt_BR" becomes "pt" for the second lookup.
        val shortLang = lang.substringBefore("-")
            .substringBefore("_")
        Log.e("Harbor_Language", "lang: $lang")
        // Each key is fetched in its own async child. If one fetch fails, the others are cancelled
        // and the whole call throws.
        keys.distinct()
            .map { rawKey ->
                async {
                    val key = rawKey.trim()
                    val snapshot = db.collection("ob_contents")
                        .document(key)
                        .get()
                        .await()

                    val value = snapshot.getString(lang)
                        ?: snapshot.getString(shortLang)
                        ?: snapshot.getString("en")

                    // Keys with no usable text in any of the three fields are dropped rather than
                    // mapped to blank.
                    if (!value.isNullOrBlank()) key to value else null
                }
            }
            .awaitAll()
            .filterNotNull()
            .toMap()
    }
}
