package com.vk.superapp.api.dto.app

/**
 * The moment of a mini app's life an action suggestion was shown at; [value] is the name sent.
 */
enum class AppLifecycleEvent(val value: String) {
    OPEN("open"),
    CLOSE("close");

    override fun toString(): String = value
}
