package ru.pelraro.config

/**
 * What a tap on a fast reply bubble does; [configStr] is the value of "bubble_action" in the
 * configuration.
 */
enum class BubbleAction(val configStr: String) {
    SEND("send"),
    APPEND("append_fast_edit"),
    OPEN_EDIT("open_fullscreen_reply"),
}
