/*
 * Declares an empty internal singleton object that has no members.
 */
package ru.pelraro.offline.bundle.utils

internal object OfflineBundleParamsProvider
