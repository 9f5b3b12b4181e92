/*
 * Subscription outcomes; NoAuthError reports which accounts failed authorization and which
 * succeeded, so a partial success surfaces both sets.
 */
package com.vk.pushme.model.result

sealed class SubscriptionResult {
    class NoAuthError(
        val failedAccounts: Set<String>,
        val successAccounts: Set<String>,
    ) : SubscriptionResult()

    object MissingPushTokenError : SubscriptionResult()

    class UnknownError(val t: Throwable) : SubscriptionResult()

    object OK : SubscriptionResult()
}
