/*
 * Contract for fetching an interactor by class, optionally with a key, where creator supplies the
 * instance to use when one must be made.
 */
package ru.pelraro.march.interactor

interface InteractorObtainer {
    fun <T : Interactor> get(clazz: Class<out T>, creator: () -> T) : T

    /**
     * The same as getWithKey.
     */
    fun <T : Interactor> get(clazz: Class<out T>, key: String, creator: () -> T) : T =
        getWithKey(clazz, key, creator)

    fun <T : Interactor> getWithKey(clazz: Class<out T>, key: String, creator: () -> T) : T
}
