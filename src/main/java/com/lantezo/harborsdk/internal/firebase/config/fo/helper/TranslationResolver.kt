/*
 * Looks up translated text for a key in a Firestore "translations" collection, one document per
 * key, and keeps each result in memory for later calls.
 */
package com.lantezo.harborsdk.internal.firebase.config.fo.helper

import com.google.firebase.firestore.FirebaseFirestore
import com.lantezo.harborsdk.api.HarborSDK
import kotlinx.coroutines.tasks.await

object TranslationResolver {

    val cache = mutableMapOf<String, String>()

    /**
     * Resolve translation for key.
     *
     * Priority:
     *  1. current language (HarborSDK.getLanguageCode())
     *  2. English fallback
     *  3. return key itself
     */
    suspend fun resolve(key: String): String? {

        val lang = HarborSDK.getLanguageCode()

        // cache first, per language
        cache["$lang:$key"]?.let { return it }

        val snapshot = try {
            FirebaseFirestore
                .getInstance()
                .collection("translations")
                .document(key)
                .get()
                .await()
        } catch (e: Exception) {
            // A failed read returns null and caches nothing, so the next call tries again.
            return null
        }

        return try {
            // With language "fr", a document holding only "en" gives the English text, and one
            // holding neither gives the key; the result is cached under the language and key.
            val text =
                snapshot.getString(lang)
                    ?: snapshot.getString("en")
                    ?: key

            cache["$lang:$key"] = text
            text
        } catch (e: Exception) {
            null
        }
    }
}
