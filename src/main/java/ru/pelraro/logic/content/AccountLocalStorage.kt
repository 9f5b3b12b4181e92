/*
 * Base for storing a nullable value of type T under one login.
 */
package ru.pelraro.logic.content

abstract class AccountLocalStorage<T>(protected val login: String) {
    abstract fun store(value: T?)
}
