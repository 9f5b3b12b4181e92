/*
 * The three screen values LOGIN, REGISTRATION and FORCE_AUTH, with no behavior attached.
 */
package ru.pelraro.credentialsexchanger

enum class FromScreen {
    LOGIN, REGISTRATION, FORCE_AUTH
}
