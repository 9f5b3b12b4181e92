// Stand-in for the maker's location SDK core: how often and how many updates a request wants.
package com.vk.location.common

data class LocationRequestConfig(
    val minTimeMs: Long,
    val minDistanceMeters: Float,
    val numUpdates: Int,
) {
    object Factory {
        fun forSingleUpdate(): LocationRequestConfig = LocationRequestConfig(0L, 0f, 1)

        fun forUpdates(minTimeMs: Long, minDistanceMeters: Float = 0f): LocationRequestConfig =
            LocationRequestConfig(minTimeMs, minDistanceMeters, Int.MAX_VALUE)
    }
}
