/*
 * Declares the feedback contract. A one-shot event flow reports each stage of building the debug
 * archive, and a state flow holds the device info text that loadDeviceInfo fills in.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.march.viewmodel.MutableEventFlow
import java.io.File

interface FeedbackInteractor {
    val eventFlow: MutableEventFlow<DebugInfoCreatingEvent>
    val deviceInfoState: MutableStateFlow<DeviceInfoState>
    fun makeDebugDataZipArchive(access: InteractorAccessInvoker)
    suspend fun loadDeviceInfo()

    sealed class DebugInfoCreatingEvent {
        data class Created(val debugInfoFile: File) : DebugInfoCreatingEvent()
        // Carries the handle of the running request so the view can cancel it.
        data class Creating(val cancelable: Cancelable) : DebugInfoCreatingEvent()
        object CreatingError : DebugInfoCreatingEvent()
    }

    sealed class DeviceInfoState {
        data class ReadyDeviceInfoText(val text: String) : DeviceInfoState()
        object NoInfo : DeviceInfoState()
    }
}
