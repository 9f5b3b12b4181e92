/*
 * Subscribes in its constructor to three interactor streams and turns each event or view state
 * into a call on the view, the navigator or a subclass hook. A failed session creation and a
 * failed download both end in onDownloadCancelled, and an installed event ends in
 * onInstallCompleted. A confirmation request goes to the navigator, and progress states drive the
 * dialog.
 */
package ru.pelraro.dynamicfeature.installer

import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor.CreatingSessionEvent
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor.DownloadingSessionEvent
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor.ViewState
import com.google.android.play.core.splitinstall.SplitInstallSessionState

abstract class BaseDynamicFeaturePresenter<T : DynamicFeatureAccessor>(
    protected val view: DynamicFeaturePresenter.View,
    protected val interactor: DynamicFeatureInteractor,
    val provider: DynamicFeatureProvider<T>,
    private val navigator: BaseNavigator
) : DynamicFeaturePresenter<T> {
    // Routes the interactor's session events and view states to the presenter callbacks
    init {
        // Only Failed is acted on; every other creation event is ignored.
        interactor.creatingSessionEvents.observe {
            if (it is CreatingSessionEvent.Failed) {
                onDownloadCancelled()
            }
        }
        // Events other than these four fall into the empty else branch and are dropped.
        interactor.downloadingEvents.observe {
            when (it) {
                is DownloadingSessionEvent.Installed -> onInstallCompleted()
                is DownloadingSessionEvent.Failed -> onDownloadCancelled()
                is DownloadingSessionEvent.Cancelled -> onInstallCanceled(it.cancelledByUser)
                is DownloadingSessionEvent.RequireUserConfirmation -> requestUserConfirmation(it.state)
                else -> {
                }
            }
        }
        // Downloaded calls onRetry and Installing calls onStop, so overriding those hooks changes
        // what happens at these two states. Downloading passes the total before the downloaded
        // count.
        interactor.viewState.observe {
            when (it) {
                is ViewState.Idle -> view.dismissDialog()
                is ViewState.PendingDownloading -> view.showDialog()
                is ViewState.Downloading -> updateProgress(it.totalBytesToDownload, it.bytesDownloaded)
                is ViewState.Downloaded -> onRetry()
                is ViewState.Installing -> onStop()
                else -> {
                }
            }
        }
    }

    /**
     * Cancelling the dialog cancels the install through the interactor.
     */
    override fun onDialogCancelled() =
        interactor.cancel()

    /**
     * The maximum is set before the progress, so the value is measured against the new total; for
     * example, 2,000,000 then 500,000 shows a quarter done.
     */
    fun updateProgress(maxValue: Long, downloadedValue: Long) {
        view.setMaxProgress(maxValue)
        view.setProgress(downloadedValue)
    }

    fun requestUserConfirmation(sessionState: SplitInstallSessionState) =
        navigator.requestUserConfirmation(sessionState)

    abstract fun onInstallCompleted()

    abstract fun onInstallCanceled(isByUser: Boolean)
}
