/*
 * Sealed base for contacts-section rows, which keeps the adapter's type switch exhaustive.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

internal sealed class ContactsSectionItem
