/*
 * Declares OfflineBundleContract as a singleton object that has no members.
 */
package ru.pelraro.offline.bundle

object OfflineBundleContract
