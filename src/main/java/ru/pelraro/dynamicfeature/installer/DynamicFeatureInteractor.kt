/*
 * Describes an installer for one on-demand module. Callers start or cancel an install and watch
 * three channels: one for failures while the session is being created, one for outcomes of the
 * running session, and one for the progress state to display.
 */
package ru.pelraro.dynamicfeature.installer

import com.google.android.play.core.splitinstall.SplitInstallSessionState
import ru.pelraro.march.channel.DataChannel

interface DynamicFeatureInteractor {
    val creatingSessionEvents: DataChannel<CreatingSessionEvent>
    val downloadingEvents: DataChannel<DownloadingSessionEvent>
    val viewState: DataChannel<ViewState>

    fun startInstall()
    fun cancel()

    sealed class CreatingSessionEvent {
        data class Failed(val exception: Exception?) : CreatingSessionEvent()
    }

    sealed class DownloadingSessionEvent {
        object Installed : DownloadingSessionEvent()
        object Failed : DownloadingSessionEvent()
        /**
         * cancelledByUser is true when cancel() ended the session, and false when the session
         * itself reported CANCELED.
         */
        data class Cancelled(val cancelledByUser: Boolean) : DownloadingSessionEvent()
        data class RequireUserConfirmation(val state: SplitInstallSessionState) : DownloadingSessionEvent()
    }

    sealed class ViewState {
        object Idle : ViewState()
        object PendingDownloading : ViewState()
        data class Downloading(val bytesDownloaded: Long, val totalBytesToDownload: Long) : ViewState()
        object Downloaded : ViewState()
        object Installing : ViewState()
    }
}
