package com.vk.superapp.api.dto.menu

/**
 * Where the showcase listens for live widget updates: the queue [queueId] on the server
 * [baseUrl], read with [key] from the event [timestamp] on. [isShowcase] marks the queue of the
 * showcase (not of the classic menu).
 */
data class QueueParams(
    val queueId: String,
    val baseUrl: String,
    val key: String,
    val timestamp: Long,
    val isShowcase: Boolean = false,
)
