/*
 * Presents an attachment of unrecognised type on top of BaseAttachPresenter. It adds safety status
 * text driven by interactor.statusPlate and sends analytics for downloads, opens, shows and status
 * plate events. Each override calls the base implementation first where one exists, then adds its
 * own step.
 */
package ru.pelraro.ui.attachmentsgallery

import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.AttachCloud
import ru.pelraro.data.entities.AttachCloudStock
import ru.pelraro.utils.StringResolver

internal class UnknownAttachPresenterImpl(
    override val view: UnknownAttachPresenter.View,
    private val interactor: AttachInteractor,
    analytics: MailAppAnalytics,
    mailId: String,
    from: String,
    attachHolder: AttachHolder,
    connectionObservable: ConnectionStateProvider,
    configurationRepository: ConfigurationRepository,
    stringResolver: StringResolver
) : BaseAttachPresenter(
    view,
    interactor,
    analytics,
    mailId,
    from,
    attachHolder,
    connectionObservable,
    configurationRepository,
    stringResolver
), UnknownAttachPresenter {

    override fun loadAttaches() {
        super.loadAttaches()
        // The file extension comes from loadedFile, so it is an empty string while no file has
        // been loaded.
        analytics.onCloudAttachFileDownloadClicked(getFileExtension(), attachInfo.getFileSizeInBytes())
    }

    override fun onAttachVisible() {
        super.onAttachVisible()
        // The status plate analytics event is sent only when the plate is SAFE.
        if (isSafe()) {
            analytics.attachStatusPlateShowed("attach_screen", ANALYTICS_STATUS_PARAM)
        }
    }

    override fun onStateChanged(state: AttachInteractor.State) {
        super.onStateChanged(state)
        if (isSafe()) {
            // Cloud attachments get the definite safe text; any other attachment gets the hedged
            // maybe text. Any plate other than SAFE shows the unsafe state instead.
            if (attachInfo is AttachCloud || attachInfo is AttachCloudStock) {
                view.showStatusText(stringResolver.getString(R.string.attach_is_safe))
            } else {
                view.showStatusText(stringResolver.getString(R.string.attach_is_safe_maybe))
            }
        } else {
            view.showUnsafeState()
        }
    }

    override fun onOpenClicked() {
        super.onOpenButtonClick()
        analytics.onCloudAttachFileOpenClicked(getFileExtension(), attachInfo.getFileSizeInBytes())
    }

    override fun onFileDownloaded(attachFilePath: String) {
        // The file is shown first, then the same download analytics event that loadAttaches sends
        // is reported.
        view.showFile(attachFilePath)
        analytics.onCloudAttachFileDownloadClicked(getFileExtension(), attachInfo.getFileSizeInBytes())
    }

    override fun onShowClicked() {
        analytics.onShowCloudAttachFile(getFileExtension(), attachInfo.getFileSizeInBytes())
    }

    override fun onStatusPlateClicked() {
        analytics.attachStatusPlateClicked("attach_screen", ANALYTICS_STATUS_PARAM)
    }

    private fun isSafe(): Boolean {
        return interactor.statusPlate == AttachInteractor.AttachStatusPlate.SAFE
    }

    private fun getFileExtension(): String {
        // Falls back to an empty string when no file is loaded or the file has no extension.
        return loadedFile?.extension.orEmpty()
    }

    companion object {

        /**
         * This fixed value is sent with both the plate shown and plate clicked events.
         */
        private const val ANALYTICS_STATUS_PARAM = "healthy"
    }
}
