/*
 * Connects the feedback screen's View to FeedbackInteractor. bind maps each archive event and each
 * device info state onto View calls. initMessage loads device info in the background, and
 * makeDebugDataZipArchive passes the view model's InteractorAccessInvoker to the interactor.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback

import dagger.hilt.android.lifecycle.HiltViewModel
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import java.io.File
import javax.inject.Inject

@HiltViewModel
class FeedbackViewModel @Inject constructor(private val interactor: FeedbackInteractor)
    : ViewModelWithData<FeedbackViewModel.View, InteractorAccessInvoker>() {

    override fun bind(consumer: ViewModel.FlowConsumer<FeedbackViewModel.View>) = consumer.run {
        // Handlers run with the attached view as receiver
        observeFlow(interactor.eventFlow) { event ->
            when (event) {
                is FeedbackInteractor.DebugInfoCreatingEvent.Creating -> {
                    showCreatingProgress(event.cancelable)
                }
                is FeedbackInteractor.DebugInfoCreatingEvent.Created -> {
                    // On success the file is shown before progress is hidden. On CreatingError
                    // only the progress is hidden, and the view gets no other notice.
                    showDebugInfoFile(event.debugInfoFile)
                    hideProgress()
                }
                FeedbackInteractor.DebugInfoCreatingEvent.CreatingError -> {
                    hideProgress()
                }
            }

        }
        // As a state flow it replays its current value, so a newly bound view sees either NoInfo
        // or the loaded text right away.
        observeFlow(interactor.deviceInfoState) { event ->
            when (event) {
                is FeedbackInteractor.DeviceInfoState.ReadyDeviceInfoText -> {
                    showDeviceInfo(event.text)
                }
                FeedbackInteractor.DeviceInfoState.NoInfo -> {
                    showNoDeviceInfo()
                }
            }
        }
    }

    fun initMessage() {
        // loadDeviceInfo returns nothing. Its result reaches the view through the deviceInfoState
        // observer in bind.
        execute {
            interactor.loadDeviceInfo()
        }
    }

    /**
     * data is the InteractorAccessInvoker held by ViewModelWithData. The interactor starts the
     * request inside its runWithAccess.
     */
    fun makeDebugDataZipArchive() = interactor.makeDebugDataZipArchive(data)

    interface View {
        fun showDeviceInfo(deviceDebugInfo: String)

        fun showNoDeviceInfo()

        fun showCreatingProgress(cancelable: Cancelable)

        fun hideProgress()

        fun showDebugInfoFile(file: File)
    }
}
