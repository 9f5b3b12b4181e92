/*
 * Stateless singleton row for the trailing all-contacts entry of the contacts section.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

internal object AllContactsItem : ContactsSectionItem()
