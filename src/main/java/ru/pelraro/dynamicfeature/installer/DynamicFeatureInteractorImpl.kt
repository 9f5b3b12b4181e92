/*
 * Drives one split install session and turns its updates into the interface's channels.
 * startInstall registers a state listener and asks the provider to create a session. The creation
 * callback then stores the session id, and from then on the listener forwards only updates for
 * that id and for the provider's module. The fields sessionId, stateUpdatedListener and
 * pendingAction are shared by cancel, the listener and the creation callback. A cancel issued
 * before the id arrives is stored and replayed in onSuccess, and every terminal status goes
 * through reset.
 */
package ru.pelraro.dynamicfeature.installer

import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor.CreatingSessionEvent
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor.DownloadingSessionEvent
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor.ViewState
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import ru.pelraro.march.interactor.Interactor

internal class DynamicFeatureInteractorImpl<T: DynamicFeatureAccessor>(
        private val splitInstallManager: SplitInstallManager,
        private val dynamicFeatureProvider: DynamicFeatureProvider<T>) : Interactor(),
        DynamicFeatureInteractor {

    override val creatingSessionEvents = createEventChannel<CreatingSessionEvent>()
    override val downloadingEvents = createEventChannel<DownloadingSessionEvent>()
    override val viewState = createDataChannel<ViewState>()

    /**
     * Null until session creation succeeds; updates that arrive before then fail the equality
     * check in the listener and are dropped.
     */
    private var sessionId: Int? = null
    /**
     * Non-null from startInstall until reset or cancel, and startInstall uses it as the guard
     * against starting a second session.
     */
    private var stateUpdatedListener: SplitInstallStateUpdatedListener? = null
    // Set when cancel is requested before the install session id is known
    private var pendingAction: CancellingPendingAction? = null

    private fun unregisterStateListener() {
        stateUpdatedListener?.also { splitInstallManager.unregisterListener(it) }
        stateUpdatedListener = null
    }

    /**
     * Clears the id, drops the listener and returns the view to Idle; each terminal path calls
     * this before posting its outcome event.
     */
    private fun reset() {
        sessionId = null
        unregisterStateListener()
        viewState.postValue(ViewState.Idle)
    }

    override fun onDestroy() {
        unregisterStateListener()
    }

    /**
     * With a known id, the session is cancelled at once and Cancelled(true) plus Idle are posted.
     * The listener is unregistered and the id cleared, so no later CANCELED update for this
     * session also posts Cancelled(false). Without an id, only a pending action is recorded for
     * onSuccess to replay.
     */
    override fun cancel() {
        if (sessionId != null) {
            pendingAction = null
            unregisterStateListener()
            splitInstallManager.cancelInstall(sessionId!!)
            sessionId = null
            downloadingEvents.postValue(DownloadingSessionEvent.Cancelled(cancelledByUser = true))
            viewState.postValue(ViewState.Idle)
        } else {
            pendingAction = CancellingPendingAction()
        }
    }

    override fun startInstall() {
        // A second call while a session is pending or running does nothing.
        if (stateUpdatedListener == null) {
            viewState.postValue(ViewState.PendingDownloading)
            stateUpdatedListener = SplitInstallStateUpdatedListenerImpl()
            splitInstallManager.registerListener(stateUpdatedListener!!)
            // The same object serves as both failure and success listener, passed in
            // createSession's parameter order.
            with(CreatingSessionListener()) {
                dynamicFeatureProvider.createSession(this, this)
            }
        }
    }

    internal inner class CancellingPendingAction {
        fun execute() = cancel()
    }

    inner class SplitInstallStateUpdatedListenerImpl : SplitInstallStateUpdatedListener {
        override fun onStateUpdate(state: SplitInstallSessionState) {
            // The manager reports updates for every module's sessions, so other modules are
            // filtered out first; a null moduleName matches no update.
            if (!state.moduleNames().contains(dynamicFeatureProvider.moduleName)) {
                return
            }

            // A null sessionId never equals the reported Int id, so nothing passes before
            // onSuccess has run.
            if (state.sessionId() == sessionId) {
                when (state.status()) {
                    // UNKNOWN is handled the same as FAILED: reset, then the failure event.
                    SplitInstallSessionStatus.FAILED, SplitInstallSessionStatus.UNKNOWN -> {
                        reset()
                        downloadingEvents.postValue(DownloadingSessionEvent.Failed)
                    }
                    // The session stays active here, and the state is passed on unchanged for the
                    // receiver to act on.
                    SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                        downloadingEvents.postValue(DownloadingSessionEvent.RequireUserConfirmation(state))
                    }
                    SplitInstallSessionStatus.PENDING -> {
                        viewState.postValue(ViewState.PendingDownloading)
                    }
                    SplitInstallSessionStatus.DOWNLOADING -> {
                        viewState.postValue(ViewState.Downloading(state.bytesDownloaded(), state.totalBytesToDownload()))
                    }
                    SplitInstallSessionStatus.DOWNLOADED -> {
                        viewState.postValue(ViewState.Downloaded)
                    }
                    SplitInstallSessionStatus.INSTALLING -> {
                        viewState.postValue(ViewState.Installing)
                    }
                    // The provider hooks run first, so the feature is marked ready and its session
                    // cleared before Idle and Installed are posted.
                    SplitInstallSessionStatus.INSTALLED -> {
                        dynamicFeatureProvider.onInstallCompleted()
                        dynamicFeatureProvider.notifyFeatureReady()
                        dynamicFeatureProvider.clearSession()
                        reset()
                        downloadingEvents.postValue(DownloadingSessionEvent.Installed)
                    }
                    // Only cancellations not made through cancel() reach this branch, because
                    // cancel() unregisters the listener and clears the id first.
                    SplitInstallSessionStatus.CANCELED -> {
                        reset()
                        downloadingEvents.postValue(DownloadingSessionEvent.Cancelled(cancelledByUser = false))
                    }
                }
            }
        }
    }

    inner class CreatingSessionListener : OnSuccessListener<Int>, OnFailureListener {
        /**
         * A null result leaves sessionId null, so no update matches until a later success.
         */
        override fun onSuccess(result: Int?) {
            this@DynamicFeatureInteractorImpl.sessionId = result
            // Run a cancellation that was requested while the session was being created
            if (pendingAction != null) {
                pendingAction?.execute()
            }
        }

        /**
         * Any pending cancel is dropped because no session exists to cancel; then state resets and
         * the exception is reported.
         */
        override fun onFailure(e: Exception) {
            pendingAction = null
            reset()
            creatingSessionEvents.postValue(CreatingSessionEvent.Failed(e))
        }
    }
}
