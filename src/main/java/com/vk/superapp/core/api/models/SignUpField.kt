package com.vk.superapp.core.api.models

/**
 * A profile field the sign-up must still ask for (the server's "signup_fields").
 */
enum class SignUpField(val value: String) {
    FIRST_NAME("first_name"),
    LAST_NAME("last_name"),
    FULL_NAME("full_name"),
    GENDER("gender"),
    BIRTHDAY("birthday"),
    AVATAR("avatar"),
    PASSWORD("password");

    companion object {
        /** The field the server names [value], or null for a name this client does not know. */
        fun parse(value: String?): SignUpField? = entries.firstOrNull { it.value == value }
    }
}
