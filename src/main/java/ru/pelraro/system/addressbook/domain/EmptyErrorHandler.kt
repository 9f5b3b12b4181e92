/*
 * A no-op handler, and the repository's default when callers pass none.
 */
package ru.pelraro.system.addressbook.domain

class EmptyErrorHandler : SystemContactErrorHandler {
    override fun handleError(selection: String, excludeMailRuContacts: Boolean, emptyEmailsAllowed: Boolean) {}
}
