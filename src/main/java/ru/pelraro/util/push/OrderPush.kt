package ru.pelraro.util.push

/**
 * A push telling that the order status of a message changed.
 */
data class OrderPush(
    val msgId: String,
    val threadId: String,
    val folderId: Int,
    val newOrderStatus: String,
    val newExtendStatus: String
) {
    /** The account of the message. */
    var profileId: String? = null
}
