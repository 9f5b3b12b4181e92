/*
 * Holds one nullable DebugManager in a file-level variable; the getter returns the last value set,
 * or null before any set.
 */
@file:JvmName("DebugManagerKt")

package ru.pelraro.debug

private var debugManager: DebugManager? = null

fun getDebugManager(): DebugManager? {
    return debugManager
}

fun setDebugManager(manager: DebugManager?) {
    debugManager = manager
}
