package com.vk.stat.utils

/**
 * Delivers generated events of one platform (their JSON texts) to where they are collected.
 * Returns true when they were taken; false keeps them for the next attempt.
 */
interface EventSender {
    fun send(platform: Platform, events: List<String>): Boolean
}
