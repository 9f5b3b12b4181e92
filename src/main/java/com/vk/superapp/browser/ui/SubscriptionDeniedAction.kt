/*
 * Reports USER_DENIED for SHOW_SUBSCRIPTION_BOX to the web app, then completes the subject so its
 * subscribers get completion rather than a value.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal class SubscriptionDeniedAction(
    private val browserView: VkBrowserView,
    private val subject: BehaviorSubject<Unit>
) : () -> Unit {
    override fun invoke() {
        browserView.browser.sendEventFailed(
            JsApiMethodType.SHOW_SUBSCRIPTION_BOX,
            VkAppsErrors.Client.USER_DENIED
        )
        // Completion follows the failure event; after it, the subject ignores any further onNext.
        subject.onComplete()
    }
}
