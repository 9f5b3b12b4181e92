package ru.pelraro.ui.fragments.mailbox

/**
 * Lets callers obtain a MailsDecoration without knowing how it is built.
 */
interface MailsDecorationCreator {

    fun create(): MailsDecoration
}
