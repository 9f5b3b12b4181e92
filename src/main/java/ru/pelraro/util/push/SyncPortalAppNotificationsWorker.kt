/*
 * Applies a portal-app notification state diff, passed as JSON input, to the push transport. Apps
 * that need enabling or whose tags changed are subscribed for every push-capable, authorized
 * profile, and apps that need disabling are unsubscribed per profile. Only then is the last local
 * state recorded as synced. The worker first waits for the data manager to initialize. It ends
 * early on a blank or unchanged diff, a missing local state, an already-synced state, or no
 * profiles. It retries when there is no active login or subscribing is not OK, and fails on any
 * exception in the sync block.
 */
package ru.pelraro.util.push

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import ru.pelraro.MailApplication
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.cmd.database.GetMailboxProfilesCommand
import ru.pelraro.data.entities.MailboxProfileUtils
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkerParametersExtension
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.apps.PusherApplication
import ru.pelraro.util.push.apps.state.diff.StateDiffResult
import ru.pelraro.util.push.component.PushComponent
import ru.pelraro.util.push.pusher.PusherTransport
import ru.pelraro.utils.Locator

@HiltWorker
internal class SyncPortalAppNotificationsWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
) : Worker(context, workerParameters) {

    /**
     * Looked up through the Locator on every read, so callers that use it repeatedly keep it in a
     * local.
     */
    private val pusherTransport: PusherTransport
        get() {
            val component = Locator.locate(applicationContext, PushComponent::class.java)
            return component.pusherTransport
        }

    private val stateDiffStr =
        WorkerParametersExtension.toCustomWorkerParameters(workerParameters, Params()).stateDiffStr

    /**
     * getOrThrow and the non-null assertion can throw here. doWork catches that and returns
     * failure.
     */
    private fun loadProfilesWithPushSupport(): Collection<String> {
        val requestArbiter = Locator.locate(applicationContext, RequestArbiter::class.java)
        val allProfiles = GetMailboxProfilesCommand(applicationContext)
            .execute(requestArbiter).getOrThrow().list!!
        val accountManagerWrapper = Authenticator.getAccountManagerWrapper(applicationContext)
        return allProfiles
            .filter { BaseMailboxContext(it).isFeatureAvailable(MailFeature.PUSH_SUPPORT) }
            .filterNot { MailboxProfileUtils.isUnauthorized(it.login, accountManagerWrapper) }
            .map { it.login }
    }

    private fun subscribe(
        apps: Collection<PusherApplication>,
        profiles: Collection<String>,
        currProfile: String,
    ): PusherTransport.Result {
        // One call registers all apps for all profiles, passing the active login separately.
        return pusherTransport.registerPortalAppsForPushes(profiles, apps, currProfile)
    }

    /**
     * Makes one call per app and profile pair, for example 2 apps and 3 profiles give 6 calls.
     * Their results are not checked.
     */
    private fun unsubscribe(apps: Collection<PusherApplication>, profiles: Collection<String>) {
        val pusherTransport = pusherTransport
        for (app in apps)
            for (profile in profiles)
                pusherTransport.unsubscribeAppByDeviceId(profile, app.type)
    }

    override fun doWork(): Result {
        LOG.d("SyncPortalAppNotificationsWorker started")

        // Run after init
        val dataManager = InitializedDataManager.await(applicationContext)

        val stateDiff = stateDiffStr
        // A blank input cannot succeed on a later attempt, so this returns failure rather than
        // retry.
        if (stateDiff.isBlank()) {
            LOG.e("State is blank")
            return Result.failure()
        }
        LOG.i("Running SyncPortalAppNotificationsWorker with next stateDiff: $stateDiff")

        // Check if state does have any changes
        val state: StateDiffResult = StateDiffResult.fromJson(stateDiff)
        if (!state.hasAnyChanges()) {
            LOG.w("No changes found")
            return Result.success()
        }

        // The cast requires the application object to be a MailApplication.
        val pusherTransport = (applicationContext as MailApplication).pushComponent.pusherTransport
        val lastLocalPortalAppsState = pusherTransport.lastLocalPortalAppsState
        if (lastLocalPortalAppsState == null) {
            LOG.e("Could not parse last state")
            return Result.failure()
        }

        // Check if state had been synced earlier
        if (pusherTransport.lastSyncedPortalAppsState == lastLocalPortalAppsState) {
            LOG.w("Seems this state had already been synced earlier")
            return Result.success()
        }

        try {
            // Load profiles with pushes support
            val profiles = loadProfilesWithPushSupport()
            if (profiles.isEmpty()) {
                LOG.w("Profiles are empty")
                return Result.success()
            }

            // Get current profile
            val currProfile = dataManager.activeLogin
            if (currProfile.isNullOrBlank()) {
                LOG.w("Active login is null or blank")
                // Retry rather than fail, since the active login may be set by a later run.
                return Result.retry()
            }

            // Sync state for needEnableNotifications
            val toEnable = state.needEnableNotifications + state.tagsChanged
            if (toEnable.isNotEmpty()) {
                LOG.i("Subscribing apps: ${state.needEnableNotifications.joinToString { it.type.name }}")
                val result = subscribe(toEnable, profiles, currProfile)
                // Any result other than OK returns retry before the unsubscribe step or the save.
                // A rerun therefore repeats the whole sync.
                if (result is PusherTransport.Result.OK) {
                    // pass
                } else {
                    LOG.w("Error while enabling notifications")
                    LOG.w("Result is: $result")
                    return Result.retry()
                }
            }

            // Sync state for needDisableNotifications
            if (state.needDisableNotifications.isNotEmpty()) {
                LOG.i("Unsubscribing apps: ${state.needDisableNotifications.joinToString { it.type.name }}")
                unsubscribe(state.needDisableNotifications, profiles)
            }

            // Everything is fine
            pusherTransport.saveSyncedPortalAppsState(lastLocalPortalAppsState)
            LOG.i("Success, saving synced state: $lastLocalPortalAppsState")
            return Result.success()
        } catch (e: Exception) {
            LOG.e("Work has failed", e)
            return Result.failure()
        }
    }

    class Params : CustomWorkerParameters() {
        var stateDiffStr: String by string()
    }

    companion object {
        private val LOG = Log.getLog("SyncPortalAppNotificationsWorker")

        @JvmStatic
        fun createRequest(stateDiffResult: StateDiffResult): WorkRequest {
            // The id is the hash of the diff's JSON, so identical diffs share one unique work.
            // REPLACE lets a newly enqueued request take the place of pending work with that id.
            val uniqueWorkId = stateDiffResult.toJson().hashCode().toString()
            return WorkRequest.Builder(SyncPortalAppNotificationsWorker::class.java, uniqueWorkId)
                .data(Params().apply {
                    stateDiffStr = stateDiffResult.toJson()
                }.toData())
                .constraints(WorkRequest.Constraints.NETWORK)
                .existingWorkRule(WorkRequest.ExistingWorkRule.REPLACE)
                .build()
        }
    }
}
