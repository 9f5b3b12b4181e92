/*
 * Decides whether portal app notification settings must be sent to the server and schedules that
 * work. syncAppsIfNeeded takes the current state from the provider and compares it with the last
 * synced state in shared-preferences storage. It then records the current state as the last local
 * state and schedules SyncPortalAppNotificationsWorker with the diff. The synced state changes
 * only through saveSyncedState. Adding an account clears storage, so the next check treats every
 * enabled app as new.
 */
package ru.pelraro.util.push.apps.state

import android.content.Context

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.SyncPortalAppNotificationsWorker
import ru.pelraro.util.push.apps.state.diff.NotificationsDiffCalculator
import ru.pelraro.util.push.apps.state.diff.NotificationsDiffCalculatorImpl
import ru.pelraro.util.push.apps.state.diff.StateDiffResult
import ru.pelraro.util.push.apps.state.provider.CurrentStateProvider
import ru.pelraro.util.push.apps.state.provider.CurrentStateProviderImpl
import ru.pelraro.util.push.apps.state.storage.SharedPrefsStateStorage
import ru.pelraro.util.push.apps.state.storage.StateStorage
import ru.pelraro.utils.Locator

class PortalAppsNotificationsStateManagerImpl(private val context: Context) : PortalAppsNotificationsStateManager {
    private val storage: StateStorage = SharedPrefsStateStorage(context)
    private val diffCalculator: NotificationsDiffCalculator = NotificationsDiffCalculatorImpl()
    private val currentStateProvider: CurrentStateProvider by lazy {
        CurrentStateProviderImpl(context)
    }

    /**
     * Each instance registers its own accounts listener at construction, before any sync call can
     * run.
     */
    init {
        observeAccountsChange()
    }

    // With nothing synced yet, every enabled app counts as newly enabled
    private fun createDiffResultFromFirstState(state: State): StateDiffResult {
        return StateDiffResult(
                state.appsWithEnabledNotifications,
                emptyList(),
                emptyList(),
                emptyList()
        )
    }

    private fun observeAccountsChange() {
        val dataManager = CommonDataManager.from(context)
        dataManager.addAccountsListListener(object : DataManager.AccountsListChangeListener {
            override fun onAccountAdded(profile: MailboxProfile) {
                // With storage empty, the next syncAppsIfNeeded finds no synced state and takes
                // the first-state path.
                clearSavedState()
            }

            override fun onAccountRemoved(profile: MailboxProfile) {}
        })
        LOG.i("Accounts change listener has been added")
    }

    private fun scheduleWorker(diffResult: StateDiffResult) {
        LOG.i("Scheduling worker with next diff: $diffResult")
        val request = SyncPortalAppNotificationsWorker.createRequest(diffResult)
        Locator.locate(context, WorkScheduler::class.java).schedule(request)
    }

    override fun clearSavedState() {
        LOG.i("Clearing saved state")
        storage.clear()
    }

    override fun getCurrentState(): State = currentStateProvider.getCurrentState()

    override fun saveSyncedState(state: State) {
        LOG.i("Saving synced state: $state")
        storage.saveStateSyncedWithServer(state)
    }

    override fun getLastSyncedState(): State? {
        return storage.getLastSyncedState()
    }

    override fun getLastLocalState(): State? {
        return storage.getLastLocalState()
    }

    override fun syncAppsIfNeeded() {
        val currentState = currentStateProvider.getCurrentState()
        LOG.i("Checking for sync portal apps. Current state: $currentState")
        val lastSyncedState = storage.getLastSyncedState()
        // Data class equality compares both sets; a null synced state never matches, so a first
        // run always goes on past this check.
        if (currentState == lastSyncedState) {
            LOG.i("Last synced state is identical to current state. Sync is not required.")
            return
        }
        // The current state is stored as the last local state before any diffing, even when the
        // diff later turns out to have no changes.
        val lastCurrentState = currentState.also(storage::saveCurrentLocalState)
        if (lastSyncedState == null) {
            LOG.i("Last synced state is missing.")
            // A worker is scheduled only if the diff built from the enabled apps reports changes.
            createDiffResultFromFirstState(currentState)
                    .takeIf(StateDiffResult::hasAnyChanges)
                    ?.also(::scheduleWorker)
            return
        }
        // The diff runs from the last synced state to the current one. The synced state is not
        // updated here, so each call that still differs schedules another worker until
        // saveSyncedState records the new state.
        val diffState = diffCalculator.calculateDiff(lastSyncedState, lastCurrentState)
        if (diffState.hasAnyChanges()) {
            LOG.i("Sync is required. Last synced state: $lastSyncedState")
            scheduleWorker(diffState)
        } else {
            LOG.i("Sync is not required.")
        }
    }

    companion object {
        private val LOG = Log.getLog(PortalAppsNotificationsStateManagerImpl::class.java.simpleName)
    }
}
