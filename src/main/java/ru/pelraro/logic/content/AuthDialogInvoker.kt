/*
 * Lets a caller request the authentication dialog for a given mailbox profile.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailboxProfile

interface AuthDialogInvoker {
    fun showAuthDialog(profile: MailboxProfile)
}
