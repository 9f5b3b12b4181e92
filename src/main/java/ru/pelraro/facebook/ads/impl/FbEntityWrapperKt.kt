@file:JvmName("FbEntityWrapperKt")

package ru.pelraro.facebook.ads.impl

/**
 * Returns the SDK object held by this wrapper, or throws if this is not a wrapper.
 */
fun Any.unwrapEntity(): Any {
    // getEntity is non-null, so only a failed cast reaches the throw.
    return (this as? FbEntityWrapper<*>)?.getEntity() ?: throw IllegalArgumentException("$this is not a fb entity wrapper")
}
