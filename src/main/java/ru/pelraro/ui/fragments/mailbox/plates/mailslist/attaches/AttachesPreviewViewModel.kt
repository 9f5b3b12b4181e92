/*
 * Holds the attachment slots to render, with null for ones not yet loaded, plus the scroll offset.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import ru.pelraro.logic.content.AttachInformation

data class AttachesPreviewViewModel(
    val attaches: List<AttachInformation?>,
    val scrollOffset: Int
)
