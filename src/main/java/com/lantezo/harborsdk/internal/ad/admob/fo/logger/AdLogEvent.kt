/*
 * Two event kinds that choose the log tag prefix in AdLogger.
 */
package com.lantezo.harborsdk.internal.ad.admob.fo.logger

enum class AdLogEvent { LOAD, SHOW }
