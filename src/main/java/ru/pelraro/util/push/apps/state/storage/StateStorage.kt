package ru.pelraro.util.push.apps.state.storage

import ru.pelraro.util.push.apps.state.State

/** Keeps the last local and the last server-synced notification state of the portal apps. */
internal interface StateStorage {
    fun clear()
    fun getLastLocalState(): State?
    fun getLastSyncedState(): State?
    fun saveCurrentLocalState(state: State)
    fun saveStateSyncedWithServer(state: State)
}
