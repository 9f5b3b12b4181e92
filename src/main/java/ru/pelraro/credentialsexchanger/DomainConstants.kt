/*
 * Declares only an empty companion object, on which extensions can be declared as
 * DomainConstants.Companion.
 */
package ru.pelraro.credentialsexchanger

class DomainConstants {
    companion object
}
