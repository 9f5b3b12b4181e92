/*
 * Lets a wrapper hand back the SDK object it holds.
 */
package ru.pelraro.facebook.ads.impl

interface FbEntityWrapper<T : Any> {
    fun getEntity(): T
}
