/*
 * Gets device text from DeveloperInfoCreator and a debug archive from DataManager. It pushes
 * results into the two shared flows: device info goes to deviceInfoState, and archive progress
 * goes to eventFlow. DebugDataListener later reports completion or failure through eventFlow.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.MutableEventFlow
import javax.inject.Inject

class FeedbackInteractorImpl @Inject constructor(private val dataManager: DataManager,
                                                 private val developerInfoCreator: DeveloperInfoCreator)
    : FeedbackInteractor {

    /**
     * Starts at NoInfo so observers have a defined state before loadDeviceInfo finishes.
     */
    override val deviceInfoState: MutableStateFlow<FeedbackInteractor.DeviceInfoState> =
            MutableStateFlow(FeedbackInteractor.DeviceInfoState.NoInfo)
    override val eventFlow: MutableEventFlow<FeedbackInteractor.DebugInfoCreatingEvent> = MutableEventFlow()

    override suspend fun loadDeviceInfo() {
        val deviceDebugInfo = developerInfoCreator.getDeviceDebugInfo()
        deviceInfoState.value = FeedbackInteractor.DeviceInfoState.ReadyDeviceInfoText(deviceDebugInfo)
    }

    override fun makeDebugDataZipArchive(access: InteractorAccessInvoker) {
        access.runWithAccess {
            // The callback passes the DataManager.Call to requestDebugInfo, which supplies a
            // DebugDataListener bound to this instance so the outcome reaches eventFlow.
            val cancelable = dataManager.requestAccountsLoad(DataManager.Callback<DataManager.MakeDebugDataListener> { requestDebugInfo(this@FeedbackInteractorImpl, it) })
            eventFlow.value = FeedbackInteractor.DebugInfoCreatingEvent.Creating(cancelable)
        }
    }

    private fun requestDebugInfo(impl: FeedbackInteractorImpl, call: DataManager.Call<DataManager.MakeDebugDataListener>) {
        call.call(DebugDataListener(impl))
    }

}
