/*
 * Runs a local database search for a MailboxSearch through SearchLocalCommand. handleResult
 * receives the command's result and records the loaded count on the search object. It then stops
 * the search performance trace and notifies observers of the account's message URI.
 */
package ru.pelraro.logic.repository.strategy.database

import android.content.Context

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.SearchLocalCommand
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor

class SearchDatabaseLoadStrategy(
    private val context: Context,
    private val dataManager: CommonDataManager
) : DatabaseLoadStrategy<MailboxSearch> {

    override fun createCommand(params: LoadMailsParams<MailboxSearch>): Command<*, *> {
        return SearchLocalCommand(context, params)
    }

    override fun handleResult(params: LoadMailsParams<MailboxSearch>, result: Any) {
        // result must be a CommonResponse; any other type throws ClassCastException here, before
        // the trace is stopped.
        val response = result as AsyncDbHandler.CommonResponse<*, *>
        // A failed response leaves the search's count untouched; a successful response with count
        // 20 sets 20 on the search.
        if (!response.isFailed) {
            params.containerId.setLoadedItemsCount(response.count)
        }
        // This runs whether or not the search failed, and so does the change notification below.
        PerformanceMonitor.getInstance(context).searchLocalTrace().stop()
        dataManager.notifyResourceChanged(MailMessage.getContentUri(params.account))
    }

    override fun getContentTypes(): Array<String> {
        return arrayOf(MailMessage.CONTENT_TYPE, MailMessage.CONTENT_ITEM_TYPE, MessageLabel.CONTENT_TYPE)
    }
}
