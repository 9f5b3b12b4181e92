package ru.pelraro.util

interface MemoryInfoRepository {
    val isLowMemory: Boolean
    val isCriticalMemory: Boolean
}
