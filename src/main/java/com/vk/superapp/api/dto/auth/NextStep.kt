package com.vk.superapp.api.dto.auth

/**
 * What a flow does after a confirmed code, as the server names it ("next_step").
 */
enum class NextStep(val value: String) {
    SHOW_PASSWORD("show_password"),
    SHOW_WITHOUT_PASSWORD("show_without_password"),
    AUTH("auth"),
    REGISTRATION("registration");

    companion object {
        /** The step the server names [value]; null when there is none or it is unknown. */
        fun parse(value: String?): NextStep? = entries.firstOrNull { it.value == value }
    }
}
