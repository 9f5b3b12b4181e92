/*
 * Names four origin values, used as the source field of ImapProviderInfoWrapper.
 */
package ru.pelraro.logic.content.imap

enum class Source {
    PREDEFINED,
    CONFIG,
    EXTERNAL,
    DEBUG
}
