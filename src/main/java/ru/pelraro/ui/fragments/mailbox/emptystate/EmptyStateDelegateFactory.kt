/*
 * Declares how empty-state delegates are built for search results, folders, threads, filters, spam
 * and virtual folders. The filter variant receives string resource ids for its primary and
 * secondary texts, while the other variants choose their own texts.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.app.Activity
import androidx.annotation.StringRes
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.mailbox.filter.Filter

interface EmptyStateDelegateFactory {

    fun setupPrototype(activity: Activity)

    fun createSearchDelegate(): EmptyStateDelegate

    fun createMailsDelegate(folder: MailBoxFolder): EmptyStateDelegate

    fun createThreadDelegate(): EmptyStateDelegate

    fun createFilterDelegate(folder: MailBoxFolder, filter: Filter,
                             @StringRes primaryTextResId: Int, @StringRes secondaryTextResId: Int): EmptyStateDelegate

    fun createSpamDelegate(folder: MailBoxFolder): EmptyStateDelegate

    fun createVirtualDelegate(folder: MailBoxFolder): EmptyStateDelegate

}
