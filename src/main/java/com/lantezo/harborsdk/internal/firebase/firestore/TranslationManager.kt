package com.lantezo.harborsdk.internal.firebase.firestore

/**
 * Holds the latest translation map in memory for lookup by key.
 */
internal object TranslationManager {
    private val memoryMap = mutableMapOf<String, String>()

    fun setStrings(data: Map<String, String>) {
        // Replaces earlier data, never merges.
        memoryMap.clear()
        memoryMap.putAll(data)
    }

    fun get(key: String): String? = memoryMap[key]
}
