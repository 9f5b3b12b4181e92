/*
 * Renders the safe-attachments plate and forwards user input to SafeGalleryAttachViewModel, which
 * it obtains with itself as the View. The view model calls back showAttachStatus, hideAttachStatus
 * and showPopup. Clicks on the container go to confirmAttach, while notifyPlateClicked and
 * onAttachableChanged let the host pass in outside events.
 */
package ru.pelraro.ui.fragments.mailbox.attach.plate.gallery

import android.view.View
import android.view.ViewGroup
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.ui.attachmentsgallery.status.AttachStatusView
import ru.pelraro.ui.fragments.adapter.AttachableEntity
import ru.pelraro.ui.popup.MessageInfoPopup

class SafeGalleryAttachView(
    val plateContainer: ViewGroup,
    private val messageInfoPopup: MessageInfoPopup,
    viewModelObtainer: ViewModelObtainer
) : SafeGalleryAttachViewModel.View {

    private val viewModel = viewModelObtainer.obtain(SafeGalleryAttachViewModel::class.java, this) as SafeGalleryAttachViewModel

    private fun onContainerClick(view: View) {
        viewModel.confirmAttach()
    }

    override fun hideAttachStatus() {
        plateContainer.visibility = View.GONE
    }

    override fun showAttachStatus(status: SafeAttachInteractor.AttachStatus) {
        if (status == SafeAttachInteractor.AttachStatus.None) {
            hideAttachStatus()
            return
        }
        // The plate is inflated anew for every non-None status, so its content always matches
        // the latest status.
        plateContainer.removeAllViews()
        // The None branch cannot be reached after the early return, but it keeps the when
        // exhaustive over the sealed status.
        when (status) {
            SafeAttachInteractor.AttachStatus.None -> hideAttachStatus()
            is SafeAttachInteractor.AttachStatus.Safe.Normal -> {
                AttachStatusView.SafeFiles.Normal(
                    status.allAntivirusChecked, status.many
                ).inflateInto(plateContainer)
            }
            is SafeAttachInteractor.AttachStatus.Safe.Outline -> {
                AttachStatusView.SafeFiles.Outline(
                    status.allAntivirusChecked, status.many
                ).inflateInto(plateContainer)
            }
        }
        // The listener is set again for each non-None status and replaces the previous one, so a
        // click triggers confirmAttach once.
        plateContainer.setOnClickListener { onContainerClick(it) }
        plateContainer.visibility = View.VISIBLE
    }

    override fun showPopup() {
        messageInfoPopup.showAt(plateContainer, MessageInfoPopup.Align.SOFT_TOP)
    }

    /**
     * Forwards an outside plate click to the view model as cancelAttach.
     */
    fun notifyPlateClicked() {
        viewModel.cancelAttach()
    }

    fun onAttachableChanged(folderId: Long, attachableEntities: List<AttachableEntity>) {
        viewModel.attachEntities(folderId, attachableEntities)
    }
}
