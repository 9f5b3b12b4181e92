/*
 * Sealed set of outcomes for editing a subscription, so callers can match every case exhaustively
 * with when.
 */
package com.vk.pushme.model.result

sealed class EditSubscriptionResult {

    object ChangesNotFound : EditSubscriptionResult()

    object NoAuthError : EditSubscriptionResult()

    object MissingPushTokenError : EditSubscriptionResult()

    object OK : EditSubscriptionResult()

    /**
     * As a data class, two errors for the same account and application compare equal.
     */
    data class SubscriptionNotFoundError(
        val account: String,
        val application: String
    ) : EditSubscriptionResult()

    class UnknownError(val t: Throwable) : EditSubscriptionResult()
}
