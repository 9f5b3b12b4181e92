/*
 * Wraps a single ContactModel as one contacts-section row, shown by the contact holder.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import ru.pelraro.ui.popup.email.ContactModel

internal data class ContactItem(val contactModel: ContactModel) : ContactsSectionItem()
