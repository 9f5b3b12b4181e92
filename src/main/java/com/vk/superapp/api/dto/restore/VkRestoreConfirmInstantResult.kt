package com.vk.superapp.api.dto.restore

/** Outcome of allowing or denying a pending sign-in; anything but [SUCCESS] means it was settled already. */
enum class VkRestoreConfirmInstantResult(val value: String) {
    SUCCESS("success"),
    ALREADY_CONFIRMED("already_confirmed");

    companion object {
        fun from(value: String?): VkRestoreConfirmInstantResult? = entries.firstOrNull { it.value == value }
    }
}
