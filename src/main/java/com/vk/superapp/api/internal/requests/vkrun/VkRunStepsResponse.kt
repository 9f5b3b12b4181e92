/*
 * Pairs a step count with a distance in kilometres.
 */
package com.vk.superapp.api.internal.requests.vkrun

public data class VkRunStepsResponse(
    val steps: Int,
    val distanceKm: Float
)
