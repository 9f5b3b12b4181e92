/*
 * Contract for storing one instance per class and looking it up, with null meaning nothing is
 * registered.
 */
package ru.pelraro.utils.feature

interface FunctionalityProvider {
    fun <T: Any> provideOptional(clazz: Class<T>): T?
    fun <T: Any> register(clazz: Class<T>, instance: T)
}
