package ru.pelraro.data.cache.update

import android.net.Uri

/**
 * The content URIs whose observers must hear that a cached resource of an account changed.
 */
interface ResourceUpdateStrategy<T> {

    fun getChangedUris(account: String, resource: T): Collection<Uri>
}
