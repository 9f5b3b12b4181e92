package ru.pelraro.appmetricstracker.monitors.datasize

/**
 * Bytes the app holds on the device: its data, its caches and both together.
 */
data class AppStorageInfo(
    val appSize: Long,
    val cacheSize: Long,
    val totalSize: Long
)
