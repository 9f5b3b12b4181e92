/*
 * Holds the pending event behind the success screen and chooses the statistics screen by whether
 * the event is Success. It logs the screen opening when constructed, and on the button action it
 * logs the return and resolves the event.
 */
package com.vk.auth.validation.fullscreen.success

import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.validation.fullscreen.helper.PhoneValidationPendingEvent
import com.vk.auth.validation.internal.PhoneValidationTracker

class PhoneValidationSuccessPresenter(
    private val event: PhoneValidationPendingEvent,
) : BaseAuthPresenter<PhoneValidationSuccessView>() {

    override val authScreen: AuthStatSender.Screen
        get() = when (event) {
            is PhoneValidationPendingEvent.Success -> AuthStatSender.Screen.SUCCESS_VALIDATE_PHONE
            else -> AuthStatSender.Screen.SUCCESS_UNLINK_PHONE
        }

    init {
        // Runs once per presenter instance, at construction.
        when (event) {
            is PhoneValidationPendingEvent.Success -> PhoneValidationTracker.onOpenSuccessPhoneConfirm()
            else -> PhoneValidationTracker.onOpenSuccessPhoneUnlink()
        }
    }

    fun onAction() {
        PhoneValidationTracker.onScreenReturn()
        // The return is tracked before the event is resolved.
        event.resolve()
    }
}
