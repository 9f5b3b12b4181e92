/*
 * Closed set of subscription outcomes: success, a thrown failure, account identifiers reported
 * invalid, or a server code and message.
 */
package com.vk.pushme.network.model.result

sealed class SubscriptionResult {
    object OK : SubscriptionResult()
    class UnknownError(val t: Throwable) : SubscriptionResult()

    class HasInvalidAccounts(val invalidAccounts: Set<String>) : SubscriptionResult()
    class ServerError(val code: Int, val message: String) : SubscriptionResult()
}
