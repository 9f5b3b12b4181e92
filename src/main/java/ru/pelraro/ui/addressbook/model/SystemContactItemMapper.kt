/*
 * Converts a domain SystemContact into a SystemContactItem by passing its fields positionally,
 * keeping only the phones entries that are PhoneInfo instances.
 */
package ru.pelraro.ui.addressbook.model

import ru.pelraro.system.addressbook.domain.model.SystemContact

fun SystemContact.toSystemContactItem(): SystemContactItem {
    return SystemContactItem(id, thumbnailUri, name, lastName, email, birthday, phones.filterIsInstance<PhoneInfo>())
}
