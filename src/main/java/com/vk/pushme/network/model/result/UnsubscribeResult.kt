/*
 * Closed set of unsubscribe outcomes: success, a thrown failure, or a server code and message.
 */
package com.vk.pushme.network.model.result

sealed class UnsubscribeResult {
    object OK : UnsubscribeResult()
    class UnknownError(val t: Throwable) : UnsubscribeResult()

    class ServerError(val code: Int, val message: String) : UnsubscribeResult()
}
