/*
 * Extends the common list view for folder lists with counters, unread state, empty state and
 * refresh progress. As a LifecycleOwner it also supplies a coroutine scope for view-bound work.
 */
package ru.pelraro.ui.fragments.mailbox.list

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import ru.pelraro.logic.usecase.CalculateCounterUseCase

interface FolderItemsListView : ItemsListView, LifecycleOwner {
    fun updateCounters(counters: CalculateCounterUseCase.Counters)

    fun hideCounters()

    fun updateUnreadState(shouldForceUnread: Boolean, hasEmails: Boolean, hasEmailsOnServer: Boolean)

    fun showEmptyState()

    fun hideEmptyState()

    fun isRefreshing(): Boolean

    fun showRefreshProgress()

    fun getCoroutineScope(): CoroutineScope
}
