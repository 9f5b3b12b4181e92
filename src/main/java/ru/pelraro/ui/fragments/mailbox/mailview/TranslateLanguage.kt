/*
 * A fixed set of five translation target languages.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

enum class TranslateLanguage {
    EN,
    RU,
    DE,
    FR,
    ES
}
