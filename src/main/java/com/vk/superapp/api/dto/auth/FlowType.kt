/*
 * Maps server flow strings to enum constants; find returns null for null or unrecognised input
 * instead of throwing.
 */
package com.vk.superapp.api.dto.auth

enum class FlowType(val value: String) {
    PASSWORD("bind_with_password"),
    VERIFIED_PHONE("bind_with_verified_phone"),
    UNVERIFIED_PHONE("bind_with_unverified_phone"),
    NEW_PHONE("bind_with_new_phone");

    companion object {
        fun find(value: String?): FlowType? {
            return values().find { it.value == value }
        }
    }
}
