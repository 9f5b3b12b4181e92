/*
 * Declares how users' last-seen status is loaded for lists of emails and turned into view states.
 * Results of successful refreshes are delivered to registered listeners.
 */
package ru.pelraro.ui.addressbook.base

import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.ui.addressbook.model.LastSeenInfo
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo

interface LastSeenManager {
    fun isRefreshing(): Boolean

    fun hasListeners(): Boolean

    fun addListener(listener: UserLastSeenListener)

    fun removeListener(listener: UserLastSeenListener)

    suspend fun fetchLastSeenInfo(usersLastSeenInfo: Map<String, LastSeenInfo>): Map<String, LastSeenViewState>

    /**
     * Unlike fetchLastSeenForEmails, this returns nothing and instead takes error and network
     * handlers from the caller.
     */
    suspend fun fetchLastSeenWithHandlers(
        emails: List<String>,
        errorHandler: AccessErrorExceptionHandler,
        networkHandler: AccessNetworkErrorHandler
    )

    suspend fun fetchLastSeenForEmails(emails: List<String>): UsersLastSeenInfo

    interface UserLastSeenListener {
        fun onSuccessRefresh(usersLastSeenInfo: UsersLastSeenInfo)
    }
}
