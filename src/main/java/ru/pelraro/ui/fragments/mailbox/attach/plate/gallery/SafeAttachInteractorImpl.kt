/*
 * Computes the safe-attachments plate status for a letter and reports plate analytics.
 * onEntitiesChanged asks AttachStatusManager for a combined status and publishes Safe, styled
 * Normal or Outline by configuration, only when that status is SAFE; every other case resets to
 * None. Shown events are logged only while a plate status is set.
 */
package ru.pelraro.ui.fragments.mailbox.attach.plate.gallery

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.AttachCloud
import ru.pelraro.data.entities.AttachCloudStock
import ru.pelraro.logic.kaspersky.AttachStatusManager
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.adapter.AttachableEntity

class SafeAttachInteractorImpl(
    private val plateConfig: Configuration.AttachSafetyPlate,
    private val plateExcludeFolders: List<Long>,
    private val safeAttachmentsDelegate: AttachStatusManager,
    private val needPopup: Boolean,
    private val analytics: MailAppAnalytics
) : SafeAttachInteractor {

    companion object {}

    override val status = MutableStateFlow<SafeAttachInteractor.AttachStatus>(SafeAttachInteractor.AttachStatus.None)
    override val events = MutableEventFlow<SafeAttachInteractor.ShowPopupEvent>()

    private fun resetStatus() {
        status.value = SafeAttachInteractor.AttachStatus.None
    }

    private fun setSafeStatus(allAntivirusChecked: Boolean, many: Boolean) {
        // Any configuration other than NORMAL yields Outline; NONE never gets here because
        // onEntitiesChanged resets first.
        status.value = if (plateConfig == Configuration.AttachSafetyPlate.NORMAL) {
            SafeAttachInteractor.AttachStatus.Safe.Normal(allAntivirusChecked, many)
        } else {
            SafeAttachInteractor.AttachStatus.Safe.Outline(allAntivirusChecked, many)
        }
    }

    override fun onPlateClicked() {
        analytics.attachStatusPlateClicked(
            "read_letter_screen",
            "healthy"
        )
        if (needPopup) {
            events.value = SafeAttachInteractor.ShowPopupEvent()
        }
    }

    override fun onPlateShown() {
        // Skips analytics while no plate is set, so a shown event is only counted for a Safe
        // status.
        if (status.value == SafeAttachInteractor.AttachStatus.None)
            return
        analytics.attachStatusPlateShowed(
            "read_letter_screen",
            "healthy"
        )
    }

    override fun onEntitiesChanged(folderId: Long, attachableEntities: List<AttachableEntity>) {
        // Each of these clears the plate; for example, folderId 5 with plateExcludeFolders [5]
        // resets the status to None.
        if (plateConfig == Configuration.AttachSafetyPlate.NONE || folderId in plateExcludeFolders || attachableEntities.isEmpty()) {
            resetStatus()
            return
        }
        val status = safeAttachmentsDelegate.getCombinedStatus(attachableEntities)
        // allAntivirusChecked receives whether every attachment is a cloud attachment, and many is
        // true for two or more; for example, two AttachCloud items give Safe(true, true).
        val allCloud = attachableEntities.all { it is AttachCloud || it is AttachCloudStock }
        when (status) {
            ru.pelraro.logic.kaspersky.AttachStatus.SAFE -> setSafeStatus(allCloud, attachableEntities.size > 1)
            ru.pelraro.logic.kaspersky.AttachStatus.DANGEROUS -> resetStatus()
            ru.pelraro.logic.kaspersky.AttachStatus.UNCHECKED -> resetStatus()
        }
    }
}
