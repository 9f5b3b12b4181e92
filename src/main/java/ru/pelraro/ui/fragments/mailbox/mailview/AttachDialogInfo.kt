/*
 * Pairs one attachment with the dialog actions offered for it.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.logic.content.AttachInformation

class AttachDialogInfo(
        val items: List<AttachDialogItem>,
        val attach: AttachInformation,
)
