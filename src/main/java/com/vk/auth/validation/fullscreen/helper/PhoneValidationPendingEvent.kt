/*
 * Represents a phone validation outcome that can be held and delivered later, made Parcelable
 * through @Parcelize so it fits in a Bundle. The two subclasses differ only in which callback
 * method resolve hands their payload to.
 */
package com.vk.auth.validation.fullscreen.helper

import android.os.Parcelable
import com.vk.auth.main.AuthLib
import com.vk.auth.validation.VkPhoneValidationCompleteResult
import com.vk.auth.validation.VkPhoneValidationErrorReason
import kotlinx.parcelize.Parcelize

/**
 * Pending phone validation event; resolving it notifies every auth callback.
 */
sealed interface PhoneValidationPendingEvent : Parcelable {

    /**
     * PhoneValidationOfferHelper.send calls this directly when no pending listener is registered.
     */
    fun resolve()

    @Parcelize
    class Success(val result: VkPhoneValidationCompleteResult) : PhoneValidationPendingEvent {
        override fun resolve() {
            AuthLib.forEachCallback { it.onPhoneValidationCompleted(result) }
        }
    }

    @Parcelize
    class Error(val reason: VkPhoneValidationErrorReason) : PhoneValidationPendingEvent {
        override fun resolve() {
            AuthLib.forEachCallback { it.onPhoneValidationError(reason) }
        }
    }
}
