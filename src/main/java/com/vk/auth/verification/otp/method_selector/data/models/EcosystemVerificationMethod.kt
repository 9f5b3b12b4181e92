/*
 * Domain form of one verification method, which also tracks when falling back to another method
 * becomes allowed.
 */
package com.vk.auth.verification.otp.method_selector.data.models

import android.os.SystemClock
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes
import java.util.concurrent.TimeUnit

class EcosystemVerificationMethod(
    val type: VerificationMethodTypes,
    val timeout: Int,
    val priority: Int,
    val info: String,
    private val canFallback: Boolean,
) {

    /**
     * The deadline is fixed once at construction on the monotonic elapsedRealtime clock; with a
     * timeout of 30, fallback opens 30000 ms after the object is created, and only if canFallback
     * is true.
     */
    private val fallbackAvailableAt = SystemClock.elapsedRealtime() + TimeUnit.SECONDS.toMillis(timeout.toLong())

    val isFallbackAvailable: Boolean
        get() {
            val now = SystemClock.elapsedRealtime()
            return canFallback && now >= fallbackAvailableAt
        }

}
