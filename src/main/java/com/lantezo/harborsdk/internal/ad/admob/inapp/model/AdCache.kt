/*
 * Pairs an ad with its load time so stale entries can be detected.
 */
package com.lantezo.harborsdk.internal.ad.admob.inapp.model

/**
 * Cache entry for an ad with loading timestamp
 */
data class AdCache<T>(
    val ad: T,
    val loadedAt: Long,
    val ttlMs: Long = 30 * 60 * 1000L // 30 minutes TTL
) {
    /**
     * At exactly ttlMs elapsed, the entry is still not expired.
     */
    fun isExpired(): Boolean =
        System.currentTimeMillis() - loadedAt > ttlMs
}
