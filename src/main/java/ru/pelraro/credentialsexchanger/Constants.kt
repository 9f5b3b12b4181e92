/*
 * Declares only an empty companion object, on which extensions can be declared as
 * Constants.Companion.
 */
package ru.pelraro.credentialsexchanger

class Constants {
    companion object
}
