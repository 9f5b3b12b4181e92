/*
 * Serves users' last-seen info from LastSeenCache and refreshes it through DataManager commands.
 * fetchLastSeenForEmails splits the requested emails into cached entries that are still fresh and
 * emails that need a refresh. fetchLastSeenWithHandlers runs the command for a list of emails and
 * passes failures to the supplied handlers. It then writes the results into the cache and notifies
 * the registered listeners on the main thread. Flags from Configuration gate the refresh and the
 * two boolean queries.
 */
package ru.pelraro.ui.addressbook.base

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.config.Configuration
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.ui.addressbook.model.LastSeenInfo
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo
import ru.pelraro.util.log.Log
import java.util.concurrent.TimeUnit

class LastSeenManagerImpl(
    private val dataManager: DataManager,
    private val configuration: Configuration,
) : LastSeenManager {
    /**
     * A plain mutable list, so a listener added twice is notified twice, and removeListener drops
     * only one occurrence.
     */
    private val listeners = mutableListOf<LastSeenManager.UserLastSeenListener>()
    /**
     * Read once at construction, so later changes to updateTtlInMinutes do not affect this
     * instance; for example, 5 minutes becomes 300000 ms.
     */
    private val updateTtlMillis: Long = computeUpdateTtlMillis()

    override fun addListener(listener:LastSeenManager.UserLastSeenListener){
        listeners.add(listener)
    }

    /**
     * True only when both the general last-seen flag and the address-book flag are on; the
     * listener list is not consulted.
     */
    override fun hasListeners() = isFeatureEnabled() &&
            configuration.usersLastSeenConfig.isInAddressBookEnabled

    override fun removeListener(listener:LastSeenManager.UserLastSeenListener){
        listeners.remove(listener)
    }

    /**
     * Computed from the general and contact-info flags alone.
     */
    override fun isRefreshing() = isFeatureEnabled() &&
            configuration.usersLastSeenConfig.isInContactInfoEnabled

    override suspend fun fetchLastSeenInfo(
        emails: Map<String, LastSeenInfo>
    ): Map<String, LastSeenViewState> {
        val res = mutableMapOf<String, LastSeenViewState>()
        // Copies each entry into a view state under the same key; an empty input yields an empty
        // map.
        emails.forEach { e ->
            val info = e.value
            res[e.key] = LastSeenViewState(info.email, info.status, info.client)
        }
        return res
    }

    override suspend fun fetchLastSeenWithHandlers(
        emails: List<String>,
        exceptionHandler: AccessErrorExceptionHandler,
        accessErrorHandler: AccessNetworkErrorHandler,
    ) {
        // When the feature is disabled, nothing is fetched, cached or notified.
        if (!isFeatureEnabled()){
            LOG.e("Feature users last seen info is disabled")
            return
        }
        val execution = dataManager.executeCommands(dataManager.mailboxContext, emails)
        val cmdSingle = execution.future
        // Suspends until the command's future completes.
        val res = cmdSingle.await()
        val completableFuture = InterceptorDelegate.of(res)
            .intercept(
                ErrorInterceptor(
                    exceptionHandler
                )
            ).transform(
                NetworkInterceptor(
                    accessErrorHandler,
                    execution.command
                )
            ).map { cmd ->
                val status = cmd.result
                // A failed command yields empty info instead of an error
                val info = if (status is CommandStatus.OK<*>)
                    // The cast requires OK data to be UsersLastSeenInfo; any other type throws
                    // ClassCastException.
                    status.data as UsersLastSeenInfo
                else UsersLastSeenInfo(mapOf())

                info
            }
        val offlineInfo = completableFuture.value
        // The cache is written before listeners run.
        LastSeenCache.putLastSeenInfo(offlineInfo.usersInfo)

        val result = UsersLastSeenInfo(offlineInfo.usersInfo)
        notifyListenersOnRefresh(result)
    }

    override suspend fun fetchLastSeenForEmails(
        emails: List<String>,
    ): UsersLastSeenInfo {
        val usersInfo = mutableMapOf<String, LastSeenInfo>()
        val emailsToRefresh = mutableListOf<String>()

        for (email in emails) {
            val info = LastSeenCache.getLastSeenInfo (email)
            // Every input email lands in exactly one of the two collections; a duplicate email
            // collapses in the map but repeats in the refresh list.
            if (isFresh(info)) {
                // isFresh returned false for null, so the non-null assertion cannot fail here.
                usersInfo[email] = info!!
            } else {
                emailsToRefresh.add(email)
            }
        }

        LOG.e("Get users last seen info with = UsersInfo size${usersInfo.size} , Emails for refresh size = ${emailsToRefresh.size}")
        return UsersLastSeenInfo(usersInfo, emailsToRefresh)
    }
    fun isFeatureEnabled() = configuration.usersLastSeenConfig.isEnabled

    private fun currentTimeMillis(): Long = System.currentTimeMillis()

    private fun computeUpdateTtlMillis(): Long =
        TimeUnit.MINUTES.toMillis(configuration.usersLastSeenConfig.updateTtlInMinutes)

    /**
     * With a 5-minute TTL, an entry updated at 1000 ms counts as fresh up to and including a
     * current time of 301000 ms.
     */
    private fun isFresh(info: LastSeenInfo?): Boolean =
        info != null && (currentTimeMillis() <= info.lastUpdateTimeInMs + updateTtlMillis)

    private suspend fun notifyListenersOnRefresh(info: UsersLastSeenInfo) {
        LOG.e( "Notify on success refresh last seen info")
        // Listeners run on the main dispatcher, and the caller suspends until all of them have
        // returned.
        withContext(Dispatchers.Main) {
            listeners
                .forEach { it.onSuccessRefresh(info) }
        }
    }

    companion object {
        private val LOG = Log.getLog("LastSeenManagerImpl")
    }
}
