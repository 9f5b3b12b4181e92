package com.vk.stat.utils

/**
 * One generated event: its JSON text and the platform it goes to. Empty [data] means nothing to send.
 */
data class EventData(
    val data: String,
    val platform: Platform,
)
