package com.vk.stat.utils

/**
 * Name of the statistics platform (receiver) an event is generated for, e.g. "SAK".
 */
data class Platform(val name: String)
