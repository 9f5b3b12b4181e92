/*
 * A contract for setting something up from one attachment's AttachInformation.
 */
package ru.pelraro.ui.attachmentsgallery

import ru.pelraro.logic.content.AttachInformation

interface AttachToolbarConfigurator {
    fun configure(attach: AttachInformation)
}
