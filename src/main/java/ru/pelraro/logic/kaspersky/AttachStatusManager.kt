/*
 * Contract for grading one attachment, or a whole list, into a single AttachStatus.
 */
package ru.pelraro.logic.kaspersky

import ru.pelraro.logic.content.AttachInformation

public interface AttachStatusManager {
    public fun getCombinedStatus(attaches: List<*>): AttachStatus

    public fun getAttachStatus(attach: AttachInformation): AttachStatus
}
