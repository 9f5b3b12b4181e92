package ru.pelraro.util.push.pusher

import ru.pelraro.util.log.Log
import ru.pelraro.util.push.PusherApplicationType
import ru.pelraro.util.push.apps.PusherApplication
import ru.pelraro.util.push.apps.state.PortalAppsNotificationsStateManager
import ru.pelraro.util.push.apps.state.State
import ru.pelraro.util.push.pusher.params.SubscribeParams

/**
 * Keeps the push subscriptions of the portal applications in step with their notification
 * settings: the local and server-synced states live in the state manager, the subscription calls
 * go to the push server through the api.
 */
class PusherTransport(
    private val stateManager: PortalAppsNotificationsStateManager,
    private val api: PusherApi,
) {

    sealed class Result {
        object OK : Result() {
            override fun toString() = "OK"
        }

        /**
         * The applications whose subscription the server did not accept.
         */
        data class Failed(val applications: Collection<PusherApplicationType>) : Result()
    }

    val lastLocalPortalAppsState: State?
        get() = stateManager.getLastLocalState()

    val lastSyncedPortalAppsState: State?
        get() = stateManager.getLastSyncedState()

    fun saveSyncedPortalAppsState(state: State) {
        stateManager.saveSyncedState(state)
    }

    fun clearSavedPortalAppsState() {
        stateManager.clearSavedState()
    }

    /**
     * Compares the current settings with the last synced state and schedules the sync work when
     * they differ.
     */
    fun syncPortalAppsIfNeeded() {
        stateManager.syncAppsIfNeeded()
    }

    /**
     * One subscribe call per application, for all given profiles at once. OK only when every call
     * was accepted.
     */
    fun registerPortalAppsForPushes(
        profiles: Collection<String>,
        apps: Collection<PusherApplication>,
        currentProfile: String,
    ): Result {
        val failed = apps.filterNot { app ->
            val params = SubscribeParams(profiles, app.type, app.enabledTags)
            try {
                api.subscribe(params, currentProfile)
            } catch (e: Exception) {
                LOG.e("Subscribe failed for ${app.type}", e)
                false
            }
        }.map { it.type }
        return if (failed.isEmpty()) Result.OK else Result.Failed(failed)
    }

    fun unsubscribeAppByDeviceId(profile: String, application: PusherApplicationType) {
        try {
            if (!api.unsubscribeByDeviceId(profile, application)) {
                LOG.w("Unsubscribe not accepted for $application")
            }
        } catch (e: Exception) {
            LOG.e("Unsubscribe failed for $application", e)
        }
    }

    companion object {
        private val LOG = Log.getLog("PusherTransport")
    }
}
