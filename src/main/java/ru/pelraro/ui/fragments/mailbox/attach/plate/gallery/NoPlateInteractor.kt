/*
 * SafeAttachInteractor that does nothing: status stays None, no popup event is emitted, and every
 * callback ignores its input, so SafeGalleryAttachView keeps the plate hidden.
 */
package ru.pelraro.ui.fragments.mailbox.attach.plate.gallery

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.adapter.AttachableEntity

class NoPlateInteractor : SafeAttachInteractor {
    override val status = MutableStateFlow<SafeAttachInteractor.AttachStatus>(SafeAttachInteractor.AttachStatus.None)
    override val events = MutableEventFlow<SafeAttachInteractor.ShowPopupEvent>()

    override fun onPlateClicked() {}
    override fun onPlateShown() {}
    override fun onEntitiesChanged(folderId: Long, attachableEntities: List<AttachableEntity>) {
        // do nothing
    }
}
