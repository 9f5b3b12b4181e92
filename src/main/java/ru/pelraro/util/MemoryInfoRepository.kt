/*
 * Declares two queries that report whether memory is low and whether it is critical.
 */
package ru.pelraro.util

interface MemoryInfoRepository {
    fun isLowMemory(): Boolean
    fun isCriticalMemory(): Boolean
}
