/*
 * Holds one shared provider instance, created on first access and exposed as a static getter to
 * Java.
 */
package ru.pelraro.utils.feature

object Features {

    @JvmStatic
    val provider: FunctionalityProvider = FunctionalityProviderImpl()
}
