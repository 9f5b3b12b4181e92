/*
 * Factory producing a MailsDecoration; as a fun interface, a lambda can implement it.
 */
package ru.pelraro.ui.fragments.mailbox

fun interface MailsDecorationCreator {

    fun create(): MailsDecoration
}
