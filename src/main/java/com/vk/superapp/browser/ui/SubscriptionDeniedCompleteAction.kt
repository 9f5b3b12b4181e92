/*
 * Sends a USER_DENIED failure for SHOW_SUBSCRIPTION_BOX to the web app and then completes the
 * subject, ending its stream without a value.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal class SubscriptionDeniedCompleteAction(
    private val browserView: VkBrowserView,
    private val subject: BehaviorSubject<Unit>
) : () -> Unit {
    override fun invoke() {
        browserView.browser.sendEventFailed(
            JsApiMethodType.SHOW_SUBSCRIPTION_BOX,
            VkAppsErrors.Client.USER_DENIED
        )
        // The subject is completed only after the event is sent; later emissions on it have no
        // effect.
        subject.onComplete()
    }
}
