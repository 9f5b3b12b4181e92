/*
 * Abstract base class whose companion keeps one private mutable map shared by the whole class.
 */
package ru.pelraro.offline.bundle.utils

internal abstract class OfflineBundleUpdater {
    companion object {
        private val cache: MutableMap<Any, Any?> = mutableMapOf()
    }
}
