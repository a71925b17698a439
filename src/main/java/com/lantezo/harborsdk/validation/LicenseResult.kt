/*
 * Holds the outcome of a license check and its reason text.
 */
package com.lantezo.harborsdk.validation

data class LicenseResult(
    val isValid: Boolean,
    val reason: String
)
