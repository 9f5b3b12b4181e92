/*
 * Contacts-section item holding the style for the send-to-myself row.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

internal data class SendToMyselfItem(val style: EmailToMyselfStyle) : ContactsSectionItem()
