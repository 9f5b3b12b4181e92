/*
 * Immutable value holder; only permissions may be null, the other fields are required.
 */
package com.vk.superapp.api.dto.auth

data class VkEsiaSignature(
    val timestamp: String,
    val scope: String,
    val state: String,
    val secret: String,
    val permissions: String?,
)
