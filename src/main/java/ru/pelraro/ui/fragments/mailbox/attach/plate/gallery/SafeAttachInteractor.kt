/*
 * Decides whether the safe-attachments plate is shown: callers push attachment changes and plate
 * interactions in, and read the resulting status and popup events out.
 */
package ru.pelraro.ui.fragments.mailbox.attach.plate.gallery

import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.adapter.AttachableEntity

interface SafeAttachInteractor {
    val status: StateFlow<AttachStatus>
    val events: MutableEventFlow<ShowPopupEvent>
    fun onPlateClicked()
    fun onPlateShown()
    fun onEntitiesChanged(folderId: Long, attachableEntities: List<AttachableEntity>)

    class ShowPopupEvent

    sealed class AttachStatus {
        object None : AttachStatus()
        /**
         * allAntivirusChecked and many are shared by both display styles, Normal and Outline.
         */
        sealed class Safe(
            val allAntivirusChecked: Boolean,
            val many: Boolean
        ) : AttachStatus() {
            class Normal(allAntivirusChecked: Boolean, many: Boolean) : Safe(allAntivirusChecked, many)
            class Outline(allAntivirusChecked: Boolean, many: Boolean) : Safe(allAntivirusChecked, many)
        }
    }
}
