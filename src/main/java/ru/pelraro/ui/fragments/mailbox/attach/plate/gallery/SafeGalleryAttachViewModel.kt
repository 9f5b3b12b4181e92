/*
 * Relays a SafeAttachInteractor's status and event flows to a View and forwards user actions back
 * to the interactor. In bind, the None status hides the attach status, any other status is shown,
 * and every event shows the popup.
 */
package ru.pelraro.ui.fragments.mailbox.attach.plate.gallery

import dagger.hilt.android.lifecycle.HiltViewModel
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.fragments.adapter.AttachableEntity
import javax.inject.Inject

@HiltViewModel
class SafeGalleryAttachViewModel @Inject constructor(
    private val interactor: SafeAttachInteractor,
) : ViewModel<SafeGalleryAttachViewModel.View>() {

    interface View {
        fun showPopup()
        fun showAttachStatus(status: SafeAttachInteractor.AttachStatus)
        fun hideAttachStatus()
    }

    override fun bind(consumer: ViewModel.FlowConsumer<SafeGalleryAttachViewModel.View>) {
        // The handlers call hideAttachStatus, showAttachStatus and showPopup without a qualifier,
        // on the View, so each flow emission drives the view directly.
        consumer.observeFlow(interactor.status) { status ->
            if (status == SafeAttachInteractor.AttachStatus.None) {
                hideAttachStatus()
            } else {
                showAttachStatus(status)
            }
        }

        consumer.observeFlow(interactor.events) {
            showPopup()
        }
    }

    fun cancelAttach() {
        interactor.onPlateShown()
    }

    fun confirmAttach() {
        interactor.onPlateClicked()
    }

    fun attachEntities(folderId: Long, attachableEntities: List<AttachableEntity>) {
        interactor.onEntitiesChanged(folderId, attachableEntities)
    }
}
