package com.vk.auth.validation.fullscreen.helper

/** Receives the pending phone validation events that [PhoneValidationOfferHelper.send] hands on. */
fun interface PhoneValidationPendingEventListener {
    fun onEvent(event: PhoneValidationPendingEvent)
}
