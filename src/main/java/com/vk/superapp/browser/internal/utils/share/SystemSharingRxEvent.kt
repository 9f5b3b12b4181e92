package com.vk.superapp.browser.internal.utils.share

/**
 * Published on [com.vk.rx.RxBus] when a mini app's link was handed to the system share chooser, or could not be.
 */
sealed class SystemSharingRxEvent {
    class SharingIntentSent : SystemSharingRxEvent()

    class SharingIntentFail : SystemSharingRxEvent()
}
