/*
 * Contract for checking app notification state against the last synced one and keeping both
 * stored.
 */
package ru.pelraro.util.push.apps.state

interface PortalAppsNotificationsStateManager {
    fun syncAppsIfNeeded()
    fun getCurrentState(): State
    fun getLastSyncedState(): State?
    fun getLastLocalState(): State?
    fun clearSavedState()
    fun saveSyncedState(state: State)
}
