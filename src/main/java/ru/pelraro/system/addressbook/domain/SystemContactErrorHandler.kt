/*
 * A callback that receives the selection and both query flags on an error.
 */
package ru.pelraro.system.addressbook.domain

interface SystemContactErrorHandler {
    fun handleError(selection: String, excludeMailRuContacts: Boolean, emptyEmailsAllowed: Boolean)
}
