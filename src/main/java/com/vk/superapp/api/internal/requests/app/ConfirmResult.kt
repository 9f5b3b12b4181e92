package com.vk.superapp.api.internal.requests.app

/**
 * How a confirmation ended: the server's status ("success" and others) and its order id, if any.
 */
data class ConfirmResult(
    val status: String,
    val orderId: Int?,
) {
    val isSuccess: Boolean get() = status == "success" || status == "ok"
}
