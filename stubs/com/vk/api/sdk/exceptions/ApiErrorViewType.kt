// Stand-in for the maker's VK API SDK: how the server asks an API error to be shown.
package com.vk.api.sdk.exceptions

enum class ApiErrorViewType(val value: String) {
    ALERT("alert"),
    FULLSCREEN("fullscreen"),
    INPUT("input"),
    CUSTOM("custom");

    companion object {
        fun fromValue(value: String?): ApiErrorViewType? = values().firstOrNull { it.value == value }
    }
}
